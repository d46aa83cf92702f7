/*
 * Runs the main monitoring screen. It loads the devices for the logged-in identity and flattens
 * them into deviceList, then shows one device at a time by swapping two MonitorFragment instances.
 * Each fragment pulls its data from getFragmentData, which reads isDemo and mPosition; getFragment
 * moves mPosition and swaps the fragments. dataRequest, getFragment and onResume share this state.
 * Around this the screen runs a left drawer menu, a popup that leads to statistics or to sharing a
 * screenshot through ShareSDK, a version check, and back-key handling.
 */
package com.brameria.hanergy.ui.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.bean.DeviceBean;
import com.brameria.hanergy.callback.IntCallBack_1;
import com.brameria.hanergy.callback.StringCallBack_1;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.dialog.MonitorMenuPopwin;
import com.brameria.hanergy.dialog.ShareDialog;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.callback.SimpleCallBack;
import com.brameria.hanergy.net.request.LoginRequest;
import com.brameria.hanergy.net.request.MonitorRequest;
import com.brameria.hanergy.net.response.MonitorListResponse;
import com.brameria.hanergy.net.response.UpdateResponse;
import com.brameria.hanergy.ui.MenuFragment;
import com.brameria.hanergy.ui.statistics.StatisticsActivity;
import com.brameria.hanergy.utils.LogUtils;
import com.brameria.hanergy.utils.ScreenshotUtils;
import com.brameria.hanergy.utils.SharedPrefUtils;
import com.brameria.hanergy.utils.ToastUtils;
import com.brameria.hanergy.utils.update.UpdateManagerUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页
 */
public class MonitorActivity extends MyBaseActivity {

	@ViewInject(R.id.drawerLayout)
	private DrawerLayout drawerLayout;
	private FragmentManager manager;
	private MenuFragment menuFragment;
	/**
	 * Two fragments are swapped so the next device page can be added or shown while the other is
	 * hidden. tagFragment records which one was shown last: 0 means fragment_0, or neither yet.
	 */
	private MonitorFragment fragment_0, fragment_1;
	public List<DeviceBean> deviceList;//所有绑定设备
	public String deviceCode;
	public String isDemo;//判断是否是demo设备
	private String name;//设备名称
	private String deviceId;//传入的设备id
	/**
	 * Set by onNewIntent. onResume treats 1 as a request to jump to mDeviceNum and then sets it to
	 * -1 so the jump happens once.
	 */
	private int type;
	/**
	 * Read from the launching intent and passed unchanged to the device list request.
	 */
	private int isDetilPage;
	private String path;//截图路径
	/**
	 * Index into deviceList of the device on screen. getFragment wraps it at both ends and the
	 * demo branch resets it to 0.
	 */
	private int mPosition;//切换设备
	private int tagFragment;//切换Fragment
	/**
	 * Number of the device to select or on screen. It is taken from the intent, then overwritten
	 * by getFragmentData each time a page reads its data, and used by the statistics action.
	 */
	private String device_num;
	String mDeviceNum;//onNewIntent传入的设备编号
	
