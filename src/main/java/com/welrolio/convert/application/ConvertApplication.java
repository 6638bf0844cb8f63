/*
 * Builds an identifier string once when the application starts and keeps it in a static field for
 * the rest of the process.
 */
package com.welrolio.convert.application;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class ConvertApplication extends Application{
	
	/**
	 * Set in onCreate, so it is null until the application has been created.
	 */
	public static String STID;
	
	@Override
	public void onCreate() {
		super.onCreate();
		STID = getSTID();
	}
	
	
	/**
	 * 返回STID参数
	 */
	public String getSTID() {
		// /convertor_版本号_android_10062_设备ID_用户ID_0
		String userId = "0";
		System.out.println("userId=" + userId);
		// Stays null if the package lookup fails, and the identifier then contains "null" in its
		// place.
		String versionName = null;
		PackageManager pm;
		try {
			pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Appending an empty string turns a null device ID into the text "null".
		String deviceId =tm.getDeviceId()+"";

		// For example, version "1.0" and device ID "123" give
		// "/convertor_1.0_android_10062_123_0_0".
		String stid = "/convertor_" + versionName + "_android_10062_" + deviceId + "_" + userId + "_" + 0;
		System.out.println("stid=" + stid);
		return stid;
	}

}
