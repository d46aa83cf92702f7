/*
 * Shows details of a device another user shared with the signed-in user. Intent extras are read
 * into fields in setContentLayout; the later init steps and requests use those fields. The detail
 * request fills in the description and total generation, and replaces bindDeviceId with the
 * response's value. Tapping the info block opens the monitor screen for this device and closes
 * this one. The right title-bar button deletes the share, and a broadcast with stasus "1" also
 * closes the screen. Both set RESULT_OK, which the share list handles by closing itself.
 */
package com.brameria.hanergy.ui.my.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MyRequest;
import com.brameria.hanergy.net.response.DsviceDetilResponse;
import com.brameria.hanergy.receiver.CommonReceiver;
import com.brameria.hanergy.ui.monitor.MonitorActivity;
import com.brameria.hanergy.utils.NumberUtils;
import com.brameria.hanergy.utils.PicassoUtils;
import com.brameria.hanergy.utils.SharedPrefUtils;
import com.brameria.hanergy.utils.ToastUtils;
import com.brameria.hanergy.widget.ShowInfoView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 被分享的设备详情页(个人版)
 */
public class U_ShareDeviceDetailsActivity extends MyBaseActivity {
	@ViewInject(R.id.tv_status)
	private TextView tv_status;
	@ViewInject(R.id.tv_deviceDescribe)
	private TextView tv_deviceDescribe;
	@ViewInject(R.id.layout_info)
	private LinearLayout layout_info;
	@ViewInject(R.id.tv_deviceName)
	private TextView tv_deviceName;
	@ViewInject(R.id.iv_station)
	private ImageView iv_station;
	@ViewInject(R.id.tv_power)
	private TextView tv_power;
	@ViewInject(R.id.layout_deviceUser)
	private ShowInfoView layout_deviceUser;

	@Override
	public void setContentLayout() {
		Intent intent = getIntent();
		// When launched from the share list, "bindDeviceId" and "share_id" both carry the row's
		// share id, and "mobile" is the row's mobile.
		deviceId = intent.getStringExtra("deviceId");
		deviceNum = intent.getStringExtra("deviceNum");
		bindDeviceId = intent.getStringExtra("bindDeviceId");
		parentId = intent.getStringExtra("parentId");
		mobile = intent.getStringExtra("mobile");
		share_id = intent.getStringExtra("share_id");
		setContentView(R.layout.activity_share_device_details_u);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.layout_info:
				// Existing MonitorActivity instances are closed through the screen manager before
				// a new one is started with this deviceNum and type 1.
				mScreenManager.finishActivityByClass(MonitorActivity.class);
				Intent itMonitor = new Intent(act, MonitorActivity.class);
				itMonitor.putExtra("deviceNum", deviceNum);
				itMonitor.putExtra("type", 1);
				startActivity(itMonitor);
				finish();
				break;
		}
	}

	/**
	 * Filled from intent extras in setContentLayout. bindDeviceId is later replaced by the detail
	 * response.
	 */
	private String deviceNum;
	private String bindDeviceId;
	private String deviceId;
	private String cityCode;
	private String parentId;
	private String mobile;
	private String share_id;

	@Override
	public void inits() {
		layout_info.setOnClickListener(this);
		
		// Puts the row's mobile into the device user row.
		layout_deviceUser.setContent(mobile);
		
		// 设备照片
		if(!TextUtils.isEmpty(SharedPrefUtils.readString("device_img"))){
			String imgName = SharedPrefUtils.readString("device_img");
			PicassoUtils.load("https://203.0.113.10:8032/app-web/common/getFile.do?filename=" + imgName, iv_station, R.mipmap.icon_station_default_2);
		}
	}

	@Override
	public void dealLogicAfterInits() {
		// 设备编号
		tv_deviceName.setText(deviceNum);

		// Shows "~" as a placeholder until the detail request returns.
		tv_power.setText(Html.fromHtml("累计发电<font color='#ff0000'>~</font>度"));

		// 隐藏状态
		tv_status.setVisibility(View.GONE);

		// 广播接收设备消除
		CommonReceiver.getInstance().registerMyReceiver(act);
		CommonReceiver.getInstance().setIReceiverListener(new CommonReceiver.IReceiverListener() {
			@Override
			public void doAfterReceived(Intent intent) {
				// Reads stasus from a nested "bundle" extra, not from the top-level extras that
				// the own-device list reads.
				Bundle b = intent.getBundleExtra("bundle");
				String stasus = b.getString("stasus");
				// 设备已被消除
				if ("1".equals(stasus)) {
					// 消除了该设备的监控分享设置
					ToastUtils.showShort("设备分享者以及删除了给您的分享");
					setResult(RESULT_OK);
					finish();
				}
			}
		}, CommonReceiver.WHICH_2);

		dataRequest();
	}

	/**
	 * 网络请求获取 设备详情
	 */
	public void dataRequest() {
		// Only this request shows a LoadingDialog. The "0" is passed through unchanged.
		MyRequest.getDsviceDetil(new LoadingDialog(act), deviceNum, "0", bindDeviceId, deviceId, parentId,
				new ErrorCallBack() {
					@Override
					public void onSuccess(String responseStr) {
						DsviceDetilResponse detilResponse = JsonHelper.jsonToObject(responseStr,
								DsviceDetilResponse.class);
						// 设备描述
						tv_deviceDescribe.setText(detilResponse.deviceDetil.deviceAcount);
						// 发电量小于0时只显示~，否则显示累计发电量
						if (Double.valueOf(detilResponse.deviceDetil.amount) < 0) {
							tv_power.setText(Html.fromHtml("累计发电<font color='#ff0000'>~</font>度"));
						} else {
							// The amount is formatted with keepPrecision and 0 as the precision
							// argument.
							tv_power.setText(Html.fromHtml("累计发电<font color='#ff0000'>"
									+ NumberUtils.keepPrecision(detilResponse.deviceDetil.amount, 0) + "</font>度"));
						}
						// Later code sees the bind id returned by the server rather than the one
						// from the intent.
						bindDeviceId = detilResponse.bindDeviceId;
					}
				});
	}

	@OnClick(R.id.titlebar_left)
	public void back(View v) {
		mScreenManager.popActivity(this);
	}

	/**
	 * 删除监控分享信息
	 */
	@OnClick(R.id.titlebar_right)
	public void menu(View v) {
		// Sends the share id, the signed-in user's mobile, the row's mobile, the device number and
		// "2". Success returns RESULT_OK, which makes the share list finish too.
		MyRequest.deleteDeviceShareUser(new LoadingDialog(act), share_id, MyApplication.getMobile(), mobile, deviceNum, "2", 
				new ErrorCallBack() {
					@Override
					public void onSuccess(String responseStr) {
						ToastUtils.showShort("删除成功");
						setResult(RESULT_OK);
						finish();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销广播
		CommonReceiver.getInstance().unRegisterMyReceiver(act);
	}
}
