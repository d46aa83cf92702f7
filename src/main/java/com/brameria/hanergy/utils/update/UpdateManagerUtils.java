/*
 * Decides whether to offer an update by comparing the installed app's version name with one
 * supplied by the caller, then opens the matching dialog. Type "1" goes straight to a
 * DownloadDialog. Any other type shows UpdateDialog, whose cancel button stores the declined
 * version so that checkUpdate stays silent for it afterwards.
 */
package com.brameria.hanergy.utils.update;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.brameria.hanergy.utils.AppUtils;
import com.brameria.hanergy.utils.LogUtils;
import com.brameria.hanergy.utils.SharedPrefUtils;

/**
 * apk更新版本管理器
 */
public class UpdateManagerUtils {
	private Activity context;
	private String apkUrl; // apk下载路径
	private String updateVersionName; // 待更新的apk版本名字
	private String content;
	private static UpdateManagerUtils utils;
	private String saveFileName = Environment.getExternalStorageDirectory() + "/hanergy/汉能人";

	private String type;// 1为强制下载，其他是取消就不更新了

	public UpdateManagerUtils(Activity context, String apkUrl, String versionName, String type, String content) {
		this.context = context;
		this.apkUrl = apkUrl;
		this.content = content;
		updateVersionName = versionName;
		// 下载保存路径
		saveFileName = saveFileName + versionName + ".apk";
		this.type = type;
	}

	public static UpdateManagerUtils getInstance(Activity context, String apkUrl, String versionName, String type,
			String content) {
		// Each call builds a fresh instance and overwrites the static reference; nothing carries
		// over between calls.
		utils = new UpdateManagerUtils(context, apkUrl, versionName, type, content);
		return utils;
	}

	// 检查升级
	public void checkUpdate() {
		String apkVersionName = AppUtils.getVersionName();
		LogUtils.i("apkVersionName=====" + apkVersionName);
		if (!TextUtils.isEmpty(apkVersionName)) {
			String versionName = SharedPrefUtils.readString("versionName");
			if (!TextUtils.isEmpty(versionName)) {
				// Skips the prompt only when the stored declined version equals the offered one;
				// offering any other version prompts again.
				if (!SharedPrefUtils.readString("versionName").equals(updateVersionName)) {//SharedPref中的版本名字和更新的弹框是某个版本不一致的情况
					checkVersionCode(apkVersionName);
				}
			} else { //没有记录过SharedPref中的版本名字
				checkVersionCode(apkVersionName);
			}
		}
	}

	public void checkVersionCode(String apkVersionName) {
		// Only a positive result from AppUtils.compareVersion opens a dialog; zero or negative
		// shows nothing.
		if (AppUtils.compareVersion(updateVersionName, apkVersionName) > 0) {
			if ("1".equals(type)) {
				new DownloadDialog(context, apkUrl, saveFileName).show();
			}else {
				new UpdateDialog(context, apkUrl, saveFileName, updateVersionName, content).show();
			}

		}
	}

	/**
	 * Shows the prompt with no version comparison and no declined-version check.
	 */
	public void update() {
		new UpdateDialog(context, apkUrl, saveFileName, updateVersionName, content).show();
	}

	public String getVersionName() {
		String versionName = null;
		try {
			PackageManager pManager = context.getPackageManager();
			PackageInfo packageInfo = pManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

}
