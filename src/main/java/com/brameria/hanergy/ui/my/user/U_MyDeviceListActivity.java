/*
 * Shows the signed-in user's own bound devices for one station in a paged list with
 * pull-to-refresh. The station id from the launching intent goes into every page request.
 * currentPage is state shared by all paths: refresh, a type "2" broadcast and returns from child
 * screens reset it to 1, load-more raises it, and the request callback lowers it again on a failed
 * later page. Tapping a row opens the device details screen. The title-bar menu starts manual add
 * or scan, and a successful add or unbind reloads from page 1. The broadcast receiver is
 * registered in inits and unregistered in onDestroy.
 */
package com.brameria.hanergy.ui.my.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.bean.DeviceBean;
import com.brameria.hanergy.callback.MyCallBack;
import com.brameria.hanergy.callback.StringCallBack_1;
import com.brameria.hanergy.contant.Constants;
import com.brameria.hanergy.dialog.AddDeviceDialog;
import com.brameria.hanergy.dialog.DeviceTipDialog;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MyRequest;
import com.brameria.hanergy.net.response.DeviceListResponse;
import com.brameria.hanergy.receiver.CommonReceiver;
import com.brameria.hanergy.ui.adapter.U_DeviceListAdapter;
import com.brameria.hanergy.ui.my.AddDeviceActivity;
import com.brameria.hanergy.ui.my.ScanningActivity;
import com.brameria.hanergy.utils.LogUtils;
import com.brameria.hanergy.utils.SharedPrefUtils;
import com.brameria.hanergy.widget.xlistview.XListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 我绑定的设备列表页(个人)
 */
