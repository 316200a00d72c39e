/*
 * A message dialog with up to two buttons, where the bottom row depends on which button texts are
 * set: both texts give the two-button row, and one text gives a single button that reuses it. The
 * message, texts and listeners are read only in onCreate, so they must be set before creation,
 * which happens at Builder.create on Lollipop and later or otherwise at the first show. Clicks
 * dismiss the dialog and then forward to the matching listener.
 */
package com.galrelor.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.galrelor.fusion_base.utils.ResIdUtil;

public class CommonDialog extends BaseDialog implements View.OnClickListener {

    private String mMessage;
    private String mNegative;
    private String mPositive;
    private View.OnClickListener mNegativeListener;
    private View.OnClickListener mPositiveListener;

    private TextView mNegativeTv;
    private TextView mPositiveTv;
    private TextView mSingleTv;

    public CommonDialog(@NonNull Context context) {
        super(context);
    }

    public CommonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CommonDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResIdUtil.getLayoutId(getContext(), "ej_view_common_dialog"));
        // Only outside taps are blocked; the back key can still cancel, because setCancelable is
        // left at its default.
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initView() {
        TextView messageTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_dialog_msg_tv"));
        ViewGroup multiLayout = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_dialog_bottom_multi_ll"));
        ViewGroup singleLayout = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_dialog_bottom_single_ll"));
        mNegativeTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_dialog_multi_negative_tv"));
        mPositiveTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_dialog_multi_positive_tv"));
        mSingleTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_dialog_single_tv"));

        // The message is set as given, including null.
        messageTv.setText(mMessage);
        // For example, a negative text of "Cancel" with an empty positive text takes the second
        // branch and shows "Cancel" on the single button. With neither text set, no bottom row is
        // made visible here.
        if (!TextUtils.isEmpty(mNegative) && !TextUtils.isEmpty(mPositive)) {
            multiLayout.setVisibility(View.VISIBLE);
            mNegativeTv.setText(mNegative);
            mPositiveTv.setText(mPositive);
        } else
        if (!TextUtils.isEmpty(mNegative)) {
            singleLayout.setVisibility(View.VISIBLE);
            mSingleTv.setText(mNegative);
        } else
        if (!TextUtils.isEmpty(mPositive)) {
            singleLayout.setVisibility(View.VISIBLE);
            mSingleTv.setText(mPositive);
        }
    }

    private void initEvent() {
        // All three buttons get the handler whichever row is visible; onClick tells them apart by
        // id.
        mNegativeTv.setOnClickListener(this);
        mPositiveTv.setOnClickListener(this);
        mSingleTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every button dismisses before its listener runs. Single-button clicks go to
        // mNegativeListener when only the negative text was set, else to mPositiveListener.
        if (view.getId() == ResIdUtil.getViewId(getContext(), "ej_common_dialog_multi_negative_tv")
                || (view.getId() == ResIdUtil.getViewId(getContext(), "ej_common_dialog_single_tv")
                && TextUtils.isEmpty(mPositive))) {
            dismiss();
            if (mNegativeListener != null) {
                mNegativeListener.onClick(view);
            }
        } else
        if (view.getId() == ResIdUtil.getViewId(getContext(), "ej_common_dialog_multi_positive_tv")
                || view.getId() == ResIdUtil.getViewId(getContext(), "ej_common_dialog_single_tv")) {
            dismiss();
            if (mPositiveListener != null) {
                mPositiveListener.onClick(view);
            }
        }
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * A null listener is allowed, and the click then only dismisses. The same holds for
     * setPositiveButton.
     */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        mNegative = text;
        mNegativeListener = listener;
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        mPositive = text;
        mPositiveListener = listener;
    }

    public static class Builder {

        private CommonDialog mDialog;

        public Builder(Context context) {
            mDialog = new CommonDialog(context);
        }

        public Builder setMessage(String message) {
            mDialog.setMessage(message);
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            mDialog.setNegativeButton(text, listener);
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            mDialog.setPositiveButton(text, listener);
            return this;
        }

        public Builder setWidth(int width) {
            mDialog.setWidth(width);
            return this;
        }

        /**
         * On Lollipop and later, this runs onCreate now, so the texts and message chosen on the
         * builder before this point are the ones shown.
         */
        public CommonDialog create() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialog.create();
            }
            return mDialog;
        }

        public CommonDialog show() {
            mDialog.show();
            return mDialog;
        }
    }

}
