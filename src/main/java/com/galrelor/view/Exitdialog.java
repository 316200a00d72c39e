/*
 * Exit confirmation dialog. It inflates the ejexitdialog layout, looked up by name, in the
 * constructor, attaches it in onCreate, and passes clicks on dialog_exit and dialog_cancel to the
 * listener. The dialog never dismisses itself, so the listener decides what each button does.
 */
package com.galrelor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.galrelor.config.AppConfig;

public class Exitdialog extends Dialog implements android.view.View.OnClickListener
{

    public static interface Exitdialoglistener
    {
        public void onClick(View v);
    }
    private Context mContext;
    private Exitdialoglistener mListener;
    private View mView;

    public Exitdialog(Context context, int theme, Exitdialoglistener listener)
    {
        super(context, theme);
        mContext = context;
        mListener = listener;
        // Inflated early, but views are looked up only in onCreate, after setContentView.
        mView = LayoutInflater.from(mContext).inflate(
                AppConfig.resourceId(context, "ejexitdialog", "layout"), null);
    }

    @Override
    public void onClick(View v)
    {
        // Both buttons go to the listener, which tells them apart by id.
        mListener.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        // If the layout lacks either id, findViewById returns null and this line throws
        // NullPointerException.
        findViewById(AppConfig.resourceId(mContext, "dialog_exit", "id")).setOnClickListener(this);
        findViewById(AppConfig.resourceId(mContext, "dialog_cancel", "id")).setOnClickListener(this);
    }
}
