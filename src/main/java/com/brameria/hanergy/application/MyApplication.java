/*
 * Holds app-wide state and startup. onCreate publishes the instance as the static context and
 * starts JPush, ShareSDK and Bugly, while static fields keep the session's token, identity sort,
 * mistiming and UserInfo. The mobile and id getters prefer the in-memory UserInfo and fall back to
 * strings saved through SharedPrefUtils, picking user or provider fields by sort. Push aliases go
 * through a Handler so that a failed set can be retried, and addAddress fetches the city list on a
 * worker thread before rebuilding the address table.
 */
package com.brameria.hanergy.application;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;

import com.brameria.hanergy.bean.UserInfo;
import com.brameria.hanergy.database.AddreassHelper;
import com.brameria.hanergy.database.table.Table_Address;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MyRequest;
import com.brameria.hanergy.net.response.CityListResponse;
import com.brameria.hanergy.utils.AppUtils;
import com.brameria.hanergy.utils.LogUtils;
import com.brameria.hanergy.utils.ScreenManager;
import com.brameria.hanergy.utils.SharedPrefUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MyApplication extends Application {

	public static MyApplication context;// 当前应用的上下文，全局变量
	/**
	 * Identity selector read by getMobile and getId. 1 (the default) picks the user fields and
	 * keys (phone/account_u, id/u_id), and any other value picks the provider ones
	 * (mobile/account_p, provider_id/p_id).
	 */
	private static int sort = 1;
	private static String token;
	private static long mistiming;
	private static String mobile;
	private static UserInfo userInfo;

	public static int screenWidth;// --屏幕宽度
	public static int screenHeight;// --屏幕高度
	public static String packageName;

	public List<Table_Address> cityList;
	public static boolean isCheckVersion = true;
	public int page;
	public boolean isAdd;

	public static boolean isDel;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the calls below, so any code that reads the static context during them
		// sees this instance.
		context = this;
		packageName = AppUtils.getPackageName();
		//--极光推送
		JPushInterface.setDebugMode(true); //  设置开启日志,发布时请关闭日志；
		JPushInterface.init(this);        //  初始化 JPush
		//--分享
		ShareSDK.initSDK(this);
		//--bugly
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
	}

	/**
	 * Example: with sort 1 and a UserInfo whose phone is null, the saved account_u string is
	 * returned. With sort 2 the order is userInfo.mobile, then account_p.
	 */
	public static String getMobile() {
		String result;
		if(sort == 1) {
			if(userInfo != null && userInfo.phone != null) {
				result = userInfo.phone;
			}else {
				result = SharedPrefUtils.readString("account_u");
			}
		}else {
			if(userInfo != null && userInfo.mobile != null) {
				result = userInfo.mobile;
			}else {
				result = SharedPrefUtils.readString("account_p");
			}
		}
		return result;
	}

	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * Handles the result of each alias request. Code 0 only logs, and 6002 re-queues the same
	 * alias on mHandler after 1000 * 60 ms, one minute. Any other code is dropped without a retry.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
				case 0:
					LogUtils.i("设置别名成功");
					break;
				case 6002:
					LogUtils.i("设置别名失败");
					// 延迟 60 秒来调用 Handler 设置别名
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
					break;
				default:
					break;
			}

		}
	};

	/**
	 * Goes through mHandler instead of calling JPush directly, so first attempts and retries share
	 * one path in handleMessage.
	 */
	public void setAlias(String alias) {
		LogUtils.i("设置推送别名："+alias);
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	/**
	 * Built with the no-arg Handler constructor, so it binds to the looper of the thread that
	 * creates the Application, and the JPush calls run there.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_SET_ALIAS:
					LogUtils.i("设置别名");
					JPushInterface.setAliasAndTags(getApplicationContext(), (String)msg.obj, null, mAliasCallback);
					break;
			}
		}
	};

	/**
	 * Each call starts a new thread running the same runnable.
	 */
	public void addAddress() {
		new Thread(runnable).start();
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// The saved db_version is sent with the request. On success, cityList is replaced by a
			// new list, and the address table is dropped and then refilled from it.
			MyRequest.getAllCityList(null, SharedPrefUtils.readString("db_version"), new ErrorCallBack() {
				@Override
				public void onSuccess(String responseStr) {
					LogUtils.i("获取城市");
					cityList = new ArrayList<Table_Address>();

					CityListResponse response = JsonHelper.jsonToObject(responseStr, CityListResponse.class);
					MyApplication.this.cityList.addAll(response.cityList);
					AddreassHelper.getInstance().dropTable();
					AddreassHelper.getInstance().addList(MyApplication.this.cityList);
					// The version is saved only after the table is rebuilt, so a missing list or a
					// rebuild cut short keeps the old version and is asked for again.
					SharedPrefUtils.saveString("db_version", response.version);
				}
			});
		}
	};

	public static void setMistiming(long mistiming) {
		MyApplication.mistiming = mistiming;
	}

	public static long getMistiming() {
		return MyApplication.mistiming;
	}

	public static void setMobile(String mobile) {
		MyApplication.mobile = mobile;
	}


	/**
	 * Logs the old userInfo before overwriting it. Unlike updateUserInfo, this accepts null, which
	 * sends the getters back to the SharedPrefUtils values.
	 */
	public static void setUserInfo(UserInfo result) {
		LogUtils.i("---userInfo--------：" + userInfo);
		userInfo = result;
	}

	public static void updateUserInfo(UserInfo result) {
		if (result != null) {
			userInfo = result;
		}
	}

	public static UserInfo getUserInfo() {
		return userInfo;

	}

	public static void setIdentity(int mSort){
		sort = mSort;
	}
	public static int getIdentity() {
	return 	sort;
	}

	/**
	 * 获取用户id
	 */
	public static String getUid() {
		String id;
		if(userInfo != null && userInfo.id != null){
			id = userInfo.id;
		}else {
			id = SharedPrefUtils.readString("u_id");
		}
		return id;
	}

	/**
	 * Ignores sort and always returns provider_id or the saved p_id, just as getUid always returns
	 * the user id.
	 */
	public static String getPid() {
		String id;
		if(userInfo != null && userInfo.provider_id != null){
			id = userInfo.provider_id;
		}else {
			id = SharedPrefUtils.readString("p_id");
		}
		return id;
	}

	/**
	 * 获取用户id
	 */
	public static String getId() {
		// Example: with sort 2 and userInfo null, the saved p_id is returned. With sort 1 and
		// userInfo.id set, that id is returned.
		String result;
		if(sort == 1){
			if(userInfo != null && userInfo.id != null){
				result = userInfo.id;
			}else {
				result = SharedPrefUtils.readString("u_id");
			}
		}else {
			if(userInfo != null && userInfo.provider_id != null){
				result = userInfo.provider_id;
			}else {
				result = SharedPrefUtils.readString("p_id");
			}
		}

		return result;
	}

	/**
	 * Held only in memory and never read from SharedPrefUtils, so it stays null until setToken
	 * runs in this process.
	 */
	public static String getToken() {
		return  token;
	}

	public static void setToken(String result) {
		token = result;
	}

	/**
	 * Closes every screen tracked by ScreenManager through popAllActivity.
	 */
	public void quit() {
		ScreenManager.getScreenManager().popAllActivity();
	}


	/**
	 * These instance setters write the static fields, so code that reads MyApplication.screenWidth
	 * or screenHeight directly sees the same values.
	 */
	public void setScreenWidth(int screenWidth) {
		MyApplication.screenWidth = screenWidth;
	}

	/**
	 * 屏幕宽度
	 */
	public int getScreenWidth() {
		return MyApplication.screenWidth;
	}

	public void setScreenHeight(int screenHeight) {
		MyApplication.screenHeight = screenHeight;
	}

	/**
	 * 屏幕高度
	 */
	public int getScreenHeight() {
		return MyApplication.screenHeight;
	}
}
