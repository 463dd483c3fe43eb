package com.example.cf_trading_and;

import static com.example.cf_trading_and.AppRun.click;
import static com.example.cf_trading_and.AppRun.ok;
import static com.example.cf_trading_and.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DailyActivityTest {
	@Rule
	public final AppRun run = new AppRun();

	/** Cell of a feed or medicine table row (row 0 is the header). */
	static View cell(Activity form, int table, int row, int column) {
		return ((TableRow) ((LinearLayout) form.findViewById(table)).getChildAt(row)).getChildAt(column);
	}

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
		assertTrue(cell(form, R.id.layout_daily_feed, 1, 1).getWidth() > 0);
		assertTrue(cell(form, R.id.layout_daily_feed, 1, 2).getWidth() > 0);
		pickRow(form, R.id.layout_daily_feed, 1, "Starter Feed", "3.40");
		cell(form, R.id.layout_daily_feed, 1, 2).performClick();
		AppRun.idle();
		pickRow(form, R.id.layout_daily_feed, 2, "Finisher Feed", "5.5");
		pickRow(form, R.id.layout_daily_medicine, 1, "Antibiotic X", "2");
		type(form, R.id.edt_daily_qty, "2");
		type(form, R.id.edt_daily_Weight, "5");
		type(form, R.id.edt_daily_reason, "Heat");
		click(form, R.id.btn_daily_save);
		ok("Data Submit Successfully");

		form = run.open(run.next(form), 3);
		assertEquals("Today Entry Done.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(false, form.findViewById(R.id.btn_daily_save).isEnabled());
	}

	@Test
	public void feedAboveItsStockIsCleared() throws Exception {
		Activity form = form();
		pickRow(form, R.id.layout_daily_feed, 1, "Starter Feed", "26");
		assertEquals("Please Check Quantity of Feed", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) cell(form, R.id.layout_daily_feed, 1, 1)).getText().toString());
	}

	@Test
	public void employeeWithoutTheRightIsRefused() throws Exception {
		Activity menu = run.supervisorMenu("CFTRDE0003", "sup3", "MH14EF9012");
		Activity form = run.open(menu, 3);
		ok("You Are Not Allowed To Fill This Form");
		assertEquals(SupervisorGridActivity.class, run.next(form).getClass());
	}
}
