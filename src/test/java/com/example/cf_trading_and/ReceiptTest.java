package com.example.cf_trading_and;

import static com.example.cf_trading_and.AppRun.text;
import static com.example.cf_trading_and.AppRun.click;
import static com.example.cf_trading_and.AppRun.ok;
import static com.example.cf_trading_and.AppRun.pick;
import static com.example.cf_trading_and.AppRun.select;
import static com.example.cf_trading_and.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.location.LocationManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {
	@Rule
	public final AppRun run = new AppRun();

	/** Opens the receipt screen (menu tile 7) and picks the first voucher. */
	Activity receipt(Activity menu) throws Exception {
		Activity form = run.open(menu, 7);
		// The screen asks for a voucher first.
		assertEquals("Please Select Voucher", ShadowToast.getTextOfLatestToast());
		AppRun.voucher(R.id.sp_voucherIdForm_voucher, R.id.btn_voucherIdForm_ok);
		return form;
	}

	/** Types the first letters of a name in an autocomplete box and picks it from the suggestions. */
	static void choose(Activity form, int id, String name) {
		// The name needs at least three characters, or substring throws.
		type(form, id, name.substring(0, 3));
		pick((AutoCompleteTextView) form.findViewById(id), name);
	}

	@Test
	public void receiptWithAGpsFixLowersThePendingAmount() throws Exception {
		Activity menu = run.purchase(run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678"), "Raj Poultry",
				"Broiler", "100", "50", "50");
		// The sale is 20 kg at 120, which is 2400.0, with no receipts yet.
		Activity form = receipt(run.sale(menu, "Ram Traders", "20", "10", "120"));
		AppRun.fix(form, 18.5204, 73.8567);
		assertEquals("20.0 2400.0 0.0", text(form, R.id.txt_receipt_showSaleWt) + " "
				+ text(form, R.id.txt_receipt_showSaleAmt) + " " + text(form, R.id.txt_receipt_showReceiptAmt));
		choose(form, R.id.tv_receipt_supplierName, "Ram Traders");
		assertEquals("2400.0", text(form, R.id.txt_receipt_remainigAmt));
		// Both pending figures drop by the 1000 received: 2400 → 1400 and 4900 → 3900.
		assertEquals("4900.0", text(form, R.id.txt_receipt_actualremainigAmt));
		choose(form, R.id.tv_receipt_enterResponsibleperson, "Suresh Jadhav");
		select(form, R.id.sp_receipt_paymentmode, "HDFC Bank");
		type(form, R.id.edt_receipt_enterAmt, "1000");
		click(form, R.id.btn_receipt_save);
		ok("Data Submit Successfully");

		form = receipt(run.next(form));
		// Receipts already taken on the sale are totalled here.
		assertEquals("1000.0", text(form, R.id.txt_receipt_showReceiptAmt));
		choose(form, R.id.tv_receipt_supplierName, "Ram Traders");
		assertEquals("1400.0", text(form, R.id.txt_receipt_remainigAmt));
		assertEquals("3900.0", text(form, R.id.txt_receipt_actualremainigAmt));
	}

	@Test
	public void saveNeedsARegisteredCustomerAPersonAndAnAmount() throws Exception {
		Activity form = receipt(run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678"));
		// A typed name that is not picked from the suggestions counts as unregistered.
		type(form, R.id.tv_receipt_supplierName, "Ram Traders");
		type(form, R.id.edt_receipt_enterAmt, "500");
		click(form, R.id.btn_receipt_save);
		assertEquals("Please Enter Register Customer Name", ShadowToast.getTextOfLatestToast());
		choose(form, R.id.tv_receipt_supplierName, "Hotel Star");
		click(form, R.id.btn_receipt_save);
		assertEquals("Please Fill All Data", ShadowToast.getTextOfLatestToast());
		// A typed person who is not picked still counts as missing.
		type(form, R.id.tv_receipt_enterResponsibleperson, "Suresh Jadhav");
		click(form, R.id.btn_receipt_save);
		assertEquals("Please Fill All Data", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		choose(form, R.id.tv_receipt_enterResponsibleperson, "Suresh Jadhav");
		type(form, R.id.edt_receipt_enterAmt, ".");
		click(form, R.id.btn_receipt_save);
		assertEquals("Please Enter Amount", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backEndsTheLocationUpdates() throws Exception {
		Activity form = receipt(run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678"));
		LocationManager manager = (LocationManager) form.getSystemService(Context.LOCATION_SERVICE);
		// The receipt screen itself is the location listener.
		assertTrue(shadowOf(manager).getLocationUpdateListeners().contains(form));
		form.onBackPressed();
		// The menu comes back with CLEAR_TOP, so Android ends the receipt screen above it.
		Instrumentation android = ReflectionHelpers.getField(form, "mInstrumentation");
		android.callActivityOnPause(form);
		android.callActivityOnStop(form);
		android.callActivityOnDestroy(form);
		assertFalse(shadowOf(manager).getLocationUpdateListeners().contains(form));
	}

	@Test
	public void gpsOffAsksForTheSettings() throws Exception {
		Activity menu = run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678");
		// GPS is turned off after the menu, so only the receipt screen asks for it.
		run.gps(false);
		Activity form = run.open(menu, 7);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Settings", shadowOf(dialog).getTitle().toString());
		assertEquals("Please Turn On Gps Provider.", shadowOf(dialog).getMessage().toString());
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// Settings opens the system's location source settings.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(form).getNextStartedActivity().getAction());
	}

	@Test
	public void employeeWithoutReceiptRightIsRefused() throws Exception {
		Activity form = run.open(run.supervisorMenu("CFTRDE0003", "sup3", "MH14EF9012"), 7);
		// Confirming the refusal returns to the menu.
		ok("You Are Not Allowed To Fill This Form");
		assertEquals(SupervisorGridActivity.class, run.next(form).getClass());
	}
}