    public MonitorActivity() {  
        
    } 
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mScreenManager.getScreenManager().popAllActivityExceptOne(MonitorActivity.class);
		isDetilPage = intent.getIntExtra("isDetilPage", 0);
		deviceId = intent.getStringExtra("deviceId");
		type = intent.getIntExtra("type", 0);
		// onNewIntent does not call setIntent, so getIntent still returns the first intent; the
		// new values live only in these fields until onResume uses them.
		mDeviceNum = intent.getStringExtra("deviceNum");
	}
	@Override
	public void setContentLayout() {
		mScreenManager.getScreenManager().popAllActivityExceptOne(MonitorActivity.class);
		Intent intent = getIntent();
		isDetilPage = intent.getIntExtra("isDetilPage", 0);
		deviceId = intent.getStringExtra("deviceId");
		// An incoming device number makes dataRequest select that device first instead of the
		// first monitored one.
		device_num = intent.getStringExtra("deviceNum");
		setContentView(R.layout.activity_main);
		manager = getSupportFragmentManager();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	public void inits() {
		menuFragment = new MenuFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("key", 0);
		menuFragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.frame_menu, menuFragment);
		transaction.commit();
		// dataRequest's success callback clears and fills this list, so inits must have run before
		// that callback arrives.
		deviceList = new ArrayList<DeviceBean>();
	}

	@Override
	public void dealLogicAfterInits() {
		dataRequest(MyApplication.getId());
		// isCheckVersion is cleared only when the version request succeeds, so a failed check is
		// retried the next time this runs.
		if (MyApplication.isCheckVersion) {
			update();
		}
	}

	@Override
	public void onClickEvent(View v) {

	}
	
	public void update() {
		LoginRequest.getNewVersion(null, new SimpleCallBack() {
			@Override
			public void onSuccess(String json) {
				MyApplication.isCheckVersion = false;
				UpdateResponse response = JsonHelper.jsonToObject(json, UpdateResponse.class);
				// The update prompt is skipped when the response can't be parsed or lacks a
				// version or a download url.
				if(response != null&&!TextUtils.isEmpty(response.version.version)&&!TextUtils.isEmpty(response.version.url)){
					UpdateManagerUtils
					.getInstance(act, response.version.url,
							response.version.version,
							response.version.type,
							response.version.content).checkUpdate();
				}
			}
		});
	}

	/** 菜单按钮 */
	@OnClick(R.id.btn_menu)
	public void menu(View v) {
		// Closes the drawer when it is open, else opens it.
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawers();
		}
		else{
			drawerLayout.openDrawer(Gravity.LEFT);
		}
	}
	
	/** 统计,分享按钮 */
	@OnClick(R.id.btn_share)
	public void share(View view) {
		new MonitorMenuPopwin(MonitorActivity.this, new StringCallBack_1() {
			@Override
			public void onCommit(String str) {
				// The popup reports "1" for share and "0" for statistics; any other value does
				// nothing.
				if("1".equals(str)){
					share();
				}else if("0".equals(str)){
					// device_num holds the device last loaded through getFragmentData, or the
					// intent's value if no page has loaded yet.
					if(!TextUtils.isEmpty(device_num)){
						Intent intent = new Intent(act,StatisticsActivity.class);
						intent.putExtra("device_num", device_num);
						intent.putExtra("name", name);
						startActivity(intent);
					}else{
						ToastUtils.showShort("暂无该设备的统计数据");
					}
				}
			}
		}).showPopupWindow(view);
	}

	public void share() {
		// The screenshot is taken before the share dialog is created, so the saved image shows the
		// monitor screen itself.
		path = ScreenshotUtils.getInsance().screenshot(MonitorActivity.this);
		LogUtils.i("path:" + path);
		ShareDialog dialog = new ShareDialog(act, new IntCallBack_1() {
			@Override
			public void onCommit(int type) {
				// Dialog choices: 0 shares the image to QQ, 1 to a WeChat chat, 2 to WeChat
				// Moments; any other value shares nothing. All three report back through
				// MyPlatformActionListener.
				if (type == 0) {
					QQ.ShareParams spQQ = new QQ.ShareParams();
					spQQ.setImagePath(path);
					Platform qq = ShareSDK.getPlatform(QQ.NAME);
					qq.setPlatformActionListener(new MyPlatformActionListener());
					qq.share(spQQ);
				}else if(type == 1){
					Wechat.ShareParams spWeixin = new Wechat.ShareParams();
					spWeixin.setShareType(Platform.SHARE_IMAGE);
					spWeixin.setTitle("汉能人");
					spWeixin.setImagePath(path);
					Platform weixin = ShareSDK
							.getPlatform(Wechat.NAME);
					weixin.setPlatformActionListener(new MyPlatformActionListener());
					weixin.share(spWeixin);
				}else if(type == 2){
					WechatMoments.ShareParams spCircle = new WechatMoments.ShareParams();
					spCircle.setTitle("汉能人");
					spCircle.setShareType(Platform.SHARE_IMAGE);
					spCircle.setImagePath(path);
					Platform circle = ShareSDK
							.getPlatform(WechatMoments.NAME);
					circle.setPlatformActionListener(new MyPlatformActionListener());
					circle.share(spCircle);
				}
			}
		});
		// Stretches the dialog window to the full display width and pins it to the bottom with the
		// dialog_style animation.
		WindowManager windowManager = (WindowManager) act
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_style);
		dialog.show();
	}

	public void dataRequest(String station_id) {
		MonitorRequest.getDsviceWithStationOrUser(new LoadingDialog(act),
				MyApplication.getIdentity(),station_id, MyApplication.getMobile(),isDetilPage,deviceId,
				new ErrorCallBack() {
					@Override
					public void onSuccess(String json) {
						MonitorListResponse response = JsonHelper.jsonToObject(json, MonitorListResponse.class);
						// A demo account goes straight to the demo page. getFragment ignores its
						// tag while isDemo is "1".
						if("1".equals(response.isDemo)){
							isDemo = "1";
							getFragment(2);
							return;
						}
						// Identity 1 lists its own stations first, then stations shared with it.
						// Each device copies its station's city, name, id, type name and power,
						// and its type is marked "0" for own or "1" for shared. Devices without a
						// device number are dropped, so list indexes count only the kept ones.
						if(MyApplication.getIdentity() == 1){
							deviceList.clear();
							for (int i = 0; i < response.stationList.size(); i++) {//自己的
								for (int j = 0; j < response.stationList.get(i).deviceList.size(); j++) {
									response.stationList.get(i).deviceList.get(j).city_code = response.stationList.get(i).city_code;
								    response.stationList.get(i).deviceList.get(j).station_name = response.stationList.get(i).name;
								    response.stationList.get(i).deviceList.get(j).parentId = response.stationList.get(i).station_id;
								    response.stationList.get(i).deviceList.get(j).type_name = response.stationList.get(i).type_name;
								    response.stationList.get(i).deviceList.get(j).power = response.stationList.get(i).power;
								    response.stationList.get(i).deviceList.get(j).type = "0";
								    if(!TextUtils.isEmpty(response.stationList.get(i).deviceList.get(j).device_num)){
								    	deviceList.add(response.stationList.get(i).deviceList.get(j));
								    }
								}
							}
							
							for (int i = 0; i < response.stationListOfShare.size(); i++) {//分享的
								for (int j = 0; j < response.stationListOfShare.get(i).deviceShareList.size(); j++) {
									response.stationListOfShare.get(i).deviceShareList.get(j).city_code = response.stationListOfShare.get(i).city_code;
									response.stationListOfShare.get(i).deviceShareList.get(j).type = "1";
									response.stationListOfShare.get(i).deviceShareList.get(j).parentId = response.stationListOfShare.get(i).station_id;
									response.stationListOfShare.get(i).deviceShareList.get(j).station_name = response.stationListOfShare.get(i).name;
									response.stationListOfShare.get(i).deviceShareList.get(j).type_name = response.stationListOfShare.get(i).type_name;
									response.stationListOfShare.get(i).deviceShareList.get(j).power = response.stationListOfShare.get(i).power;
									if(!TextUtils.isEmpty(response.stationListOfShare.get(i).deviceShareList.get(j).device_num)){
								    	deviceList.add(response.stationListOfShare.get(i).deviceShareList.get(j));
								    }
								}
							}
							
							// Picks the device that matches the passed device number, or failing
							// that the first one whose is_Mon is "1". If nothing matches,
							// mPosition keeps its old value and getFragment(3) resets it to 0 when
							// it is out of range. For example, with 3 devices and an old mPosition
							// of 5, the first page is index 0.
							for (int i = 0; i < deviceList.size(); i++) {
								if(!TextUtils.isEmpty(device_num)){
									if(device_num.equals(deviceList.get(i).device_num)){
										mPosition = i;
										break;
									}
								}else{
									if("1".equals(deviceList.get(i).is_Mon)){
										mPosition = i;
										break;
									}
								}
							}
							// An empty list falls back to the demo device; otherwise the chosen
							// device is shown with tag 3, so no animation plays.
							if(deviceList.size() == 0){
								isDemo = "1";
								getFragment(3);
							}else{
								isDemo = "0";
								getFragment(3);
							}
						}else if(MyApplication.getIdentity() == 2){
							// Identity 2 lists devices grouped by provider user. Each device gets
							// type "2", the provider id as parentId and the user's real name as
							// user_name, and entries without a device number are skipped as above.
							deviceList.clear();
							for (int i = 0; i < response.providerUserList.size(); i++) {
								for (int j = 0; j < response.providerUserList.get(i).deviceList.size(); j++) {
									response.providerUserList.get(i).deviceList.get(j).city_code = response.providerUserList.get(i).city_code;
									response.providerUserList.get(i).deviceList.get(j).type = "2";
									response.providerUserList.get(i).deviceList.get(j).parentId = response.providerUserList.get(i).provider_id;
									response.providerUserList.get(i).deviceList.get(j).user_name = response.providerUserList.get(i).realname;
									response.providerUserList.get(i).deviceList.get(j).type_name = response.providerUserList.get(i).type_name;
									response.providerUserList.get(i).deviceList.get(j).power = response.providerUserList.get(i).power;
									if(!TextUtils.isEmpty(response.providerUserList.get(i).deviceList.get(j).device_num)){
								    	deviceList.add(response.providerUserList.get(i).deviceList.get(j));
								    }
								}
							}
							LogUtils.i("传过来的设备编号:"+device_num);
							for (int i = 0; i < deviceList.size(); i++) {
								if(!TextUtils.isEmpty(device_num)){
									if(device_num.equals(deviceList.get(i).device_num)){
										mPosition = i;
										LogUtils.i("默认的下标:"+mPosition);
										break;
									}
								}else{
									if("1".equals(deviceList.get(i).pro_uer_isMon)){
										mPosition = i;
										LogUtils.i("默认的下标:"+mPosition);
										break;
									}
								}
							}
							if(deviceList.size() == 0){
								isDemo = "1";
								getFragment(3);
							}else{
								isDemo = "0";
								getFragment(3);
							}
						}
					}

					@Override
					public void onError(String msg) {
						// A failed request shows the demo device rather than an empty screen.
						isDemo = "1";
						getFragment(3);
					}
				});
	}
	
	public void getFragment(int tag) {
		if("1".equals(isDemo)){//显示演示设备
			FragmentTransaction transaction = manager.beginTransaction();
			// On the first call both fragments are null and tagFragment is 0, so fragment_1 is
			// added with nothing to hide. fragment_1 therefore exists before the else branch ever
			// hides it.
			if(tagFragment == 0){
				if(fragment_1 == null){
					fragment_1 = new MonitorFragment();
				}
				if(!fragment_1.isAdded()){
					transaction.add(R.id.layout_main,fragment_1);
				}else{
					transaction.hide(fragment_0).show(fragment_1);
				}
				LogUtils.i("显示fragment_1");
				tagFragment = 1;
			}else{
				if(fragment_0 == null){
					fragment_0 = new MonitorFragment();
				}
				if(!fragment_0.isAdded()){
					transaction.hide(fragment_1).add(R.id.layout_main,fragment_0);
				}else{
					transaction.hide(fragment_1).show(fragment_0);
				}
				LogUtils.i("显示fragment_0");
				tagFragment = 0;
			}
			// The demo page always reads position 0, and getFragmentData takes the demo values
			// from preferences.
			mPosition = 0;
			transaction.commit();
		}else{
			// With no devices outside demo mode, no transaction is made and the current page
			// stays.
			if(deviceList.size()>0){
				FragmentTransaction transaction = manager.beginTransaction();
				if(tag == 0){//获取下一个页面
					// Tag 0 steps forward and tag 1 steps back, wrapping around. With 3 devices,
					// next from index 2 gives 3, which wraps to 0; previous from 0 gives -1, which
					// wraps to 2.
					mPosition++;
					if(mPosition>=deviceList.size()){
						mPosition = 0;
					}
				}else if(tag == 1){//获取上一个页面
					mPosition--;
					if(mPosition<0){
						mPosition = deviceList.size()-1;
					}
				}else if(tag == 2){//定位到指定设备
					// This loop has no break, so the last device with a matching number wins. If
					// none matches, mPosition is unchanged.
					for (int i = 0; i < deviceList.size(); i++) {
						if(deviceList.get(i).device_num.equals(device_num)){
						    mPosition = i;
						}
					}
				}else{
					if(mPosition<0||mPosition>=deviceList.size()){
						mPosition = 0;
					}
				}
				// Forward uses left_in/right_out, while back and locate share right_in/left_out.
				// Tag 3 sets no animation.
				if(tag == 0){//获取下一个页面动画
					LogUtils.i("获取下一个页面");
					transaction.setCustomAnimations(R.anim.left_in, R.anim.right_out);
				}else if(tag == 1){//获取上一个页面动画
					LogUtils.i("获取上一个页面");
					transaction.setCustomAnimations(R.anim.right_in, R.anim.left_out);
				}else if(tag == 2){//定位设备动画
					LogUtils.i("获取上一个页面");
					transaction.setCustomAnimations(R.anim.right_in, R.anim.left_out);
				}
				
				// Alternating fragments means each move creates or reshows the hidden instance.
				// That fragment then reads getFragmentData for the new mPosition while the other
				// is hidden.
				if(tagFragment == 0){
					if(fragment_1 == null){
						fragment_1 = new MonitorFragment();
					}
					if(!fragment_1.isAdded()){
						transaction.add(R.id.layout_main,fragment_1);
					}else{
						transaction.hide(fragment_0).show(fragment_1);
					}
					LogUtils.i("显示fragment_1");
					tagFragment = 1;
				}else{
					if(fragment_0 == null){
						fragment_0 = new MonitorFragment();
					}
					if(!fragment_0.isAdded()){
						transaction.hide(fragment_1).add(R.id.layout_main,fragment_0);
					}else{
						transaction.hide(fragment_1).show(fragment_0);
					}
					LogUtils.i("显示fragment_0");
					tagFragment = 0;
				}
				transaction.commit();
			}
		}
	}
	
	/**
	 * Builds the arguments for the device at mPosition, or for the demo device. It returns null
	 * when not in demo mode and mPosition is outside the list, for example when the list is empty.
	 * It also updates device_num and name, which the statistics action reads.
	 */
	public Bundle getFragmentData() {
		Bundle bundle = null;
		if("1".equals(isDemo)){
			bundle = new Bundle();
			// The demo device number and city come from shared preferences, not from deviceList.
			device_num = SharedPrefUtils.readString("demo_device");
			bundle.putString("device_num", device_num);
			bundle.putString("city_code", SharedPrefUtils.readString("default_city_code"));
			name = "演示设备";
			bundle.putString("name",name);
			bundle.putString("type","3");
		}else{
			if(mPosition >= 0 && mPosition < deviceList.size()){
				bundle = new Bundle();
				bundle.putString("device_id", deviceList.get(mPosition).device_id);
				device_num = deviceList.get(mPosition).device_num;
				bundle.putString("device_num", device_num);
				bundle.putString("parentId", deviceList.get(mPosition).parentId);
				bundle.putString("city_code", deviceList.get(mPosition).city_code);
				bundle.putString("power", deviceList.get(mPosition).power);
				bundle.putString("type", deviceList.get(mPosition).type);
				if(MyApplication.getIdentity() == 1){
					bundle.putString("isMon", deviceList.get(mPosition).user_isMon);
					// Without a binding id the device id is used instead. Identity 2 below passes
					// the id as it is, with no such fallback.
					if(!TextUtils.isEmpty(deviceList.get(mPosition).id)){
						bundle.putString("bindDeviceId", deviceList.get(mPosition).id);
					}else{//无绑定设备id时使用设备id
						bundle.putString("bindDeviceId", deviceList.get(mPosition).device_id);
					}
					bundle.putString("share_id", deviceList.get(mPosition).share_id);
					// Identity 1 always sends is_reviewed as "1". Only this branch sends share_id,
					// station name as name and user_isMon as isMon.
					bundle.putString("is_reviewed", "1");
					name = deviceList.get(mPosition).station_name;
					bundle.putString("name",name);
					bundle.putString("type_name",deviceList.get(mPosition).type_name);
				}else{
					bundle.putString("isMon", deviceList.get(mPosition).pro_uer_isMon);
					bundle.putString("bindDeviceId", deviceList.get(mPosition).id);
					name = deviceList.get(mPosition).user_name;
					bundle.putString("name",name);
					bundle.putString("type_name",deviceList.get(mPosition).type_name);
				}
			}
		}
		return bundle;
	}
	
	public int getDeviceListSize() {
		return deviceList.size();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.context.page = 0;
		// When the isAdd flag is set, the list is reloaded from the network, showing the device
		// asked for by onNewIntent (type 1) if any. The flag is cleared so the reload happens once
		// per change, and type is set to -1 so the jump below doesn't also run.
		if (MyApplication.context.isAdd) {//网络刷新数据
			if (type == 1) device_num = mDeviceNum;
			type = -1;
			MyApplication.context.isAdd = false;
			dataRequest(MyApplication.getId());
		}else{
			LogUtils.i("");
			// Without a reload, a device number brought by onNewIntent that differs from the one
			// on screen is located in the current list with an animated getFragment(2). isDemo is
			// forced to "0" so the located device is used rather than the demo branch.
			if(type == 1 && !mDeviceNum.equals(device_num)){
				type = -1;
				device_num = mDeviceNum;
				isDemo = "0";
				getFragment(2);
			}
		}
	}

	// 监听app是否双击退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// exitBy2Click runs on every back press, including one that only closes an open drawer.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
				drawerLayout.closeDrawers();
			}
			exitBy2Click();
		}
		return false;
	}
	private final int ERROR = 0;
	private final int COMPLETE = 1;
	private final int CANCLE = 2;
	/**
	 * The Handler is created with the activity on the thread that builds it, so the share results
	 * and their toasts are handled there whatever thread the share platform reports from.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ERROR:
				ToastUtils.showShort("分享失败");
				break;
			case COMPLETE:
				ToastUtils.showShort("分享成功");
				((Platform) msg.obj).removeAccount(true);
				break;
			case CANCLE:
				ToastUtils.showShort("取消分享");
				break;
			}
		};
	};
	/**
	 * Each share call gets a new instance. Its three callbacks only turn the outcome into one
	 * handler message.
	 */
	public class MyPlatformActionListener implements PlatformActionListener {
		public void onComplete(Platform plat, int action,
				HashMap<String, Object> res) {
			Message msg = handler.obtainMessage();
			msg.obj = plat;
			msg.what = COMPLETE;
			handler.sendMessage(msg);
		}

		public void onError(Platform plat, int action, Throwable t) {
			handler.sendEmptyMessage(ERROR);
		}

		public void onCancel(Platform plat, int action) {
			handler.sendEmptyMessage(CANCLE);
		}
	}
}
