/*
 * Handles push-service broadcasts by parsing the custom JSON extra into a push message. A parsed
 * message is relayed to in-app listeners through CommonReceiver and records that unread messages
 * exist. Every intent then also triggers a WHICH_1 broadcast. The intent's action decides what
 * else happens, and only a tapped notification starts a screen, chosen from the message type.
 */
package com.brameria.hanergy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.bean.JPushMessage;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.ui.login.LoginActivity;
import com.brameria.hanergy.ui.message.MessageActivity;
import com.brameria.hanergy.utils.LogUtils;
import com.brameria.hanergy.utils.SharedPrefUtils;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Bundle bundle = intent.getExtras();
		// 获得自定义的数据
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		LogUtils.i("推送消息：" + extras);
		// 得到Bean
		JPushMessage jm = JsonHelper.jsonToObject(extras, JPushMessage.class);
		if (jm != null) {
			// Types "1" and "2" are forwarded to WHICH_2 listeners with the type and status in the
			// bundle (also as top-level extras); "4" and "5" go out as plain ACTION broadcasts with a
			// top-level "type" extra and no WHICH, which CommonReceiver reads as 0.
			if (!TextUtils.isEmpty(jm.type) && ("1".equals(jm.type) || "2".equals(jm.type))) {
				Bundle mBundle = new Bundle();
				mBundle.putString("type", jm.type);
				mBundle.putString("stasus", jm.stasus);
				CommonReceiver.getInstance().sendBroadCastReceiver(context, CommonReceiver.WHICH_2, mBundle);
			}else if(!TextUtils.isEmpty(jm.type) && "4".equals(jm.type)){
				// Set before the broadcast goes out, so whatever handles it already sees the flag
				// as true.
				MyApplication.isDel=true;
				Intent mIntent=new Intent("com.brameria.hanergy.receiver");
				mIntent.setPackage(context.getPackageName());
				mIntent.putExtra("type", jm.type);
				context.sendBroadcast(mIntent);
			}else if(!TextUtils.isEmpty(jm.type) && "5".equals(jm.type)){
				Intent mIntent=new Intent("com.brameria.hanergy.receiver");
				mIntent.setPackage(context.getPackageName());
				mIntent.putExtra("type", jm.type);
				context.sendBroadcast(mIntent);
			}
			
			// Identity 1 marks "u_message" and any other identity marks "p_message"; the flag is
			// written before WHICH_5 is sent, so a listener refreshing on WHICH_5 can read it.
			if (MyApplication.getIdentity() == 1) {// 用户
				SharedPrefUtils.saveBoolean("u_message", true);
			} else {// 服务人员
				SharedPrefUtils.saveBoolean("p_message", true); // 有新消息
			}
			CommonReceiver.getInstance().sendBroadCast(context, CommonReceiver.WHICH_5);
		}
		// Sent for every intent this receiver gets, including ones whose extra does not parse,
		// such as connection changes.
		CommonReceiver.getInstance().sendBroadCast(context, CommonReceiver.WHICH_1);

		// Apart from a tapped notification, these branches only log; registration and plain
		// message or notification receipt add nothing beyond the broadcasts above.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			if (jm != null) {
				// Types "4" and "5" open LoginActivity and any other type opens MessageActivity,
				// each carrying all push extras plus flag 0; nothing opens when the extra did not
				// parse.
				if (!TextUtils.isEmpty(jm.type) && "4".equals(jm.type)) {
					Intent i = new Intent(context, LoginActivity.class);
					i.putExtras(bundle);
					i.putExtra("flag", 0);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// setFlags replaces the value set just above, so the intent ends up with
					// NEW_TASK and CLEAR_TOP; NEW_TASK is required because a receiver's Context is
					// not an Activity.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(i);
				}else if (!TextUtils.isEmpty(jm.type) && "5".equals(jm.type)) {
					Intent i = new Intent(context, LoginActivity.class);
					i.putExtras(bundle);
					i.putExtra("flag", 0);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(i);
				}else{
					Intent i = new Intent(context, MessageActivity.class);
					i.putExtras(bundle);
					i.putExtra("flag", 0);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(i);
				}
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Reads as false when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

}
