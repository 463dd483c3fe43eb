package com.example.cf_trading_and;

import static com.example.cf_trading_and.AppRun.text;
import static com.example.cf_trading_and.AppRun.click;
import static com.example.cf_trading_and.AppRun.ok;
import static com.example.cf_trading_and.AppRun.select;
import static com.example.cf_trading_and.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChickenSaleActivityTest {
	@Rule
	public final AppRun run = new AppRun();

	/** Opens Chicken Sale (menu tile 6), takes the voucher and picks Ram Traders: the form. */
	Activity saleForm(Activity menu) throws Exception {
		Activity form = run.open(menu, 6);
		AppRun.voucher(R.id.sp_voucherIdForm_voucher, R.id.btn_voucherIdForm_ok);
		type(form, R.id.autoCompleteTextView1, "Ram");
		AppRun.pick((AutoCompleteTextView) form.findViewById(R.id.autoCompleteTextView1), "Ram Traders");
		select(form, R.id.sp_Csale_item, "Chicken Skinless");
		return form;
	}

	@Test
	public void processedChickenIsSoldFromTheGodown() throws Exception {
		// sup2 holds the chicken sale right. sup3 in the last test does not.
		Activity menu = run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678");
		menu = run.purchase(menu, "Raj Poultry", "Broiler", "100", "50", "50");
		Activity processing = BirdsProcessingActivityTest.processForm(run, menu, "20", "40", "30", "150");
		click(processing, R.id.btn_processing_save);
		ok("Data Submit Successfully.");

		// The processed chicken is sold from the godown, not from the vehicle.
		Activity form = saleForm(run.atGodown("Main Godown"));
		assertEquals("2500.0", text(form, R.id.txt_Csale_remainigAmt));
		type(form, R.id.edt_Csale_Wt, "31");
		type(form, R.id.edt_Csale_rate, "200");
		type(form, R.id.edt_Csale_disc, "5");
		click(form, R.id.btn_Csale_save);
		assertEquals("Please check Weight of Item", ShadowToast.getTextOfLatestToast());
		// The amount follows weight, rate and discount as each is typed. Here 10 × 200 = 2000,
		// less the 5 percent discount = 1900.
		type(form, R.id.edt_Csale_Wt, "10");
		assertEquals("1900.0", text(form, R.id.edt_Csale_amt));
		// A discount of "0.00" brings the amount back to the full 2000.
		type(form, R.id.edt_Csale_disc, "0.00");
		assertEquals("2000.0", text(form, R.id.edt_Csale_amt));
		type(form, R.id.edt_Csale_disc, "5");
		type(form, R.id.edt_Csale_advanceAmt, "500");
		select(form, R.id.sp_Csale_paymentmode, "Cash");
		click(form, R.id.btn_Csale_save);
		ok("Data Submit Successfully");

		form = saleForm(run.next(form));
		// The customer's remaining amount grows by the unpaid part of the sale: 2500 + 1900 − 500
		// advance = 3900.
		assertEquals("3900.0", text(form, R.id.txt_Csale_remainigAmt));
		type(form, R.id.edt_Csale_Wt, "20.5");
		type(form, R.id.edt_Csale_rate, "200");
		click(form, R.id.btn_Csale_save);
		assertEquals("Please check Weight of Item", ShadowToast.getTextOfLatestToast());

		// The network is gone when the sale is sent: Save stays there for another try.
		type(form, R.id.edt_Csale_Wt, "10");
		run.server.stop();
		click(form, R.id.btn_Csale_save);
		assertTrue(form.findViewById(R.id.btn_Csale_save).isEnabled());
	}

	@Test
	public void employeeWithoutChickenSaleRightIsRefused() throws Exception {
		Activity form = run.open(run.supervisorMenu("CFTRDE0003", "sup3", "MH14EF9012"), 6);
		ok("You Are Not Allowed To Fill This Form");
		// The refused form stays on screen with its fields hidden (INVISIBLE, not GONE).
		assertEquals(View.INVISIBLE, form.findViewById(R.id.layout_Csale_parent).getVisibility());
	}
}
