package com.example.cf_trading_and;

import static com.example.cf_trading_and.AppRun.click;
import static com.example.cf_trading_and.Report_PaybleReceivableTest.settle;
import static com.example.cf_trading_and.Report_PaybleReceivableTest.table;
import static com.example.cf_trading_and.AppRun.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tradingserver.Store;

@RunWith(RobolectricTestRunner.class)
public class Report_BillwisePayableReceivableTest {
	@Rule
	public final AppRun run = new AppRun();

	/**
	 * The rows expected on the first page; #n is replaced by lots() with the real lot names.
	 */
	static final String HEADER = "Party Name Ref. No Amount Overdue Days";
	static final String RAJ = "\nRaj Poultry #1 5000.00 30\nRaj Poultry #3 100.00 15\nRaj Poultry #5 300.00 5";
	static final String SHREE = "\nShree Farms #2 2400.00 30\nShree Farms #4 200.00 15";

	/** The purchases' bills are referred to by their stock lots, #1 to #6 here, numbered after the seed's lots. */
	int firstLot;

	/**
	 * With firstLot 41, "#1" becomes "S41" and "#6" becomes "S46".
	 */
	String lots(String rows) {
		for (int n = 1; n <= 6; n++)
			rows = rows.replace("#" + n, "S" + (firstLot + n - 1));
		return rows;
	}

	/** A finger touching the bill table. */
	static void touch(Activity report) {
		// A down and an up at (5, 5), so the table sees a tap.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			report.findViewById(R.id.layout_r_payble_receivable1).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
		AppRun.idle();
	}

	/**
	 * Fills the first To, optionally presses add, fills the second To, then shows the report.
	 */
	static void ageing(String to, String to1, boolean add) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edt_report_payble_agewise_to)).setText(to);
		if (add)
			dialog.findViewById(R.id.btn_report_payable_add).performClick();
		((EditText) dialog.findViewById(R.id.edt_report_payble_agewise_to1)).setText(to1);
		dialog.findViewById(R.id.btn_r_payble_agewise_show).performClick();
		AppRun.idle();
	}

	@Test
	public void billsPageSearchAndAge() throws Exception {
		Activity menu = run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678");
		// Each day buys from both parties; a bill is its first figure times its third, e.g. 100 ×
		// 50 = 5000, and the six bills sum to 8400.
		for (String[] day : new String[][] { { "2026-03-01", "100", "50", "50", "60", "20", "40" },
				{ "2026-03-16", "10", "5", "10", "10", "5", "20" }, { "2026-03-26", "10", "5", "30", "10", "5", "40" } }) {
			Store.clock = AppRun.day(day[0]);
			menu = run.purchase(menu, "Raj Poultry", "Broiler", day[1], day[2], day[3]);
			menu = run.purchase(menu, "Shree Farms", "Broiler", day[4], day[5], day[6]);
		}
		// Hotel Star's seed balance of 1500 plus the 4 × 120 = 480 sale, less the 1600 receipt,
		// leaves 380; with Ram Traders' 2500 that gives 2880.
		LocationTest.receipt(run, run.sale(menu, "Hotel Star", "4", "2", "120"), "Hotel Star", "1600", 18.52, 73.85);
		// Against this date the bills of the three days are 30, 15 and 5 days overdue.
		Store.clock = AppRun.day("2026-03-31");
		Activity report = run.adminMenuScreen(5);
		settle();
		assertEquals("8400.00", text(report, R.id.txt_report_paybleAmt1));
		assertEquals("2880.00", text(report, R.id.txt_report_receivableAmt1));

		// Showing the receivables must raise no toast.
		int toasts = ShadowToast.shownToastCount();
		click(report, R.id.btn_r_receivable_show1);
		settle();
		assertEquals(HEADER + "\nHotel Star BS-1 380.00 5\nRam Traders Opening 2500.00 0", table(report, R.id.layout_r_payble_receivable1));
		assertEquals(toasts, ShadowToast.shownToastCount());

		click(report, R.id.btn_r_payble_show1);
		settle();
		assertEquals("Payable Name with It's Details", text(report, R.id.txt_r_payableReceivable_title1));
		// The lot is the third word of the first bill row, "S" dropped; this needs a two-word
		// party name.
		firstLot = Integer.parseInt(table(report, R.id.layout_r_payble_receivable1).split("\n")[1].split(" ")[2].substring(1));
		assertEquals(lots(HEADER + RAJ + SHREE), table(report, R.id.layout_r_payble_receivable1));
		touch(report);
		// After two touches the sixth bill is on the table too.
		touch(report);
		assertEquals(lots(HEADER + RAJ + SHREE + "\nShree Farms #6 400.00 5"), table(report, R.id.layout_r_payble_receivable1));

		AppRun.type(report, R.id.tv_r_payableReceivable1, "S");
		AppRun.pick((AutoCompleteTextView) report.findViewById(R.id.tv_r_payableReceivable1), "Shree Farms");
		assertEquals(lots(HEADER + SHREE + "\nShree Farms #6 400.00 5"), table(report, R.id.layout_r_payble_receivable1));
		// Clearing the filter goes back to the first page, without the sixth bill.
		click(report, R.id.btn_r_payableReceivable_clear1);
		assertEquals(lots(HEADER + RAJ + SHREE), table(report, R.id.layout_r_payble_receivable1));

		click(report, R.id.txt_r_payableReceivable_agewise1);
		ageing("", "", false);
		assertEquals("Please Fill All Data", ShadowToast.getTextOfLatestToast());
		// Equal bounds are refused.
		ageing("10", "10", true);
		assertEquals("Please Enter Proper Days", ShadowToast.getTextOfLatestToast());
		ageing("10", "20", false);
		touch(report);
		// The five-day bills fall in the first column, the fifteen-day ones in the second, and the
		// 30-day ones are left out; an empty cell leaves two spaces.
		assertEquals(lots("Party Name Ref. No. <=10days 10 to20days\nRaj Poultry #3  100.00\nRaj Poultry #5 300.00"
				+ "\nShree Farms #4  200.00\nShree Farms #6 400.00"), table(report, R.id.layout_r_payble_receivable1));
	}
}
