package com.example.cf_trading_and;

import static com.example.cf_trading_and.AppRun.click;
import static com.example.cf_trading_and.AppRun.ok;
import static com.example.cf_trading_and.AppRun.pick;
import static com.example.cf_trading_and.AppRun.select;
import static com.example.cf_trading_and.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;

import java.time.Clock;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tradingserver.Store;

@RunWith(RobolectricTestRunner.class)
public class DailyActivityTest {
	@Rule
	public final AppRun run = new AppRun();

	/** Cell of a feed or medicine table row (row 0 is the header). */
	static View cell(Activity form, int table, int row, int column) {
		return ((TableRow) ((LinearLayout) form.findViewById(table)).getChildAt(row)).getChildAt(column);
	}

	/**
	 * The loop sets the last matching entry. idle() after the selection lets the row react before
	 * the quantity is typed. The box is focused first, as by a user, so its entry is checked the
	 * moment it is set (see feedAboveItsStockIsCleared).
	 */
	static void pickRow(Activity form, int table, int row, String name, String qty) {
		Spinner spinner = (Spinner) cell(form, table, row, 0);
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(name))
				spinner.setSelection(i);
		}
		AppRun.idle();
		EditText box = (EditText) cell(form, table, row, 1);
		box.requestFocus();
		box.setText(qty);
		AppRun.idle();
	}

	static void birds(Activity form, String qty, String weight) {
		type(form, R.id.edt_daily_qty, qty);
		type(form, R.id.edt_daily_Weight, weight);
		type(form, R.id.edt_daily_reason, "Heat");
	}

	Activity form() throws Exception {
		Activity menu = run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678");
		menu = run.purchase(menu, "Raj Poultry", "Broiler", "100", "50", "50");
		return run.open(menu, 3);
	}

	@Test
	public void dayEntryIsSavedOncePerDay() throws Exception {
		Activity form = form();
		assertEquals("B-101", ((Spinner) form.findViewById(R.id.sp_daily_batchno)).getSelectedItem());
		assertEquals("Broiler", ((Spinner) form.findViewById(R.id.sp_daily_item)).getSelectedItem());
		// The quantity box and the column-2 cell of the first row must be laid out with a width
		// before they can be used.
		assertTrue(cell(form, R.id.layout_daily_feed, 1, 1).getWidth() > 0);
		assertTrue(cell(form, R.id.layout_daily_feed, 1, 2).getWidth() > 0);
		pickRow(form, R.id.layout_daily_feed, 1, "Starter Feed", "3.40");
		// Clicking column 2 of a row opens the next row, which is why row 2 is filled next.
		cell(form, R.id.layout_daily_feed, 1, 2).performClick();
		AppRun.idle();
		pickRow(form, R.id.layout_daily_feed, 2, "Finisher Feed", "5.5");
		pickRow(form, R.id.layout_daily_medicine, 1, "Antibiotic X", "2");
		type(form, R.id.edt_daily_qty, "2");
		type(form, R.id.edt_daily_Weight, "5");
		type(form, R.id.edt_daily_reason, "Heat");
		click(form, R.id.btn_daily_save);
		ok("Data Submit Successfully");

		Activity menu = run.next(form);
		form = run.open(menu, 3);
		// A second opening the same day is refused and Save stays disabled.
		assertEquals("Today Entry Done.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(false, form.findViewById(R.id.btn_daily_save).isEnabled());

		// Two days on, the day between has no entry.
		Store.clock = Clock.offset(Store.clock, Duration.ofDays(2));
		form = run.open(menu, 3);
		// A gap day without an entry blocks today's entry.
		assertEquals("Please do Previous Entry !!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(false, form.findViewById(R.id.btn_daily_save).isEnabled());
	}

	@Test
	public void feedCorrectedToItsDecimalsIsSaved() throws Exception {
		Activity form = form();
		pickRow(form, R.id.layout_daily_feed, 1, "Finisher Feed", "5.1234");
		birds(form, "2", "5");
		click(form, R.id.btn_daily_save);
		// 5.1234 has four decimals. Up to three, as in "3.40" or "5", passes.
		assertEquals("Enter qty of Feed 3 Decimal Pt", ShadowToast.getTextOfLatestToast());
		((EditText) cell(form, R.id.layout_daily_feed, 1, 1)).setText("5");
		click(form, R.id.btn_daily_save);
		ok("Data Submit Successfully");
	}

	@Test
	public void anotherBatchIsSavedWithoutTheRowsOfTheFirst() throws Exception {
		Activity menu = run.purchase(run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678"), "Raj Poultry",
				"Broiler", "100", "50", "50");
		Activity purchase = run.purchaseForm(menu, "Shree Farms", "Broiler", "60", "30", "50");
		pick((AutoCompleteTextView) purchase.findViewById(R.id.auto_purchase_batchno), "B-102");
		click(purchase, R.id.btn_purchase_save);
		ok("Data Submit Successfully.");
		Activity form = run.open(run.next(purchase), 3);
		pickRow(form, R.id.layout_daily_feed, 1, "Starter Feed", "3.40");
		cell(form, R.id.layout_daily_feed, 1, 2).performClick();
		pickRow(form, R.id.layout_daily_medicine, 1, "Antibiotic X", "2");
		cell(form, R.id.layout_daily_medicine, 1, 2).performClick();
		// The batch is switched after the feed and medicine rows were filled for B-101.
		select(form, R.id.sp_daily_batchno, "B-102");
		birds(form, "2", "5");
		click(form, R.id.btn_daily_save);
		ok("Data Submit Successfully");
	}

	@Test
	public void saveRefusedByTheServerIsSentAgainOnce() throws Exception {
		Activity menu = run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678");
		// A fixed day lets the next-day opening below land on a known date.
		Store.clock = AppRun.day("2026-03-10");
		menu = run.purchase(menu, "Raj Poultry", "Broiler", "100", "50", "50");
		Activity form = run.open(menu, 3);
		// Meanwhile 48 of the 50 birds are sold, so 3 dead ones are refused.
		run.sale(menu, "Hotel Star", "96", "48", "120");
		pickRow(form, R.id.layout_daily_feed, 1, "Starter Feed", "20");
		pickRow(form, R.id.layout_daily_medicine, 1, "Antibiotic X", "3");
		birds(form, "3", "6");
		click(form, R.id.btn_daily_save);
		AlertDialog fail = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Data Submit Fail", shadowOf(fail).getMessage().toString());
		// The failure dialog is cancelled, and the corrected count of 2 is sent from the same
		// form.
		fail.cancel();
		birds(form, "2", "4");
		click(form, R.id.btn_daily_save);
		ok("Data Submit Successfully");

		// The next day 5 of the 25 feed and 2.5 of the 5.5 medicine are left.
		Store.clock = AppRun.day("2026-03-11");
		form = run.open(run.next(form), 3);
		// Starter Feed, with 5 left, is still offered first the next day.
		assertEquals("Starter Feed", ((Spinner) cell(form, R.id.layout_daily_feed, 1, 0)).getItemAtPosition(0));
		assertEquals(2, ((Spinner) cell(form, R.id.layout_daily_medicine, 1, 0)).getCount());
	}

	@Test
	public void saveThatCannotReachTheServerCanBeTappedAgain() throws Exception {
		Activity form = form();
		birds(form, "2", "5");
		// The server stops after the form has loaded, so only the save fails.
		run.server.stop();
		click(form, R.id.btn_daily_save);
		assertTrue(form.findViewById(R.id.btn_daily_save).isEnabled());
	}

	@Test
	public void vehicleWithoutBatchesHasNothingToSave() throws Exception {
		// MH12AB1234 carries no batch, so there is nothing to enter.
		Activity form = run.open(run.supervisorMenu("CFTRDE0002", "sup2", "MH12AB1234"), 3);
		assertEquals("Batch Not Present", ShadowToast.getTextOfLatestToast());
		assertFalse(form.findViewById(R.id.btn_daily_save).isEnabled());
	}

	@Test
	public void feedAboveItsStockIsCleared() throws Exception {
		Activity form = form();
		// 26 is above the 25 of Starter Feed in stock. The box is cleared as soon as it is typed,
		// before any save.
		pickRow(form, R.id.layout_daily_feed, 1, "Starter Feed", "26");
		assertEquals("Please Check Quantity of Feed", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) cell(form, R.id.layout_daily_feed, 1, 1)).getText().toString());
	}

	@Test
	public void employeeWithoutTheRightIsRefused() throws Exception {
		Activity menu = run.supervisorMenu("CFTRDE0003", "sup3", "MH14EF9012");
		Activity form = run.open(menu, 3);
		ok("You Are Not Allowed To Fill This Form");
		// After the refusal's OK, the app is back at the menu.
		assertEquals(SupervisorGridActivity.class, run.next(form).getClass());
	}
}
