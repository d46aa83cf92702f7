/*
 * Drives the side drawer menu: it shows the signed-in user, keeps an unread-message badge on the
 * menu list and moves between the main screens when an item is chosen. During inits it registers
 * the shared CommonReceiver and subscribes to WHICH_5, so each pushed message refetches the unread
 * count, as onResume also does. Menu choices close the drawer, start the target screen after a
 * delay and finish the current screen unless it is the monitor screen. onDestroy unregisters the
 * receiver, which also empties every listener list.
 */
package com.brameria.hanergy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.hanergy.BaseFragment;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.callback.IntCallBack_1;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MessageRequest;
import com.brameria.hanergy.net.response.MsgNumResponse;
import com.brameria.hanergy.receiver.CommonReceiver;
import com.brameria.hanergy.ui.adapter.MemuAdapter;
import com.brameria.hanergy.ui.message.MessageActivity;
import com.brameria.hanergy.ui.monitor.MonitorActivity;
import com.brameria.hanergy.ui.my.SettingActivity;
import com.brameria.hanergy.ui.my.provider.P_MyActivity;
import com.brameria.hanergy.ui.my.provider.P_UserInfoActivity;
import com.brameria.hanergy.ui.my.user.U_MyActivity;
import com.brameria.hanergy.ui.my.user.U_UserInfoActivity;
import com.brameria.hanergy.ui.statistics.StatisticsActivity;
import com.brameria.hanergy.utils.LogUtils;
import com.brameria.hanergy.utils.PicassoUtils;
import com.brameria.hanergy.utils.ScreenManager;
import com.brameria.hanergy.widget.CircleImageView;
import com.brameria.hanergy.widget.ShowListView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 首页菜单
 */
public class MenuFragment extends BaseFragment {

	@ViewInject(R.id.layout_back)
	private LinearLayout layout_back;

	@ViewInject(R.id.lv_menu)
	private ShowListView lv_menu;

	@ViewInject(R.id.iv_avater)
	private CircleImageView iv_avater;
	
	@ViewInject(R.id.tv_name)
	private TextView tv_name;

	private DrawerLayout drawerLayout;

