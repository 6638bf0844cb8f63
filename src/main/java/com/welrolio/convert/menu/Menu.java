/*
 * Menu screen that sends clicks to the feedback, more and about screens, runs an update through
 * Main on a worker thread, and shows the chosen city. The city comes from the CITY_INDEX
 * preferences, where city_index holds a position in strings, and onResume reads it on each resume.
 * City and advertise clicks go to listeners from MenuListener, which is given this activity.
 * AdvertiseAsyncTask is started once in onCreate. The update result comes back through handler,
 * which closes the progress dialog and shows the outcome.
 */
package com.welrolio.convert.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrolio.convert.R;
import com.welrolio.convert.asynctask.AdvertiseAsyncTask;
import com.welrolio.convert.listener.MenuListener;
import com.welrolio.convert.main.Main;
import com.welrolio.statistic.Statistic;

public class Menu extends Activity implements OnClickListener {
	/** 更新按钮 **/
	private Button btnUpdate;
	/** 关于按钮 **/
	private LinearLayout linearAbout;
	/** 更多按钮 **/
	private LinearLayout linearMore;

	/** 意见反馈按钮 **/
	private LinearLayout linearFeedBack;

	/** 广告位按钮 **/
	public ImageView imv_advertise;
	public MenuListener menuListener;
	/* 设置城市所点击的按钮 **/
	public RelativeLayout layout_city;
	public TextView tv_city_name;
	private int num;
	private Intent intent;

	/**
	 * There are 32 entries, so stored indexes run from 0 to 31; for example a stored "1" shows the
	 * second entry.
	 */
	public String[] strings = new String[] { "北京", "上海", "天津", "重庆", "福建",
			"甘肃", "广东", "广西", "贵州", "海南", "河北", "河南", "湖北", "湖南", "吉林",
			"江苏", "江西", "辽宁", "内蒙古", "安徽", "宁夏", "青海", "山东", "山西", "陕西",
			"四川", "西藏", "黑龙江", "新疆", "云南", "浙江", "深圳" };
	public Button btn_demo;

	/**
	 * Written and then read by the same update thread to pick the message code for handler.
	 */
	private String err_;
	private ProgressDialog prog_dialog_;

	private Boolean isRun;

	@Override
	protected void onResume() {
		super.onResume();
		Statistic.callPage(getClass().getName());
		SharedPreferences city_sharedPreferences = getSharedPreferences(
				"CITY_INDEX", MODE_PRIVATE);
		// The empty default marks a missing entry, and in that case the first city is shown.
		String string = city_sharedPreferences.getString("city_index", "");
		System.out.println("city_index=======" + string);

		if (string != "" && string != null) {
			// The stored value is a decimal string parsed into an array position; a non-numeric
			// value makes Integer.valueOf throw.
			tv_city_name.setText(strings[Integer.valueOf(string)]);
		} else {
			tv_city_name.setText("北京");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Statistic.pageEnd();
	}

	@Override
	/** 加载布局菜单 **/
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设定当前窗口竖屏显示

		setContentView(R.layout.menu);
		

		btnUpdate = (Button) findViewById(R.id.btnUpdate);

		btnUpdate.setOnClickListener(this);
		linearAbout = (LinearLayout) findViewById(R.id.linearAbout);
		linearAbout.setOnClickListener(this);

		linearMore = (LinearLayout) findViewById(R.id.linearMore);
		linearMore.setOnClickListener(this);

		linearFeedBack = (LinearLayout) findViewById(R.id.linearFeedBack);
		linearFeedBack.setOnClickListener(this);

		menuListener = new MenuListener(this);

		layout_city = (RelativeLayout) findViewById(R.id.layout_city);
		// City and advertise clicks skip this class's onClick and go to MenuListener's own
		// listeners.
		layout_city.setOnClickListener(menuListener.layout_cityListener);
		imv_advertise = (ImageView) findViewById(R.id.imv_advertise);
		imv_advertise
				.setOnClickListener(menuListener.imv_advertiseClickListener);
		
		// Looked up in onCreate because onResume, which always follows onCreate, writes to it.
		tv_city_name=(TextView) findViewById(R.id.tv_city_name);

		// 广告位异步请求
		new AdvertiseAsyncTask(this).loadAsyncTask();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnUpdate:
			// 检测网络
			if (Main.instance.isNetworkAvailable()) {
				System.out.println("111111");
				prog_dialog_ = ProgressDialog.show(this, "提示", "正在更新，请稍候！");
				// Cleared before the thread starts so that a failure from an earlier update does
				// not carry over.
				err_ = null;
				new Thread() {
					public void run() {
						try {
							// Any exception becomes the -1 message, so the progress dialog is
							// still dismissed after a failure.
							Main.instance.methodUpdate();
						} catch (Exception e) {
							e.printStackTrace();
							err_ = e.getMessage();
						}

						// Sent from the worker thread; handler moves the result back to the main
						// thread for the dialogs.
						handler.sendEmptyMessage(err_ != null ? -1 : 0);
					}
				}.start();
			} else {
				new AlertDialog.Builder(this).setTitle("提示")
						.setMessage("网络已断开，请检查网络!")
						.setPositiveButton("确定", null).show();
			}
			break;
		case R.id.linearFeedBack:
			// 到意见反馈页面
			intent = new Intent(this, FeedBack.class);
			startActivity(intent);
			break;
		case R.id.linearMore:
			// 更多
			 intent = new Intent(this, More.class);
			startActivity(intent);
			break;
		case R.id.linearAbout:
			// 打开关于
			intent = new Intent(this, About.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Created with the activity, so it runs on the main thread; 0 shows the update-complete alert
	 * and -1 shows the busy-network alert.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			prog_dialog_.dismiss();
			if (msg.what != -1) {
				new AlertDialog.Builder(Menu.this).setTitle("提示")
						.setMessage("更新完成！").setPositiveButton("确认", null).show();
			} else {
				new AlertDialog.Builder(Menu.this).setTitle("提示")
						.setMessage("网络繁忙，请稍后再试！")
						.setPositiveButton("确定", null).show();
			}
		}
	};

}
