/*
 * Robolectric checks of the menu's rate update and city choice against the stub server. They cover
 * an update that changes Main's currency result, the offline and unknown-city failure dialogs, and
 * picking cities in CityActivity. Picking a city reloads the fuel price, highlights the row, saves
 * the city and updates the menu label.
 */
package com.welrolio.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welrolio.convert.activity.CityActivity;
import com.welrolio.convert.main.Main;
import com.welrolio.convert.main.Value;
import com.welrolio.convert.menu.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 更新汇率与选择城市 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void updateChangesWhatMainConverts() throws Exception {
		Host.network(true);
		ActivityController<Main> app = Host.launch();
		Main main = app.get();
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Menu menu = Robolectric.buildActivity(Menu.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("北京", ((TextView) menu.findViewById(R.id.tv_city_name)).getText().toString());
		// Preset to a value the update must overwrite for the final result to match.
		Value.value0[1] = 1d;
		// Pausing Main lets resume() run onResume(), whose show() uses the new rates.
		app.pause();
		menu.findViewById(R.id.btnUpdate).performClick();
		// The progress dialog appears at once; the download finishes later, hence the await.
		assertEquals("正在更新，请稍候！", Host.dialog());
		Host.await(() -> Host.dialog().equals("更新完成！"));
		app.resume();	// 回到 Main：1 美元 → 人民币
		((Spinner) main.findViewById(R.id.spinner2)).setSelection(1);
		main.findViewById(R.id.btn1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Expected value comes from the stub server's rates, not from any preset.
		assertEquals("7.1012", ((TextView) main.findViewById(R.id.tvNum2)).getText().toString());
	}

	@Test
	public void updateWithoutNetworkOrServer() throws Exception {
		Host.network(false);
		Menu menu = Host.openMenu().get();
		menu.findViewById(R.id.btnUpdate).performClick();
		// Offline is detected before any background work, so no await is needed.
		assertEquals("网络已断开，请检查网络!", Host.dialog());

		Host.network(true);	// 服务器不认识的城市答 404
		// commit() writes synchronously, so the next update reads this city.
		menu.getSharedPreferences("CITY_INDEX", Context.MODE_PRIVATE).edit().putString("city_name", "atlantis").commit();
		menu.findViewById(R.id.btnUpdate).performClick();
		Host.await(() -> Host.dialog().equals("网络繁忙，请稍后再试！"));
	}

	@Test
	public void choosingACityLoadsItsFuelPrice() throws Exception {
		Host.network(true);
		ActivityController<Menu> controller = Host.openMenu();
		Menu menu = controller.get();
		menu.findViewById(R.id.layout_city).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		CityActivity city = Robolectric.buildActivity(CityActivity.class, intent).setup().get();
		ListView list = city.findViewById(R.id.listview);
		// Zeroed so the later assertion proves the chosen city's price was loaded.
		Value.value1[10] = 0d;
		list.getChildAt(1).performClick();	// 上海
		assertEquals("正在加载...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Host.await(() -> "加载成功".equals(ShadowToast.getTextOfLatestToast()));
		// Delta 0 requires the exact parsed value.
		assertEquals(7.81d, Value.value1[10], 0d);
		int highlight = city.getResources().getColor(R.color.city_name);
		// The row colour changes asynchronously; the other row must not carry the highlight.
		Host.await(() -> ((TextView) list.getChildAt(1).findViewById(R.id.tv_city_name)).getCurrentTextColor() == highlight);
		assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_city_name)).getCurrentTextColor() != highlight);
		// Pause/resume makes Menu re-read the saved city for its label.
		controller.pause().resume();
		assertEquals("上海", ((TextView) menu.findViewById(R.id.tv_city_name)).getText().toString());

		// Resetting drops the earlier toast, so the next await needs a fresh one.
		ShadowToast.reset();	// 新疆与云南各占一行，点云南存 yunnan
		// Builds the row through the adapter, because ListView children cover only rows already
		// laid out.
		View yunnan = list.getAdapter().getView(29, null, list);
		assertEquals("云南", ((TextView) yunnan.findViewById(R.id.tv_city_name)).getText().toString());
		yunnan.findViewById(R.id.layout_main).performClick();
		Host.await(() -> "加载成功".equals(ShadowToast.getTextOfLatestToast()));
		// The saved key is the English name, not the displayed Chinese one.
		assertEquals("yunnan", city.getSharedPreferences("CITY_INDEX", Context.MODE_PRIVATE).getString("city_name", null));
		controller.pause().resume();
		assertEquals("云南", ((TextView) menu.findViewById(R.id.tv_city_name)).getText().toString());
	}
}
