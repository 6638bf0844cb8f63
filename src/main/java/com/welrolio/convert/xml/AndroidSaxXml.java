/*
 * Fetches an XML document with an HTTP GET and parses its body with SAX into a list of Book
 * entries via SaxXmlContentHandler. Any exception during the request or parse is printed and the
 * method returns null, so callers treat null as failure. The client's connection manager is shut
 * down in finally on both paths.
 */
package com.welrolio.convert.xml;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.SAXException;

public class AndroidSaxXml {
	public static List<Book> readXML(String http) throws Exception,
			SAXException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(http);
		try {
			// 创建 I/O 数据流
			HttpResponse httpresponse = httpClient.execute(httpget);

			Header[] header = httpresponse.getAllHeaders();

			// Collects every response header by name; a repeated header name keeps only its last
			// value.
			HashMap<String, String> hm = new HashMap<String, String>();
			for (int i = 0; i < header.length; i++) {
				hm.put(header[i].getName(), header[i].getValue());
			}

			HttpEntity httpentity = httpresponse.getEntity();
			InputStream is = httpentity.getContent();
			/* 得到 SAXParserFactory 新实例对象 */
			SAXParserFactory saxParseFac = SAXParserFactory.newInstance();
			// Namespace awareness makes the parser fill localName, which the handler compares
			// against tag names.
			saxParseFac.setNamespaceAware(true);
			/* 获得 SAXParser */
			SAXParser saxParser = saxParseFac.newSAXParser();
			/* 创建 DefaultHandler 读取 XML 数据 */
			SaxXmlContentHandler handler = new SaxXmlContentHandler();
			saxParser.parse(is, handler);
			is.close();
			// Books parsed so far are returned only when the whole document parsed without error.
			return handler.getBooks();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

}
