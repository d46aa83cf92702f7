/*
 * Shows the details of one device: its name, total generated energy and monitoring state. It also
 * lists the users the device is shared with and lets the user add a contact as a share user,
 * remove one, start monitoring or unbind the device. setContentLayout reads the intent extras that
 * fix the device ids and the review and monitoring flags that every request uses. inits builds the
 * user list and the broadcast listeners. dealLogicAfterInits then sets visibility from is_reviewed
 * and isMon and fires dataRequest and userRequest. Adding a user goes through U_AddUserActivity
 * under REQUEST_CODE and comes back in onActivityResult. isUpdate, set once monitoring is enabled,
 * decides what back does.
 */
package com.brameria.hanergy.ui.my.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.bean.ConstactBean;
import com.brameria.hanergy.bean.DeviceUserBean;
import com.brameria.hanergy.callback.MyCallBack;
import com.brameria.hanergy.callback.StringCallBack_1;
import com.brameria.hanergy.dialog.DeviceTipDialog;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.dialog.UnbindDialog;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MonitorRequest;
import com.brameria.hanergy.net.request.MyRequest;
import com.brameria.hanergy.net.response.DeviceUserResponse;
import com.brameria.hanergy.net.response.DsviceDetilResponse;
import com.brameria.hanergy.net.response.UnbindReasonResponse;
import com.brameria.hanergy.receiver.CommonReceiver;
import com.brameria.hanergy.receiver.CommonReceiver.IReceiverListener;
import com.brameria.hanergy.ui.adapter.U_UserListAdapter;
import com.brameria.hanergy.ui.login.LoginActivity;
import com.brameria.hanergy.ui.monitor.MonitorActivity;
import com.brameria.hanergy.utils.LogUtils;
import com.brameria.hanergy.utils.NumberUtils;
import com.brameria.hanergy.utils.PicassoUtils;
import com.brameria.hanergy.utils.SharedPrefUtils;
import com.brameria.hanergy.utils.ToastUtils;
import com.brameria.hanergy.widget.ShowInfoView;
import com.brameria.hanergy.widget.ShowListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class U_MyDeviceDetailsActivity extends MyBaseActivity {
	@ViewInject(R.id.layout_info)
	private LinearLayout layout_info;
	@ViewInject(R.id.layout_deviceUser)
	private LinearLayout layout_deviceUser;
	@ViewInject(R.id.iv_station)
	private ImageView iv_station;
	@ViewInject(R.id.tv_deviceName)
	private TextView tv_deviceName;
	@ViewInject(R.id.tv_deviceDescribe)
	private TextView tv_deviceDescribe;
	@ViewInject(R.id.tv_power)
	private TextView tv_power;
	@ViewInject(R.id.iv_monitoring)
	private ImageView iv_monitoring;
	@ViewInject(R.id.tv_status)
	private TextView tv_status;
	@ViewInject(R.id.lv_user)
	private ShowListView lv_user;
	@ViewInject(R.id.layout_affiliation)
	private ShowInfoView layout_affiliation;
	@ViewInject(R.id.tv_addUser)
	private TextView tv_addUser;

	/**
	 * These values all come from the launching intent. dataRequest later overwrites bindDeviceId
	 * with the server's value, and menu refuses to unbind while it is empty.
	 */
	private String deviceId;
	private String deviceNum;
	private String isMon;
	private String bindDeviceId;
	private String parentId;
	private String is_reviewed;
	private U_UserListAdapter adapter;
	private List<DeviceUserBean> list;
	/**
	 * currentPage never changes from 1. Together with a page size of Integer.MAX_VALUE,
	 * userRequest fetches every share user in a single page.
	 */
	private int currentPage = 1;
	private String cityCode;
	/**
	 * When isUpdate is set, a type of 1 makes back open MonitorActivity, and any other value
	 * reports RESULT_OK instead. The type defaults to 0 when the extra is absent.
	 */
	private int type;
	/**
	 * Only a successful updateState sets this flag.
	 */
	private boolean isUpdate;
	public static final int REQUEST_CODE = 1001;

	@Override
	public void setContentLayout() {
		Intent intent = getIntent();
		deviceId = intent.getStringExtra("deviceId");
		deviceNum = intent.getStringExtra("deviceNum");
		isMon = intent.getStringExtra("isMon");
		bindDeviceId = intent.getStringExtra("bindDeviceId");
		parentId = intent.getStringExtra("parentId");
		is_reviewed = intent.getStringExtra("is_reviewed");
		type = intent.getIntExtra("type", 0);
		setContentView(R.layout.activity_my_device_details_u);
	}

	@Override
	public void inits() {
		list = new ArrayList<DeviceUserBean>();
		adapter = new U_UserListAdapter(U_MyDeviceDetailsActivity.this, list);
		lv_user.setAdapter(adapter);
		adapter.setOnCallBack(new U_UserListAdapter.OnCallBack() {
			@Override
			public void callback(int position) {
				// Deletes the share at the tapped row, using its share_id and the shared user's
				// mobile together with the current user's mobile. On success the whole list is
				// fetched again rather than the row being removed locally.
				MyRequest.deleteDeviceShareUser(
						new LoadingDialog(U_MyDeviceDetailsActivity.this.act),
						list.get(position).share_id, MyApplication.getMobile(),
						list.get(position).f_mobile, deviceNum, "1",
						new ErrorCallBack() {
							@Override
							public void onSuccess(String result) {
								ToastUtils.showShort("删除成功");
								userRequest();
							}
						});
			}
		});
		layout_info.setOnClickListener(this);
		iv_monitoring.setOnClickListener(this);
		// A pending review ("0") hides the owner row. Otherwise the row shows the user info phone,
		// falling back to the stored "account_u" value when the info or its phone is missing.
		if ("0".equals(is_reviewed)) {
			layout_affiliation.setVisibility(View.GONE);
		} else {
			if (MyApplication.getUserInfo() != null
					&& MyApplication.getUserInfo().phone != null) {
				layout_affiliation.setContent(MyApplication.getUserInfo().phone);
			} else {
				layout_affiliation.setContent(SharedPrefUtils
						.readString("account_u"));
			}
		}
		CommonReceiver.getInstance().registerMyReceiver(this);
		CommonReceiver.getInstance().setIReceiverListener(
				new IReceiverListener() {
					@Override
					public void doAfterReceived(Intent intent) {
						// A WHICH_2 broadcast whose extras carry type "2" reloads the device
						// detail.
						Bundle bundle = intent.getExtras();
						if (bundle != null) {
							String type = bundle.getString("type");
							if ("2".equals(type)) {
								dataRequest();
							}
						}
					}
				}, CommonReceiver.WHICH_2);
		CommonReceiver.getInstance().setIReceiverListener(
				new IReceiverListener() {
					@Override
					public void doAfterReceived(Intent intent) {
						// A WHICH_4 broadcast shows a notice that the account was removed.
						// Confirming it opens the login screen and closes this one.
						new DeviceTipDialog(
								U_MyDeviceDetailsActivity.this.act, "您的账号已被删除,请重新登录",
								new MyCallBack() {
									@Override
									public void onCommit() {
										mScreenManager.skip(
												U_MyDeviceDetailsActivity.this.act,
												LoginActivity.class);
										U_MyDeviceDetailsActivity.this.finish();
									}
								}).show();
					}
				}, CommonReceiver.WHICH_4);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.layout_info:
			// While review is pending, tapping the info block only shows a tip. Otherwise it opens
			// MonitorActivity with the device number and type 1, then finishes this screen.
			if ("0".equals(is_reviewed)) {
				new DeviceTipDialog(act, "后台审核中,无法监控！", new MyCallBack() {
					@Override
					public void onCommit() {
					}
				}).show();
			} else {
				Intent intent = new Intent(this, MonitorActivity.class);
				intent.putExtra("deviceNum", deviceNum);
				intent.putExtra("type", 1);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.iv_monitoring:
			// isMon is set to "1" before the request, so a later dataRequest sends the monitored
			// state. The icon and status swap only happen on success inside updateState.
			isMon = "1";
			updateState();
			break;
		case R.id.tv_addUser:
			// The permission is checked against the app's package name. If it is not granted, the
			// user only sees a toast and the picker is not opened.
			boolean permission = (PackageManager.PERMISSION_GRANTED == getPackageManager()
					.checkPermission(Manifest.permission.READ_CONTACTS,
							"com.brameria.hanergy"));
			if (permission) {
				mScreenManager.skipForResult(act, U_AddUserActivity.class,
						REQUEST_CODE);
			} else {
				ToastUtils.showShort(" 无权访问通讯录！");
			}
			break;
		}
	}

	@Override
	public void dealLogicAfterInits() {
		LogUtils.i("is_reviewed:" + is_reviewed);
		LogUtils.i("isMon:" + isMon);
		tv_deviceName.setText(deviceNum);
		// The "~" placeholder stays until dataRequest's response replaces it.
		tv_power.setText(Html.fromHtml("累计发电<font color='#ff0000'>~</font>度"));
		// Precedence matters here. A pending review hides status, power and users whatever isMon
		// holds. Otherwise "0" offers the start-monitoring icon, "1" shows the status, and any
		// other value only hides the icon.
		if ("0".equals(is_reviewed)) {
			tv_status.setVisibility(View.GONE);
			tv_power.setVisibility(View.GONE);
			layout_deviceUser.setVisibility(View.GONE);
		} else if ("0".equals(isMon)) {
			iv_monitoring.setVisibility(View.VISIBLE);
			tv_status.setVisibility(View.GONE);
		} else if ("1".equals(isMon)) {
			iv_monitoring.setVisibility(View.GONE);
			tv_status.setVisibility(View.VISIBLE);
		} else {
			iv_monitoring.setVisibility(View.GONE);
		}
		// An image is loaded only when a stored device image filename exists; otherwise the
		// layout's default image stays.
		if (!TextUtils.isEmpty(SharedPrefUtils.readString("device_img"))) {
			PicassoUtils.load("https://203.0.113.10:8032/web/common/getFile.do?filename="
					+ SharedPrefUtils.readString("device_img"), iv_station,
					R.mipmap.icon_station_default_2);
		}
		tv_addUser.setOnClickListener(this);
		dataRequest();
		userRequest();
		CommonReceiver.getInstance().registerMyReceiver(act);
		CommonReceiver.getInstance().setIReceiverListener(
				new IReceiverListener() {
					@Override
					public void doAfterReceived(Intent intent) {
						// This listener reads "stasus" from the "bundle" extra, and a value of "0"
						// reloads the share list.
						String status = intent.getBundleExtra("bundle").getString(
								"stasus");
						if ("0".equals(status)) {
							userRequest();
						}
					}
				}, CommonReceiver.WHICH_2);
	}

	public void dataRequest() {
		MyRequest.getDsviceDetil(new LoadingDialog(act), deviceNum, isMon,
				bindDeviceId, deviceId, parentId, new ErrorCallBack() {
					@Override
					public void onSuccess(String result) {
						DsviceDetilResponse response = JsonHelper.jsonToObject(
								result, DsviceDetilResponse.class);
						tv_deviceDescribe.setText(response.deviceDetil.deviceAcount);
						// A negative amount shows "~"; for example, "-1" parses to -1.0, which is
						// below 0. Any other amount is passed through keepPrecision with 0
						// decimals.
						if (Double.valueOf(response.deviceDetil.amount) < 0) {
							tv_power.setText(Html
									.fromHtml("累计发电<font color='#ff0000'>~</font>度"));
						} else {
							tv_power.setText(Html
									.fromHtml("累计发电<font color='#ff0000'>"
											+ NumberUtils
													.keepPrecision(
															response.deviceDetil.amount,
															0) + "</font>度"));
						}
						// Keeping the server's bindDeviceId lets menu unbind with the current
						// value.
						bindDeviceId = response.bindDeviceId;
					}
				});
	}

	public void userRequest() {
		MyRequest.getDsviceShareList(null, MyApplication.getUid(), deviceId,
				currentPage, Integer.MAX_VALUE, new ErrorCallBack() {
					@Override
					public void onSuccess(String result) {
						DeviceUserResponse response = JsonHelper.jsonToObject(
								result, DeviceUserResponse.class);
						// Clearing and then adding replaces every row while keeping the list
						// object the adapter holds.
						list.clear();
						list.addAll(response.pageModel.dataList);
						adapter.notifyDataSetChanged();
					}
				});
	}

	@OnClick(R.id.tv_back)
	public void back(View v) {
		// Without a successful monitoring update, the screen just finishes with no result set.
		if (isUpdate) {
			if (type == 1) {
				mScreenManager.skip(act, MonitorActivity.class);
			} else {
				setResult(RESULT_OK);
			}
		}
		finish();
	}

	@OnClick(R.id.tv_menu)
	public void menu(View v) {
		// The flow runs in order: fetch the unbind reasons, show them in a dialog, then send the
		// chosen reason string to deleteDevice. On success it closes MonitorActivity, returns
		// RESULT_OK and finishes this screen.
		if (!TextUtils.isEmpty(bindDeviceId)) {
			MyRequest.getReason(null, new ErrorCallBack() {
				@Override
				public void onSuccess(String result) {
					final UnbindReasonResponse response = JsonHelper
							.jsonToObject(result, UnbindReasonResponse.class);
					new UnbindDialog(U_MyDeviceDetailsActivity.this.act,
							response.reasonList, new StringCallBack_1() {
								@Override
								public void onCommit(String result) {
									MyRequest.deleteDevice(
											new LoadingDialog(
													U_MyDeviceDetailsActivity.this.act),
											MyApplication.getUid(), "1",
											deviceId, bindDeviceId, result,
											new ErrorCallBack() {
												@Override
												public void onSuccess(
														String result) {
													mScreenManager
															.finishActivityByClass(MonitorActivity.class);
													setResult(RESULT_OK);
													finish();
												}
											});
								}
							}).show();
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			if (data != null) {
				ConstactBean bean = (ConstactBean) data
						.getSerializableExtra("bean");
				if (bean != null) {
					// The picked number has its dashes and spaces stripped before sending; for
					// example, "12-34 56" becomes "123456".
					String phoneNumber = bean.phoneNumber.replaceAll("-", "")
							.replace(" ", "");
					MyRequest.addDeviceShareUser(
							new LoadingDialog(act),
							MyApplication.getUid(), MyApplication.getMobile(),
							parentId, deviceId, deviceNum, phoneNumber,
							bean.name, new ErrorCallBack() {
								@Override
								public void onSuccess(String result) {
									ToastUtils.showShort("添加成功");
									userRequest();
								}
							});
				}
			}
		}
	}

	public void updateState() {
		// Sends flag 1 with this deviceId. On success it sets isUpdate, swaps the icon for the
		// status text and sets the application-wide isAdd flag.
		MonitorRequest.getDsviceWithStationOrUser(new LoadingDialog(act),
				MyApplication.getIdentity(), MyApplication.getId(),
				MyApplication.getMobile(), 1, deviceId, new ErrorCallBack() {
					@Override
					public void onSuccess(String result) {
						isUpdate = true;
						iv_monitoring.setVisibility(View.GONE);
						tv_status.setVisibility(View.VISIBLE);
						MyApplication.context.isAdd = true;
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The hardware back key repeats the tv_back logic.
			if (isUpdate) {
				if (type == 1) {
					mScreenManager.skip(act, MonitorActivity.class);
				} else {
					setResult(RESULT_OK);
				}
			}
			finish();
			break;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered before super.onDestroy, undoing the registrations made in
		// inits and dealLogicAfterInits.
		CommonReceiver.getInstance().unRegisterMyReceiver(act);
		super.onDestroy();
	}
}
