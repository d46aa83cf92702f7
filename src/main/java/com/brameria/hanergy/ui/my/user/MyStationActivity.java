/*
 * Shows the user's own stations in a paged list that supports pull to refresh and load more. The
 * single dataRequest serves first load, refresh, load more, return from adding a station and
 * reload after a delete, all driven by the shared currentPage. When the server reports page 1 the
 * list is replaced; later pages are appended. Deleting asks for confirmation through the adapter
 * callback and then reloads from page 1. The uid and phone come from the cached user info when it
 * has an id and phone, and otherwise from shared preferences "u_id" and "account_u".
 */
package com.brameria.hanergy.ui.my.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.bean.StationBean;
import com.brameria.hanergy.callback.MyCallBack;
import com.brameria.hanergy.contant.Constants;
import com.brameria.hanergy.dialog.ContentDialog;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MyRequest;
import com.brameria.hanergy.net.response.StationListResponse;
import com.brameria.hanergy.ui.adapter.MyStationAdapter;
import com.brameria.hanergy.ui.monitor.MonitorActivity;
import com.brameria.hanergy.utils.ScreenManager;
import com.brameria.hanergy.utils.SharedPrefUtils;
import com.brameria.hanergy.utils.ToastUtils;
import com.brameria.hanergy.widget.xlistview.XListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的电站列表页面
 */
public class MyStationActivity extends MyBaseActivity implements XListView.IXListViewListener{

	/**
	 * Request code for AddStationActivity, which is opened from the menu button.
	 */
	public static final int REQUEST_CODE = 1001;
	
	@ViewInject(R.id.lv_station)
	private XListView lv_station;
	
	private MyStationAdapter adapter;
	
	private List<StationBean> list;
	
	/**
	 * Page number sent with the next request, starting at 1. onLoadMore increases it before
	 * sending, and onError steps it back.
	 */
	private int currentPage=1;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_my_station);
	}

	@Override
	public void inits() {
		lv_station.setPullRefreshEnable(true);
		// Load more stays off until a response shows there are further pages.
		lv_station.setPullLoadEnable(false);
		lv_station.setXListViewListener(this);
		
		list=new ArrayList<StationBean>();
		adapter=new MyStationAdapter(this, list);
		lv_station.setAdapter(adapter);
		adapter.setOnCallBack(new MyStationAdapter.OnCallBack() {
			@Override
			public void callback(final String stationId) {
				ContentDialog dialog=new ContentDialog(act, "是否删除", new MyCallBack() {
					@Override
					public void onCommit() {
						// After a successful delete, any MonitorActivity is finished and the list
						// reloads from page 1 without a loading dialog.
						MyRequest.deleteStation(new LoadingDialog(act),MyApplication.getUid(),stationId, new ErrorCallBack() {
							@Override
							public void onSuccess(String json) {
								ToastUtils.showShort("删除成功");
								mScreenManager.finishActivityByClass(MonitorActivity.class);
								currentPage=1;
								if(MyApplication.getUserInfo()!=null
										&&MyApplication.getUserInfo().id!=null
										&&MyApplication.getUserInfo().phone!=null){
									dataRequest(null, MyApplication.getUid(), MyApplication.getUserInfo().phone);
								}else{
									dataRequest(null, SharedPrefUtils.readString("u_id"),SharedPrefUtils.readString("account_u"));
								}
							}
						});
					}
				});
				dialog.show();
			}
		});
	}

	@Override
	public void dealLogicAfterInits() {
		lv_station.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent=new Intent(act, U_MyDeviceListActivity.class);
				// Positions are shifted by one because the list view's header row takes position
				// 0. The selected station's id is passed to the device list.
				intent.putExtra("stationId", list.get(position-1).station_id);
				startActivity(intent);
			}
		});
		// The first load is the only one that shows a loading dialog; refresh, load more and
		// reloads pass null.
		if(MyApplication.getUserInfo()!=null&&MyApplication.getUserInfo().id!=null&&MyApplication.getUserInfo().phone!=null){
			//如果此时userinfo不为空，则从userInfo里拿
			dataRequest(new LoadingDialog(this),MyApplication.getUid(),MyApplication.getUserInfo().phone);
		}else{
			//如果此时userInfo为空，则从数据来拿
			dataRequest(new LoadingDialog(this),SharedPrefUtils.readString("u_id"),SharedPrefUtils.readString("account_u"));
		}
	}

	@Override
	public void onClickEvent(View v) {
		
	}
	
	public void dataRequest(LoadingDialog dloadingDialog,String uid,String phone){
		MyRequest.getStationList(dloadingDialog,uid,phone,"1",currentPage, Constants.PAGESIZE, new ErrorCallBack() {
			@Override
			public void onSuccess(String json) {
				StationListResponse stationListResponse=JsonHelper.jsonToObject(json, StationListResponse.class);
				lv_station.stop();
				// The page number reported by the server decides whether the list is replaced or
				// appended to. For example, with totalPage 3, load more is turned off once page 3
				// has arrived.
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
				// The refresh and load indicators are stopped on both success and error, so the
				// list never stays in a loading state.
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
	
	@OnClick(R.id.menu)
	public void menu(View v){
		// Opens the add-station screen for a result under REQUEST_CODE.
		ScreenManager.skipForResult(act, AddStationActivity.class, REQUEST_CODE);
	}

	@Override
	public void onRefresh() {
		// A refresh always restarts from page 1, whose response replaces the list.
		currentPage=1;
		if(MyApplication.getUserInfo()!=null&&MyApplication.getUserInfo().id!=null&&MyApplication.getUserInfo().phone!=null){
			//如果此时userinfo不为空，则从userInfo里拿
			dataRequest(null,MyApplication.getUid(),MyApplication.getUserInfo().phone);
		}else{
			//如果此时userInfo为空，则从数据来拿
			dataRequest(null,SharedPrefUtils.readString("u_id"),SharedPrefUtils.readString("account_u"));
		}
	}

	@Override
	public void onLoadMore() {
		// Moves to the next page before requesting it. If the request fails, onError steps the
		// counter back, so the next pull asks for the same page.
		currentPage++;
		if(MyApplication.getUserInfo()!=null&&MyApplication.getUserInfo().id!=null&&MyApplication.getUserInfo().phone!=null){
			//如果此时userinfo不为空，则从userInfo里拿
			dataRequest(null,MyApplication.getUid(),MyApplication.getUserInfo().phone);
		}else{
			//如果此时userInfo为空，则从数据来拿
			dataRequest(null,SharedPrefUtils.readString("u_id"),SharedPrefUtils.readString("account_u"));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code under REQUEST_CODE reloads page 1, so returning without adding a station
		// also refreshes the list.
		if(requestCode==REQUEST_CODE){
			currentPage=1;
			if(MyApplication.getUserInfo()!=null&&MyApplication.getUserInfo().id!=null&&MyApplication.getUserInfo().phone!=null){
				//如果此时userinfo不为空，则从userInfo里拿
				dataRequest(null,MyApplication.getUid(),MyApplication.getUserInfo().phone);
			}else{
				//如果此时userInfo为空，则从数据来拿
				dataRequest(null,SharedPrefUtils.readString("u_id"),SharedPrefUtils.readString("account_u"));
			}
		}
	}
}
