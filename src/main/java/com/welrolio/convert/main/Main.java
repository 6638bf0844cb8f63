/*
 * Single-screen unit converter. A Gallery of 16 category icons sets `type`, two Spinners pick the
 * source and target positions within that category, and a 13-key pad edits the input string `num`.
 * Every key press or selection ends in show(), which reads both spinner positions and formats the
 * result of convert(). A category change runs setUnits() first, so the spinners already hold that
 * category's lists when show() reads them. Factors come from the static arrays in Value, and
 * methodUpdate() overwrites the currency and gold/oil rows of those arrays, so onResume() redraws
 * with whatever values are current.
 */
package com.welrolio.convert.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.Spinner;
import android.widget.TextView;

import com.welrolio.convert.R;
import com.welrolio.convert.menu.Menu;
import com.welrolio.convert.util.CityEnglishNameUtil;
import com.welrolio.convert.xml.BeginXml;
import com.welrolio.convert.xml.Book;
import com.welrolio.statistic.Statistic;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Arrays;

/*单位换算主界面*/
public class Main extends Activity implements OnClickListener, OnItemSelectedListener {
	/**
	 * Static handle to the most recently created Main, assigned in onCreate.
	 */
	public static Main instance;

	/** 各类别的单位与换算值，顺序与类别图标一致 **/
	public String[][] strs = { Type.str0, Type.str1, Type.str2, Type.str3, Type.str4, Type.str5, Type.str6, Type.str7,
			Type.str8, Type.str9, Type.str10, Type.str11, Type.str12, Type.str13, Type.str14, Type.str15 };
	/**
	 * Row i belongs to category i, in the same order as strs. With hypothetical factors 1 and 12,
	 * 2 of unit 0 gives 2 / 1 × 12 = 24 of unit 1. Rows 1 and 6 bypass this formula, because
	 * convert() handles them separately.
	 */
	public double[][] values = { Value.value0, Value.value1, Value.value2, Value.value3, Value.value4, Value.value5,
			Value.value6, Value.value7, Value.value8, Value.value9, Value.value10, Value.value11, Value.value12,
			Value.value13, Value.value14, Value.value15 };
	/** 类别图标，icons1 为选中时的图标 **/
	public int[] icons = { R.drawable.currency0, R.drawable.gold0, R.drawable.weight0, R.drawable.volume0,
			R.drawable.length0, R.drawable.area0, R.drawable.temperature0, R.drawable.speed0, R.drawable.time0,
			R.drawable.angle0, R.drawable.computer0, R.drawable.energy0, R.drawable.force0, R.drawable.power0,
			R.drawable.pressure0, R.drawable.typography0 };
	/**
	 * Same order and length as icons; getView uses the entry whose index equals type.
	 */
	public int[] icons1 = { R.drawable.currency1, R.drawable.gold1, R.drawable.weight1, R.drawable.volume1,
			R.drawable.length1, R.drawable.area1, R.drawable.temperature1, R.drawable.speed1, R.drawable.time1,
			R.drawable.angle1, R.drawable.computer1, R.drawable.energy1, R.drawable.force1, R.drawable.power1,
			R.drawable.pressure1, R.drawable.typography1 };
	/** 类别名称，写在类别图标上 **/
	public String[] names = { "货币", "金价油价", "重量", "体积", "长度", "面积", "温度", "速度", "时间", "角度", "数据", "能量", "力",
			"功率", "压强", "字体" };
	/** 键盘：btn1~btn10 为数字，btn11 小数点，btn12 删除，btn13 清空 **/
	public int[] btnIds = { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8,
			R.id.btn9, R.id.btn10, R.id.btn11, R.id.btn12, R.id.btn13 };
	/** 温度：各单位对摄氏度的倍数与偏移 **/
	public double[] tempRate = { 1d, 1.8d, 1d };
	/**
	 * Index 0 is Celsius, 1 Fahrenheit, 2 Kelvin, with unit = °C × rate + offset. So 100 °C gives
	 * 100 × 1.8 + 32 = 212 °F, and 100 + 273.15 = 373.15 K.
	 */
	public double[] tempOffset = { 0d, 32d, 273.15d };

