/*
 * Wraps another ApiRequest and adds local bookkeeping around selected calls, exposed as a lazily
 * created process-wide singleton. Each call is forwarded to the wrapped transport. For init,
 * login, register, visitor, pay-config and fusion-order calls, the caller's listener is wrapped in
 * an HttpRequestListenerImpl whose onSuccess first updates AppConfig or the saved accounts and
 * then passes the result on. The remaining calls are forwarded unchanged with the caller's
 * listener. The success hooks cast result.getData() to a fixed model type, so the wrapped
 * transport must deliver that type for each call.
 */
package com.galrelor.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.galrelor.account.AccountManager;
import com.galrelor.config.AppConfig;
import com.galrelor.http.httpClient.HttpClientApiRequest;
import com.galrelor.http.retrofit.RetrofitApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.listener.HttpRequestListenerImpl;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.account.Account;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.PayConfig;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.model.FusionPayParams;
import com.galrelor.sdk.model.PlaceOrderInfo;
import com.galrelor.utils.Base64;

/**
 * 给请求的接口添加 预处理 和 后处理
 */
public class CommonApiRequest implements ApiRequest {

    /**
     * The transport every call is delegated to; it is set once in the constructor and never
     * replaced.
     */
    private final ApiRequest mApiRequest;

    /**
     * Holder idiom: INSTANCE is built the first time getDefault touches Holder, and class
     * initialization makes that creation happen once even with concurrent callers.
     */
    private static class Holder {
        private final static CommonApiRequest INSTANCE = CommonApiRequest.createInstance();
    }

    private static CommonApiRequest createInstance() {
        // API level 21 (Lollipop) and above use the Retrofit transport; older devices fall back to
        // the Apache HttpClient one.
        AbsHttpApiRequest httpRequest = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new RetrofitApiRequest()
                : new HttpClientApiRequest();
        return new CommonApiRequest.Builder().httpRequest(httpRequest).build();
    }

    public static CommonApiRequest getDefault() {
        return Holder.INSTANCE;
    }

    /**
     * Private, so getDefault is the only way to obtain an instance; build does not check that
     * httpRequest was called, so skipping it would leave mApiRequest null.
     */
    private static class Builder {

        private ApiRequest mApiRequest;

        public Builder httpRequest(ApiRequest request) {
            this.mApiRequest = request;
            return this;
        }

        public CommonApiRequest build() {
            return new CommonApiRequest(mApiRequest);
        }
    }

    private CommonApiRequest(ApiRequest apiRequest) {
        this.mApiRequest = apiRequest;
    }

