/*
 * A spinner dialog with an optional message, whose text size and color are applied when the dialog
 * is created. If no message is set at creation, the message view is hidden; a later setMessage
 * updates the view and shows it, so the text can change while the dialog is on screen. It extends
 * Dialog directly, so there is no width setting and no title removal. The Builder forwards the
 * cancel settings straight to the dialog.
 */
package com.galrelor.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrelor.fusion_base.utils.ResIdUtil;

public class CommonProgressDialog extends Dialog {

    private String mMessage;
    /**
     * Zero, the default, keeps the layout's text size.
     */
    private int mMessageTextSize;
    // -1 means no custom color has been set
    private int mMessageTextColor = -1;
    private TextView mMessageTv;
    private ProgressBar mProgressBar;

    public CommonProgressDialog(@NonNull Context context) {
        super(context);
    }

    public CommonProgressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CommonProgressDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResIdUtil.getLayoutId(getContext(), "ej_view_common_progress_dialog"));
        // A transparent window background leaves only the layout's own drawing visible around the
        // spinner.
        getWindow().setBackgroundDrawableResource(
                ResIdUtil.getColorId(getContext(), "ej_transparent"));
        initView();
    }

    private void initView() {
        mProgressBar = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_progress_dialog_pb"));
        mMessageTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_progress_dialog_msg_tv"));
        // Size and color apply only when a message exists at creation; a message added later by
        // setMessage keeps the layout's style.
        if (!TextUtils.isEmpty(mMessage)) {
            mMessageTv.setText(mMessage);
            // The int is passed to TextView.setTextSize(float), which reads it as sp, so 16 gives
            // 16sp.
            if (mMessageTextSize > 0) {
                mMessageTv.setTextSize(mMessageTextSize);
            }
            // Opaque white is also -1 as a color int, so passing it is treated as no custom color.
            if (mMessageTextColor != -1) {
                mMessageTv.setTextColor(mMessageTextColor);
            }
        } else {
            mMessageTv.setVisibility(View.GONE);
        }
    }

    public void setMessage(String message) {
        mMessage = message;
        // Before onCreate, the view is still null, so only the field is stored and initView
        // applies it later.
        if (mMessageTv != null) {
            mMessageTv.setText(message);
            // This reveals a view that initView hid because no message existed at creation.
            if (mMessageTv.getVisibility() != View.VISIBLE) {
                mMessageTv.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setMessageTextSize(int textSize) {
        mMessageTextSize = textSize;
    }

    public void setMessageTextColor(int color) {
        mMessageTextColor = color;
    }

    public static class Builder {

        private CommonProgressDialog mDialog;

        public Builder(Context context) {
            mDialog = new CommonProgressDialog(context);
        }

        public Builder setMessage(String message) {
            mDialog.setMessage(message);
            return this;
        }

        public Builder setMessageTextSize(int textSize) {
            mDialog.setMessageTextSize(textSize);
            return this;
        }

        public Builder setMessageTextColor(int color) {
            mDialog.setMessageTextColor(color);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mDialog.setCanceledOnTouchOutside(cancel);
            return this;
        }

        public Builder setCancelable(boolean flag) {
            mDialog.setCancelable(flag);
            return this;
        }

        /**
         * Same as create; both names return the same instance.
         */
        public CommonProgressDialog build() {
            return create();
        }

        public CommonProgressDialog create() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialog.create();
            }
            return mDialog;
        }

        public CommonProgressDialog show() {
            mDialog.show();
            return mDialog;
        }
    }

}
