/*
 * Supplies rows for a fixed list of region names and highlights one of them. The highlighted
 * position is read from private preferences when the adapter is built. Each row carries its
 * position so one shared click handler in the activity's listener can serve every row.
 */
package com.welrolio.convert.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrolio.convert.R;
import com.welrolio.convert.activity.CityActivity;

public class CityAdapter extends BaseAdapter{
	/**
	 * The position in this array is the value kept as the selected index; the list has 32 entries,
	 * numbered 0 to 31.
	 */
	public String[] strings = {"北京","上海","天津","重庆","福建","甘肃","广东","广西","贵州",
			"海南","河北","河南","湖北","湖南","吉林","江苏","江西","辽宁","内蒙古",
			"安徽","宁夏","青海","山东","山西","陕西","四川","西藏",
			"黑龙江","新疆","云南","浙江","深圳"};
	/**
	 * This row gets the highlight colour; it stays 0 ("北京") when nothing is stored.
	 */
	public int index = 0;
	public CityActivity cityActivity;
	
	public CityAdapter(CityActivity cityActivity){
		this.cityActivity = cityActivity;
		SharedPreferences sharedPreferences = cityActivity.getSharedPreferences("CITY_INDEX", Context.MODE_PRIVATE);
		String  string = sharedPreferences.getString("city_index", null);
		// The index is stored as a string, so it is parsed to an int; without a stored value the
		// default above is kept.
		if(string != null){
			index = Integer.valueOf(sharedPreferences.getString("city_index", null));			
		}
	}

	@Override
	public int getCount() {
		return strings.length;
	}

	@Override
	public Object getItem(int position) {
		return strings[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String text = (String) getItem(position);
		// A new row view is inflated on every call, so colours set on earlier rows never carry
		// over.
		View view = View.inflate(cityActivity, R.layout.city_list_item, null);
		TextView tv_city_name = (TextView) view.findViewById(R.id.tv_city_name);
		tv_city_name.setText(text);
		
		// Only the matching row is recoloured; for example, index 2 highlights "天津".
		if(position == index){
			tv_city_name.setTextColor(cityActivity.getResources().getColor(R.color.city_name));
		}
		
		LinearLayout layout_main = (LinearLayout)view.findViewById(R.id.layout_main);
		// The position is stored in the tag so the shared listener can tell which row was tapped.
		layout_main.setTag(position);
		layout_main.setOnClickListener(cityActivity.cityListener.layout_mainListener);
		
		return view;
	}

}
