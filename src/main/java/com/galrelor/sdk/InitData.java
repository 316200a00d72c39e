/*
 * Starts the SDK's startup sequence as a chain of Handler messages and reports the outcome to an
 * InitListener. The constructor posts INIT, which sends the init request; a successful InitMsg
 * goes to setInit, which stores session data in AppConfig and preferences and then posts
 * FLAG_PUSH. FLAG_PUSH posts UPDATE, which sends the version check, and its UpdateApp result goes
 * to contrastUpdate, which may show an update dialog. Network callbacks never act directly: they
 * post through sendData, so every step runs on the handler's thread, in this fixed order.
 */
package com.galrelor.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galrelor.common.InitListener;
import com.galrelor.config.AppConfig;
import com.galrelor.http.ApiAsyncTask;
import com.galrelor.http.ApiRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.InitMsg;
import com.galrelor.model.UpdateApp;
import com.galrelor.utils.GamePreferences;
import com.galrelor.utils.UserInfo;
import com.galrelor.utils.Utils;
import com.galrelor.view.UpdataDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class InitData {

    /**
     * Message codes for the handler; the literal codes 2 (toast only) and 20 (toast plus
     * listener.fail) are used alongside them.
     */
    private static final int UPDATE_FAILED = 0X21;
    private static final int UPDATE_SUCCESS = 0X20;
    private static final int INIT = 0X22;
    private static final int UPDATE = 0X23;
    private static final int CACHE_APK = 0X24;
    private static final int WAIT = 0X25;
    private static final int INIT_SUCCESS = 0X26;
    private static final int FLAG_PUSH = 0X67;
    private Handler handler;
    private boolean isOpen;
    private boolean isUpdate;
    private Context context;
    private String ver_id;
    /**
     * Kept in a field so the dialog's own click listener can dismiss it.
     */
    public UpdataDialog data;
    private boolean allSend;
    private ApiAsyncTask iniTask;
    private ApiAsyncTask updateTask;
    private GamePreferences gamePreferences;
    private UserInfo userInfo;
    private InitListener listener;
    /**
     * 1 only when there is neither saved game data nor a user info file, otherwise 0.
     */
    private int isAutoReg;
    /**
     * Static, so it is shared by every InitData and by any code reading it directly.
     */
    public static boolean clientIsTimeDisplay = false;
    /**
     * The forced-update dialog, kept so its click listener can dismiss it.
     */
    public UpdataDialog coerce;

    /**
     * Must be called on a thread with a Looper, because the Handler below binds to the current
     * thread's Looper. isOpen is unboxed, so it must not be null, and it replaces the true set just
     * above it.
     */
    @SuppressLint("HandlerLeak")
    public InitData(Context context, String ver_id, Boolean isOpen, InitListener listener) {
        this.isOpen = true;
        this.isUpdate = false;
        this.context = context;
        this.allSend = true;
        this.ver_id = ver_id;
        this.listener = listener;
        this.isOpen = isOpen;
        gamePreferences = new GamePreferences(context);
        userInfo = new UserInfo(context);
        if (!gamePreferences.hasGameData() && !userInfo.isFile()) {
            isAutoReg = 1;
        } else {
            isAutoReg = 0;
        }

        handler = new Handler() {
            @SuppressWarnings("deprecation")
            @Override
            public void handleMessage(Message msg) {
                // Codes 2 and 20 differ only in that 20 also calls listener.fail, so init failures
                // end the flow while update-check errors only show a message.
                switch (msg.what) {
                    case UPDATE_SUCCESS:
                        UpdateApp updateApp = (UpdateApp) msg.obj;
                        contrastUpdate(updateApp.getNewversion(), updateApp.getUpdatetype(), updateApp.getVersionurl(), updateApp.getUpdatecontent());
                        break;
                    case 2:
                        Toast.makeText(InitData.this.context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    case 20:
                        Toast.makeText(InitData.this.context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        InitData.this.listener.fail("fail");
                        break;
                    case INIT:
                        Init();
                        break;
                    case UPDATE:
                        updateVersion();
                        break;
                    case CACHE_APK:
                        toCache();
                        break;
                    // Posts itself again until AppConfig.isApkCacheExist becomes true, then moves
                    // on to FLAG_PUSH.
                    case WAIT:
                        if (AppConfig.isApkCacheExist) {
                            handler.sendEmptyMessage(FLAG_PUSH);
                        } else {
                            handler.sendEmptyMessage(WAIT);
                        }
                        break;
                    case INIT_SUCCESS:
                        setInit((InitMsg) msg.obj);
                        break;
                    // Only forwards to UPDATE, so the version check always follows a successful
                    // setInit.
                    case FLAG_PUSH:
                        handler.sendEmptyMessage(UPDATE);
                        break;
                }
            }
        };
        // Starts the chain; nothing runs until the Looper processes this message.
        handler.sendEmptyMessage(INIT);
    }

    public void Init() {
        initHttp();
    }

    /**
     * Copies an asset to path in 1024-byte chunks, stopping when read returns -1 at end of stream;
     * returns true only after the whole copy, and on any IOException shows a toast and returns
     * false.
     */
    public boolean retrieveApkFromAssets(Context context, String fileName, String path) {
        try {
            File file = new File(path);
            InputStream is = context.getAssets().open(fileName);
            // Creates the file if it is absent; an existing file is overwritten by the output
            // stream.
            file.createNewFile();

            FileOutputStream fos = new FileOutputStream(file);
            byte[] temp = new byte[1024];
            int i = 0;
            while ((i = is.read(temp)) > 0) {
                fos.write(temp, 0, i);
            }

            fos.close();
            is.close();
            return true;

        } catch (IOException e) {
            Toast.makeText(context, "assets目录下缺失文件", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return false;
    }

    public void initHttp() {
        // The request task is kept in iniTask; results come back through the listener below.
        iniTask = EjSDK.get().startInit(context, AppConfig.appId, AppConfig.appKey, ver_id, new ApiRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                // A null result and a result flagged as failed both become code 20, so the
                // listener receives fail in either case.
                if (obj != null) {
                    InitMsg result = (InitMsg) obj;
                    if (result.isResult()) {
                        sendData(INIT_SUCCESS, obj, handler);
                        Logger.d("agent: %s", Utils.getAgent(context));
                    } else {
                        sendData(20, result.getMsg(), handler);
                    }
                } else {
                    sendData(20, "网络连接失败，请检查您的网络连接!", handler);
                }
            }

            @Override
            public void onError(int statusCode) {
                Logger.e("init fail: status code=%d", statusCode);
                InitData.this.sendData(20, "网络连接失败，请检查您的网络连接!", handler);
            }
        });
    }


    /**
     * Checks for an update using the agent when ver_id is empty and ver_id otherwise; a null
     * ver_id is passed as is. Exceptions are printed and swallowed, so the listener is then never
     * called.
     */
    public void updateVersion() {
        Properties properties = new Properties();
        try {
            String agent = Utils.getAgent(context);
            Utils.getGamePreferences(context);
            if ("".equals(ver_id)) {
                updateHttp(agent);
            } else {
                updateHttp(ver_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateHttp(String ver) {
        updateTask = EjSDK.get().startUpdateApp(context, AppConfig.appId, AppConfig.appKey, ver, new ApiRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                // Unlike init, only a failed result reaches code 20 and listener.fail; a null
                // result or an HTTP error becomes code 2, which shows a toast and calls nothing on
                // the listener.
                if (obj != null) {
                    UpdateApp result = (UpdateApp) obj;
                    if (result.getResult()) {
                        InitData.this.sendData(UPDATE_SUCCESS, obj, handler);
                    } else {
                        sendData(20, result.getMsg(), handler);
                    }
                } else {
                    sendData(2, "请求错误!", handler);
                }
            }

            @Override
            public void onError(int statusCode) {
                sendData(2, "网络连接失败，请检查您的网络连接!", handler);
            }
        });
    }

    /**
     * Takes the Message from callback, so it targets that handler, and sendToTarget queues it on
     * that handler's thread whatever thread calls this.
     */
    public void sendData(int num, Object data, Handler callback) {
        Message msg = callback.obtainMessage();
        msg.what = num;
        msg.obj = data;
        msg.sendToTarget();
    }


    /**
     * Copies the bundled APK to temp.apk in the app cache directory, records whether the copy
     * worked, then enters the WAIT loop.
     */
    public void toCache() {
        File cacheDir = context.getCacheDir();
        String cachePath = cacheDir.getAbsolutePath() + "/temp.apk";

        AppConfig.isApkCacheExist = retrieveApkFromAssets(context, "HeepayService.apk", cachePath);
        handler.sendEmptyMessage(WAIT);
    }

    /**
     * String.valueOf stores a null field as the text "null" in initMap, while AppConfig.token and
     * sessionId keep the raw values.
     */
    public void setInit(InitMsg result) {
        try {
            AppConfig.initMap.put("token", String.valueOf(result.getToken()));
            AppConfig.initMap.put("sessid", String.valueOf(result.getSessid()));
            AppConfig.initMap.put("qq", String.valueOf(result.getQq()));
            AppConfig.initMap.put("phone", String.valueOf(result.getPhone()));
            AppConfig.token = result.getToken();
            AppConfig.sessionId = result.getSessid();
            gamePreferences.savePreferenceData("game", "sessid", result.getSessid());
            gamePreferences.savePreferenceData("game", "token", result.getToken());
            AppConfig.forgetPwUrl = result.getFpwd();
            // Each float flag is true only for exactly "1"; any other value, or null, gives false.
            AppConfig.isShowFloatUser = "1".equals(result.getUserfloat());
            AppConfig.isShowFloatCs = "1".equals(result.getServicefloat());
            AppConfig.isShowFloatGiftBag = "1".equals(result.getLibaofloat());
            AppConfig.isShowFloatRecommend = "1".equals(result.getTuijianfloat());
            AppConfig.isShowFloatCsNew = "1".equals(result.getServicenew());
            AppConfig.isShowFloatGiftBagNew = "1".equals(result.getLibaonew());
            AppConfig.TERMSOFSERVICEURL = result.getTermsofservice();
            // Reached only if every step above succeeded; any exception skips it, so the update
            // check never runs and the listener is never called.
            handler.sendEmptyMessage(FLAG_PUSH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * newversion is unboxed and must not be null. Type "2" shows the optional dialog and reports
     * "success"; any other type shows the forced dialog and reports "update". Without a new
     * version, "success" is reported only when isOpen is true, since allSend stays true after
     * construction. The toast is shown in every case.
     */
    public void contrastUpdate(Boolean newversion, String updatetype, String url, String updatecontent) {
        if (newversion) {
            if (updatetype.equals("2")) {
                SelectUpdata(updatecontent, url);
                listener.Success("success");
            } else {
                CoerceUpdata(updatecontent, url);
                listener.Success("update");
            }
        } else {
            if (isOpen && allSend) {
                listener.Success("success");
            }
        }
        Toast.makeText(context, "初始化成功", Toast.LENGTH_LONG).show();
    }

    public void Downloadwebview(String url) {
        // Opens the URL with whatever app handles ACTION_VIEW.
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(viewIntent);
    }

    public void SelectUpdata(String text, final String app_url) {
        // The false argument marks this dialog as the optional one, in contrast with CoerceUpdata.
        data = new UpdataDialog(context, AppConfig.resourceId(this.context, "ejyx_MyDialog",
                "style"), text, false, new UpdataDialog.UpdataListener() {
            @Override
            public void onClick(View view) {
                // Button ids are looked up by name at click time, so the dialog layout must define
                // button_updata and next_button_updata.
                if (view.getId() == AppConfig.resourceId(InitData.this.context, "button_updata",
                        "id")) {
                    Downloadwebview(app_url);
                    InitData.this.data.dismiss();
                } else if (view.getId() == AppConfig.resourceId(InitData.this.context,
                        "next_button_updata",
                        "id")) {
                    InitData.this.data.dismiss();
                }
            }
        });
        // Not cancelable, so back or an outside tap cannot close it; only the two buttons dismiss
        // it.
        data.setCancelable(false);
        data.show();
    }

    /**
     * Same as SelectUpdata except the dialog is built with true and stored in coerce; both buttons
     * still dismiss it.
     */
    public void CoerceUpdata(String text, final String app_url) {
        coerce = new UpdataDialog(context, AppConfig.resourceId(this.context,
                "ejyx_MyDialog", "style"), text, true,
                new UpdataDialog.UpdataListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == AppConfig.resourceId(InitData.this.context,
                                "button_updata", "id")) {
                            Downloadwebview(app_url);
                            coerce.dismiss();
                        } else if (view.getId() == AppConfig.resourceId(InitData.this.context,
                                "next_button_updata", "id")) {
                            coerce.dismiss();

                        }

                    }
                });
        coerce.setCancelable(false);
        coerce.show();
    }
}
