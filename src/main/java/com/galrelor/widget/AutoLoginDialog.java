/*
 * Announces an automatic login for an account and counts down `timing` milliseconds before
 * reporting onFinish, unless the cancel text is pressed first and reports onCancel. The message is
 * built in onCreate from `account`, so setAccount must be called before creation. The timer starts
 * in onStart, so each showing starts its own countdown. The countdown task runs on the Timer's
 * thread, so onFinish and the dismiss call come from that thread, not the main thread.
 */
package com.galrelor.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.utils.WrapStringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AutoLoginDialog extends BaseDialog {

    private String account;
    private long timing;
    private OnFinishListener mListener;

    /**
     * One Timer per showing, made when the countdown starts. Timer.cancel is final, so a
     * cancelled timer takes no new tasks; a new show makes a new one.
     */
    Timer mTimer;

    private TextView mLoggingTv;
    private TextView mCancelTv;

    public AutoLoginDialog(@NonNull Context context) {
        super(context);
    }

    public AutoLoginDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public AutoLoginDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResIdUtil.getLayoutId(getContext(), "ej_view_auto_login"));
        // Back and outside taps are both disabled, leaving the countdown and the cancel text as
        // the only exits.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initEvent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        initTimer();
    }

    private void initView() {
        mLoggingTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_logging_tv"));
        mCancelTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_cancel_tv"));
        // A null or empty account shows the ej_msg_unknown text in place of the name.
        if (!TextUtils.isEmpty(account)) {
            mLoggingTv.setText(WrapStringUtil.getString("ej_msg_logging", account));
        } else {
            mLoggingTv.setText(WrapStringUtil.getString("ej_msg_logging", WrapStringUtil.getString("ej_msg_unknown")));
        }
    }

    private void initEvent() {
        // With no listener set, this click does nothing: the timer keeps running and the dialog
        // stays open.
        mCancelTv.setOnClickListener(view -> {
            if (mListener != null) {
                // Cancelling first stops a task that has not started yet, so onFinish does not
                // follow onCancel.
                cancelTimer();
                mListener.onCancel();
                dismiss();
            }
        });
    }

    private void initTimer() {
        // For example, a timing of 3000 fires the task after three seconds. Zero or a negative
        // value starts no timer, so only the cancel text can close the dialog.
        if (timing > 0) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onFinish();
                    }
                    // Dialog.dismiss posts itself to the dialog's handler when it is called off
                    // that handler's thread, so calling it from the timer thread still closes the
                    // window on the UI thread.
                    dismiss();
                    // Cancelling after the single run ends the Timer's thread.
                    cancelTimer();
                }
            }, timing);
        }
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setListener(OnFinishListener listener) {
        mListener = listener;
    }

    public void setTiming(long timing) {
        this.timing = timing;
    }

    public static class Builder {

        private AutoLoginDialog mDialog;

        public Builder(Context context) {
            mDialog = new AutoLoginDialog(context);
        }

        public Builder setAccount(String account) {
            mDialog.setAccount(account);
            return this;
        }

        public Builder setTiming(long timing) {
            mDialog.setTiming(timing);
            return this;
        }

        public Builder setListener(OnFinishListener listener) {
            mDialog.setListener(listener);
            return this;
        }

        /**
         * On Lollipop and later, this creates the dialog so the account text is fixed now;
         * setAccount calls after this have no effect.
         */
        public AutoLoginDialog build() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialog.create();
            }
            return mDialog;
        }

        public AutoLoginDialog show() {
            mDialog.show();
            return mDialog;
        }
    }

    public interface OnFinishListener {
        void onCancel();
        void onFinish();
    }
}
