package com.example.cf_trading_and;

import static com.example.cf_trading_and.AppRun.click;
import static com.example.cf_trading_and.AppRun.select;
import static com.example.cf_trading_and.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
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

	static String date(Activity form) {
		return ((TextView) form.findViewById(R.id.txt_lastDC_transactDate)).getText().toString();
	}

	@Test
	public void lotBoughtTodayIsClosed() throws Exception {
		Activity menu = run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678");
		menu = run.purchase(menu, "Raj Poultry", "Broiler", "100", "50", "50");
		Activity form = run.open(menu, 12);
		assertEquals("B-101", ((Spinner) form.findViewById(R.id.sp_lastDC_batchno)).getSelectedItem());
		select(form, R.id.sp_lastDC_Item, "Broiler");
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), date(form));
		type(form, R.id.edt_lastDC_narration, "Lot sold out");
		click(form, R.id.btn_lastDC_save);
		assertEquals("SUCCESS", ShadowToast.getTextOfLatestToast());
		menu = run.next(form);
		assertEquals(SupervisorGridActivity.class, menu.getClass());

		Spinner items = (Spinner) run.open(menu, 12).findViewById(R.id.sp_lastDC_Item);
		for (int i = 0; i < items.getCount(); i++)
			assertFalse("Broiler".equals(items.getItemAtPosition(i)));
	}

	@Test
	public void lotWithAnOlderLastTransactionIsRefused() throws Exception {
		Activity form = run.open(run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678"), 12);
		select(form, R.id.sp_lastDC_Item, "Starter Feed");
		assertEquals("01/04/2024", date(form));
		click(form, R.id.btn_lastDC_save);
		assertEquals("Last Transaction date is less than current date", ShadowToast.getTextOfLatestToast());
	}
}
