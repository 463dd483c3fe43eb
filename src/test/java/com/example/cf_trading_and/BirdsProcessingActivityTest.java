package com.example.cf_trading_and;

import static com.example.cf_trading_and.AppRun.click;
import static com.example.cf_trading_and.AppRun.ok;
import static com.example.cf_trading_and.AppRun.select;
import static com.example.cf_trading_and.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BirdsProcessingActivityTest {
	@Rule
	public final AppRun run = new AppRun();

	/** Opens Processing (menu tile 5) and fills it: Chicken Skinless from the Broiler lot into Main Godown. */
	static Activity processForm(AppRun run, Activity menu, String qty, String birdWt, String chickenWt, String rate)
			throws Exception {
		Activity form = run.open(menu, 5);
		select(form, R.id.sp_processing_chickenType, "Chicken Skinless");
		select(form, R.id.sp_processing_birds, "Broiler");
		select(form, R.id.sp_processing_Tgodown, "Main Godown");
		type(form, R.id.edt_processing_qty, qty);
		type(form, R.id.edt_processing_weight, birdWt);
		type(form, R.id.edt_processing_chickenWt, chickenWt);
		type(form, R.id.edt_processing_rate, rate);
		return form;
	}

	@Test
	public void processingTakesBirdsOutOfTheLot() throws Exception {
		Activity menu = run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678");
		menu = run.purchase(menu, "Raj Poultry", "Broiler", "100", "50", "50");
		Activity form = processForm(run, menu, "20", "40", "40", "150");
		click(form, R.id.btn_processing_save);
		assertEquals("Please Chicken Wt must less than Bird Wt", ShadowToast.getTextOfLatestToast());
		type(form, R.id.edt_processing_chickenWt, "30");
		assertEquals("4500.0", ((TextView) form.findViewById(R.id.edt_processing_amt)).getText().toString());
		click(form, R.id.btn_processing_save);
		ok("Data Submit Successfully.");

		form = processForm(run, run.next(form), "31", "60", "45", "150");
		click(form, R.id.btn_processing_save);
		assertEquals("Please check Quantity of Item", ShadowToast.getTextOfLatestToast());
		type(form, R.id.edt_processing_qty, "30");
		click(form, R.id.btn_processing_save);
		ok("Data Submit Successfully.");
	}

	@Test
	public void employeeWithoutProcessingRightIsRefused() throws Exception {
		Activity form = run.open(run.supervisorMenu("CFTRDE0003", "sup3", "MH14EF9012"), 5);
		// The other lists still load after the refusal: no birds there, so "Batch Not Available" comes on top.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		assertEquals("You Are Not Allowed To Fill This Form",
				shadowOf((AlertDialog) shown.get(shown.size() - 2)).getMessage().toString());
		ok("Batch Not Available");
		type(form, R.id.edt_processing_qty, "10");
		type(form, R.id.edt_processing_weight, "20");
		type(form, R.id.edt_processing_chickenWt, "15");
		type(form, R.id.edt_processing_rate, "150");
		click(form, R.id.btn_processing_save);
		assertEquals("Please Fill All Data", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyBirdWeightIsRefusedAndAFailedSaveCanBeRetried() throws Exception {
		Activity menu = run.purchase(run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678"), "Raj Poultry",
				"Broiler", "100", "50", "50");
		Activity form = processForm(run, menu, "20", "", "30", "150");
		click(form, R.id.btn_processing_save);
		assertEquals("Please Fill All Data", ShadowToast.getTextOfLatestToast());
		type(form, R.id.edt_processing_weight, "40");
		run.server.stop();
		click(form, R.id.btn_processing_save);
		assertTrue(form.findViewById(R.id.btn_processing_save).isEnabled());
	}

	@Test
	public void batchWhoseBirdsAreGoneSubmitsNoOtherLot() throws Exception {
		Activity menu = LastDCActivityTest.lotsInTwoBatches(run);
		Activity form = processForm(run, menu, "20", "40", "30", "150");
		LastDCActivityTest.closeLot(run, menu, "B-102");
		select(form, R.id.sp_processing_batchno, "B-102");
		click(form, R.id.btn_processing_save);
		assertEquals("Please Fill All Data", ShadowToast.getTextOfLatestToast());
	}
}
