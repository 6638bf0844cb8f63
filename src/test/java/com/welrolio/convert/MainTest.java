/*
 * Robolectric tests for Main. They drive the gallery, the spinners and the keypad and read the
 * input and result text views. They cover the length, temperature and gold/oil conversions, keypad
 * editing, and the menu key.
 */
package com.welrolio.convert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Gallery;
import android.widget.Spinner;
import android.widget.TextView;

import com.welrolio.convert.main.Main;
import com.welrolio.convert.main.Value;
import com.welrolio.convert.menu.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	Main main;

	@Before
	public void start() {
		main = Host.launch().get();
	}

	/** 选类别与单位 */
	void pick(int type, int from, int to) {
		((Gallery) main.findViewById(R.id.gallery)).setSelection(type);
		// Flushes the gallery selection so onItemSelected runs setUnits() before the spinner
		// positions are set on the new lists.
		shadowOf(Looper.getMainLooper()).idle();
		((Spinner) main.findViewById(R.id.spinner)).setSelection(from);
		((Spinner) main.findViewById(R.id.spinner2)).setSelection(to);
		// Delivers the spinner selections so show() recomputes with them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 按键，btn1~btn10 为 1~9、0，btn11 小数点，btn12 删除，btn13 清空 */
	void type(int... ids) {
		for (int id : ids) {
			main.findViewById(id).performClick();
		}
	}

	String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void convertsLengthTemperatureAndGold() {
		// 12 feet → 144 inches through the general factor formula.
		pick(4, 1, 0);	// 英尺 → 英寸
		type(R.id.btn1, R.id.btn2);
		assertEquals("英尺", text(R.id.tvName));
		assertEquals("英寸", text(R.id.tvName2));
		assertEquals("144", text(R.id.tvNum2));

		// pick keeps `num`, so the keypad clears it first before entering 100.
		pick(6, 0, 1);	// 摄氏 → 华氏，数值保留
		type(R.id.btn13, R.id.btn1, R.id.btn10, R.id.btn10);
		assertEquals("212", text(R.id.tvNum2));
		pick(6, 1, 2);	// 华氏 → 绝对温度
		// Still 100, now read as °F: (100 − 32) / 1.8 + 273.15 = 310.92777…, rounded to 10
		// significant digits.
		assertEquals("310.9277778", text(R.id.tvNum2));

		// The static rates are set directly so the expected totals are exact.
		Value.value0[1] = 7d;
		Value.value1[0] = 2000d;
		Value.value1[10] = 7d;
		pick(1, 0, 0);	// 盎司金，美元价
		type(R.id.btn13, R.id.btn2);
		// 2 × 2000 = 4000 for target 0.
		assertEquals("4000", text(R.id.tvNum2));
		pick(1, 0, 1);	// 人民币价
		// 2 × 2000 × 7 = 28000 for target 1.
		assertEquals("28000", text(R.id.tvNum2));
		pick(1, 10, 0);	// 升93汽油以人民币计价，换成美元
		type(R.id.btn13, R.id.btn1, R.id.btn10);
		// Index 10 is at or above 9, so 10 × 7 / 7 = 10.
		assertEquals("10", text(R.id.tvNum2));
	}

	@Test
	public void keypadEditsTheAmount() {
		pick(2, 0, 0);
		// The first point turns empty input into "0.", and the second point is ignored, giving
		// "0.55".
		type(R.id.btn11, R.id.btn5, R.id.btn11, R.id.btn5);
		assertEquals("0.55", text(R.id.tvNum));
		// Same unit on both sides; rounding hides floating error, so the output equals the input.
		assertEquals("0.55", text(R.id.tvNum2));
		type(R.id.btn12, R.id.btn12, R.id.btn12);
		// "0.55" → "0.5" → "0." → "0", which still converts to "0".
		assertEquals("0", text(R.id.tvNum2));
		type(R.id.btn13);
		assertEquals("", text(R.id.tvNum));
		assertEquals("", text(R.id.tvNum2));
		// Delete on empty input keeps both views blank.
		type(R.id.btn12);
		assertEquals("", text(R.id.tvNum2));
	}

	@Test
	public void menuKeyOpensMenu() {
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Menu.class.getName(), intent.getComponent().getClassName());
	}
}
