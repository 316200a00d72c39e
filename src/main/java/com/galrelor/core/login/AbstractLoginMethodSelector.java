/*
 * Base for the login-method screens: subclasses supply the layout and wire up their views, while
 * this class runs the quick-game flow of fetching a visitor account and logging in with it.
 * Network listeners never touch the UI directly. They post codes to a Handler bound to the thread
 * that built the selector, and that Handler turns each code into a callback on the selector. Codes
 * 101 to 103 are handled here and any other code goes to the subclass's onHandleMessage, so
 * subclass codes must avoid those three values.
 */
package com.galrelor.core.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;

import java.lang.ref.WeakReference;

public abstract class AbstractLoginMethodSelector {

    protected Context mContext;

    /**
     * Created with the no-argument Handler constructor, so the selector must be built on a thread
     * that has a Looper; every result callback then runs on that thread.
     */
    private LoginMethodSelectorHandler mHandler;

    private static final int HANDLER_GET_VISITOR_ACCOUNT_FAILURE = 101;
    private static final int HANDLER_LOGIN_SUCCESS = 102;
    private static final int HANDLER_LOGIN_FAILURE = 103;

    public AbstractLoginMethodSelector(Context context) {
        this.mContext = context;
        mHandler = new LoginMethodSelectorHandler(this);
    }

    public abstract int getLayoutId();

    /**
     * Subclasses here read in initEvent the views they looked up in initView, so initView must run
     * first.
     */
    public abstract void initView(View rootView);

    public abstract void initEvent();

    public abstract void initData();

    /**
     * 子类根据需要，处理对应的消息
     *
     * @param msg {@link Message}
     */
    abstract void onHandleMessage(Message msg);

    /**
     * 登录成功的回调
     */
    abstract void onLoginSuccess(LoginInfo loginInfo);

    protected void onGetVisitorAccountFailure(String error) {
        ToastUtil.showToast(mContext, error);
    }

    protected void onLoginFailure(String error) {
        ToastUtil.showToast(mContext, error);
    }

    /**
     * Quick-game login fetches a visitor account, then passes its user name and password straight
     * to login. A fetch failure or error is reported through the visitor-failure code, not the
     * login-failure one.
     */
    protected void visitor() {
        CommonApiRequest.getDefault().getVisitorAccount(mContext, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                LoginInfo loginInfo = (LoginInfo) result.getData();
                login(loginInfo.getUserName(), loginInfo.getPwd());
            }

            @Override
            public void onFailure(Object o) {
                sendMessage(HANDLER_GET_VISITOR_ACCOUNT_FAILURE, o);
            }

            @Override
            public void onError(String error) {
                sendMessage(HANDLER_GET_VISITOR_ACCOUNT_FAILURE, error);
            }
        });
    }

    private void login(String account, String password) {
        CommonApiRequest.getDefault().accountLogin(mContext, account, password,
                new HttpRequestListener() {
                    @Override
                    public <T> void onSuccess(RequestResult<T> result) {
                        // The SDK-wide callback receives the whole result first, on the listener's
                        // thread; the selector's own onLoginSuccess only follows once the Handler
                        // delivers the posted message.
                        OfficialSdk.getInstance().getCallback().loginSuccess(result);
                        sendMessage(HANDLER_LOGIN_SUCCESS, result.getData());
                    }

                    @Override
                    public void onFailure(Object o) {
                        sendMessage(HANDLER_LOGIN_FAILURE, o);
                    }

                    @Override
                    public void onError(String error) {
                        sendMessage(HANDLER_LOGIN_FAILURE, error);
                    }
                });
    }

    protected void sendMessage(int what, Object data) {
        mHandler.obtainMessage(what, data).sendToTarget();
    }

    private static class LoginMethodSelectorHandler extends Handler {

        /**
         * Held weakly so queued messages do not keep a discarded selector alive; once it is
         * collected, incoming messages are dropped by the null check.
         */
        private WeakReference<AbstractLoginMethodSelector> mWeakReference;

        public LoginMethodSelectorHandler(AbstractLoginMethodSelector selector) {
            this.mWeakReference = new WeakReference<>(selector);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mWeakReference.get() == null) {
                return;
            }
            switch (msg.what) {
                case HANDLER_GET_VISITOR_ACCOUNT_FAILURE:
                    mWeakReference.get().onGetVisitorAccountFailure((String) msg.obj);
                    break;
                case HANDLER_LOGIN_SUCCESS:
                    mWeakReference.get().onLoginSuccess((LoginInfo) msg.obj);
                    break;
                case HANDLER_LOGIN_FAILURE:
                    mWeakReference.get().onLoginFailure((String) msg.obj);
                    break;
                default:
                    mWeakReference.get().onHandleMessage(msg);
                    break;
            }
        }
    }
}
