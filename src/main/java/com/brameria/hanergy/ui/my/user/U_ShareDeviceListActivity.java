/*
 * Lists devices other users have shared with the signed-in user at one station, as a paged list
 * with pull-to-refresh. It reuses the own-device layout and list request but sends status "2" and
 * hides the add menu. currentPage is handled as in the own-device list: reset on refresh, raised
 * on load-more, and lowered when a later page fails. Tapping a row opens the shared-device details
 * screen. When that screen finishes with RESULT_OK, this list finishes with RESULT_OK instead of
 * reloading. A broadcast whose bundle carries stasus "1" also closes it.
 */
package com.brameria.hanergy.ui.my.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.bean.DeviceBean;
import com.brameria.hanergy.contant.Constants;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MyRequest;
import com.brameria.hanergy.net.response.DeviceListResponse;
import com.brameria.hanergy.receiver.CommonReceiver;
import com.brameria.hanergy.ui.adapter.U_ShareDeviceListAdapter;
import com.brameria.hanergy.utils.LogUtils;
import com.brameria.hanergy.utils.SharedPrefUtils;
import com.brameria.hanergy.utils.ToastUtils;
import com.brameria.hanergy.widget.xlistview.XListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 被分享的设备列表页(个人版)
 */
public class U_ShareDeviceListActivity extends MyBaseActivity implements XListView.IXListViewListener {
    @ViewInject(R.id.lv_device)
    private XListView lv_device;
    @ViewInject(R.id.titlebar_right)
    private RelativeLayout titlebar_right;

    private U_ShareDeviceListAdapter adapter;
    private List<DeviceBean> list;
    /**
     * 1-based page number of the next request. A value of 1 makes the callback clear the list.
     */
    private int currentPage = 1;
    private String type;
    private String stationId;

    /**
     * A single request code is enough, because the details screen is the only child started for a
     * result.
     */
    private final static int REQUEST_CODE = 1001;

    @Override
    public void setContentLayout() {
        stationId = getIntent().getStringExtra("stationId");
        setContentView(R.layout.activity_devicelist_u);
    }

    @Override
    public void onClickEvent(View view) {
    }

    @Override
    public void inits() {
        lv_device.setPullRefreshEnable(true);
        // Load-more stays off until a response reports more pages.
        lv_device.setPullLoadEnable(false);
        lv_device.setXListViewListener(this);

        // 他人已连接的设备
        list = new ArrayList<DeviceBean>();
        adapter = new U_ShareDeviceListAdapter(this, list);
        lv_device.setAdapter(adapter);
        // 隐藏菜单
        titlebar_right.setVisibility(View.GONE);
    }

    @Override
    public void dealLogicAfterInits() {
        lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// 被分享的设备详情页
                Intent it_details = new Intent(act, U_ShareDeviceDetailsActivity.class);
                // 此参数标记监控分享设置
                it_details.putExtra("isMon", list.get(position - 1).user_isMon);
                // Row positions are offset by one from list indexes, so position 1 maps to list
                // element 0.
                it_details.putExtra("deviceNum", list.get(position - 1).device_num);
                it_details.putExtra("bindDeviceId", list.get(position - 1).share_id); // 此id是分享id,非绑定id
                it_details.putExtra("parentId", stationId);
                it_details.putExtra("deviceId", list.get(position - 1).device_id);
                // The row's mobile is shown in the details screen and sent when that screen
                // deletes the share.
                it_details.putExtra("mobile", list.get(position - 1).mobile);
                it_details.putExtra("share_id", list.get(position - 1).share_id);
                startActivityForResult(it_details, REQUEST_CODE);
            }
        });

        // The first load shows a LoadingDialog and is started before the broadcast listener is
        // registered.
        dataRequest(new LoadingDialog(this));
          
        // 广播接收设备消除
        CommonReceiver.getInstance().registerMyReceiver(act);
        // The listener shares id WHICH_2 with the other device screens. The broadcast must carry a
        // "bundle" extra; stasus "1" closes this list with RESULT_OK.
        CommonReceiver.getInstance().setIReceiverListener(new CommonReceiver.IReceiverListener() {
            @Override
            public void doAfterReceived(Intent intent) {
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
    }

    /**
     * 网络请求获取 他人已连接的设备
     */
    public void dataRequest(LoadingDialog loadingDialog) {
        // status "2" is what separates this request from the own-device list's status "1".
        final String phone, status = "2";
        if (MyApplication.getUserInfo() != null && MyApplication.getUserInfo().phone != null) {
            // Falls back to the stored "account_u" value when the user info or its phone is null.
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
						// Clearing only on page 1 lets later pages append. For example, a page-2
						// response keeps the page-1 rows.
						if(listResponse.pageModel.currentPage == 1){
							list.clear();
						}
						list.addAll(listResponse.pageModel.dataList);
						
						// Load-more stays on until the returned page reaches the total page count.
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
						// Ends the pull indicator on failure as well as on success.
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

    @Override
    public void onRefresh() {
        currentPage = 1;
        dataRequest(null);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request and lowered again in onError if the request fails.
        currentPage++;
        dataRequest(null);
    }

    // 处理从子页面返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK from details, this list passes RESULT_OK on to its own caller and closes.
        // Other results leave the list open without reloading.
        super.onActivityResult(requestCode, resultCode, data);
        // 分享的设备已删除
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            LogUtils.i("分享的设备已删除，关闭此页面");
            setResult(RESULT_OK);
            this.finish();
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration made in dealLogicAfterInits.
		CommonReceiver.getInstance().unRegisterMyReceiver(act);
	}
}
