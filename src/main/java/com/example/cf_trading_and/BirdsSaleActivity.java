/*
 * Runs a bird-sale entry form. On creation it loads payment modes, then traders, agents and
 * vouchers, then items (for a chosen batch when batch mode is on) from a server, and lets the user
 * enter quantity, weight, rate, discount and agent commission. Every server call posts a JSON
 * object to the stored URL plus BirdsSale, with the database name under "1", a request key under
 * "2" and the employee ID under "3". Most replies are delimited text, parsed into parallel name
 * and ID lists whose indexes stay aligned. Text watchers keep average size and amount in float
 * fields, which the Save click checks in a fixed chain of validations before save() packs them
 * with the selected IDs into one #:#-separated record. After a successful save for one database
 * the user can print an invoice: getSalePrint fetches the invoice fields, and the print button
 * finds a paired Bluetooth device, opens a socket, starts a reader thread and writes the invoice
 * from a background thread.
 */
package com.example.cf_trading_and;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Registers itself as the click listener for Save and Reset. Its own OnItemSelectedListener
 * methods are empty, because each spinner gets an anonymous listener instead.
 */
public class BirdsSaleActivity extends Activity implements OnItemSelectedListener,OnClickListener{
	/**
	 * onCreate makes edt_amt and edt_avgsize read-only, so their text is written only by
	 * calculateAmount and enterQty.
	 */
	EditText edt_qty, edt_wt, edt_avgsize, edt_rate, edt_comm, edt_discnt, edt_amt,edt_advanceAmt, edt_refNum;
	AutoCompleteTextView tv, auto_agentNm;
	/**
	 * The TextViews from ref_id onward belong to the invoice dialog and stay null until
	 * getSalePrint looks them up in dialog3.
	 */
	TextView txt_agent,ref_id,edit_cust_name,db_name,addrr,contactt,user,fid,edit_date,edit_time,saddr,txt_outstbal,txt_paymentmode,edit_item,edit_qnty,edit_rate,amnt,total_amount;
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	
	/**
	 * Agentlist and AgentIdList are parallel: the name at index k has its server ID at index k.
	 * GetAgentIDList finds the position by name and GetAgentID reads the ID at that position.
	 * Neither list is cleared, so both are filled once in onCreate.
	 */
	List<String> Agentlist = new ArrayList<String>();
	List<String> AgentIdList = new ArrayList<String>();
	/**
	 * TraderIdlist and Trader_List are parallel in the same way and are resolved by
	 * GetTraderIDList followed by GetTraderID.
	 */
	List<String> TraderIdlist = new ArrayList<String>();
	List<String> Trader_List = new ArrayList<String>();
	/**
	 * The five item lists (names, IDs, quantities, stock IDs, weights) are filled together by
	 * getItem, one entry per item line, and are cleared on each reload. The item spinner position
	 * therefore selects matching values in all five.
	 */
	List<String> ItemNameList = new ArrayList<String>();
	List<String> ItemIdList = new ArrayList<String>();
	List<String> VehicleList = new ArrayList<String>();
	List<String> VehicleIdList = new ArrayList<String>();
	List<String> Qtylist = new ArrayList<String>();
	List<String> StockIdList = new ArrayList<String>();
	List<String> Weightlist = new ArrayList<String>();
	/**
	 * Payment-mode ledger IDs and names are parallel and are filled by getPaymentMode;
	 * getPayLedger reads the ID at the spinner position pay_cnt.
	 */
	List<String> PayMode_ledgeridList = new ArrayList<String>();
	List<String> PayMode_ledgernamedList = new ArrayList<String>();
	/**
	 * Voucher IDs and names are parallel. getVoucherDetails clears and refills them, and
	 * getVoucherId reads the ID at the spinner position vcnt.
	 */
	List<String> VoucherIdlist = new ArrayList<String>();
	List<String> VoucherList = new ArrayList<String>();
	List<String> BatchList = new ArrayList<String>();
	
	/**
	 * Selected_Trader starts as the empty literal and Selected_Agent as null. The validation
	 * methods compare the typed text against these to detect text that was edited after a
	 * suggestion was picked.
	 */
	String TraderName, TraderStockId, AgentId, AgentName, Selected_Trader = "", Selected_Agent = null;
	String Name, emp_id, Vehicle_ID, Stock_ID, ItemId, ItemName, StockId, Stockquantity, StockWeight, PayMode_ledgerid, PayMode_ledgername, Pay_Ledger_ID;
	String validqty,Agent_ID, Item_ID, Trader_ID, trader_nm, vehicle, vehicle_nm, item_nm, item_name, refid, cust_name, payment, username, fid1, agent_nm, prevKm, km, ItemNm, Expense_Mode, dbName, url;
	String VehicleId, VehicleName, quantity, size;
	Spinner sp_vehiNo, sp_item,sp_voucherIdForm_voucher, sp_paymentMode,sp_batchno, sp_traderNm;
	CheckBox cb_LastTransaction;
	Button save, reset, ok;
	Dialog dialog3;
	/**
	 * These are integer flags set by the validation methods and read by onClick and save.
	 * traderFlag or agentFlag is 1 when the typed name is not a picked registered name, commiFlag
	 * holds 0, 1 or 2 from agentCommission, and Wtflag is 1 when the weight is rejected.
	 * Trader_Count and Agent_Count are list positions, and voucherFlag becomes 1 only after the
	 * voucher dialog's OK.
	 */
	int i, Trader_Count = 0, traderFlag = 0, cnt = 0, Agent_Count = 0, commiFlag = 0, agentFlag = 0, pay_cnt = 0, Wtflag = 0, voucher_Count = 0, voucherFlag = 0;
	/**
	 * The text watchers write these floats (qty, avg_size, discount, amount, rate), and save()
	 * sends them as they stand rather than re-reading the fields.
	 */
	float total_wt = 0, qty = 0, avg_size = 0, rate = 0, discount = 0, amount = 0, commi_float = 0, agent_comm_float = 0;
	LinearLayout layout_parent;

	/**
	 * getSalePrint fills these invoice values, and p1 reads them on a background thread.
	 */
	String currentDate, currentTime, compname, addr1, addr2, contact, outbal, rt, amt, total;
	String[] str, str1, str2;
	TextView txt_remainingAmt, txt_pendingAmt, txt_actualpendingAmt, txt_actualremainingAmt, txt_qty, txt_avgSize, txt_comm, txt_batch;
	/**
	 * batch_no stays empty until a batch is picked, and save() replaces it with NULL when batch
	 * mode is off. FIFO_Flag holds the third part of the item reply and decides whether the
	 * last-transaction checkbox is shown.
	 */
	String commission, qunty, VoucherName, VoucherId, SelectedVoucher="", voucher_id = "", batch_no = "", batchFlag = "",godownId = "", godownName = "", vehicle_no = "", FIFO_Flag="0";
	
	//print
	InputStream mmInputStream;
	OutputStream mmOutputStream;
	BluetoothAdapter mBluetoothAdapter;
	private BluetoothSocket mBluetoothSocket;
	BluetoothDevice mBluetoothDevice;

	/**
	 * Reader state for beginListenForData: bytes accumulate in readBuffer at readBufferPosition
	 * until a newline byte ends the line.
	 */
	byte[] readBuffer;
    int readBufferPosition;
    /**
     * Volatile because closeBT sets it on the UI thread while the worker thread tests it on every
     * loop pass.
     */
    volatile boolean stopWorker;
    Thread workerThread;
    
    //VoucherId
	int vcnt;
	/**
	 * Activity reference used to build the voucher and invoice dialogs.
	 */
	final Context context = this;
	
	//get Agent Details
	String AgentResponse, TraderResponse, VoucherResponse;
	
	//Bluetooth
	private UUID applicationUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * cnt1 is the item spinner position. ItemId and getStockId copy it into count, which Item_Qty
	 * and ItemWtValidation use as the stock index. y records the last trader loop index.
	 */
	int y, cnt1, count;
	
    /**
     * Item_Qty sets this to 1 when the entered quantity exceeds the selected item's stock
     * quantity, and to 0 otherwise.
     */
    int flag = 0;
    
