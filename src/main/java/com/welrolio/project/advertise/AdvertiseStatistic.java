/*
 * Reports ad impressions and clicks to a statistics endpoint in the background. show and open each
 * start a new thread that posts aid and pid plus a show=1 or open=1 flag as a UTF-8 form. The
 * reply body is only checked for a 1 or 0 and printed. Failures are printed, not retried, and
 * callers receive no result.
 */
package com.welrolio.project.advertise;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class AdvertiseStatistic {
	private final String url = "http://stats.example/index.php/Seven/advert/stats";

	class PostStatistic extends Thread{
		
		String aid;
		String pid;
		String show;
		String open;
		public PostStatistic(String aid,String pid, String show, String open) {
			this.aid = aid;
			this.pid = pid;
			this.show = show;
			this.open = open;
		}
		@Override
		public void run() {
			post(url, aid, pid, show, open);
			// Thread.run does nothing here because no Runnable target was supplied, so the post is
			// the thread's only work.
			super.run();
		}
		
	}
	
	public static void show(String aId,String pId) {
		// A throwaway outer instance is needed because PostStatistic is an inner class, which
		// gives the thread access to url and post.
		new AdvertiseStatistic().new PostStatistic(aId, pId, "1", null).start();
	}
	
	public static void open(String aId,String pId) {
		new AdvertiseStatistic().new PostStatistic(aId, pId, null, "1").start();
	}
	
	private void post(String url, String aId, String pId, String show,
			String open) {
		try {
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("aid", aId));
			nvps.add(new BasicNameValuePair("pid", pId));
			// Null flags are left out entirely, so show() sends only aid, pid and show=1.
			if (show != null) {
				nvps.add(new BasicNameValuePair("show", show));
			}
			if (open != null) {
				nvps.add(new BasicNameValuePair("open", open));
			}
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(response.getEntity());
				// The body is searched for the digit anywhere, and 1 wins when both digits appear;
				// for example, a body of "10" prints ad-1.
				if (result.contains("1")) {
					System.out.println("ad-1");
				} else if (result.contains("0")) {
					System.out.println("ad-0");
				}
			}
			httpClient.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
