package com.example.cf_trading_and;

import static com.example.cf_trading_and.AppRun.text;
import static com.example.cf_trading_and.AppRun.click;
import static com.example.cf_trading_and.AppRun.ok;
import static com.example.cf_trading_and.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {
	@Rule
	public final AppRun run = new AppRun();

	@Test
	public void purchaseSavesAndShowsAsPendingNextTime() throws Exception {
		Activity menu = run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678");
		Activity form = run.purchaseForm(menu, "Raj Poultry", "Broiler", "100", "50", "50");
		type(form, R.id.edt_purchase_disc, "0.0");
		type(form, R.id.edt_purchase_rate, "40");
		// Amount is weight × rate: 100 × 40 = 4000.0.
		assertEquals("4000.0", text(form, R.id.edt_purchase_amt));
		type(form, R.id.edt_purchase_rate, "50");
		type(form, R.id.edt_purchase_disc, "2");
		// "." counts as no TCS.
		type(form, R.id.edt_tcs_amt, ".");
		// 100 × 50 = 5000, less a discount of 100, gives 4900.0.
		assertEquals("4900.0", text(form, R.id.edt_purchase_amt));
		type(form, R.id.edt_tcs_amt, "10");
		// Average size is 100 kg / 50 birds = 2.0.
		assertEquals("2.0", text(form, R.id.edt_purchase_avgSize));
		// TCS is added: 4900 + 10 = 4910.0.
		assertEquals("4910.0", text(form, R.id.edt_purchase_amt));
		assertEquals("0.0", text(form, R.id.txt_purchase_remainigAmt));
		type(form, R.id.auto_transport_name, "Sa");
		AppRun.pick((AutoCompleteTextView) form.findViewById(R.id.auto_transport_name), "Sai Transport");
		type(form, R.id.auto_purchase_Agent, "Ram");
		AppRun.pick((AutoCompleteTextView) form.findViewById(R.id.auto_purchase_Agent), "Ramesh Agent");
		type(form, R.id.edt_purchase_comm, "1");
		click(form, R.id.btn_purchase_save);
		ok("Data Submit Successfully.");
		menu = run.next(form);
		assertEquals(SupervisorGridActivity.class, menu.getClass());

		form = run.purchaseForm(menu, "Raj Poultry", "Broiler", "60", "20", "40");
		// The saved purchase now shows as 4910.0 pending for this supplier.
		assertEquals("4910.0", text(form, R.id.txt_purchase_remainigAmt));
	}

	@Test
	public void saveChecksTheFigures() throws Exception {
		Activity menu = run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678");
		// The quantity is left empty.
		Activity form = run.purchaseForm(menu, "Raj Poultry", "Broiler", "100", "", "50");
		click(form, R.id.btn_purchase_save);
		assertEquals("Please Fill All Data", ShadowToast.getTextOfLatestToast());
		// "." counts as an empty quantity.
		type(form, R.id.edt_purchase_qty, ".");
		click(form, R.id.btn_purchase_save);
		assertEquals("Please Fill All Data", ShadowToast.getTextOfLatestToast());
		type(form, R.id.edt_purchase_qty, "0");
		click(form, R.id.btn_purchase_save);
		assertEquals("Please Check Values", ShadowToast.getTextOfLatestToast());
		type(form, R.id.edt_purchase_qty, "10");
		click(form, R.id.btn_purchase_save);
		// 10 birds at 100 kg fails the weight against qty check.
		assertEquals("Please Check Weight and Qty.", ShadowToast.getTextOfLatestToast());
		type(form, R.id.edt_purchase_qty, "50");
		type(form, R.id.auto_purchase_Agent, "Ram");
		AppRun.pick((AutoCompleteTextView) form.findViewById(R.id.auto_purchase_Agent), "Ramesh Agent");
		click(form, R.id.btn_purchase_save);
		assertEquals("Please Enter Commission acc. to Selected Agent", ShadowToast.getTextOfLatestToast());
		// "." is not a commission.
		type(form, R.id.edt_purchase_comm, ".");
		click(form, R.id.btn_purchase_save);
		assertEquals("Please Enter Commission acc. to Selected Agent", ShadowToast.getTextOfLatestToast());
		// Only an agent picked from the registered list is accepted.
		type(form, R.id.auto_purchase_Agent, "Ramu");
		click(form, R.id.btn_purchase_save);
		assertEquals("Please Enter Register Agent Name", ShadowToast.getTextOfLatestToast());
		type(form, R.id.auto_purchase_Agent, "");
		// A commission without an agent is refused.
		type(form, R.id.edt_purchase_comm, "2");
		click(form, R.id.btn_purchase_save);
		assertEquals("Please Check Commission and Enter Agent Name", ShadowToast.getTextOfLatestToast());
		type(form, R.id.edt_purchase_comm, "0");
		// A supplier name typed but not picked from the list is refused.
		type(form, R.id.autoCompleteTextView1, "Raj Poultry Farm");
		click(form, R.id.btn_purchase_save);
		assertEquals("Please Enter Register Supplier Name", ShadowToast.getTextOfLatestToast());
		// None of the refusals reached a confirmation dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void divisionInReceivesThePendingEntryOnce() throws Exception {
		Activity menu = run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678");
		Activity form = run.open(menu, 0);
		AppRun.voucher(R.id.sp_voucherIdForm_voucher, R.id.btn_voucherIdForm_ok);
		click(form, R.id.radio_purchase_divisionIn);
		Spinner outs = (Spinner) form.findViewById(R.id.sp_purchase_divOutId);
		// Division In loads the single pending division out, DO/15, with its figures: 1000 × 80 =
		// 80000.
		assertEquals(1, outs.getCount());
		assertEquals("DO/15", outs.getItemAtPosition(0));
		assertEquals("1000.0", text(form, R.id.edt_purchase_Weight));
		assertEquals("500", text(form, R.id.edt_purchase_qty));
		assertEquals("80.0", text(form, R.id.edt_purchase_rate));
		assertEquals("80000.0", text(form, R.id.edt_purchase_amt));
		click(form, R.id.btn_purchase_save);
		AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are You Sure !!", shadowOf(sure).getTitle().toString());
		// Division In asks for confirmation before saving.
		sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		ok("Data Submit Successfully.");

		form = run.open(run.next(form), 0);
		AppRun.voucher(R.id.sp_voucherIdForm_voucher, R.id.btn_voucherIdForm_ok);
		click(form, R.id.radio_purchase_divisionIn);
		// DO/15 was received, so no pending division out remains.
		assertEquals("Division Out Id Not Present", ShadowToast.getTextOfLatestToast());
		type(form, R.id.edt_purchase_Weight, "100");
		type(form, R.id.edt_purchase_qty, "50");
		type(form, R.id.edt_purchase_rate, "80");
		click(form, R.id.btn_purchase_save);
		// The message text, missing space included, is compared exactly.
		assertEquals("Weight less than 0.0 and Qty less than0.0", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void employeeWithoutPurchaseRightIsRefused() throws Exception {
		// CFTRDE0003 has no purchase right.
		Activity menu = run.supervisorMenu("CFTRDE0003", "sup3", "MH14EF9012");
		run.open(menu, 0);
		assertEquals("You Are Not Allowed To Fill This Form",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
