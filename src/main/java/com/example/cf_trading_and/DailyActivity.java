/*
 * Records one day's entry for a batch (bird quantity, total weight, reason, and the feed and
 * medicine used) and posts it to the server's DailyActivity endpoint. On start it loads the
 * batches for the employee's vehicle or godown. Choosing a batch asks the server whether an entry
 * is allowed and, if so, loads the item, feed and medicine lists. Feed and medicine are entered in
 * rows added one at a time: adding a row freezes the one above and appends its stock id and
 * quantity to colon-separated strings, and save() appends the last row. Every request sends the
 * database name, an operation key and the employee id under keys 1, 2 and 3. Validation methods
 * write int flags into fields that the button handlers then read, so each check must run before
 * its flag is read.
 */
package com.example.cf_trading_and;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class DailyActivity extends Activity {
	/**
	 * addFeed and addMedicine are four-slot arrays, but only index 1 is ever created and placed,
	 * in the first row, where it serves as the single add button for its section.
	 */
	Button save , addFeed[] , addMedicine[]; 
	/**
	 * sp_feed1, sp_med1 and their quantity arrays are sized to the entry count plus one when their
	 * list loads; index 0 belongs to the header row, so data rows use indexes 1 up to the count.
	 */
	Spinner sp_item ,sp_batchno , sp_feed1[] , sp_med1[];
	EditText edt_qty, edt_wt , edt_reason , edt_size, edt_feedqty[] , edt_medqty[];
	/**
	 * Item_ID is the selected item's id, sent as Item_ID; Item_Name, Item_Id, ItemStockId,
	 * ItemStockquantity and ItemStockWeight only carry one parsed response group into the item
	 * lists.
	 */
	String emp_id, km , vehical, ItemId ,ItemName , ItemNm,
			dbName, url , Item_ID, ItemStockId, ItemStockquantity ,ItemStockWeight,Item_Name , Item_Id; 
	/**
	 * Name, StockId, quantity, MedName and Medquantity carry one parsed feed or medicine group
	 * into its lists; MedStockId is later overwritten by getMedStockId, and batch_no is the
	 * selected batch, sent with each request after the batch list.
	 */
	String Name , StockId , quantity ,feed, batch_no , MedName , MedStockId , Medquantity ,medicine ,item_nm;
	/**
	 * Its state is sent as LastDC, YES when checked and NO otherwise.
	 */
	CheckBox cb_lastDC; 
	
	/**
	 * The ...Flag fields other than moreFlag and moreMedFlag are validation results. 1 means
	 * failed, 0 means passed. They are read by the save and add-row handlers after the check
	 * methods run.
	 */
	int count =0 , fcoun=0, mcoun=0, ItemCnt1 = 0, Wtflag = 0 , flagQty = 0,moreFlag=0  ,moreMedFlag=0;
	/**
	 * k and kk are the index the next feed or medicine row will take. l and ll are the index of
	 * the last row, which the next add commits to the server strings.
	 */
	int k = 2 ,l = 1,cnt1 = 0 , list_cnt11=0  , decimal_place_Int = 0 , conversion_factor_Int = 0, 
	ConversionFlag = 0 , decimalPlaceFlag = 0 , negativeFlag = 0 , negativeMedFlag = 0; 
	
	/**
	 * Set only by MedNegativeStock, when the last medicine row asks for more than the stock of the
	 * chosen medicine; getMedicine resets it to 0.
	 */
	int MedNegativeFlag = 0;
	/**
	 * medCnt1 is the position last chosen in any medicine spinner and indexes the three medicine
	 * lists; med_list_cnt11 counts committed medicine rows.
	 */
	int kk = 2 ,ll = 1,medCnt1 = 0 , med_list_cnt11=0;
	
	/**
	 * vehid shows the id sent as the vehicle, which is the godown id when one is stored.
	 */
	TextView user ,txt_vehicle ,vehid; 
	/**
	 * stk_id11 and qty_list11 accumulate committed feed rows as id: and qty: pieces; stockid1 and
	 * consume are what is sent, the accumulated text followed by > and the row count, e.g. two
	 * rows with ids 101 and 205 and quantities 10 and 5 give 101:205:>2 and 10:5:>2.
	 */
	String stk_id11 = "" , qty_list11 = "",stockid1="", consume="";
	String decimal_places_str = "";
	/**
	 * Same scheme for medicine rows, kept in separate strings and a separate counter so both
	 * sections commit independently.
	 */
	String med_stk_id11 = "" , med_qty_list11 = "",med_stockid1="", med_consume="";
	/**
	 * validqty is the stock quantity Birds_Qty last compared against; feedStockId is the stock id
	 * of the last selected feed, which getItemUnit sends.
	 */
	String  validqty = "", feedStockId;
	String Stockquantity ;
	
	/**
	 * One shared seven-character length limit, applied to every feed and medicine quantity field.
	 */
	InputFilter[] filter;
	/**
	 * Stock id of the selected item, sent as itemId.
	 */
	String Item_Stock_ID;
	/**
	 * wtfloat and qtyfloat keep the last values setSize parsed; avg_size is their quotient, shown
	 * in edt_size and sent as avgSize.
	 */
	float wtfloat =0, qtyfloat =0 , avg_size =0;
	LinearLayout Med_layout , Feed_layout ;
	TableRow tableRow[] ,tableRow1[];
	/**
	 * FIFO_Flag is the third part of the item reply; godownId and godownName come from preferences
	 * and, when set, replace the vehicle.
	 */
	String FIFO_Flag = "0"; String godownId; String godownName;
	/**
	 * The name, quantity and stock id lists are parallel: index i in all three describes the same
	 * feed or medicine, and removals are made at the same index in all three.
	 */
	List<String> FeedNamelist = new ArrayList<String>();
	List<String> FeedQtylist = new ArrayList<String>();
	List<String> FeedStockIdList = new ArrayList<String>();
	List<String> MedNamelist = new ArrayList<String>();
	List<String> MedQtylist = new ArrayList<String>();
	List<String> MedStockIdList = new ArrayList<String>();
	/**
	 * Batch numbers from getBatch, shown in sp_batchno.
	 */
	List<String> BatchList = new ArrayList<String>();
	/**
	 * The five item lists are parallel as well and are indexed by ItemCnt1, the position chosen in
	 * sp_item.
	 */
	List<String> ItemNameList = new ArrayList<String>();
	List<String> ItemIdList = new ArrayList<String>();
	
	List<String> StockIdList = new ArrayList<String>();
	List<String> Weightlist = new ArrayList<String>();
	List<String> Qtylist = new ArrayList<String>();

	/**
	 * Preference file read on create for the session values: employee, km, vehicle, database name,
	 * base URL and godown.
	 */
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daily);
		Med_layout = (LinearLayout) findViewById(R.id.layout_daily_medicine);
		Feed_layout = (LinearLayout) findViewById(R.id.layout_daily_feed);
		
		sp_batchno = (Spinner) findViewById(R.id.sp_daily_batchno);
		save = (Button) findViewById(R.id.btn_daily_save);
		user = (TextView) findViewById(R.id.txt_dailysession_username);
		vehid = (TextView) findViewById(R.id.txt_dailysession_sid);
		
		edt_qty = (EditText) findViewById(R.id.edt_daily_qty);
		edt_wt = (EditText) findViewById(R.id.edt_daily_Weight);
		edt_reason = (EditText) findViewById(R.id.edt_daily_reason);
		edt_size = (EditText) findViewById(R.id.edt_daily_size);
		sp_item = (Spinner) findViewById(R.id.sp_daily_item);
		cb_lastDC = (CheckBox)findViewById(R.id.cb_daily_lastTransaction);
		txt_vehicle = (TextView) findViewById(R.id.txt_daily_vehicle);
		
		// edt_size only displays the computed average; removing focus, clicks and its key listener
		// makes it read-only.
		edt_size.setFocusable(false);
		edt_size.setClickable(false);
		edt_size.setKeyListener(null);
		
		// Missing keys give empty strings; url is the prefix to which DailyActivity is appended
		// for each request.
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		emp_id = shared.getString("name", "");
		km = shared.getString("Km", "");
		vehical = shared.getString("Vehicle", "");
		dbName = shared.getString("dbName", "");
		url = shared.getString("URL", "");
		godownId = shared.getString("Godown","");
		godownName = shared.getString("GodownName","");
		
		filter = new InputFilter[1];
		filter[0] = new InputFilter.LengthFilter(7);
		user.setText(emp_id);
		
		// A stored godown replaces the vehicle. Its id is then sent as the vehicle in every request.
		if(!godownId.equals("")){
			vehical = godownId;
			vehid.setText(godownId);
			txt_vehicle.setText(godownName);
		}
		else{
			vehid.setText(vehical);
			txt_vehicle.setText(vehical);
		}
		
		// Either field changing recomputes the average size, so edt_size follows whichever of the
		// two was edited last.
		edt_qty.addTextChangedListener(new TextWatcher() {
            
            public void afterTextChanged(Editable s) {
            	setSize();
            }
            
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }
            
            public void onTextChanged(CharSequence s, int start,
                    int before, int count) {
            }
        });
		edt_wt.addTextChangedListener(new TextWatcher() {
            
            public void afterTextChanged(Editable s) {
            	setSize();
            }
            
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }
            
            public void onTextChanged(CharSequence s, int start,
                    int before, int count) {
            }
        });
		
		// Checks run in a fixed order: the decimal check first, then the stock checks only when a
		// section has more than one row. The flags are read medicine stock first, and only when
		// all are clear does Data() validate the bird fields.
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset here because NegativeStockDecimal only writes ConversionFlag when the
				// quantity has a dot and the factor is positive; that method resets
				// decimalPlaceFlag itself.
				ConversionFlag = 0;
				NegativeStockDecimal();
				// With a single row NegativeStock would leave negativeFlag unchanged; the first
				// row's watcher already clears a quantity above stock.
				if(Feed_layout.getChildCount()-1 > 1)
					NegativeStock();
				if(Med_layout.getChildCount()-1 > 1)
					MedNegativeStock();
				
				if(MedNegativeFlag == 1){
					Toast.makeText(getApplicationContext(),
							"Please Check Quantity of Medicine", Toast.LENGTH_LONG).show();
				}else if(negativeFlag == 1){
					Toast.makeText(getApplicationContext(),
							"Please Check Quantity of Feed", Toast.LENGTH_LONG).show();
				}else if(decimalPlaceFlag == 1){
					Toast.makeText(getApplicationContext(),
							"Enter qty of Feed "+decimal_place_Int+" Decimal Pt", Toast.LENGTH_LONG).show();
				}else if(ConversionFlag == 1){
					Toast.makeText(getApplicationContext(),
							"Please Check qty of Feed After"+decimal_place_Int+" Decimal Pt less than "+conversion_factor_Int, Toast.LENGTH_LONG).show();
				}else{
					Data();
				}
			}
		});
		// The form loads in a chain: getBatch fills the batch spinner, whose selection calls
		// getFlag, which loads items, feed and medicine.
		getBatch();
	}
	
	/**
	 * Validates the bird entry before posting. The quantity is parsed as an int and the weight as
	 * a float, and the average weight per bird must lie between 0.3 and 5, e.g. 250 for 100 birds
	 * gives 2.5 and passes, while 20 for 100 gives 0.2 and fails.
	 */
	public void Data() {
		int qtyInt = 0;
		float wtFloat = 0;
		String qty1 = edt_qty.getText().toString();
		if(!qty1.equals("")){
			qtyInt = Integer.parseInt(qty1);
		}
		
		String wt1 = edt_wt.getText().toString();
		if(!wt1.equals("") && !wt1.equals(".")){
			wtFloat = Float.parseFloat(wt1);
		}
		// With the quantity empty or 0 and a nonzero weight, the float division gives infinity,
		// which fails the range test below, so a missing quantity is caught there.
		double avgWt = wtFloat / qtyInt;
		
		String reason = edt_reason.getText().toString();
		
		
		// The reason is required, and a weight of 0 or a lone dot counts as missing.
		if (wt1.equals("") || wtFloat == 0 || wt1.equals(".") || reason.length() == 0) {
			Toast.makeText(getApplicationContext(),
					"Please Fill All Data", Toast.LENGTH_LONG).show();
		}else if ((avgWt > 5 || avgWt < 0.300)) {
			Toast.makeText(getApplicationContext(),
					"Please Check Weight and Qty.", Toast.LENGTH_LONG).show();
		} else {
			
			// Birds_Qty and BirdsWtValidation write flagQty and Wtflag, which are read just below;
			// when a check is skipped, its flag keeps the value from an earlier call.
			if (!qty1.equals("") && qtyInt != 0) {
				Birds_Qty();
			}
			BirdsWtValidation();

			if (Wtflag == 1) {
				Toast.makeText(getApplicationContext(), "Please check Weight of Birds",
						Toast.LENGTH_LONG).show();
			} else if (flagQty == 1) {
				Toast.makeText(getApplicationContext(), "Please check Quantity of Birds",
						Toast.LENGTH_LONG).show();
			} else {
				save();
			}
		}
	}
	
	/**
	 * Posts the day's entry. It first adds the last visible feed and medicine rows to what is sent,
	 * since addMoreFeed()/addMoreMedicine() only commit a row when a new row is added below it.
	 */
	public void save() {

		String quantity = edt_qty.getText().toString();
		String quantity1 = quantity;
		if (quantity.equals("")) {
			quantity1 = "0";
		}
		String weight = edt_wt.getText().toString();		
		String reason = edt_reason.getText().toString();
		
		JSONObject json = new JSONObject();
		JSONObject json1 = new JSONObject();
		String Key = "Insert";
		
		try { 
			String isLastTransaction;
			
			if (cb_lastDC.isChecked()) {
				isLastTransaction = "YES";
			} else {
				isLastTransaction = "NO";
			}
			
			/************** for Feed *************************/
			
			float consumFloat = 0;
			// moreFlag is 1 only after getFeed found no feed, when edt_feedqty has no rows to
			// read.
			if(moreFlag == 0){
			// limit is the index of the last row, since child 0 of the layout is the header row.
			int limit = Feed_layout.getChildCount() - 1;
			String consum = edt_feedqty[limit].getText().toString();
			
			if(!consum.equals("") && !consum.equals(".")){
				consumFloat = Float.parseFloat(consum);
			}
			// An empty or zero last row adds nothing, so stockid1 and consume keep only the rows
			// committed by addMoreFeed, or stay empty when there were none.
			if(consumFloat !=0 ){
			// cnt1 is the position last selected in any feed spinner; committed feeds were removed
			// from the lists, so it indexes the remaining ones.
			String stk = FeedStockIdList.get(cnt1);
			// Copies of the committed lists take the row, so a save tapped again sends it once.
			String stk_id11 = this.stk_id11 + stk + ":";
			String qty_list11 = this.qty_list11 + consum + ":";
			
			int list_cnt11 = this.list_cnt11 + 1;
			stockid1 = stk_id11 + ">" + list_cnt11;
			consume = qty_list11 + ">" + list_cnt11;
			}
			}	
			
			/************** for Medicine *************************/
			
			float MedconsumFloat = 0;
			// Medicine side of the same step, using moreMedFlag, medCnt1 and the medicine strings.
			if(moreMedFlag == 0){
			int limit = Med_layout.getChildCount() - 1;
			String consum = edt_medqty[limit].getText().toString();
			
			if(!consum.equals("") && !consum.equals(".")){
				MedconsumFloat = Float.parseFloat(consum);
			}
			if(MedconsumFloat !=0 ){
			String stk = MedStockIdList.get(medCnt1);
			String med_stk_id11 = this.med_stk_id11 + stk + ":";
			String med_qty_list11 = this.med_qty_list11 + consum + ":";
			
			int med_list_cnt11 = this.med_list_cnt11 + 1;
			med_stockid1 = med_stk_id11 + ">" + med_list_cnt11;
			med_consume = med_qty_list11 + ">" + med_list_cnt11;
			}
			}	
			
	    	// The button is disabled before the blocking post so a second tap cannot submit twice.
	    	// It is re-enabled on failure or when the post throws.
	    	save.setEnabled(false);

			// Keys 1, 2 and 3 carry the database name, the operation key and the employee id, as
			// in every request here.
			json.put("2", Key);
			json.put("3", emp_id);
			
			json.put("1", dbName);
			json.put("TotalQty", quantity1);
			// itemId carries the stock id of the selected item and Item_ID its item id, both set
			// by getItemStockId.
			json.put("itemId", Item_Stock_ID);
			json.put("avgSize", avg_size);
			
			json.put("Weight", weight);
			json.put("Reason", reason);
			json.put("Item_ID", Item_ID);
			json.put("Km", km);
			json.put("Vehical", vehical);
			json.put("LastDC", isLastTransaction);
			json.put("FeedStock1", stockid1);//for feed stockId
			json.put("Feedconsum1", consume);//for Feed qty
			json.put("MedStock1", med_stockid1);//for med stockId
			json.put("MedConsume", med_consume);//for med qty
			json.put("Batch", batch_no);

			String url1 = url + "DailyActivity";

			// doPost returns the parsed reply; a reply without the Insert key makes get throw, and
			// the catch below shows the message and re-enables the button.
			json1 = HTTPPoster.doPost(url1, json);
			
			String bookRespose = json1.get("Insert").toString();
			
			// Only the exact string SUCCESS counts. On success the button stays disabled, and OK
			// returns to SupervisorGridActivity.
			if (bookRespose.equals("SUCCESS")) {
				// show alert message
				AlertDialog.Builder builder1 = new AlertDialog.Builder(DailyActivity.this);
				builder1.setMessage("Data Submit Successfully");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								dialog.cancel();
								Intent myintent = new Intent();
								myintent.setClass(getBaseContext(), SupervisorGridActivity.class);
								startActivity(myintent);
							}
						});

				AlertDialog alert11 = builder1.create();
				alert11.show();
			}else {
				// show alert message
				AlertDialog.Builder builder1 = new AlertDialog.Builder(DailyActivity.this);
				builder1.setMessage("Data Submit Fail");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								dialog.cancel();
								Intent myintent = new Intent();
								myintent.setClass(getBaseContext(), SupervisorGridActivity.class);
								startActivity(myintent);
							}
						});
				AlertDialog alert11 = builder1.create();
				alert11.show();
				save.setEnabled(true);
			}
		} catch (Exception ee) {
			Toast.makeText(getApplicationContext(), ee.getMessage(),
					Toast.LENGTH_LONG).show();
			save.setEnabled(true);
		}
	}

	/**
	 * Loads the items for the vehicle and batch into the parallel item lists and sp_item, and
	 * reads the FIFO flag that hides or shows cb_lastDC. The lists are cleared first, so choosing
	 * another batch replaces the items instead of appending to them.
	 */
	public void getItemList(){
		String Key ="Items";
		JSONObject json =new JSONObject();
		try{
			ItemNameList.clear();
			ItemIdList.clear();
			Qtylist.clear();
			StockIdList.clear();
			Weightlist.clear();
			
			json.put("2", Key);
			json.put("1", dbName);
			json.put("3", emp_id);
			json.put("Vehicle_no", vehical);
			json.put("Batch", batch_no);
			
			String url1 = url +"DailyActivity";
			
			JSONObject json1 = HTTPPoster.doPost(url1, json);
			
			String IResponse = json1.get("Item").toString();
			
			/***** response: item rows << item count << FIFO flag *****/
			String[] Icount = IResponse.split("<<");
			// A reply with fewer than three << parts makes these indexes throw, which the catch
			// reports as a toast.
			String Item_Count = Icount[1];
			IResponse = Icount[0];
			FIFO_Flag = Icount[2];
			
			// With FIFO flag 1 the last-transaction checkbox is hidden. Its state is still sent,
			// which is "NO" unless it was checked for an earlier batch.
			if(FIFO_Flag.trim().equalsIgnoreCase("1")){
				cb_lastDC.setVisibility(View.GONE);
			}else{
				cb_lastDC.setVisibility(View.VISIBLE);
			}
		
			int I_Count = Integer.parseInt(Item_Count);
				// Lines are read from 1 up to I_Count, so the text before the first newline is
				// never used, and a count above the number of lines makes str4[i] throw.
				for(int i=1;i<=I_Count;i++){
					
						// The whole reply is split again on each pass; the result is the same
						// every time.
						String[] str4 = IResponse.split("\n");
						item_nm = str4[i];
						// StringTokenizer treats each character of the delimiter string as a
						// delimiter on its own, so any run of $, comma, semicolon, # or colon
						// separates fields. Each group of five tokens is name, id, stock id,
						// quantity and weight; a line with more groups adds more items, and a
						// token count that is not a multiple of five makes nextElement throw.
						StringTokenizer stringtokenizer1 = new StringTokenizer(str4[i],"$,;;;,#,$:$");
						
						while (stringtokenizer1.hasMoreElements()) {
							Item_Name = stringtokenizer1.nextElement().toString();
							Item_Id = stringtokenizer1.nextElement().toString();
							ItemStockId = stringtokenizer1.nextElement().toString();
							ItemStockquantity = stringtokenizer1.nextElement().toString();
							ItemStockWeight = stringtokenizer1.nextElement().toString();
							
							ItemNameList.add(Item_Name);
							ItemIdList.add(Item_Id);
							StockIdList.add(ItemStockId);
							Qtylist.add(ItemStockquantity);
							Weightlist.add(ItemStockWeight);
							
						}
				}
			// Creating adapter for spinner
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, ItemNameList);

			// Drop down layout style - list view with radio button
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// attaching data adapter to spinner
			sp_item.setAdapter(dataAdapter);

			// Selecting an item stores its position in ItemCnt1 and copies its ids for save().
			sp_item.setOnItemSelectedListener(new OnItemSelectedListener() {
			
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
					 ItemNm     = parent.getItemAtPosition(pos).toString();
						ItemCnt1 = pos;
					getItemStockId();
				}
	
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			});
			
		}catch(Exception e){
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}		
	}
	
	/**
	 * Copies the stock id and item id found at position ItemCnt1, and copies that position into
	 * count. When ItemCnt1 lies beyond StockIdList, the loop finds nothing and the previous values
	 * remain.
	 */
	public void getItemStockId(){
		int len = StockIdList.size();
		for (int j = 0; j < len; j++) {
			count = ItemCnt1;
			if(j == ItemCnt1){
				Item_Stock_ID = StockIdList.get(j);
				Item_ID = ItemIdList.get(j);
				break;
			}
		}
	}
	
	/**
	 * Accepts the entered quantity when it is above 0 and at most the selected item's stock, e.g.
	 * stock 500 with 120 entered gives flagQty 0, and 600 gives 1. Only the entry at ItemCnt1 is
	 * compared; if Qtylist is shorter, flagQty keeps its earlier value. Data() only calls it with
	 * a nonempty, nonzero quantity.
	 */
	public void Birds_Qty(){
		String qty = edt_qty.getText().toString();
		int len = Qtylist.size();
		for (int j = 0; j < len; j++) {
			if(j == ItemCnt1){
					validqty = Qtylist.get(j);
					double sqty = Double.parseDouble(validqty);
					double Mqty = Double.parseDouble(qty);
					if ((sqty >= Mqty) && (Mqty > 0)) {
						flagQty = 0;
						break;
					} else {
							flagQty = 1;
					}
			}	
		}
	}
	
	/**
	 * Sets Wtflag to 0 for a positive weight and 1 otherwise, but only when Weightlist has an
	 * entry at index cnt1, the last feed spinner position; otherwise Wtflag keeps its earlier
	 * value.
	 */
	public void BirdsWtValidation(){
		
		String wt = edt_wt.getText().toString();
		int len = Weightlist.size();
		for (int j = 0; j < len; j++) {
			if(j==cnt1){
					double Wt = Double.parseDouble(wt);
					if (Wt > 0) {
						Wtflag = 0;
						break;
					} else {
							Wtflag = 1;
					}
			}	
		}
	}
	
	/**
	 * Recomputes the average weight per bird, e.g. weight 150 and quantity 60 give 2.5. A field
	 * that is empty or a lone dot is not parsed, so its last parsed value stays in use, and
	 * nothing is shown until both values are positive.
	 */
	public void setSize() {
		
		String wtstr = edt_wt.getText().toString();
		
		if (!wtstr.equals("") && !wtstr.equals(".")) {
			wtfloat = Float.parseFloat(wtstr);
		}	
		
		String qtystr = edt_qty.getText().toString();
		
		if (!qtystr.equals("") &&  !qtystr.equals(".")) {
			qtyfloat = Float.parseFloat(qtystr);
		}	
		
		if (wtfloat > 0 && qtyfloat > 0) {
			 avg_size = wtfloat / qtyfloat;
			 edt_size.setText(avg_size+"");
		}	
		
	}
	
	/**
	 * Enables the weight field for a positive quantity and disables it when the quantity is empty
	 * or a lone dot; a quantity of zero or below leaves it as it was.
	 */
	public void checkQty(){
		String qtystr = edt_qty.getText().toString();
		
		if (!qtystr.equals("") &&  !qtystr.equals(".")) {
			float qty = Float.parseFloat(qtystr);
			if (qty > 0) {
				edt_wt.setEnabled(true);
				} 
			} else {
				edt_wt.setEnabled(false);
			}
	}
	
	/**
	 * Asks the server for the batches of the vehicle. A reply of false shows a blocking dialog and
	 * disables save; any other reply is the batch lines and their count joined by #:#.
	 */
	public void getBatch(){
		try{
			BatchList.clear();
			String Key = "Batch";
			JSONObject json = new JSONObject();
			json.put("2", Key);
			json.put("1", dbName);
			json.put("3", emp_id);
			json.put("Vehicle" , vehical);
			
			String url1 = url + "DailyActivity";
			
			JSONObject json1 = HTTPPoster.doPost(url1, json);
			String Response = json1.get("Batch").toString();
			
			if(Response.equalsIgnoreCase("false")){
				AlertDialog.Builder builder1 = new AlertDialog.Builder(DailyActivity.this);
				builder1.setMessage("You Are Not Allowed To Fill This Form");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								dialog.cancel();
								Intent myintent = new Intent();
								myintent.setClass(getBaseContext(), SupervisorGridActivity.class);
								startActivity(myintent);
							}
						});

				AlertDialog alert11 = builder1.create();
				alert11.show();
				save.setEnabled(false);
			}else{
				save.setEnabled(true);
			String[] res = Response.split("#:#");
			int Idcnt = Integer.parseInt(res[1]);
			String IdList = res[0];
			
			if(Idcnt != 0){
			for(int i=1 ;i<=Idcnt ;i++){
				String[] ids = IdList.split("\n");
				BatchList.add(ids[i]);
			}
			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(DailyActivity.this, 
					android.R.layout.simple_spinner_item, BatchList);
			// Drop down layout style - list view with radio button
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// attaching data adapter to spinner
			sp_batchno.setAdapter(adapter);
			
			sp_batchno.setOnItemSelectedListener(new OnItemSelectedListener() {
				
				// Each batch selection runs getFlag again, which reloads items, feed and medicine
				// for that batch when an entry is allowed.
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				 batch_no = parent.getItemAtPosition(pos).toString();
					
					getFlag();
				}
				public void onNothingSelected(AdapterView<?> arg0) {          
				}
			});
			}else{
				Toast.makeText(getApplicationContext(),
						"Batch Not Present", Toast.LENGTH_LONG).show();
				save.setEnabled(false);
			}
			}
		}catch(Exception ee){
			Toast.makeText(getApplicationContext(),
					"In Exception : "+ ee.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Asks whether this batch may take an entry. A reply of 1 means today's entry is done and 2
	 * means an earlier entry is missing; both show a dialog and disable save. Any other reply
	 * enables save and loads items, feed and medicine in turn.
	 */
	public void getFlag(){
		try{
			JSONObject json = new JSONObject();
			
			String Key = "Flag";
			
			json.put("2", Key);
			json.put("1", dbName);
			json.put("3", emp_id);
			json.put("Batch", batch_no);
			json.put("Vehicle" , vehical);
			
			String url1 = url + "DailyActivity";
			
			JSONObject json1 = HTTPPoster.doPost(url1, json);
			String IResponse = json1.get("Flag").toString();
			
			if(IResponse.equals("1")){
				
				//show alert message
				AlertDialog.Builder builder1 = new AlertDialog.Builder(DailyActivity.this);
				builder1.setMessage("Today Entry Done.");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int id) {
											dialog.cancel();
										}
									});
					
					AlertDialog alert11 = builder1.create();
					alert11.show();
					save.setEnabled(false);
			}else if(IResponse.equals("2")){
			
				//show alert message
				AlertDialog.Builder builder1 = new AlertDialog.Builder(DailyActivity.this);
				builder1.setMessage("Please do Previous Entry !!!");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int id) {
											dialog.cancel();
										}
									});
				AlertDialog alert11 = builder1.create();
				alert11.show();
				save.setEnabled(false);
			}else{
			
			save.setEnabled(true);
			
			getItemList();
			getFeed();
			getMedicine();
			}		
			
		}catch(Exception ee){
			Toast.makeText(getApplicationContext(),
					"In Exception : "+ ee.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Rebuilds the feed section for the current batch. It first clears the layout, the lists, the
	 * row counters and the committed strings, so a new batch starts with no rows. It then fetches
	 * feeds as lines plus a count joined by ;;;, builds the header and one editable row, and wires
	 * the add button.
	 */
	public void getFeed(){
		Feed_layout.removeAllViews();
		FeedNamelist.clear();
		FeedStockIdList.clear();
		FeedQtylist.clear();
		k = 2; l = 1; list_cnt11 = 0; moreFlag = 0; negativeFlag = 0;
		stk_id11 = ""; qty_list11 = ""; stockid1 = ""; consume = "";
		// Only addFeed[1] is created; it sits in the first row and adds every later row.
		addFeed = new Button [4];
		addFeed[1] = new Button(this);
		
		try {
			
			JSONObject json = new JSONObject();
			String Key = "GetFeedItems";
			json.put("2", Key);
			json.put("1", dbName);
			json.put("3", emp_id);
			json.put("Vehicle_no",vehical);
			json.put("Batch", batch_no);
			
			String url1 = url + "DailyActivity";

			JSONObject json1 = HTTPPoster.doPost(url1, json);
			String IResponse = json1.get("FeedItem").toString();
			
			String[] res = IResponse.split(";;;");
			String fcount = res[1];
			String feedResponse = res[0];
			
			fcoun = Integer.parseInt(fcount);
			if(fcoun != 0){
				
				// With a single feed there is nothing to add beyond the first row.
				if(fcoun == 1)
					addFeed[1].setEnabled(false);
				
				// The arrays hold the header at index 0 and one row per feed, so at most fcoun
				// data rows can exist.
				tableRow = new TableRow[fcoun+1];
				sp_feed1 = new Spinner[fcoun+1];
				edt_feedqty = new EditText[fcoun+1];
			
				for(int i=1;i<=fcoun;i++){
		
					String[] str = feedResponse.split("\n");
					// Any run of $, colon, comma or # separates tokens, which are taken in groups
					// of three: name, stock id and quantity on hand.
					StringTokenizer stringtokenizer2 =new StringTokenizer(str[i],"$:$,#:#");
					
					while(stringtokenizer2.hasMoreElements()){
						
						Name = stringtokenizer2.nextElement().toString();
						StockId = stringtokenizer2.nextElement().toString();
						quantity = stringtokenizer2.nextElement().toString();
						
						FeedNamelist.add(Name);
						FeedStockIdList.add(StockId);
						FeedQtylist.add(quantity);
						
					}
				}
				
				// Creating adapter for spinner
				
				tableRow[0] = new TableRow(this);
				TextView txt_feed = new TextView(this);
				TextView txt_qty = new TextView(this);
				
				txt_feed.setTextAppearance(getApplicationContext(),R.dimen.textSizeLarge);
				txt_qty.setTextAppearance(getApplicationContext(),R.dimen.textSizeLarge);
				txt_feed.setText("  Feed Name  ");
				txt_qty.setText("  Qty    ");
	
				txt_feed.setTextColor(Color.BLACK);
				txt_qty.setTextColor(Color.BLACK);
	
	
				tableRow[0].addView(txt_feed);
				tableRow[0].addView(txt_qty);
				
				Feed_layout.addView(tableRow[0]);
				
				tableRow[1] = new TableRow(this);
				sp_feed1[1] = new Spinner(this);
				edt_feedqty[1] = new EditText(this);
				
				edt_feedqty[1].setFilters(filter);
				edt_feedqty[1].setSingleLine();
				edt_feedqty[1].setTextAppearance(getApplicationContext(),R.dimen.textSizeLarge);
							
					addFeed[1].setBackgroundResource(R.drawable.addbutton);
					edt_feedqty[1].setWidth(70);
					
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, FeedNamelist);
	
				// Drop down layout style - list view with radio button
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	
				// attaching data adapter to spinner
				sp_feed1[1].setAdapter(dataAdapter);
	
				// Selecting a feed in the first row clears its quantity and stores the position in
				// cnt1. getStockId must run before getItemUnit, because it sets the feedStockId
				// that getItemUnit sends.
				sp_feed1[1].setOnItemSelectedListener(new OnItemSelectedListener() {
				
					public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
					 feed     = parent.getItemAtPosition(pos).toString();
						cnt1 = pos;
						edt_feedqty[1].setText("");
						getStockId();
						////////////get conv_factor units////////////////
						getItemUnit();
						
					}
		
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
				
				tableRow[1].addView(sp_feed1[1]);
				tableRow[1].addView(edt_feedqty[1]);
				tableRow[1].addView(addFeed[1]);
				
				Feed_layout.addView(tableRow[1]);
				
				// Clears a quantity above the selected feed's stock. The focus check skips text
				// set by code while the field is unfocused, such as the clear on selection. The
				// clearing setText re-enters this watcher with empty text, which is skipped.
				edt_feedqty[1].addTextChangedListener(new TextWatcher() {
                    
                    public void afterTextChanged(Editable s) {
                    	if(edt_feedqty[1].isFocused()){
	                        try{
	                            String enterQty = edt_feedqty[1].getText().toString();
	                            
	                                String qnty = FeedQtylist.get(cnt1);
		                       
		                        if(!enterQty.equals("") && !enterQty.equals(".")){
		                        float enter_qty = Float.parseFloat(enterQty);
		                                                              
		                        float max_qty = Float.parseFloat(qnty);
		                        
		                        if(enter_qty > max_qty){
		                            
		                            edt_feedqty[1].setText("");
		                                Toast.makeText(getApplicationContext(),
		                                        "Please Check Quantity of Feed", Toast.LENGTH_LONG).show();
		                            }
		                        }
		                        
	                        }catch(Exception ee){
	                            edt_feedqty[1].setText("");
	                            Toast.makeText(getApplicationContext(),
	                                "Please Enter Proper Value", Toast.LENGTH_LONG).show();
	                        }
	                    }
                    }
                    
                    public void beforeTextChanged(CharSequence s, int start,
                            int count, int after) {
                    }
                    
                    public void onTextChanged(CharSequence s, int start,
                            int before, int count) {
                    }
                });
				
				// The add button checks only the last row: decimals always, stock only with more
				// than one row, then it adds a row when every flag is clear. The first row's stock
				// is guarded by its watcher instead.
				addFeed[1].setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						
						ConversionFlag = 0;
						if(Feed_layout.getChildCount() - 1 > 1)
						NegativeStock();
						
						NegativeStockDecimal();
						if(decimalPlaceFlag == 1){
							Toast.makeText(getApplicationContext(),
									"Enter qty of Feed "+decimal_place_Int+" Decimal Pt", Toast.LENGTH_LONG).show();
						}else if(negativeFlag == 1){
							Toast.makeText(getApplicationContext(),
									"Please Check Quantity of Feed", Toast.LENGTH_LONG).show();
						}else if(ConversionFlag == 1){
							Toast.makeText(getApplicationContext(),
									"Enter qty of Feed After"+decimal_place_Int+" Decimal Pt less than "+conversion_factor_Int, Toast.LENGTH_LONG).show();
						}else{
							addMoreFeed();
						}
					}
				});
			} else {
				
				// moreFlag 1 tells save() and the feed checks that there are no feed rows to read.
				addFeed[1].setEnabled(false);

				moreFlag = 1;

				Toast.makeText(getApplicationContext(),
						"Feed not available", Toast.LENGTH_LONG).show();
			}
		} catch (Exception ee) {

			Toast.makeText(getApplicationContext(), ee.getMessage(),
					Toast.LENGTH_LONG).show();

		}
	} 
	
	/**
	 * Adds the next feed row once the current last row has a positive quantity and fewer than
	 * fcoun rows exist, e.g. with fcoun 3 the button is disabled once the third row appears. The
	 * previous last row is then frozen, committed to the strings sent by save(), and its feed
	 * removed from the lists.
	 */
	public void addMoreFeed(){
	
		try{
			// row equals l, the last data row, since child 0 is the header.
			int row = Feed_layout.getChildCount() -1;
			String enter_quantity = edt_feedqty[row].getText().toString();
			
			if(!enter_quantity.equals("") && !enter_quantity.equals(".")){
				float enter_qty_float = Float.parseFloat(enter_quantity);
				if((k <= fcoun) && enter_qty_float > 0){
				
				tableRow[k] = new TableRow(this);
				sp_feed1[k] = new Spinner(this);			
				edt_feedqty[k] = new EditText(this);
				
				edt_feedqty[k].setTextAppearance(getApplicationContext(),R.dimen.textSizeLarge);
				edt_feedqty[k].setFilters(filter);
				edt_feedqty[k].setSingleLine();
				edt_feedqty[k].setWidth(70);
				
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, FeedNamelist);

				// Drop down layout style - list view with radio button
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				// attaching data adapter to spinner
				sp_feed1[k].setAdapter(dataAdapter);

				// Unlike the first row, later rows do not clear their quantity when the feed
				// changes.
				sp_feed1[k].setOnItemSelectedListener(new OnItemSelectedListener() {
					
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {
						
						feed = parent.getItemAtPosition(pos).toString();
						cnt1 = pos;
						getStockId();
						////////////get conv_factor units////////////////
						getItemUnit();
						
					}
					
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});
				
				tableRow[k].addView(sp_feed1[k]);
				tableRow[k].addView(edt_feedqty[k]);	
			
				Feed_layout.addView(tableRow[k]);
				
				/*****on dynamic View********/
				final EditText edt_feedqty1 = edt_feedqty[k];
				edt_feedqty1.setWidth(70);
                
				// Same stock cap as the first row, without a focus check, so every change is
				// tested against the stock at cnt1.
				edt_feedqty1.addTextChangedListener(new TextWatcher() {
                   
                    public void afterTextChanged(Editable s) {
                        try{
                            if(edt_feedqty1 != null){
                                Editable enterQty1 = edt_feedqty1.getText();
                                
                                if(enterQty1 != null){
                                String enterQty = enterQty1.toString();
                                
                                String qnty = FeedQtylist.get(cnt1);
                                    if(!enterQty.trim().equals("") && !enterQty.trim().equals(".")){
                                    float enter_qty = Float.parseFloat(enterQty);
                                                                          
                                    float max_qty = Float.parseFloat(qnty);
                                    
                                    if(enter_qty > max_qty){
                                        edt_feedqty1.setText("");
                                        Toast.makeText(getApplicationContext(),
                                                "Please Check Quantity of Feed", Toast.LENGTH_LONG).show();
                                     }
                                    }
                                }
                            }         
                        }catch(Exception ee){
                        	edt_feedqty1.setText("");
                            Toast.makeText(getApplicationContext(),
                                "Please Enter Proper Value", Toast.LENGTH_LONG).show();
                        }
                    }
                   
                    public void beforeTextChanged(CharSequence s, int start,
                            int count, int after) {
                    }
                   
                    public void onTextChanged(CharSequence s, int start,
                            int before, int count) {
                    }
                });
				
				/***** End of View *****/
				
				sp_feed1[l].setEnabled(false);
				// l is always k - 1 here, so sp_feed1[l] and edt_feedqty[k-1] belong to the same
				// row, the one just checked.
				edt_feedqty[k-1].setEnabled(false);
				k = k + 1;
				
				/**** logic For many Feed Data For server *****/
				
				String item_id = FeedStockIdList.get(cnt1);
				// Commits the frozen row: its stock id at cnt1 and its quantity are appended, and
				// the count after > is rewritten, so with two rows committed stockid1 reads like
				// 101:205:>2.
				String qty = edt_feedqty[l].getText().toString();
				
				stk_id11 = stk_id11 + item_id + ":";
				qty_list11 = qty_list11 + qty + ":";
				
				list_cnt11 = list_cnt11 + 1;
				stockid1 = stk_id11 + ">" + list_cnt11;
				consume = qty_list11 + ">" + list_cnt11;

				// Removing the committed feed at the same index in all three lists keeps them
				// parallel and stops cnt1 from reaching it again.
				FeedQtylist.remove(cnt1);
				FeedNamelist.remove(cnt1);
				FeedStockIdList.remove(cnt1);
				
				l = l + 1;
				// The add button is disabled once the number of data rows equals fcoun.
				if(Feed_layout.getChildCount() - 1  == fcoun)
					addFeed[1].setEnabled(false);
				}
				else
					Toast.makeText(getApplicationContext(),"Please Enter Quantity of Feed ", Toast.LENGTH_LONG).show();
			}else
				Toast.makeText(getApplicationContext(),"Please Enter Quantity of Feed ", Toast.LENGTH_LONG).show();
		}catch(Exception ee){
			Toast.makeText(getApplicationContext(),"In Exception addMoreFeed() : "+ ee.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}
	
	/****************     GET Medicine     ***********************************************/
	
	public void getMedicine() {
		// Mirrors getFeed for medicine: it resets its own counters and strings, loads medicines as
		// lines plus a count joined by ;;;, and builds the header, the first row and the add
		// button. Medicine has no unit lookup, so only the stock check applies.
		Med_layout.removeAllViews();
		MedNamelist.clear();
		MedStockIdList.clear();
		MedQtylist.clear();
		kk = 2; ll = 1; med_list_cnt11 = 0; moreMedFlag = 0; MedNegativeFlag = 0;
		med_stk_id11 = ""; med_qty_list11 = ""; med_stockid1 = ""; med_consume = "";
		addMedicine = new Button [4];
		addMedicine[1] = new Button(this);
		
		try {
			
			JSONObject json = new JSONObject();
			String Key = "GetMedicine";
			json.put("2", Key);
			json.put("1", dbName);
			json.put("3", emp_id);
			json.put("Vehicle_no",vehical);
			json.put("Batch", batch_no);
			
			String url1 = url + "DailyActivity";

			JSONObject json1 = HTTPPoster.doPost(url1, json);
			String IResponse = json1.get("Medicine").toString();
			String[] res = IResponse.split(";;;");
			String mcount = res[1];
			String feedResponse = res[0];
			mcoun = Integer.parseInt(mcount);
			if(mcoun != 0){
				
				// With a single medicine there is nothing to add beyond the first row.
				if(mcoun == 1)
					addMedicine[1].setEnabled(false);
				
				tableRow1 = new TableRow[mcoun+1];
				sp_med1 = new Spinner[mcoun+1];
				edt_medqty = new EditText[mcoun+1];
			
				for(int i=1;i<=mcoun;i++){
					String[] str = feedResponse.split("\n");
					// Same tokenizing as the feed list: any run of $, colon, comma or # separates
					// tokens, read as name, stock id and quantity.
					StringTokenizer stringtokenizer2 =new StringTokenizer(str[i],"$:$,#:#");
					
					while(stringtokenizer2.hasMoreElements()){
						
						MedName = stringtokenizer2.nextElement().toString();
						MedStockId = stringtokenizer2.nextElement().toString();
						Medquantity = stringtokenizer2.nextElement().toString();
						
						MedNamelist.add(MedName);
						MedStockIdList.add(MedStockId);
						MedQtylist.add(Medquantity);
						
					}
				}
				
				// Creating adapter for spinner
				
				tableRow1[0] = new TableRow(this);
				TextView txt_feed = new TextView(this);
				TextView txt_qty = new TextView(this);
				
				txt_feed.setTextAppearance(getApplicationContext(),R.dimen.textSizeLarge);
				txt_qty.setTextAppearance(getApplicationContext(),R.dimen.textSizeLarge);
				txt_feed.setText("  Medicine Name  ");
				txt_qty.setText("  Qty.    ");
	
				txt_feed.setTextColor(Color.BLACK);
				txt_qty.setTextColor(Color.BLACK);
	
	
				tableRow1[0].addView(txt_feed);
				tableRow1[0].addView(txt_qty);
				
				Med_layout.addView(tableRow1[0]);
				
				tableRow1[1] = new TableRow(this);
				sp_med1[1] = new Spinner(this);
				edt_medqty[1] = new EditText(this);
				
				edt_medqty[1].setFilters(filter);
				edt_medqty[1].setSingleLine();
				edt_medqty[1].setTextAppearance(getApplicationContext(),R.dimen.textSizeLarge);
							
					addMedicine[1].setBackgroundResource(R.drawable.addbutton1);
					edt_medqty[1].setWidth(70);
					
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, MedNamelist);
	
				// Drop down layout style - list view with radio button
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	
				// attaching data adapter to spinner
				sp_med1[1].setAdapter(dataAdapter);
	
				// Selecting a medicine clears the row's quantity, records the position in medCnt1
				// and copies its stock id into MedStockId.
				sp_med1[1].setOnItemSelectedListener(new OnItemSelectedListener() {
				
					public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
					 medicine     = parent.getItemAtPosition(pos).toString();
					    medCnt1 = pos;
					    edt_medqty[1].setText("");
								
						getMedStockId();
					}
		
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});
				
				tableRow1[1].addView(sp_med1[1]);
				tableRow1[1].addView(edt_medqty[1]);	
				tableRow1[1].addView(addMedicine[1]);

				Med_layout.addView(tableRow1[1]);
				
				// Clears a quantity above the selected medicine's stock, with the same focus check
				// as the first feed row.
				edt_medqty[1].addTextChangedListener(new TextWatcher() {
                    
                    public void afterTextChanged(Editable s) {
                    	if(edt_medqty[1].isFocused()){
	                        try{
	                            String enterQty = edt_medqty[1].getText().toString();
	                            
	                                String qnty = MedQtylist.get(medCnt1);
		                       
		                        if(!enterQty.equals("") && !enterQty.equals(".")){
		                        float enter_qty = Float.parseFloat(enterQty);
		                                                              
		                        float max_qty = Float.parseFloat(qnty);
		                        
		                        if(enter_qty > max_qty){
		                            
		                            edt_medqty[1].setText("");
		                                Toast.makeText(getApplicationContext(),
		                                        "Please Check Quantity of Medicine", Toast.LENGTH_LONG).show();
		                            }
		                        }
		                        
	                        }catch(Exception ee){
	                        	edt_medqty[1].setText("");
	                            Toast.makeText(getApplicationContext(),
	                                "Please Enter Proper Value", Toast.LENGTH_LONG).show();
	                        }
	                    }
                    }
                    
                    public void beforeTextChanged(CharSequence s, int start,
                            int count, int after) {
                    }
                    
                    public void onTextChanged(CharSequence s, int start,
                            int before, int count) {
                    }
                });
				
				// Medicine adds check only stock, and only once more than one row exists; the
				// first row relies on its watcher.
				addMedicine[1].setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						
						if(Med_layout.getChildCount() - 1 > 1)
							MedNegativeStock();
						
						if(MedNegativeFlag == 1){
							Toast.makeText(getApplicationContext(),
									"Please Check Quantity of Medicine", Toast.LENGTH_LONG).show();
						}else{
							addMoreMedicine();
						}
					}
				});
			} else {
				
				addMedicine[1].setEnabled(false);

				// moreMedFlag 1 tells save() and MedNegativeStock that there are no medicine rows
				// to read.
				moreMedFlag = 1;

				Toast.makeText(getApplicationContext(),
						"Medicine not available", Toast.LENGTH_LONG).show();
			}
		} catch (Exception ee) {

			Toast.makeText(getApplicationContext(), ee.getMessage(),
					Toast.LENGTH_LONG).show();

		}
	} 
	
	/**
	 * Same steps as addMoreFeed with kk, ll and medCnt1: it needs a positive quantity in the last
	 * row and fewer than mcoun rows, freezes that row, appends it to med_stockid1 and med_consume,
	 * and drops the medicine from the lists.
	 */
	public void addMoreMedicine(){
	
		try{
			int row = Med_layout.getChildCount() -1;
			String enter_quantity = edt_medqty[row].getText().toString();
			
			if(!enter_quantity.equals("") && !enter_quantity.equals(".")){
				float enter_qty_float = Float.parseFloat(enter_quantity);
				if((kk <= mcoun) && enter_qty_float > 0){
				
				tableRow1[kk] = new TableRow(this);
				sp_med1[kk] = new Spinner(this);			
				edt_medqty[kk] = new EditText(this);
				
				edt_medqty[kk].setTextAppearance(getApplicationContext(),R.dimen.textSizeLarge);
				edt_medqty[kk].setFilters(filter);
				edt_medqty[kk].setSingleLine();
				edt_medqty[kk].setWidth(70);
				
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, MedNamelist);

				// Drop down layout style - list view with radio button
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				// attaching data adapter to spinner
				sp_med1[kk].setAdapter(dataAdapter);

				sp_med1[kk].setOnItemSelectedListener(new OnItemSelectedListener() {
					
					public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
						
						medicine = parent.getItemAtPosition(pos).toString();
						medCnt1 = pos;
						
						getMedStockId();
					}
					
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});
				
				tableRow1[kk].addView(sp_med1[kk]);
				tableRow1[kk].addView(edt_medqty[kk]);	
			
				Med_layout.addView(tableRow1[kk]);
				
				/*****on dynamic View********/
				final EditText edt_medqty1 = edt_medqty[kk];
				edt_medqty1.setWidth(70);
                
				// Caps every change in the new row at the stock found at medCnt1; a value that
				// fails to parse is cleared with a toast.
				edt_medqty1.addTextChangedListener(new TextWatcher() {
                   
                    public void afterTextChanged(Editable s) {
                        try{
                            if(edt_medqty1 != null){
                                Editable enterQty1 = edt_medqty1.getText();
                                
                                if(enterQty1 != null){
                                String enterQty = enterQty1.toString();
                                
                                String qnty = MedQtylist.get(medCnt1);
                                    if(!enterQty.trim().equals("") && !enterQty.trim().equals(".")){
                                    float enter_qty = Float.parseFloat(enterQty);
                                                                          
                                    float max_qty = Float.parseFloat(qnty);
                                    
                                    if(enter_qty > max_qty){
                                        edt_medqty1.setText("");
                                        Toast.makeText(getApplicationContext(),
                                                "Please Check Quantity of Medicine", Toast.LENGTH_LONG).show();
                                     }
                                    }
                                }
                            }         
                        }catch(Exception ee){
                        	edt_medqty1.setText("");
                            Toast.makeText(getApplicationContext(),
                                "Please Enter Proper Value", Toast.LENGTH_LONG).show();
                        }
                    }
                   
                    public void beforeTextChanged(CharSequence s, int start,
                            int count, int after) {
                    }
                   
                    public void onTextChanged(CharSequence s, int start,
                            int before, int count) {
                    }
                });
				/***** End of View *****/
				sp_med1[ll].setEnabled(false);
				// ll is always kk - 1 here, so both lines freeze the row just checked.
				edt_medqty[kk-1].setEnabled(false);
				kk = kk + 1;
				
				/**** logic For many med Data For server *****/
				String item_id = MedStockIdList.get(medCnt1);
				String qty = edt_medqty[ll].getText().toString();
				
				med_stk_id11 = med_stk_id11 + item_id + ":";
				med_qty_list11 = med_qty_list11 + qty + ":";
				
				med_list_cnt11 = med_list_cnt11 + 1;
				med_stockid1 = med_stk_id11 + ">" + med_list_cnt11;
				med_consume = med_qty_list11 + ">" + med_list_cnt11;

				// Same-index removal keeps the three medicine lists parallel.
				MedQtylist.remove(medCnt1);
				MedNamelist.remove(medCnt1);
				MedStockIdList.remove(medCnt1);
				
				ll = ll + 1;
				// The add button is disabled once the number of medicine rows equals mcoun.
				if(Med_layout.getChildCount() - 1  == mcoun)
					addMedicine[1].setEnabled(false);
				}
				else
					Toast.makeText(getApplicationContext(),"Please Enter Quantity of Medicine ", Toast.LENGTH_LONG).show();
			}
			else
				Toast.makeText(getApplicationContext(),"Please Enter Quantity of Medicine ", Toast.LENGTH_LONG).show();
		}catch(Exception ee){
			Toast.makeText(getApplicationContext(),"In Exception : "+ ee.getMessage(),
					Toast.LENGTH_LONG).show();
			
		}
	}
	
	/**
	 * Copies the stock id at medCnt1 into MedStockId; a position beyond the list leaves the old
	 * value. save() reads MedStockIdList directly rather than this field.
	 */
	public void getMedStockId(){
		int len = MedStockIdList.size();
		for (int j = 0; j < len; j++) {
			
			if(j == medCnt1){
				MedStockId = MedStockIdList.get(j);
				break;
			}
		}
	}
	
	/**** for Med added validation ****/
	public void MedNegativeStock(){
	    // Sets MedNegativeFlag when the last medicine row asks for more than the stock at medCnt1,
	    // e.g. a stock of 4 with 6 entered gives 1. With one row, or with no medicine loaded, the
	    // flag is left as it was.
	    int limit = Med_layout.getChildCount() - 1;
	    if(limit > 1){
	        if(moreMedFlag == 0){
	            float enter_qty1 =0;
	            
	            // The stock compared comes from the lists after earlier rows were removed, so
	            // medCnt1 refers to the last row's choice among the remaining medicines.
	            String qnty = MedQtylist.get(medCnt1);
	            float qy = Float.parseFloat(qnty);
	            
	            String consum11 = edt_medqty[limit].getText().toString();
	            if(!consum11.equals("") && !consum11.equals(".")){
	            	enter_qty1 = Float.parseFloat(consum11);
	            }
	            if(qy < enter_qty1){
	                MedNegativeFlag = 1;
	            }else{
	                MedNegativeFlag = 0;
	            }
	        }
	    }
	}
	
	/**
	 * Copies the stock id at cnt1 into feedStockId for getItemUnit; a position beyond the list
	 * leaves the old value.
	 */
	public void getStockId(){
		int len = FeedStockIdList.size();
		for (int j = 0; j < len; j++) {
		
			if(j == cnt1){
				feedStockId = FeedStockIdList.get(j);
				break;
			}
		}
		
	}
	
	/**
	 * Fetches the decimal places and conversion factor of the selected feed, returned as two
	 * integers. They stay in fields until the next feed selection and drive NegativeStockDecimal;
	 * if the request or a parse fails, a toast shows, and any value not yet replaced keeps its
	 * previous setting.
	 */
	public void getItemUnit() {
		String Key = "GetItemUnit";
		
		try {
			JSONObject json = new JSONObject();

			json.put("1", dbName);
			json.put("2", Key);
			json.put("3", emp_id);
			json.put("FeedStockId", feedStockId);

			String url1 = url + "DailyActivity";

			JSONObject json1 = HTTPPoster.doPost(url1, json);
			String Response = json1.getString("CUnit");
			
			// The pattern escapes $, so the literal three characters :$: separate the two parts.
			String[] res1 = Response.split(":\\$:");
			
			decimal_places_str = res1[0];
			decimal_place_Int = Integer.parseInt(decimal_places_str);
			
			String conversion_factor = res1[1];
			conversion_factor_Int = Integer.parseInt(conversion_factor);
	    	
			
		} catch (Exception ee) {
			Toast.makeText(getApplicationContext(),ee.getMessage(),
					Toast.LENGTH_LONG).show();
			
		}
	}
	
	/**** for feed dot checking *****/
	public void NegativeStockDecimal(){
		
	    // Checks the digits after the dot in the last feed row against the selected feed's units.
	    // Only decimalPlaceFlag is reset here; ConversionFlag must be reset by the caller, because
	    // this method only writes it when a dot is present and the factor is positive.
	    int limit = Feed_layout.getChildCount() - 1;
	    decimalPlaceFlag = 0;
	    if(moreFlag == 0){
	        
	        String consum11 = "";
	        // Both branches read the same row, since limit is 1 in the first.
	        if(limit == 1)
	        	consum11 = edt_feedqty[1].getText().toString();
	        else
	        	consum11 = edt_feedqty[limit].getText().toString();
	        
	        /**** for conversion unit perfect and not follow conversion unit ******/
	        if(consum11.contains(".")){
	        	String[] ss = consum11.split("\\.");
	        	int len ;
	        	String enterConversionFactor = "0";
	        	try{
	        	// A trailing dot, as in 5., leaves no second part after split, so the fraction is
	        	// taken as 0.
	        	enterConversionFactor = ss[1];
	        	}catch(Exception e){
	        		enterConversionFactor = "0";
	        	}
	        	
	        	// With a positive factor, the fraction is padded with zeros to decimal_place_Int
	        	// digits and must be below the factor. E.g. with 2 places and factor 50, 1.4
	        	// becomes 40 and passes, 1.6 becomes 60 and fails, and 1.456 has too many digits
	        	// and fails; an overlong fraction sets ConversionFlag here, not decimalPlaceFlag.
	        	if(conversion_factor_Int > 0){
	        		len = enterConversionFactor.length();
		        	if(len <= decimal_place_Int){
		        		if(!consum11.equals("") && ! consum11.equals(".")){
		        			if(enterConversionFactor.length() <= decimal_place_Int ){
		        				for(int i=enterConversionFactor.length() ;i< decimal_place_Int ;i++){
		        					enterConversionFactor  = enterConversionFactor +"0"; 
		        				}
		        			}
		        			int enterConversionFactor_int = Integer.parseInt(enterConversionFactor);
		        			if(conversion_factor_Int <= enterConversionFactor_int ){
			        			ConversionFlag = 1;
			        		}else{
			        			ConversionFlag = 0;
			        		}
		        		}
		        	}else{
		        		ConversionFlag = 1;
		        	}
	        	}else{
	        		// With no positive factor only the count of decimal digits is checked, e.g.
	        		// with 2 places 1.25 passes and 1.256 sets decimalPlaceFlag.
	        		len = enterConversionFactor.length();
	        		if(len <= decimal_place_Int){
	        			decimalPlaceFlag = 0;
	        		}else{
	        			decimalPlaceFlag = 1;
	        		}
	        	}
	        }
	    }
	}
	
	/**** for feed added validation ****/
	public void NegativeStock(){
	    // Feed counterpart of MedNegativeStock: it sets negativeFlag when the last row's quantity
	    // exceeds the stock at cnt1, e.g. 12 against a stock of 10, but only when more than one
	    // row exists and feed was loaded.
	    int limit = Feed_layout.getChildCount() - 1;
	    
	    if(limit > 1){
	        if(moreFlag == 0){
	            float enter_qty1 =0;
	            
	            String qnty = FeedQtylist.get(cnt1);
	            float qy = Float.parseFloat(qnty);
	            
	            String consum11 = edt_feedqty[limit].getText().toString();
	            if(!consum11.equals("") && !consum11.equals(".")){
	            	enter_qty1 = Float.parseFloat(consum11);
	            }
	            if(qy < enter_qty1){
	                negativeFlag= 1;
	            }else{
	                negativeFlag= 0;
	            }
	        }
	    }
	}
	
    @Override
    public void onBackPressed() {
        // Back does not call super, so instead of the default finish it opens
        // SupervisorGridActivity with CLEAR_TOP, which clears the activities above it when that
        // activity is already in the task.
        Intent myintent = new Intent(DailyActivity.this,SupervisorGridActivity.class);
        myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myintent);
    }
}
