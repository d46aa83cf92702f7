/*
 * Lists the users attached to the current provider in a paged, pull-to-refresh list that can be
 * searched by mobile number. dataRequest is the one loader. It reads currentPage and mobile from
 * fields, so callers set those first. Its reply replaces the list on page 1 or appends to it, then
 * switches load-more on or off. Deleting, searching, refreshing and a successful return from
 * P_AddUserActivity each go back to page 1 and reload. When the shared user info marks this list
 * as home, a version check runs and leaving reopens P_MyActivity if it is not open.
 */
package com.brameria.hanergy.ui.my.provider;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.bean.PUserBean;
import com.brameria.hanergy.callback.MyCallBack;
import com.brameria.hanergy.contant.Constants;
import com.brameria.hanergy.dialog.ContentDialog;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.callback.SimpleCallBack;
import com.brameria.hanergy.net.request.LoginRequest;
import com.brameria.hanergy.net.request.MyRequest;
import com.brameria.hanergy.net.response.UpdateResponse;
import com.brameria.hanergy.net.response.UserListResponse;
import com.brameria.hanergy.ui.adapter.UserListAdapter;
import com.brameria.hanergy.ui.monitor.MonitorActivity;
import com.brameria.hanergy.utils.ScreenManager;
import com.brameria.hanergy.utils.ToastUtils;
import com.brameria.hanergy.utils.update.UpdateManagerUtils;
import com.brameria.hanergy.widget.xlistview.XListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserListActivity extends MyBaseActivity implements
		XListView.IXListViewListener {
	@ViewInject(R.id.lv_user)
	private XListView lv_user;
	@ViewInject(R.id.et_search)
	private EditText et_search;
	private UserListAdapter adapter;
	/**
	 * The list is shared with the adapter and is cleared and refilled in place, so the adapter
	 * keeps seeing the same object.
	 */
	private List<PUserBean> list;
	/**
	 * This is the 1-based page sent with each request; onLoadMore raises it and a failed request
	 * lowers it again.
	 */
	private int currentPage = 1;
	public static final int REQUEST_CODE = 10055;
	/**
	 * The search filter is null until the first search, then stays in effect for refresh and
	 * load-more.
	 */
	private String mobile;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_userlist);
	}

	@Override
	public void inits() {
		lv_user.setPullRefreshEnable(true);
		// Load-more starts off and is turned on by a reply only when more pages remain.
		lv_user.setPullLoadEnable(false);
		lv_user.setXListViewListener(this);
		list = new ArrayList<PUserBean>();
		adapter = new UserListAdapter(this, list);
		lv_user.setAdapter(adapter);
		adapter.setOnCallBack(new UserListAdapter.OnCallBack() {

			@Override
			public void callback(final String id) {
				new ContentDialog(act, "是否删除", new MyCallBack() {

					@Override
					public void onCommit() {
						MyRequest.deleteProviderUser(new LoadingDialog(act),
								MyApplication.getPid(), id,
								new ErrorCallBack() {

									@Override
									public void onSuccess(String result) {
										ToastUtils.showShort("删除成功");
										// After a delete, any open MonitorActivity is closed and
										// the list reloads from page 1.
										mScreenManager
												.finishActivityByClass(MonitorActivity.class);
										currentPage = 1;
										dataRequest(null);
									}
								});
					}
				}).show();
			}
		});
	}

	@Override
	public void dealLogicAfterInits() {
		lv_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The offset of one maps list row position 1 to index 0 of the data.
				ScreenManager.skip(UserListActivity.this,
						P_DeviceListActivity.class,
						list.get(position - 1).provider_user_id);
			}
		});
		// Only this first load and searches show a loading dialog; refreshes and paging pass null.
		dataRequest(new LoadingDialog(this));
		if (MyApplication.getUserInfo() != null) {
			// The check needs userlist_home to be "1" and the application flag still set; update()
			// clears the flag once the server replies.
			if ("1".equals(MyApplication.getUserInfo().userlist_home)
					&& MyApplication.isCheckVersion) {
				update();
			}
		}
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String phone = et_search.getText().toString();
					currentPage = 1;
					mobile = phone;
					dataRequest(new LoadingDialog(act));
				}
				// Returning false leaves the editor action unconsumed.
				return false;
			}
		});

	}

	@Override
	public void onClickEvent(View v) {
	}
	public void update() {
		LoginRequest.getNewVersion(null, new SimpleCallBack() {

			@Override
			public void onSuccess(String result) {
				// The flag is cleared before parsing, so the check does not repeat even when the
				// reply carries no version data.
				MyApplication.isCheckVersion = false;
				UpdateResponse response = JsonHelper.jsonToObject(result,
						UpdateResponse.class);
				// The updater starts only when both a version string and a download URL are
				// present.
				if (response != null
						&& !TextUtils.isEmpty(response.version.version)
						&& !TextUtils.isEmpty(response.version.url)) {
					UpdateManagerUtils.getInstance(UserListActivity.this, response.version.url,
							response.version.version, response.version.type, response.version.content)
							.checkUpdate();
				}
			}
		});
	}
	public void dataRequest(LoadingDialog dialog) {
		MyRequest.getProviderUserList(dialog, MyApplication.getPid(), mobile,
				currentPage, Constants.PAGESIZE, new ErrorCallBack() {

					@Override
					public void onSuccess(String result) {
						UserListResponse response = JsonHelper.jsonToObject(
								result, UserListResponse.class);
						lv_user.stop();
						// The page number in the reply, not the local counter, decides whether the
						// old rows are dropped.
						if (response.pageModel.currentPage == 1) {
							list.clear();
						}
						list.addAll(response.pageModel.dataList);
						// Load-more is turned off once the reply's current page reaches the total
						// page count, for example page 3 of 3, or page 1 of 0.
						if (response.pageModel.currentPage >= response.pageModel.totalPage) {
							lv_user.setPullLoadEnable(false);
						} else {
							lv_user.setPullLoadEnable(true);
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onError(String msg) {
						super.onError(msg);
						lv_user.stop();
						// 加载失败时页码退回，下次上拉重新请求这一页
						if (currentPage > 1) {
							currentPage--;
						}
					}
				});
	}

	@OnClick(R.id.back)
	public void back(View v) {
		if (MyApplication.getUserInfo() != null) {
			if ("1".equals(MyApplication.getUserInfo().userlist_home)
					&& !ScreenManager.getScreenManager().isExist(
							P_MyActivity.class)) {
				ScreenManager.skip(this, P_MyActivity.class);
			}
		}
		finish();
	}

	@OnClick(R.id.menu)
	public void menu(View v) {
		// P_AddUserActivity answers under REQUEST_CODE, and onActivityResult reloads page 1 on
		// RESULT_OK.
		ScreenManager.skipForResult(this, P_AddUserActivity.class,
				REQUEST_CODE);
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		dataRequest(null);
	}

	@Override
	public void onLoadMore() {
		// The page counter is raised before the request returns and lowered again if it fails.
		currentPage++;
		dataRequest(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1001 and REQUEST_CODE lead to the same reload when the result is RESULT_OK.
		if (requestCode == 1001
				&& resultCode == RESULT_OK) {
			currentPage = 1;
			dataRequest(null);
		} else if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			currentPage = 1;
			dataRequest(null);
		}
	}

	/**
	 * 验证手机号码（不以+86 开头）<br>
	 * 如需要添加新的手机号码段 请修改表达式<br>
	 * 如：验证以13 15 18 为前缀的手机号码是否正确<br>
	 * 则表达式可以为:<br>
	 * "^1[3|5|8][0-9]{9}$"
	 * 
	 * @param mobileString
	 *            输入手机号码<br>
	 * @return 验证成功或输入为空 true<br>
	 *         验证失败 false<br>
	 */
	public static boolean isMobilePhoneVerify(String mobileString) {
		// Null, empty or blank input returns true. Otherwise the trimmed text must be eleven
		// characters starting with 1 followed by a digit from the class, so " 13912345678 " passes
		// and 12912345678 fails.
		if (mobileString != null && !"".equals(mobileString.trim())) {
			String mobileTrim = mobileString.trim();
			Pattern patternMobile = Pattern
					.compile("^1[3|5|7|8][0-9]{9}$");
			Matcher matcherMobile = patternMobile.matcher(mobileTrim);
			if (!matcherMobile.matches()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key repeats back(): P_MyActivity is opened when this list is home and
		// not on the stack, then the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (MyApplication.getUserInfo() != null) {
				if ("1".equals(MyApplication.getUserInfo().userlist_home)
						&& !ScreenManager.getScreenManager().isExist(
								P_MyActivity.class)) {
					ScreenManager.skip(act, P_MyActivity.class);
				}
			}
			finish();
		}
		// Returns false for every key, including back after finishing, so no key event is reported
		// as handled.
		return false;
	}

}
