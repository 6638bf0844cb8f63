/*
 * Passes a URL and form parameters straight to AndroidSaxXmlDemo.readXML and returns its
 * advertisement list, which is null when the request or parse fails.
 */
package com.welrolio.convert.xmldemo;

import android.app.Activity;

import com.welrolio.convert.entity.AdvertiseEntity;

import java.util.List;

import org.apache.http.NameValuePair;

public class BeginXmlDemo extends Activity {

	public static List<AdvertiseEntity> getData(String url,
			NameValuePair... nameValuePairs) throws Exception {
		return AndroidSaxXmlDemo.readXML(url, nameValuePairs);
	}
}
