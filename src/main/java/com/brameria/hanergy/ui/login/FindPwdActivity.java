/*
 * First step of password recovery. The user picks owner or provider, asks for a verification code
 * for a phone number, then submits the phone and the code. The status field (1 owner, 2 provider)
 * picks which LoginRequest pair is called, and both the radio clicks and the RadioGroup check
 * listener set it. A successfully sent code starts a TimeCountUtil on the code button. Switching
 * role cancels that countdown and restores the button, and onDestroy cancels it as well. A
 * successful check opens SetPwdActivity with the phone and status and finishes this screen.
 */
package com.brameria.hanergy.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brameria.hanergy.R;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.LoginRequest;
import com.brameria.hanergy.ui.MyBaseNoReceiverActivity;
import com.brameria.hanergy.utils.TimeCountUtil;
import com.brameria.hanergy.utils.ToastUtils;
import com.brameria.hanergy.utils.VerifyCheck;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class FindPwdActivity extends MyBaseNoReceiverActivity {

	@ViewInject(R.id.rg_swith)
	private RadioGroup rg_swith;
	@ViewInject(R.id.bt_user)
	private RadioButton bt_user;
	@ViewInject(R.id.bt_captcha)
	private Button bt_captcha;// 发送验证码
	@ViewInject(R.id.bt_provider)
	private RadioButton bt_provider;
	@ViewInject(R.id.et_mobile)
	private EditText et_mobile;// 手机号码
	@ViewInject(R.id.et_captcha)
	private EditText et_captcha;// 验证码
	@ViewInject(R.id.bt_next)
	private Button bt_next;

	/**
	 * Null until a code is first sent successfully; each successful send creates a new one.
	 */
	private TimeCountUtil timeCount;

	private int status = 1;// 1 业主 ,2服务商

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_findpwd);
	}

	@Override
	public void inits() {
		bt_provider.setOnClickListener(this);
		bt_user.setOnClickListener(this);
		bt_captcha.setOnClickListener(this);
		bt_next.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInits() {
		// Owner is checked first, with its background, to match the initial status of 1.
		bt_user.setChecked(true);
		rg_swith.setBackgroundResource(R.mipmap.icon_swith_right);
		rg_swith.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching role clears both fields, so a phone and code entered under one role
				// are not submitted under the other.
				if (checkedId == bt_user.getId()) {
					rg_swith.setBackgroundResource(R.mipmap.icon_swith_right);
					status = 1;
					et_mobile.setText("");
					et_captcha.setText("");
				} else if (checkedId == bt_provider.getId()) {
					rg_swith.setBackgroundResource(R.mipmap.icon_swith_left);
					status = 2;
					et_mobile.setText("");
					et_captcha.setText("");
				}
			};
		});

	}

	@Override
	public void onClickEvent(View v) {

		// The phone is read once, before the switch, and kept final so the success callbacks can
		// pass it on to SetPwdActivity.
		final String phone = et_mobile.getText().toString().trim();
		switch (v.getId()) {
		case R.id.bt_provider:
			status = 2;
			// The button is restored only when a countdown exists: its text goes back to 验证码 and
			// it can be clicked again.
			if (timeCount != null) {
				timeCount.cancel();
				bt_captcha.setText("验证码");
				bt_captcha.setClickable(true);
			}
			break;
		case R.id.bt_user:
			if (timeCount != null) {
				timeCount.cancel();
				bt_captcha.setText("验证码");
				bt_captcha.setClickable(true);
			}
			status = 1;
			break;
		case R.id.bt_captcha:

			// A code request only needs a non-empty phone; the phone format is checked only when
			// the user submits.
			if (status == 1) {
				if (TextUtils.isEmpty(phone)) {
					ToastUtils.showShort("请先输入手机号码");
					return;
				}
				LoginRequest.u_getBackPwdCapacha(new LoadingDialog(this), phone,
						new ErrorCallBack() {

							@Override
							public void onSuccess(String json) {
								ToastUtils.showShort("发送成功");
								// The countdown is built with 60000 and 1000 and starts only after
								// a successful response, so a failed send starts no countdown.
								timeCount = new TimeCountUtil(60000, 1000,bt_captcha);
								timeCount.start();
							}
						});
			} else if (status == 2) {

				if (TextUtils.isEmpty(phone)) {
					ToastUtils.showShort("请先输入手机号码");
					return;
				}

				// The provider path mirrors the owner path but calls the provider request,
				// p_getBackPwdCapacha.
				LoginRequest.p_getBackPwdCapacha(new LoadingDialog(this),
						phone, new ErrorCallBack() {

							@Override
							public void onSuccess(String json) {
								ToastUtils.showShort("发送成功");
								timeCount = new TimeCountUtil(60000, 1000,bt_captcha);
								timeCount.start();
							}
						});
			}

			break;
		case R.id.bt_next:
			
			String captcha = et_captcha.getText().toString().trim();
			// The checks run in order: empty phone, empty code, then phone format. Only the first
			// failing check shows its message, and no request is sent.
			if (TextUtils.isEmpty(phone)) {
				ToastUtils.showShort("请先输入手机号码");
				return;
			}
			if (TextUtils.isEmpty(captcha)) {
				ToastUtils.showShort("请先输入验证码");
				return;
			}
			if (!VerifyCheck.isMobilePhoneVerify(phone)) {
				ToastUtils.showShort("手机号码输入格式错误");
				return;
			}

			if (status == 1) {
				LoginRequest.u_getBackPwd(new LoadingDialog(this), phone,
						captcha, new ErrorCallBack() {

							@Override
							public void onSuccess(String json) {
								Intent intent = new Intent(act,SetPwdActivity.class);
								intent.putExtra("phone", phone);
								// type carries status as it is when the callback runs: 1 for owner
								// or 2 for provider.
								intent.putExtra("type", status);
								startActivity(intent);
								FindPwdActivity.this.finish();
							}
						});
			} else if (status == 2) {
				// The provider branch calls p_getBackPwd and, on success, opens the same next
				// screen with the same extras.
				LoginRequest.p_getBackPwd(new LoadingDialog(this), phone,captcha, new ErrorCallBack() {

							@Override
							public void onSuccess(String json) {
								Intent intent = new Intent(act,SetPwdActivity.class);
								intent.putExtra("phone", phone);
								intent.putExtra("type", status);
								startActivity(intent);
								FindPwdActivity.this.finish();
							}
						});
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	@OnClick(R.id.img_back)
	public void back(View view) {
		// Back hands this screen to the screen manager to close it, rather than starting another
		// screen.
		mScreenManager.popActivity(this);
	}

	@Override
	protected void onDestroy() {
		// 页面结束时停止倒计时
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.onDestroy();
	}
}
