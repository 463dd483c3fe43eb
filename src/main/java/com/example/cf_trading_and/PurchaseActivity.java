/*
 * Runs a purchase-entry screen that collects supplier, agent, item, weights, quantity, rate,
 * discount and charges, then posts one purchase record to a server. onCreate reads session and
 * connection values from shared preferences, loads the item and batch lists and asks for the
 * user's vouchers, and that voucher reply decides when the hidden form is shown. Text watchers
 * chain checkWt, check, enterQty and calculateAmount, so average size and amount follow every edit
 * and are kept in shared float fields. Two radio modes switch between a plain purchase and a
 * division-in entry, and Save runs the onClick checks, then save(), then insert(), which sends
 * those fields. Each lookup posts JSON with a "Purchase" operation key to the stored URL plus
 * "Purchase" and parses a text reply split by '#' or '#:#'.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

/**
 * The activity is the click listener for the Save and Reset buttons; its own item-selected methods
 * are empty, because each spinner set up below gets an anonymous listener of its own.
 */
public class PurchaseActivity extends Activity implements OnItemSelectedListener,OnClickListener{
	
	AutoCompleteTextView tv,auto_agentNm;
	String dbName;
	
	TextView user,fid,txt_agent,txt_disc,txt_comm,txt_pendingAmt,txt_remainingAmt;
	Spinner sp_item,sp_traderNm;
	TextView txt_batch;
	String Selected_Trader="";
	Button save,reset;
	/**
	 * i_desdb, weightdb, birdqtydb, ratedb, i_codedb and amtdb take the six '#:#' fields of a
	 * division-out detail reply, in that order; km and prevKm come from preferences and are sent
	 * unchanged with every insert.
	 */
	String username,km,i_codedb,ratedb,birdqtydb="",amtdb,weightdb="",i_desdb,Name,StockId,comm,size;
	EditText edt_qty,edt_avgSize,edt_amt,edt_rate,edt_disc,edt_wt,edt_loadedWt,edt_unloadedWt,edt_comm;
	TextView txt_loadedWt,txt_unloadedWt,txt_supplier;
	String TraderName,fid1,emp_id,AgentName,AgentId,trader_nm,agent_nm,item_nm,ShedResponse;
	/**
	 * Trader_ID, Agent_ID and Item_ID are the server ids that insert sends; each is found from the
	 * position of the chosen name in its parallel list.
	 */
	String TraderResponse,AgentResponse,url,prevKm,vehical,Trader_ID="",vehicle,Agent_ID="",Selected_Agent="",Item_ID="";
	String sourceVehicle="",batch_no="",batchFlag="",SelectedFrom_module="";
	String vehicle_no="";
	
	/**
	 * Trader_Count and Agent_Count act as list positions, not totals: the lookup searches leave
	 * the matched index in them for the id getters to read. cnt1 and vcnt hold the item and
	 * voucher spinner positions.
	 */
	int cnt,cnt1,count,flag=0,Trader_Count=0,Agent_Count=0,vcnt=0;
	
	int y=0;
	/**
	 * The watcher helpers write these floats and insert reads them, so the payload carries the
	 * last computed values, not a fresh parse of the fields at save time; qty, for example,
	 * changes only in enterQty.
	 */
	float qty=0,unload=0,load=0,commi_float=0,rate=0,discount=0,amount=0,agent_comm_float=0,total_wt=0,avg_size=0,tcsAmt=0;
	
	final Context context = this;
	public static final String PREF_NAME ="PEOPLE_PREFERENCES";
	LinearLayout layout_parent;
	Spinner sp_voucherIdForm_voucher;
	Button ok;
	String VoucherName,VoucherId,Selected_Voucher="",SelectedSaleFlag="",voucher_id="";
	String[] voucherLines;
	String[] traderLines;
	String listLines[];
	int voucher_Count=0,i;
	
	String TraderStockId,VoucherResponse;
	/**
	 * traderFlag and agentFlag are 1 when the typed name is not a picked list entry; commiFlag is
	 * 0, 1 or 2 as set by agentCommission; voucherFlag turns 1 when the voucher dialog's OK button
	 * is pressed.
	 */
	int traderFlag=0,voucherFlag=0,commiFlag=0,agentFlag=0;
	String selectedDivId="",SelectedFrom_Branch="",from_id="";
	
	AutoCompleteTextView tv_batchno,autocomplete_TransportName;
	
	RadioButton rb_ex_factory,rb_delivered;
	
	EditText edit_TCSAmount,edit_FreightCharges;
	/**
	 * Each name list has an id list at the same positions: the entry at index k in one matches
	 * index k in the other. Every fetch clears both lists before refilling them, which keeps them
	 * aligned.
	 */
	List<String> Agentlist = new ArrayList<String>();
	List<String> AgentIdList = new ArrayList<String>();
	List<String> TraderIdlist = new ArrayList<String>();
	/**
	 * final fixes only the reference; getTraderList still clears and refills this list on every
	 * fetch.
	 */
	final List<String> Trader_List = new ArrayList<String>();
	
	List<String> ItemName_List = new ArrayList<String>();
	List<String> Item_Id = new ArrayList<String>();
	List<String> VoucherIdlist = new ArrayList<String>();
	List<String> VoucherList1 = new ArrayList<String>();
	
	List<String> BatchList = new ArrayList<String>();
	
