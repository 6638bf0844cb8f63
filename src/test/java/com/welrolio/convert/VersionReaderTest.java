/*
 * Serves a fixed version XML document from a local HttpServer and checks that
 * AndroidSaxXml2.readXML returns one entry. It then checks that Book2's static getters hold its
 * version, download URL and description, with the &amp; entity read back as a plain ampersand.
 */
package com.welrolio.convert;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.welrolio.convert.xml2.AndroidSaxXml2;
import com.welrolio.convert.xml2.Book2;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 版本信息读取：测试自己提供版本文档 */
@RunWith(RobolectricTestRunner.class)
public class VersionReaderTest {

	@Test
	public void readsTheVersionDocument() throws Exception {
		byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><books><book><android_version>1.2</android_version>"
				+ "<android_download_url>http://download.mobile.dealsite.example/app/android/Convert.apk</android_download_url>"
				+ "<android_updata_description>新增油价&amp;金价</android_updata_description></book></books>")
				.getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system choose a free port, which is read back when the URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/version.xml", exchange -> {
			// The length sent is the UTF-8 byte count, not the character count, because the
			// Chinese text takes several bytes per character.
			exchange.sendResponseHeaders(200, xml.length);
			exchange.getResponseBody().write(xml);
			exchange.close();
		});
		server.start();
		try {
			assertEquals(1, AndroidSaxXml2.readXML("http://127.0.0.1:" + server.getAddress().getPort() + "/version.xml").size());
			// The values are read through Book2's static getters after readXML returns, not from
			// the returned list.
			assertEquals("1.2", Book2.getAndroid_version());
			assertEquals("http://download.mobile.dealsite.example/app/android/Convert.apk", Book2.getAndroid_download_url());
			assertEquals("新增油价&金价", Book2.getAndroid_updata_description());
		} finally {
			// Stopping inside finally frees the port even when an assertion fails; the argument 0
			// means no delay for open exchanges.
			server.stop(0);
		}
	}
}
