package com.example.cf_trading_and;

import static com.example.cf_trading_and.AppRun.text;
import static com.example.cf_trading_and.AppRun.click;
import static com.example.cf_trading_and.AppRun.ok;
import static com.example.cf_trading_and.AppRun.pick;
import static com.example.cf_trading_and.AppRun.select;
import static com.example.cf_trading_and.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BirdsSaleActivityTest {
	@Rule
	public final AppRun run = new AppRun();

	static void agent(Activity form, String typed, String picked) {
		type(form, R.id.auto_Bsale_Agent, typed);
		if (picked != null)
			pick((AutoCompleteTextView) form.findViewById(R.id.auto_Bsale_Agent), picked);
	}

	static void save(Activity form, String toast) {
		click(form, R.id.btn_Bsale_save);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saleTakesBirdsFromStockAndRaisesThePending() throws Exception {
		Activity menu = run.purchase(run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678"), "Raj Poultry",
				"Broiler", "100", "50", "50");
		Activity form = run.saleForm(menu, "Hotel Star", "20", "10", "120");
		assertEquals("1500.0", text(form, R.id.txt_Bsale_remainigAmt));
		type(form, R.id.edt_Bsale_disc, "5");
		assertEquals("2.0", text(form, R.id.edt_Bsale_avgSize));
		assertEquals("2280.0", text(form, R.id.edt_Bsale_amt));
		type(form, R.id.edt_Bsale_disc, "0.0");
		assertEquals("2400.0", text(form, R.id.edt_Bsale_amt));
		type(form, R.id.edt_Bsale_disc, "5");
		agent(form, "Ram", "Ramesh Agent");
		type(form, R.id.edt_Bsale_comm, "1");
		type(form, R.id.edt_Bsale_advanceAmt, "500");
		select(form, R.id.sp_Bsale_paymentmode, "HDFC Bank");
		click(form, R.id.btn_Bsale_save);
		ok("Data Submit Successfully");
		menu = run.next(form);
		assertEquals(SupervisorGridActivity.class, menu.getClass());

		// 40 of the 50 birds are left: 45 passed before the sale.
		form = run.saleForm(menu, "Hotel Star", "90", "45", "120");
		assertEquals("3280.0", text(form, R.id.txt_Bsale_remainigAmt));
		save(form, "Please check Quantity of Item");
	}

	@Test
	public void saveChecksTheFiguresTheAgentAndTheCustomer() throws Exception {
		Activity menu = run.purchase(run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678"), "Raj Poultry",
				"Broiler", "100", "50", "50");
		AlertDialog purchased = ShadowAlertDialog.getLatestAlertDialog();
		Activity form = run.saleForm(menu, "Hotel Star", ".", "10", "");
		save(form, "Please Enter Value");
		type(form, R.id.edt_Bsale_Wt, "20");
		save(form, "Please Fill All Data");
		type(form, R.id.edt_Bsale_rate, "120");
		type(form, R.id.edt_Bsale_qty, "");
		save(form, "Please Check Weight and Qty.");
		type(form, R.id.edt_Bsale_qty, "10");
		type(form, R.id.edt_Bsale_comm, "2");
		save(form, "Please Check Commission and Enter Agent Name");
		agent(form, "Ram", "Ramesh Agent");
		type(form, R.id.edt_Bsale_comm, "0");
		save(form, "Please Enter Commission acc. to Selected Agent");
		agent(form, "Ramu", null);
		save(form, "Please Enter Register Agent and it's Commission");
		agent(form, "Ram", "Ramesh Agent");
		type(form, R.id.edt_Bsale_comm, "1");
		type(form, R.id.autoCompleteTextView1, "Hotel Sta");
		save(form, "Please Enter Register Customer Name");
		// An unlisted agent refused once, then the agent left out: the checks go on past the agent.
		agent(form, "Ramu", null);
		save(form, "Please Enter Register Agent and it's Commission");
		agent(form, "", null);
		type(form, R.id.edt_Bsale_comm, "0");
		save(form, "Please Enter Register Customer Name");
		assertSame(purchased, ShadowAlertDialog.getLatestAlertDialog());

		// The network is gone when the sale is sent: Save stays there for another try.
		pick((AutoCompleteTextView) form.findViewById(R.id.autoCompleteTextView1), "Hotel Star");
		run.server.stop();
		click(form, R.id.btn_Bsale_save);
		assertTrue(form.findViewById(R.id.btn_Bsale_save).isEnabled());
		assertSame(purchased, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void batchSoldOutMeanwhileIsNotSoldFromAnother() throws Exception {
		Activity menu = run.purchase(run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678"), "Raj Poultry",
				"Broiler", "100", "50", "50");
		Activity purchase = run.purchaseForm(menu, "Shree Farms", "Broiler", "40", "20", "50");
		type(purchase, R.id.auto_purchase_batchno, "B-10");
		pick((AutoCompleteTextView) purchase.findViewById(R.id.auto_purchase_batchno), "B-102");
		click(purchase, R.id.btn_purchase_save);
		ok("Data Submit Successfully.");
		menu = run.next(purchase);
		Activity form = run.saleForm(menu, "Hotel Star", "20", "10", "120");

		// Meanwhile all the birds of batch B-102 are sold on another sale screen.
		Activity other = run.saleForm(menu, "City Mart", "40", "20", "120");
		select(other, R.id.sp_Bsale_batchno, "B-102");
		click(other, R.id.btn_Bsale_save);
		ok("Data Submit Successfully");

		select(form, R.id.sp_Bsale_batchno, "B-102");
		assertEquals("Items not available", ShadowToast.getTextOfLatestToast());
		save(form, "Please Fill All Data");
	}

	@Test
	public void employeeWithoutSaleRightIsRefused() throws Exception {
		run.open(run.supervisorMenu("CFTRDE0003", "sup3", "MH14EF9012"), 4);
		ok("You Are Not Allowed To Fill This Form");
	}

	@Test
	public void invoicePrintsTheSaleOnThePairedPrinter() throws Exception {
		Activity menu = run.purchase(run.supervisorMenu("a0014E0002", "sup2", "MH11AA1111"), "Raj Poultry",
				"Broiler", "100", "50", "50");
		Activity form = run.saleForm(menu, "Hotel Star", "20", "10", "120");
		click(form, R.id.btn_Bsale_save);
		ok("Data Submitted Successfully.\nDo You Want Print?");
		Dialog invoice = ShadowDialog.getLatestDialog();
		assertEquals("Invoice", shadowOf(invoice).getTitle().toString());
		assertEquals("Hotel Star", text(invoice, R.id.txt_Bsale_CustNm_Textview));
		assertEquals("BS-1", text(invoice, R.id.txt_bird_sale_no_Textview));
		assertEquals("10", text(invoice, R.id.edt_txt_qty));
		assertEquals("2400.0", text(invoice, R.id.edt_amount));
		assertEquals("3400.0", text(invoice, R.id.txt_outbal_Textview));

		// The phone's Bluetooth is on and paired with the printer.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(printer).setName("BP02");
		shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
		invoice.findViewById(R.id.btn_Bsale_print).performClick();
		AppRun.idle();
		BluetoothSocket socket = ReflectionHelpers.getField(form, "mBluetoothSocket");
		String bill = printed(shadowOf(socket).getOutputStreamSink());
		invoice.findViewById(R.id.btn_Bsale_cancel).performClick();
		AppRun.idle();
		assertFalse(invoice.isShowing());
		assertTrue(bill, bill.contains(" Anand Poultry\n 12 Station Road\n"));
		assertTrue(bill, bill.contains("  Bill:BS-1\n  Customer:Hotel Star\n"));
		assertTrue(bill, bill.contains("  Outstanding Amt:3400.0\n  Payment Mode:Credit\n"));
		assertTrue(bill, bill.contains("\n Broiler      10  120.0 2400.0\n"));
		assertTrue(bill, bill.contains("Total: 2400.0\n"));
	}

	/** What the app writes to the printer, up to its closing width command (GS w 2). */
	static String printed(InputStream sink) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline && !bytes.toString("ISO-8859-1").endsWith("\u001dw\u0002")) {
			if (sink.available() > 0)
				bytes.write(sink.read());
			else
				Thread.sleep(10);
		}
		return bytes.toString("ISO-8859-1");
	}
}