	private Gallery gallery;
	private GalleryAdapter galleryAdapter;
	private Spinner spinner;
	private Spinner spinner2;
	private TextView tvNum;
	private TextView tvName;
	private TextView tvNum2;
	private TextView tvName2;

	public int type = 0;	// 当前类别
	/**
	 * Holds at most one '.'. When it is empty, show() blanks the result and skips convert().
	 */
	public String num = "";	// 输入的数值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设定当前窗口竖屏显示
		setContentView(R.layout.main);
		instance = this;
		// Paired with callPage/pageEnd in onResume/onPause and with end in onDestroy.
		Statistic.start(this);

		gallery = (Gallery) findViewById(R.id.gallery);
		spinner = (Spinner) findViewById(R.id.spinner);
		spinner2 = (Spinner) findViewById(R.id.spinner2);
		tvNum = (TextView) findViewById(R.id.tvNum);
		tvName = (TextView) findViewById(R.id.tvName);
		tvNum2 = (TextView) findViewById(R.id.tvNum2);
		tvName2 = (TextView) findViewById(R.id.tvName2);
		// All 13 keys share onClick, which tells them apart by view id.
		for (int id : btnIds) {
			findViewById(id).setOnClickListener(this);
		}

		galleryAdapter = new GalleryAdapter();
		gallery.setAdapter(galleryAdapter);
		// The gallery and both spinners report to the same onItemSelected, which checks the
		// parent.
		gallery.setOnItemSelectedListener(this);
		spinner.setOnItemSelectedListener(this);
		spinner2.setOnItemSelectedListener(this);
		// Fills both spinners for the initial type 0 before the first show() in onResume.
		setUnits();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Statistic.callPage(getClass().getName());
		show();	// 汇率可能已更新
	}

	@Override
	protected void onPause() {
		super.onPause();
		Statistic.pageEnd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Statistic.end();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the default handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// 打开菜单
			startActivity(new Intent(this, Menu.class));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn11:
			// 小数点
			if (num.indexOf('.') < 0) {
				// A second point is ignored, and on empty input the point becomes "0.". The string
				// therefore always parses: "12" becomes "12.".
				num = (num.length() == 0 ? "0" : num) + ".";
			}
			break;
		case R.id.btn12:
			// 删除
			if (num.length() > 0) {
				// Deleting from "0." leaves "0", which still parses; delete on empty input keeps
				// it empty.
				num = num.substring(0, num.length() - 1);
			}
			break;
		case R.id.btn13:
			// 清空
			num = "";
			break;
		default:
			// Digit keys append their label text, so each key's caption must be exactly its digit.
			num += ((Button) v).getText();
			break;
		}
		// Runs after every key, including presses that changed nothing.
		show();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Spinner events and re-selecting the current icon skip this block. Only a real category
		// change rebuilds the unit lists.
		if (parent == gallery && position != type) {
			type = position;
			setUnits();
			// Redraws the icons so the newly chosen type shows its highlighted drawable.
			galleryAdapter.notifyDataSetChanged();
		}
		// Also runs for spinner changes, recomputing with the new unit positions.
		show();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * 按类别设置单位，金价油价的目标为币种
	 */
	public void setUnits() {
		// Spinner positions index into these lists, and convert() relies on that: strs[type] for
		// the source, and strs[type] or Type.str16 for the target.
		spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, strs[type]));
		// For gold/oil the target list is Type.str16, so convert() reads `to` as an index into
		// that list rather than a unit.
		spinner2.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				type == 1 ? Type.str16 : strs[type]));
	}

	/**
	 * 显示输入与换算结果
	 */
	public void show() {
		// Labels refresh even with no input, so changing units updates the names at once.
		tvNum.setText(num);
		tvName.setText((String) spinner.getSelectedItem());
		tvName2.setText((String) spinner2.getSelectedItem());
		// Returning here avoids Double.valueOf(""), which would throw NumberFormatException.
		if (num.length() == 0) {
			tvNum2.setText("");
			return;
		}
		double result = convert(Double.valueOf(num), spinner.getSelectedItemPosition(),
				spinner2.getSelectedItemPosition());
		// Rounds to 10 significant digits, drops trailing zeros and avoids exponent form. For
		// example, 310.92777… shows as "310.9277778" and 4000.0 as "4000".
		tvNum2.setText(new BigDecimal(result).round(new MathContext(10)).stripTrailingZeros().toPlainString());
	}

	/**
	 * 换算：value 为数组首个单位折合各单位的数量；温度经摄氏度换算；
	 * 金价油价求总价，升90汽油起以人民币计，其余以美元计，value0[1] 为美元兑人民币
	 */
	public double convert(double amount, int from, int to) {
		// Goes through Celsius: 100 °F → (100 − 32) / 1.8 ≈ 37.78 °C → 37.78 × 1 + 273.15 ≈ 310.93
		// K.
		if (type == 6) {
			double celsius = (amount - tempOffset[from]) / tempRate[from];
			return celsius * tempRate[to] + tempOffset[to];
		}
		// Gives a total price. Items below index 9 are multiplied by value0[1] for target 1, and
		// items from 9 on are divided by it for target 0. E.g. with value0[1] = 7 and value1[0] =
		// 2000, 2 units gives 4000 for target 0 and 2 × 2000 × 7 = 28000 for target 1.
		if (type == 1) {
			double price = Value.value1[from];
			if (from < 9 && to == 1) {
				price *= Value.value0[1];
			} else if (from >= 9 && to == 0) {
				price /= Value.value0[1];
			}
			return amount * price;
		}
		// amount / factor[from] is the amount in the row's first unit, and × factor[to] turns it
		// into the target. When from == to the amount comes back unchanged up to floating
		// rounding.
		return amount / values[type][from] * values[type][to];
	}

	/**
	 * 检测网络是否连接
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * 更新所选城市的汇率与金价油价，在后台线程调用
	 */
	public void methodUpdate() throws Exception {
		// City key written when a city is chosen; without one, the first entry of
		// CityEnglishNameUtil.citys is used.
		String city = getSharedPreferences("CITY_INDEX", MODE_PRIVATE).getString("city_name",
				CityEnglishNameUtil.citys[0]);
		// getData fills the static BeginXml.books; null there is reported to the caller by
		// throwing.
		BeginXml.getData(city);
		if (BeginXml.books == null) {
			throw new Exception("更新失败");
		}
		for (Book book : BeginXml.books) {
			// Each entry is matched by name against both unit lists. A name in neither list is
			// skipped, and a name in both updates both arrays. A non-numeric price throws
			// NumberFormatException out of this method.
			int i = Arrays.asList(Type.str0).indexOf(book.getName());
			if (i >= 0) {
				Value.value0[i] = Double.valueOf(book.getPrice());
			}
			i = Arrays.asList(Type.str1).indexOf(book.getName());
			if (i >= 0) {
				Value.value1[i] = Double.valueOf(book.getPrice());
			}
		}
	}

	/**
	 * 类别图标适配器
	 */
	public class GalleryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// One item per category icon; item and id are just the position.
			return icons.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = new TextView(Main.this);
			// Builds a new view on every call instead of reusing convertView, so
			// notifyDataSetChanged() redraws the highlight from the current type.
			textView.setBackgroundResource(position == type ? icons1[position] : icons[position]);
			textView.setText(names[position]);
			textView.setTextColor(Color.WHITE);
			textView.setGravity(Gravity.CENTER);
			// Size is 80 × 80 raw pixels.
			textView.setLayoutParams(new Gallery.LayoutParams(80, 80));
			return textView;
		}
	}
}
