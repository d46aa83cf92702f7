/*
 * Drives a settings screen: inits puts a menu fragment in the drawer, routes row clicks to
 * onClickEvent, reads the home-list and message flags from the stored user info and asks the
 * server for a support phone, and dealLogicAfterInits adds the two toggle listeners and a version
 * check. The fields userlist_home and message_close hold "0"/"1" strings shared by the toggle
 * listeners, the server callbacks and updateStatus, which turns them into icons. The callbacks
 * write a confirmed value into the user info, or reset the field on error. The version-check
 * result is kept in response and isNeedUpdate and read when the update row is tapped.
 */
package com.brameria.hanergy.ui.my;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.bean.SystemPhoneResponse;
import com.brameria.hanergy.callback.MyCallBack;
import com.brameria.hanergy.dialog.ContentDialog;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.callback.SimpleCallBack;
import com.brameria.hanergy.net.request.LoginRequest;
import com.brameria.hanergy.net.request.MyRequest;
import com.brameria.hanergy.net.response.UpdateResponse;
import com.brameria.hanergy.ui.MenuFragment;
import com.brameria.hanergy.ui.login.LoginActivity;
import com.brameria.hanergy.utils.AppUtils;
import com.brameria.hanergy.utils.DataClearUtils;
import com.brameria.hanergy.utils.SharedPrefUtils;
import com.brameria.hanergy.utils.ToastUtils;
import com.brameria.hanergy.utils.update.UpdateManagerUtils;
import com.brameria.hanergy.widget.ShowInfoView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 设置
 * 
 */
public class SettingActivity extends MyBaseActivity {
	/**
	 * Hosts the menu fragment; back() toggles its left drawer and onKeyDown closes it before
	 * handing Back on.
	 */
	@ViewInject(R.id.drawerLayout)
	private DrawerLayout drawerLayout;
	private MenuFragment menuFragment;
	@ViewInject(R.id.layout_feedback)
	private ShowInfoView layout_feedback; // 我要反馈
	@ViewInject(R.id.iv_setHome)
	private ImageView iv_setHome;
	@ViewInject(R.id.lauoyt_changePwd)
	private ShowInfoView lauoyt_changePwd; // 修改密码
	@ViewInject(R.id.layout_grade)
	private ShowInfoView layout_grade; // 应用评分
	@ViewInject(R.id.layout_cache)
	private ShowInfoView layout_cache; // 清理缓存
	@ViewInject(R.id.layout_usingHelp)
	private ShowInfoView layout_usingHelp; // 帮助
	@ViewInject(R.id.layout_service)
	private ShowInfoView layout_service; // 客服电话
	@ViewInject(R.id.layout_update)
	private ShowInfoView layout_update; // 检查更新
	@ViewInject(R.id.bt_exit)
	private Button bt_exit; // 退出

	@ViewInject(R.id.iv_message)
	private ImageView iv_message; // 关闭消息
	@ViewInject(R.id.layout_message)
	private RelativeLayout layout_message;
	@ViewInject(R.id.layout_setHome)
	private LinearLayout layout_setHome;
	/**
	 * Each holds "0" or "1" copied from the user info; a toggle flips it before the server
	 * answers, and for null or any other value updateStatus leaves the matching icon as it was.
	 */
	public String userlist_home;
	public String message_close;

