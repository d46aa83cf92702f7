/*
 * Shows a short or long toast with the given text through the global MyApplication.context, so
 * callers need no Activity.
 */
package com.brameria.hanergy.utils;

import android.widget.Toast;

import com.brameria.hanergy.application.MyApplication;

public class ToastUtils {

	public static void showShort(String text){
		Toast.makeText(MyApplication.context, text, Toast.LENGTH_SHORT).show();
	}
	
	public static void showLong(String text){
		Toast.makeText(MyApplication.context, text, Toast.LENGTH_LONG).show();
	}
}
