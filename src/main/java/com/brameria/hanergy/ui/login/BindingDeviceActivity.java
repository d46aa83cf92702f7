/*
 * Guide screen shown when no device is bound: it says no device is connected and routes on from
 * there by the user identity in MyApplication. For back and add, identity 1 takes the owner branch
 * and any other value takes the provider branch. Confirm sends identity-2 users whose user info
 * has userlist_home "1" to the user list and everyone else to monitoring, then closes this screen.
 */
package com.brameria.hanergy.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.ui.monitor.MonitorActivity;
import com.brameria.hanergy.ui.my.provider.P_AddUserActivity;
import com.brameria.hanergy.ui.my.provider.P_UserInfoActivity;
import com.brameria.hanergy.ui.my.provider.UserListActivity;
import com.brameria.hanergy.ui.my.user.AddStationActivity;
import com.brameria.hanergy.ui.my.user.U_UserInfoActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 绑定引导页
 */
public class BindingDeviceActivity extends MyBaseActivity {

	@ViewInject(R.id.bt_confirm)
	private Button bt_confirm;
	@ViewInject(R.id.tv_tips)
	private TextView tv_tips;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_binding_device);
	}

	@Override
	public void inits() {
		
		tv_tips.setText("当前无设备连接\n您可以点击右上角添加设备");
	}

	@Override
	public void dealLogicAfterInits() {
		bt_confirm.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		
		switch (v.getId()) {
		case R.id.bt_confirm:
			// All three conditions must hold. The null check comes before the field read, so
			// missing user info falls through to the monitor screen instead of throwing.
			if (MyApplication.getIdentity() == 2
					&& MyApplication.getUserInfo() != null
					&& "1".equals(MyApplication.getUserInfo().userlist_home)) {
				mScreenManager.skip(act, UserListActivity.class);
			} else {
				mScreenManager.skip(act, MonitorActivity.class);
			}
			// finish runs after the skip, so this guide screen is closed once the user has gone
			// on.
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 数据请求
	 */
	public void dataRequest() {
		
	}
	
	/**
	 * 返回
	 * @param view
	 */
	@OnClick(R.id.img_back)
    public void back(View view){
		if(MyApplication.getIdentity()==1){
			// This screen is not finished here, unlike the confirm path.
			mScreenManager.skip(this, U_UserInfoActivity.class);
		}else{
			mScreenManager.skip(this, P_UserInfoActivity.class);
		}
    }
    
    /**
     * 添加设备
     * @param view
     */
    @OnClick(R.id.tv_menu)
    public void menu(View view){
    	if(MyApplication.getIdentity()==1){
			// Both branches pass key 1 to their add screen and leave this screen open beneath it.
			Intent intent = new Intent(act,AddStationActivity.class);
			intent.putExtra("key", 1);
			startActivity(intent);
		}else{
			Intent intent = new Intent(act,P_AddUserActivity.class);
			intent.putExtra("key", 1);
			startActivity(intent);
		}
    }
}
