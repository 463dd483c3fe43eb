package com.example.cf_trading_and;

import static com.example.cf_trading_and.AppRun.text;
import static com.example.cf_trading_and.AppRun.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Report_PaybleReceivableTest {
	@Rule
	public final AppRun run = new AppRun();

	/** Waits for the background load behind the latest progress dialog, as its screen does. */
	static void settle() throws InterruptedException {
		Dialog progress = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 1000 && progress.isShowing(); i++) {
			Thread.sleep(10);
			AppRun.idle();
		}
	}

	/** A table's rows, a line each, its cells' texts joined by a space. */
	static String table(Activity screen, int id) {
		ViewGroup table = (ViewGroup) screen.findViewById(id);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < table.getChildCount(); i++) {
			View row = table.getChildAt(i);
			StringBuilder cells = new StringBuilder();
			for (int j = 0; row instanceof ViewGroup && j < ((ViewGroup) row).getChildCount(); j++)
				cells.append(" ").append(((TextView) ((ViewGroup) row).getChildAt(j)).getText());
			rows.append("\n").append(row instanceof TextView ? ((TextView) row).getText() : cells.toString().trim());
		}
		return rows.toString().trim();
	}

	@Test
	public void payableAndReceivableListEachPartysBalance() throws Exception {
		Activity menu = run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678");
		// Amounts are first figure times third: Raj 100 × 50 + 90 × 60 = 10400, Shree 60 × 40 =
		// 2400, 12800 in all.
		menu = run.purchase(menu, "Raj Poultry", "Broiler", "100", "50", "50");
		menu = run.purchase(menu, "Shree Farms", "Broiler", "60", "20", "40");
		menu = run.purchase(menu, "Raj Poultry", "Country Bird", "90", "30", "60");
		// City Mart owes 20 × 120 - 400 = 2000; with the seed's 1500 and 2500 the receivables come
		// to 6000.
		LocationTest.receipt(run, run.sale(menu, "City Mart", "20", "10", "120"), "City Mart", "400", 18.52, 73.85);

		Activity report = run.adminMenuScreen(4);
		settle();
		assertEquals("12800.00", text(report, R.id.txt_report_paybleAmt));
		assertEquals("6000.00", text(report, R.id.txt_report_receivableAmt));
		click(report, R.id.btn_r_payble_show);
		assertEquals("Payable Name with It's Amount", text(report, R.id.txt_r_payableReceivable_title));
		assertEquals("Raj Poultry\nShree Farms", table(report, R.id.layout_r_payble_receivable_frozenTable));
		assertEquals("10400.00\n2400.00", table(report, R.id.layout_r_payble_receivable));

		AppRun.type(report, R.id.tv_r_payableReceivable, "S");
		AppRun.pick((AutoCompleteTextView) report.findViewById(R.id.tv_r_payableReceivable), "Shree Farms");
		// A filtered list gains a header row, Name and Amount; the full list has none.
		assertEquals("Name\nShree Farms", table(report, R.id.layout_r_payble_receivable_frozenTable));
		assertEquals("Amount\n2400.00", table(report, R.id.layout_r_payble_receivable));
		click(report, R.id.btn_r_PayableReceivable_clear);
		// Clearing brings back the full list, without the header.
		assertEquals("10400.00\n2400.00", table(report, R.id.layout_r_payble_receivable));

		click(report, R.id.btn_r_receivable_show);
		assertEquals("Hotel Star\nCity Mart\nRam Traders", table(report, R.id.layout_r_payble_receivable_frozenTable));
		assertEquals("1500.00\n2000.00\n2500.00", table(report, R.id.layout_r_payble_receivable));
	}

	@Test
	public void aListThatFailsToLoadLeavesTheSearchBoxWorking() throws Exception {
		Activity report = run.adminMenuScreen(4);
		settle();
		click(report, R.id.btn_r_receivable_show);
		// With nothing saved, only the seed's two debtors are listed.
		assertEquals("Hotel Star\nRam Traders", table(report, R.id.layout_r_payble_receivable_frozenTable));

		// With the backend gone the load fails with an exception toast.
		run.server.stop();
		click(report, R.id.btn_r_payble_show);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("In Exception :"));
		AppRun.type(report, R.id.tv_r_payableReceivable, "H");
		AppRun.type(report, R.id.tv_r_payableReceivable, "");
		// The failed load leaves the table empty, and typing into and clearing the search does not
		// bring rows back or fail.
		assertEquals("", table(report, R.id.layout_r_payble_receivable_frozenTable));
	}
}
