package com.example.cf_trading_and;

import static com.example.cf_trading_and.AppRun.click;
import static com.example.cf_trading_and.AppRun.ok;
import static com.example.cf_trading_and.AppRun.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.AutoCompleteTextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerPriceListActivityTest {
	@Rule
	public final AppRun run = new AppRun();

	@Test
	public void pickedCustomerGetsARateDifference() throws Exception {
		Activity form = run.open(run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678"), 10);
		// A typed name that is not picked from the suggestions is refused, even when it starts a
		// customer's name.
		type(form, R.id.tv_custPriceList_customer, "Hotel");
		// A negative rate difference is accepted.
		type(form, R.id.edt_custPriceList_rateDifference, "-2.5");
		click(form, R.id.btn_custPriceList_submit);
		assertEquals("Please Enter Register Customer Name", ShadowToast.getTextOfLatestToast());

		type(form, R.id.tv_custPriceList_customer, "Ho");
		AppRun.pick((AutoCompleteTextView) form.findViewById(R.id.tv_custPriceList_customer), "Hotel Star");
		AppRun.select(form, R.id.sp_custPriceList_region, "Pune City");
		click(form, R.id.btn_custPriceList_submit);
		ok("Data Submit Successfully");
		// A saved price returns to the supervisor menu.
		assertEquals(SupervisorGridActivity.class, run.next(form).getClass());
	}
}
