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
public class Report_SaleActivityTest {
	@Rule
	public final AppRun run = new AppRun();

	/**
	 * The sale screen adds the amount as a fifth figure.
	 */
	String figures(Activity report, String view) {
		return AppRun.texts(report, "txt_reportSale_" + view + "_", "totSaleWt", "totBirdSale", "avgWt", "avgRate", "amt");
	}

	@Test
	public void saleReportSumsTheSavedSales() throws Exception {
		Activity menu = run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678");
		Store.clock = AppRun.day("2026-03-10");
		menu = run.purchase(menu, "Raj Poultry", "Broiler", "100", "50", "50");
		menu = run.sale(menu, "Hotel Star", "20", "10", "120");
		Store.clock = AppRun.day("2026-03-11");
		menu = run.sale(menu, "City Mart", "30", "15", "100");
		run.sale(menu, "Hotel Star", "10", "5", "110");

		Activity report = run.adminMenuScreen(1);
		assertEquals("0.00 0 0.00 0.00 0.00", figures(report, "d"));
		AppRun.date(report, R.id.btn_r_sale_date, 2026, 3, 11);
		// 30 + 10 = 40 weight, 20 birds; 3000 + 1100 = 4100, and 4100 / 40 = 102.50.
		assertEquals("40.00 20 2.00 102.50 4100.00", figures(report, "d"));
		AppRun.type(report, R.id.tv_r_sale_supplier, "H");
		AppRun.pick((AutoCompleteTextView) report.findViewById(R.id.tv_r_sale_supplier), "Hotel Star");
		assertEquals("Sale Details of Hotel Star", ((TextView) report.findViewById(R.id.txt_r_sale_title)).getText());
		// The seed's 1500 plus 2400 and 1100 of sales gives 5000, however the date is set.
		assertEquals("5000.00", ((TextView) report.findViewById(R.id.txt_r_sale_actualremainigAmt)).getText());
		assertEquals("10.00 5 2.00 110.00 1100.00", figures(report, "d"));

		click(report, R.id.radio_sale_monthly);
		select(report, R.id.sp_r_sale_month, "March");
		// Hotel Star in March: 2400 + 1100 = 3500 over 30 weight = 116.67.
		assertEquals("30.00 15 2.00 116.67 3500.00", figures(report, "m"));
		click(report, R.id.radio_sale_yearly);
		assertEquals("30.00 15 2.00 116.67 3500.00", figures(report, "yr"));
		click(report, R.id.btn_r_sale_clear);
		// All sales: 6500 / 60 = 108.33.
		assertEquals("60.00 30 2.00 108.33 6500.00", figures(report, "yr"));
	}

	@Test
	public void cashReportListsTheCustomers() throws Exception {
		Activity report = run.adminMenuScreen(3);
		AutoCompleteTextView customer = (AutoCompleteTextView) report.findViewById(R.id.tv_r_cash_customer);
		// Nothing is saved in this test, so the three customers come from the seed.
		assertEquals(3, customer.getAdapter().getCount());
		AppRun.type(report, R.id.tv_r_cash_customer, "C");
		AppRun.pick(customer, "City Mart");
		assertEquals("City Mart", customer.getText().toString());
	}
}
