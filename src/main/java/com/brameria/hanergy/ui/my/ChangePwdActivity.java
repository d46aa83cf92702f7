/*
 * Changes the logged-in account's password after checking the three fields locally, then sends the
 * old and new password to an endpoint chosen by the account identity. On success it shows a toast,
 * sets the shared isAdd flag and closes the screen.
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
import com.brameria.hanergy.utils.VerifyCheck;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 修改密码页面
 * 
 *
 */
public class ChangePwdActivity extends MyBaseActivity {

	@ViewInject(R.id.et_oldPwd)
	private EditText et_oldPwd;
	@ViewInject(R.id.et_pwd1)
	private EditText et_pwd1;
	@ViewInject(R.id.et_pwd2)
	private EditText et_pwd2;
	@ViewInject(R.id.bt_confirm)
	private Button bt_confirm;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_changepwd);
	}

	@Override
	public void inits() {
		bt_confirm.setOnClickListener(this);
	}

	public void dataRequest() {
	}

	@Override
	public void dealLogicAfterInits() {
	}

	@OnClick(R.id.back)
	public void back(View view) {
		mScreenManager.popActivity(this);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.bt_confirm:// 确定
			String oldPwd = et_oldPwd.getText().toString().trim();
			String pwd1 = et_pwd1.getText().toString().trim();
			String pwd2 = et_pwd2.getText().toString().trim();
			// Checks stop at the first failure in this order: old empty, new empty, confirmation
			// empty, mismatch, then format via VerifyCheck, so a mismatch is reported before a bad
			// format.
			if (TextUtils.isEmpty(oldPwd)) {
				ToastUtils.showShort("请先输入旧密码");
				return;
			}
			if (TextUtils.isEmpty(pwd1)){
				ToastUtils.showShort("请先输入新密码");
				return;
			}
			if (TextUtils.isEmpty(pwd2)) {
				ToastUtils.showShort("请先输入确认密码");
				return;
			}
			if (!pwd1.equals(pwd2)) {
				ToastUtils.showShort("两次密码输入不一致，请重新输入");
				return;
			}
			if (!VerifyCheck.isPasswordVerify(pwd1)){
				ToastUtils.showShort("密码格式输入不正确");
				return;
			}
			// Identity 1 uses the user id with updateNewPwd_u and 2 the provider id with
			// updateNewPwd_p; any other identity sends nothing and the screen stays open.
			if (MyApplication.getIdentity() == 1){
				// Only pwd1 is sent; pwd2 serves just the equality check above.
				MyRequest.updateNewPwd_u(new LoadingDialog(act), MyApplication.getUid(), oldPwd, pwd1, new ErrorCallBack() {
					@Override
					public void onSuccess(String json) {
						ToastUtils.showShort("修改密码成功");
						MyApplication.context.isAdd = true;
						finish();
					}
				});
			}else if (MyApplication.getIdentity() == 2){
				MyRequest.updateNewPwd_p(new LoadingDialog(act), MyApplication.getPid(), oldPwd, pwd1,new ErrorCallBack() {
					@Override
					public void onSuccess(String json) {
						ToastUtils.showShort("修改密码成功");
						MyApplication.context.isAdd = true;
						finish();
					}
				});
			}
			break;
		}
	}
}
