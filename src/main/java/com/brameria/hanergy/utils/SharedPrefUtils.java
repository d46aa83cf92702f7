/*
 * Reads and writes single values in one private SharedPreferences file named after the app's
 * package, opened lazily and held in a static field. Each save commits synchronously before
 * returning.
 */
package com.brameria.hanergy.utils;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.brameria.hanergy.application.MyApplication;

public class SharedPrefUtils {

	private static SharedPreferences sharedPreferences = null;
	
	 private synchronized static SharedPreferences getInstance() {
		  if (sharedPreferences == null) {
		   // The file name comes from AppUtils.getPackageName(); synchronization keeps two first
		   // calls from racing on the field.
		   sharedPreferences = MyApplication.context.getSharedPreferences(AppUtils.getPackageName(),
				   MyApplication.context.MODE_PRIVATE);
		  }
		  return sharedPreferences;
		 }
	
	public static String readString(String key){
		SharedPreferences preferences = getInstance();
		// Missing keys read as null here, false for booleans and -1 for int, float and long, so a
		// stored -1 cannot be told apart from an absent key without contains().
		return preferences.getString(key, null);
	}
	
	public static void saveString(String key,String value){
		Editor edit = getInstance().edit();
		edit.putString(key, value);
		edit.commit();
	}
	
	public static boolean readBoolean(String key){
		return getInstance().getBoolean(key, false);
	}
	
	public static void saveBoolean(String key,boolean value){
		Editor edit = getInstance().edit();
		edit.putBoolean(key, value);
		edit.commit();
	}
	
	public static int readInt(String key){
		return getInstance().getInt(key, -1);
	}
	
	public static void saveInt(String key,int value){
		Editor edit = getInstance().edit();
		edit.putInt(key, value);
		edit.commit();
	}
	
	public static Float readFloat(String key){
		return getInstance().getFloat(key, -1);
	}
	
	public static void saveFloat(String key,float value){
		Editor edit = getInstance().edit();
		edit.putFloat(key, value);
		edit.commit();
	}
	
	public static Long readLong(String key){
		return getInstance().getLong(key, -1);
	}
	
	public static void saveLong(String key,long value){
		Editor edit = getInstance().edit();
		edit.putLong(key, value);
		edit.commit();
	}
	
	public static boolean contains(String key){
		return getInstance().contains(key);
	}
	
    public static String changePhone(String str) {
        //通过截取字符串，来达到指定位置显示"*"。
        int startUnreplaceIndex = 3;
        int endUnreplaceIndex = 7;

        // Keeps the first three characters and everything from index 7, masking indices 3 to 6,
        // e.g. "12345678901" gives "123****8901"; strings shorter than 7 characters make substring
        // throw.
        String startString = str.substring(0, startUnreplaceIndex);
        String endString = str.substring(endUnreplaceIndex);

        return startString + "****" + endString;
    }
}
