package com.example.cf_trading_and;

import static com.example.cf_trading_and.AppRun.text;
import static com.example.cf_trading_and.AppRun.click;
import static com.example.cf_trading_and.AppRun.ok;
import static com.example.cf_trading_and.AppRun.select;
import static com.example.cf_trading_and.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CrossingActivityTest {
	@Rule
	public final AppRun run = new AppRun();

	/**
	 * String.valueOf turns a missing selection into "null", so the assertion fails rather than
	 * throwing.
	 */
	String selected(Activity screen, int id) {
		return String.valueOf(((Spinner) screen.findViewById(id)).getSelectedItem());
	}

	/** sup2 buys 50 Broilers of 100 kg onto the vehicle and opens Crossing. */
	Activity crossingAfterPurchase() throws Exception {
		Activity menu = run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678");
		menu = run.purchase(menu, "Raj Poultry", "Broiler", "100", "50", "50");
		return run.open(menu, 2);
	}

	/** Crosses qty and weight to a target vehicle or godown at a branch, and opens the menu it returns to. */
	Activity cross(Activity form, String target, String branch, String qty, String weight) throws Exception {
		select(form, R.id.sp_crossing_targetVehicle, target);
		select(form, R.id.sp_crossing_targetBranch, branch);
		type(form, R.id.edt_crossing_Tqty, qty);
		type(form, R.id.edt_crossing_Twt, weight);
		click(form, R.id.btn_crossing_save);
		ok("Data Submit Successfully.");
		// The OK on the success dialog returns to the menu, which is opened and returned.
		return run.next(form);
	}

	@Test
	public void crossingMovesStockToTheTarget() throws Exception {
		Activity form = crossingAfterPurchase();
		assertEquals("50", text(form, R.id.edt_crossing_Sqty));
		assertEquals("100.0", text(form, R.id.edt_crossing_Swt));
		// Average size is weight over quantity: 100.0 / 50 = 2.0.
		assertEquals("2.0", text(form, R.id.edt_crossing_Savgsize));
		assertEquals("B-101", selected(form, R.id.sp_crossing_srcbatchno));
		assertEquals("Broiler", selected(form, R.id.sp_crossing_item));
		// Target quantity and weight start with the whole source stock.
		assertEquals("50", text(form, R.id.edt_crossing_Tqty));
		assertEquals("100.0", text(form, R.id.edt_crossing_Twt));
		// Weight need not follow the source average. 20 birds of 44 kg average 2.2, not 2.0.
		Activity menu = cross(form, "Main Godown", "Nashik", "20", "44");
		assertEquals(SupervisorGridActivity.class, menu.getClass());

		form = run.open(menu, 2);
		// The vehicle keeps the rest: 50 − 20 = 30 birds and 100 − 44 = 56 kg.
		assertEquals("30", text(form, R.id.edt_crossing_Sqty));
		assertEquals("56.0", text(form, R.id.edt_crossing_Swt));
		// The godown holds exactly what was crossed to it.
		form = run.open(run.atGodown("Main Godown"), 2);
		assertEquals("20", text(form, R.id.edt_crossing_Sqty));
		assertEquals("44.0", text(form, R.id.edt_crossing_Swt));
	}

	@Test
	public void saveChecksTheFigures() throws Exception {
		Activity form = crossingAfterPurchase();
		// The checks below run against the stock of 50 birds and 100 kg. Empty weight is missing
		// data, 300 kg is over the stock, zeros are refused, and 60 birds are over the stock.
		type(form, R.id.edt_crossing_Twt, "");
		click(form, R.id.btn_crossing_save);
		assertEquals("Please Fill All Data", ShadowToast.getTextOfLatestToast());
		type(form, R.id.edt_crossing_Twt, "300");
		click(form, R.id.btn_crossing_save);
		assertEquals("Please Check Weight and Qty.", ShadowToast.getTextOfLatestToast());
		type(form, R.id.edt_crossing_Tqty, "0");
		type(form, R.id.edt_crossing_Twt, "0");
		click(form, R.id.btn_crossing_save);
		assertEquals("Please check Weight of Item", ShadowToast.getTextOfLatestToast());
		type(form, R.id.edt_crossing_Tqty, "60");
		type(form, R.id.edt_crossing_Twt, "120");
		click(form, R.id.btn_crossing_save);
		assertEquals("Please check Quantity of Item", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void employeeWithoutCrossingRightIsRefused() throws Exception {
		Activity menu = run.purchase(run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678"), "Raj Poultry",
				"Broiler", "100", "50", "50");
		// sup2 crosses the whole lot to sup3's vehicle, so sup3's form has stock to show.
		cross(run.open(menu, 2), "MH14EF9012", "Nashik", "50", "100");
		Activity form = run.open(run.supervisorMenu("CFTRDE0003", "sup3", "MH14EF9012"), 2);
		// Without the right, the form still loads the source stock but disables Save.
		assertEquals("50", text(form, R.id.edt_crossing_Sqty));
		assertEquals("You Are Not Allowed To Fill This Form",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(false, form.findViewById(R.id.btn_crossing_save).isEnabled());
	}

	@Test
	public void failedSaveCanBeRetried() throws Exception {
		Activity form = crossingAfterPurchase();
		select(form, R.id.sp_crossing_targetVehicle, "Main Godown");
		type(form, R.id.edt_crossing_Tqty, "20");
		type(form, R.id.edt_crossing_Twt, "44");
		// The server stops only after the form has loaded, so only the save call fails.
		run.server.stop();
		click(form, R.id.btn_crossing_save);
		assertTrue(form.findViewById(R.id.btn_crossing_save).isEnabled());
	}

	@Test
	public void batchWhoseBirdsAreGoneCrossesNoOtherLot() throws Exception {
		Activity menu = LastDCActivityTest.lotsInTwoBatches(run);
		Activity form = run.open(menu, 2);
		// The lot closes after the form opened, so B-102 is still offered. Choosing it leaves the
		// figures empty instead of taking another batch's lot.
		LastDCActivityTest.closeLot(run, menu, "B-102");
		select(form, R.id.sp_crossing_srcbatchno, "B-102");
		select(form, R.id.sp_crossing_targetVehicle, "Main Godown");
		click(form, R.id.btn_crossing_save);
		assertEquals("Please Fill All Data", ShadowToast.getTextOfLatestToast());
	}
}
