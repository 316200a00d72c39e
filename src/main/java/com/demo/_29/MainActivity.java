/*
 * Demo screen that drives the ZSwanCore SDK from buttons. onCreate inflates the layout, sends each
 * button's click to this activity, and initialises the SDK with a listener whose callbacks print
 * results, treating code 1 as success. onClick maps each view id to an SDK call: login, payment,
 * account switch, logout, exit, or a named game event carrying role data from sendinfo. The init
 * callback stores whether exit is allowed in isexit, which the exit button checks. Each lifecycle,
 * result, intent, focus and configuration callback is passed to the SDK after the superclass has
 * handled it.
 */
package com.demo._29;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.galrelor.channelsdk.R;
import com.mayisdk.means.OutilTool;
import com.mayisdk.msdk.ZSwanCore;
import com.mayisdk.msdk.api.listener.TgPlatFormListener;

import java.util.HashMap;

public class MainActivity extends Activity implements View.OnClickListener{
	View main;
	/**
	 * Set only by a successful init callback; until then the exit button does nothing, though the
	 * back key exits regardless.
	 */
	private boolean isexit=false;
    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        getLayoutInflater();
		main = LayoutInflater.from(this).inflate(R.layout.a_show, null);
        setContentView(main);
        // The id is resolved by name at runtime, but onClick matches it against R.id.loginBtn, so
        // both must refer to the same id resource or login clicks fall through the switch.
        View loginBtn = findViewById(OutilTool.getIdByName("loginBtn", "id", this.getPackageName(), this));
        loginBtn.setOnClickListener(this);// 登录按钮
        View payBtn = findViewById(R.id.sy_userregiseter_bt);
        payBtn.setOnClickListener(this);// 支付按钮
        findViewById( com.galrelor.sdk.R.id.action_bar).setOnClickListener(this);
        findViewById( com.galrelor.sdk.R.id.action_bar_activity_content).setOnClickListener(this);
        findViewById( com.galrelor.sdk.R.id.action_bar_container).setOnClickListener(this);
        findViewById( com.galrelor.sdk.R.id.action_bar_root).setOnClickListener(this);
        findViewById( com.galrelor.sdk.R.id.action_bar_spinner).setOnClickListener(this);
        findViewById(R.id.userr_pwd).setOnClickListener(this);
        findViewById( com.galrelor.sdk.R.id.action_bar_subtitle).setOnClickListener(this);
        findViewById( com.galrelor.sdk.R.id.action_bar_title).setOnClickListener(this);
        findViewById(R.id.sy_usermsg).setOnClickListener(this);
        // This listener is the only place SDK results arrive here; each callback treats code 1 as
        // success and any other code as failure.
        ZSwanCore.getInstance().init(this, "", new TgPlatFormListener() {
			
			@Override
			public void payCallback(int code, Bundle bundle) {
				if(code==1){
					System.out.println("支付成功");
				}else {
					System.out.println("支付失败");
				}

			}
			
			@Override
			public void LoginOutCallback(int code, Bundle bundle) {
				if(code==1){
					System.out.println("注销成功");
				}else {
					System.out.println("注销失败");
				}

			}
			
			@Override
			public void LoginCallback(int code, Bundle bundle) {
				if(code==1){
					System.out.println("登陆成功");
					// After a successful login the SDK's floating view is shown; the
					// account-switch callback does the same.
					ZSwanCore.getInstance().showFolatcent();
				}else {
					System.out.println("登陆失败");
				}

			}
			
			@Override
			public void ExitCallback(int code, Bundle bundle) {
				if(code==1){
					System.out.println("退出成功");
				}else {
					System.out.println("退出失败");
				}

			}
			
			@Override
			public void InitCallback(int code, Bundle bundle) {
				if(code==1){
					System.out.println("初始化成功");
					// The exit flag is read from the bundle only on success, so a failed init
					// leaves isexit false and the exit button inert.
					isexit = bundle.getBoolean("isexit");
				}else {
					System.out.println("初始化失败");
				}

			}
			
			@Override
			public void ChangeAccountCallback(int code, Bundle bundle) {
				if(code==1){
					ZSwanCore.getInstance().showFolatcent();
					System.out.println("切换账号成功");
				}else {
					System.out.println("切换账号失败");
				}

			}
		});
        
    }
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids wired in onCreate but not listed here, such as
        // action_bar_spinner, are ignored.
        switch (v.getId()) {
            case R.id.loginBtn:// 登录操作
                ZSwanCore.getInstance().login(this);
                break;
            case R.id.sy_userregiseter_bt:// 支付操作
            	HashMap<String, String> infos0 = new HashMap<String, String>();
				// The order id is the current time in milliseconds, so separate clicks normally
				// produce distinct orders; every other field is a fixed value, and all of them are
				// passed as strings.
				infos0.put("gameOrder", String.valueOf(System.currentTimeMillis()));			
				infos0.put("server", "1");
				infos0.put("money", "1");
				infos0.put("goodsId", "1");
				infos0.put("goodName", "钻石");
				infos0.put("gooddescribe", "钻石");
				infos0.put("goodsNum", "1");
				infos0.put("roleLevel", "1");
				infos0.put("rolename", "小李");
				infos0.put("roleid", "1");
				infos0.put("serverName", "1");
				infos0.put("pext", "");
				infos0.put("vipLevel", "1");
				ZSwanCore.getInstance().pay(this, infos0);
                break;
            case R.id.userr_pwd:// 切换账号操作
                ZSwanCore.getInstance().changeAccount(this);

                break;
            case R.id.sy_usermsg:// 注销，用usermsg转为注销
                ZSwanCore.getInstance().zhuxiao(this);
                break;
            case com.galrelor.sdk.R.id.action_bar://退出
            	System.out.println("logoutBtnlogoutBtn");
            	// Exit goes through the SDK only when init reported it as allowed.
            	if (isexit) {
            		ZSwanCore.getInstance().exitGame(this);// 退出
				}
                break;
				case com.galrelor.sdk.R.id.action_bar_activity_content://登入逻辑
					// These cases report game events by name, each with a fresh map of the same
					// role data from sendinfo; loginServerBefore sends only a server id instead.
					ZSwanCore.getInstance().sendInfoAboutGame("loginServer", sendinfo());
					break;
				case com.galrelor.sdk.R.id.action_bar_container://创建角色
					ZSwanCore.getInstance().sendInfoAboutGame("createRoleInfo", sendinfo());
					break;
				case com.galrelor.sdk.R.id.action_bar_root://升级事件
					ZSwanCore.getInstance().sendInfoAboutGame("postRoleLevel", sendinfo());
					break;
				case com.galrelor.sdk.R.id.action_bar_subtitle://selectServer
					HashMap<String, String> infos1 = new HashMap<>();
					infos1.put("serverId", "1");
					ZSwanCore.getInstance().sendInfoAboutGame("loginServerBefore", infos1);
					break;
				case com.galrelor.sdk.R.id.action_bar_title://进入游戏界面
					ZSwanCore.getInstance().sendInfoAboutGame("enterGameView", sendinfo());
					break;
        }
    }
    /**
     * Each lifecycle method calls super first and then forwards the same event to the SDK
     * singleton.
     */
    @Override
	public void onStart() {
		super.onStart();
		ZSwanCore.getInstance().onStart();
	}
	@Override
	public void onRestart() {
		super.onRestart();
		ZSwanCore.getInstance().onRestart();
	}
	@Override
	public void onResume() {
		super.onResume();
		ZSwanCore.getInstance().onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		ZSwanCore.getInstance().onPause();
	}
	@Override
	public void onStop() {
		
		super.onStop();
		ZSwanCore.getInstance().onStop();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		ZSwanCore.getInstance().onDestroy();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ZSwanCore.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ZSwanCore.getInstance().onNewIntent(intent);
	}
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
		ZSwanCore.getInstance().onWindowFocusChanged(hasFocus);
	}
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
		ZSwanCore.getInstance().onConfigurationChanged(newConfig);

    }

	/**
	 * Builds a new map on each call, so an SDK that keeps or changes a map cannot affect later
	 * events; all values, including the role times, are strings.
	 */
	private HashMap<String, String> sendinfo() {
		HashMap<String, String> infos0 = new HashMap<String, String>();

		infos0.put("serverId", "1");
		infos0.put("serverName", "风云再起");
		infos0.put("roleid", "3");
		infos0.put("rolename", "啦啦");
		infos0.put("roleLevel", "2");
		infos0.put("roleCTime", "1477895887");
		infos0.put("roleLevelMTime", "1477895887");
		infos0.put("vip", "1");
		return infos0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//程序退出
		// Only the first down event of a back press triggers exit, and returning true consumes it
		// so the default back handling in super does not run; repeats and other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
				{
					ZSwanCore.getInstance().exitGame(this);// 退出
				}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

}
