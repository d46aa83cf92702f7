/*
 * Lets the user enter a new password twice and submits it for the phone number passed in the
 * launching Intent. The Intent's "type" extra decides which request is sent: 1 goes through
 * u_addNewPwd and 2 through p_addNewPwd. On success a toast is shown and the activity finishes.
 */
package com.brameria.hanergy.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brameria.hanergy.R;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.LoginRequest;
import com.brameria.hanergy.ui.MyBaseNoReceiverActivity;
import com.brameria.hanergy.utils.ToastUtils;
import com.brameria.hanergy.utils.VerifyCheck;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 设置新密码
 */
public class SetPwdActivity extends MyBaseNoReceiverActivity {

	@ViewInject(R.id.et_pwd1)
	private EditText et_pwd1;
	@ViewInject(R.id.et_pwd2)
	private EditText et_pwd2;
	@ViewInject(R.id.bt_confirm)
	private Button bt_confirm;
	
	@ViewInject(R.id.bt_user)
	private Button bt_user;
	@ViewInject(R.id.bt_provider)
	private Button bt_provider;
	
	private String phone;
	private int status;
	
	@Override
	public void setContentLayout() {
		// Read before setContentView, so phone and status are set before any click can reach
		// onClickEvent. A missing "type" extra leaves status at -1.
		Intent intent=getIntent();
		phone=intent.getStringExtra("phone");
		status=intent.getIntExtra("type", -1);
		setContentView(R.layout.activity_setpwd);
	}
	
	@Override
	public void inits() {
		// Only the confirm button is routed to onClickEvent; the back arrow is bound separately by
		// the OnClick annotation below.
		bt_confirm.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInits() {
		
	}
	
	@OnClick(R.id.img_title_back)
	public void back(View v) {
		mScreenManager.popActivity(this);
	}	
	
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.bt_confirm:
				// Both fields are trimmed, so leading or trailing spaces never count toward the
				// password or toward the equality check.
				String pwd1=et_pwd1.getText().toString().trim();
				String pwd2=et_pwd2.getText().toString().trim();
				if (TextUtils.isEmpty(pwd1)) {
					ToastUtils.showShort("请先输入密码");
					return;
				}
				if (TextUtils.isEmpty(pwd2)) {
					ToastUtils.showShort("请输入确认密码");
					return;
				}
				if (!pwd1.equals(pwd2)) {
					ToastUtils.showShort("两次密码输入不一致");
					return;
				}
				if(!VerifyCheck.isPasswordVerify(pwd1)){
					ToastUtils.showShort("密码格式不正确");
					return;
				}
				// The checks above run in order and stop at the first failure. After all of them
				// pass, status 1 or 2 sends a request, and any other status, such as the -1
				// default, sends nothing.
				if(status==1){
					LoginRequest.u_addNewPwd(new LoadingDialog(SetPwdActivity.this),phone, pwd1,pwd2,new ErrorCallBack() {
						@Override
						public void onSuccess(String json) {
							ToastUtils.showShort("密码修改成功");
							finish();						
						}
					});
				}else if(status==2){
					LoginRequest.p_addNewPwd(new LoadingDialog(SetPwdActivity.this),phone,pwd1,pwd2,new ErrorCallBack() {
						@Override
						public void onSuccess(String json) {
							ToastUtils.showShort("密码修改成功");
							finish();
						}
					});
				}
				break;
			default:
				break;
		}
	}
}
