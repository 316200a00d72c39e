/*
 * Shows a dialog whose layout and cancel button are resolved by resource name at runtime, and
 * forwards each click on that button to the CancelListener given to the constructor.
 */
package com.galrelor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.galrelor.config.AppConfig;

public class AutiLoginDialog extends Dialog implements android.view.View.OnClickListener
{

    public static interface CancelListener
    {
        public void onClick(View v);
    }
    private Context mContext;
    private CancelListener mListener;
    public AutiLoginDialog(Context context, int theme, CancelListener listener)
    {
        super(context, theme);
        mContext = context;
        mListener = listener;
        // The layout is inflated here with no parent, so mView already exists when onCreate sets
        // it as the content view.
        mView = LayoutInflater.from(mContext).inflate(
                AppConfig.resourceId(context, "ejlogindialog", "layout"), null);
    }
    private View mView;
    private Button button;
    @Override
    public void onClick(View v)
    {
        mListener.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        // This lookup must come after setContentView, because the button lives in the inflated
        // layout and is not found before it is attached.
        button = findViewById(AppConfig.resourceId(mContext, "button_cancel", "id"));
        button.setOnClickListener(this);
    }
}
