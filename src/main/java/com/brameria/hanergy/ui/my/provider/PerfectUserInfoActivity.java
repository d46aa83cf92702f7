/*
 * A profile-completion screen that sets its layout and has no setup, loading or click handling of
 * its own; back pops it through ScreenManager and the menu button opens ScanningActivity.
 */
package com.brameria.hanergy.ui.my.provider;

import android.view.View;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.ui.my.ScanningActivity;
import com.brameria.hanergy.utils.ScreenManager;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 完善个人信息
 */
public class PerfectUserInfoActivity extends MyBaseActivity {

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_perfect_userinfo_d);
	}

	@Override
	public void inits() {

	}

	@Override
	public void dealLogicAfterInits() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	public void dataRequest() {

	}

	@OnClick(R.id.back)
	public void back(View v) {
		// Leaves through the base class's ScreenManager instead of calling finish() directly.
		mScreenManager.popActivity(this);
	}

	@OnClick(R.id.menu)
	public void menu(View v) {
		ScreenManager.skip(this, ScanningActivity.class);
	}

}
