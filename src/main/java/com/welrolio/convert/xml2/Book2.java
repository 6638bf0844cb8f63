/*
 * Holds Android app update details (version, download URL and description) in static fields. Every
 * caller therefore shares one global set of values, and the static setters overwrite what the
 * static getters return.
 */
package com.welrolio.convert.xml2;

public class Book2 {
	/**
	 * Because the fields are static, Book2 instances carry no state of their own, and the last
	 * setter call wins.
	 */
	public static String android_version;
	public static String android_download_url;
	public static String android_updata_description;

	/**
	 * version 获取Android 应用版本信息
	**/
	public static String getAndroid_version() {
		return android_version;
	}

	public static void setAndroid_version(String android_version) {
		Book2.android_version = android_version;
	}

	/**
	 * 
	 * @return android_download_url 获取Android 应用下载地址
	**/
	public static String getAndroid_download_url() {
		return android_download_url;
	}

	public static void setAndroid_download_url(String android_download_url) {
		Book2.android_download_url = android_download_url;
	}

	/**
	 * 
	 * @return android_updata_description 获取Android 应用版本的描述信息
	**/
	public static String getAndroid_updata_description() {
		return android_updata_description;
	}

	public static void setAndroid_updata_description(
			String android_updata_description) {
		Book2.android_updata_description = android_updata_description;
	}

}
