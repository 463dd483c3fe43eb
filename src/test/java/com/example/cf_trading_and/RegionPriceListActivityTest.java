package com.example.cf_trading_and;

import static com.example.cf_trading_and.AppRun.click;
import static com.example.cf_trading_and.AppRun.ok;
import static com.example.cf_trading_and.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegionPriceListActivityTest {
	@Rule
	public final AppRun run = new AppRun();

	/** A cell of a region's row: 0 region, 1 rate, 2 previous rate, 3 difference. */
	static TextView cell(Activity form, int row, int column) {
		TableLayout table = (TableLayout) form.findViewById(R.id.layout_regionPriceList);
		return (TextView) ((TableRow) table.getChildAt(row)).getChildAt(column);
	}

	/** Types a rate as a user does: into the focused field. */
	static void rate(Activity form, int row, String rate) {
		EditText field = (EditText) cell(form, row, 1);
		field.requestFocus();
		field.setText(rate);
		AppRun.idle();
	}

	@Test
	public void ratesSaveAndComeBackAsPreviousRates() throws Exception {
		Activity form = run.open(run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678"), 8);
		type(form, R.id.edt_regionMaster_regionName, "Nashik");
		click(form, R.id.btn_regionMaster_submit);
		ok("Data Subnit Successfully");

		form = run.open(run.next(form), 9);
		assertEquals("Pune City", cell(form, 1, 0).getText().toString());
		assertEquals("Nashik", cell(form, 2, 0).getText().toString());
		// A region without a saved rate shows 0 as its previous rate.
		assertEquals("0", cell(form, 2, 2).getText().toString());
		// A zero rate is refused with a toast and the field is emptied.
		rate(form, 1, "0");
		assertEquals("Please Enter More than Zero", ShadowToast.getTextOfLatestToast());
		assertEquals("", cell(form, 1, 1).getText().toString());
		rate(form, 1, "120");
		// Row 2 has no rate yet, and every row needs one before the list is saved.
		click(form, R.id.btn_regionPriceList_submit);
		assertEquals("Please Enter Rate", ShadowToast.getTextOfLatestToast());
		// A lone dot counts as no rate.
		rate(form, 2, ".");
		click(form, R.id.btn_regionPriceList_submit);
		assertEquals("Please Enter Rate", ShadowToast.getTextOfLatestToast());
		rate(form, 2, "95.5");
		// The difference is against the previous rate, 0 here: 95.5 - 0 = 95.5.
		assertEquals("95.5", cell(form, 2, 3).getText().toString());
		// The region cell is a radio button; picking Nashik is saved and comes back checked.
		cell(form, 2, 0).performClick();
		click(form, R.id.btn_regionPriceList_submit);
		ok("Data Submit Successfully");

		form = run.open(run.next(form), 9);
		assertEquals("120", cell(form, 1, 2).getText().toString());
		assertEquals("95.5", cell(form, 2, 2).getText().toString());
		assertFalse(((RadioButton) cell(form, 1, 0)).isChecked());
		assertTrue(((RadioButton) cell(form, 2, 0)).isChecked());
		rate(form, 1, "125");
		// 125 against the saved 120 gives 5.0, shown with one decimal.
		assertEquals("5.0", cell(form, 1, 3).getText().toString());
	}
}