	String ItemName,ItemId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_details);
		layout_parent = (LinearLayout) findViewById(R.id.layout_purchase_parent);
		// The form starts invisible; the voucher reply handling further down decides whether and
		// when it is shown.
		layout_parent.setVisibility(View.INVISIBLE);
		edt_loadedWt=(EditText)findViewById(R.id.edt_purchase_LoadedWt);
		edt_unloadedWt=(EditText)findViewById(R.id.edt_purchase_UnloadedWt);
		rb_ex_factory = (RadioButton) findViewById(R.id.radio_ex_factory);
		rb_delivered = (RadioButton) findViewById(R.id.radio_delivered);
		autocomplete_TransportName = (AutoCompleteTextView) findViewById(R.id.auto_transport_name);
		edit_TCSAmount= (EditText) findViewById(R.id.edt_tcs_amt);
		edit_FreightCharges= (EditText) findViewById(R.id.edt_freight_charge);
		
		edt_wt=(EditText)findViewById(R.id.edt_purchase_Weight);
		edt_qty=(EditText)findViewById(R.id.edt_purchase_qty);
		edt_avgSize=(EditText)findViewById(R.id.edt_purchase_avgSize);
		edt_comm=(EditText)findViewById(R.id.edt_purchase_comm);
		txt_loadedWt=(TextView)findViewById(R.id.txt_purchase_LoadedWt);
		txt_unloadedWt=(TextView)findViewById(R.id.txt_purchase_UnloadedWt);
		txt_agent =(TextView)findViewById(R.id.txt_purchase_AgentNm); 
		txt_disc=(TextView)findViewById(R.id.txt_purchase_disc);
		txt_comm=(TextView)findViewById(R.id.txt_purchase_comm);
		txt_supplier=(TextView)findViewById(R.id.txt_purchase_SupplierNm);
		txt_pendingAmt=(TextView)findViewById(R.id.txt_purchase_pendingAmt);
		txt_remainingAmt=(TextView)findViewById(R.id.txt_purchase_remainigAmt);
		txt_pendingAmt.setVisibility(View.GONE);
		txt_remainingAmt.setVisibility(View.GONE);
		
		txt_divOutId=(TextView)findViewById(R.id.txt_purchase_divisionIn);
		sp_divOutId=(Spinner)findViewById(R.id.sp_purchase_divOutId);
		txt_divOutId.setVisibility(View.GONE);
		sp_divOutId.setVisibility(View.GONE);
		rb_divIn=(RadioButton)findViewById(R.id.radio_purchase_divisionIn);
		rb_purchase=(RadioButton) findViewById(R.id.radio_purchase_purchase);
		
		edt_rate=(EditText)findViewById(R.id.edt_purchase_rate);
		edt_disc=(EditText)findViewById(R.id.edt_purchase_disc);
				
		tv=(AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
		tv_batchno=(AutoCompleteTextView) findViewById(R.id.auto_purchase_batchno);
		txt_batch=(TextView) findViewById(R.id.txt_purchase_batchno);
		
		edt_amt=(EditText)findViewById(R.id.edt_purchase_amt);

		// Quantity, rate and discount stay disabled until checkWt or check finds a weight in the
		// weight field.
		edt_qty.setEnabled(false);
		edt_rate.setEnabled(false);
		edt_disc.setEnabled(false);
		
		// Amount and average size are computed: with no focus and no key listener the user cannot
		// type in them, but setText from calculateAmount and enterQty still fills them.
		edt_amt.setFocusable(false);
		edt_amt.setClickable(false);
		edt_amt.setKeyListener(null);

		edt_avgSize.setFocusable(false);
		edt_avgSize.setClickable(false);
		edt_avgSize.setKeyListener(null);
		
		auto_agentNm=(AutoCompleteTextView)findViewById(R.id.auto_purchase_Agent);
		sp_item=(Spinner)findViewById(R.id.sp_purchase_birds);
		
		
		
		save = (Button)findViewById(R.id.btn_purchase_save);
		save.setOnClickListener(PurchaseActivity.this);
		reset = (Button)findViewById(R.id.btn_purchase_reset);
		reset.setOnClickListener(PurchaseActivity.this);
		user=(TextView)findViewById(R.id.txt_purchasesession_username);
		fid=(TextView)findViewById(R.id.txt_purchasesession_sid);
		// Keys that are missing read as "", so an empty URL or database name goes into every
		// request unchanged.
		SharedPreferences settings = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		emp_id = settings.getString("name","");
		km = settings.getString("Km", "");
		vehical=settings.getString("Vehicle", "");
		vehicle_no=settings.getString("Vehicle", "");
		dbName=settings.getString("dbName","");
		prevKm=settings.getString("PreKm","");
		url=settings.getString("URL", "");
		batchFlag=settings.getString("Batch","");
		godownId=settings.getString("Godown","");
		godownName=settings.getString("GodownName","");
		word=settings.getString("word","");
		user.setText(emp_id);
		// A non-empty godown id replaces vehical, which is sent as "Vehical" and to the
		// division-out lookup, while vehicle_no keeps the stored vehicle for "Vehicle_No".
		if(!godownId.equals("")){
			vehical=godownId;
			fid.setText(godownId);
		}else{
			fid.setText(vehical);
		}
		
		// A batch flag of exactly "0" hides the batch input and skips the batch request; any other
		// value, empty included, loads batches. The item list loads in both cases.
		if(batchFlag.equals("0"))
		{
			tv_batchno.setVisibility(View.GONE);
			txt_batch.setVisibility(View.GONE);
			getItemsList();
		}
		else
		{
			getBatch();
			getItemsList();
		}
		// Division-in mode swaps the supplier box for the division-out spinner, and showData then
		// zeroes the agent-related inputs and fetches the open division-out entries.
		rb_divIn.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				// The else branch puts the check back, so clicking a mode radio never leaves both
				// modes unchecked.
				if(rb_divIn.isChecked())
				{
					flagShow=1;
					rb_purchase.setChecked(false);
					txt_divOutId.setVisibility(View.VISIBLE);
					sp_divOutId.setVisibility(View.VISIBLE);
					tv.setVisibility(View.GONE);
					txt_supplier.setVisibility(View.GONE);
					showData();
				}
				else
					rb_divIn.setChecked(true);
			}
		});
		
		// Going back to plain purchase restores the supplier and agent inputs; showData then
		// clears the computed fields and reloads the full item list.
		rb_purchase.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				if(rb_purchase.isChecked())
				{
					flagShow=0;
					rb_divIn.setChecked(false);
					txt_divOutId.setVisibility(View.GONE);
					sp_divOutId.setVisibility(View.GONE);
					tv.setVisibility(View.VISIBLE);
					txt_supplier.setVisibility(View.VISIBLE);
					showData();
				}
				else
					rb_purchase.setChecked(true);
			}
		});
		
		// Every write to the weight field fires this watcher, including the setText calls in
		// check() and getDivInDetails. checkWt runs first so that total_wt and the input enabling
		// are current before average size and amount are recomputed.
		edt_wt.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
				
			}
			@Override
			public void afterTextChanged(Editable s) 
			{
				checkWt();
				enterQty();
				calculateAmount();
			}
		});
		
		// check() may rewrite the weight field, which runs the weight watcher inside this call, so
		// enterQty and calculateAmount run twice per loaded or unloaded edit.
		edt_unloadedWt.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
				
			}
			@Override
			public void afterTextChanged(Editable s) 
			{
				check();
				enterQty();
				calculateAmount();
			}
		});
		
		edt_loadedWt.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
				
			}
			@Override
			public void afterTextChanged(Editable s) 
			{
				check();
				enterQty();
				calculateAmount();
			}
		});
		
		// A quantity edit changes only the average size; the amount depends on weight, rate,
		// discount and TCS, not on quantity.
		edt_qty.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
				
			}
			@Override
			public void afterTextChanged(Editable s) 
			{
				enterQty();
			}
		});
		
		// Rate, discount and TCS edits each recompute only the amount.
		edt_rate.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
				
			}
			@Override
			public void afterTextChanged(Editable s) 
			{
				calculateAmount();
			}
		});
		
		edt_disc.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
				
			}
			@Override
			public void afterTextChanged(Editable s) 
			{
				calculateAmount();
			}
		});
		
		edit_TCSAmount.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
				
			}
			@Override
			public void afterTextChanged(Editable s) 
			{
				calculateAmount();
			}
		});
		
		// The supplier box fetches the list when its text reaches exactly three characters; after
		// that the adapter, with threshold 1, filters as the user types. Clearing the box hides
		// the pending-amount labels and empties the remaining amount.
		tv.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
				if(tv.getText().toString().length()==0)
				{
					txt_pendingAmt.setVisibility(View.GONE);
					txt_remainingAmt.setVisibility(View.GONE);
					txt_remainingAmt.setText("");
				}
				else
				{
					txt_pendingAmt.setVisibility(View.VISIBLE);
					txt_remainingAmt.setVisibility(View.VISIBLE);
					// Deleting back below three characters and typing again fetches and rebuilds
					// the list again.
					if(tv.getText().toString().length()==3)
					{
						getTraderList();
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
				
			}
			@Override
			public void afterTextChanged(Editable s) 
			{		
			}
		});
		
		// The agent box follows the same three-character rule. The request built in getAgentList
		// carries only the key and database name, and the adapter matches the typed text against
		// the names locally.
		auto_agentNm.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
				if(auto_agentNm.getText().toString().length()==3)
				{
					String word=auto_agentNm.getText().toString();
					getAgentList(word);
				
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
				
			}
			@Override
			public void afterTextChanged(Editable s) 
			{
			
			}
		});
		// The transporter box fetches at two characters instead of three.
		autocomplete_TransportName.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{		
				if(autocomplete_TransportName.getText().toString().length()==2)
				{
					String word=autocomplete_TransportName.getText().toString();
					transportList(word);
				
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
			}
			@Override
			public void afterTextChanged(Editable s) 
			{
			}
		});

		try
		{
			String Key="GetVoucher";
			JSONObject jsonobj1=new JSONObject();
			jsonobj1.put("Purchase", Key);
			jsonobj1.put("dbName", dbName);
			jsonobj1.put("emp_id", emp_id);
			String url1=url+"Purchase";
			String VoucherResponse=HTTPPoster.doPost(url1, jsonobj1).get("GetVoucher").toString();
			if(!VoucherResponse.equalsIgnoreCase("false"))
			{
				String[] Vcount=VoucherResponse.split("#");
				String VoucherResponse1=Vcount[0];
				String Voucher_Count=Vcount[1];
				voucher_Count=Integer.parseInt(Voucher_Count);
				for(i=1;i<=voucher_Count;i++)
				{
						voucherLines = VoucherResponse1.split("\n");
						// Tokens are read in name/id pairs; a line with an odd number of tokens
						// makes nextElement throw, which ends up in the toast below.
						StringTokenizer stringtokenizer2 = new StringTokenizer(voucherLines[i], ">");
						while (stringtokenizer2.hasMoreElements())
						{
							VoucherName = stringtokenizer2.nextElement().toString();
							VoucherId = stringtokenizer2.nextElement().toString();
							VoucherIdlist.add(VoucherId);
							VoucherList1.add(VoucherName);
						}
				}
			
				// Zero vouchers shows the form at once with no dialog; one or more opens the
				// voucher picker.
				if(voucher_Count>=1)
				{
					VoucherFunction();	
				}
				else
				{
					layout_parent.setVisibility(View.VISIBLE);
				}
				// The dialog does not block, so voucherFlag is still 0 here. With one voucher the
				// form shows behind the dialog; with more, a toast asks for a choice and the form
				// waits for the dialog's OK.
				if (voucherFlag == 1 || voucher_Count == 1)
				{
					layout_parent.setVisibility(View.VISIBLE);
				}
				else if (voucher_Count>1) 
				{
				  Toast.makeText(getBaseContext(), "Please Select Voucher", Toast.LENGTH_LONG).show();
				}
		}
			else
			{
				// The "not allowed" alert leaves the form invisible, so nothing can be entered on
				// this screen.
				AlertDialog.Builder builder1 = new AlertDialog.Builder(this);	
				builder1.setMessage("You Are Not Allowed To Fill This Form");
				builder1.setCancelable(true);	
				builder1.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
				{
					public void onClick(final DialogInterface dialog, final int id) 
					{
						dialog.cancel();
					}
				});	
				AlertDialog alert11 = builder1.create();
				alert11.show();

			}
		}
		catch (Exception e) {
			// A network or parse failure before the visibility steps leaves the form hidden, and
			// only the exception message is shown.
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
		
		// The two shipping radios act as a pair by unchecking each other. shippingType starts as
		// "Ex-Factory" and changes only through these clicks.
		rb_ex_factory.setOnClickListener(new OnClickListener() 
		{	
			@Override
			public void onClick(View v) {
				if(rb_ex_factory.isChecked())
				{
					
					shippingType = "Ex-Factory";
					rb_delivered.setChecked(false);					
				}
				
			}
		});
		rb_delivered.setOnClickListener(new OnClickListener() 
		{	
			@Override
			public void onClick(View v) {
				if(rb_delivered.isChecked())
				{
					
					shippingType = "Delivered";
					rb_ex_factory.setChecked(false);					
				}
				
			}
		});
}
		
	/**
	 * Fetches all suppliers, rebuilds the supplier adapter and sets the pick handler that resolves
	 * the supplier id and pending amount.
	 */
	public void getTraderList()
	 {
		    try
		    {
		    	TraderIdlist.clear();
		    	Trader_List.clear();
		    	String Key="Supplier";
		    	JSONObject jsonobj1=new JSONObject();
				jsonobj1.put("Purchase", Key);
				jsonobj1.put("dbName", dbName);
				String url1=url+"Purchase";
				String TraderResponse=HTTPPoster.doPost(url1, jsonobj1).get("Supplier").toString();
				// A reply without '#' makes Tcount[1] throw; the catch below turns that into a
				// toast and leaves both lists empty.
				String[] Tcount=TraderResponse.split("#");
				String TraderResponse1=Tcount[0];
				String Trader_Count=Tcount[1];
				int Trd_Count=Integer.parseInt(Trader_Count);
				// The shared field i is the loop counter, and y keeps the last line index read.
				for(i=1;i<=Trd_Count;i++)
				{
			    			traderLines = TraderResponse1.split("\n");
			    			trader_nm=traderLines[i];
							y=i;
							StringTokenizer stringtokenizer2 = new StringTokenizer(traderLines[i], "$");
							while (stringtokenizer2.hasMoreElements())
							{
								TraderName = stringtokenizer2.nextElement().toString();
								TraderStockId = stringtokenizer2.nextElement().toString();
								TraderIdlist.add(TraderStockId);
								Trader_List.add(TraderName);
				            }
							// The adapter is rebuilt on every pass over a line; after the last
							// pass it holds every parsed supplier.
							ArrayAdapter<String> ada = new ArrayAdapter<String>(PurchaseActivity.this,android.R.layout.simple_list_item_1, Trader_List);
							tv.setAdapter(ada);
							tv.setOnItemClickListener(new OnItemClickListener() 
							{					
								@Override
								public void onItemClick(AdapterView<?> parent, View view,int position, long rowId) 
								{
									// The order is required: GetTraderIDList leaves the position
									// in Trader_Count, GetTraderID reads that position, and
									// getPendingAmt sends the resulting Trader_ID.
									Selected_Trader=(String) parent.getItemAtPosition(position);
									GetTraderIDList();
									GetTraderID();
									getPendingAmt();								
								}
							});
							// With threshold 1, suggestions show from the first typed character
							// once the list is loaded.
							tv.setThreshold(1);
			     }
		    }
		     catch (Exception e)
		     {
		    	 Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		    	 }	 
	 }
		/////////////////////////transpoter List////////////////////////////////////////////
			public void transportList(String word)
			{
			    // Fetches all transporters under the reply key "transpoterList"; a reply of
			    // "Empty" leaves both transporter lists cleared.
			    try
				{
					trasporterlist.clear();
					trasporterIdList.clear();
					
					String Key = "Transpoter";
					JSONObject jsonobj = new JSONObject();
					jsonobj.put("Purchase",Key);
					jsonobj.put("dbName",dbName);
					String url1=url+"Purchase";
					JSONObject json1 = HTTPPoster.doPost(url1, jsonobj);
					String Response = json1.get("transpoterList").toString();
					
					if (!Response.equals("Empty")) 
					{
						String[] Trcount = Response.split("#");
						String Response1 = Trcount[0];
						String Transp_Count = Trcount[1];
						int Tr_Count = Integer.parseInt(Transp_Count);
						for (int i = 1; i <= Tr_Count; i++) 
						{
							listLines = Response1.split("\n");
							agent_nm = listLines[i];
							String transporterName,transporterId;
							
							
							StringTokenizer stringtokenizer1 = new StringTokenizer(
									listLines[i], "$");

							while (stringtokenizer1.hasMoreElements()) 
							{
								transporterName = stringtokenizer1.nextElement().toString();
								
								transporterId = stringtokenizer1.nextElement().toString();
								
								trasporterlist.add(transporterName);
								trasporterIdList.add(transporterId);
							}
							ArrayAdapter<String> ada = new ArrayAdapter<String>(PurchaseActivity.this,
									android.R.layout.simple_list_item_1,
									trasporterlist);
							autocomplete_TransportName.setAdapter(ada);
							autocomplete_TransportName.setOnItemClickListener(new OnItemClickListener()
							{

							@Override
							public void onItemClick(AdapterView<?> parent,
										View view, int position, long rowId) {
									// The picked name is turned into an index and then an id;
									// selected_TranspotId keeps that id until insert finds the
									// name box empty.
									Selected_transporter = (String) parent
											.getItemAtPosition(position);
									getTransporterIDList();
									getTransporterID();
								
								}
							});
							autocomplete_TransportName.setThreshold(1);
						}
					}
				} catch (Exception e) 
				{
					Toast.makeText(getApplicationContext(), e.getMessage(),Toast.LENGTH_LONG).show();
				}
			}
			/**
			 * A linear search that leaves the first matching position in Agent_Count, the same
			 * field the agent lookup uses, so getTransporterID has to run straight after it.
			 */
			public void getTransporterIDList() 
			{
				Agent_Count = 0;
				// Example: list [P, Q, R] with Q picked leaves Agent_Count at 1. With no match it
				// ends at the list size, and the get in getTransporterID then throws.
				for (int i = 0; i < trasporterlist.size(); i++) {
					if (Selected_transporter.equals(trasporterlist.get(i)))
						break;
					Agent_Count = Agent_Count + 1;
				}
			}

			public void getTransporterID() 
			{
				selected_TranspotId = trasporterIdList.get(Agent_Count);
			}
			
			/**
			 * The transporter state is declared here, between its methods.
			 */
			String Selected_transporter = "";
			List<String> trasporterlist = new ArrayList<String>();
			List<String> trasporterIdList = new ArrayList<String>();
		/////////////////////////transpoter List end////////////////////////////////////////////
			
		public void getAgentList(String word)
		 {
			    // Fetches every agent; a reply of "Empty" leaves both agent lists cleared and the
			    // old adapter in place.
			    try
			    {
			    	Agentlist.clear();
			    	AgentIdList.clear();
			    	String Key="Agent";
			    	JSONObject jsonobj1=new JSONObject();
					jsonobj1.put("Purchase", Key);
					jsonobj1.put("dbName", dbName);
					String url1=url+"Purchase";
					String AgentResponse=HTTPPoster.doPost(url1, jsonobj1).get("Agent").toString();
					if(!AgentResponse.equals("Empty"))
					{
						String[] Acount=AgentResponse.split("#");
						String AgentResponse1=Acount[0];
						String Agnt_Count=Acount[1];
						int A_Count=Integer.parseInt(Agnt_Count);
						for(int i=1;i<=A_Count;i++)
						{
				    			listLines = AgentResponse1.split("\n");
				    			agent_nm=listLines[i];
								StringTokenizer stringtokenizer1 = new StringTokenizer(listLines[i], "$");
								while (stringtokenizer1.hasMoreElements())
								{
								AgentName = stringtokenizer1.nextElement().toString();
								AgentId = stringtokenizer1.nextElement().toString();
								AgentIdList.add(AgentId);
								Agentlist.add(AgentName);
								
								}
				                	// As with suppliers, the adapter is rebuilt per line and ends
				                	// up holding every parsed agent.
				                	ArrayAdapter<String> ada = new ArrayAdapter<String>(PurchaseActivity.this,android.R.layout.simple_list_item_1, Agentlist);
				                	auto_agentNm.setAdapter(ada);
				                	auto_agentNm.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent,
											View view, int position, long rowId)
										{
										// Only a pick from the dropdown sets Selected_Agent;
										// AgentNameValidation relies on this.
										Selected_Agent=(String) parent.getItemAtPosition(position);
										GetAgentIDList();
										GetAgentID();
										
										}
					       		 	    });
				                	auto_agentNm.setThreshold(1);
						}
					}
			    }
			     catch (Exception e)
			     {
			    	 Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			    	 }	 
			}
		
		
		public void getBatch()
		{
			try
			{
				BatchList.clear();
				String Key = "Batch";
				JSONObject jsonobj = new JSONObject();
				jsonobj.put("Purchase", Key);
				jsonobj.put("dbName", dbName);
				jsonobj.put("Empid", emp_id);
				String url1 = url + "Purchase";
				JSONObject json1 = HTTPPoster.doPost(url1, jsonobj);
				String Response = json1.get("Batch").toString();

				String res[] = Response.split("#:#");
				String Id_cnt = res[1];
				int Idcnt = Integer.parseInt(Id_cnt);
				String IdList = res[0];
				// A count of 0 shows "Batch Not Available" and leaves the batch adapter unset.
				if (Idcnt != 0) 
				{
					for (i = 1; i <= Idcnt; i++) 
					{
						String ids[] = IdList.split("\n");
						BatchList.add(ids[i]);
					}
					ArrayAdapter<String> ada = new ArrayAdapter<String>(
							this, android.R.layout.simple_list_item_1,
							BatchList);
					tv_batchno.setAdapter(ada);

					tv_batchno
							.setOnItemClickListener(new OnItemClickListener() 
							{
								@Override
								public void onItemClick(
										AdapterView<?> parent,
										View view, int position,
										long rowId) {

									// batch_no is set only by a dropdown pick; typing a batch
									// without picking it leaves batch_no "" or at the last pick,
									// and that value is what insert sends.
									batch_no = parent.getItemAtPosition(
											position).toString();

								}
							});
					tv_batchno.setThreshold(1);

				} else {
					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							this);
					builder1.setMessage("Batch Not Available");
					builder1.setCancelable(true);
					builder1.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										final DialogInterface dialog,
										final int id) {
									dialog.cancel();

								}

							});
					AlertDialog alert11 = builder1.create();
					alert11.show();

				}
			} catch (Exception e) 
			{
				Toast.makeText(getApplicationContext(),"In Exception : " + e.getMessage(),Toast.LENGTH_LONG).show();
			}
		}
		
		/**
		 * flagShow 1 hides and zeroes the purchase-only inputs, then fetches division-out entries;
		 * flagShow 0 shows them again, clears the computed fields and reloads items.
		 */
		public void showData()
		{
			if(flagShow==1)
			{
				auto_agentNm.setVisibility(View.GONE);
				edt_unloadedWt.setVisibility(View.GONE);
				edt_loadedWt.setVisibility(View.GONE);
				// INVISIBLE keeps the commission and discount space in the layout, while GONE
				// removes the agent and weight rows.
				edt_comm.setVisibility(View.INVISIBLE);
				edt_disc.setVisibility(View.INVISIBLE);
				
				txt_agent.setVisibility(View.GONE); 
				txt_loadedWt.setVisibility(View.GONE);
				txt_unloadedWt.setVisibility(View.GONE);
				txt_comm.setVisibility(View.INVISIBLE);
				txt_disc.setVisibility(View.INVISIBLE);
				
				auto_agentNm.setText("");
				// Writing "0" fires the loaded and unloaded watchers, so check() and the amount
				// helpers run during this switch too.
				edt_unloadedWt.setText("0");
				edt_loadedWt.setText("0");
				edt_comm.setText("0");
				edt_disc.setText("0");
			
				getDivOutId();
			}
			else if(flagShow==0)
			{
				auto_agentNm.setVisibility(View.VISIBLE);
				edt_unloadedWt.setVisibility(View.VISIBLE);
				edt_loadedWt.setVisibility(View.VISIBLE);
				edt_comm.setVisibility(View.VISIBLE);
				edt_disc.setVisibility(View.VISIBLE);
				
				txt_agent.setVisibility(View.VISIBLE); 
				txt_loadedWt.setVisibility(View.VISIBLE);
				txt_unloadedWt.setVisibility(View.VISIBLE);
				txt_comm.setVisibility(View.VISIBLE);
				txt_disc.setVisibility(View.VISIBLE);
				
				// Clearing the weight fires checkWt, which disables quantity, rate and discount
				// until a new weight is entered.
				edt_wt.setText("");
				edt_amt.setText("");
				edt_qty.setText("");
				edt_rate.setText("");
				edt_avgSize.setText("");
				getItemsList();
			}
		}
		
		/**
		 * flagShow is 1 for division-in and 0 for plain purchase; save() branches on it.
		 */
		TextView txt_divOutId;
		Spinner sp_divOutId;
		int flagShow=0;
		RadioButton rb_divIn,rb_purchase;
		
		/**
		 * Fetches the division-out entries for this employee and vehicle (or godown) and fills the
		 * reference spinner; a selection loads that entry's details.
		 */
		public void getDivOutId()
		{
			try
			{
				String referenceId;
				List<String> ReferenceIdList = new ArrayList<String>();
				List<String> CsIdList = new ArrayList<String>();
				List<String> FromModuleList = new ArrayList<String>();
				List<String> SaleflagList = new ArrayList<String>();
				List<String> fromBranchList = new ArrayList<String>();
				
				String csId;
				String	from_module="",saleFlag,fromBranch;
				String Key = "GetModuleOutID";
				JSONObject jsonobj = new JSONObject();
				jsonobj.put("Purchase", Key);
				jsonobj.put("dbName", dbName);
				jsonobj.put("Empid", emp_id);
				jsonobj.put("Vehicle_no", vehical);
				String url1 = url + "Purchase";
				JSONObject json1 = HTTPPoster.doPost(url1, jsonobj);
				String Response = json1.get("ModuleOutId").toString();

				String res[] = Response.split("#:#");
				String Id_cnt = res[1];
				int Idcnt = Integer.parseInt(Id_cnt);
				String IdList = res[0];
				
				if (Idcnt != 0) 
				{
					for (i = 1; i <= Idcnt; i++) 
					{
						String ids[] = IdList.split("\n");
						String splitids[] = ids[i].split(">");
						
						referenceId = splitids[1];
						csId = splitids[0];
						from_module = splitids[2];
						saleFlag = splitids[3];
						fromBranch = splitids[4];
						
						ReferenceIdList.add(referenceId);
						FromModuleList.add(from_module);
						SaleflagList.add(saleFlag);
						fromBranchList.add(fromBranch);
						CsIdList.add(csId);
					}
					// from_id takes the module of the last line parsed, not of the selected one,
					// and getDivInDetails sends it as "from_id".
					from_id=from_module;
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
							android.R.layout.simple_spinner_item, ReferenceIdList);
					dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp_divOutId.setAdapter(dataAdapter);
	
					// A Spinner reports its first selection after the adapter is set, so the
					// details of the first entry load without a tap.
					sp_divOutId.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
						{
							// The spinner shows referenceId, but the csId at the same position is
							// the id sent as "Id" by both getDivInDetails and insert.
							selectedDivId=CsIdList.get(pos);
							SelectedFrom_module=FromModuleList.get(pos);
							SelectedSaleFlag=SaleflagList.get(pos);
							SelectedFrom_Branch=fromBranchList.get(pos);
							getDivInDetails();
						}
	
						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
	
						}
					});
				} else {
					Toast.makeText(getApplicationContext(),
							"Division Out Id Not Present", Toast.LENGTH_LONG).show();
	
				}
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),
						"In Exception : " + e.getMessage(), Toast.LENGTH_LONG)
						.show();
			}
		}
		
		/**
		 * Loads the weight, quantity, rate, item and amount of the selected division-out entry
		 * into the form and narrows the item spinner to that one item.
		 */
		public void getDivInDetails()
		{
			ItemName_List.clear();
			Item_Id.clear();
			String key = "GetModuleOutDetails";
			try {
				JSONObject jsonobj = new JSONObject();
				jsonobj.put("Purchase", key);
				jsonobj.put("dbName", dbName);
				jsonobj.put("Id", selectedDivId);
				jsonobj.put("from_id", from_id);
				jsonobj.put("SelectedFrom_module", SelectedFrom_module);
				String url1 = url + "Purchase";
				JSONObject json1 = HTTPPoster.doPost(url1, jsonobj);
				String Response = json1.get("ModuleOutDetails").toString();
				
				// Six '#:#' fields are expected; fewer throws and the form keeps its earlier
				// values.
				String res[] = Response.split("#:#");
				i_desdb = res[0];
				weightdb = res[1];
				birdqtydb = res[2];
				ratedb = res[3];
				i_codedb = res[4];
				amtdb = res[5];
				
				// Each setText fires its watcher. The rate watcher runs after amtdb is written, so
				// when the rate is non-empty the shown amount ends as weight × rate plus any TCS,
				// because showData set the discount to "0".
				edt_wt.setText(weightdb);
				edt_amt.setText(amtdb);
				edt_qty.setText(birdqtydb);
				edt_rate.setText(ratedb);
				
				
				// The item spinner holds only this entry's item, so its initial selection sets
				// Item_ID to i_codedb through ItemId.
				ItemName_List.add(i_desdb);
				Item_Id.add(i_codedb);
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, ItemName_List);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_item.setAdapter(dataAdapter);
				sp_item.setOnItemSelectedListener(new OnItemSelectedListener() 
				{
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) 
					{
						ItemNm = parent.getItemAtPosition(pos).toString();
						cnt1 = pos;
						ItemId();
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "In Exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
		
		/**
		 * Shows the server's pending amount for the selected supplier as raw reply text; an error
		 * leaves the previous text in place.
		 */
		public void getPendingAmt()
		{
			try 
			{
				String Key="PendingAmt";
				JSONObject jsonobj = new JSONObject();
				jsonobj.put("Purchase", Key);
				jsonobj.put("dbName", dbName);
				jsonobj.put("Empid", emp_id);
				jsonobj.put("Trader_ID", Trader_ID);
				String url1 = url + "Purchase";
				JSONObject json1=HTTPPoster.doPost(url1, jsonobj);
				String Response = json1.get("pendingAmount").toString();
			
				txt_remainingAmt.setText(Response);				
				txt_pendingAmt.setVisibility(View.VISIBLE);
				txt_remainingAmt.setVisibility(View.VISIBLE);
			} 
			catch (Exception e) 
			{
				Toast.makeText(getApplicationContext(),"In Exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
		
		   /**
		    * First match wins, so with duplicate names the id of the earliest entry is used.
		    */
		   public void GetAgentIDList() {
		    	Agent_Count=0;
		        for(int i=0;i<Agentlist.size();i++)
		           {
		        	if(Selected_Agent.equals(Agentlist.get(i)))
		        	{
		        		break;
		        	}
		        	Agent_Count=Agent_Count+1;
		           }
		        }
		   public void GetAgentID() {
		        Agent_ID=AgentIdList.get(Agent_Count);
		        }
		   
		   
		   
		/**
		 * Sets commiFlag from the agent box and commission field: 1 when no agent is typed but
		 * commission > 0, 2 when an agent is typed but commission is 0 or empty, else 0. Example:
		 * no agent and "2.5" gives 1; agent typed and "0" gives 2.
		 */
		public void agentCommission()
		{
			String a_commi = edt_comm.getText().toString();
			String enter_agent = "" + auto_agentNm.getEditableText();

			commi_float = 0;

			// "" and "." count as 0; any other text that is not a number makes parseFloat throw.
			if (!a_commi.equals("") && !a_commi.equals("."))
			{
				commi_float = Float.parseFloat(a_commi);
			}

			if (enter_agent.length() == 0 && commi_float>0) 
			{
				commiFlag = 1;
			}
			else if (enter_agent.length() > 0 && (commi_float == 0 || a_commi.equals(""))) 
			{
				commiFlag = 2;
			}
			else
				commiFlag = 0;
		}
		
		/**
		 * A positive weight enables quantity, rate and discount, and an empty or "." weight
		 * disables them. A weight of 0 or below updates total_wt but leaves the enabled state as
		 * it was.
		 */
		public void checkWt()
		{	
			String wtstr=edt_wt.getText().toString();
			if(!wtstr.equals("") && !wtstr.equals("."))
			{
				total_wt= Float.parseFloat(wtstr);
				if(total_wt>0)
					  {
					edt_qty.setEnabled(true);
					edt_rate.setEnabled(true);
					edt_disc.setEnabled(true);
			    	  }
			}
			else
			{
				edt_qty.setEnabled(false);
				edt_rate.setEnabled(false);
				edt_disc.setEnabled(false);
			}
		}
		
		/**
		 * Derives the weight from loaded minus unloaded when both are positive and locks the
		 * weight field; otherwise the weight stays editable. An empty field keeps load or unload
		 * from the last parse.
		 */
		public void check()
		{
			String unloadstr=edt_unloadedWt.getText().toString();
			if(!unloadstr.equals("") && !unloadstr.equals("."))
			{
				unload=Float.parseFloat(unloadstr);
			}
			
			String loadstr=edt_loadedWt.getText().toString();
			if(!loadstr.equals("") && !loadstr.equals("."))
			{
				load=Float.parseFloat(loadstr);
			}
			if(unload>0 && load>0)
			{
				edt_wt.setEnabled(false);
				// Example: loaded 1200 and unloaded 400 write "800.0" into the weight field, and
				// that write fires the weight watcher.
				total_wt=load-unload;
				edt_wt.setText(total_wt+"");
			 }
			 else
			 {
				edt_wt.setEnabled(true);
			 }
			
			// Re-enables the dependent inputs whenever any weight text is present, including one
			// derived above.
			String wtstr=edt_wt.getText().toString();
			if(!wtstr.equals("") && !wtstr.equals("."))
			{
				        edt_qty.setEnabled(true);
					    edt_rate.setEnabled(true);
					    edt_disc.setEnabled(true);
			}
		}

		/**
		 * The local total_wt shadows the field, so only qty and avg_size change here.
		 */
		public void enterQty()
		{
			  float total_wt;
			  String qtystr=edt_qty.getText().toString();
			  String wtstr=edt_wt.getText().toString();
			  if(!qtystr.equals("") && !wtstr.equals("") && !qtystr.equals(".") && !wtstr.equals("."))
				{
					total_wt= Float.parseFloat(wtstr);
					qty=Float.parseFloat(qtystr);
				    // Example: weight 500 and quantity 250 give 2.0. A quantity of 0 gives
				    // Infinity in float division and no exception.
				    avg_size=total_wt/qty;
				    edt_avgSize.setText(avg_size+"");
				}
			}
		
		/**
		 * Amount = weight × rate, less discount percent, plus TCS. Example: weight 100, rate 80
		 * and discount 5 give 8000 − 400 = 7600, and a TCS of 50 makes 7650. Nothing is written
		 * unless rate and weight are present.
		 */
		public void calculateAmount()
		{
			  float wt;
			  String ratestr=edt_rate.getText().toString();
			  String wtstr=edt_wt.getText().toString();
			  String tcsAmount= edit_TCSAmount.getText().toString();
			  
			  String discstr=edt_disc.getText().toString();
			  // When the discount field is empty or ".", discount keeps its last parsed value; an
			  // empty field still takes the plain branch through the discstr check.
			  if(!discstr.equals("") && !discstr.equals(".")){
				  discount= Float.parseFloat(discstr);
			  }
			  // No discount, an empty field or a zero such as "0" or "0.0" uses the plain product.
			  if(!ratestr.equals("") && (discount<0 || discstr.equals("") || discount==0))
			  {
				if(!wtstr.equals("") && !ratestr.equals(".") && !wtstr.equals(".") && !discstr.equals("."))
				{
					wt= Float.parseFloat(wtstr);
					rate=Float.parseFloat(ratestr);
					amount=wt*rate;
					if(!tcsAmount.equals("") && !tcsAmount.equals(".")){
						amount = (wt*rate)+Float.parseFloat(tcsAmount);
					}
					edt_amt.setText(amount+"");
				}
			  }
			  else if(!ratestr.equals("") && discount>0 && !wtstr.equals("") && !ratestr.equals(".") && !wtstr.equals(".") && !discstr.equals("."))
				{
					wt= Float.parseFloat(wtstr);
					rate=Float.parseFloat(ratestr);
					// The discount is a percentage of weight × rate, not a flat sum.
					float dis_amt=(wt*rate*discount)/100;
				    amount=(rate*wt)-dis_amt;
				    if(!tcsAmount.equals("") && !tcsAmount.equals(".")){
						amount =((wt*rate)-dis_amt)+Float.parseFloat(tcsAmount);
					}
				    edt_amt.setText(amount+"");
			}
				
		}
		
		/**
		 * Sets traderFlag to 1 unless the box text equals a supplier picked from the dropdown. A
		 * typed name that matches a list entry but was never picked is still rejected.
		 */
		public void TraderNameValidation()
	    {
	    	String enter_trader=""+tv.getEditableText();
	    	if(!enter_trader.equals(Selected_Trader))
	    	{
	    		     Selected_Trader="";	
	               
	             }
	         if(Trader_List.contains(Selected_Trader))
	         {
	        	    traderFlag=0;	      
	         }
	        	// Selected_Trader is reset above to the "" literal, which is the same interned
	        	// object this identity comparison checks against.
	        	if(Selected_Trader== "")
	        	{
	        		traderFlag = 1;
	        	} 
	    }
			/**
			 * Leaves the first matching position in Trader_Count, or the list size with no match,
			 * in which case GetTraderID throws.
			 */
			public void GetTraderIDList() {
		    	Trader_Count=0;
		        for(int i=0;i<Trader_List.size();i++)
		           {
		        	if(Selected_Trader.equals(Trader_List.get(i)))
		        	{
		        		break;
		        	}
		        	  Trader_Count=Trader_Count+1;
		           }
		        }
		   public void GetTraderID() {
		        Trader_ID=TraderIdlist.get(Trader_Count);
		        }
	
		//  AgentName Id ///

	         public void AgentId()
			 {
				int j = 0;
			    int len = Agentlist.size(); 
			 	             
			    for (j = 0; j < len; j++) 
			    {
			                         
			        if (j == cnt1) 
			        {
			        	Agent_ID = Agentlist.get(j);
			                  
			            break;
			        }
			    }
			                 
			}
	     
	//Item List///
	         String ItemNm;
	         
		    /**
		     * Fetches all items and fills the item spinner; its initial selection sets Item_ID to
		     * the first item.
		     */
		    public void getItemsList()
		    {
		    	 	ItemName_List.clear();
				 	Item_Id.clear();
					String Key="Birds";
					JSONObject Obj=new JSONObject();
				    try {
						Obj.put("Purchase", Key);
						Obj.put("dbName", dbName);
						String url1=url+"Purchase";
						ShedResponse=HTTPPoster.doPost(url1, Obj).get("Birds").toString();
						// The piece of the reply after the first "\nn" separator is parsed as the
						// item count; a reply without it throws and the catch shows a toast.
						String Shed_Count=ShedResponse.split("\nn")[1];
						int S_Count=Integer.parseInt(Shed_Count);
						for(int i=1;i<=S_Count;i++)
						{
								String[] shedLines = ShedResponse.split("\n");
								item_nm=shedLines[i];
								
								StringTokenizer stringtokenizer1 = new StringTokenizer(shedLines[i], "$");
								while (stringtokenizer1.hasMoreElements())
								{
							    ItemName = stringtokenizer1.nextElement().toString();
								ItemId = stringtokenizer1.nextElement().toString();
								ItemName_List.add(ItemName);
								Item_Id.add(ItemId);
				                }
						    	 ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
										android.R.layout.simple_spinner_item, ItemName_List);
									dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									sp_item.setAdapter(dataAdapter);
						// Selecting an item stores its position in cnt1, and ItemId then resolves
						// Item_ID from the parallel id list.
						sp_item.setOnItemSelectedListener(new OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent, View view,
									int pos, long id) {
								ItemNm = parent.getItemAtPosition(pos).toString();
								cnt1 = pos;
								ItemId();
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});
					}
				} 
				     catch (Exception e)
				     {
				    	 Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
				    	 }	 
				      
			}
		
	                //Item Id ///
	         
		         public void ItemId()
				 {
					// Same as Item_Id.get(cnt1) when cnt1 is in range; out of range, Item_ID keeps
					// its last value.
					int j = 0;
				    int len = Item_Id.size(); 
				 	             
				    for (j = 0; j < len; j++) 
				    {
				                         
				        if (j == cnt1) 
				        {
				        	Item_ID = Item_Id.get(j);
				                  
				            break;
				        }
				    }
				                 
				}
		         
	    @Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {

	    	
        }
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
				
			}      
		
		/**
		 * Save checks the raw fields in stages, stopping at the first failed check, and only then
		 * hands over to save(); Reset clears the inputs.
		 */
		@Override
		public void onClick(View v) {

			switch(v.getId()){
			case R.id.btn_purchase_save:

				String wt = edt_wt.getText().toString();
			    String unloadstr=edt_unloadedWt.getText().toString();
				String loadstr=edt_loadedWt.getText().toString();
				// This local qty hides the field; insert sends the field qty set earlier by
				// enterQty.
				float qty=0.0f,avgWt;
				String quanti = edt_qty.getText().toString();
				if(!quanti.equals("") && !quanti.equals("."))
				{
				qty = Float.parseFloat(quanti);
				}
				String amount = edt_amt.getText().toString();
				String rateStr = edt_rate.getText().toString();

				// A lone "." is rejected first, before any parseFloat below could throw on it.
				if ((unloadstr.equals(".") )||(loadstr.equals("."))||(wt.equals(".")) || (quanti.equals(".")) || (rateStr.equals(".")))
				{
					Toast.makeText(getApplicationContext(),"Please Fill All Data",Toast.LENGTH_LONG).show();

				} else 
				{

					// A negative quantity is caught here; zero passes this check and is rejected
					// by the next one.
					if (wt.length() == 0 || quanti.length() == 0|| rateStr.length() == 0||  qty<0 || amount.length() == 0) 
					{

						Toast.makeText(getApplicationContext(),"Please Fill All Data", Toast.LENGTH_LONG).show();

					} else {

						float rate_float = Float.parseFloat(rateStr);
						float wt_float = Float.parseFloat(wt);
						float amt_float1=Float.parseFloat(amount);
						
						 // avgWt must stay within 0.3 to 5. Example: 500 / 250 = 2.0 passes, 500 /
						 // 50 = 10 is rejected, and 100 / 500 = 0.2 is rejected.
						 avgWt=wt_float/qty;
						if(qty<=0 || rate_float<=0 || wt_float<=0 || amt_float1<=0)
						{
							Toast.makeText(getApplicationContext(),"Please Check Values", Toast.LENGTH_LONG).show();	
						}
						else if(avgWt>5 || avgWt<0.3)
						{
							Toast.makeText(getApplicationContext(),"Please Check Weight and Qty.", Toast.LENGTH_LONG).show();
					    }
		else 
						{	
							
							    // An empty loaded or unloaded field keeps the value from the last
							    // parse instead of resetting to 0.
							    if(!unloadstr.equals(""))
							    {
							    	unload=Float.parseFloat(unloadstr);
							    }
							    if(!loadstr.equals(""))
							    {
							    	load=Float.parseFloat(loadstr);
							    }
							    
							    float wt1 = Float.parseFloat(wt);
							     
							     // A typed weight with both loaded and unloaded at zero goes
							     // straight to save().
							     if((wt1>0) && (load==0) && (unload==0))
									{
							    	 save();    
									}
							      else if((unload>0 && load>0) || (unload==0 && load>0) || (unload>0 && load==0))
							      {	    	  
							    	// Once either side is positive, both must be positive with
							    	// loaded above unloaded. Example: 1200/400 passes, 400/1200 is
							    	// rejected, and 1200/0 is rejected.
							    	if(load<=unload || wt1<=0 || (unload==0 && load>0) || (unload>0 && load==0))
							    	{
							    		
							    	   Toast.makeText(getApplicationContext(),"Please Check Weight", Toast.LENGTH_LONG).show();  
									 }
							    else
							    {
							    	
							     save();
							    }
							    	}
							    
                           
				}
		       }

			}
				break;
			case R.id.btn_purchase_reset :
				reset();
				break;
			default :
			    break;
			
			}
			
			
		}
		/**
		 * Writing "0" into loaded, unloaded, commission and discount fires their watchers, so
		 * weight, average size and amount are recomputed as the form clears.
		 */
		public void reset()
		{
			edt_wt.setText("");
			edt_amt.setText("");
			edt_avgSize.setText("");
			edt_loadedWt.setText("0");
			edt_unloadedWt.setText("0");
			edt_comm.setText("0");
            edt_disc.setText("0");
            edt_qty.setText("");
            edt_rate.setText("");
            edit_FreightCharges.setText("");
            edit_TCSAmount.setText("");
            autocomplete_TransportName.setText("");
            rb_delivered.setChecked(false);
            
		}
		/**
		 * Same rule as TraderNameValidation, for agents; save() clears agentFlag when no agent is
		 * typed.
		 */
		public void AgentNameValidation()
		{
			// Selected_Agent is set only by a dropdown pick, so typing a name exactly as it
			// appears in the list without picking it still sets agentFlag to 1.
			String enter_agent="" + auto_agentNm.getEditableText();
			if(!enter_agent.equals(Selected_Agent))
			{
				Selected_Agent="";
			}
		        if(Agentlist.contains(Selected_Agent))
			        {
		        		agentFlag=0;
			}
			   	if(Selected_Agent== "")
			        {
		    		agentFlag = 1;

			}
			}
		
		/**
		 * shippingType starts as "Ex-Factory"; selected_TranspotId stays "" until a transporter is
		 * picked.
		 */
		String selected_TranspotId = "", shippingType = "Ex-Factory";
		/**
		 * Applies the mode checks that onClick does not cover, then calls insert; in division-in
		 * mode it first asks the user to confirm.
		 */
		public void save() 
		{
			// In purchase mode, supplier, agent and commission are checked in that order, and only
			// commiFlag 0 reaches insert.
			if (flagShow == 0) 
			{
				TraderNameValidation();
				if (traderFlag == 1)
				{	
					Toast.makeText(getApplicationContext(),"Please Enter Register Supplier Name",Toast.LENGTH_LONG).show();
				} else {
					// With no agent typed, agentFlag becomes 0 without any list check;
					// agentCommission then rejects a positive commission.
					String enter_agent = "" + auto_agentNm.getEditableText();
					if (enter_agent.length() > 0)
					{
						AgentNameValidation();
					}
					else
						agentFlag = 0;

					if (agentFlag == 1) {
						Toast.makeText(getApplicationContext(),"Please Enter Register Agent Name", Toast.LENGTH_LONG)
								.show();
					} else {
						agentCommission();
						if (commiFlag == 1) {
							Toast.makeText(getApplicationContext(),
									"Please Check Commission and Enter Agent Name",
									Toast.LENGTH_LONG).show();
						} else if (commiFlag == 2) {
							Toast.makeText(
									getApplicationContext(),
									"Please Enter Commission acc. to Selected Agent",
									Toast.LENGTH_LONG).show();
						} else if (commiFlag == 0) {
							insert();
						}
					}
				}
			} else if (flagShow == 1) 
			{
				float wt1=0,qty1=0,weightdb1=0,birdqtydb1=0;
				String enterWt=edt_wt.getText().toString();
				if(!enterWt.equals(""))
				{
					wt1=Float.parseFloat(enterWt);
				}
				String enterQty=edt_qty.getText().toString();
				if(!enterQty.equals(""))
				{
					qty1=Float.parseFloat(enterQty);
				}
				// weightdb and birdqtydb are set only by getDivInDetails; without a chosen
				// out-entry they stay empty and count as 0.
				if(!weightdb.equals(""))
				{
					weightdb1=Float.parseFloat(weightdb);
				}
				if(!birdqtydb.equals(""))
				{
					birdqtydb1=Float.parseFloat(birdqtydb);
				}
				// Both weight and quantity must be non-zero before they are compared with the
				// division-out entry.
				if(wt1!=0 && qty1!=0 )
				{					
					// Example: an entry of weight 800 and quantity 400 rejects 850 or 450 and
					// allows 800 with 400 or less.
					if(wt1>weightdb1 || qty1>birdqtydb1)
					{
						Toast.makeText(getApplicationContext(), "Weight less than "+weightdb1+" and Qty less than"+birdqtydb1, Toast.LENGTH_LONG).show();
					}
					else
					{
						// insert runs only on Yes; No closes the dialog and sends nothing.
						AlertDialog.Builder altDialog = new AlertDialog.Builder(PurchaseActivity.this);  
						
						altDialog.setTitle("Are You Sure !!");
						altDialog.setMessage("Birds Qty. " + enterQty + " \n Birds Weight  " + enterWt)

						.setCancelable(false)
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
							{
								insert();
								dialog.cancel();
			
							}
						})
						.setNegativeButton("No", new DialogInterface.OnClickListener() 
						{
			
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.cancel();
							}
						});
						altDialog.show();
			
						
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Please check Weight and Qty.", Toast.LENGTH_LONG).show();
				}
				
			}
		}
		/**
		 * Shows a dialog with a voucher spinner; every selection resolves voucher_id, and OK
		 * reveals the form and sets voucherFlag.
		 */
		public void VoucherFunction() {

			final Dialog dialog2 = new Dialog(context);
			dialog2.setContentView(R.layout.voucher_id_window1);
			dialog2.setTitle("Select Voucher");
			sp_voucherIdForm_voucher = (Spinner) dialog2
					.findViewById(R.id.sp_voucherIdForm_voucher);
			ok = (Button) dialog2.findViewById(R.id.btn_voucherIdForm_ok);

			// The loop sets the same adapter and listener voucher_Count times; the result is the
			// same as setting them once.
			for (int i = 1; i <= voucher_Count; i++) {

				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, VoucherList1);
				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_voucherIdForm_voucher.setAdapter(dataAdapter);

				sp_voucherIdForm_voucher
						.setOnItemSelectedListener(new OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent, View view,
									int pos, long id) {
								Selected_Voucher = parent.getItemAtPosition(pos).toString();
								vcnt = pos;
								getVoucherId();
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});
			}

			// The spinner's initial selection has already set voucher_id to the first voucher, so
			// pressing OK without choosing sends that one.
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					layout_parent.setVisibility(View.VISIBLE);
					voucherFlag = 1;

					dialog2.cancel();
				}
			});

			dialog2.show();

	}
		
	/**
	 * Builds the purchase payload from the ids, text fields and computed floats and posts it; the
	 * "value2" reply decides between the failure and success dialogs.
	 */
	public void insert()
		{
			 fid1=fid.getText().toString();
			 
			    JSONObject jsonobj = new JSONObject();
				try
				{	
					 String Key ="InsertPurchase";
						String enter_agent="" + auto_agentNm.getEditableText();
						String tcs = edit_TCSAmount.getText().toString();
						String freightCharge = edit_FreightCharges.getText().toString();
						String transporter = autocomplete_TransportName.getText().toString();
						String commission = edt_comm.getText().toString();
						jsonobj.put("Trader", Trader_ID);
			
					// With no agent typed, Agent_ID becomes the literal "NULL" and commission "0",
					// replacing any earlier pick.
					if(enter_agent.length()==0)
					{
						Agent_ID="NULL";
						jsonobj.put("Agent",Agent_ID);
						commission = "0";
					}
					else
					{
						jsonobj.put("Agent",Agent_ID);
					}
					// An empty transporter box sends an empty id even if a transporter was picked
					// earlier.
					if(transporter.equals("")){
						selected_TranspotId = "";
					}
					
					jsonobj.put("Purchase",Key);
					jsonobj.put("super_id", emp_id);
					jsonobj.put("Km",km);
					jsonobj.put("Vehicle_No",vehicle_no);
					jsonobj.put("Vehical", vehical);
					jsonobj.put("dbName",dbName);
					jsonobj.put("PreKm",prevKm);
					// These numeric values come from the shared floats last set by the watcher
					// helpers, not from the text fields.
					jsonobj.put("TotalQty", qty);
					jsonobj.put("TotalWt",total_wt);
					jsonobj.put("discAmt",discount);
					jsonobj.put("Comm",commission);
					jsonobj.put("netRs",amount);
					jsonobj.put("itemId",Item_ID);
					jsonobj.put("loaded",load);
					jsonobj.put("unloaded",unload);
					jsonobj.put("avgSize",avg_size);
					jsonobj.put("Rate",rate);
					jsonobj.put("Id",selectedDivId);
					jsonobj.put("Batch",batch_no);
					jsonobj.put("VoucherID",voucher_id);
					jsonobj.put("from_module", SelectedFrom_module);
					jsonobj.put("saleflag", SelectedSaleFlag);
					jsonobj.put("from_branch", SelectedFrom_Branch);
					jsonobj.put("shippingType", shippingType);
					jsonobj.put("transportId", selected_TranspotId);
					jsonobj.put("TCS", tcs);
					jsonobj.put("freightCharges", freightCharge);
					String url1=url + "Purchase";
					JSONObject json=HTTPPoster.doPost(url1, jsonobj);
					String bookRespose = json.get("value2").toString();	
					// Only the exact reply "FAIL" counts as a failure; any other value is reported
					// as success.
					if(bookRespose.equals("FAIL")){
						final AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
						builder1.setMessage("Data Submit Fail.");
						builder1.setCancelable(true);

						builder1.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

					public void onClick(final DialogInterface dialog,
							final int id) {
						dialog.cancel();
					}
					});
					final AlertDialog alert11 = builder1.create();
					alert11.show();
					// After a failure, Save stays usable so the same form can be sent again.
					save.setEnabled(true);
					
				} else if(bookRespose!=null){
					final AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
					builder1.setMessage("Data Submit Successfully.");
					builder1.setCancelable(true);

					builder1.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								public void onClick(final DialogInterface dialog,
														final int id) {
									dialog.cancel();
									// Confirming the success dialog opens the supervisor grid
									// screen.
									Intent myintent = new Intent();

									myintent.setClass(getBaseContext(),
											SupervisorGridActivity.class);
									startActivity(myintent);

								}

							});
					final AlertDialog alert11 = builder1.create();
					alert11.show();
				}

			}
			catch (Exception e) {
				Toast.makeText(getApplicationContext(), e.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		  
		}
	
		/**
		 * Same as VoucherIdlist.get(vcnt) when in range; out of range, voucher_id keeps its last
		 * value.
		 */
		public void getVoucherId() {

			int j = 0;
			int len = VoucherIdlist.size();

			for (j = 0; j < len; j++) {

				if (j == vcnt) {

					voucher_id = VoucherIdlist.get(j);
					break;
				}
			}
		  }
		
		/**
		 * super.onBackPressed is not called. Back opens the supervisor grid, and
		 * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing grid instance in the
		 * task.
		 */
		@Override
		public void onBackPressed() 
		{
			Intent myintent = new Intent(PurchaseActivity.this,SupervisorGridActivity.class);
			myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PurchaseActivity.this.startActivity(myintent);
		}
		
		
		/**
		 * These are filled from preferences in onCreate; a non-empty godownId replaces the vehicle
		 * value and is shown in the session label.
		 */
		String godownName,godownId,word;
}