    @Override
    public void initConfig(final Context context, HttpRequestListener listener) {
        // AppConfig.init runs before super.onSuccess, so by the time the result moves on,
        // AppConfig already holds the init data.
        mApiRequest.initConfig(context, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                InitInfo data = (InitInfo) result.getData();
                AppConfig.init(data);
                super.onSuccess(result);
            }
        });
    }

    @Override
    public void fusionInit(final Context context, HttpRequestListener listener) {
        // Same handling as initConfig, applied to the fusion init endpoint.
        mApiRequest.fusionInit(context, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                InitInfo data = (InitInfo) result.getData();
                AppConfig.init(data);
                super.onSuccess(result);
            }
        });
    }

    @Override
    public void checkUpdate(Context context, HttpRequestListener listener) {
        // Forwarded unchanged; no local state is touched.
        mApiRequest.checkUpdate(context, listener);
    }

    @Override
    public void getVerifyCode(Context context, String phone, HttpRequestListener listener) {
        mApiRequest.getVerifyCode(context, phone, listener);
    }

    @Override
    public void phoneRegister(final Context context, final String phone, final String verifyCode,
                              HttpRequestListener listener) {
        // The verify code is stored as the saved account's password, because phoneLoginSuccess
        // receives it as pwd. Example: registering with code 123456 saves Account(server user
        // name, "123456", server uid).
        mApiRequest.phoneRegister(context, phone, verifyCode, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                LoginInfo data = (LoginInfo) result.getData();
                phoneLoginSuccess(context, data, verifyCode);
                super.onSuccess(result);
            }
        });
    }

    @Override
    public void accountRegister(final Context context, final String account, final String password,
                                HttpRequestListener listener) {
        // After AppConfig.login, the typed password is stored with user type ACCOUNT.
        mApiRequest.accountRegister(context, account, password, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                LoginInfo data = (LoginInfo) result.getData();
                accountLoginSuccess(context, data, password);
                super.onSuccess(result);
            }
        });
    }

    /**
     * Shared first step of the login hooks: it passes the server's LoginInfo to AppConfig.login;
     * the context is not used.
     */
    private void loginSuccess(Context context, LoginInfo data) {
        AppConfig.login(data);
    }

    /**
     * The phone and account flows differ only in the user type recorded. Both call loginSuccess
     * first, then hand AccountManager a new Account built from the server's user name and uid plus
     * the local password.
     */
    private void phoneLoginSuccess(Context context, LoginInfo data, String pwd) {
        loginSuccess(context, data);
        Account account = new Account(data.getUserName(), pwd, data.getUid());
        account.setUserType(Account.UserType.PHONE);
        AccountManager.getDefault().addAccount(context, account);
    }

    private void accountLoginSuccess(Context context, LoginInfo data, String pwd) {
        loginSuccess(context, data);
        Account account = new Account(data.getUserName(), pwd, data.getUid());
        account.setUserType(Account.UserType.ACCOUNT);
        AccountManager.getDefault().addAccount(context, account);
    }

    @Override
    public void getVisitorAccount(final Context context, HttpRequestListener listener) {
        // Unlike the login hooks, no AppConfig.login call is made here; only the account is saved.
        mApiRequest.getVisitorAccount(context, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                LoginInfo data = (LoginInfo) result.getData();
                getVisitorAccountSuccess(context, data);
                super.onSuccess(result);
            }
        });
    }

    private void getVisitorAccountSuccess(Context context, LoginInfo data) {
        // The password is taken from the server's LoginInfo, since no password is passed into this
        // flow.
        Account account = new Account(data.getUserName(), data.getPwd(), data.getUid());
        account.setUserType(Account.UserType.VISITOR);
        AccountManager.getDefault().addAccount(context, account);
    }

    @Override
    public void phoneLogin(final Context context, final String phone, final String pwd, HttpRequestListener listener) {
        // pwd is final so the anonymous listener can store it once the server accepts the login.
        mApiRequest.phoneLogin(context, phone, pwd, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                LoginInfo data = (LoginInfo) result.getData();
                phoneLoginSuccess(context, data, pwd);
                super.onSuccess(result);
            }
        });
    }

    @Override
    public void accountLogin(final Context context, final String account, final String pwd,
                             HttpRequestListener listener) {
        mApiRequest.accountLogin(context, account, pwd, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                LoginInfo data = (LoginInfo) result.getData();
                accountLoginSuccess(context, data, pwd);
                super.onSuccess(result);
            }
        });
    }

    @Override
    public void fbLogin(final Context context, final String fbUserId, HttpRequestListener listener) {
        // Facebook login only updates AppConfig; no Account is saved in AccountManager.
        mApiRequest.fbLogin(context, fbUserId, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                LoginInfo data = (LoginInfo) result.getData();
                loginSuccess(context, data);
                super.onSuccess(result);
            }
        });
    }

    @Override
    public void fusionLoginVerify(final Context context, final String sdkInfo, HttpRequestListener listener) {
        mApiRequest.fusionLoginVerify(context, sdkInfo, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                LoginInfo data = (LoginInfo) result.getData();
                // AppConfig.login is called directly rather than through loginSuccess; the account
                // is then saved from the server's encoded password.
                AppConfig.login(data);
                saveFusionAccount(context, data);
                super.onSuccess(result);
            }
        });
    }

    /**
     * Skips saving when either the user name or the decoded password is empty, and the saved
     * Account gets no user type. Example: user name "abc" and a decoded string of 15 characters
     * keep the first 15 - (3 + 6) = 6 characters. A decoded string shorter than userName.length()
     * + 6 makes substring throw.
     */
    private void saveFusionAccount(Context context, LoginInfo data) {
        String userName = data.getUserName();
        String pwd = Base64.decode(data.getPwd());
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)) {
            return;
        } else {
            // strip the trailing user name and 6-character suffix from the decoded password
            pwd = pwd.substring(0, pwd.length() - (userName.length() + 6));
        }
        AccountManager.getDefault().addAccount(context, new Account(userName, pwd, data.getUid()));
    }

    @Override
    public void getPayConfig(final Context context, HttpRequestListener listener) {
        mApiRequest.getPayConfig(context, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                PayConfig data = (PayConfig) result.getData();
                // A null PayConfig leaves the previous platformPayUrl in place.
                if (data != null) AppConfig.platformPayUrl = data.getPlatformPayUrl();
                super.onSuccess(result);
            }
        });
    }

    @Override
    public void pay(Context context, PayParams params, String payChar,
                    String payTarget, HttpRequestListener listener) {
        // Payment requests go straight to the transport with the caller's listener; no local state
        // changes.
        mApiRequest.pay(context, params, payChar, payTarget, listener);
    }

    @Override
    public void commonPay(Context context, PayParams params, String payChannel, HttpRequestListener listener) {
        mApiRequest.commonPay(context, params, payChannel, listener);
    }

    @Override
    public void platformPay(Context context, PayParams params, HttpRequestListener listener) {
        mApiRequest.platformPay(context, params, listener);
    }

    @Override
    public void smsPay(Context context, PayParams params, HttpRequestListener listener) {
        mApiRequest.smsPay(context, params, listener);
    }

    @Override
    public void fusionPlaceOrder(final Context context, final PayParams payParams, String orderInfo,
                                 final HttpRequestListener listener) {
        // This hook never calls super.onSuccess. It reports straight to the caller's listener with
        // a new result whose data is FusionPayParams, so the PlaceOrderInfo itself never reaches
        // the caller. With a null listener, nothing is reported.
        mApiRequest.fusionPlaceOrder(context, payParams, orderInfo, new HttpRequestListenerImpl(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                if (null != listener) {
                    RequestResult<FusionPayParams> resultInfo = toFusionPayParamsResult(payParams,
                            (PlaceOrderInfo) result.getData());
                    listener.onSuccess(resultInfo);
                }
            }
        });
    }

    /**
     * Merges two sources into the channel parameters. From the server order it takes the pay-self
     * flag, uid, bill number, pay URL, sign, order number, access key, product id and auto code.
     * From the game's own PayParams it takes its order id as cpBillId, the amount, role and server
     * data, subject, extra info and test flag. AppConfig.agent is added as well.
     */
    private RequestResult<FusionPayParams> toFusionPayParamsResult(PayParams params, PlaceOrderInfo result) {
        // 渠道参数
        FusionPayParams info = new FusionPayParams();
        info.setPaySelf(result.getPaySelf());
        info.setUid(result.getUid());
        // billNo takes the server's order id, while cpBillId takes the caller's orderId from
        // PayParams.
        info.setBillNo(result.getOrderId());
        info.setCpBillId(params.orderId);
        info.setAgent(AppConfig.agent);
        info.setAmount(params.amount);
        info.setExtraInfo(params.extraInfo);
        info.setIsTest(params.isTest);
        info.setRoleId(params.roleId);
        info.setRoleLevel(params.roleLevel);
        info.setRoleName(params.roleName);
        info.setServerId(params.serverId);
        info.setSubject(params.subject);
        info.setPurl(result.getPurl());
        info.setOrderSign(result.getOrderSign());
        info.setOrderNumber(result.getOrderNumber());
        info.setAccessKey(result.getAccessKey());
        info.setProductId(result.getProductId());
        info.setAutoCode(result.getAutoCode());
        // Only data is set on the new result; nothing else from the server's RequestResult is
        // copied over.
        RequestResult<FusionPayParams> requestResult = new RequestResult<FusionPayParams>();
        requestResult.setData(info);
        return requestResult;
    }

    @Override
    public void payCallback(Context context, String receiptData, HttpRequestListener listener) {
        // Payment callbacks, like role upload below, are plain pass-throughs with the caller's
        // listener.
        mApiRequest.payCallback(context, receiptData, listener);
    }

    @Override
    public void googlePayCallback(Context context, String json, String signature, String orderId,
                                  String amount, HttpRequestListener listener) {
        mApiRequest.googlePayCallback(context, json, signature, orderId, amount, listener);
    }

    @Override
    public void uploadRoleInfo(final Context context, RoleInfo info, HttpRequestListener listener) {
        mApiRequest.uploadRoleInfo(context, info, listener);
    }

    @Override
    public void logout(Context context, HttpRequestListener listener) {
        // Logout changes no local state in this class; AppConfig and saved accounts are not
        // touched here.
        mApiRequest.logout(context, listener);
    }

}
