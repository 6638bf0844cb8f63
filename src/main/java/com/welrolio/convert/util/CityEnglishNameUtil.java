/*
 * Holds a public, mutable array of lowercase place-name strings that any class can read, replace
 * or modify at runtime.
 */
package com.welrolio.convert.util;

public class CityEnglishNameUtil {

	//更新源数据的城市列表，如有变动，更新列表
	public static String[] citys = { "beijing", "shanghai", "tianjin",
			"chongqing", "fujian", "gansu", "guangdong", "guangxi", "guizhou",
			"hainan", "hebei", "henan", "hubei", "hunan", "jilin", "jiangsu",
			"jiangxi", "liaoning", "neimenggu", "anhui", "ningxia", "qinghai",
			"shandong", "shanxi", "sanxi", "sichuan", "xizang",
			"heilongjiang", "xinjiang", "yunnan", "zhejiang", "shenzhen" };

}
