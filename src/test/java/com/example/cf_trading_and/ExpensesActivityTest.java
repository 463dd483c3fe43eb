package com.example.cf_trading_and;

import static com.example.cf_trading_and.AppRun.text;
import static com.example.cf_trading_and.AppRun.click;
import static com.example.cf_trading_and.AppRun.ok;
import static com.example.cf_trading_and.AppRun.select;
import static com.example.cf_trading_and.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExpensesActivityTest {
	@Rule
	public final AppRun run = new AppRun();

	@Test
	public void expenseIsPaidFromTheModeAndLowersItsBalance() throws Exception {
		Activity menu = run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678");
		Activity form = run.open(menu, 1);
		Spinner types = (Spinner) form.findViewById(R.id.sp_expense_expenseType);
		// Three types are offered: Toll Tax at position 1, plus Diesel and Other.
		assertEquals(3, types.getCount());
		assertEquals("Toll Tax", types.getItemAtPosition(1));
		// The balance shown is that of the chosen payment mode: 5000 DR for Cash, 20000 DR for
		// HDFC Bank.
		assertEquals("5000.0 DR", text(form, R.id.txt_expenses_balance));
		select(form, R.id.sp_expense_paymentmode, "HDFC Bank");
		assertEquals("20000.0 DR", text(form, R.id.txt_expenses_balance));
		select(form, R.id.sp_expense_paymentmode, "Cash");
		select(form, R.id.sp_expense_expenseType, "Diesel");
		// 6000 against 5000 DR is accepted and leaves 1000 CR (5000 − 6000). Once the balance is
		// CR, even 10 is refused.
		type(form, R.id.edt_expense_amount, "6000");
		click(form, R.id.btn_expense_save);
		ok("Data Submit Successfully.");
		menu = run.next(form);
		assertEquals(SupervisorGridActivity.class, menu.getClass());

		form = run.open(menu, 1);
		assertEquals("1000.0 CR", text(form, R.id.txt_expenses_balance));
		type(form, R.id.edt_expense_amount, "10");
		click(form, R.id.btn_expense_save);
		assertEquals("Check Available Balance", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherNeedsANewExpenseName() throws Exception {
		Activity form = run.open(run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678"), 1);
		select(form, R.id.sp_expense_expenseType, "Other");
		assertEquals(View.VISIBLE, form.findViewById(R.id.edt_expense_newExpense).getVisibility());
		// An empty amount is caught by a toast before any dialog. The name checks below answer
		// with dialogs.
		click(form, R.id.btn_expense_save);
		assertEquals("Please Fill All Data", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		type(form, R.id.edt_expense_amount, "120");
		click(form, R.id.btn_expense_save);
		ok("Please Enter New Expense.");
		// The name of the Other option itself is refused.
		type(form, R.id.edt_expense_newExpense, "OTHER");
		click(form, R.id.btn_expense_save);
		ok("Please Check New Expense.");
		// A name matching an existing type regardless of case is refused.
		type(form, R.id.edt_expense_newExpense, "diesel");
		click(form, R.id.btn_expense_save);
		ok("Please Check Expense Type");
		type(form, R.id.edt_expense_newExpense, "Parking");
		click(form, R.id.btn_expense_save);
		ok("Data Submit Successfully.");

		form = run.open(run.next(form), 1);
		Spinner types = (Spinner) form.findViewById(R.id.sp_expense_expenseType);
		// The new type is appended after the three existing ones.
		assertEquals("Parking", types.getItemAtPosition(3));
		select(form, R.id.sp_expense_expenseType, "Toll Tax");
		assertEquals(View.GONE, form.findViewById(R.id.edt_expense_newExpense).getVisibility());
		// The 120 was paid from Cash: 5000 − 120 = 4880 DR.
		assertEquals("4880.0 DR", text(form, R.id.txt_expenses_balance));
	}

	@Test
	public void saveWithoutPaymentModesAsksForTheData() throws Exception {
		Activity menu = run.supervisorMenu("CFTRDE0002", "sup2", "MH12CD5678");
		// The server stops before the form opens, so no payment modes load and an amount alone is
		// incomplete.
		run.server.stop();
		Activity form = run.open(menu, 1);
		type(form, R.id.edt_expense_amount, "100");
		click(form, R.id.btn_expense_save);
		assertEquals("Please Fill All Data", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void employeeWithoutExpenseRightIsRefused() throws Exception {
		Activity form = run.open(run.supervisorMenu("CFTRDE0003", "sup3", "MH14EF9012"), 1);
		assertEquals("You Are Not Allowed To Fill This Form",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The refused form loads no expense types.
		assertEquals(0, ((Spinner) form.findViewById(R.id.sp_expense_expenseType)).getCount());
	}
}