public class U_MyDeviceListActivity extends MyBaseActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.lv_device)
	private XListView lv_device;
	@ViewInject(R.id.titlebar_right)
	private RelativeLayout titlebar_right;

	private U_DeviceListAdapter adapter;
	/**
	 * The same list instance is given to the adapter, so every change to it is followed by
	 * notifyDataSetChanged.
	 */
	private List<DeviceBean> list;
	/**
	 * 1-based page number of the next request.
	 */
	private int currentPage = 1;
	private String type;
	private String stationId;

	/**
	 * These codes tell onActivityResult which child screen returned: manual add, scan, or device
	 * details.
	 */
	private final static int REQUEST_CODE_1 = 1001;
	private final static int REQUEST_CODE_2 = 1002;
	private final static int REQUEST_CODE_3 = 1003;

	@Override
	public void setContentLayout() {
		// stationId is sent unchanged in every page request and passed to child screens as
		// "parentId".
		stationId = getIntent().getStringExtra("stationId");
		setContentView(R.layout.activity_devicelist_u);
	}

	@Override
	public void onClickEvent(View view) {
	}

	@Override
	public void inits() {
		lv_device.setPullRefreshEnable(true);
		// Load-more starts off and is turned on only by a response that reports further pages.
		lv_device.setPullLoadEnable(false);
		lv_device.setXListViewListener(this);

		list = new ArrayList<DeviceBean>();
		adapter = new U_DeviceListAdapter(this, list);
		lv_device.setAdapter(adapter);

		// 接收广播，type为2时刷新列表
		CommonReceiver.getInstance().registerMyReceiver(this);
		// The listener id WHICH_2 is also used by the share list and share details screens; a type
		// "2" broadcast reloads from page 1.
		CommonReceiver.getInstance().setIReceiverListener(new CommonReceiver.IReceiverListener() {
			@Override
			public void doAfterReceived(Intent intent) {
				Bundle b = intent.getExtras();
				if (b != null) {
					String type = b.getString("type");
					if ("2".equals(type)) {
						currentPage = 1;
						dataRequest(null);
					}
				}
			}
		}, CommonReceiver.WHICH_2);
	}

	@Override
	public void dealLogicAfterInits() {
		lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions are offset by one from list indexes, so position 1 reads list
				// element 0.
				Intent it_details = new Intent(act, U_MyDeviceDetailsActivity.class);
				// 此参数标记监控分享设置
				it_details.putExtra("isMon", list.get(position - 1).user_isMon);
				it_details.putExtra("deviceNum", list.get(position - 1).device_num);
				it_details.putExtra("bindDeviceId", list.get(position - 1).id);
				it_details.putExtra("parentId", stationId);
				it_details.putExtra("deviceId", list.get(position - 1).device_id);
				// 绑定状态是否已审核
				it_details.putExtra("is_reviewed", list.get(position - 1).is_reviewed);
				// REQUEST_CODE_3 lets a RESULT_OK from the details screen reload this list.
				startActivityForResult(it_details, REQUEST_CODE_3);
			}
		});
		// Only this first load passes a LoadingDialog; refresh, load-more and reloads pass null.
		dataRequest(new LoadingDialog(this));
	}

	/**
	 * 网络请求获取 我绑定的设备列表(个人)
	 */
	public void dataRequest(LoadingDialog loadingDialog) {
	    // status is "1" here, while the shared-device list sends "2" through the same request.
	    final String phone, status = "1";
	    // Falls back to the stored "account_u" value when the user info or its phone is null.
	    if (MyApplication.getUserInfo() != null && MyApplication.getUserInfo().phone != null) {
	        phone = MyApplication.getUserInfo().phone;
	    } else {
	        phone = SharedPrefUtils.readString("account_u");
	    }
	    MyRequest.getDsviceListOfUser(loadingDialog, MyApplication.getUid(), stationId, phone, status, currentPage, 
	    		Constants.PAGESIZE, new ErrorCallBack() {
				@Override
				public void onSuccess(String responseStr) {
					DeviceListResponse listResponse = JsonHelper.jsonToObject(responseStr, DeviceListResponse.class);
					lv_device.stop();
					// The list is cleared only when the server reports page 1, so later pages
					// append. For example, a page-2 response adds its rows after the page-1 rows.
					if(listResponse.pageModel.currentPage == 1){
						list.clear();
					}
					list.addAll(listResponse.pageModel.dataList);
					
					// For example, currentPage 3 with totalPage 3 turns load-more off, and 2 of 3
					// keeps it on.
					if (listResponse.pageModel.currentPage >= listResponse.pageModel.totalPage) {
						lv_device.setPullLoadEnable(false);
					}else{
						lv_device.setPullLoadEnable(true);
					}
					adapter.notifyDataSetChanged();
				}

				@Override
				public void onError(String msg) {
					super.onError(msg);
					// stop() ends the pull indicator on failure as well as on success.
					lv_device.stop();
					// 加载失败时页码退回，下次上拉重新请求这一页
					if (currentPage > 1) {
						currentPage--;
					}
				}
			});
	}

	@OnClick(R.id.titlebar_left)
	public void back(View v) {
		mScreenManager.popActivity(this);
	}

	@OnClick(R.id.titlebar_right)
	public void menu(View v) {
		// The dialog is stretched to the full screen width and anchored at the bottom with the
		// dialog_style animation.
		AddDeviceDialog addDeviceDialog = new AddDeviceDialog(act);
		WindowManager manager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = addDeviceDialog.getWindow().getAttributes();
		layoutParams.width = display.getWidth();
		addDeviceDialog.getWindow().setAttributes(layoutParams);
		Window window = addDeviceDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_style);
		addDeviceDialog.show();

		// Only "1" and "2" start a child screen. Any other commit value does nothing.
		addDeviceDialog.setOnCallBack(new StringCallBack_1() {
			@Override
			public void onCommit(String commit) {
				// 手动添加
				if ("1".equals(commit)) {
					Intent it = new Intent(U_MyDeviceListActivity.this, AddDeviceActivity.class);
					it.putExtra("sort", "1");
					it.putExtra("parentId", stationId);
					startActivityForResult(it, REQUEST_CODE_1);
				}
				// 扫一扫
				else if ("2".equals(commit)) {
					Intent it = new Intent(U_MyDeviceListActivity.this, ScanningActivity.class);
					it.putExtra("sort", "1");
					it.putExtra("parentId", stationId);
					startActivityForResult(it, REQUEST_CODE_2);
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		dataRequest(null);
	}

	@Override
	public void onLoadMore() {
		// Raised before the request; onError lowers it again if this page fails.
		currentPage++;
		dataRequest(null);
	}
	
	// 处理从子页面返回的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.i("回传数据");
		// 从手动添加设备页面返回的数据
		if (requestCode == REQUEST_CODE_1 && resultCode == Activity.RESULT_OK) {
			LogUtils.i("手动添加设备成功");
			DeviceTipDialog tipDialog = new DeviceTipDialog(U_MyDeviceListActivity.this, new MyCallBack() {
				@Override
				public void onCommit() {
					currentPage = 1;
					dataRequest(null);
				}
			});
			tipDialog.show();
		}
		// 从扫一扫添加设备页面返回的数据
		else if (REQUEST_CODE_2 == requestCode && resultCode == Activity.RESULT_OK) {
			LogUtils.i("扫一扫添加设备成功");
			DeviceTipDialog tipDialog = new DeviceTipDialog(U_MyDeviceListActivity.this, new MyCallBack() {
				@Override
				public void onCommit() {
					currentPage = 1;
					dataRequest(null);
				}
			});
			tipDialog.show();
		}
		// 解除绑定刷新本页面
		else if (REQUEST_CODE_3 == requestCode && resultCode == Activity.RESULT_OK) {
			currentPage = 1;
			dataRequest(null);
			LogUtils.i("解除绑定刷新");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销接收数据广播
		CommonReceiver.getInstance().unRegisterMyReceiver(this);
	}
}
