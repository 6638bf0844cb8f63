/*
 * Robolectric check of the ad slot on the menu. It opens the menu from Main, waits for the first
 * ad to load and clicks it. It then waits for the rotation to the next ad and the server-side
 * show/open records, and finally checks that nothing changes after the menu is finished.
 */
package com.welrolio.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.welrolio.convert.entity.AdvertiseEntity;
import com.welrolio.convert.menu.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 菜单上的广告 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Test
	public void menuShowsRotatesAndOpensAds() throws Exception {
		Host.network(true);
		// Length of the log before the test, so only lines written during this test are searched.
		int logStart = Host.serverLog().length();
		Menu menu = Host.openMenu().get();
		ImageView ad = menu.findViewById(R.id.imv_advertise);
		// The ad loads on a background thread; the tag holds the current ad entity once it has
		// been shown.
		Host.await(() -> ad.getTag() != null);
		AdvertiseEntity first = (AdvertiseEntity) ad.getTag();
		assertEquals("101", first.getAd_id());
		assertTrue(((BitmapDrawable) ad.getDrawable()).getBitmap() != null);

		// The click must start a VIEW intent to the ad's link rather than showing anything in-app.
		ad.performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.dealsite.example/groupon?city=beijing&from=convert", intent.getDataString());

		// 展示超过 5 秒后换下一条，并报告展示
		Host.await(() -> "102".equals(((AdvertiseEntity) ad.getTag()).getAd_id()));
		// indexOf(..., logStart) > 0 only matches records added after the test began.
		Host.await(() -> Host.serverLog().indexOf("aid=101 pid=3 show", logStart) > 0);
		assertTrue(Host.serverLog().indexOf("aid=101 pid=3 open", logStart) > 0);

		// 关闭菜单后不再轮换
		menu.finish();
		// Samples the drawable one second after finish and again half a second later; the same
		// object both times shows that rotation stopped.
		long closed = System.currentTimeMillis();
		Host.await(() -> System.currentTimeMillis() > closed + 1000);
		Drawable shown = ad.getDrawable();
		Host.await(() -> System.currentTimeMillis() > closed + 1500);
		assertSame(shown, ad.getDrawable());
	}
}
