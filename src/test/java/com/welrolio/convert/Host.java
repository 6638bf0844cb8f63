/*
 * Shared Robolectric helpers. They switch the shadow network on or off, pump the main looper until
 * a condition holds, read the stub server's log file, and open Main or Menu the way the app does.
 * Tests call network() before launching, because Main and Menu check connectivity when actions
 * run.
 */
package com.welrolio.convert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;

import com.welrolio.convert.main.Main;
import com.welrolio.convert.menu.Menu;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * 测试助手：网络状态、等待后台线程、桩服务日志、按应用的方式打开菜单
 */
public class Host {

	/** 设备联网或断网 */
	public static void network(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi NetworkInfo makes Main.isNetworkAvailable() true; null makes it false.
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** 运行主线程的消息，直到条件成立 */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// Gives up with AssertionError after 30 seconds.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Idling the main looper runs callbacks that background threads have posted, so
			// dialogs and toasts appear.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("等待超时");
			}
			// Sleeps between polls so background threads can progress.
			Thread.sleep(50);
		}
	}

	/** 最近的对话框的提示 */
	public static String dialog() {
		// Reads the most recent alert dialog, so a later dialog replaces what earlier calls saw.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** 桩服务的日志 */
	public static String serverLog() {
		try {
			// Path is relative to the working directory; a missing file surfaces as
			// UncheckedIOException.
			return new String(Files.readAllBytes(Paths.get("stubs/server.log")), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** 按清单里的启动项启动应用 */
	public static ActivityController<Main> launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.welrolio.convert");
		// Fails fast if the manifest's launcher entry is not Main.
		assertEquals(Main.class.getName(), intent.getComponent().getClassName());
		// setup() runs create, start and resume, so Main has already called show() once.
		return Robolectric.buildActivity(Main.class, intent).setup();
	}

	/** 启动应用，在 Main 上按菜单键打开 Menu */
	public static ActivityController<Menu> openMenu() {
		Main main = launch().get();
		// Same key path a user takes; the started intent is then turned into a real Menu activity.
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(Menu.class, intent).setup();
	}
}
