/*
 * Shows the list of region names; on creation it inflates the city layout, then builds the adapter
 * and the listener, both bound to this activity, and attaches the adapter to the list view.
 */
package com.welrolio.convert.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.welrolio.convert.R;
import com.welrolio.convert.adapter.CityAdapter;
import com.welrolio.convert.listener.CityListener;

public class CityActivity extends Activity{
	public CityAdapter cityAdapter;	//	选择城市的适配器
	public CityListener cityListener;	//	选择城市的监听器
	
	public ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_activity);
		initUI();
	}

	/**
	 * 初始化UI
	 */
	public void initUI() {
		cityAdapter = new CityAdapter(this);
		// The listener is created before the adapter is attached, because each row the adapter
		// builds reads its click handler from this field.
		cityListener = new CityListener(this);
		
		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(cityAdapter);
	}
	
}
