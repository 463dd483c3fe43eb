/*
 * Runs a bird-sale entry screen. It reads session values from shared preferences and posts JSON
 * requests to the server's ChickenSale endpoint to load payment modes, traders, vouchers and
 * items, then fills an autocomplete box and spinners with them. Selection listeners turn a chosen
 * position into an id by indexing lists that were filled in step with each other. Text watchers
 * recompute the amount as weight, rate or discount change. The save button validates the inputs
 * and posts one "#:#"-joined sale record. The form stays hidden until the user confirms a voucher
 * in a dialog.
 */
package com.example.cf_trading_and;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class ChickenSaleActivity extends Activity implements
		AdapterView.OnItemSelectedListener,View.OnClickListener {
	EditText edt_wt, edt_rate, edt_discnt, edt_amt,edt_advanceAmt;
	AutoCompleteTextView tv;
	LinearLayout layout_parent;
	Spinner sp_item, sp_traderNm, sp_vehiNo, sp_paymentMode,sp_voucherIdForm_voucher;
	Button save, reset,ok;
	TextView user, fid,txt_avgSize,txt_comm,txt_remainingAmt,txt_pendingAmt,txt_actualpendingAmt,txt_actualremainingAmt;
	String emp_id, vehicle,prevKm, item_nm,ItemNm,trader_nm,Expense_Mode,username, fid1,PayMode_ledgername,PayMode_ledgerid,Pay_Ledger_ID,
			km, url, dbName,TraderName,TraderStockId,ItemName,ItemId,StockId,StockWeight,VehicleName,VehicleId,vehicle_nm,
			Name,Stock_ID,Item_ID,Trader_ID,TraderResponse,VoucherResponse,VoucherName,VoucherId ;
	String SelectedVoucher="", voucher_id="";
	String[] str,str1,str2;
	String Selected_Trader="";	
	String Stockquantity;
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";	
	String size,Vehicle_ID;
	String godownId="", godownName="", vehicle_no="";
	/**
	 * traderFlag is 1 when the typed trader is not a picked suggestion, Wtflag is 1 when the
	 * weight check fails, and voucherFlag becomes 1 after the voucher dialog's OK. cnt1 and count,
	 * pay_cnt and vcnt hold the spinner positions used to index the parallel id lists.
	 */
	int i,y=0,flag=0,Trader_Count=0,traderFlag=0,count,cnt1,cnt=0,pay_cnt=0,Wtflag=0,voucher_Count=0,voucherFlag=0,vcnt=0;
	/**
	 * amount and rate keep whatever calculateAmount last computed, and save sends those values
	 * rather than reading the fields again.
	 */
	float total_wt = 0,avg_size=0,rate = 0,discount=0, amount;
	final Context context = this;
	/* saving all Trader's Id And Name in arraylist */
	List<String> TraderIdlist = new ArrayList<String>();
	/**
	 * Filled together with TraderIdlist, so index k in both lists refers to the same trader.
	 */
	List<String> Trader_List = new ArrayList<String>();
	/**
	 * The four item lists are appended together for each parsed row, so one spinner position
	 * indexes the name, item id, stock id and available weight.
	 */
	List<String> ItemNameList = new ArrayList<String>();
	List<String> ItemIdList = new ArrayList<String>();
	List<String> VehicleList = new ArrayList<String>();
	List<String> VehicleIdList = new ArrayList<String>();
	List<String> StockIdList = new ArrayList<String>();
	List<String> Weightlist = new ArrayList<String>();
	/**
	 * The ledger id list and the name list share indexes, and getPayLedger relies on that.
	 */
	List<String> PayMode_ledgeridList = new ArrayList<String>();
	List<String> PayMode_ledgernamedList = new ArrayList<String>();
	/**
	 * The voucher name and id lists are filled in pairs and indexed by the voucher spinner's
	 * position.
	 */
	List<String> VoucherIdlist = new ArrayList<String>();
    List<String> VoucherList = new ArrayList<String>();
    List<String> BatchList = new ArrayList<String>();



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chicken_sale);

		layout_parent = (LinearLayout) findViewById(R.id.layout_Csale_parent);
		// The whole form stays invisible until the voucher dialog's OK handler shows it.
		layout_parent.setVisibility(View.INVISIBLE);

		/** Initialising Text View And Spinner And Button **/
		edt_wt = (EditText) findViewById(R.id.edt_Csale_Wt);
		edt_rate = (EditText) findViewById(R.id.edt_Csale_rate);
		edt_discnt = (EditText) findViewById(R.id.edt_Csale_disc);
		edt_amt = (EditText) findViewById(R.id.edt_Csale_amt);	
		edt_advanceAmt = (EditText) findViewById(R.id.edt_Csale_advanceAmt);	
		tv=(AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);

		txt_actualpendingAmt = (TextView) findViewById(R.id.txt_Csale_actualpendingAmt);
		txt_actualremainingAmt = (TextView) findViewById(R.id.txt_Csale_actualremainigAmt);
		txt_actualpendingAmt.setVisibility(View.GONE);
		txt_actualremainingAmt.setVisibility(View.GONE);

		txt_remainingAmt = (TextView) findViewById(R.id.txt_Csale_remainigAmt);
		txt_pendingAmt = (TextView) findViewById(R.id.txt_Csale_pendingAmt);
		txt_pendingAmt.setVisibility(View.GONE);
		txt_remainingAmt.setVisibility(View.GONE);
		// The amount field is display-only, and calculateAmount is the only place that writes to
		// it.
		edt_amt.setFocusable(false);
		edt_amt.setClickable(false);
		edt_amt.setKeyListener(null);
		sp_item = (Spinner) findViewById(R.id.sp_Csale_item);	
		sp_paymentMode = (Spinner) findViewById(R.id.sp_Csale_paymentmode);
		save = (Button) findViewById(R.id.btn_Csale_save);
		save.setOnClickListener(this);
		reset = (Button) findViewById(R.id.btn_Csale_reset);
		reset.setOnClickListener(this);
		user = (TextView) findViewById(R.id.txt_Csalesession_username);
		fid = (TextView) findViewById(R.id.txt_Csalesession_vehicle);

		// These are session values that other screens stored under PREF_NAME. A missing key gives
		// an empty string.
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		emp_id = (shared.getString("name", ""));
		km = (shared.getString("Km", ""));
		vehicle = (shared.getString("Vehicle", ""));
		prevKm=(shared.getString("PreKm", ""));
		dbName = (shared.getString("dbName", ""));
		url = (shared.getString("URL", ""));
		godownId=(shared.getString("Godown", ""));
		godownName=(shared.getString("GodownName", ""));
		vehicle_no=(shared.getString("Vehicle", ""));

		user.setText(emp_id);

		// When a godown is set, its id replaces the vehicle, so getItem asks for the godown's
		// stock instead of the vehicle's.
		if(!godownId.equals(""))
		{
			vehicle=godownId;
			fid.setText(godownId);
		}
		else
		{
			fid.setText(vehicle);
		}

		// Each edit to weight, rate or discount re-runs calculateAmount, so the amount always
		// follows the latest input.
		edt_wt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				calculateAmount();
			}
		});
		edt_rate.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				calculateAmount();
			}
		});

		edt_discnt.addTextChangedListener(new TextWatcher() 
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				calculateAmount();
			}
		});

		tv.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The pending-amount labels show only while trader text exists. Clearing the box
				// also blanks the shown amounts.
				if(tv.getText().toString().length()==0)
				{
					txt_pendingAmt.setVisibility(View.GONE);
					txt_remainingAmt.setVisibility(View.GONE);
					txt_remainingAmt.setText("");	
					txt_actualpendingAmt.setVisibility(View.GONE);
					txt_actualremainingAmt.setVisibility(View.GONE);
					txt_actualremainingAmt.setText("");	
				}
				else
				{
					txt_pendingAmt.setVisibility(View.VISIBLE);
					txt_remainingAmt.setVisibility(View.VISIBLE);
					txt_actualpendingAmt.setVisibility(View.VISIBLE);
					txt_actualremainingAmt.setVisibility(View.VISIBLE);
				}
			}
		});

		// Payment modes are loaded before the trader request, so that spinner is filled even when
		// the trader reply turns out to be "false".
		getPaymentMode();

		try {

			String Key = "Trader";

			JSONObject json = new JSONObject();

			json.put("2", Key);
			json.put("1", dbName);
			json.put("3", emp_id);

			String url1=url+"ChickenSale";

			JSONObject json1 = HTTPPoster.doPost(url1, json);

		    	// The reply is expected in the form "traders;;vouchers", where each half has the
		    	// shape "rows#count".
		    	String Response = json1.get("Trader").toString();

		    	if(!Response.equalsIgnoreCase("false")){
				
				String Result[] = Response.split(";;");
				
				TraderResponse = Result[0];			
				VoucherResponse = Result[1];			
				

			// Tcount[0] holds newline-separated rows and Tcount[1] holds how many rows to read.
			String Tcount[] = TraderResponse.split("#");

			String TraderResponse1 = Tcount[0];

			String Trader_count = Tcount[1];

			int Trd_Count = Integer.parseInt(Trader_count);

			// Rows are read from index 1, so the text before the first newline is skipped. For
			// example, with a count of 2 the code reads str[1] and str[2].
			for (i = 1; i <= Trd_Count; i++) 
			{

				str = TraderResponse1.split("\n");

				trader_nm = str[i];

				y = i;
				StringTokenizer stringtokenizer2 = new StringTokenizer(str[i],
						"$");
				// Each row is split on "$" into name and id pairs, which are appended to the two
				// trader lists at the same index.
				while (stringtokenizer2.hasMoreElements()) 
				{
					TraderName = stringtokenizer2.nextElement().toString();
					TraderStockId = stringtokenizer2.nextElement().toString();
					TraderIdlist.add(TraderStockId);
					Trader_List.add(TraderName);
				}
			}
			
			ArrayAdapter<String> ada = new ArrayAdapter<String>
			(this, android.R.layout.simple_list_item_1,Trader_List);

			tv.setAdapter(ada);

			// Picking a suggestion records the exact name, finds its position, takes the matching
			// id, and fetches that trader's pending amount.
			tv.setOnItemClickListener(new AdapterView.OnItemClickListener(){  
				public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) 
				{  
					Selected_Trader = (String) parent.getItemAtPosition(position);
					GetTraderIDList();
					GetTraderID();
					getPendingAmt();
				}  
			});
			
			// Suggestions appear after one typed character.
			tv.setThreshold(1);

			//Get Voucher
			String Vcount[] = VoucherResponse.split("#");

			String VoucherResponse1 = Vcount[0];

			String Voucher_Count = Vcount[1];

			voucher_Count = Integer.parseInt(Voucher_Count);

			// Voucher rows follow the same rows-and-count layout as the trader rows, but each row
			// holds name>id pairs.
			for (i = 1; i <= voucher_Count; i++) {
				str2 = VoucherResponse1.split("\n");
				StringTokenizer stringtokenizer2 = new StringTokenizer(str2[i],">");
				while (stringtokenizer2.hasMoreElements()) {
					VoucherName=stringtokenizer2.nextElement().toString();
			   		VoucherId=stringtokenizer2.nextElement().toString();
			   		VoucherIdlist.add(VoucherId);
		    		VoucherList.add(VoucherName);				
				}						
			}
			
			// Items are loaded before the voucher dialog opens, so the item spinner is ready once
			// the form is shown.
			getItem();
			
			VoucherFunction();
			
			// dialog2.show() returns at once, so on this path the form is usually revealed later
			// by the OK handler. With more than one voucher, a toast asks the user to choose one.
			if(voucherFlag==1)
			{						
				layout_parent.setVisibility(View.VISIBLE);	
			}
			else 
			{
				if(voucher_Count>1)
				{
					Toast.makeText(getBaseContext(), "Please Select Voucher", Toast.LENGTH_LONG).show();
				}	
			}
		    	
		    	}else{
					 // A "false" reply means the server refuses this user. Only an alert is shown,
					 // and the form stays hidden.
					 AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
					 builder1.setMessage("You Are Not Allowed To Fill This Form");
                     builder1.setCancelable(true);
                     builder1.setPositiveButton("Ok",new DialogInterface.OnClickListener()
                     {
						public void onClick(DialogInterface dialog,int id)
   						{
						  dialog.cancel();
						}
					});
					AlertDialog alert = builder1.create();
					alert.show();
		    	}
		} 		
		catch (Exception e) 
		{
			// Any parse or network error during loading is shown as a toast with the exception
			// message.
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Recomputes the amount from the text fields and writes it to edt_amt. Nothing changes while
	 * weight or rate is empty or a lone ".". When the discount text is empty or ".", the discount
	 * field keeps its previous value.
	 */
	public void calculateAmount() 
	{
		String ratestr = edt_rate.getText().toString();
		String wtstr = edt_wt.getText().toString();
		String discstr = edt_discnt.getText().toString();

		// A discount of "." is left unparsed, so the earlier discount stays in use until more
		// digits are typed.
		if(!discstr.equals(""))
		{
			if(!discstr.equals("."))
			{
				discount = Float.parseFloat(discstr);
			}
		}


		// The first branch covers no discount, meaning an empty field, a zero however written
		// ("0", "0.0", "00") or a negative value. Here amount is weight × rate.
		if (!ratestr.equals("") && (discount<=0 || discstr.equals("")))

		{
			if(!wtstr.equals(""))
			{
				if (!ratestr.equals("."))
				{
					if (!wtstr.equals("."))
					{
						if (!discstr.equals("."))
						{
							Float wtKg = Float.parseFloat(wtstr);

							rate = Float.parseFloat(ratestr);

							amount = wtKg * rate;

							edt_amt.setText(amount + "");
						}
					}
				}
			}
		}
		else if (!ratestr.equals("") && discount>0) 
		{
			if(!wtstr.equals(""))
			{
				if (!ratestr.equals("."))
				{
					if (!wtstr.equals("."))
					{
						if (!discstr.equals("."))
						{
							Float wtKg = Float.parseFloat(wtstr);

							rate = Float.parseFloat(ratestr);

							// The discount is a percentage of weight × rate. For example, weight
							// 10, rate 50 and discount 5 give amt = 10*50*5/100 = 25, so amount =
							// 500 - 25 = 475.
							float amt= (wtKg*rate*discount)/100;

							amount = (rate * wtKg)-amt;

							edt_amt.setText(amount + "");
						}
					}
				}
			}
		}

	}

	/**
	 * Posts the chosen Trader_ID and displays the two amounts that come back. It needs GetTraderID
	 * to have run first.
	 */
	public void getPendingAmt()
	{
		 try {
			JSONObject json = new JSONObject();
			JSONObject json1;
			String Key="PendingAmt";
			
			 json.put("2",Key);
		     json.put("1",dbName);
		     json.put("3",emp_id);
		     json.put("Trader_ID",Trader_ID);

			String url1=url+"ChickenSale";
			json1 = HTTPPoster.doPost(url1, json);
			String pendingAmount = json1.get("pendingAmount").toString();
			// The reply has the form "shown##actual". The first part goes to txt_remainingAmt and
			// the second to txt_actualremainingAmt.
			String res[] = pendingAmount.split("##");
			
			String amount = res[0];		
			String actual_amt = res[1];		
			
			txt_remainingAmt.setText(amount);
			txt_actualremainingAmt.setText(actual_amt);
			
		 	} catch (Exception e) 
		{
			 Toast.makeText(getApplicationContext(), "In Exception : "+e.getMessage(), Toast.LENGTH_LONG).show();
		}				
	}

	/**
	 * Sets traderFlag to 1 unless the box still holds exactly the name picked from the
	 * suggestions. Typing over a picked name clears the selection.
	 */
	public void TraderNameValidation() 
	{
		String enter_trader = "" + tv.getEditableText();

		if (!enter_trader.equals(Selected_Trader)) 
		{
			Selected_Trader = "";
		}
		if (Trader_List.contains(Selected_Trader)) 
		{
			traderFlag = 0;
		}
		if (Selected_Trader == "")
		{
			traderFlag = 1;
		}

	}

	/**
	 * Leaves Trader_Count at the index of the first name equal to Selected_Trader. For example,
	 * with ["A","B","C"] and "B" selected, it stops at 1.
	 */
	public void GetTraderIDList() 
	{
		Trader_Count=0;

		for (int i = 0; i < Trader_List.size(); i++) 
		{
			if (Selected_Trader.equals(Trader_List.get(i))) 
			{
				break;
			}
			Trader_Count++;
		}
	}

	/**
	 * Reads the id at Trader_Count, which is the same position in the list filled alongside
	 * Trader_List.
	 */
	public void GetTraderID() 
	{

		Trader_ID = TraderIdlist.get(Trader_Count);
	}


	/**
	 * Clears and reloads the four item lists for the current vehicle or godown, then binds the
	 * names to the item spinner.
	 */
	public void getItem() 
	{

		String Key = "Items";

		JSONObject json = new JSONObject();


		try {

			// The lists are cleared first so a reload does not append duplicates that would shift
			// the indexes shared by the lists.
			ItemNameList.clear();
    			ItemIdList.clear();
    			StockIdList.clear();
    			Weightlist.clear();

			json.put("2", Key);
			json.put("1", dbName);
			json.put("3", emp_id);
			json.put("Vehicle_no", vehicle);

			String url1=url+"ChickenSale";

			JSONObject json1 = HTTPPoster.doPost(url1, json);

			
			String IResponse =  json1.get("Item").toString();
			

			// The item reply separates its rows block from the row count with "<<" and is read
			// from row 1 like the trader rows.
			String Icount[] = IResponse.split("<<");

			String Item_Count = Icount[1];

			String response1 = Icount[0];

			int I_Count = Integer.parseInt(Item_Count);

			for (int i = 1; i <= I_Count; i++) 
			{

				String str4[] = response1.split("\n");

				item_nm = str4[i];

				// StringTokenizer treats each character of this string as a delimiter, so any of $
				// : , ; # splits the row. Each row must give its four values in the order name,
				// item id, stock id, weight.
				StringTokenizer stringtokenizer1 = new StringTokenizer(str4[i],"$:$,;;;,#:#");

				while (stringtokenizer1.hasMoreElements()) {

					ItemName = stringtokenizer1.nextElement().toString();
					ItemId = stringtokenizer1.nextElement().toString();
					StockId = stringtokenizer1.nextElement().toString();
					StockWeight = stringtokenizer1.nextElement().toString();

					ItemNameList.add(ItemName);
					ItemIdList.add(ItemId);
					StockIdList.add(StockId);
					Weightlist.add(StockWeight);

				}
			}

			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item, ItemNameList);

			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			sp_item.setAdapter(dataAdapter);

			// Choosing an item stores its position in cnt1. ItemId and getStockId then copy it
			// into count and read the matching ids.
			sp_item.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
					ItemNm = parent.getItemAtPosition(pos).toString();
					cnt1 = pos;
					ItemId();
					getStockId();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
		} catch (Exception e) {

			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * Sets Item_ID to the entry at position cnt1. If cnt1 is past the end of the list, Item_ID
	 * keeps its old value.
	 */
	public void ItemId() 
	{

		int len1 = ItemIdList.size();

		for (int j = 0; j < len1; j++) 
		{
			count=cnt1;

			if (j == cnt1) 
			{

				Item_ID = ItemIdList.get(j);

				break;
			}	
		}
	}
	
	/**
	 * Stock_ID is reset to empty first, so it stays empty when the list has no entry at cnt1.
	 */
	public void getStockId()
	{
		

		Stock_ID = "";
		
		int len1 = StockIdList.size();

		for (int j = 0; j < len1; j++) 
		{
			count=cnt1;

			if (j == cnt1) 
			{
				Stock_ID = StockIdList.get(j);

				break;
			}
		}
	}


	/**
	 * Checks only that the entered weight is positive at the selected item position, without
	 * comparing it to stock.
	 */
	public void ItemWtValidation()
	{
		String wt=edt_wt.getText().toString();
		int len1 = Weightlist.size();

			for (int j = 0; j < len1; j++) 
			{
				if (j == count)
				{
					if(Double.parseDouble(wt)>0)
					{
						Wtflag=0;
					}
					else
					{
						Wtflag=1;
					}
				}
			}
	}

	/**
	 * Accepts the weight (Wtflag 0) only when 0 < entered ≤ stock weight for the item at count.
	 * For example, with stock "120.5", an entry of 100 passes and 130 fails. With no entry at
	 * count, Wtflag keeps its previous value.
	 */
	public void ItemWtValidation1() 
	{

		String wt = edt_wt.getText().toString();
		int len1 = Weightlist.size();

		for (int j = 0; j < len1; j++) 
		{
			if (j == count) 
			{
				String validqty = Weightlist.get(j);
				double sqty = Double.parseDouble(validqty);
				double Mqty = Double.parseDouble(wt);

				if (sqty >= Mqty && Mqty>0) 
				{
					Wtflag = 0;
				} 
				else 
				{
					Wtflag = 1;
				}
			}
		}
	}

	/**
	 * Loads "name$id" ledger rows, using the same rows#count layout read from row 1, and binds the
	 * names to the payment spinner. Selecting a name updates Pay_Ledger_ID.
	 */
	public void getPaymentMode() 
	{
		try 
		{

			String Key = "GetPaymentMode";
			
			JSONObject json = new JSONObject();

			json.put("1",dbName);
			json.put("2", Key);
			json.put("3", emp_id);
			
			String url1=url+"ChickenSale";
			
			JSONObject json1 = HTTPPoster.doPost(url1, json);

			String Response = json1.get("PaymentMode").toString();
				
    		String Res[] = Response.split("#");
    		
    		String Remain = Res[0];
    		
    		String paycount = Res[1];
    		
    
    		int i;
    		int P_Count = Integer.parseInt(paycount);
    		for(i=1;i<=P_Count;i++)
    		{
    			String[] str=Remain.split("\n");
   			 
   			StringTokenizer stringtokenizer1 = new StringTokenizer(str[i],"$");
   			
   			while(stringtokenizer1.hasMoreElements()){
   				
   				PayMode_ledgername = stringtokenizer1.nextElement().toString();
   				PayMode_ledgerid = stringtokenizer1.nextElement().toString();
   		
				PayMode_ledgeridList.add(PayMode_ledgerid);
				PayMode_ledgernamedList.add(PayMode_ledgername);
			}
		}

			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, PayMode_ledgernamedList);

			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// attaching data adapter to spinner
			sp_paymentMode.setAdapter(dataAdapter);


			sp_paymentMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
			{

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

					Expense_Mode = parent.getItemAtPosition(pos).toString();

					pay_cnt = pos;

					getPayLedger();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

		}

		catch (Exception e) 
		{			
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
					
	}

	/**
	 * Copies the ledger id at the selected spinner position into Pay_Ledger_ID, which save sends
	 * only when an advance is entered.
	 */
	public void getPayLedger() 
	{

		int len1 = PayMode_ledgeridList.size();

		for (int j = 0; j < len1; j++) 
		{
			if (j == pay_cnt) 
			{
				Pay_Ledger_ID = PayMode_ledgeridList.get(j);
				break;
			}
		}
	}

	/**
	 * Save runs its checks in order and leaves the switch at the first failure, so save() is
	 * reached only when every check passes.
	 */
	@Override
	public void onClick(View v) 
	{

		switch (v.getId()) 
		{
			case R.id.btn_Csale_save:

				String wtstr = edt_wt.getText().toString();
				String rateStr = edt_rate.getText().toString();
				String discntstr = edt_discnt.getText().toString();

				// A lone "." in any of the three fields is rejected here, before any parsing can
				// fail on it.
				if (!wtstr.equals(".") && !rateStr.equals(".")&& !discntstr.equals(".")) 
				{
					// item_nm is set only after getItem parses at least one row, so a null value
					// means no items were loaded.
					if (item_nm!= null) 
					{						
						float wt_float=0, rate_float=0;

						if(!wtstr.equals(""))
						{
							if(!wtstr.equals("."))
							{
								wt_float=Float.parseFloat(wtstr);	
							}
						}
						if(!rateStr.equals(""))
						{
							if(!rateStr.equals("."))
							{
								rate_float=Float.parseFloat(rateStr);	
							}
						}

						// Weight and rate must both be present and greater than zero. Empty or "."
						// values count as 0.
						if ( wtstr.length()==0 || rateStr.length()==0 ||wt_float<=0 ||rate_float<=0)
						{
							Toast.makeText(getApplicationContext(),"Please Fill All Data", Toast.LENGTH_LONG).show();
							break;
						}
						// The weight is checked against the stock weight of the selected item
						// before anything is sent.
						ItemWtValidation1();

						if (Wtflag == 1)
						{
							Toast.makeText( getApplicationContext(),"Please check Weight of Item", Toast.LENGTH_LONG).show();
							break;
						}
						save();
					}
					else 
					{
						Toast.makeText(getApplicationContext(),"Please Fill All Data", Toast.LENGTH_LONG).show();
					    }
				}
				else 
				{
					Toast.makeText(getApplicationContext(),"Please Enter Value", Toast.LENGTH_LONG).show();

				}
				
				break;

			case R.id.btn_Csale_reset:

				reset();

				break;

			default:

				break;
		}
	}

	
	/**
	 * Setting the discount to "0" fires its watcher, which re-runs calculateAmount. edt_amt is
	 * cleared explicitly.
	 */
	public void reset()
	{	
		
		edt_wt.setText("");
		edt_amt.setText("");
		edt_discnt.setText("0");
		edt_rate.setText("");		
		
	}

	/**
	 * Saves are blocked unless the trader was picked from suggestions. The button is disabled
	 * while the request runs and re-enabled once any reply or error is shown.
	 */
	public void save() 
	{
		
		// Run first so that traderFlag reflects the current text in the trader box.
		TraderNameValidation();	
		
		String discntstr1 = edt_discnt.getText().toString();
		
		if(!discntstr1.equals(""))
		{
			discount = Float.parseFloat(discntstr1);
		}
					
		// Nothing is sent and the button stays enabled when the trader was not chosen from the
		// list.
		if(traderFlag == 1)
		{
			Toast.makeText(getApplicationContext(), "Please Enter Register Customer Name", Toast.LENGTH_LONG).show();
						
		}
		else
        {
			save.setEnabled(false);
			String PayLedgerID;
			
			float advanceAmt = 0;
			String advanceAmt1 = edt_advanceAmt.getText().toString();
			
			if(!advanceAmt1.equals(""))
			{
				if(!advanceAmt1.equals("."))
				{
					advanceAmt =  Float.parseFloat(advanceAmt1);	
				}
			}

			// With no positive advance, the literal text "NULL" is sent in place of a ledger id.
			if(advanceAmt<=0)
			{
				PayLedgerID = "NULL";
			}
			else 
			{
				PayLedgerID = Pay_Ledger_ID;
			}
				
			username = user.getText().toString();

			fid1 = fid.getText().toString();

			JSONObject json = new JSONObject();
			String Key = "InsertBirdSale";

			try {	
			        
				String total_wt1 = edt_wt.getText().toString();				
				
				json.put("1", dbName);
				json.put("2", Key);
				json.put("3", emp_id);
	
				// The server reads the fields by position: trader id, weight, discount, amount,
				// average size, rate, km, previous km, stock id, pay ledger, advance, voucher id.
				// Changing this order changes what is stored.
				String data = Trader_ID + "#:#" + total_wt1 + "#:#" + discntstr1 + "#:#" + amount+ "#:#" + avg_size+ "#:#" + rate+"#:#"+ km+ "#:#" + prevKm +"#:#"+ Stock_ID +"#:#"+ PayLedgerID +"#:#"+ advanceAmt +"#:#"+ voucher_id;
				
				json.put("Data", data);

				String url1=url+"ChickenSale";

				JSONObject json1 = HTTPPoster.doPost(url1, json);

				String bookRespose = json1.get("sale").toString();
	
				// Only the exact reply "FAIL" counts as a failure. Any other value is treated as
				// success.
				if(bookRespose.equals("FAIL"))
				{

					AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                     			builder1.setMessage("Data Submit Fail");
                     			builder1.setCancelable(true);

                     			builder1.setPositiveButton("Ok",new DialogInterface.OnClickListener()
                     			{
						public void onClick(DialogInterface dialog,int id)
						   {
							dialog.cancel();
							
						}
					});

					AlertDialog alert = builder1.create();
					alert.show();
					save.setEnabled(true);

				}else if(bookRespose!=null){

		                     AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
						builder1.setMessage("Data Submit Successfully");
                     			builder1.setCancelable(true);
                     		
                     			builder1.setPositiveButton("Ok",new DialogInterface.OnClickListener()
                     			{
					        public void onClick(DialogInterface dialog,int id)
						   {
							dialog.cancel();
						
							
					// On success, confirming the dialog opens the supervisor grid screen.
					Intent myintent = new Intent();
					myintent.setClass(getBaseContext(), SupervisorGridActivity.class);
					startActivity(myintent);
		
						}
					});

					AlertDialog alert = builder1.create();
					alert.show();
					save.setEnabled(true);		
				   }

				

		    } catch (Exception e) 
		    {

			// The button is re-enabled on errors too, so the user can retry.
			save.setEnabled(true);
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		    }

		}

	}

	/**
	 * The activity-level spinner callbacks do nothing, because each spinner gets its own listener.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,long id)
	{

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Builds and shows a voucher picker dialog. Choosing a voucher sets voucher_id, and OK reveals
	 * the form and sets voucherFlag to 1.
	 */
	public void VoucherFunction() 
	{
		// custom dialog
		final Dialog dialog2 = new Dialog(context);
		dialog2.setContentView(R.layout.voucher_id_window);
		dialog2.setTitle("Select Voucher");

		sp_voucherIdForm_voucher = (Spinner) dialog2.findViewById(R.id.sp_voucherIdForm_voucher);
		ok= (Button) dialog2.findViewById(R.id.btn_voucherIdForm_ok);

		int i;
		// Each pass attaches an adapter over the same VoucherList, and the last adapter and
		// listener stay. With a count of zero, the spinner gets no adapter and voucher_id stays
		// empty.
		for (i = 1; i <= voucher_Count; i++) 
		{

			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, VoucherList);

			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// attaching data adapter to spinner
			sp_voucherIdForm_voucher.setAdapter(dataAdapter);



			sp_voucherIdForm_voucher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{	

				@Override
				public void onItemSelected(AdapterView<?> parent,View view, int pos, long id) {

					SelectedVoucher = parent.getItemAtPosition(pos).toString();
					vcnt = pos;
					getVoucherId();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
		}



		// This handler is what makes the sale form visible, and it runs only after the user
		// confirms.
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {								
				layout_parent.setVisibility(View.VISIBLE);

				voucherFlag=1;

				dialog2.cancel();
			}
		});
		dialog2.show();

	}
	
	/**
	 * Copies the voucher id at position vcnt. voucher_id stays unchanged when vcnt has no entry.
	 */
	public void getVoucherId() 
	{

		int len1 = VoucherIdlist.size();

		for (int j = 0; j < len1; j++) 
		{
			if (j==vcnt) 
			{
				voucher_id = VoucherIdlist.get(j);
				break;
			}

		}
		
	}

	
	/**
	 * Reloads the voucher lists with a separate VoucherId request and rebinds the dialog spinner.
	 * It resets voucherFlag and the count first. It uses the spinner that VoucherFunction
	 * assigned, so VoucherFunction must have run before this.
	 */
	public void getVoucherDetails() 
	{
		
		try
        {    
        	
        	
        	VoucherIdlist.clear();
    		VoucherList.clear();
    		voucherFlag = 0;
    		voucher_Count = 0;
             JSONObject json = new JSONObject();     
             JSONObject json1;
             
            String Key="VoucherId";
            
             json.put("2",Key);    
             json.put("1",dbName);        
             json.put("3",emp_id);
          
             String url1=url+"ChickenSale";
             
             json1 = HTTPPoster.doPost(url1, json);
             
           
             		
             	String Vcount[] = json1.get("voucher").toString().split("#");

     			String VoucherResponse1 = Vcount[0];

     			String Voucher_Count = Vcount[1];

     			voucher_Count = Integer.parseInt(Voucher_Count);

     			for (i = 1; i <= voucher_Count; i++) {
     				str2 = VoucherResponse1.split("\n");
     				StringTokenizer stringtokenizer2 = new StringTokenizer(str2[i],">");
     				while (stringtokenizer2.hasMoreElements()) {
     					VoucherName=stringtokenizer2.nextElement().toString();
     			   		VoucherId=stringtokenizer2.nextElement().toString();
     			   		VoucherIdlist.add(VoucherId);
     		    		VoucherList.add(VoucherName);		
     				}	
     				}
             
            
	            for(int i=1;i<=voucher_Count;i++)
				{	
				 ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
							android.R.layout.simple_spinner_item, VoucherList);
	
					dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// attaching data adapter to spinner
					sp_voucherIdForm_voucher.setAdapter(dataAdapter);
						
					sp_voucherIdForm_voucher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
					{	
	
						@Override
						public void onItemSelected(AdapterView<?> parent,View view, int pos, long id) {
	
							SelectedVoucher = parent.getItemAtPosition(pos).toString();
							vcnt = pos;
							getVoucherId();
						}	
	
						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});	
	            }	
        		}	
	    
	       catch(Exception e)
	        {	

	            Toast.makeText(getApplicationContext(), "In Exception : "+e.getMessage(), Toast.LENGTH_LONG).show();

	        }            
	}
	
	
	/**
	 * Back navigation goes to the supervisor grid with FLAG_ACTIVITY_CLEAR_TOP, which removes
	 * activities above an existing instance of that screen in the task.
	 */
	@Override
	public void onBackPressed() 
	{

		Intent myintent = new Intent(this, SupervisorGridActivity.class);
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myintent);
	}
}
