/*
 * Shows an expense entry form for the vehicle and employee stored in shared preferences, fills its
 * two spinners from two POSTs to the "Expenses" endpoint, and posts the chosen expense back.
 * onCreate reads the preferences, then calls getVehicleList and getPaymentMode, which parse the
 * replies into parallel lists. Spinner selections store an index in cnt1 or pay_cnt, and the
 * lookup methods use that index to copy the matching id, balance and flag into fields. onClick
 * checks the amount, the balance and the "Other" text, then calls save, which sends those fields
 * and shows a dialog based on the reply.
 */
package com.example.cf_trading_and;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class ExpensesActivity extends Activity implements AdapterView.OnItemSelectedListener,View.OnClickListener
{

	// <!--Declaration  -->
	int cnt=0,cnt1=0,pay_cnt=0,pay_count=0,flagOther=0,flag=0,avail_bal=0;
	EditText  edt_amount,edt_vehicleNo;
	TextView txt_new_expense,txt_balance;
	Spinner sp_expenseType,sp_expenseMode;
	Button save;
	String vehicle_nm,url,expense_nm;
	String vehical,km,emp_id,dbName;
	TextView user,fid;
	String newExpense;
	EditText edt_new_expense;
	public static final String PREF_NAME="PEOPLE_PREFERENCES";
	/**
	 * These hold the values of the current selection, copied out of the lists below, and are what
	 * save() posts.
	 */
	String Pay_Balance,Pay_Ledger_ID,Vehi_Ledger_ID,Balance_Flag,Expense_Mode,Expense_ID,supplier_id,Name,ExpenseId,ExpenseName,PayMode_ledgername,newExpenses1;
	String expense_type,balance,balanceFlag,PayMode_ledgerid,VehicleId;
	final Context context = this;
	//ExpenseList
	List<String> VehicleList = new ArrayList<String>();
	List<String> VehicleIdList = new ArrayList<String>();
	/**
	 * ExpenseList and ExpenseIdList are always added to together, so position i in the spinner
	 * matches ExpenseIdList.get(i).
	 */
	List<String> ExpenseList = new ArrayList<String>();
	List<String> ExpenseIdList = new ArrayList<String>();
	/**
	 * The four payment lists are also filled in step, one entry per payment line, so one spinner
	 * position indexes all of them.
	 */
	List<String> PayMode_ledgeridList = new ArrayList<String>();
	List<String> PayMode_ledgernamedList = new ArrayList<String>();
	List<String> balanceList = new ArrayList<String>();
	List<String> balanceFlagList = new ArrayList<String>();

	// <!-- Create Method  -->
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expense);

		// <!-- Find View Id  -->
		edt_new_expense=(EditText)findViewById(R.id.edt_expense_newExpense);	
		edt_new_expense.setVisibility(View.GONE);
		
		txt_new_expense=(TextView)findViewById(R.id.txt_expense_newExpense);	
		txt_new_expense.setVisibility(View.GONE);
		
		edt_amount=(EditText)findViewById(R.id.edt_expense_amount);	
		edt_vehicleNo=(EditText)findViewById(R.id.edt_expense_vehicleNo);	

		sp_expenseType = (Spinner) findViewById(R.id.sp_expense_expenseType);
		sp_expenseMode = (Spinner) findViewById(R.id.sp_expense_paymentmode);
		
		save = (Button)findViewById(R.id.btn_expense_save);
		save.setOnClickListener(this);

		user = (TextView) findViewById(R.id.txt_expensesession_username);
		fid = (TextView) findViewById(R.id.txt_expensesession_sid);
		// Missing keys read as "", so an empty URL or vehicle only shows
		// up once the posts are made.
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		String name = (shared.getString("name", ""));
		km = (shared.getString("Km", ""));
		vehical = (shared.getString("Vehicle", ""));
		dbName = (shared.getString("dbName", ""));
		url = (shared.getString("URL", ""));
		
		user.setText(name);
		fid.setText(vehical);
		// emp_id is taken back from the label, so it equals the stored "name" value and is sent as
		// Empid.
		emp_id=user.getText().toString();

		edt_vehicleNo.setText(vehical);
		edt_vehicleNo.setEnabled(false);
		//get vehicle ledger and expense types
		getVehicleList();

		//get paymentmode
		getPaymentMode();
	}

	/********** get Vehicle*************/
	public void getVehicleList()
	{
		try
		{
			// Needs dbName, vehical, emp_id and url, so it must run after onCreate has read the
			// preferences.
			String Key="GetVehicle";

			JSONObject json =new JSONObject();

			json.put("dbName",dbName);
			json.put("Expense",Key);
			json.put("Vehicle_no",vehical);
			json.put("Empid",emp_id);
			
			String url1=url+"Expenses";
			JSONObject json1= HTTPPoster.doPost(url1,json);
			// Expected reply: "false", something containing "EMPTY", or
			// "<vehicleLedgerId>#<lines>:<count>", e.g. "12#\nFuel$3\nToll$5:2".
			String Response=json1.get("Vehicle").toString();

			if(Response.equalsIgnoreCase("false"))
			{
				AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
				builder1.setMessage("You Are Not Allowed To Fill This Form");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert11 = builder1.create();
				alert11.show();
			}
			else
			{
				if(Response.contains("EMPTY")){
					Toast.makeText(getApplicationContext(), "Please check vehicle Number", Toast.LENGTH_LONG).show();
				}
				else
				{			String[] Res=Response.split("#");			
				// With the example reply, Res[0] is "12" and Res[1] is "\nFuel$3\nToll$5:2".
				String expense_res=Res[1];  //contain expenses
				Vehi_Ledger_ID=Res[0];

				// The count follows the colon: Ecount[0] is "\nFuel$3\nToll$5" and Ecount[1] is
				// "2".
				String[] Ecount=expense_res.split(":");
				String Expense_Count=Ecount[1];
				String e_res=Ecount[0];

				Log.d("--------->", e_res);
				// A count that is not a number throws NumberFormatException, which the catch below
				// shows as a toast.
				int E_Count=Integer.parseInt(Expense_Count);

				for( int i=1;i<=E_Count;i++)
				{
					// EXpense List of Traveling Expense
					String[] str1 = e_res.split("\n");
					expense_nm=str1[i];
					// Each line is read as name/id pairs split on '$', so "Fuel$3" gives name
					// "Fuel" and id "3"; an odd token count throws inside nextElement and ends in
					// the catch.
					StringTokenizer stringtokenizer1 = new StringTokenizer(str1[i],"$");
					while (stringtokenizer1.hasMoreElements()) {
						ExpenseName = stringtokenizer1.nextElement().toString();
						ExpenseId = stringtokenizer1.nextElement().toString();

						ExpenseList.add(ExpenseName);
						ExpenseIdList.add(ExpenseId);
					}
					// Creating adapter for spinner
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
							android.R.layout.simple_spinner_item, ExpenseList);

					// Drop down layout style - list view with radio button
					dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					// attaching data adapter to spinner
					sp_expenseType.setAdapter(dataAdapter);

					// The adapter and listener are set again on every pass, each replacing the one
					// before, so the spinner ends with the full list.
					sp_expenseType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
								int pos, long id) {
									// Choosing "Other" (any case) sets both flags and shows the
									// free-text field; any other choice clears and hides it.
									expense_type=parent.getItemAtPosition(pos).toString();
									cnt1=pos;
									flag=0;
									flagOther=0;
									if(expense_type.equalsIgnoreCase("Other"))
									{
										flag=1;
										flagOther=1;
										edt_new_expense.setEnabled(true);
										txt_new_expense.setVisibility(View.VISIBLE);
										edt_new_expense.setVisibility(View.VISIBLE);
									}
									else
									{
										flagOther=0;
										edt_new_expense.setText("");
										edt_new_expense.setEnabled(false);
										txt_new_expense.setVisibility(View.GONE);
										edt_new_expense.setVisibility(View.GONE);
									}
									// Runs after cnt1 is updated so that Expense_ID follows the
									// new position.
									ExpenseId();
						}
						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
				} 	//EXpense List of Traveling Expense ends
			}
			}
		}
		catch(Exception e)
		{
			// Network, parse and index errors from any step above all end up here as a toast with
			// the exception message.
			Toast.makeText(getApplicationContext(),e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**********Expense Id*************/
	public void ExpenseId()
	{
		// cnt1 holds the index of the selected expense type

		int len=ExpenseIdList.size();

		// Acts like ExpenseIdList.get(cnt1); if cnt1 is outside the list, Expense_ID keeps its old
		// value.
		for (int j=0;j<len;j++)
		{
			if(j==cnt1)
			{
				Expense_ID=ExpenseIdList.get(j);
				break;
			}
		}
	}

	/*********** paymentmode*************/
	public void getPaymentMode()
	{

		try
		{
			String Key="GetPaymentMode";

			JSONObject json =new JSONObject();

			json.put("dbName",dbName);	
			json.put("Expense",Key);
			json.put("Vehicle_no",vehical);

			String url1=url+"Expenses";
			JSONObject json1= HTTPPoster.doPost(url1,json);
			// Expected reply: "<lines>;<count>", with each line holding id, name, balance and
			// flag, e.g. "\n7#Cash$-250:1;1".
			String Response=json1.get("PaymentMode").toString();
			String[] Res=Response.split(";");
			String res_remain = Res[0];  
			String res_pay_cnt = Res[1];  

			int P_Count=Integer.parseInt(res_pay_cnt);

			for( int i=1;i<=P_Count;i++)
			{
				// List of PayMode
				String[] str = res_remain.split("\n");
				// StringTokenizer uses each character '#', ',', '$' and ':' as a separator, so
				// "7#Cash$-250:1" gives id "7", name "Cash", balance "-250", flag "1".
				StringTokenizer stringtokenizer1 = new StringTokenizer(str[i],"#,$,:");
				while (stringtokenizer1.hasMoreElements()) {
					PayMode_ledgerid = stringtokenizer1.nextElement().toString();
					PayMode_ledgername = stringtokenizer1.nextElement().toString();
					balance= stringtokenizer1.nextElement().toString();
					balanceFlag = stringtokenizer1.nextElement().toString();

					PayMode_ledgeridList.add(PayMode_ledgerid);
					PayMode_ledgernamedList.add(PayMode_ledgername);
					balanceList.add(balance);
					balanceFlagList.add(balanceFlag);
				}

				// Creating adapter for spinner
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, PayMode_ledgernamedList);

				// Drop down layout style - list view with radio button
				dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				// attaching data adapter to spinner
				sp_expenseMode.setAdapter(dataAdapter);
				sp_expenseMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id) {
				
								Expense_Mode=parent.getItemAtPosition(pos).toString();
								pay_cnt=pos;
				
								// These must run in this order: setBalance parses the Pay_Balance
								// that getBalance has just set for pay_cnt.
								getPayLedger();
								getBalance();
								getBalanceFlag();
								setBalance();
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
				
					}
				});

			} 	//PaymentMode ends	

		}
		catch(Exception e)
		{
			Toast.makeText(getApplicationContext(),e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/*********** Pay Ledger_Id*************/
	public void getPayLedger()
	{
		// pay_cnt holds the index of the selected payment mode

		int len=PayMode_ledgeridList.size();

		for (int j=0;j<len;j++)
		{
			// pay_count just copies pay_cnt; the lookup works only through the index match below.
			pay_count=pay_cnt;
			if(j==pay_cnt)
			{
				Pay_Ledger_ID=PayMode_ledgeridList.get(j);
				break;
			}
		}
	}

	/*********** getBalance*************/
	public void getBalance()
	{
		// pay_cnt holds the index of the selected payment mode

		int len=balanceList.size();

		for (int j=0;j<len;j++)
		{
			pay_count=pay_cnt;
			if(j==pay_cnt)
			{
				Pay_Balance=balanceList.get(j);
				break;
			}
		}
	}
	
	 /*********** getBalance Flag*************/
	public void getBalanceFlag()
	{

		int len=balanceFlagList.size();

		for (int j=0;j<len;j++)
		{
			pay_count=pay_cnt;
			if(j==pay_cnt)
			{
				Balance_Flag=balanceFlagList.get(j);
				break;
			}
		}
	}

	/*********** setBalance*************/
	public void setBalance()
	{
		txt_balance=(TextView)findViewById(R.id.txt_expenses_balance);
		// A negative balance is shown as its absolute value marked CR; zero or more is shown as
		// written, marked DR.
		if (Float.parseFloat(Pay_Balance) >= 0) {
			txt_balance.setText(Pay_Balance + " " + "DR");
			avail_bal=1;
		}
		else {
			// For "-250" this gives -250.0, then 250.0, shown as "250.0 CR".
			float intBal2 = Float.parseFloat(Pay_Balance);
			float intAmt = -1*intBal2;
			String balance = String.valueOf(intAmt);
			txt_balance.setText(balance + " " + "CR");
			avail_bal=2;
		}
	}


	//*************** onCLick  ***************//
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_expense_save:

			String amtstr=edt_amount.getText().toString();
			float amt_float=0;
			// An empty or "." amount stays 0, so the test below rejects it without calling
			// parseFloat.
			if(amtstr.equals("") || amtstr.equals(".")){

			}
			else
			{
				amt_float=Float.parseFloat(amtstr);
			}
			
			// Both spinners must have fired a selection, or expense_type or Expense_Mode is still
			// null and nothing is saved.
			if(amt_float<=0 || amtstr.equals(".") || (amtstr.length()==0) || expense_type==null || Expense_Mode==null) {
					Toast.makeText(getApplicationContext(), "Please Fill All Data", Toast.LENGTH_LONG).show();	
			}
			else{				
				// Parsed once a payment mode is selected, which sets Pay_Balance.
				float intBal = Float.parseFloat(Pay_Balance);
				// A negative (CR) balance blocks saving only when that payment mode's flag is "0".
				if(intBal<0 && Balance_Flag.equals("0")){
					Toast.makeText(getApplicationContext(), "Check Available Balance", Toast.LENGTH_LONG).show();
			
				}
				else
				{
					// For "Other" the typed name must not be empty and must not be "Other" itself
					// before save() runs.
					if(flagOther==1)
					{
						String new_expense=edt_new_expense.getText().toString();
						if(new_expense.length()==0)
						{
							AlertDialog.Builder builder11 = new AlertDialog.Builder(this);
							builder11.setMessage("Please Enter New Expense.");
							builder11.setCancelable(true);
							builder11.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});

							AlertDialog alert111 = builder11.create();
							alert111.show();
						}
						else
						{
							if(new_expense.equalsIgnoreCase("Other"))
							{
								AlertDialog.Builder builder11 = new AlertDialog.Builder(this);
								builder11.setMessage("Please Check New Expense.");
								builder11.setCancelable(true);
								builder11.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});

								AlertDialog alert111 = builder11.create();
								alert111.show();
							}
							else
							{
								save();
							}
						}
					}
					else
					{ 
						save();
					}
					
				}
			}
			break;
		default:
			break;
		}

	}




	/********** Save Expense ********************/ 
	public void save()
	{
		
					JSONObject json =new JSONObject();
					String Key="InsertExpense";
			
					try
					{	
						String amt=edt_amount.getText().toString();
						// Without "Other" the literal text "null" is sent as NewExpense, not a
						// JSON null.
						if(flag==0)
						{
							newExpenses1="null";
						}
						if(flag==1)
						{
							newExpense=edt_new_expense.getText().toString();
							newExpenses1=newExpense;
						}
						json.put("Expense",Key);	
						json.put("Empid", emp_id);
						json.put("dbName",dbName);
						json.put("Vehi_Ledger_ID",Vehi_Ledger_ID);
						json.put("ExpenseId",Expense_ID);
						json.put("PaymentID",Pay_Ledger_ID);
						json.put("Amount",amt);
						json.put("NewExpense",newExpenses1);

						String url1=url+"Expenses";
						JSONObject jsonobj= HTTPPoster.doPost(url1,json);
						// "SUCCESS" and "FAIL" are compared by case; any other reply gets the
						// generic failure dialog.
						String Respose=jsonobj.get("Insert").toString();

						if(Respose.equals("SUCCESS"))
						{
							AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
							builder1.setMessage("Data Submit Successfully.");
							builder1.setCancelable(true);
							builder1.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();

									// Only after the success dialog is confirmed does the app go
									// to SupervisorGridActivity.
									Intent myintent = new Intent();
									myintent.setClass(getBaseContext(),
											SupervisorGridActivity.class);
									startActivity(myintent);
								}
							});

							AlertDialog alert11 = builder1.create();
							alert11.show();
						}
						else if(Respose.equals("FAIL"))
						{
							AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
							builder1.setMessage("Please Check Expense Type");
							builder1.setCancelable(true);
							builder1.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});

							AlertDialog alert11 = builder1.create();
							alert11.show();
						}
						else
						{
							AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
							builder1.setMessage("Data Submit Fail");
							builder1.setCancelable(true);
							builder1.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});

							AlertDialog alert11 = builder1.create();
							alert11.show();
						}
					}

					catch(Exception e)
					{
						Toast.makeText(getApplicationContext(),e.getMessage(), Toast.LENGTH_LONG).show();
					}		

	}

	//*************** onBackPressed  ***************//
	@Override
	public void onBackPressed() {
		// super is not called, so Back opens the grid screen instead of the default finish.
		Intent myintent = new Intent(this, SupervisorGridActivity.class);
		// Clear activities above the grid screen
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myintent);
	}

	/**
	 * The activity's own listener methods do nothing; the spinners use the anonymous listeners set
	 * in the two loaders.
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
	
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

}
