/*
 * Shows a portrait-only about screen whose single clickable row opens a fixed website in whichever
 * app handles ACTION_VIEW, logging the visit through Statistic first. Page-view start and end are
 * reported from onResume and onPause.
 */
package com.welrolio.convert.menu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.welrolio.convert.R;
import com.welrolio.statistic.Statistic;

/*关于当前应用程序*/
public class About extends Activity implements OnClickListener {
	/*网站*/
	private LinearLayout linearWelroLioTomLiveLayout;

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

		setContentView(R.layout.about);

		linearWelroLioTomLiveLayout = (LinearLayout) findViewById(R.id.linearWelroLioTomLive);

		// The whole row is the click target, so taps anywhere in it reach onClick with this row's
		// id.
		linearWelroLioTomLiveLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearWelroLioTomLive:
			// 打开网站
			String url = "http://www.dealsite.example";
			// The visit is counted before the intent is built, so the count comes first even if
			// the page fails to open.
			Statistic.callApiCount(url, "访问“乐享网站”");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
