/*
 * Builds the AuthInfo record that carries device, app, user and time fields plus a checksum from
 * CrcUtil. One static AuthInfo is created lazily and reused, so every create() call overwrites and
 * returns the same object, and a caller holding an earlier result sees its fields replaced.
 */
package com.brameria.hanergy.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.bean.AuthInfo;
import com.brameria.hanergy.net.JsonHelper;

import java.util.Iterator;
import java.util.List;

public class AuthUtils {

	private static AuthInfo authInfo;

	private static AuthInfo getInstance() {
		if (authInfo == null) {
			authInfo = new AuthInfo();
			authInfo.os = "android";
		}
		return authInfo;
	}

	public static AuthInfo create() {
		AuthInfo authInfo = getInstance();
		authInfo.imei = AppUtils.getIMEI();
		authInfo.os_version = Build.VERSION.RELEASE;
		authInfo.app_version = AppUtils.getVersionName();
		// Whole seconds since the epoch plus MyApplication.getMistiming(); for example 5123 ms
		// with an offset of 2 gives "7".
		authInfo.time_stamp = String.valueOf(System.currentTimeMillis()/1000 + MyApplication.getMistiming());
		authInfo.uid = MyApplication.getUid();
		authInfo.sort = MyApplication.getIdentity();
		authInfo.mobile = MyApplication.getMobile();
		// Set before the checksum is computed, so this value remains if CrcUtil.getCrc throws, and
		// the object serialized for the checksum already carries it.
		authInfo.crc = "YOUR_DEFAULT_CRC";
		try {
			String crc = CrcUtil.getCrc(authInfo.time_stamp, authInfo.imei, authInfo.uid, JsonHelper.objectToJson(authInfo));
			authInfo.crc = crc;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return authInfo;
	}
	
	public static String getSign(Context context){
        List<PackageInfo> apps = context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
        Iterator<PackageInfo> iter = apps.iterator();
        while(iter.hasNext())
        {
                PackageInfo info = iter.next();
                String packageName = info.packageName;
                // Returns the first signature of the installed package whose name equals this
                // app's, or null when none matches.
                if(packageName.equals(AppUtils.getPackageName())){
                	return info.signatures[0].toString();
                }
        }
        return null;
	}
}