	/**
	 * Menu position handed to MemuAdapter, read from the "key" argument.
	 */
	private int index;
	private MemuAdapter adapter;// 菜单适配器
	/**
	 * Last unread count shown; reset to 0 when the request fails.
	 */
	private int mCount;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set when the fragment is created; a missing "key" reads as 0.
		index = getArguments().getInt("key");
	}

	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_menu, container, false);
	}

	@Override
	public void inits() {
		CommonReceiver.getInstance().registerMyReceiver(getActivity());
		// The drawer lives in the hosting activity's layout, so the fragment must be attached to
		// an activity that contains R.id.drawerLayout.
		drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawerLayout);
		CommonReceiver.getInstance().setIReceiverListener(new CommonReceiver.IReceiverListener() {
			@Override
			public void doAfterReceived(Intent intent) {
				// adapter is built in showUi, called at the end of inits, before any broadcast can
				// arrive; the unread count is fetched again, as onResume does.
				dataRequest();// 刷新
			}
		}, CommonReceiver.WHICH_5);
		layout_back.setOnClickListener(this);
		iv_avater.setOnClickListener(this);
		showUi();
	}

	@Override
	public void dealLogicAfterInits() {

	}

	@Override
	public void onResume() {
		// Name and avatar are refreshed only when user info exists; otherwise the views keep what
		// they showed before.
		if (MyApplication.getUserInfo() != null) {
			tv_name.setText(MyApplication.getUserInfo().nickname);
			PicassoUtils.load("https://203.0.113.10:8032/app-web/common/getFile.do?filename=" + MyApplication.getUserInfo().avatar, iv_avater, R.mipmap.icon_default_avater_menu);//默认头像
		}
		dataRequest();
		super.onResume();
	}

	public void dataRequest() {
		MessageRequest.getMessageListUnReadCount(null, MyApplication.getId(), new ErrorCallBack() {

			@Override
			public void onSuccess(String json) {
				MsgNumResponse response = JsonHelper.jsonToObject(json, MsgNumResponse.class);
				if (response != null) {
					if (!TextUtils.isEmpty(response.count)) {
						// count arrives as text, e.g. "3" sets the badge to 3; an empty count or a
						// null parse leaves the badge as it was.
						mCount = Integer.valueOf(response.count); // 获取未读消息数量
						adapter.setNumber(mCount);
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onError(String msg) {
				LogUtils.i("请求未读消息数量失败");
				// A failed request shows 0 rather than a stale number.
				mCount = 0;
				adapter.setNumber(mCount);
				adapter.notifyDataSetChanged();
			}
		});
	}

	public void showUi() {
		adapter = new MemuAdapter(getActivity(), index);
		lv_menu.setAdapter(adapter);
		adapter.setOnCallBack(new IntCallBack_1() {
			@Override
			public void onCommit(int value1) {
				// value1 is the tapped menu position: 0 monitor, 1 statistics, 2 messages, 3 my
				// page, 4 settings.
				switch (value1) {
				case 0:// 实时监测
					if (drawerLayout.isDrawerOpen(Gravity.LEFT))
						drawerLayout.closeDrawers();
					// Tapping the screen already shown only closes the drawer.
					if (getActivity() instanceof MonitorActivity)
						break;

					// The monitor screen is started only when ScreenManager does not already hold
					// it; either way the current screen is finished 250 ms later.
					if (!ScreenManager.getScreenManager().isExist(MonitorActivity.class)) {
						LogUtils.i("----------跳到监控页面-----------");
						ScreenManager.skip(getActivity(), MonitorActivity.class);
					}

					// Finishing waits 250 ms, uses a left-to-right transition, and is skipped if
					// the fragment has detached by then.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (getActivity() != null) {
								getActivity().overridePendingTransition(R.animator.in_from_left, R.animator.out_to_right);
								getActivity().finish();
							}
						}
					}, 250);

					break;
				case 1:// 统计分析
					if (drawerLayout.isDrawerOpen(Gravity.LEFT))
						drawerLayout.closeDrawers();
					if (getActivity() instanceof StatisticsActivity)
						break;

					// Here and in the cases below, every screen except the monitor is finished at
					// 500 ms, after the target has started at 250 ms, so the monitor screen is
					// kept while other screens give way to the target.
					if (!(getActivity() instanceof MonitorActivity)) { // 不是监控页面关闭
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								getActivity().finish();
							}
						}, 500);
					}

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							ScreenManager.skip(getActivity(), StatisticsActivity.class);

						}
					}, 250);

					break;
				case 2:// 消息
					if (drawerLayout.isDrawerOpen(Gravity.LEFT))
						drawerLayout.closeDrawers();
					if (getActivity() instanceof MessageActivity)
						break;

					if (!(getActivity() instanceof MonitorActivity)) { // 不是监控页面关闭
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								getActivity().finish();
							}
						}, 500);
					}

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							ScreenManager.skip(getActivity(), MessageActivity.class);

						}
					}, 250);

					break;
				case 3:// 我的
					if (drawerLayout.isDrawerOpen(Gravity.LEFT))
						drawerLayout.closeDrawers();
					if (getActivity() instanceof U_MyActivity || getActivity() instanceof P_MyActivity)
						break;

					if (!(getActivity() instanceof MonitorActivity)) { // 不是监控页面关闭
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								getActivity().finish();
							}
						}, 500);
					}

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// Identity is read when the runnable runs; 1 opens the user page and 2
							// the provider page, while any other value opens nothing even though
							// the current screen is still finished at 500 ms unless it is the
							// monitor.
							if (MyApplication.context.getIdentity() == 1) {
								ScreenManager.skip(getActivity(), U_MyActivity.class);
							} else if (MyApplication.context.getIdentity() == 2) {
								ScreenManager.skip(getActivity(), P_MyActivity.class);
							}

						}
					}, 250);

					break;
				case 4:// 设置
					if (drawerLayout.isDrawerOpen(Gravity.LEFT))
						drawerLayout.closeDrawers();
					if (getActivity() instanceof SettingActivity)
						break;

					if (!(getActivity() instanceof MonitorActivity)) { // 不是监控页面关闭
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								getActivity().finish();
							}
						}, 500);
					}

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							ScreenManager.skip(getActivity(), SettingActivity.class);

						}
					}, 250);

					break;
				}
			}
		});
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.layout_back:
			drawerLayout.closeDrawers();
			break;
		case R.id.iv_avater:
			drawerLayout.closeDrawers();
			// An avatar tap opens the profile screen for identity 1 or 2; any other identity only
			// closes the drawer.
			if (MyApplication.getIdentity() == 1) { // 用户
				ScreenManager.skip(getActivity(), U_UserInfoActivity.class);
			} else if (MyApplication.getIdentity() == 2) { // 服务商
				ScreenManager.skip(getActivity(), P_UserInfoActivity.class);
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Runs before super.onDestroy, while getActivity still returns the host activity the
		// receiver was registered on.
		CommonReceiver.getInstance().unRegisterMyReceiver(getActivity());
		super.onDestroy();
	}

}
