/*
 * Acts as the home of the user's personal section. A menu fragment sits in a left drawer, the
 * header shows the signed-in user's avatar and nickname, and tapped rows open the profile and
 * station screens. inits places MenuFragment, with argument key 3, into frame_menu and makes the
 * activity the click listener for four rows, which onClickEvent then dispatches by view id.
 * dealLogicAfterInits starts CityService only when the address helper holds no provinces yet.
 * onResume refreshes the header each time the screen comes back to the front, and the hardware
 * back key takes part in the double-press exit.
 */
package com.brameria.hanergy.ui.my.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.database.AddreassHelper;
import com.brameria.hanergy.service.CityService;
import com.brameria.hanergy.ui.MenuFragment;
import com.brameria.hanergy.ui.my.SettingActivity;
import com.brameria.hanergy.utils.PicassoUtils;
import com.brameria.hanergy.widget.CircleImageView;
import com.brameria.hanergy.widget.ShowInfoView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class U_MyActivity extends MyBaseActivity {
	@ViewInject(R.id.iv_avater)
	private CircleImageView iv_avater;
	@ViewInject(R.id.drawerLayout)
	private DrawerLayout drawerLayout;
	@ViewInject(R.id.layout_personal)
	private ShowInfoView layout_personal;
	@ViewInject(R.id.layout_myStation)
	private ShowInfoView layout_myStation;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.layout_avater)
	private LinearLayout layout_avater;
	@ViewInject(R.id.layout_shareStation)
	private ShowInfoView layout_shareStation;
	private MenuFragment menuFragment;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_my_u);
	}

	@Override
	public void inits() {
		menuFragment = new MenuFragment();
		Bundle bundle = new Bundle();
		// MenuFragment reads "key" from its arguments, and this screen passes 3.
		bundle.putInt("key", 3);
		menuFragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.frame_menu, menuFragment);
		transaction.commit();
		// The activity itself listens to all four rows, and onClickEvent switches on their ids.
		layout_personal.setOnClickListener(this);
		layout_myStation.setOnClickListener(this);
		layout_shareStation.setOnClickListener(this);
		layout_avater.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// The avatar block and the personal row both lead to the same user info screen.
		case R.id.layout_avater:// 跳转到个人信息
			mScreenManager.skip(this, U_UserInfoActivity.class);
			break;
		case R.id.layout_personal:// 跳转到个人信息
			mScreenManager.skip(this, U_UserInfoActivity.class);
			break;
		case R.id.layout_myStation:// 我的终端
			mScreenManager.skip(this, MyStationActivity.class);
			break;
		case R.id.layout_shareStation:// 分享的终端
			mScreenManager.skip(this, ShareStationActivity.class);
			break;
		}
	}

	public void dataRequest() {
	}

	@Override
	public void dealLogicAfterInits() {
		// An empty province list means the address data is not stored yet, so the service is
		// started to load it. Once provinces exist, later visits skip the service.
		if (AddreassHelper.getInstance().getProvinceList().size() == 0) {
			Intent intent = new Intent(U_MyActivity.this, CityService.class);
			startService(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The header is updated only while user info exists; otherwise the avatar and name keep
		// what they already show. The stored avatar filename is appended to the file endpoint, and
		// the default avatar resource is passed as the fallback image.
		if (MyApplication.getUserInfo() != null) {
			PicassoUtils
					.load("https://203.0.113.10:8032/web/common/getFile.do?filename="
							+ MyApplication
									.getUserInfo().avatar,
							iv_avater, R.mipmap.icon_default_avater_my);
			if (MyApplication.getUserInfo() != null) {
				tv_name.setText(MyApplication
						.getUserInfo().nickname);
			} else {
				tv_name.setText("用户");
			}
		}
	}

	@OnClick(R.id.tv_back)
	public void menu(View v) {
		// tv_back toggles the drawer: it closes the drawer if it is open and opens it otherwise.
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			closeMenu();
		} else {
			showMenu();
		}
	}

	@OnClick(R.id.tv_menu)
	public void setting(View v) {
		mScreenManager.skip(act, SettingActivity.class);
	}

	public void showMenu() {
		drawerLayout.openDrawer(Gravity.LEFT);
	}

	public void closeMenu() {
		drawerLayout.closeDrawers();
	}

	// 双击返回退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// A back press closes an open drawer and still calls exitBy2Click, so the same press also
		// counts toward the two-press exit.
		case KeyEvent.KEYCODE_BACK:
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawers();
			}
			exitBy2Click();
			break;
		}
		return false;
	}
}
