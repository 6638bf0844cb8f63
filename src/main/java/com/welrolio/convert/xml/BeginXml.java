/*
 * Fetches rate data for one city. It builds a URL from the city name and ConvertApplication.STID,
 * records the API call, and stores the parsed result in the static books list for other classes to
 * read.
 */
package com.welrolio.convert.xml;

import android.app.Activity;

import com.welrolio.convert.application.ConvertApplication;
import com.welrolio.statistic.Statistic;

import java.util.List;

public class BeginXml extends Activity {
	public static List<Book> books;
	public static String STID = null;

	public static void getData(String cityName) throws Exception {
		// The city name is appended without encoding and is directly followed by STID, with no
		// separator added between them.
		String url = "http://rates.example/iPhone.php/Rates/getrates/city/"
				+ cityName + ConvertApplication.STID;
		System.out.println("STID=====" + ConvertApplication.STID);

		System.out.println("请求的url=" + url);
		Statistic.callApiCount(url, "数据更新（单位汇率）API");
		// Each call replaces books with the result of this parse.
		books = AndroidSaxXml.readXML(url);
			System.out.println("调用这里=================");
			System.out.println(ConvertApplication.STID);

	}
}
