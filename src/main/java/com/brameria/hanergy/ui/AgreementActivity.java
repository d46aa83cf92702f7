package com.brameria.hanergy.ui;

import android.view.View;

import com.brameria.hanergy.R;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 用户协议: the text is the string resource agreement_text, set by the layout.
 */
public class AgreementActivity extends MyBaseNoReceiverActivity {

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_agreement);
	}

	/**
	 * Nothing to set up; the layout holds the whole text.
	 */
	@Override
	public void inits() {

	}

	@Override
	public void dealLogicAfterInits() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	@OnClick(R.id.back)
	public void back(View v) {
		mScreenManager.popActivity(this);
	}
}
