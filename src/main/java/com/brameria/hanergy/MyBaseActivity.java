/*
 * Base activity that runs a fixed start-up sequence: it tints the status bar, pushes itself onto
 * the ScreenManager stack, lets the subclass set its layout, injects views and events, optionally
 * registers an account broadcast receiver, and then calls inits and dealLogicAfterInits. The
 * receiver reacts to account-deleted and password-changed notices with a dialog that sends the
 * user to LoginActivity. onDestroy undoes the receiver registration and the stack push. Helpers
 * cover full-screen setup, a network check, and a press-twice-to-exit flow whose flag is shared by
 * all activities.
 */
package com.brameria.hanergy;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brameria.hanergy.callback.MyCallBack;
import com.brameria.hanergy.dialog.DeviceTipDialog;
import com.brameria.hanergy.ui.login.LoginActivity;
import com.brameria.hanergy.utils.LogUtils;
import com.brameria.hanergy.utils.ScreenManager;
import com.brameria.hanergy.utils.SystemBarTintManager;
import com.brameria.hanergy.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;

import java.util.Timer;
import java.util.TimerTask;

public abstract class MyBaseActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Set to this in onCreate before the receiver is registered, because the dialogs and the
	 * unregister call in onDestroy go through it.
	 */
	public Activity act;
	protected ScreenManager mScreenManager;
	/** Off for the screens before login (ui.MyBaseNoReceiverActivity). */
	protected boolean hasAccountReceiver = true;
	
	/**
	 * 设置activity的内容布局id
	 */
	public abstract void setContentLayout();
	
	/**
	 * 初始化操作
	 */
	public abstract void inits();
	
	public abstract void dealLogicAfterInits();
	
	/**
	 * 设置点击事件
	 */
	public abstract void onClickEvent(View v);
	
	/**
	 *  修改状态栏颜色，支持4.4以上版本
	 */
	public SystemBarTintManager tintManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置状态栏的颜色和应用的主题一致
		setTranslucentStatus(R.color.system_title_bg);
		
		mScreenManager = ScreenManager.getScreenManager();
		//添加activity到栈
		mScreenManager.pushActivity(this);
		// Runs before ViewUtils.inject so that injection sees the subclass's layout.
		setContentLayout();
		ViewUtils.inject(this); // 注入view和事件
		act = this;
		// hasAccountReceiver is read here and again in onDestroy, so a subclass must set it before
		// onCreate and leave it unchanged, or registration and unregistration will not match.
		if (hasAccountReceiver) registerBoradcastReceiver();
		inits();
		dealLogicAfterInits();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	// 动态注册广播
		public void registerBoradcastReceiver() {
	      	IntentFilter myIntentFilter = new IntentFilter();
	    	myIntentFilter.addAction("com.brameria.hanergy.receiver"); 
	    	// 注册广播  		    	 
	    	this.registerReceiver(mBroadcastReceiver, myIntentFilter);
	    }
		private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				//动态注册的Receiver子类  
		       if(intent.getAction().equals("com.brameria.hanergy.receiver")){
		        // The type extra is compared as a string; a missing type or any value other than 4
		        // or 5 is ignored.
		        String type = intent.getStringExtra("type");
		        LogUtils.i("type:"+type);
				if("4".equals(type)){//被删除
					new DeviceTipDialog(act, "您的账号已被删除,请重新登录",new MyCallBack() {
						@Override
						public void onCommit() {
							// Committing the dialog opens the login screen and then finishes this
							// activity.
							mScreenManager.skip(act, LoginActivity.class);
							//账号被删除，直接跳转登录页面
							finish();
						}
					}).show();
					
				}else if("5".equals(type)){//被修改
					new DeviceTipDialog(act, "您的账号密码已修改,请重新登录",new MyCallBack() {
						@Override
						public void onCommit() {
							mScreenManager.skip(act, LoginActivity.class);
							finish();
						}
					}).show();
				}
		       }
			}
		}; 
		
	/**
	 * requestWindowFeature only takes effect before content is added, so this has to run before
	 * the layout is set.
	 */
	public void setFullScreen(boolean isFullScreen) {
		if (isFullScreen) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
	}

	/**
	 * The translucent flag is applied only on API 19 and above, but every call creates and colors
	 * a new tint manager, replacing the tintManager field.
	 */
	public void setTranslucentStatus( int colorDesId ){
    		if (Build.VERSION.SDK_INT >= 19) {
	        Window win = getWindow();
	        WindowManager.LayoutParams winParams = win.getAttributes();
	        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	        winParams.flags |= bits;
	        win.setAttributes(winParams);
  		}

        tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        // set the status bar tint color
        tintManager.setStatusBarTintResource( colorDesId );
	}

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            // Clears only the translucent bit, leaving the other window flags as they were.
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    // 系统的点击事件
	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	/**
	 * 检测网络连接状态 没有网络就放回false,有网络就返回true
	 */

	public boolean isNetworkConnected(Context context) {
		// Returns false for a null context or when there is no active network.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	/**
	 * Static, so a first press in one activity arms the exit for a second press in any other.
	 */
	private static Boolean isExit = false;  
    public void exitBy2Click() {  
    	  
        // Example: a press at 0 s shows the toast and arms a 2000 ms timer. A second press at 1.5
        // s exits, while one at 2.5 s finds the flag reset and starts over.
        if (isExit == false) {  
            isExit = true; // 准备退出  
            ToastUtils.showShort("再次点击将退出应用");  
            
            final Timer tExit = new Timer();  
            tExit.schedule(new TimerTask() {  
                @Override  
                public void run() {  
                    isExit = false; // 取消退出  
                    // Cancelling stops the timer's thread once its single task has run.
                    tExit.cancel();  
                }  
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务  
        } else {  
        	  // Every tracked activity is popped before the process is killed.
        	  ScreenManager.getScreenManager().popAllActivity();  
			    	//结束进程之前可以把你程序的注销或者退出代码放在这段代码之前  
			    	android.os.Process.killProcess(android.os.Process.myPid());  
			    	System.exit(0);  
        }  
    } 
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only when onCreate registered, based on the same flag.
		if (hasAccountReceiver) act.unregisterReceiver(mBroadcastReceiver);
		// Matches the pushActivity call in onCreate.
		mScreenManager.popActivity(this);
		LogUtils.d("销毁activity======"+ getClass().getName());  
	}
}
