/*
 * Collects a feedback text and a contact field, then posts them as a UTF-8 form to a fixed server
 * on a background thread. onClick rejects empty feedback and checks Main for a network before
 * showing a progress dialog and starting the thread. connect records any failure in err_ and
 * signals handler with 0 or -1. handler runs on the main thread, dismisses the dialog and shows a
 * success or retry alert. createHttpClient builds a client with redirects off and the 10-second
 * timeouts from createHttpParams.
 */
package com.welrolio.convert.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.welrolio.convert.R;
import com.welrolio.convert.main.Main;
import com.welrolio.statistic.Statistic;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class FeedBack extends Activity implements OnClickListener
{
	private EditText edtFeedBack;
	private EditText edtContact;

	private Button btnSubmit;

	/**
	 * Seconds; createHttpParams multiplies it by 1000, giving 10000 ms for both the connect and
	 * the read timeout.
	 */
	private static final int TIMEOUT = 10;
	/**
	 * Null after a successful post, otherwise the HTTP status text or the exception message; only
	 * whether it is null affects the outcome.
	 */
	private String err_;
	/**
	 * Created in onClick before the worker starts and dismissed by handler, which only receives a
	 * message after this point.
	 */
	private ProgressDialog prog_dialog_;

	@Override
	protected void onResume() {
		super.onResume();
		Statistic.callPage(getClass().getName());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Statistic.pageEnd();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设定当前窗口竖屏显示
		setContentView(R.layout.feedback);

		edtFeedBack = (EditText) findViewById(R.id.edtFeedBack);
		edtContact = (EditText) findViewById(R.id.edtContact);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnSubmit:
			// Only an exactly empty string is rejected, so whitespace-only feedback is sent; the
			// contact field is never checked.
			if (edtFeedBack.getText().toString().equals(""))
			{
				new AlertDialog.Builder(this).setTitle("提示").setMessage("您的意见很重要，请仔细填写！").setPositiveButton("确定", null).show();
			}
			else
			{
				// With no network no thread starts, so the user gets an alert and no request is
				// made.
				if (Main.instance.isNetworkAvailable())
				{
					prog_dialog_ = ProgressDialog.show(this, "提示", "正在更新，请稍后！");

					new Thread() {
						public void run() {
							connect();
						}
					}.start();
				}
				else
				{
					new AlertDialog.Builder(this).setTitle("提示").setMessage("网络已断开，请检查网络！").setPositiveButton("确定", null).show();
				}
			}
			break;
		default:
			break;
		}
	}
	
	private void connect()
	{
		// Reset on each call so that a failure from an earlier submission does not mark this one
		// as failed.
		err_ = null;
		try
		{
			String url = "http://go.client.dealsite.example/index.php/feedback/";
			Statistic.callApiCount(url, "意见反馈API");
			HttpPost httpPost = new HttpPost(url);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("feedback", edtFeedBack.getText().toString()));
			params.add(new BasicNameValuePair("source", "乐享万能转换器"));
			params.add(new BasicNameValuePair("version", "android-1.1"));
			params.add(new BasicNameValuePair("contact", edtContact.getText().toString()));

			// UTF-8 form encoding keeps the Chinese field values intact in the request body.
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			DefaultHttpClient httpClient = createHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int code = httpResponse.getStatusLine().getStatusCode();
			// Only 200 counts as success; any other status, for example 500, becomes the text HTTP
			// 500, and a 302 is reported the same way because redirects are not followed.
			if (code == HttpStatus.SC_OK)
			{
				// The body is read and then discarded, so its content never changes the result.
				EntityUtils.toString(httpResponse.getEntity());
			}
			else
			{
				err_ = "HTTP " + code;
			}
			httpClient.getConnectionManager().shutdown();
		}
		catch (Exception e)
		{
			err_ = e.getMessage();
		}

		// Code 0 means success and -1 means failure; handler tests only for -1.
		handler.sendEmptyMessage(err_ != null ? -1 : 0);
	}
	
	/**
	 * Built together with the activity, so it is bound to the main thread's looper, where the
	 * dialogs are shown.
	 */
	private final Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			prog_dialog_.dismiss();
			if (msg.what != -1)
			{
				new AlertDialog.Builder(FeedBack.this).setTitle("提示").setMessage("提交成功，谢谢您对乐享万能转换的支持！").setPositiveButton("确认", null).show();
			}
			else
			{
				new AlertDialog.Builder(FeedBack.this).setTitle("提示").setMessage("网络繁忙，请稍后再试！").setPositiveButton("确定", null).show();
			}
		}
	};
	
	/**
	 * Registers http on port 80 and https on port 443, then puts a thread-safe connection manager
	 * and the params into a new client that each caller gets for itself.
	 */
	public static final DefaultHttpClient createHttpClient() {
		SchemeRegistry supportedSchemes = new SchemeRegistry();
		/* Register the "http" protocol scheme, it is required
		 * by the default operator to look up socket factories. */
		final SocketFactory sf = PlainSocketFactory.getSocketFactory();
		supportedSchemes.register(new Scheme("http", sf, 80));
		supportedSchemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		/* Set some client http client parameter defaults. */
		final HttpParams httpParams = createHttpParams();
		HttpClientParams.setRedirecting(httpParams, false);/* do not let HttpClient follow redirects */

		/* Thread-safe connection manager for the registered schemes */
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams, supportedSchemes);
		/* create an HTTP client from the connection manager and the params */
		return new DefaultHttpClient(ccm, httpParams);
	}

	/**
	 * Returns new params: stale checking off, 10 × 1000 = 10000 ms connect and socket timeouts,
	 * and an 8192-byte socket buffer.
	 */
	private static final HttpParams createHttpParams() {

		final HttpParams params = new BasicHttpParams();

		/* Turn off stale checking. */
		HttpConnectionParams.setStaleCheckingEnabled(params, false);

		/* Connection and socket timeout of 10 seconds. */
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT * 1000);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT * 1000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		return params;
	}

}
