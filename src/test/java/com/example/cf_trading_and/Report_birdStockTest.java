package com.example.cf_trading_and;

import static com.example.cf_trading_and.AppRun.click;
import static com.example.cf_trading_and.Report_PaybleReceivableTest.table;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tradingserver.Store;

@RunWith(RobolectricTestRunner.class)
public class Report_birdStockTest {
	@Rule
	public final AppRun run = new AppRun();

	@Test
	public void birdStockFollowsTheStoredMovements() throws Exception {
		Activity menu = run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678");
		Store.clock = AppRun.day("2026-03-10");
		menu = run.purchase(menu, "Raj Poultry", "Broiler", "100", "50", "50");
		Store.clock = AppRun.day("2026-03-11");
		Activity crossing = run.open(menu, 2);
		AppRun.select(crossing, R.id.sp_crossing_targetVehicle, "Main Godown");
		AppRun.select(crossing, R.id.sp_crossing_targetBranch, "Nashik");
		AppRun.type(crossing, R.id.edt_crossing_Tqty, "20");
		AppRun.type(crossing, R.id.edt_crossing_Twt, "44");
		click(crossing, R.id.btn_crossing_save);
		AppRun.ok("Data Submit Successfully.");
		menu = run.sale(run.next(crossing), "Hotel Star", "20", "10", "120");
		Activity processing = BirdsProcessingActivityTest.processForm(run, menu, "5", "10", "8", "150");
		click(processing, R.id.btn_processing_save);
		AppRun.ok("Data Submit Successfully.");
		menu = run.next(processing);
		Activity daily = run.open(menu, 3);
		AppRun.type(daily, R.id.edt_daily_qty, "2");
		AppRun.type(daily, R.id.edt_daily_Weight, "5");
		AppRun.type(daily, R.id.edt_daily_reason, "Heat");
		click(daily, R.id.btn_daily_save);
		AppRun.ok("Data Submit Successfully");
		menu = run.next(daily);
		run.purchase(menu, "Shree Farms", "Broiler", "60", "20", "40");

		Activity report = run.adminMenuScreen(7);
		Spinner branches = (Spinner) report.findViewById(R.id.sp_r_issue_branch);
		// The first entry is the all-branches choice, then the branches.
		assertEquals(3, branches.getCount());
		assertEquals("All Branches Pune Nashik", branches.getItemAtPosition(0) + " " + branches.getItemAtPosition(1)
				+ " " + branches.getItemAtPosition(2));
		AppRun.date(report, R.id.btn_r_issue_FromDate, 2026, 3, 11);
		// A To date before the From date is refused with a toast.
		AppRun.date(report, R.id.btn_r_issue_ToDate, 2026, 3, 10);
		click(report, R.id.btn_show);
		assertEquals("Please Check To-Date", ShadowToast.getTextOfLatestToast());

		AppRun.date(report, R.id.btn_r_issue_ToDate, 2026, 3, 11);
		click(report, R.id.btn_show);
		// A header row, one row per branch and the total row.
		assertEquals("Branch\nPune\nNashik\nTotal:", table(report, R.id.tl_purchaseSale_freeze));
		String[] rows = table(report, R.id.tl_purchaseSale_Scrollable).split("\n");
		assertEquals(4, rows.length);
		// Pune: 50 + 20 - 2 - 20 - 5 - 10 = 33 birds and 100 + 60 - 5 - 44 - 10 - 20 = 81.00
		// weight left.
		assertEquals("50 100.00 20 60.00 40.00 2400.00 2 5.00 0 0.00 20 44.00 5 10.00 10 20.00 120.00 2400.00 0 0.00 33 81.00 3746.25", rows[1]);
		// Nashik only receives the crossing's 20 birds and 44.00.
		assertEquals("0 0.00 0 0.00 0.00 0.00 0 0.00 20 44.00 0 0.00 0 0.00 0 0.00 0.00 0.00 0 0.00 20 44.00 2035.00", rows[2]);
		// Each total is the sum of the two branches; both closing values are the weight at 46.25,
		// the 7400 paid over the 160 bought: 81 × 46.25 = 3746.25 and 44 × 46.25 = 2035.00.
		assertEquals("50 100.00 20 60.00 40.00 2400.00 2 5.00 20 44.00 20 44.00 5 10.00 10 20.00 120.00 2400.00 0 0.00 53 125.00 5781.25", rows[3]);
	}
}
