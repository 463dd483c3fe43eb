package com.example.cf_trading_and;

import static com.example.cf_trading_and.AppRun.click;
import static com.example.cf_trading_and.AppRun.select;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tradingserver.Store;

@RunWith(RobolectricTestRunner.class)
public class Report_PurchaseActivityTest {
	@Rule
	public final AppRun run = new AppRun();

	/**
	 * Joins the four figures' texts, e.g. from txt_reportpurchase_d_totSaleWt.
	 */
	String figures(Activity report, String view) {
		return AppRun.texts(report, "txt_reportpurchase_" + view + "_", "totSaleWt", "totBirdSale", "avgWt", "avgRate");
	}

	@Test
	public void purchaseReportSumsTheSavedPurchases() throws Exception {
		Activity menu = run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678");
		Store.clock = AppRun.day("2026-03-10");
		menu = run.purchase(menu, "Raj Poultry", "Broiler", "100", "50", "50");
		Store.clock = AppRun.day("2026-03-11");
		menu = run.purchase(menu, "Shree Farms", "Broiler", "60", "20", "40");
		run.purchase(menu, "Raj Poultry", "Country Bird", "90", "30", "60");

		Activity report = run.adminMenuScreen(0);
		// Before a date is picked the daily figures are all zero.
		assertEquals("0.00 0 0.00 0.00", figures(report, "d"));
		AppRun.date(report, R.id.btn_r_purchase_date, 2026, 3, 11);
		// 60 + 90 = 150 weight over 50 birds = 3.00; (2400 + 5400) / 150 = 52.00, the rate
		// weighted by weight.
		assertEquals("150.00 50 3.00 52.00", figures(report, "d"));
		AutoCompleteTextView supplier = (AutoCompleteTextView) report.findViewById(R.id.tv_r_purchase_supplier);
		AppRun.type(report, R.id.tv_r_purchase_supplier, "R");
		AppRun.pick(supplier, "Raj Poultry");
		assertEquals("Purchase Details of Raj Poultry", ((TextView) report.findViewById(R.id.txt_r_purchase_title)).getText());
		assertEquals("90.00 30 3.00 60.00", figures(report, "d"));

		click(report, R.id.radio_purchase_monthly);
		select(report, R.id.sp_r_purchase_month, "March");
		// Raj in March: 190 / 80 = 2.375, shown 2.38; (5000 + 5400) / 190 = 54.74.
		assertEquals("190.00 80 2.38 54.74", figures(report, "m"));
		click(report, R.id.radio_purchase_yearly);
		// The year view keeps the supplier filter until clear.
		assertEquals("190.00 80 2.38 54.74", figures(report, "yr"));
		click(report, R.id.btn_r_purchase_clear);
		// All purchases: 250 / 100 = 2.50; 12800 / 250 = 51.20.
		assertEquals("250.00 100 2.50 51.20", figures(report, "yr"));
	}
}
