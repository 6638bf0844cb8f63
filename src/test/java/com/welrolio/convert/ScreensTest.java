/*
 * Robolectric checks of the menu's feedback, about and more screens. Each screen is opened by
 * clicking its menu row and asserting the started intent. The checks cover feedback validation,
 * the offline and success dialogs, and the web addresses that About and More open.
 */
package com.welrolio.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welrolio.convert.menu.About;
import com.welrolio.convert.menu.FeedBack;
import com.welrolio.convert.menu.Menu;
import com.welrolio.convert.menu.More;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 菜单里的意见反馈、关于与更多 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	Menu menu;

	@Before
	public void openMenu() {
		Host.network(true);
		menu = Host.openMenu().get();
	}

	/** 点菜单的一行，打开它的页面 */
	<T extends Activity> T open(int row, Class<T> screen) {
		// Clicking records an intent, which must target the expected screen before the activity is
		// built from it.
		menu.findViewById(row).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** 页面打开的下一个网页地址 */
	String nextUrl(Activity activity) throws InterruptedException {
		// A one-element array lets the lambda store the intent, since captured locals must be
		// effectively final.
		Intent[] next = new Intent[1];
		Host.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, next[0].getAction());
		return next[0].getDataString();
	}

	@Test
	public void feedbackIsPostedAndThanked() throws Exception {
		FeedBack feedBack = open(R.id.linearFeedBack, FeedBack.class);
		feedBack.findViewById(R.id.btnSubmit).performClick();
		// Empty feedback is rejected before any network check.
		assertEquals("您的意见很重要，请仔细填写！", Host.dialog());

		// nanoTime makes the text unique, so the log check cannot match an earlier run.
		String text = "汇率更新得真快 " + System.nanoTime();
		((EditText) feedBack.findViewById(R.id.edtFeedBack)).setText(text);
		((EditText) feedBack.findViewById(R.id.edtContact)).setText("user@mail.example");
		// Offline submit must give the disconnected dialog immediately.
		Host.network(false);
		feedBack.findViewById(R.id.btnSubmit).performClick();
		assertEquals("网络已断开，请检查网络！", Host.dialog());
		Host.network(true);
		feedBack.findViewById(R.id.btnSubmit).performClick();
		Host.await(() -> Host.dialog().equals("提交成功，谢谢您对乐享万能转换的支持！"));
		// The stub server logs the posted text, proving it was actually sent.
		assertTrue(Host.serverLog().contains("feedback=" + text));
	}

	@Test
	public void aboutOpensTheSite() throws Exception {
		About about = open(R.id.linearAbout, About.class);
		about.findViewById(R.id.linearWelroLioTomLive).performClick();
		assertEquals("http://www.dealsite.example", nextUrl(about));
	}

	@Test
	public void moreOpensEachDownload() throws Exception {
		More more = open(R.id.linearMore, More.class);
		int[] buttons = { R.id.btnGroupon, R.id.btnLunch, R.id.btn_hotel_spike, R.id.btnMap, R.id.btn_privilege,
				R.id.btn_blog, R.id.btn_huodong_daren };
		// Parallel to buttons: the i-th button must open the i-th app's download.
		String[] apps = { "GroupPurchase", "Hotel", "HotelSpike", "Map", "Privilege", "Blog", "Spartans" };
		for (int i = 0; i < buttons.length; i++) {
			more.findViewById(buttons[i]).performClick();
			// nextUrl consumes each intent, so every click is checked against its own address.
			assertEquals("https://download.mobile.dealsite.example/app/android/" + apps[i] + ".apk", nextUrl(more));
		}
	}
}
