package com.example.cf_trading_and;

import static com.example.cf_trading_and.AppRun.text;
import static com.example.cf_trading_and.AppRun.click;
import static com.example.cf_trading_and.AppRun.ok;
import static com.example.cf_trading_and.AppRun.select;
import static com.example.cf_trading_and.AppRun.signIn;
import static com.example.cf_trading_and.AppRun.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tradingserver.Store;

@RunWith(RobolectricTestRunner.class)
public class Report_MortalityActivityTest {
	@Rule
	public final AppRun run = new AppRun();

	/**
	 * Saves one mortality entry from the supervisor menu's fourth item and returns to the menu.
	 */
	Activity mortality(Activity menu, String qty, String weight) throws Exception {
		Activity form = run.open(menu, 3);
		type(form, R.id.edt_mortality_qty, qty);
		type(form, R.id.edt_mortality_Weight, weight);
		type(form, R.id.edt_mortality_reason, "Heat");
		click(form, R.id.btn_mortality_save);
		ok("Data Submit Successfully");
		return run.next(form);
	}

	/** The admin's Employee Login goes through the km screen to the reports, which read that tenant. */
	@Test
	public void mortalityReportCountsTheSavedDeadBirds() throws Exception {
		// A second tenant, so the counts hold only this test's entries.
		Activity menu = run.supervisorMenu("CFTRXE0002", "sup2", "MH11ZZ8765");
		Store.clock = AppRun.day("2026-03-10");
		menu = mortality(run.purchase(menu, "Patil Hatcheries", "Broiler", "100", "50", "50"), "2", "5");
		Store.clock = AppRun.day("2026-03-11");
		// The clock stays on 03-11 for this and the next entry, so today's count is 3 + 1 = 4 and
		// yesterday's is 2.
		menu = mortality(menu, "3", "7");
		mortality(menu, "1", "2");

		MainActivity main = run.launch();
		// The services have to run before sign-in.
		run.runServices();
		signIn(main, false, "Employee Login", "CFTRXE0001", "admin1");
		Activity km = run.next(main);
		// The km screen needs a reading before the reports open.
		type(km, R.id.edt_km_km, "200");
		click(km, R.id.btn_km_ok);
		Activity report = run.open(run.next(km), 2);
		assertEquals("2", text(report, R.id.txt_r_yesterdayMortality));
		assertEquals("4", text(report, R.id.txt_r_todayMortality));
		AppRun.date(report, R.id.btn_r_mortality_date, 2026, 3, 10);
		assertEquals("2", text(report, R.id.txt_r_mortality_daily_birds));
		click(report, R.id.radio_mort_monthly);
		select(report, R.id.sp_r_mortality_month, "March");
		// 2 + 3 + 1 = 6 for March; April has none.
		assertEquals("6", text(report, R.id.txt_r_mortality_month_birds));
		select(report, R.id.sp_r_mortality_month, "April");
		assertEquals("0", text(report, R.id.txt_r_mortality_month_birds));
		click(report, R.id.radio_mort_yearly);
		assertEquals("6", text(report, R.id.txt_r_mortality_year_birds));
	}
}