	/**
	 * Binds the views, restores session values from shared preferences and wires the watchers. It
	 * then loads data over the network in this order: payment modes, the combined
	 * trader/agent/voucher reply, batches or items, and finally the voucher dialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.birds_sale);

		layout_parent = (LinearLayout) findViewById(R.id.layout_Bsale_parent);	
		edt_qty = (EditText) findViewById(R.id.edt_Bsale_qty);
		edt_wt = (EditText) findViewById(R.id.edt_Bsale_Wt);
		edt_avgsize = (EditText) findViewById(R.id.edt_Bsale_avgSize);
		edt_rate = (EditText) findViewById(R.id.edt_Bsale_rate);
		edt_comm = (EditText) findViewById(R.id.edt_Bsale_comm);
		edt_discnt = (EditText) findViewById(R.id.edt_Bsale_disc);
		edt_amt = (EditText) findViewById(R.id.edt_Bsale_amt);
		edt_advanceAmt = (EditText) findViewById(R.id.edt_Bsale_advanceAmt);
		edt_refNum = (EditText) findViewById(R.id.edt_Bsale_refNum);
		
		tv = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
		txt_agent = (TextView) findViewById(R.id.txt_Bsale_AgentNm);
		txt_qty = (TextView) findViewById(R.id.txt_Bsale_qty);
		txt_avgSize = (TextView) findViewById(R.id.txt_Bsale_avgSize);
		txt_comm = (TextView) findViewById(R.id.txt_Bsale_comm);
		txt_actualpendingAmt = (TextView) findViewById(R.id.txt_Bsale_actualpendingAmt);
		txt_actualremainingAmt = (TextView) findViewById(R.id.txt_Bsale_actualremainigAmt);
		txt_actualpendingAmt.setVisibility(View.GONE);
		txt_actualremainingAmt.setVisibility(View.GONE);
		txt_remainingAmt = (TextView) findViewById(R.id.txt_Bsale_remainigAmt);
		txt_pendingAmt = (TextView) findViewById(R.id.txt_Bsale_pendingAmt);
		txt_pendingAmt.setVisibility(View.GONE);
		txt_remainingAmt.setVisibility(View.GONE);
		// Amount and average size are display-only: with focus, clicks and the key listener
		// removed, the user cannot type into them, while setText still works.
		edt_amt.setFocusable(false);
		edt_amt.setClickable(false);
		edt_amt.setKeyListener(null);
		edt_avgsize.setFocusable(false);
		edt_avgsize.setClickable(false);
		edt_avgsize.setKeyListener(null);
		auto_agentNm = (AutoCompleteTextView) findViewById(R.id.auto_Bsale_Agent);
		sp_item = (Spinner) findViewById(R.id.sp_Bsale_item);
		sp_paymentMode = (Spinner) findViewById(R.id.sp_Bsale_paymentmode);
		sp_batchno= (Spinner) findViewById(R.id.sp_Bsale_batchno);
		txt_batch = (TextView) findViewById(R.id.txt_Bsale_batchno);
		save = (Button) findViewById(R.id.btn_Bsale_save);
		save.setOnClickListener(this);
		reset = (Button) findViewById(R.id.btn_Bsale_reset);
		reset.setOnClickListener(this);
		user = (TextView) findViewById(R.id.txt_Bsalesession_username);
		fid = (TextView) findViewById(R.id.txt_Bsalesession_vehicle);
		cb_LastTransaction = (CheckBox) findViewById(R.id.cb_Bsale_lastTransaction);
		
		
		// These session values were stored under these keys before this screen; a missing key
		// yields an empty string.
		final SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		emp_id = shared.getString("name", "");
		km = shared.getString("Km", "");
		vehicle = shared.getString("Vehicle", "");
		prevKm = shared.getString("PreKm", "");
		dbName = shared.getString("dbName", "");
		url = shared.getString("URL", "");
		batchFlag = shared.getString("Batch", "");
		godownId = shared.getString("Godown", "");
		godownName = shared.getString("GodownName", "");
		vehicle_no = shared.getString("Vehicle", "");
		
		user.setText(emp_id);
		// A non-empty godown ID replaces the vehicle in every later item and batch request and in
		// the session label. vehicle_no still holds the stored vehicle, and that is what save()
		// sends.
		if(!godownId.equals("")){
			vehicle = godownId;
			fid.setText(godownId);
		}
		else{
			fid.setText(vehicle);
		}
		
		// Weight feeds both amount (weight × rate) and average size (weight ÷ quantity), so both
		// are recomputed after each edit.
		edt_wt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				calculateAmount();
				enterQty();
			}
		});
		
		// Quantity affects only average size; amount depends on weight, not on quantity.
		edt_qty.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				enterQty();
			}
		});
		
		edt_rate.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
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
		
		
		edt_discnt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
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

		// The pending-amount labels show only while trader text is present. Clearing the text also
		// blanks the values that getPendingAmt wrote.
		tv.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (tv.getText().toString().length() == 0) {
					txt_pendingAmt.setVisibility(View.GONE);
					txt_remainingAmt.setVisibility(View.GONE);
					txt_remainingAmt.setText("");
					txt_actualpendingAmt.setVisibility(View.GONE);
					txt_actualremainingAmt.setVisibility(View.GONE);
					txt_actualremainingAmt.setText("");
				} else {
					txt_pendingAmt.setVisibility(View.VISIBLE);
					txt_remainingAmt.setVisibility(View.VISIBLE);
					txt_actualpendingAmt.setVisibility(View.VISIBLE);
					txt_actualremainingAmt.setVisibility(View.VISIBLE);
				}
			}
		});
		
			// Payment modes load before the other lists, so their spinner is filled even if the
			// agent request below fails.
			getPaymentMode();
	        
			try
			{
				// The Agent request returns either the text false, meaning the employee may not
				// use this form, or three sections joined by ;; for traders, agents and vouchers.
				String Key = "Agent";

				JSONObject json = new JSONObject();
				json.put("2", Key);
				json.put("1", dbName);
				json.put("3", emp_id);

				String url1 = url + "BirdsSale";

				JSONObject json1 = HTTPPoster.doPost(url1, json);
				String Response = (json1.get(Key)).toString();

				// On refusal, OK sends the user to SupervisorGridActivity and nothing else is
				// loaded.
				if(Response.equalsIgnoreCase("false"))
				{
					AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
	                builder1.setMessage("You Are Not Allowed To Fill This Form");
	                builder1.setCancelable(true);

	                builder1.setPositiveButton("Ok",    new DialogInterface.OnClickListener() {
	                    public void onClick(final DialogInterface dialog, final int id) {
	                        
	                        dialog.cancel();
	                        
	                        Intent myintent = new Intent();
	        				myintent.setClass(getBaseContext(), SupervisorGridActivity.class);
	        				startActivity(myintent);
	                    }
	                });

	                AlertDialog alert11 = builder1.create();
	                alert11.show();
				}
				else
				{
					// Each section has the form body#count. When fewer than three sections arrive,
					// Result[2] throws, and the catch below turns that into a toast.
					String[] Result = Response.split(";;");
					TraderResponse = Result[0];
					AgentResponse = Result[1];
					VoucherResponse = Result[2];
					
					String[] Tcount = TraderResponse.split("#");
		        	String TraderResponse1 = Tcount[0];
		            int Trd_Count = Integer.parseInt(Tcount[1]);
		            for (i = 1; i <= Trd_Count; i++) {
	             	   str = TraderResponse1.split("\n");
	             	   trader_nm=str[i];
	             	   y = i;
	             	   StringTokenizer stringtokenizer2 = new StringTokenizer(str[i],"$");
	             	   // Two tokens are read per pass, so a line with an odd number of $-separated
	             	   // tokens throws NoSuchElementException and ends the whole load in the
	             	   // catch.
	             	   while (stringtokenizer2.hasMoreElements()) {
	             		   TraderName = stringtokenizer2.nextElement().toString();
	             		   TraderStockId = stringtokenizer2.nextElement()
		                            .toString();
	             		   TraderIdlist.add(TraderStockId);
	             		   Trader_List.add(TraderName);
	             	   }
	            	}
		            
		            // create array adapter for auto complete text box
		    		ArrayAdapter<String> ada = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, Trader_List);
		    
		    		tv.setAdapter(ada); // set adapter for auto complete text box
		    
		    		// Picking a suggestion records the name, resolves its list position and ID,
		    		// and then fetches the pending amount for that trader ID. Typing a name
		    		// without picking it does none of this.
		    		tv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    			
		    			@Override
		    			public void onItemClick(AdapterView<?> parent, View view,
		    					int position, long rowId) {
		    				// get selected trader from auto complete
		    				Selected_Trader = (String) parent.getItemAtPosition(position);
		    				GetTraderIDList();
		    				GetTraderID();	
		    				getPendingAmt();
		    			}
		    		});
		    
		    		tv.setThreshold(1); // suggestions start after 1 character
		    		
		    		//Agent Details
					String[] Acount = AgentResponse.split("#");
		        	// Agents use the same body#count layout and name$id lines as traders.
		        	String AgentResponse1 = Acount[0];
		            int A_Count = Integer.parseInt(Acount[1]);
		            for (int i = 1; i <= A_Count; i++) {
	             	   str1 = AgentResponse1.split("\n");
	             	   agent_nm=str1[i];
	             	   StringTokenizer stringtokenizer1 = new StringTokenizer(str1[i],"$");
	             	   while (stringtokenizer1.hasMoreElements()) {
	             		   AgentName = stringtokenizer1.nextElement().toString();
	             		   AgentId = stringtokenizer1.nextElement().toString();
	             		   AgentIdList.add(AgentId);
	             		   Agentlist.add(AgentName);
	             	   }
	             	   
	            	}
		            
		         // create array adapter for auto complete text box
		    		ArrayAdapter<String> ada1 = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, Agentlist);
		    
		    		auto_agentNm.setAdapter(ada1); // set adapter for auto complete text box
		    
		    		// Picking an agent resolves Agent_ID; save() overwrites it with NULL when the
		    		// agent box is empty.
		    		auto_agentNm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    			
		    			@Override
		    			public void onItemClick(AdapterView<?> parent, View view,
		    					int position, long rowId) {
		    				// get selected agent from auto complete
		    				Selected_Agent = (String) parent.getItemAtPosition(position);				
		    				GetAgentIDList();
		    				GetAgentID();
		    			}
		    		});
		    
		    		auto_agentNm.setThreshold(1); // suggestions start after 1 character
		    		
		    		//VoucherId Details
					String[] Vcount = VoucherResponse.split("#");
		        	// Vouchers use name>id lines. VoucherFunction below runs getVoucherDetails,
		        	// which clears these lists and refills them from a separate request.
		        	String VoucherResponse1 = Vcount[0];
		            voucher_Count = Integer.parseInt(Vcount[1]);
		            for (i = 1; i <= voucher_Count; i++) {
	             	   str2 = VoucherResponse1.split("\n");
	             	   StringTokenizer stringtokenizer2 = new StringTokenizer(str2[i],">");
	             	   while (stringtokenizer2.hasMoreElements()) {
	             		   VoucherName = stringtokenizer2.nextElement().toString();
	             		   VoucherId = stringtokenizer2.nextElement()
		                            .toString();
	             		   VoucherIdlist.add(VoucherId);
	             		   VoucherList.add(VoucherName);
	             	   }
	            	}

		        //  Batch Details
                 if(batchFlag.equals("0"))
                 {
                     // Batch flag 0 means no batch selection: the batch row is hidden and items
                     // load with an empty batch number. Any other value loads batches first, and
                     // their selection loads the items.
                     sp_batchno.setVisibility(View.GONE);
                     txt_batch.setVisibility(View.GONE);
                     getItem();
                 }
                 else
                 {
                    getBatch();
                 }
		           //Voucher Details
				   VoucherFunction();
				   // getVoucherDetails, run inside VoucherFunction, has just reset voucherFlag to
				   // 0, and the dialog's OK can only be pressed after onCreate returns. So this
				   // line falls through to the toast whenever more than one voucher is offered.
				   if(voucherFlag==1){	
	                 layout_parent.setVisibility(View.VISIBLE);
				   }else{
					   if(voucher_Count > 1)
                       Toast.makeText(getBaseContext(), "Please Select Voucher", Toast.LENGTH_LONG).show();
				   }
				}//else ends
			}
			catch (Exception e) 
			{
				// Any parse or network failure in the block above ends here; lists filled before
				// the failure keep their entries.
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), e.getMessage(),Toast.LENGTH_LONG).show();
			}
	}
	
	/**
	 * Requests batches for the current vehicle, or godown when one is set. The reply is
	 * body#:#count with one batch per line from index 1; for example "\nB1\nB2#:#2" gives [B1,
	 * B2].
	 */
	public void getBatch()
	{
		try
		{
			BatchList.clear();
			String Key = "Batch";

			JSONObject json = new JSONObject();
			json.put("2", Key);
			json.put("1", dbName);
			json.put("3", emp_id);
			json.put("Vehicle", vehicle);

			String url1 = url + "BirdsSale";

			JSONObject json1 = HTTPPoster.doPost(url1, json);
			String Response = (json1.get(Key)).toString();

			String[] res = Response.split("#:#");

			String Id_cnt = res[1];
			int Idcnt = Integer.parseInt(Id_cnt);

			String IdList = res[0];

			if (Idcnt != 0) {
				for (i = 1; i <= Idcnt; i++) {
					String[] ids = IdList.split("\n");
					BatchList.add(ids[i]);

				}
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, BatchList);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_batchno.setAdapter(dataAdapter);

				// Android reports the initial position when the adapter is set, so the first
				// batch's items load without a tap. Each later pick stores the batch and reloads
				// the item list for it.
				sp_batchno.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
						batch_no = parent.getItemAtPosition(pos).toString();
						getItem();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
			} else {
				// With no batches an alert is shown and items are still requested, with batch_no
				// left at its previous value (empty at first).
				AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
				builder1.setMessage("Batch Not Available");
				builder1.setCancelable(true);
				save.setEnabled(true);

				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								dialog.cancel();
							}
						});

				AlertDialog alert11 = builder1.create();
				alert11.show();
              getItem();
			}
		}
		catch (Exception e) 
		{
			Toast.makeText(getApplicationContext(), "In Exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Average size is weight ÷ quantity; for example, 250 over 100 birds gives 2.5. A quantity of
	 * zero or less gives 0 instead of dividing. Empty input or a lone dot leaves the field
	 * unchanged.
	 */
	public void enterQty() {
		String qtystr = edt_qty.getText().toString();
		String wtstr = edt_wt.getText().toString();
		if (qtystr.equals("") || wtstr.equals("")	|| qtystr.equals(".") || wtstr.equals("."))	{
		} else {
			Float wtKg = Float.parseFloat(wtstr);
			qty = Float.parseFloat(qtystr);
			if(qty>0){
				avg_size = wtKg / qty;
			}
			else{
				avg_size = 0;
			}
			edt_avgsize.setText(String.valueOf(avg_size));
		}
	}

	/**
	 * Discount is a percentage taken off weight × rate. The discount field keeps its last parsed
	 * value when the box is emptied, which is why the first branch also accepts an empty discount
	 * string.
	 */
	public void calculateAmount() {
		String ratestr = edt_rate.getText().toString();
		String wtstr = edt_wt.getText().toString();
		String discstr = edt_discnt.getText().toString();

		float amt;
		if (!discstr.equals("") && !discstr.equals(".")) {
			discount = Float.parseFloat(discstr);
		}
		// With no discount, or a zero or negative one (however the zero is written, "0", "0.0" or
		// "00"), amount = weight * rate.
		if (!ratestr.equals("") && (discount <= 0 || discstr.equals(""))
				&& !wtstr.equals("") && !ratestr.equals(".") && !wtstr.equals(".")
				&& !discstr.equals(".")) {
			Float wtKg = Float.parseFloat(wtstr);
			rate = Float.parseFloat(ratestr);
			amount = wtKg * rate;
			edt_amt.setText(String.valueOf(amount));

		} else if (!ratestr.equals("") && discount > 0
				&& !wtstr.equals("") && !ratestr.equals(".") && !wtstr.equals(".") 
				&& !discstr.equals(".")) {
			Float wtKg = Float.parseFloat(wtstr);
			rate = Float.parseFloat(ratestr);
			// For example, weight 100, rate 80 and discount 5 give amt = 100 × 80 × 5 / 100 = 400,
			// so amount = 8000 − 400 = 7600. When rate or weight is empty or a lone dot, neither
			// branch runs and the amount field keeps its old text.
			amt = wtKg * rate * discount / 100;
			amount = (rate * wtKg)-amt;
			edt_amt.setText(String.valueOf(amount));

		}
	}
	
	/**
	 * Uses the Trader_ID that GetTraderID set just before. The reply under pendingAmount is two
	 * values joined by ##; the first goes to the remaining-amount label and the second to its
	 * companion label. A reply without ## fails at res[1] before anything is shown.
	 */
	public void getPendingAmt(){
		try
        {
            String Key = "PendingAmt";

            JSONObject json = new JSONObject();
            json.put("2", Key);
            json.put("1", dbName);
            json.put("3", emp_id);
            json.put("Trader_ID", Trader_ID);

            String url1 = url + "BirdsSale";

            JSONObject json1 = HTTPPoster.doPost(url1, json);
            String Response1 = (json1.get("pendingAmount")).toString();
			
			String[] res = Response1.split("##");
			
			String amount=res[0];
			String actual_amt=res[1];
			
			txt_remainingAmt.setText(amount);
			txt_actualremainingAmt.setText(actual_amt);
        }
        catch (Exception e) 
          {
            Toast.makeText(getApplicationContext(), "In Exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
          }	   
	}

	/**
	 * If the text was edited after a suggestion was picked, the selection is dropped. traderFlag
	 * becomes 0 for a picked name still in the list, and 1 once the selection is the empty
	 * literal, whether it was dropped here or never set.
	 */
	public void TraderNameValidation() {
		String enter_trader = tv.getEditableText() + "";
		if (!(enter_trader.equals(Selected_Trader))) {
			Selected_Trader = "";
		}
		if (Trader_List.contains(Selected_Trader)) {
			traderFlag = 0;
		}
		if (Selected_Trader == "") {
			traderFlag = 1;
		}
	}

	/**
	 * Same check for agents, called only when the agent box has text. Selected_Agent starts null,
	 * so text typed without picking never equals it; the selection becomes empty and agentFlag
	 * becomes 1.
	 */
	public void AgentNameValidation() {
		String enter_agent = auto_agentNm.getEditableText() + "";
		if (!(enter_agent.equals(Selected_Agent))) {
			Selected_Agent = "";
		}
		if (Agentlist.contains(Selected_Agent)) {
			agentFlag = 0;
		}
		if (Selected_Agent == "") {
			agentFlag = 1;
		}
	}

	/**
	 * commiFlag is 1 when the commission is above zero but no agent is entered, and 2 when an
	 * agent is entered but the commission is zero or blank. Otherwise it is 0, for example an
	 * agent with commission 1.5, or no agent with commission 0.
	 */
	public void agentCommission() {
		String a_commi = edt_comm.getText().toString();
		String enter_agent = auto_agentNm.getEditableText() + "";
		commi_float = 0;
		if(!(a_commi.equals(""))){
			commi_float = Float.parseFloat(a_commi);
		}
		if (enter_agent.length() == 0 && commi_float > 0) {
			commiFlag = 1;
		} else if (enter_agent.length() > 0 && (commi_float == 0 || a_commi.equals(""))) {
			commiFlag = 2;
		} else {
			commiFlag = 0;
		}
	}

	/**
	 * Agent_Count stops at the first index whose name equals the selection, so duplicate names
	 * resolve to the first. An unmatched name leaves the count at the list size, one past the last
	 * ID that GetAgentID can read.
	 */
	public void GetAgentIDList() {
		Agent_Count = 0;
		for (int i = 0; i < Agentlist.size(); i++) {
			if (Selected_Agent.equals(Agentlist.get(i))) {

				break;
			}
			Agent_Count++;
		}
	}

	public void GetAgentID() {
		Agent_ID = AgentIdList.get(Agent_Count);
	}

	/**
	 * Same first-match search over trader names; GetTraderID must run after it to read the
	 * matching ID.
	 */
	public void GetTraderIDList() {
		Trader_Count = 0;
		for (int i = 0; i < Trader_List.size(); i++) {
			if (Selected_Trader.equals(Trader_List.get(i))) {

				break;
			}
			Trader_Count++;
		}
	}

	public void GetTraderID() {
		Trader_ID = TraderIdlist.get(Trader_Count);
	}
	
	/**
	 * Reloads all five item lists for the current vehicle or godown and batch_no. item_nm is reset
	 * to null and set again only when an item line is read, so onClick's null check blocks saving
	 * when there are no items. The reply is body<<count<<FIFO flag.
	 */
	public void getItem()
	{
		String Key = "Items";

		JSONObject json = new JSONObject();
		try {
			ItemNameList.clear();
			ItemIdList.clear();
			Qtylist.clear();
			StockIdList.clear();
			Weightlist.clear();
			item_nm = null;

			json.put("2", Key);
			json.put("1", dbName);
			json.put("3", emp_id);
			json.put("Vehicle_no", vehicle);
			json.put("BatchNo", batch_no);

			String url1 = url + "BirdsSale";

			JSONObject json1 = HTTPPoster.doPost(url1, json);
			String IResponse = (json1.get("Item")).toString();

			String[] Icount = IResponse.split("<<");
			// Icount[2] is read before the count is parsed, so a reply without a third << part
			// throws, and the spinner and checkbox keep their previous state.
			String Item_Count = Icount[1];
			String response1 = Icount[0];
			FIFO_Flag = Icount[2];
			
			// A FIFO flag of 1 hides the last-transaction checkbox; any other value shows it.
			if(FIFO_Flag.trim().equalsIgnoreCase("1")){
				cb_LastTransaction.setVisibility(View.GONE);
			}else{
				cb_LastTransaction.setVisibility(View.VISIBLE);
			}
			
			int I_Count = Integer.parseInt(Item_Count);
			if (I_Count != 0) {
				for (int i = 1; i <= I_Count; i++) {
					String[] str4 = response1.split("\n");
					item_nm = str4[i];
					// StringTokenizer treats this argument as a set of single delimiter characters
					// ($ , ; # :), not as a sequence. Each line must therefore yield fields in
					// groups of five: name, item ID, stock ID, quantity, weight. A name containing
					// one of these characters shifts every later field.
					StringTokenizer stringtokenizer1 = new StringTokenizer(str4[i],"$,;;;,#,$:$");

					while (stringtokenizer1.hasMoreElements()) {
						ItemName = stringtokenizer1.nextElement().toString();
						ItemId = stringtokenizer1.nextElement().toString();
						StockId = stringtokenizer1.nextElement().toString();
						Stockquantity = stringtokenizer1.nextElement().toString();
						StockWeight = stringtokenizer1.nextElement().toString();
						ItemNameList.add(ItemName);
						ItemIdList.add(ItemId);
						StockIdList.add(StockId);
						Qtylist.add(Stockquantity);
						Weightlist.add(StockWeight);
						
					}
				}
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, ItemNameList);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_item.setAdapter(dataAdapter);

				// Each selection stores the position in cnt1 and resolves Item_ID and Stock_ID at
				// that index; the initial automatic selection picks the first item.
				sp_item.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id) {
						ItemNm = parent.getItemAtPosition(pos).toString();
						cnt1 = pos;
						ItemId();
						getStockId();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
			} else {
				// With zero items the spinner gets an empty adapter and a listener that does
				// nothing, so Item_ID and Stock_ID keep the values from any earlier selection.
				ItemNameList.clear();
				Toast.makeText(getApplicationContext(), "Items not available",Toast.LENGTH_LONG).show();
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ItemNameList);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_item.setAdapter(dataAdapter);

				sp_item.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(),Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Copies the ID at position cnt1 and mirrors cnt1 into count; with an empty list neither value
	 * changes.
	 */
	public void ItemId() {

		int len = ItemIdList.size();
		for (int j = 0; j < len; j++) {
			count = cnt1;
			if (j == cnt1) {
				Item_ID = ItemIdList.get(j);
				break;
			}
		}
	}
	
	/**
	 * Clears Stock_ID first, so a position beyond the list leaves it empty.
	 */
	public void getStockId() {

		Stock_ID = "";
		int len = StockIdList.size();
		for (int j = 0; j < len; j++) {
			count = cnt1;
			if (j == cnt1) {
				Stock_ID = StockIdList.get(j);
				break;
			}
		}
	}
	
	/**
	 * Compares the entered quantity with the stock quantity at index count. For example, stock 50
	 * with entry 60 sets flag to 1, and entry 50 sets it to 0. An empty entry counts as 0 and
	 * passes.
	 */
	public void Item_Qty() {
		String qty = edt_qty.getText().toString();
		int len = Qtylist.size();
		for (int j = 0; j < len; j++) {
			if (j == count) {

				double Mqty = 0;
				String validqty = Qtylist.get(j);
				double sqty = Double.parseDouble(validqty);
				if (!(qty.equals(""))) {
					Mqty = Double.parseDouble(qty);
				}
				if (sqty >= Mqty) {
					flag = 0;
					break;
				} else {
					flag = 1;
				}
			}
		}
	}
	
	/**
	 * Only checks that the entered weight is above zero; the stock weight at count is not
	 * compared. Wtflag changes only when count is a valid index into Weightlist.
	 */
	public void ItemWtValidation() {
		String wt = edt_wt.getText().toString();

		int len = Weightlist.size();
		for (int j = 0; j < len; j++) {
			if (j == count) {
				double sqty = Double.parseDouble(wt);
				if (sqty > 0) {
					Wtflag = 0;
					break;
				} else {
					Wtflag = 1;
				}
			}
		}
	}
	
	public void ItemWtValidation1() {
		String wt = edt_wt.getText().toString();

		int len = Weightlist.size();
		for (int j = 0; j < len; j++) {
			if (j == count) {
				String validqty = Weightlist.get(j);
				double sqty = Double.parseDouble(validqty);

				double Mqty = Double.parseDouble(wt);

				if (sqty >= Mqty && Mqty > 0) {
					Wtflag = 0;
					break;
				} else {
					Wtflag = 1;
				}
			}
		}
	}
		
	/**
	 * The reply under PaymentMode is body#count, with name$ledgerId lines from index 1. The lists
	 * are not cleared here, and onCreate calls this once.
	 */
	public void getPaymentMode()
	{
		try
        {
            String Key = "GetPaymentMode";

            JSONObject json = new JSONObject();
            json.put("1", dbName);
            json.put("2", Key);
            json.put("3", emp_id);

            String url1 = url + "BirdsSale";

            JSONObject json1 = HTTPPoster.doPost(url1, json);
            String Response1 = (json1.get("PaymentMode")).toString();
    		
    		String[] Res = Response1.split("#");
    		String res_remain = Res[0];
    		String res_pay_cnt = Res[1];
    		 
    		int P_Count = Integer.parseInt(res_pay_cnt);
    		
            for (int i = 1; i <= P_Count; i++) {
         	   
            	   String[] str = res_remain.split("\n");
         	
        		   StringTokenizer stringtokenizer1 = new StringTokenizer(
        				   str[i], "$");
        
        		   while (stringtokenizer1.hasMoreElements()) {
        			   PayMode_ledgername = stringtokenizer1.nextElement().toString();
        			   PayMode_ledgerid = stringtokenizer1.nextElement().toString();
        			   PayMode_ledgeridList.add(PayMode_ledgerid);
        			   PayMode_ledgernamedList.add(PayMode_ledgername);
        		   }
           }
            
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, PayMode_ledgernamedList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_paymentMode.setAdapter(dataAdapter);

            // A selection records the mode name and position, and getPayLedger stores that mode's
            // ledger ID. save() sends that ID only when an advance above zero is entered.
            sp_paymentMode.setOnItemSelectedListener(new OnItemSelectedListener() 
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
                {
                    Expense_Mode = parent.getItemAtPosition(pos).toString();
                    pay_cnt = pos;
                    getPayLedger();
                }
                @Override
                public void onNothingSelected(AdapterView<?> arg0) 
                {
                
                }
            });
        }
        catch (Exception e) 
          {
            Toast.makeText(getApplicationContext(), e.getMessage(),Toast.LENGTH_LONG).show();
          }
	}
	
	/**
	 * Reads the ledger ID at pay_cnt; a position beyond the list leaves Pay_Ledger_ID unchanged.
	 */
	public void getPayLedger()
	{
	int len = PayMode_ledgeridList.size();
	for (int j=0 ;j < len;j++)
	{
		if (j==pay_cnt)
		{
			Pay_Ledger_ID = PayMode_ledgeridList.get(j);
			break;
		}
	}
	}

	/**
	 * Save runs its checks in order and stops at the first failure. The order is: a lone dot in
	 * any numeric field; missing or non-positive weight or rate, or no items; average weight per
	 * bird outside 0.3–5; stock quantity; weight; agent registration; then the commission-to-agent
	 * pairing. Only when all pass does save() run, and it also checks the trader.
	 */
	@Override
	public void onClick(View source) {

		switch (source.getId()) {

		case R.id.btn_Bsale_save:
			
			String wtstr = edt_wt.getText().toString();
			String rateStr = edt_rate.getText().toString();
			String discntstr = edt_discnt.getText().toString();
			String qtystr = edt_qty.getText().toString();
			String commistr = edt_comm.getText().toString();
			
			if(wtstr.equals(".") || qtystr.equals(".")
					|| rateStr.equals(".") || discntstr.equals(".")|| commistr.equals(".")){
				Toast.makeText(getApplicationContext(), "Please Enter Value",Toast.LENGTH_LONG).show();
			}else{
			
			int qty_int = 0;
			if(!qtystr.equals("")  && !qtystr.equals(".")){
				// Integer.parseInt accepts only a whole-number quantity.
				qty_int = Integer.parseInt(qtystr);
			}

			float wt_float = 0, rate_float = 0;
			if(!wtstr.equals("") && !wtstr.equals(".")){
				wt_float = Float.parseFloat(wtstr);
			}
			// With quantity empty or 0 this divides the weight by 0 in float arithmetic. A
			// positive weight then gives Infinity, which fails the range check below. For example,
			// 250 ÷ 100 = 2.5 passes, while 600 ÷ 100 = 6 and 20 ÷ 100 = 0.2 fail.
			double avgWt = wt_float / qty_int;
			
			if(!rateStr.equals("") && !rateStr.equals(".")){
				rate_float = Float.parseFloat(rateStr);
			}
				if (wtstr.length() == 0 || rateStr.length() == 0
						|| wt_float <= 0 || rate_float <= 0 || item_nm == null) {
					Toast.makeText(getApplicationContext(), "Please Fill All Data", Toast.LENGTH_LONG).show();
				}
				else if(avgWt>5 || avgWt<0.3){
					Toast.makeText(getApplicationContext(), "Please Check Weight and Qty.", Toast.LENGTH_LONG).show();
				}
				else
				{
						// The stock-quantity check runs only for a non-zero quantity.
						if(!qtystr.equals("") && qty_int!=0){
							Item_Qty();
						}
						ItemWtValidation();
					if(flag==1){
						Toast.makeText(getApplicationContext(), "Please check Quantity of Item", Toast.LENGTH_LONG).show();
					}else if(Wtflag==1){
						Toast.makeText(getApplicationContext(), "Please check Weight of Item", Toast.LENGTH_LONG).show();
					}
					else
					{
						// Agent checks apply only when agent text is typed. An empty box counts as
						// valid, and agentCommission then rejects a positive commission.
						String enter_agent = auto_agentNm.getEditableText() + "";
						if (enter_agent.length() > 0) {
							AgentNameValidation();
						} else {
							agentFlag = 0;
						}
						if (agentFlag == 1) {							
							Agent_ID = "";
							Toast.makeText(getApplicationContext(), "Please Enter Register Agent and it's Commission", Toast.LENGTH_LONG).show();
						} else {
							agentCommission();
							if (commiFlag == 1) {
								Agent_ID = "";
								Toast.makeText(getApplicationContext(), "Please Check Commission and Enter Agent Name",Toast.LENGTH_LONG).show();
							} else if (commiFlag == 2) {							
								Toast.makeText(getApplicationContext(), "Please Enter Commission acc. to Selected Agent",Toast.LENGTH_LONG).show();
							} else if (commiFlag == 0) {
								save();
							}
						}
					}
				}
			}
			break;

		case R.id.btn_Bsale_reset:
			reset();
			break;
		}
	}
	
	/**
	 * Clears the entry fields and sets commission and discount back to 0. The selected trader,
	 * agent, item, payment mode and voucher stay as they are. Each setText also fires the
	 * watchers.
	 */
	public void reset() 
	{
		edt_wt.setText("");
		edt_amt.setText("");
		edt_avgsize.setText("");
		edt_comm.setText("0");
		edt_discnt.setText("0");
		edt_qty.setText("");
		edt_rate.setText("");
	}
	
	/**
	 * Checks the trader, then disables Save before sending. The button is enabled again on a FAIL
	 * reply, on an exception and on the non-print success path; the print path leaves it disabled.
	 */
	public void save() 
	{
		TraderNameValidation();
		String discntstr1 = edt_discnt.getText().toString();
		if(!(discntstr1.equals(""))){
			discount = Float.parseFloat(discntstr1);
		}
		
		if (traderFlag == 1) {
			Toast.makeText(getApplicationContext(), "Please Enter Register Customer Name",Toast.LENGTH_LONG).show();
		}
		else 
		{
			save.setEnabled(false);
			float advanceAmt=0;
			String PayLedgerID="";
			String advanceAmt1 = edt_advanceAmt.getText().toString();
			if(!advanceAmt1.equals("")  && !advanceAmt1.equals(".")){
				advanceAmt = Float.parseFloat(advanceAmt1);
			}
			
			// A ledger ID is sent only with an advance above zero. Otherwise the text NULL takes
			// its place, as it does for an empty reference number, for batch mode off and for an
			// empty agent.
			if(advanceAmt<=0){
				PayLedgerID = "NULL";
			}
			else{
				PayLedgerID = Pay_Ledger_ID;
			}
			
			String refNum = edt_refNum.getText().toString();
			if("".equals(refNum))
                refNum = "NULL";
            
            if(batchFlag.equals("0"))
                batch_no = "NULL";
            
			username = user.getText().toString();
			fid1 = fid.getText().toString();

			JSONObject json = new JSONObject();
			String Key = "InsertBirdSale";

			try {

				commission = edt_comm.getText().toString();
				String enter_agent = auto_agentNm.getEditableText() + "";
				if (enter_agent.length() == 0) {
					Agent_ID = "NULL";					
					commission = "0";
				}
				
				String total_wt1=edt_wt.getText().toString();

                String isLastTransaction = "";
                if(cb_LastTransaction.isChecked()){
                    isLastTransaction = "YES";
                }
                else{
                    isLastTransaction = "NO";
                }

				 json.put("1", dbName);
	             json.put("2", Key);
	             json.put("3", emp_id);
	             // Twenty fields joined by #:#, in this order: trader, agent, commission,
	             // quantity, weight text, discount text, amount, average size, rate, km, vehicle,
	             // previous km, stock, pay ledger, advance, voucher, last-transaction YES/NO,
	             // item, batch, reference. Moving a field changes the position of every later one.
	             String data = Trader_ID + "#:#"+Agent_ID+"#:#" + commission + "#:#" + qty
	                        + "#:#" + total_wt1+ "#:#" + discntstr1 + "#:#" + amount 
	                        + "#:#" + avg_size+ "#:#" +rate + "#:#"+ km
	                        + "#:#"+ vehicle_no  + "#:#"+ prevKm
	                        + "#:#"+ Stock_ID+"#:#"+PayLedgerID+ "#:#"+advanceAmt+ "#:#"+voucher_id+"#:#"+isLastTransaction+"#:#"+Item_ID+"#:#"+batch_no+"#:#"+refNum;
	            
	             json.put("Data", data);
	             Log.d("data----->", data);

				String url1 = url + "BirdsSale";
				JSONObject json2 = HTTPPoster.doPost(url1, json);
				Object obj = json2.get("sale");
				String BookRespose = obj.toString();

				 // Only the exact reply FAIL counts as failure; any other value takes the success
				 // path.
				 if (BookRespose.equals("FAIL"))
		          {
		        	 save.setEnabled(true);
		        	 AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                     builder1.setMessage("Data Submit Fail");
                     builder1.setCancelable(true);
                     save.setEnabled(true);
                     builder1.setPositiveButton("Ok",    new DialogInterface.OnClickListener() {
                         public void onClick(final DialogInterface dialog, final int id) {
                         	
                         	dialog.cancel();
                         	
                         }
                     });

                     AlertDialog alert11 = builder1.create(); 
                     alert11.show();
 					
		          }
				 else if (BookRespose != null) {

                 // For the database name a0014, in either case, the user is offered printing, and
                 // Print opens getPrintLayout. For other databases, OK returns to
                 // SupervisorGridActivity.
                 if(dbName.equals("a0014") || dbName.equals("A0014")){
                     AlertDialog.Builder builder = new AlertDialog.Builder(this);
                     builder.setMessage("Data Submitted Successfully.\nDo You Want Print?");
                     builder.setPositiveButton("Print",
                             new DialogInterface.OnClickListener() {
                                 public void onClick(DialogInterface dialog, int id) {
                                     getPrintLayout();

                                 }
                             });
                     builder.setNegativeButton("Cancel",
                             new DialogInterface.OnClickListener() {
                                 public void onClick(DialogInterface dialog, int id) {
                                 }
                             });
                     AlertDialog alert11 = builder.create();
                     alert11.show();
                 }
                 else{
                     AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                     builder1.setMessage("Data Submit Successfully");
                     builder1.setCancelable(true);
                     save.setEnabled(true);
                     builder1.setPositiveButton("Ok",    new DialogInterface.OnClickListener() {
                         public void onClick(final DialogInterface dialog, final int id) {
                             dialog.cancel();
                             Intent myintent = new Intent();
                             myintent.setClass(getBaseContext(), SupervisorGridActivity.class);
                             startActivity(myintent);
                         }
                     });

                     AlertDialog alert11 = builder1.create();
                     alert11.show();
                 }
                 
		          }
			
			} catch (Exception e) {
				save.setEnabled(true);
				Toast.makeText(getApplicationContext(), e.getMessage(),Toast.LENGTH_LONG).show();
			}
		}
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}
	
	/**
	 * Builds the voucher dialog, fills its spinner through getVoucherDetails, shows the agent,
	 * quantity, size, commission and last-transaction fields, reloads batches or items, then shows
	 * the dialog. The form itself stays hidden until OK. getItem sets the checkbox visibility
	 * again from the FIFO flag, so that value decides its final state.
	 */
	public void VoucherFunction() {
		
		final Dialog dialog2 = new Dialog(context);
		dialog2.setContentView(R.layout.voucher_id_window);
		dialog2.setTitle("Select Voucher");
		sp_voucherIdForm_voucher = (Spinner) dialog2.findViewById(R.id.sp_voucherIdForm_voucher);
		ok = (Button) dialog2.findViewById(R.id.btn_voucherIdForm_ok);
		getVoucherDetails();

			txt_agent.setVisibility(View.VISIBLE);
			txt_qty.setVisibility(View.VISIBLE);
			txt_avgSize.setVisibility(View.VISIBLE);
			txt_comm.setVisibility(View.VISIBLE);
			auto_agentNm.setVisibility(View.VISIBLE);
			edt_avgsize.setVisibility(View.VISIBLE);
			edt_comm.setVisibility(View.VISIBLE);
			edt_qty.setVisibility(View.VISIBLE);
            cb_LastTransaction.setVisibility(View.VISIBLE);

            if(batchFlag.equals("0"))
            {
                sp_batchno.setVisibility(View.GONE);
                txt_batch.setVisibility(View.GONE);
                getItem();
            }
            else
            {
               getBatch();
            }
		
		// Sets the same adapter over VoucherList once per voucher, as getVoucherDetails already
		// did; with zero vouchers no adapter is set here.
		for (int i = 1; i <= voucher_Count; i++) {
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, VoucherList);
			// Drop down layout style - list view with radio button
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// attaching data adapter to spinner
			sp_voucherIdForm_voucher.setAdapter(dataAdapter);

			sp_voucherIdForm_voucher.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					SelectedVoucher = parent.getItemAtPosition(pos).toString();
					vcnt = pos;
					getVoucherId();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});
		}

		// OK reveals the form and sets voucherFlag. The voucher shown at that moment is already in
		// voucher_id through the spinner listener.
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
	 * Reads the voucher ID at spinner position vcnt; a position beyond the list leaves voucher_id
	 * unchanged.
	 */
	public void getVoucherId() {

		int len = VoucherIdlist.size();
		for (int j = 0; j < len; j++) {

			if (j == vcnt) {
				voucher_id = VoucherIdlist.get(j);
				break;
			}
		}
	}
	
	/**
	 * Resets the lists, the flag and the count before the request, so a failure leaves an empty
	 * voucher list and voucher_Count 0. The reply under voucher is body#count, with name>id lines
	 * from index 1.
	 */
	public void getVoucherDetails()
    {
        try
        {
            VoucherIdlist.clear();
            VoucherList.clear();
            voucherFlag=0;
            voucher_Count = 0;
            JSONObject json = new JSONObject();
            String Key = "VoucherId";

            json.put("2", Key);
            json.put("1", dbName);
            json.put("3", emp_id);
            String url1 = url + "BirdsSale";
            JSONObject json1 = HTTPPoster.doPost(url1, json);
            Object res = json1.get("voucher");
            String Response = res.toString();

            String[] Vcount = Response.split("#");
            String VoucherResponse1 = Vcount[0];
            String Voucher_Count = Vcount[1];

            voucher_Count = Integer.parseInt(Voucher_Count);
            
    		for (i = 1; i <= voucher_Count; i++) {
             	   str2 = VoucherResponse1.split("\n");
             	   StringTokenizer stringtokenizer2 = new StringTokenizer(str2[i],">");
             	   while (stringtokenizer2.hasMoreElements()) {
             		   VoucherName = stringtokenizer2.nextElement().toString();
             		   VoucherId = stringtokenizer2.nextElement()
	                            .toString();
             		   VoucherIdlist.add(VoucherId);
             		   VoucherList.add(VoucherName);
             	   }
            	}
    		
            for (int i = 1; i <= voucher_Count; i++) {
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, VoucherList);
                // Drop down layout style - list view with radio button
                dataAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // attaching data adapter to spinner
                sp_voucherIdForm_voucher.setAdapter(dataAdapter);

                sp_voucherIdForm_voucher.setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                            int pos, long id) {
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
        catch (Exception e) 
         {
           Toast.makeText(getApplicationContext(), "In Exception : " +  e.getMessage(), Toast.LENGTH_LONG).show();
         }

    }

	
	/**
	 * Back always starts SupervisorGridActivity with CLEAR_TOP instead of the default finish.
	 */
	@Override
	public void onBackPressed() {
		Intent myintent = new Intent(BirdsSaleActivity.this,SupervisorGridActivity.class);
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myintent);

	}

	/**
	 * closeBT catches its own exceptions, including null streams when nothing was ever printed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			closeBT();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * getSalePrint must run after dialog3 is created, because it looks up its TextViews there.
	 */
	public void getPrintLayout()
	{
		dialog3 = new Dialog(context);
		 dialog3.setContentView(R.layout.bird_sale_print);
		 dialog3.setTitle("Invoice");
		 Button btn_ok=(Button)dialog3.findViewById(R.id.btn_Bsale_print);
		 Button btn_cancel=(Button)dialog3.findViewById(R.id.btn_Bsale_cancel);
	
		 getSalePrint();

		                  btn_ok.setOnClickListener(new View.OnClickListener() {
		           			
		                	  @Override
		           			public void onClick(View v) {
		           				
		                		  // Each Print tap runs findBT, closeBT, openBT and p1 in order,
		                		  // so any earlier socket is closed before a new one is opened and
		                		  // written to.
		                		  findBT();
		                		  try {
		                			  closeBT();
		                			  openBT();
		                		  } catch (IOException e) {
		                			  e.printStackTrace();
		                		  }
		                		  p1();

		           				 
		           			}

		           		});

		                  btn_cancel.setOnClickListener(new View.OnClickListener() {

		          			@Override
		          			public void onClick(View v) {

		          				dialog3.dismiss();
		          				try {
		                              
		                              closeBT();
		                          } catch (IOException e) {
		                              e.printStackTrace();
		                          }
		          				
		          			}

		          		});

		         dialog3.show();
	
	}
	
	// //////////////print//////////////
	void findBT() {
		// Gets the default adapter, asks the user to enable Bluetooth if it is off, and selects a
		// paired device by name, showing a toast for each bonded device it checks.
		try {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBluetoothAdapter == null) {
				Toast.makeText(getApplicationContext(),"No bluetooth adapter available",Toast.LENGTH_LONG).show();
			}

			// The enable request runs asynchronously, and the paired-device lookup continues at
			// once.
			if (!mBluetoothAdapter.isEnabled()) {
				Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBluetooth, 0);
			}

			Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
			if (pairedDevices.size() > 0) {
				for (BluetoothDevice device : pairedDevices) {
					Toast.makeText(getApplicationContext(),"Bluetooth" + device.getName(), Toast.LENGTH_LONG).show();
					// Keeps the first bonded device whose name is exactly BP02. If none matches,
					// mBluetoothDevice keeps its earlier value, which is null on the first search.
					if (device.getName().equals("BP02")) {
						mBluetoothDevice = device;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates an RFCOMM socket to the selected device for the fixed service UUID and connects,
	 * blocking the calling thread. It then takes both streams and starts the reader thread; any
	 * failure is shown as a toast.
	 */
	void openBT() throws IOException {
		try {

			UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
			mBluetoothSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(uuid);
			mBluetoothSocket.connect();
			mmOutputStream = mBluetoothSocket.getOutputStream();
			mmInputStream = mBluetoothSocket.getInputStream();
			beginListenForData();
			Toast.makeText(getApplicationContext(), "Bluetooth Opened",Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), e.getMessage(),Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * A worker thread polls available() and copies bytes into readBuffer until a byte 10 (newline)
	 * ends a line. The line is decoded as US-ASCII and the position reset. The posted runnable has
	 * an empty body, so received lines are not used. The loop ends on interrupt, on stopWorker or
	 * on an IOException.
	 */
	void beginListenForData() {
		try {
			// The Handler binds to the calling thread's looper; here that is the UI thread,
			// through the Print click.
			final Handler handler = new Handler();

			final byte delimiter = 10;

			stopWorker = false;
			readBufferPosition = 0;
			// A single line is held in 1024 bytes; the position goes back to 0 at each newline.
			readBuffer = new byte[1024];
			workerThread = new Thread(new Runnable() {
				public void run() {

					while (!Thread.currentThread().isInterrupted()
							&& !stopWorker) {

						try {

							int bytesAvailable = mmInputStream.available();
							if (bytesAvailable > 0) {

								byte[] packetBytes = new byte[bytesAvailable];
								mmInputStream.read(packetBytes);

								for (int i = 0; i < bytesAvailable; i++) {

									byte b = packetBytes[i];
									if (b == delimiter) {

										byte[] encodedBytes = new byte[readBufferPosition];
										System.arraycopy(readBuffer, 0,
												encodedBytes, 0,
												encodedBytes.length);
										final String data = new String(
												encodedBytes, "US-ASCII");
										readBufferPosition = 0;

										handler.post(new Runnable() {
											public void run() {

											}
										});

									} else {
										readBuffer[readBufferPosition++] = b;
									}
								}
							}

						} catch (IOException ex) {
							stopWorker = true;
						}

					}
				}
			});

			workerThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the invoice from a new thread. The text goes out in a fixed order: blank lines,
	 * header, contact, bill, customer, date, time, outstanding, payment mode, separator, caption,
	 * column headings, item line, total and closing line. Six single bytes follow.
	 */
	public void p1() {
		Thread t = new Thread() {
			public void run() {

				try 
				{
					// With no socket from openBT this throws, and the catch only logs it.
					mmOutputStream = mBluetoothSocket.getOutputStream();

					String BILL = "";
					String vio = "";
					String mvdtail = "";
					String checktop_status = "";

					String blank = "\n\n";
					String he = "          \t\tINVOICE\n";
					he += "********************************\n\n" + " "+ compname +"\n" +" "+addr1+"\n"+" "+addr2+"\n";
					String header="  Contact No:"+contact+"\n";
					String header2="  Bill:"+refid+"\n";
					String header3="  Customer:"+cust_name+"\n";
					String header4="  Date:"+currentDate+"\n";
					String header5="  Time:"+currentTime+"\n";
					String header7="  Outstanding Amt:"+outbal+"\n";
					String header6="  Payment Mode:"+payment+"\n";
					String current_time="----------------------------\n";
					String copy="********** CASH BILL **********";
				
					// The heading pads Item to 9 characters left-aligned and the other three
					// columns to 7 right-aligned; the item line below uses widths 8 and 6.
					BILL=BILL + String.format("%1$-9s %2$7s %3$7s %4$7s", "Item", "Qty",
							"Rate", "Amount");
					BILL = BILL + "\n";
					BILL = BILL + "-------------------------";

										vio = vio
												+ "\n "
												+ String.format(
														"%1$-8s %2$6s %3$6s %4$6s",
														item_name,
														qunty,
														rt,amt);

										vio = vio + "\n-------------------------";
										mvdtail = mvdtail + "                     \t Total:" + " "+total+ "\n";
										mvdtail = mvdtail + "\n-------------------------";
				
										String offname = "        "+"Thank You"+"!"+"Visit Again"+".";

					mmOutputStream.write(blank.getBytes());
					mmOutputStream.write(he.getBytes());
					mmOutputStream.write(header.getBytes());
					mmOutputStream.write(header2.getBytes());
					mmOutputStream.write(header3.getBytes());
					mmOutputStream.write(header4.getBytes());
					mmOutputStream.write(header5.getBytes());
					mmOutputStream.write(header7.getBytes());
					mmOutputStream.write(header6.getBytes());
					mmOutputStream.write(current_time.getBytes());
					mmOutputStream.write(copy.getBytes());
					mmOutputStream.write(BILL.getBytes());
					mmOutputStream.write(vio.getBytes());
					mmOutputStream.write(mvdtail.getBytes());
					mmOutputStream.write(offname.getBytes());
					mmOutputStream.write(checktop_status.getBytes());
					// These six bytes are written after all the text, in the order shown.
					byte gs=0x1D;
					mmOutputStream.write(intToByteArray(gs));
					int h=0x96;
					mmOutputStream.write(intToByteArray(h));
					int n=0xAA;
					mmOutputStream.write(intToByteArray(n));

					byte gs_width=0x1D;
					mmOutputStream.write(intToByteArray(gs_width));
					int w=0x77;
					mmOutputStream.write(intToByteArray(w));
					int n_width=0x02;
					mmOutputStream.write(intToByteArray(n_width));

				} catch (Exception e) {
					Log.e("PrintActivity", "Exe ", e);
				}
			}
		};
		t.start();
	}

	
	/**
	 * Sets stopWorker first so the reader loop exits, then closes output, input and socket. Any
	 * exception, including a null stream before the first connection, skips the remaining closes
	 * and is only printed.
	 */
	void closeBT() throws IOException {
		try {
			stopWorker = true;
			mmOutputStream.close();
			mmInputStream.close();
			mBluetoothSocket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
	/**
	 * Returns only the lowest byte of the big-endian int, so 0x96 gives (byte)0x96 and 0x1D gives
	 * 0x1D; higher bits are dropped and each call writes exactly one byte. Its loop logs all
	 * four bytes to standard output on every call.
	 */
	public static byte intToByteArray(int value) {
	    byte[] b = ByteBuffer.allocate(4).putInt(value).array();

	    for (int k = 0; k < b.length; k++) {
	      System.out.println("Kiran  [" + k + "] = " + "0x"
	          + UnicodeFormatter.byteToHex(b[k]));
	    }

	    return b[3];
	  }
	
	///////////////////////////////////////////print end
	
	public void getSalePrint()
    {
		// Looks up the invoice TextViews in dialog3, requests the sale print data, and fills both
		// the dialog and the fields that p1 prints. Date and time come from the device clock at
		// this moment, as day-month-year and 24-hour time.
		String Key = "GetSalePrint";
	
		JSONObject json = new JSONObject();
		
	    edit_cust_name = (TextView) dialog3.findViewById(R.id.txt_Bsale_CustNm_Textview);
		db_name=(TextView)dialog3.findViewById(R.id.txt_compname);
		addrr=(TextView) dialog3.findViewById(R.id.txt_address_Textview);
		saddr=(TextView) dialog3.findViewById(R.id.txt_addr2_Textview);
		contactt=(TextView) dialog3.findViewById(R.id.txt_Bsale_Contact_Textview);
		ref_id=(TextView)dialog3.findViewById(R.id.txt_bird_sale_no_Textview);
		edit_date=(TextView)dialog3.findViewById(R.id.txt_Date_Textview);
		edit_time=(TextView)dialog3.findViewById(R.id.txt_Time_Textview);
		txt_outstbal=(TextView)dialog3.findViewById(R.id.txt_outbal_Textview);
		txt_paymentmode=(TextView)dialog3.findViewById(R.id.txt_payment_Textview);
		edit_item=(TextView)dialog3.findViewById(R.id.edt_Item);
		edit_qnty=(TextView)dialog3.findViewById(R.id.edt_txt_qty);
		edit_rate=(TextView)dialog3.findViewById(R.id.edt_rate);
		total_amount=(TextView)dialog3.findViewById(R.id.total_amount);
		amnt=(TextView)dialog3.findViewById(R.id.edt_amount);
		
		try
		{
			json.put("1", dbName);
			json.put("2", Key);
			json.put("3", emp_id);
			
			String url1 = url + "BirdsSale";

			JSONObject json1 = HTTPPoster.doPost(url1, json);
				Object obj = json1.get("SalePrint");
				 String Response = obj.toString();
				 
				
		           	final SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy",Locale.getDefault());
		           	currentDate = sdf1.format(new Date());
		           	
		           	final SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss",Locale.getDefault());
		           	currentTime = sdf2.format(new Date());
		           	
		           	// The reply needs 13 #-separated parts, in this order: company, two address
		           	// lines, contact, customer, reference, payment mode, item, quantity, rate,
		           	// amount, outstanding, total. With fewer parts the missing index throws after
		           	// the earlier fields are assigned, and the toast shows; a # inside any value
		           	// shifts every later field.
		           	String[] res = Response.split("#");
		           	
		           	compname=res[0];
		           	addr1=res[1];
		           	addr2=res[2];
		           	contact=res[3];
		           	cust_name=res[4];
		           	refid=res[5];
		            payment=res[6];
		           	item_name=res[7];
		            qunty = res[8];
		           	rt = res[9];
		           	amt=res[10];
		           	outbal=res[11];
		           	total=res[12];
		           
		           	
		           	db_name.setText(compname);
		           	addrr.setText(addr1);
		           	saddr.setText(addr2);
		           	contactt.setText(contact);
		           	edit_cust_name.setText(cust_name);
		           	ref_id.setText(refid);
		           	txt_outstbal.setText(outbal);
		           	txt_paymentmode.setText(payment);
		           	edit_item.setText(item_name);
		           	edit_qnty.setText(qunty);
		           	edit_rate.setText(rt);
		           	amnt.setText(amt);
		           	total_amount.setText(total);

		           	edit_date.setText(currentDate);
		           	edit_time.setText(currentTime);
			}
			catch (Exception e) 
	          {
	            Toast.makeText(getApplicationContext(), e.getMessage(),Toast.LENGTH_LONG).show();
	          }
    
	}

	


}
