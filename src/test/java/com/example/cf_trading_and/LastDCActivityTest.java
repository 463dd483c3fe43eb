package com.example.cf_trading_and;

import static com.example.cf_trading_and.AppRun.click;
import static com.example.cf_trading_and.AppRun.ok;
import static com.example.cf_trading_and.AppRun.pick;
import static com.example.cf_trading_and.AppRun.select;
import static com.example.cf_trading_and.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LastDCActivityTest {
	@Rule
	public final AppRun run = new AppRun();

	/**
	 * Shows the last transaction date of the selected lot, as dd/MM/yyyy.
	 */
	static String date(Activity form) {
		return ((TextView) form.findViewById(R.id.txt_lastDC_transactDate)).getText().toString();
	}

	/** sup2 buys Broilers into batch B-101 and into batch B-102 of the vehicle: the menu. */
	static Activity lotsInTwoBatches(AppRun run) throws Exception {
		// The first purchase lands in B-101, the batch that Last DC selects by default.
		Activity menu = run.purchase(run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678"), "Raj Poultry",
				"Broiler", "100", "50", "50");
		Activity form = run.purchaseForm(menu, "Raj Poultry", "Broiler", "60", "30", "50");
		// Typing a prefix raises the batch suggestions so B-102 can be picked from them.
		type(form, R.id.auto_purchase_batchno, "B-10");
		pick((AutoCompleteTextView) form.findViewById(R.id.auto_purchase_batchno), "B-102");
		click(form, R.id.btn_purchase_save);
		ok("Data Submit Successfully.");
		return run.next(form);
	}

	/** Closes the Broiler lot of a batch from the Last DC screen (menu tile 12). */
	static void closeLot(AppRun run, Activity menu, String batch) throws Exception {
		// Tile 12 exists only in the tenant with batches.
		Activity form = run.open(menu, 12);
		select(form, R.id.sp_lastDC_batchno, batch);
		select(form, R.id.sp_lastDC_Item, "Broiler");
		click(form, R.id.btn_lastDC_save);
		assertEquals("SUCCESS", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lotBoughtTodayIsClosed() throws Exception {
		Activity menu = run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678");
		menu = run.purchase(menu, "Raj Poultry", "Broiler", "100", "50", "50");
		Activity form = run.open(menu, 12);
		assertEquals("B-101", ((Spinner) form.findViewById(R.id.sp_lastDC_batchno)).getSelectedItem());
		select(form, R.id.sp_lastDC_Item, "Broiler");
		// The lot's last transaction is today's purchase, so the device's current date is shown.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), date(form));
		type(form, R.id.edt_lastDC_narration, "Lot sold out");
		click(form, R.id.btn_lastDC_save);
		assertEquals("SUCCESS", ShadowToast.getTextOfLatestToast());
		menu = run.next(form);
		assertEquals(SupervisorGridActivity.class, menu.getClass());

		// Once the lot is closed, Broiler is gone from the item list of the reopened screen.
		Spinner items = (Spinner) run.open(menu, 12).findViewById(R.id.sp_lastDC_Item);
		for (int i = 0; i < items.getCount(); i++)
			assertFalse("Broiler".equals(items.getItemAtPosition(i)));
	}

	@Test
	public void lotWithAnOlderLastTransactionIsRefused() throws Exception {
		Activity form = run.open(run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678"), 12);
		// Starter Feed's last transaction is older than today, so the save is refused.
		select(form, R.id.sp_lastDC_Item, "Starter Feed");
		assertEquals("01/04/2024", date(form));
		click(form, R.id.btn_lastDC_save);
		assertEquals("Last Transaction date is less than current date", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lotBoughtWithoutBatchIsClosed() throws Exception {
		run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678");
		// A purchase at the godown with the batch box left empty: a lot there, but no batch.
		Activity form = run.open(run.atGodown("City Godown"), 0);
		// A voucher has to be chosen before the form takes entries.
		AppRun.voucher(R.id.sp_voucherIdForm_voucher, R.id.btn_voucherIdForm_ok);
		type(form, R.id.autoCompleteTextView1, "Raj");
		pick((AutoCompleteTextView) form.findViewById(R.id.autoCompleteTextView1), "Raj Poultry");
		select(form, R.id.sp_purchase_birds, "Broiler");
		type(form, R.id.edt_purchase_Weight, "100");
		type(form, R.id.edt_purchase_qty, "50");
		type(form, R.id.edt_purchase_rate, "50");
		click(form, R.id.btn_purchase_save);
		ok("Data Submit Successfully.");
		form = run.open(run.next(form), 12);
		select(form, R.id.sp_lastDC_Item, "Broiler");
		click(form, R.id.btn_lastDC_save);
		assertEquals("SUCCESS", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void batchWhoseLotsAreGoneClosesNoOtherLot() throws Exception {
		Activity menu = lotsInTwoBatches(run);
		// Broiler is selected on this screen while B-101 is shown. B-102 is then closed from
		// another screen.
		Activity form = run.open(menu, 12);
		select(form, R.id.sp_lastDC_Item, "Broiler");
		closeLot(run, menu, "B-102");
		// Switching to the now empty B-102 must refuse the save and must not close the B-101 lot
		// that is still selected.
		select(form, R.id.sp_lastDC_batchno, "B-102");
		click(form, R.id.btn_lastDC_save);
		assertEquals("Please Fill All Data", ShadowToast.getTextOfLatestToast());
	}
}