	public UpdateResponse response;
	/**
	 * Stays false until the version-check callback sees a newer version, so a tap on the update
	 * row before that callback runs only shows the up-to-date toast.
	 */
	private boolean isNeedUpdate = false;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_setting);
	}

	@Override
	public void inits() {
		menuFragment = new MenuFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("key", 4);
		menuFragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.frame_menu, menuFragment);
		transaction.commit();

		bt_exit.setOnClickListener(this);
		layout_feedback.setOnClickListener(this);
		lauoyt_changePwd.setOnClickListener(this);
		layout_grade.setOnClickListener(this);
		layout_cache.setOnClickListener(this);
		layout_usingHelp.setOnClickListener(this);
		layout_service.setOnClickListener(this);
		layout_update.setOnClickListener(this);
		// Without user info both toggle rows are hidden and both flags stay null, so updateStatus
		// is skipped.
		if (MyApplication.getUserInfo() != null) {
			userlist_home = MyApplication.getUserInfo().userlist_home;
			message_close = MyApplication.getUserInfo().message_close;
			updateStatus();
		} else {
			layout_setHome.setVisibility(View.GONE);
			layout_message.setVisibility(View.GONE);
		}
		// If measuring the cache fails, the exception is only printed and the row keeps its
		// previous content.
		try {
			layout_cache.setContent(DataClearUtils.getAllCacheSize(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The phone row keeps its current text unless a response with a non-empty phone arrives.
		dataRequest();
	}

	@Override
	public void dealLogicAfterInits() {
		iv_setHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any value other than "0", including null, flips to "0".
				if ("0".equals(userlist_home)) {
					userlist_home = "1";
				} else {
					userlist_home = "0";
				}
				// Sort "2" selects the home-list setting; the field is already flipped here, but
				// the stored user info and the toggle icon change only after the server reports
				// success, and a failure sets the field back.
				messageAndHomeStatus("2", userlist_home);
			}
		});
		iv_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("0".equals(message_close)) {
					message_close = "1";
				} else {
					message_close = "0";
				}
				// Identity 1 sends the flag through updateMessageStatus with the uid, identity 2
				// through updateMessageAndHomeStatus with sort "1" and the pid, and a failure sets
				// the field back; any other identity sends nothing, yet the local field stays flipped.
				if (MyApplication.getIdentity() == 1) {
					messageClose(message_close);
				} else if (MyApplication.getIdentity() == 2) {
					messageAndHomeStatus("1", message_close);
				}
			}
		});
		//版本检测
		LoginRequest.getNewVersion(null, new SimpleCallBack() {
			@Override
			public void onSuccess(String json) {
				// Resets the application-wide isCheckVersion flag as soon as any version response
				// arrives, before it is parsed.
				MyApplication.isCheckVersion = false;
				response = JsonHelper
						.jsonToObject(json, UpdateResponse.class);
				String version = AppUtils.getVersionName();
				// The update flag is set only when the server sends a non-empty version string
				// newer than the installed version name; otherwise the row
				// shows the installed version and a tap only toasts.
				if(response.version!=null && !TextUtils.isEmpty(response.version.version) && AppUtils.compareVersion(response.version.version, version)>0){
					layout_update.setContent("最新版本"+response.version.version);
					isNeedUpdate = true;
				}else{
					layout_update.setContent("最新版本"+AppUtils.getVersionName());
					isNeedUpdate = false;
				}
			}
		});
	}
	/**
	 * Identity 1 hides the home row, 2 shows it, and any other identity leaves it alone. The two
	 * flags map in opposite directions: message_close "0" shows the on icon, while userlist_home
	 * "0" shows the off icon.
	 */
	public void updateStatus() {
		if (MyApplication.getIdentity() == 1) {
			layout_setHome.setVisibility(View.GONE);
		} else if (MyApplication.getIdentity() == 2) {
			layout_setHome.setVisibility(View.VISIBLE);
		}
		if ("0".equals(message_close)) {
			iv_message.setImageResource(R.mipmap.icon_button_on);
		} else if ("1".equals(message_close)) {
			iv_message.setImageResource(R.mipmap.icon_button_off);
		}
		if ("0".equals(userlist_home)) {
			iv_setHome.setImageResource(R.mipmap.icon_button_off);
		} else if ("1".equals(userlist_home)) {
			iv_setHome.setImageResource(R.mipmap.icon_button_on);
		}
	}

	/**
	 * Only identity 2 sends a request; for any other identity the call returns without touching
	 * the fields. On success, sort "1" stores message_close and resumes JPush for "0" or stops it
	 * for "1", sort "2" stores userlist_home, and both then redraw through updateStatus.
	 */
	public void messageAndHomeStatus(final String sort, final String status) {
		if (MyApplication.getIdentity() == 2) {
			MyRequest.updateMessageAndHomeStatus(new LoadingDialog(this),
					MyApplication.getPid(), status, sort,
					new ErrorCallBack() {
						@Override
						public void onSuccess(String json) {
							if ("1".equals(sort)) {
								MyApplication.getUserInfo().message_close = status;
								ToastUtils.showShort("设置成功");
								if ("0".equals(status)) {
									JPushInterface
											.resumePush(getApplicationContext());
								} else if ("1".equals(status)) {
									JPushInterface
											.stopPush(getApplicationContext());
								}
							} else if ("2".equals(sort)) {
								MyApplication.getUserInfo().userlist_home = status;
								ToastUtils.showShort("设置成功");
							}
							updateStatus();
						}

						@Override
						public void onError(String msg) {
							// The icons change only in onSuccess, so resetting the fields is
							// enough to bring them back in line with the stored user info.
							super.onError(msg);
							// 设置失败时开关回到保存的值
							message_close = MyApplication.getUserInfo().message_close;
							// Both fields are reset whatever the sort; the untouched one already
							// equals its stored value.
							userlist_home = MyApplication.getUserInfo().userlist_home;
						}
					});
		}
	}

	/**
	 * Request path for identity 1, keyed by uid. On success the flag is stored and the icons are
	 * redrawn; push resumes only for "0", and any other status, not only "1", stops it.
	 */
	public void messageClose(final String status) {
		if (MyApplication.getIdentity() == 1) {
			MyRequest.updateMessageStatus(new LoadingDialog(this),
					MyApplication.getUid(), status, new ErrorCallBack() {
						@Override
						public void onSuccess(String json) {
							ToastUtils.showShort("设置成功");
							MyApplication.getUserInfo().message_close = status;
							updateStatus();
							if ("0".equals(status)) {
								JPushInterface
										.resumePush(getApplicationContext());
							} else {
								JPushInterface
										.stopPush(getApplicationContext());
							}
						}

						@Override
						public void onError(String msg) {
							super.onError(msg);
							// 设置失败时开关回到保存的值
							message_close = MyApplication.getUserInfo().message_close;
						}
					});
		}
	}

	@Override
	public void onClickEvent(View v) {
		// Handles the rows registered with setOnClickListener(this) in inits; the two toggles use
		// their own listeners.
		switch (v.getId()) {
		case R.id.layout_feedback:
			// 我要反馈
			mScreenManager.skip(this, FeedbackActivity.class);
			break;
		case R.id.layout_grade:
			// 评分
			new ContentDialog(act, "去给个好评吧,亲!!!", new MyCallBack() {
				@Override
				public void onCommit() {
					try {
						// The market: URI targets this package; with no app to handle it,
						// startActivity throws ActivityNotFoundException, which is caught below.
						Uri uri = Uri.parse("market://details?id="
								+ getPackageName());
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(it);
					} catch (ActivityNotFoundException e) {
						ToastUtils.showShort("您的手机上没有应用商店,无法评分.");
						return;
					}
				}
			}).show();
			break;
		case R.id.layout_cache:
			// 清除缓存
			new ContentDialog(this, "清除后本地数据将丢失,确定要清除吗?", new MyCallBack() {
				@Override
				public void onCommit() {
					doClearCache();
				}
			}).show();
			break;
		case R.id.lauoyt_changePwd:
			// 修改密码
			mScreenManager.skip(this, ChangePwdActivity.class);
			break;
		case R.id.layout_usingHelp:
			// 帮助
			mScreenManager.skip(act, UsinghelpActivity.class);
			break;
		case R.id.layout_service:
			// 拨打客服电话
			String myPhone = layout_service.getContent();
			if (TextUtils.isEmpty(myPhone)) {
				myPhone = "01055550100";
			} else {
				myPhone = myPhone.replace("-", "");
			}
			// ACTION_CALL places the call directly instead of opening the dialer, which Android
			// allows only with the CALL_PHONE permission.
			Intent phoneIntent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + myPhone));
			this.startActivity(phoneIntent);
			break;
		case R.id.layout_update:
			if(isNeedUpdate){
				// Both a version and a download url must be non-empty; if either is missing the
				// tap does nothing, not even a toast.
				if(response!=null && !TextUtils.isEmpty(response.version.version) && !TextUtils.isEmpty(response.version.url)){
					UpdateManagerUtils.getInstance(this,
							response.version.url, response.version.version, response.version.type,
							response.version.content).update();					
				}
			}else{
				ToastUtils.showShort("已是最新版本");
			}
			
			break;
		case R.id.bt_exit:
			// 退出登录
			MyApplication.context.setAlias("");
			MyApplication.context.isAdd = true;
			SharedPrefUtils.saveBoolean("isRememberPwd", false);
			mScreenManager.skip(this, LoginActivity.class);
			finish();
			break;
		}
	}
	/**
	 * An empty or missing phone, or any error, leaves the service row as it was; onError is empty,
	 * so a failure shows no message.
	 */
	public void dataRequest() {
		LoginRequest.common_getNewPhone(null, new SimpleCallBack() {
			@Override
			public void onSuccess(String json) {
				SystemPhoneResponse response=JsonHelper.jsonToObject(json, SystemPhoneResponse.class);
				if (response != null && response.systemPhone != null && !TextUtils.isEmpty(response.systemPhone.phone)) {
					layout_service.setContent(response.systemPhone.phone);
				}			
			}
			@Override
			public void onError(String msg) {
				
			}
			
		});
		
	}

	@SuppressLint("NewApi")
	@OnClick(R.id.ll_back)
	public void back(View v) {
		// An open drawer is closed, otherwise the left drawer is opened.
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawers();
		} else {
			drawerLayout.openDrawer(Gravity.LEFT);
		}
	}

	@SuppressLint("NewApi")
	@OnClick(R.id.ll_menu)
	public void menu(View v) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the drawer first when it is open, then hands over to
		// exitBy2Click; returning false still lets the key through.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawers();
			}
			exitBy2Click();
		}
		return false;
	}

	/**
	 * Deletes the app's private data directory, its WebView cache and a bitmap cache on external
	 * storage, then re-reads the total cache size after 1000 ms through a Handler on the calling
	 * thread.
	 */
	private void doClearCache() {
		// 清楚缓存
		DataClearUtils.cleanApplicationData(SettingActivity.this, "/data/data/"
				+ MyApplication.packageName);
		DataClearUtils.cleanApplicationData(SettingActivity.this, "/data/data/"
				+ MyApplication.packageName + "/cache/webviewCacheChromium");
		DataClearUtils.cleanCustomCache("/mnt/sdcard/android/data/"
				+ MyApplication.packageName + "/cache/xBitmapCache");
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					layout_cache.setContent(DataClearUtils
							.getAllCacheSize(act));
					// These preference resets share the try with getAllCacheSize, so if measuring
					// throws they are skipped.
					SharedPrefUtils.saveBoolean("isFirstLogin", true);
					SharedPrefUtils.saveString("db_version", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1000);
	}
}
