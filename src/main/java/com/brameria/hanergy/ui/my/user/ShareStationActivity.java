/*
 * Shows the list of shared stations as a paged list. It uses the same station-list request as the
 * own-station list, with "2" in place of "1", and shares the same page bookkeeping. The list
 * reloads from page 1 when a broadcast arrives with status "1" or "0", and when the device list
 * returns RESULT_OK. The broadcast receiver is registered in dealLogicAfterInits and unregistered
 * in onDestroy.
 */
package com.brameria.hanergy.ui.my.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.bean.StationBean;
import com.brameria.hanergy.contant.Constants;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MyRequest;
import com.brameria.hanergy.net.response.StationListResponse;
import com.brameria.hanergy.receiver.CommonReceiver;
import com.brameria.hanergy.ui.adapter.ShareStationAdapter;
import com.brameria.hanergy.utils.LogUtils;
import com.brameria.hanergy.utils.SharedPrefUtils;
import com.brameria.hanergy.widget.xlistview.XListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享页面
 */
public class ShareStationActivity extends MyBaseActivity implements XListView.IXListViewListener{
	
	/**
	 * Request code for U_ShareDeviceListActivity; only a RESULT_OK return under it triggers a
	 * reload.
	 */
	private static final int REQUEST_CODE=10035;
	
	@ViewInject(R.id.lv_station)
	private XListView lv_station;
	
	private ShareStationAdapter adapter;
	
	private List<StationBean> list;
	
	private int currentPage=1;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_share_station);
	}

	@Override
	public void inits() {
		// Pull to refresh is off, so reloads come from broadcasts and returns. Load more is
		// switched per response.
		lv_station.setPullRefreshEnable(false);
		lv_station.setPullLoadEnable(false);
		lv_station.setXListViewListener(this);
		
		list=new ArrayList<StationBean>();
		adapter=new ShareStationAdapter(this, list);
		lv_station.setAdapter(adapter);
	}

	@Override
	public void dealLogicAfterInits() {
		lv_station.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent=new Intent(act, U_ShareDeviceListActivity.class);
				// Offset by one for the list header row. The device list is opened for a result so
				// that its RESULT_OK can refresh this page.
				intent.putExtra("stationId", list.get(position-1).station_id);
				startActivityForResult(intent, REQUEST_CODE);
			}
		});
		dataRequest(new LoadingDialog(act));
		// Registers the shared receiver singleton with this activity and listens on WHICH_2;
		// onDestroy unregisters it.
		CommonReceiver.getInstance().registerMyReceiver(act);
		CommonReceiver.getInstance().setIReceiverListener(new CommonReceiver.IReceiverListener() {
			@Override
			public void doAfterReceived(Intent onReceiveIntent) {
				Bundle bundle= onReceiveIntent.getBundleExtra("bundle");
				// The status is read under the key "stasus". Only the values "1" and "0" reset to
				// page 1 and reload without a loading dialog.
				if("1".equals(bundle.getString("stasus"))||"0".equals(bundle.getString("stasus"))){
				//收到状态为1或0的广播时重新加载列表
					currentPage=1;
					dataRequest(null);
				}
			}
		}, CommonReceiver.WHICH_2);
	}

	@Override
	public void onClickEvent(View v) {
		
	}
	
	public void dataRequest(LoadingDialog loadingDialog){
		// The phone comes from the cached user info when present, otherwise from shared
		// preferences "account_u". The uid always comes from MyApplication.getUid().
		String phone=MyApplication.getUserInfo()!=null&&MyApplication.getUserInfo().phone!=null?MyApplication.getUserInfo().phone:SharedPrefUtils.readString("account_u");
		MyRequest.getStationList(loadingDialog,MyApplication.getUid(),phone,"2",currentPage, Constants.PAGESIZE, new ErrorCallBack() {
			@Override
			public void onSuccess(String json) {
				StationListResponse stationListResponse=JsonHelper.jsonToObject(json, StationListResponse.class);
				lv_station.stop();
				// A page-1 response replaces the list; later pages are appended. Load more stays
				// enabled only while the current page is below totalPage.
				if(stationListResponse.pageModel.currentPage==1){
					list.clear();
				}
				list.addAll(stationListResponse.pageModel.dataList);
				if(stationListResponse.pageModel.currentPage>=stationListResponse.pageModel.totalPage){
					lv_station.setPullLoadEnable(false);
				}else{
					lv_station.setPullLoadEnable(true);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(String msg) {
				super.onError(msg);
				// Stops the list's load indicator; the existing rollback then lets the next pull
				// retry the same page.
				lv_station.stop();
				// 加载失败时页码退回，下次上拉重新请求这一页
				if (currentPage > 1) {
					currentPage--;
				}
			}
		});
	}
	
	@OnClick(R.id.back)
	public void back(View v){
		finish();
	}

	@Override
	public void onRefresh() {
		currentPage=1;
		dataRequest(null);
	}

	@Override
	public void onLoadMore() {
		// Advances the page before the request; onError undoes this if the request fails.
		currentPage++;
		dataRequest(null);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling the device list does not reload; only RESULT_OK under this request code does.
		if(requestCode==REQUEST_CODE&&resultCode==RESULT_OK){
			LogUtils.i("分享的设备已删除，刷新此页面");
			currentPage=1;
			dataRequest(null);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in dealLogicAfterInits.
		CommonReceiver.getInstance().unRegisterMyReceiver(act);
	}

}
