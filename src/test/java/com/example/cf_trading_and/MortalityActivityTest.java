package com.example.cf_trading_and;

import static com.example.cf_trading_and.AppRun.click;
import static com.example.cf_trading_and.AppRun.ok;
import static com.example.cf_trading_and.AppRun.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MortalityActivityTest {
	@Rule
	public final AppRun run = new AppRun();

	/** Signs in to the tenant without batches and buys 50 birds (100 kg) onto the vehicle: the mortality form. */
	Activity form() throws Exception {
		Activity menu = run.supervisorMenu("CFTRXE0002", "sup2", "MH11ZZ8765");
		// Tile 3 is Mortality in this tenant. The lot holds 50 birds weighing 100 kg.
		return run.open(run.purchase(menu, "Patil Hatcheries", "Broiler", "100", "50", "50"), 3);
	}

	void fill(Activity form, String qty, String weight, String reason) {
		type(form, R.id.edt_mortality_qty, qty);
		type(form, R.id.edt_mortality_Weight, weight);
		type(form, R.id.edt_mortality_reason, reason);
	}

	@Test
	public void deadBirdsLeaveTheLot() throws Exception {
		Activity form = form();
		assertEquals(MortalityActivity.class, form.getClass());
		assertEquals("Broiler", ((Spinner) form.findViewById(R.id.sp_mortality_item)).getSelectedItem());
		fill(form, "2", "5", "Heat");
		// Average size is weight / qty: 5 / 2 = 2.5.
		assertEquals("2.5", ((TextView) form.findViewById(R.id.edt_mortality_size)).getText().toString());
		click(form, R.id.btn_mortality_save);
		ok("Data Submit Successfully");

		form = run.open(run.next(form), 3);
		// 50 bought less 2 dead leaves 48, so 49 dead birds are refused.
		fill(form, "49", "98", "Heat");
		click(form, R.id.btn_mortality_save);
		assertEquals("Please check Quantity of Birds", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyWeightIsRefused() throws Exception {
		Activity form = form();
		fill(form, "2", "", "Heat");
		click(form, R.id.btn_mortality_save);
		assertEquals("Please Fill All Data", ShadowToast.getTextOfLatestToast());
	}
}
