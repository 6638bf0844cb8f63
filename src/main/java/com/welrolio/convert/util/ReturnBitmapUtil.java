/*
 * Downloads an image over an HTTP connection and decodes it into a Bitmap. An IOException is
 * printed and yields null.
 */
package com.welrolio.convert.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 按地址下载图片
 */
public class ReturnBitmapUtil {

	/**
	 * 下载并解码图片，失败时返回null
	 */
	public static Bitmap returnBitMap(String url) {
		Bitmap bitmap = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream is = conn.getInputStream();
			// decodeStream itself returns null for data it cannot decode, so callers must handle
			// null either way.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
