/*
 * Static helpers that read the app's own package data, telephony and Wi-Fi identifiers and screen
 * size, start an APK install and compare version names. Most helpers reach the system through the
 * global MyApplication.context rather than a parameter, so that context must be set before they
 * run. getDeviceID combines getIMEI, getIMSI, the secure Android ID and getMacAddress into one MD5
 * hash. The package lookups return an empty string when the lookup fails, and other utilities here
 * depend on getPackageName and getVersionName.
 */
package com.brameria.hanergy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.brameria.hanergy.application.MyApplication;

import java.io.File;

public class AppUtils {

	/**	安装APK */
	public static void installApp(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	/** 获取操作系统版本 */
	public String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	/** 获取软件版本名 */
	public static String getVersionName() {
		// Starts empty so a failed lookup (caught below) returns "" instead of null.
		String version = "";
		try {
			PackageInfo pkgInfo = MyApplication.context.getPackageManager().getPackageInfo(MyApplication.context.getPackageName(), 0);
			version = pkgInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/** 比较两个版本名，逐段按数字比较（"1.10" 新于 "1.9"）：a 较新时大于 0，相同为 0 */
	public static int compareVersion(String a, String b) {
		// Splits on literal dots and compares segment by segment up to the longer list, treating a
		// missing segment as 0, so "1.0" equals "1" and "1.10" against "1.9" gives 10 - 9 = 1. The
		// result is the difference of the first unequal segments, not just its sign.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = versionPart(x, i) - versionPart(y, i);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int versionPart(String[] parts, int i) {
		// Drops every non-digit, so "0-beta" reads as 0; an index past the end or a segment with
		// no digits also gives 0, while a digit run too long for an int makes parseInt throw
		// NumberFormatException.
		String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	/** 获取软件版本号 */
	public static String getVersionCode() {
		String version = "";
		try {
			PackageInfo pkgInfo = MyApplication.context.getPackageManager().getPackageInfo(MyApplication.context.getPackageName(), 0);
			// Appending the int to "" turns the version code into its decimal text.
			version += pkgInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	/** 获取软件包名 */
	public static String getPackageName() {
		String packageName = "";
		try {
			// Looks up this app's own package, so the returned name matches the context's package;
			// SharedPrefUtils uses it as its preferences file name.
			PackageInfo pkgInfo = MyApplication.context.getPackageManager().getPackageInfo(MyApplication.context.getPackageName(), 0);
			packageName += pkgInfo.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageName;
	}

	/** 获取手机唯一标识 */
	public static String getIMEI() {
		TelephonyManager tManager = (TelephonyManager) MyApplication.context.getSystemService(Context.TELEPHONY_SERVICE);
		// No exception handling here, so any failure from TelephonyManager reaches the caller,
		// including getDeviceID.
		return tManager.getDeviceId();
	}

	/** 获取用户识别码（IMSI） */
	private static String getIMSI(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSubscriberId();
	}

	/** 获取Mac地址 */
	private static String getMacAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getConnectionInfo().getMacAddress();
	}

	/**获取设备识别 */
	public static String getDeviceID(Context context) {
		String IMEI = getIMEI();
		String IMSI = getIMSI(context);
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String macAddress = getMacAddress(context);
		// String concatenation turns a null component into the text "null", so a hash is still
		// produced; the order of the four parts is part of the identifier, and reordering them
		// changes every ID.
		return MD5Utils.getMD5(IMEI + IMSI + androidId + macAddress);
	}


	/** 获得屏幕宽度 */
	public static int getScreenWidth(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/** 获得屏幕高度 */
	public static int getScreenHeight(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/** 获取本机手机号 */
	public static String getNativePhoneNumber() {
		TelephonyManager tManager = (TelephonyManager) MyApplication.context.getSystemService(Context.TELEPHONY_SERVICE);
		return tManager.getLine1Number();
	}


	/**
	 * 获取运营商名字
	 */
	public static String getProvidersName() {
		TelephonyManager telephonyManager = (TelephonyManager) MyApplication.context.getSystemService(Context.TELEPHONY_SERVICE);
		// Stays "N/A" when no prefix below matches, or when getSubscriberId fails or returns null,
		// since the NullPointerException from startsWith is caught.
		String ProvidersName = "N/A";
		try {
			String IMSI = telephonyManager.getSubscriberId();
			System.out.println(IMSI);
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
				ProvidersName = "中国移动";
			} else if (IMSI.startsWith("46001")) {
				ProvidersName = "中国联通";
			} else if (IMSI.startsWith("46003")) {
				ProvidersName = "中国电信";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ProvidersName;

	}

	/**
	 * 获取手机信息
	 */
	public static String getPhoneInfo() {
		TelephonyManager tm = (TelephonyManager) MyApplication.context.getSystemService(Context.TELEPHONY_SERVICE);
		String info = "";
		/**设备ID（IMEI）**/
		String deviceid = tm.getDeviceId();
		// Each entry starts with a newline, so the result begins with one; null values show up as
		// the text "null".
		info += "\nDeviceId(IMEI) = " + deviceid;
		/**设备软件版本**/
		String deviceSoftwareVersion = tm.getDeviceSoftwareVersion();
		info += "\nDeviceSoftwareVersion = " + deviceSoftwareVersion;
		/**获取手机的号码，有的返回null**/
		String line1Number = tm.getLine1Number();
		info += "\nLine1Number = " + line1Number;
		/**获取手机的国别**/
		String networkCountryIso = tm.getNetworkCountryIso();
		info += "\nNetworkCountryIso = " + networkCountryIso;
		/**运营商代码**/
		String networkOperator = tm.getNetworkOperator();
		info += "\nNetworkOperator = " + networkOperator;
		/***运营商名称**/
		String networkOperatorName = tm.getNetworkOperatorName();
		info += "\nNetworkOperatorName = " + networkOperatorName;
		/**网络类型**/
		int networkType = tm.getNetworkType();
		info += "\nNetworkType = " + networkType;
		/**判断手机类型是什么类型（0->NONE:未知网络，1->GSM,2->CDMA,3->SIP,）**/
		int phoneType = tm.getPhoneType();
		info += "\nPhoneType = " + phoneType;
		/**SIM卡国别**/
		String simCountryIso = tm.getSimCountryIso();
		info += "\nSimCountryIso = " + simCountryIso;
		/**SIM卡运营商代码**/
		String simOperator = tm.getSimOperator();
		info += "\nSimOperator = " + simOperator;
		/**返回Sim卡运营商名称**/
		String simOperatorName = tm.getSimOperatorName();
		info += "\nSimOperatorName = " + simOperatorName;
		/**返回sim卡的系列号**/
		String simSerialNumber = tm.getSimSerialNumber();
		info += "\nSimSerialNumber = " + simSerialNumber;
		/**sim卡的状态**/
		int simState = tm.getSimState();
		info += "\nSimState = " + simState;
		/**返回用户的唯一Id(国际移动用户识别码）**/
		String subscriberId = tm.getSubscriberId();
		info += "\nSubscriberId(IMSI) = " + subscriberId;
		/**语音信箱号码**/
		String voiceMailNumber = tm.getVoiceMailNumber();
		info += "\nVoiceMailNumber = " + voiceMailNumber;
		return info;
	}

	public boolean isPermission(Context ctx, String permission) {
		boolean b = false;
		PackageManager pm = ctx.getPackageManager();
		// Checks the named permission against this app's own package, and logs which way the
		// result went before returning it.
		if (PackageManager.PERMISSION_GRANTED ==
				pm.checkPermission(permission, ctx.getPackageName())) {
			b = true;
		}
		if (b) {
			LogUtils.i("有这个权限");
		} else {
			LogUtils.i("木有这个权限");
		}
		return b;
	}
	
}
