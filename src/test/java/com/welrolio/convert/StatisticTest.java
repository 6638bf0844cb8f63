/*
 * Launches Main under Robolectric, records one registration and one purchase, and destroys the
 * activity, which must leave exactly one row in the stainfo table of statistic.db. A second launch
 * must then empty that table. The server log text added since the test began must show a register
 * call and an uploaddetail call carrying the page, registration and purchase data.
 */
package com.welrolio.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.welrolio.convert.main.Main;
import com.welrolio.statistic.Statistic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 使用统计：每次运行记入 statistic.db，下次启动时注册并上报 */
@RunWith(RobolectricTestRunner.class)
public class StatisticTest {

	/**
	 * Row count of stainfo; the database handle stays open across both launches so the same count
	 * can be polled later.
	 */
	long rows(SQLiteDatabase db) {
		return DatabaseUtils.queryNumEntries(db, "stainfo");
	}

	@Test
	public void nextStartUploadsTheLastRun() throws Exception {
		// The log length is taken first so that only text appended during this test is searched at
		// the end.
		int logStart = Host.serverLog().length();
		ActivityController<Main> first = Host.launch();
		Statistic.registers("tom");
		Statistic.purchas(2, 3d, 9.5d);
		first.pause().stop().destroy();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("statistic.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		assertEquals(1, rows(db));

		Host.launch();
		// The second launch uploads and clears the stored run, so the test waits for the emptied
		// table before reading the log.
		Host.await(() -> rows(db) == 0);
		String log = Host.serverLog().substring(logStart);
		assertTrue(log, log.contains("使用统计 action=register"));
		assertTrue(log, log.matches("(?s).*使用统计 action=uploaddetail .*pagesta=\\{[^}]*\\(Main\\):\\(\\d+\\):\\(\\d+\\).*"));
		assertTrue(log, log.matches("(?s).*registerinfo=\\{\\(tom\\):\\(\\d+\\)}.*"));
		// The purchase arguments 2, 3d and 9.5d must appear in order as (2):(3.0):(9.5) after a
		// leading numeric field.
		assertTrue(log, log.matches("(?s).*consumeinfo=\\{\\(\\d+\\):\\(2\\):\\(3.0\\):\\(9.5\\)}.*"));
	}
}
