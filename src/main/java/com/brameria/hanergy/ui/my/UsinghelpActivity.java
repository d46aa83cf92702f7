/*
 * Shows a paged help list in an XListView: inits sets up pull-to-refresh and fetches page 1 behind
 * a loading dialog, and dealLogicAfterInits binds the shared list to the adapter. Refresh and
 * load-more reset or advance currentPage and then call dataRequest without a dialog. Each success
 * clears the list for page 1 or appends to it, then sets load-more from the server's page counts.
 */
package com.brameria.hanergy.ui.my;

import android.view.View;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.bean.UsinghelpBean;
import com.brameria.hanergy.contant.Constants;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MyRequest;
import com.brameria.hanergy.net.response.UsinghelpRespnse;
import com.brameria.hanergy.ui.adapter.UsingHelpAdapter;
import com.brameria.hanergy.widget.xlistview.XListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用帮助
 * 
 */
public class UsinghelpActivity extends MyBaseActivity implements XListView.IXListViewListener{

	@ViewInject(R.id.listView)
	private XListView listView;
	
	/**
	 * Shared with the adapter, so it is cleared and filled in place rather than replaced.
	 */
	private List<UsinghelpBean> list;
	private UsingHelpAdapter adapter;
	
	/**
	 * 1-based page number sent with every request.
	 */
	private int currentPage=1;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_usinghelp);
	}

	@Override
	public void inits() {
		listView.setPullRefreshEnable(true);
		// Load-more starts off and is turned on only once a response reports further pages.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		list=new ArrayList<UsinghelpBean>();
		dataRequest(new LoadingDialog(this));
	}

	@Override
	public void dealLogicAfterInits() {
		adapter=new UsingHelpAdapter(act, list);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClickEvent(View v) {
	}
	
	public void dataRequest(LoadingDialog dialog){
		MyRequest.getHelpList(dialog, currentPage, Constants.PAGESIZE, new ErrorCallBack() {
			@Override
			public void onSuccess(String json) {
				UsinghelpRespnse response=JsonHelper.jsonToObject(json, UsinghelpRespnse.class);
				listView.stop();
				// Clearing depends on the page number the server sends back, not on currentPage,
				// so a page-1 result replaces the whole list.
				if(response.pageModel.currentPage==1){
					list.clear();
				}
				list.addAll(response.pageModel.dataList);
				// Load-more stays enabled until the server's current page reaches its total page
				// count.
				if(response.pageModel.currentPage>=response.pageModel.totalPage){
					listView.setPullLoadEnable(false);
				}else{
					listView.setPullLoadEnable(true);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(String msg) {
				super.onError(msg);
				listView.stop();
				// 加载失败时页码退回，下次上拉重新请求这一页
				if (currentPage > 1) {
					currentPage--;
				}
			}
		});
	}

	@OnClick(R.id.ll_back)
	public void back(View view) {
		mScreenManager.popActivity(this);
	}

	@OnClick(R.id.ll_menu)
	public void menu(View view) {
	}

	@Override
	public void onRefresh() {
		currentPage=1;
		dataRequest(null);
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request and rolled back if the request fails.
		currentPage++;
		dataRequest(null);
	}
}
