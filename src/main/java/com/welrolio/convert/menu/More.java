/*
 * Lists related apps as buttons; each click logs the chosen download link through Statistic and
 * opens it with an ACTION_VIEW intent, so the system handles the download. Each case starts its
 * own thread that reads one URL field, counts it and starts the activity. The cases differ only in
 * the URL and label they use. onCreate wires all seven buttons to this activity's onClick.
 * Page-view start and end are reported from onResume and onPause.
 */
package com.welrolio.convert.menu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.welrolio.convert.R;
import com.welrolio.statistic.Statistic;

/*更多*/
public class More extends Activity implements OnClickListener {
	/* 团购 */
	private Button btnGroupon;
	/* 酒店信息 */
	private Button btnLunch;
	/* 周边信息地图或者离线地图 */
	private Button btnMap;
	/* url 写死*/
	public String URL_GroupPurchase = "https://download.mobile.dealsite.example/app/android/GroupPurchase.apk";
	/**
	 * These fields are public and not final, so each thread uses whatever the field holds when it
	 * reads it.
	 */
	public String URL_WelroLioHotel = "https://download.mobile.dealsite.example/app/android/Hotel.apk";
	public String URL_WelroLioHotelSpike = "https://download.mobile.dealsite.example/app/android/HotelSpike.apk";
	public String URL_WelroLioBlog = "https://download.mobile.dealsite.example/app/android/Blog.apk";
	public String URL_WelroLioMap = "https://download.mobile.dealsite.example/app/android/Map.apk";
	public String URL_WelroLioSpartans= "https://download.mobile.dealsite.example/app/android/Spartans.apk";
	public String URL_WelroLioPrivilege= "https://download.mobile.dealsite.example/app/android/Privilege.apk";
	/* 特权 */
	public Button btn_privilege;
	/* 微博群发 */
	public Button btn_blog;
	/* 活动达人 */
	public Button btn_huodong_daren;
	/* 酒店特价 */
	public Button btn_hotel_spike;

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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设定当前窗口竖屏显示
		setContentView(R.layout.more);
		
		// Each button must be found and registered here, or its clicks never reach onClick.
		btnGroupon = (Button) findViewById(R.id.btnGroupon);
		btnGroupon.setOnClickListener(this);
		btnMap = (Button) findViewById(R.id.btnMap);
		btnMap.setOnClickListener(this);
		btnLunch = (Button) findViewById(R.id.btnLunch);
		btnLunch.setOnClickListener(this);
		btn_hotel_spike = (Button) findViewById(R.id.btn_hotel_spike);
		btn_hotel_spike.setOnClickListener(this);
		btn_privilege = (Button) findViewById(R.id.btn_privilege);
		btn_privilege.setOnClickListener(this);
		btn_blog = (Button) findViewById(R.id.btn_blog);
		btn_blog.setOnClickListener(this);
		btn_huodong_daren = (Button) findViewById(R.id.btn_huodong_daren);
		btn_huodong_daren.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		System.out.println("监听到了======================");
		switch (v.getId()) {
		// Ids map to URL fields one to one: btnGroupon uses URL_GroupPurchase, and each of the
		// other six uses a different field.
		case R.id.btnGroupon:
			// 直接下载团购的软件
			new Thread() {
				public void run() {
					String url = URL_GroupPurchase;
					// Each thread logs the count before it starts the view intent.
					Statistic.callApiCount(url, "下载乐享团购");
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				};
			}.start();
			break;
		// This case opens URL_WelroLioHotel, the hotel package link.
		case R.id.btnLunch:
			// 打开酒店下载的地址
			new Thread() {
				public void run() {
					String url = URL_WelroLioHotel;
					Statistic.callApiCount(url, "下载乐享酒店");
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				};
			}.start();
			break;
		// Uses URL_WelroLioHotelSpike, which is separate from the plain hotel link above.
		case R.id.btn_hotel_spike:
			new Thread() {
				public void run() {
					String url = URL_WelroLioHotelSpike;
					Statistic.callApiCount(url, "下载今晚团酒店");
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				};
			}.start();
			break;
		// Uses URL_WelroLioMap.
		case R.id.btnMap:
			// 直接下载离线地图地址
			new Thread() {
				public void run() {
					String url = URL_WelroLioMap;
					Statistic.callApiCount(url, "下载乐享离线地图");
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				};
			}.start();
			break;
		// Uses URL_WelroLioPrivilege.
		case R.id.btn_privilege:
			// 直接下载特权的地址
			new Thread() {
				public void run() {
					String url = URL_WelroLioPrivilege;
					Statistic.callApiCount(url, "下载乐享惠");
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				};
			}.start();
			break;
		// Uses URL_WelroLioBlog.
		case R.id.btn_blog:
			// 直接下载微博的地址
			new Thread() {
				public void run() {
					String url = URL_WelroLioBlog;
					Statistic.callApiCount(url, "下载微博群发");
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				};
			}.start();
			break;
		// This button uses URL_WelroLioSpartans.
		case R.id.btn_huodong_daren:
			// 直接下载活动达人的地址
			new Thread() {
				public void run() {
					String url = URL_WelroLioSpartans;
					Statistic.callApiCount(url, "下载活动达人");
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				};
			}.start();
			break;

		// Clicks from any other view fall through here and do nothing, though the log line above
		// has already printed.
		default:
			break;
		}
	}
}
