/*
 * Sends form parameters as a UTF-8 HTTP POST after dropping any pair whose value is null. It
 * parses the XML reply into AdvertiseEntity objects through SaxXmlContentHandlerDemo. Errors
 * during execution or parsing are printed and yield null, and the client's connection manager is
 * shut down in every case once the try block is entered.
 */
package com.welrolio.convert.xmldemo;

import com.welrolio.convert.entity.AdvertiseEntity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.SAXException;

public class AndroidSaxXmlDemo {
	public static List<AdvertiseEntity> readXML(String http,
			NameValuePair... nameValuePairs) throws Exception, SAXException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(http);
		// The entity is built before the try block, so an encoding failure propagates to the
		// caller rather than becoming a null return. For example, the pairs (a,"1") and (b,null)
		// post only a=1.
		httpPost.setEntity(new UrlEncodedFormEntity(stripNulls(nameValuePairs),
				"UTF-8"));
		try {
			// 创建 I/O 数据流
			HttpResponse httpresponse = httpClient.execute(httpPost);

			Header[] header = httpresponse.getAllHeaders();

			HashMap<String, String> hm = new HashMap<String, String>();
			for (int i = 0; i < header.length; i++) {
				hm.put(header[i].getName(), header[i].getValue());
			}

			HttpEntity httpentity = httpresponse.getEntity();
			InputStream is = httpentity.getContent();
			/* 得到 SAXParserFactory 新实例对象 */
			SAXParserFactory saxParseFac = SAXParserFactory.newInstance();
			// Namespace awareness is needed because SaxXmlContentHandlerDemo matches elements by
			// localName.
			saxParseFac.setNamespaceAware(true);
			/* 获得 SAXParser */
			SAXParser saxParser = saxParseFac.newSAXParser();
			/* 创建 DefaultHandler 读取 XML 数据 */
			SaxXmlContentHandlerDemo handler = new SaxXmlContentHandlerDemo();
			saxParser.parse(is, handler);
			is.close();
			return handler.getAdvertiseEntities();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * 过滤null值参数
	 * 
	 * @param nameValuePairs
	 * @return
	 */
	private static List<NameValuePair> stripNulls(
			NameValuePair... nameValuePairs) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Each array element must be non-null, because getValue is called on it. An empty value
		// string is kept, since only null values are filtered out.
		for (int i = 0; i < nameValuePairs.length; i++) {
			NameValuePair param = nameValuePairs[i];
			if (param.getValue() != null) {
				params.add(param);
			}
		}
		return params;
	}

}
