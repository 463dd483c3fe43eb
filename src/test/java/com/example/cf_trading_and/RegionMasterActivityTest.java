package com.example.cf_trading_and;

import static com.example.cf_trading_and.AppRun.click;
import static com.example.cf_trading_and.AppRun.ok;
import static com.example.cf_trading_and.AppRun.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test starts from the backend's seed data through the AppRun rule, so the duplicate check
 * below only meets the region saved earlier in the same test.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionMasterActivityTest {
	@Rule
	public final AppRun run = new AppRun();

	@Test
	public void regionSavesOnceAndNeedsAName() throws Exception {
		Activity form = run.open(run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678"), 8);
		// A name of spaces alone is refused like an empty one.
		type(form, R.id.edt_regionMaster_regionName, "  ");
		click(form, R.id.btn_regionMaster_submit);
		assertEquals("Please Enter Region Name", ShadowToast.getTextOfLatestToast());
		type(form, R.id.edt_regionMaster_regionName, "Nashik Road ");
		click(form, R.id.btn_regionMaster_submit);
		ok("Data Subnit Successfully");

		form = run.open(run.next(form), 8);
		// Differs from the saved name only in case and a trailing space, yet counts as the same
		// region.
		type(form, R.id.edt_regionMaster_regionName, "nashik road");
		click(form, R.id.btn_regionMaster_submit);
		ok("Already Exist Region !!");
		// After the duplicate message the form still goes back to the supervisor grid.
		assertEquals(SupervisorGridActivity.class, run.next(form).getClass());
	}
}
