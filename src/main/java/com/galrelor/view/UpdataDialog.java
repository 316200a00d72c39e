/*
 * Update prompt dialog. It shows the given text in result_updata and passes clicks on the update
 * and next-time buttons to the listener, which tells them apart by view. The layout and ids are
 * looked up by name through AppConfig.resourceId: the layout in the constructor, the ids in
 * onCreate. The dialog never dismisses itself.
 */
package com.galrelor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrelor.config.AppConfig;

public class UpdataDialog extends Dialog implements android.view.View.OnClickListener
{

    public static interface UpdataListener
    {
        public void onClick(View view);
    }
    private Context mContext;
    private UpdataListener mListener;
    private String mText;
    private boolean mCoerce;
    private View mView;

    /**
     * coerce marks a forced update: the "next time" button is hidden, so only the update button
     * is left.
     */
    public UpdataDialog(Context context, int theme, String text, boolean coerce, UpdataListener listener)
    {
        super(context, theme);
        mContext = context;
        mText = text;
        mCoerce = coerce;
        mListener = listener;
        mView = LayoutInflater.from(mContext).inflate(
                AppConfig.resourceId(context, "ejupdatedialog", "layout"), null);
    }

    @Override
    public void onClick(View v)
    {
        // The listener must not be null, or the first click throws.
        mListener.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        TextView result = findViewById(AppConfig.resourceId(mContext, "result_updata", "id"));
        // A null text shows as empty.
        result.setText(mText);
        findViewById(AppConfig.resourceId(mContext, "button_updata", "id")).setOnClickListener(this);
        View next = findViewById(AppConfig.resourceId(mContext, "next_button_updata", "id"));
        // The listener is attached even when the button is hidden. GONE also removes the button's
        // space from the layout, so the update button is the only one left.
        next.setOnClickListener(this);
        next.setVisibility(mCoerce ? View.GONE : View.VISIBLE);
    }
}
