/*
 * Login form for the user account: it checks the phone and password, sends u_login, and on success
 * saves credentials and session state before opening the next screen. The remember option decides
 * whether the phone and password are stored under account_u and pwd_u, which SplashActivity reads
 * for its automatic login. setParame lets the host fill the fields from outside.
 */
package com.brameria.hanergy.ui.login;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.brameria.hanergy.BaseFragment;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.LoginRequest;
import com.brameria.hanergy.net.response.LoginResponse;
import com.brameria.hanergy.ui.monitor.MonitorActivity;
import com.brameria.hanergy.utils.DateUtils;
import com.brameria.hanergy.utils.ScreenManager;
import com.brameria.hanergy.utils.SharedPrefUtils;
import com.brameria.hanergy.utils.ToastUtils;
import com.brameria.hanergy.utils.VerifyCheck;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 用户登录
 */
public class UserLoginFragment extends BaseFragment {

	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.et_pwd)
	private EditText et_pwd;
	@ViewInject(R.id.layout_remember)
	private LinearLayout layout_remember;
	@ViewInject(R.id.cb_remember)
	private CheckBox cb_remember;
	@ViewInject(R.id.bt_login)
	private Button bt_login;
	@ViewInject(R.id.tv_forget)
	private TextView tv_forget;

	/**
	 * Mirrors cb_remember. It changes only through clicks on layout_remember and is saved as
	 * isRememberPwd after a successful login.
	 */
	private boolean isRememberPwd = true;

	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fra_login, container, false);
	}

	@Override
	public void inits() {
		bt_login.setOnClickListener(this);
		layout_remember.setOnClickListener(this);
		tv_forget.setOnClickListener(this);
		// setFlags replaces all of the paint's flags with the underline flag alone.
		tv_forget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	public void dealLogicAfterInits() {
		// 从本地读取登录过的手机号
		String phone = SharedPrefUtils.readString("account_u");
		// Prefills the last remembered user phone; the password is not restored here.
		if (!TextUtils.isEmpty(phone)) {
			et_phone.setText(phone);
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.layout_remember:
			// A click anywhere on the row toggles the checkbox and the field together, keeping
			// them in step.
			if (cb_remember.isChecked()) {
				cb_remember.setChecked(false);
				isRememberPwd = false;
			} else {
				cb_remember.setChecked(true);
				isRememberPwd = true;
			}
			break;
		case R.id.tv_forget:
			ScreenManager.skip(getActivity(), FindPwdActivity.class);
			break;
		case R.id.bt_login:
			final String phone = et_phone.getText().toString().trim();
			final String pwd = et_pwd.getText().toString().trim();
			// The checks stop at the first failure: empty phone, then empty password, then phone
			// format.
			if (TextUtils.isEmpty(phone)) {
				ToastUtils.showShort("请先输入手机号码");
				return;
			}
			if (TextUtils.isEmpty(pwd)) {
				ToastUtils.showShort("请先输入密码");
				return;
			}
			if (!VerifyCheck.isMobilePhoneVerify(phone)) {
				ToastUtils.showShort("手机号码输入格式错误");
				return;
			}
			// phone and pwd are final so the success callback can save them.
			LoginRequest.u_login(new LoadingDialog(getActivity()), phone, pwd, new ErrorCallBack() {

				@Override
				public void onSuccess(String json) {
					ToastUtils.showShort("登录成功");
					// The flag is saved on every success, but credentials only when it is true.
					// Unticking the box leaves earlier saved values in place.
					SharedPrefUtils.saveBoolean("isRememberPwd",isRememberPwd);
					if (isRememberPwd) {
						SharedPrefUtils.saveString("account_u", phone);
						SharedPrefUtils.saveString("pwd_u", pwd);
					}
					// login_sort 1 selects the user-account branch of SplashActivity's automatic
					// login.
					SharedPrefUtils.saveInt("login_sort", 1);
					LoginResponse response = JsonHelper.jsonToObject(json, LoginResponse.class);
					MyApplication.setMistiming(response.timestamp - DateUtils.getCurrentTime() / 1000);
					MyApplication.setIdentity(1);
					MyApplication.setToken(response.token);
					MyApplication.setMobile(response.user != null ? response.user.phone : null);
					MyApplication.setUserInfo(response.user);
					if(response.user!=null){
						SharedPrefUtils.saveString("u_id",response.user.id);
					}
					// Push follows message_close: only "0" resumes it, and any other value or a
					// null user stops it. SplashActivity instead stops push only on "1".
					MyApplication.context.setAlias(response.token);
					// 是否接收推送消息设置
					if (response.user != null && "0".equals(response.user.message_close)) {
						// 可以接受推送消息的状态（设置页面接收消息开关勾选）
						if (JPushInterface.isPushStopped(getActivity().getApplicationContext())) {
							JPushInterface.resumePush(getActivity().getApplicationContext());
						}
					} else {
						// 不接受推送消息的状态（设置页面接收消息开关勾选）
						if (!JPushInterface.isPushStopped(getActivity().getApplicationContext())) {
							JPushInterface.stopPush(getActivity().getApplicationContext());
						}
					}

					if ("0".equals(response.hasBind)) {
						ScreenManager.skip(getActivity(), BindingDeviceActivity.class);
					} else {
						ScreenManager.skip(getActivity(), MonitorActivity.class);
					}
					// Finishing the host activity closes the login screen, so pressing back does
					// not return to it.
					getActivity().finish();
				}
			});

			break;
		default:
			break;
		}
	}

	/**
	 * Each field is set only if its view has been injected; before that, the value is dropped.
	 */
	public void setParame(String phone, String pwd) {
		if (et_phone != null) {
			et_phone.setText(phone);
		}
		if (et_pwd != null) {
			et_pwd.setText(pwd);
		}
	}
}
