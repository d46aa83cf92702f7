/*
 * A screen that shows the shared activity_model layout; the base-class hooks do nothing here, and
 * the back control is the only action that does anything.
 */
package com.brameria.hanergy.activitys;

import android.view.View;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class Activity_e9 extends MyBaseActivity {


	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_model);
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
	
	
	/**
	 * Bound by the xUtils OnClick annotation to the ll_back view; it leaves through the inherited
	 * mScreenManager.
	 */
	@OnClick({R.id.ll_back})
	public void back(View view){
		mScreenManager.popActivity(this);
	}
	
	@OnClick({R.id.ll_menu})
	public void menu(View view){
	}
}
