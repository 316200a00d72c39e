/*
 * Base dialog that lets a subclass or builder fix the window width in pixels, applied on every
 * show.
 */
package com.galrelor.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.WindowManager;

public class BaseDialog extends Dialog {

    private int mWidth;

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    @Override
    public void show() {
        super.show();
        // The width is written after super.show, once the window exists and has been created. For
        // example, setWidth(800) makes the window 800 px wide, while zero or a negative value
        // keeps the layout's width.
        if (mWidth > 0) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = mWidth;
            getWindow().setAttributes(params);
        }
    }
}
