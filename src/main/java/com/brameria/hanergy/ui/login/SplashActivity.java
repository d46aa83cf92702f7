/*
 * Startup screen that loads server settings, then sends the user to the welcome pages, the login
 * screen, or a main screen after an automatic login with saved credentials. getSetting stores
 * image and city settings in SharedPrefs and may start CityService to refresh the city database;
 * login() runs next whether that request succeeds or fails. login waits 500 ms, then branches on
 * the saved flags isFirstLogin, isRememberPwd and login_sort (1 for the user account, 2 for the
 * provider account). A successful automatic login fills MyApplication with the session and turns
 * push on or off before the activity finishes.
 */
package com.brameria.hanergy.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.database.AddreassHelper;
import com.brameria.hanergy.database.table.Table_Address;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.LoginRequest;
import com.brameria.hanergy.net.request.MyRequest;
import com.brameria.hanergy.net.response.CityListResponse;
import com.brameria.hanergy.net.response.LoginResponse;
import com.brameria.hanergy.net.response.SystemSettingResponse;
import com.brameria.hanergy.service.CityService;
import com.brameria.hanergy.ui.monitor.MonitorActivity;
import com.brameria.hanergy.ui.my.provider.UserListActivity;
import com.brameria.hanergy.utils.AppUtils;
import com.brameria.hanergy.utils.DateUtils;
import com.brameria.hanergy.utils.ScreenManager;
import com.brameria.hanergy.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SplashActivity extends FragmentActivity {
	/**
	 * Filled only by AsyncTaskConstact from a downloaded city list, then written to the address
	 * database.
	 */
	public List<Table_Address> cityList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, so the title and full-screen flags
		// are set first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_welcome);
		inits();
		dealLogicAfterInits();
	}

	public void inits() {
		cityList = new ArrayList<Table_Address>();
		// Screen size is kept both in static fields and in SharedPrefs under ScreenWidth and
		// ScreenHeight.
		MyApplication.screenWidth = AppUtils.getScreenWidth(this);
		MyApplication.screenHeight = AppUtils.getScreenHeight(this);
		SharedPrefUtils.saveInt("ScreenWidth",
				AppUtils.getScreenWidth(this));
		SharedPrefUtils.saveInt("ScreenHeight",
				AppUtils.getScreenHeight(this));
	}

	public void dealLogicAfterInits() {
		getSetting();
	}

	public void getSetting() {
		// Both callbacks end in login(), so a failed settings request still lets startup continue.
		MyRequest.getNewSystemSetting(new ErrorCallBack() {
			
			@Override
			public void onSuccess(String json) {
				SystemSettingResponse response = JsonHelper
						.jsonToObject(json, SystemSettingResponse.class);
				// Each save overwrites the stored value with the server's current setting.
				SharedPrefUtils.saveString("device_img",response.systemSetting.device_img);
				SharedPrefUtils.saveString("station_img1",response.systemSetting.station_img1);
				SharedPrefUtils.saveString("station_img2",response.systemSetting.station_img2);
				SharedPrefUtils.saveString("default_city_code",response.systemSetting.default_city_code);
				SharedPrefUtils.saveString("demo_device",response.systemSetting.demo_device);
				//查询城市列表数据库，判断有没有信息，没有的话，就下载
				if (AddreassHelper.getInstance().getProvinceList().size() == 0) {
					Intent intent = new Intent(SplashActivity.this, CityService.class);
					startService(intent);
				} else {
					// When the database already has provinces, the city service runs only if the
					// server's city_list_version differs from the stored db_version. startService
					// returns at once, so login() does not wait for the refresh.
					if (!response.systemSetting.city_list_version.equals(SharedPrefUtils.readString("db_version"))) {
						Intent intent = new Intent(SplashActivity.this, CityService.class);
						startService(intent);
					}
				}
				login();
			}
			
			@Override
			public void onError(String msg) {
				login();
			}
		});
	}

	// 首先判断是否用户有没有登录过，没有登录过的话进入登录界面 ；登录过 检测是否用户选择记住密码
	// 没有选择记住密码进入登录界面，选择记住密码直接登录
	public void login() {

		// The 500 ms delay keeps the splash visible briefly. The Handler posts to the Looper of
		// the thread that calls login().
		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //用户没有登录过
                if (!SharedPrefUtils.readBoolean("isFirstLogin")) {
                    // WelcomeActivity saves isFirstLogin as true, so a flag that reads false means
                    // the intro pages have not been shown yet.
                    ScreenManager.skip(SplashActivity.this, WelcomeActivity.class);
                    finish();
                } else {
                    //用户选择过记住密码
                    boolean isRememberPwd = SharedPrefUtils.readBoolean("isRememberPwd");
                    // Without remember-password the user always lands on LoginActivity. With it,
                    // login_sort picks whose saved credentials are replayed.
                    if (isRememberPwd) {
                        //存储数据里已经有数据保存了
                        if (SharedPrefUtils.readInt("login_sort") == 1) {
                            String phone = SharedPrefUtils.readString("account_u");
                            String pwd = SharedPrefUtils.readString("pwd_u");
                            // An empty saved phone or password falls back to the login screen
                            // instead of sending a request.
                            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
                                ScreenManager.skip(SplashActivity.this, LoginActivity.class);
                                finish();
                            } else {
                                // Passes null where the login fragment passes a LoadingDialog.
                                LoginRequest.u_login(null, phone, pwd, new ErrorCallBack() {
                                    @Override
                                    public void onSuccess(String json) {
                                        LoginResponse response = JsonHelper.jsonToObject(json, LoginResponse.class);
                                        // Server time minus local time, in seconds: getCurrentTime
                                        // is divided by 1000 to match the server timestamp. For
                                        // example, a timestamp of 1000 with a local value of
                                        // 995000 gives 1000 - 995 = 5.
                                        MyApplication.setMistiming(response.timestamp - DateUtils.getCurrentTime() / 1000);
                                        MyApplication.setIdentity(1);
                                        MyApplication.setToken(response.token);
                                        MyApplication.setMobile(response.user.phone);
                                        MyApplication.setUserInfo(response.user);
                                        // The session token is passed to setAlias.
                                        MyApplication.context.setAlias(response.token);
                                        // A message_close of "1" stops push if it is running; any
                                        // other value, or a null user, resumes push if it is
                                        // stopped. The isPushStopped checks keep a stop or resume
                                        // from being repeated.
                                        if (response.user != null && "1".equals(response.user.message_close)) {
                                            // 不接受推送消息的状态（设置页面接收消息开关勾选）
                                            if (!JPushInterface.isPushStopped(getApplicationContext())) {
                                                JPushInterface.stopPush(getApplicationContext());
                                            }
                                        } else {
                                            // 可以接受推送消息的状态（设置页面接收消息开关勾选）
                                            if (JPushInterface.isPushStopped(getApplicationContext())) {
                                                JPushInterface.resumePush(getApplicationContext());
                                            }
                                        }
                                        // A hasBind of "0" sends the user to bind a device first.
                                        // Any other value, including null, opens MonitorActivity.
                                        if ("0".equals(response.hasBind)) {
                                            ScreenManager.skip(SplashActivity.this,
                                                    BindingDeviceActivity.class);
                                        } else {
                                            ScreenManager.skip(SplashActivity.this,
                                                    MonitorActivity.class);
                                        }
                                        // Finishing removes the splash, so pressing back does not
                                        // return to it.
                                        finish();
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        // A failed automatic login drops to the manual login
                                        // screen instead of retrying.
                                        ScreenManager.skip(SplashActivity.this,
                                                LoginActivity.class);
                                        finish();
                                    }
                                });
                            }
                        } else if (SharedPrefUtils.readInt("login_sort") == 2) {
                            // Provider credentials use their own keys, account_p and pwd_p, apart
                            // from the user keys.
                            String phone = SharedPrefUtils.readString("account_p");
                            String pwd = SharedPrefUtils.readString("pwd_p");
                            LoginRequest.p_login(null, phone, pwd, new ErrorCallBack() {
                                @Override
                                public void onSuccess(String json) {
                                    LoginResponse response = JsonHelper.jsonToObject(json, LoginResponse.class);
                                    MyApplication.setMistiming(response.timestamp - DateUtils.getCurrentTime() / 1000);
                                    // Same session setup as the user branch, but with identity 2
                                    // and the provider record, which supplies mobile instead of
                                    // phone.
                                    MyApplication.setIdentity(2);
                                    MyApplication.setToken(response.token);
                                    MyApplication.setMobile(response.provider.mobile);
                                    MyApplication.setUserInfo(response.provider);
                                    MyApplication.context.setAlias(response.token);
                                    if (response.provider != null && "1".equals(response.provider.message_close)) {
                                        // 不接受推送消息的状态（设置页面接收消息开关勾选）
                                        if (!JPushInterface.isPushStopped(getApplicationContext())) {
                                            JPushInterface.stopPush(getApplicationContext());
                                        }
                                    } else {
                                        // 可以接受推送消息的状态（设置页面接收消息开关勾选）
                                        if (JPushInterface.isPushStopped(getApplicationContext())) {
                                            JPushInterface.resumePush(getApplicationContext());
                                        }
                                    }
                                    if ("0".equals(response.hasBind)) {
                                        ScreenManager.skip(SplashActivity.this,
                                                BindingDeviceActivity.class);
                                    } else {
                                        // Bound providers whose userlist_home is "1" start on
                                        // UserListActivity; all others start on MonitorActivity.
                                        if ("1".equals(MyApplication.getUserInfo().userlist_home)) {
                                            ScreenManager.skip(SplashActivity.this,
                                                    UserListActivity.class);
                                        } else {
                                            ScreenManager.skip(SplashActivity.this,
                                                    MonitorActivity.class);
                                        }
                                    }
                                    finish();
                                }

                                @Override
                                public void onError(String msg) {
                                    ScreenManager.skip(SplashActivity.this,
                                            LoginActivity.class);
                                    finish();
                                }
                            });
                        }
                    } else {
                        //用户没有选择记住密码
                        ScreenManager.skip(SplashActivity.this, LoginActivity.class);
                        finish();
                    }
                }
            }
        }, 500);

	}

	/**
	 * Parses city-list JSON on a background thread, saves its version as db_version and replaces
	 * the address table with its cities. It then calls login() from onPostExecute, on the UI
	 * thread.
	 */
	private class AsyncTaskConstact extends AsyncTask<String, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... params) {
			// An empty or null JSON string skips the database update but still returns 0, so
			// login() still runs.
			if (!TextUtils.isEmpty(params[0])) {
				CityListResponse cityListHttpResponse = JsonHelper.jsonToObject(params[0], CityListResponse.class);
				SharedPrefUtils.saveString("db_version", cityListHttpResponse.version);
				cityList.addAll(cityListHttpResponse.cityList);
				// 更新版本，删除之前的表，重新建立一张表
				AddreassHelper.getInstance().dropTable();
				AddreassHelper.getInstance().addList(cityList);
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			login();
		}
	}

	/**
	 * 设置全屏
	 * 
	 * @param enable
	 */
	private void full(boolean enable) {
		// Adds or clears both FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS on the live window, so it
		// can be called after the layout is shown.
		if (enable) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attr);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	public void setFullScreen(boolean fullScreen) {

		// Both branches remove the title bar, and only true also sets FLAG_FULLSCREEN.
		// requestWindowFeature has to run before the content view is set.
		if (fullScreen) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
	}

}
