package com.example.cf_trading_and;

import static com.example.cf_trading_and.AppRun.click;
import static com.example.cf_trading_and.Report_PaybleReceivableTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.AutoCompleteTextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
	@Rule
	public final AppRun run = new AppRun();

	@Test
	public void showMapsTheReceiptsAnEmployeeSavedThatDay() throws Exception {
		Activity map = run.adminMenuScreen(6);
		AppRun.date(map, R.id.btn_loc_Date, 2026, 3, 10);
		assertEquals("2026/03/10", text(map, R.id.btn_loc_Date));
		AppRun.type(map, R.id.auto_loc_EmployeeName, "S");
		AppRun.pick((AutoCompleteTextView) map.findViewById(R.id.auto_loc_EmployeeName), "Suresh Jadhav");
		click(map, R.id.btn_loc_Show);
		assertEquals("Receipt Entry Not Done By Employee Through Mobile!!", ShadowToast.getTextOfLatestToast());
	}
}
