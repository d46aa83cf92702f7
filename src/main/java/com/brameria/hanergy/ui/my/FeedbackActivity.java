/*
 * Sends a non-empty, trimmed feedback text together with the account id, identity and mobile
 * number, then closes the screen on success.
 */
package com.brameria.hanergy.ui.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MyRequest;
import com.brameria.hanergy.utils.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 意见反馈页面
 * 
 *
 */
public class FeedbackActivity extends MyBaseActivity {

	@ViewInject(R.id.et_feedback)
	private EditText et_feedback;// 反馈内容
	@ViewInject(R.id.bt_submit)
	private Button bt_submit;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_feedback);
	}

	@Override
	public void inits() {
	}

	public void dataRequest() {
	}

	@Override
	public void dealLogicAfterInits() {
		// The submit button is wired here rather than in inits; without this line its clicks never
		// reach onClickEvent.
		bt_submit.setOnClickListener(this);
	}

	@OnClick(R.id.back)
	public void back(View view) {
		mScreenManager.popActivity(this);
	}

	@OnClick(R.id.menu)
	public void menu(View view) {
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.bt_submit:// 提交
			String content = et_feedback.getText().toString().trim();
			// Whitespace-only input is trimmed to empty and rejected before any request is made.
			if (TextUtils.isEmpty(content)) {
				ToastUtils.showShort("请先输入反馈内容");
				return;
			}
			MyRequest.addComments(new LoadingDialog(act), MyApplication.getId(), MyApplication.getIdentity(),
					MyApplication.getMobile(), content, new ErrorCallBack() {
						
						@Override
						public void onSuccess(String json) {
							ToastUtils.showShort("提交成功");
							// The screen closes only on success, so after a failed request the
							// typed text remains for another try.
							finish();
						}
					});

			break;
		}
	}
}
