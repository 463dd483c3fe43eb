package com.example.cf_trading_and;

import static com.example.cf_trading_and.AppRun.click;
import static com.example.cf_trading_and.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookingActivityTest {
	@Rule
	public final AppRun run = new AppRun();

	/** Fills an item row (the first is 1) with weight, rate and size, and gives its item. */
	static String row(Activity form, int row, String weight, String rate, String size) {
		TableRow cells = (TableRow) ((TableLayout) form.findViewById(R.id.tableLayout)).getChildAt(row);
		((TextView) cells.getChildAt(1)).setText(weight);
		((TextView) cells.getChildAt(2)).setText(rate);
		((TextView) cells.getChildAt(3)).setText(size);
		AppRun.idle();
		return ((Spinner) cells.getChildAt(0)).getSelectedItem().toString();
	}

	/** The item a row's spinner holds. */
	static String item(Activity form, int row) {
		TableRow cells = (TableRow) ((TableLayout) form.findViewById(R.id.tableLayout)).getChildAt(row);
		return ((Spinner) cells.getChildAt(0)).getSelectedItem().toString();
	}

	@Test
	public void bookingOfTwoItemsSaves() throws Exception {
		Activity menu = run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678");
		menu = run.purchase(menu, "Raj Poultry", "Broiler", "100", "50", "50");
		menu = run.purchase(menu, "Shree Farms", "Country Bird", "60", "20", "40");
		menu = run.purchase(menu, "Raj Poultry", "Broiler", "60", "30", "50");
		menu.startActivity(new Intent(menu, BookingActivity.class));
		Activity form = run.next(menu);
		type(form, R.id.tv_booking_agent, "Ramu");
		click(form, R.id.btn_booking_save);
		assertEquals("Please Enter Register Agent and it's Commission", ShadowToast.getTextOfLatestToast());
		type(form, R.id.tv_booking_agent, "");
		type(form, R.id.tv_booking_trader, "Hotel");
		click(form, R.id.btn_booking_save);
		assertEquals("Please Enter Register Customer Name", ShadowToast.getTextOfLatestToast());

		type(form, R.id.tv_booking_trader, "Ho");
		AppRun.pick((AutoCompleteTextView) form.findViewById(R.id.tv_booking_trader), "Hotel Star");
		type(form, R.id.tv_booking_agent, "Ra");
		AppRun.pick((AutoCompleteTextView) form.findViewById(R.id.tv_booking_agent), "Ramesh Agent");
		click(form, R.id.btn_booking_save);
		assertEquals("Please Enter Commission acc. to Selected Agent", ShadowToast.getTextOfLatestToast());
		type(form, R.id.edt_booking_commission, ".");
		click(form, R.id.btn_booking_save);
		assertEquals("Please Enter Commission acc. to Selected Agent", ShadowToast.getTextOfLatestToast());
		type(form, R.id.edt_booking_commission, "1.5");
		assertEquals("Broiler", row(form, 1, "250", "95", "2.1"));
		click(form, R.id.btn_booking_addmore);
		assertEquals("Broiler", item(form, 1));
		click(form, R.id.btn_booking_addmore);
		assertEquals("Please Fill All Data", ShadowToast.getTextOfLatestToast());
		row(form, 2, "100", "110", "");
		click(form, R.id.btn_booking_save);
		assertEquals("Please Fill All Data", ShadowToast.getTextOfLatestToast());
		row(form, 2, "100", "110", ".");
		click(form, R.id.btn_booking_save);
		assertEquals("FAIL", ShadowToast.getTextOfLatestToast());
		assertEquals("Country Bird", row(form, 2, "100", "110", "1.8"));
		click(form, R.id.btn_booking_save);
		assertEquals("SUCCESS", ShadowToast.getTextOfLatestToast());
		assertEquals(SupervisorGridActivity.class, run.next(form).getClass());
	}

	@Test
	public void bookingWithoutItemsOrListsDoesNotSave() throws Exception {
		Activity menu = run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678");
		menu.startActivity(new Intent(menu, BookingActivity.class));
		Activity form = run.next(menu);
		assertEquals("Item Not Available", ShadowToast.getTextOfLatestToast());
		assertFalse(form.findViewById(R.id.btn_booking_addmore).isEnabled());
		type(form, R.id.tv_booking_trader, "Ho");
		AppRun.pick((AutoCompleteTextView) form.findViewById(R.id.tv_booking_trader), "Hotel Star");
		click(form, R.id.btn_booking_save);
		assertEquals("Item Not Available", ShadowToast.getTextOfLatestToast());

		run.server.stop();
		menu.startActivity(new Intent(menu, BookingActivity.class));
		form = run.next(menu);
		assertFalse(form.findViewById(R.id.btn_booking_addmore).isEnabled());
		click(form, R.id.btn_booking_save);
		assertEquals("Please Enter Register Customer Name", ShadowToast.getTextOfLatestToast());
	}
}
