/*
 * Runs a form that records one bird-processing entry and sends it to a server. Each lookup posts
 * JSON to the base URL plus "BirdProcessing", with the database name under "1", an action key
 * under "2" and the employee under "3". It then splits a delimited text field from the reply to
 * fill the spinners. onCreate loads chicken types, then items (either directly or through the
 * batch spinner, whose selection reloads items), then target godowns. Spinner positions are kept
 * in fields and mapped to ids through parallel lists. onClick validates the inputs and calls save,
 * which joins the chosen ids and values into one "#:#" string.
 */
package com.example.cf_trading_and;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class BirdsProcessingActivity extends Activity implements View.OnClickListener {

	/**
	 * batchFlag "0" means no batch picker. batch_no goes out with both the item and save requests
	 * and stays "" until a batch is selected. Godown_ID follows the target godown spinner.
	 * FIFO_Flag is the third part of the item reply.
	 */
	String batchFlag= "", batch_no = "", target_godown = "", Godown_ID = "", 
			FIFO_Flag = "0";
	
	/**
	 * cnt1, cnt2 and G_count hold the selected positions of the item, chicken-type and
	 * target-godown spinners. count copies cnt1 for the quantity check. flag and Wtflag are 1
	 * after a failed quantity or weight check, and onClick reads them.
	 */
	int cnt1 = 0, count = 0, flag = 0, Wtflag = 0, cnt2 = 0, G_count = 0;

	/**
	 * getItem fills the five item lists together, one entry per reply row, so one index names the
	 * same row in each list.
	 */
	List<String> ItemNameList = new ArrayList<String>();
	List<String> ItemIdList = new ArrayList<String>();
	List<String> Qtylist = new ArrayList<String>();
	List<String> StockIdList = new ArrayList<String>();
	List<String> Weightlist = new ArrayList<String>();
	/**
	 * These are parallel lists of chicken names and codes. getChickenType appends to them without
	 * clearing, and in this code it runs only from onCreate.
	 */
	List<String> ChickenTypeList = new ArrayList<String>();
	List<String> ChickenIDList = new ArrayList<String>();
	List<String> BatchList = new ArrayList<String>();
	/**
	 * These are parallel target godown ids and names, cleared and refilled by getTargetGodownList.
	 */
	List<String> targetGodownIdList = new ArrayList<String>();
	List<String> targetGodownList = new ArrayList<String>();
	
	String TGodownName, TGodownId, vehicle_nm;
	
	TextView user, id, txt_batch;
	EditText edt_qty, edt_rate, edt_amt;
	Button save, reset;
	String Name, ItemId, StockId, Stockquantity, StockWeight, ItemName, item_nm,
	        chicken_code, chicken_type, km, quantity, Item_ID, Stock_ID, VehicleName, VehicleId, Vehicle_ID, Chicken_ID;
	EditText edt_chickenWt;
	
	Spinner sp_chickenType,sp_item, sp_batchno, sp_Tgodown;
	EditText edt_wt;
	String vehicle;
	String url;
	String emp_id;
	String dbName;
	CheckBox cb_lastDC;
	String ItemNm;
	String validqty;
	String godownId, godownName;

	// Shared Preferences Name
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	/**
	 * calculateAmount writes these as the rate multiplied by the chicken weight.
	 */
	float rate, amount;
	String chickenType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bird_processing);

		edt_amt = (EditText) findViewById(R.id.edt_processing_amt);
		edt_qty = (EditText) findViewById(R.id.edt_processing_qty);
		edt_wt = (EditText) findViewById(R.id.edt_processing_weight);
		edt_chickenWt = (EditText) findViewById(R.id.edt_processing_chickenWt);
		edt_rate = (EditText) findViewById(R.id.edt_processing_rate);
		sp_chickenType = (Spinner) findViewById(R.id.sp_processing_chickenType);
		sp_item = (Spinner) findViewById(R.id.sp_processing_birds);
		txt_batch = (TextView) findViewById(R.id.txt_processing_batchno);
		sp_batchno = (Spinner) findViewById(R.id.sp_processing_batchno);
		sp_Tgodown = (Spinner) findViewById(R.id.sp_processing_Tgodown);
		cb_lastDC = (CheckBox) findViewById(R.id.cb_processing_lastTransaction);

		// The amount field is display-only; only calculateAmount writes to it.
		edt_amt.setFocusable(false);
		edt_amt.setClickable(false);
		edt_amt.setKeyListener(null);
		save = (Button) findViewById(R.id.btn_processing_save);
		save.setOnClickListener(this);
		reset = (Button) findViewById(R.id.btn_processing_reset);
		reset.setOnClickListener(this);
		user = (TextView) findViewById(R.id.txt_processingsession_username);
		id = (TextView) findViewById(R.id.txt_processingsession_sid);
		// Session values are read with "" as the default for any missing key. url is the base
		// address that "BirdProcessing" is appended to.
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		emp_id = shared.getString("name", "");
		km = shared.getString("Km", "");
		vehicle = shared.getString("Vehicle", "");
		dbName = shared.getString("dbName", "");
		url = shared.getString("URL", "");
		batchFlag = shared.getString("Batch", "");
		godownId = shared.getString("Godown", "");
		godownName = shared.getString("GodownName", "");
		
		user.setText(emp_id);
		// When a godown is stored it replaces vehicle, so the batch and item requests send the
		// godown id in their vehicle fields.
		if(!godownId.equals("")) {
			vehicle = godownId;
			id.setText(godownId);
		}
		else {
			id.setText(vehicle);
		}

		// The amount is recalculated after every edit to either the rate or the chicken weight.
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
		
		edt_chickenWt.addTextChangedListener(new TextWatcher() {
			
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
		
		getChickenType();
		// With batchFlag "0" the batch controls are hidden and items load with an empty batch_no.
		// Otherwise getBatch loads batches, and its selection listener calls getItem.
		if(batchFlag.equals("0")) {
			sp_batchno.setVisibility(View.GONE);
			txt_batch.setVisibility(View.GONE);
			getItem();
		}
		else {
			getBatch();
		}
		getTargetGodownList();
	}
	
	/**
	 * Requests target godowns with the key "GetTGodown" and rebuilds the target godown spinner
	 * from the "TGodown" reply.
	 */
	public void getTargetGodownList() {
		try {
			targetGodownIdList.clear();
			targetGodownList.clear();
	    	String Key = "GetTGodown";
	        JSONObject json = new JSONObject();
	        json.put("1", dbName);
	        json.put("2", Key);
	        json.put("3", emp_id);
	        String url1 = url + "BirdProcessing";
	        JSONObject json1 = HTTPPoster.doPost(url1, json);
			String Response = json1.get("TGodown").toString();
			// Response holds the rows, then ':' and the row count
			String Vcount[] = Response.split(":");						
			String Vehi_Count = Vcount[1];
			String v_res = Vcount[0];
			int V_Count = Integer.parseInt(Vehi_Count);
			int i;
			// Rows are read from indexes 1 to the count after splitting on newlines, so the text
			// before the first newline is skipped. For a count of 2, v_data[1] and v_data[2] are
			// used.
			for (i = 1; i <= V_Count; i++) {
				int i1 = i - 1;
				String v_data[] = v_res.split("\n");
				// StringTokenizer treats each character of "##" as a delimiter, so any run of '#'
				// splits the name from the id that follows it.
				StringTokenizer stringtokenizer2 = new StringTokenizer(
						v_data[i], "##");
				
				while (stringtokenizer2.hasMoreElements()) {
					TGodownName = stringtokenizer2.nextElement().toString();
					TGodownId = stringtokenizer2.nextElement().toString();					
					
					targetGodownIdList.add(TGodownId);
					targetGodownList.add(TGodownName);
				}
			
				// The adapter and listener are rebuilt on each row pass. The last pass leaves the
				// spinner showing the full list.
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, targetGodownList);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_Tgodown.setAdapter(dataAdapter);

				sp_Tgodown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id) {
						// The position is stored first because getTargetGodownId looks up the id
						// at that same index.
						G_count = pos;
	                    target_godown = parent.getItemAtPosition(pos).toString();
	                    getTargetGodownId();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}

				});
			}
		
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_LONG).show();
		}}
		
	/**
	 * Sets Godown_ID to the id at position G_count. If G_count is past the end of the list,
	 * Godown_ID keeps its old value.
	 */
	public void getTargetGodownId() {
		int len = targetGodownIdList.size();

		for (int j = 0; j < len; j++) {
			
			if (j == G_count) {
				Godown_ID = targetGodownIdList.get(j);
				break;
			}

		}
	}
	/**
	 * Requests batches for the current vehicle (or godown) with the key "Batch". The reply is
	 * split on "#:#" into the row text and the row count.
	 */
	public void getBatch() {
		try {
			BatchList.clear();
			String Key = "Batch";
			JSONObject json = new JSONObject();
			json.put("2", Key);
			json.put("1", dbName);
			json.put("3", emp_id);
			json.put("Vehicle", vehicle);
			String url1 = url + "BirdProcessing";
			JSONObject json1 = HTTPPoster.doPost(url1, json);

			String Response = json1.get("Batch").toString();
			String res[] = Response.split("#:#");
			String Id_cnt = res[1];
			int Idcnt = Integer.parseInt(Id_cnt);
			String IdList = res[0];
			// A count of 0 shows a notice but still loads items, with batch_no left empty.
			if (Idcnt != 0) {
			for (int i = 1; i <= Idcnt; i++) {
				String ids[] = IdList.split("\n");
				BatchList.add(ids[i]);
			}
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, BatchList);
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_batchno.setAdapter(dataAdapter);
			sp_batchno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					// Each batch selection reloads the item lists and spinner for that batch.
					batch_no = parent.getItemAtPosition(pos).toString();
					getItem();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}

			});}
			else {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(BirdsProcessingActivity.this);
			    builder1.setMessage("Batch Not Available");
			    builder1.setCancelable(true);
			    builder1.setPositiveButton("Ok",
			            new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int id) {
			                    dialog.cancel();
			                }
			            });
			    AlertDialog alert11 = builder1.create();
			    alert11.show();
			    getItem();
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "In Exception : "+e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Sets the amount to the weight multiplied by the rate. For example, a rate of "120" and a
	 * chicken weight of "2.5" give 300.0, shown as "300.0".
	 */
	public void calculateAmount()
	{
		String ratestr = edt_rate.getText().toString();
		String wtstr = edt_chickenWt.getText().toString();

		// An empty field or a lone "." would fail Float.parseFloat, so the calculation is skipped
		// and the amount field keeps its previous text.
		if(!ratestr.equals("") && !wtstr.equals("") && !ratestr.equals(".") && !wtstr.equals("."))
		{
			Float wtKg = Float.parseFloat(wtstr);
			rate = Float.parseFloat(ratestr);
		   	amount=wtKg*rate;
		   	edt_amt.setText(""+amount);
		}

	}
	
	/**
	 * Requests chicken types with the key "ChickenType". A reply of "false" (in any case) only
	 * shows a refusal dialog. chickenType then stays null, and onClick stops with "Please Fill All
	 * Data".
	 */
	public void getChickenType() {
		String Key = "ChickenType";
		JSONObject json = new JSONObject();
		try {
			json.put("2", Key);
			json.put("1", dbName);
			json.put("3", emp_id);
			String url1 = url+"BirdProcessing";
			JSONObject json1 = HTTPPoster.doPost(url1,json);					
			String IResponse = json1.get("ChickenType").toString();
			if(!IResponse.equalsIgnoreCase("false"))
			{
			// The text before "##" holds the rows and the text after it holds their count. Rows
			// are read from index 1, as in the other lookups.
			String Icount[] = IResponse.split("##");						
			String Item_Count = Icount[1];
			String response1 = Icount[0];
			int I_Count = Integer.parseInt(Item_Count);
			int i;
			for (i = 1; i <= I_Count; i++) {
				
				String data4[] = response1.split("\n");						
				// Each character in "$:$" is a delimiter, so every row yields a type name followed
				// by its code.
				StringTokenizer stringtokenizer1 = new StringTokenizer(
						data4[i], "$:$");
				
				while (stringtokenizer1.hasMoreElements()) {
					chicken_type = stringtokenizer1.nextElement().toString();
					chicken_code = stringtokenizer1.nextElement().toString();
					
					ChickenTypeList.add(chicken_type);
					ChickenIDList.add(chicken_code);
				}
		
			}
			
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, ChickenTypeList);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_chickenType.setAdapter(dataAdapter);

			sp_chickenType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					// After the first selection chickenType is non-null, which onClick requires.
					// cnt2 lets ChickenId pick the matching code.
					chickenType = parent.getItemAtPosition(pos).toString();
					cnt2 = pos;
					
					ChickenId();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}

			});}
			else {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(BirdsProcessingActivity.this);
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
		}
		catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_LONG).show();
		}}
	
	/**
	 * Sets Chicken_ID to the code at position cnt2, or leaves it unchanged when cnt2 is outside
	 * the list.
	 */
	public void ChickenId() {
		int len = ChickenIDList.size();

		for (int j = 0; j < len; j++) {
			if (j == cnt2) {
				Chicken_ID = ChickenIDList.get(j);
				break;
			}

		}
	}
	/**
	 * Clears the item lists and requests items for the current vehicle and batch_no with the key
	 * "Items". The "Item" reply splits on "<<" into row text, row count and the FIFO flag, in that
	 * order.
	 */
	public void getItem() {
		String Key = "Items";
		JSONObject json = new JSONObject();
		try {
			ItemNameList.clear();
			ItemIdList.clear();
			Qtylist.clear();
			StockIdList.clear();
			Weightlist.clear();
			// item_nm is reset here and becomes the raw text of the last row read. With a count of
			// 0 it stays null, which onClick reports as missing data.
			item_nm = null;

			json.put("2", Key);
			json.put("1", dbName);
			json.put("3", emp_id);
			json.put("Vehicle_no", vehicle);
			json.put("BatchNo", batch_no);
			String url1 = url+"BirdProcessing";
			JSONObject json1 = HTTPPoster.doPost(url1,json);					
			
			String IResponse = json1.get("Item").toString();
			String Icount[] = IResponse.split("<<");						
			String Item_Count = Icount[1];
			String response1 = Icount[0];
			FIFO_Flag = Icount[2];
			// A FIFO flag of "1" hides the last-transaction checkbox. save() still reads it, so it
			// sends "NO" unless the box was checked for an earlier batch.
			if(FIFO_Flag.trim().equalsIgnoreCase("1")) {
				cb_lastDC.setVisibility(View.GONE);
			}
			else {
				cb_lastDC.setVisibility(View.VISIBLE);
			}
			int I_Count = Integer.parseInt(Item_Count);
			int i;
			for (i = 1; i <= I_Count; i++) {
				
				String data4[] = response1.split("\n");
				item_nm = data4[i];
				// Every character of the delimiter string splits tokens, so each row must give
				// five tokens in order: name, item id, stock id, stock quantity and stock weight.
				StringTokenizer stringtokenizer1 = new StringTokenizer(
						data4[i], "$,;;;,#,$:$");
				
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
			
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, ItemNameList);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_item.setAdapter(dataAdapter);

			sp_item.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					// The position is stored before ItemId and getStockId run, because both read
					// cnt1.
					ItemNm = parent.getItemAtPosition(pos).toString();
					cnt1 = pos;
					ItemId();
					getStockId();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}

			});
		}

		catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Sets Item_ID from position cnt1 and copies cnt1 into count, which Item_Qty and
	 * ItemWtValidation use as the selected row.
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
	 * Sets Stock_ID from the same position, so the item id and the stock id always come from one
	 * reply row.
	 */
	public void getStockId() {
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
	 * Compares the entered quantity with the stock quantity of row count. The quantity must be
	 * above 0 and no more than the stock. With stock "50", an entry of "20" sets flag 0 and "60"
	 * sets flag 1. If count is not a valid row, flag is unchanged.
	 */
	public void Item_Qty() {
		String qty = edt_qty.getText().toString();
		
			int len = Qtylist.size();
			for (int j = 0; j < len; j++) {
				if (j == count) {
					String validqty = Qtylist.get(j);
					double sqty = Double
							.parseDouble(validqty);
					double Mqty = Double.parseDouble(qty);

					if (sqty >= Mqty && Mqty > 0) {
						flag = 0;
						break;
					} else {
						flag = 1;
						break;
					}
				}
			}
	}
	/**
	 * The weight list only bounds the loop. The entered bird weight is checked against zero, not
	 * against the stock weight: "0" sets Wtflag 1 and "3.5" sets it 0.
	 */
	public void ItemWtValidation() {
		String wt = edt_wt.getText().toString();

		int len = Weightlist.size();
		for (int j = 0; j < len; j++) {
			if (j == count) {
				double sqty = Double
						.parseDouble(wt);

				if (sqty > 0.0) {
					Wtflag = 0;
					break;
				} else {
					Wtflag = 1;
					break;
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_processing_save:
			int qty1 = 0;
			String wtstr = edt_wt.getText().toString();
			String chickenWtstr = edt_chickenWt.getText().toString();
			String qtystr = edt_qty.getText().toString();
			// Integer.parseInt needs a whole number here; a blank quantity leaves qty1 at 0.
			if (!qtystr.equals("")) {
				qty1 = Integer.parseInt(qtystr);
			}
			String rateStr = edt_rate.getText().toString();
			// A lone "." in weight, rate or chicken weight is rejected here before any parsing.
			if (wtstr.equals(".")|| rateStr.equals(".")||chickenWtstr.equals(".")) {
				Toast.makeText(getApplicationContext(), "Please Enter Value",
						Toast.LENGTH_LONG).show();
			} 
			else {
				// An empty or zero quantity skips the stock check, so flag keeps the result of the
				// last check that ran.
				if (!qtystr.equals("")) {
					if (qty1 != 0) {
						Item_Qty();
					}
				}
				if (!wtstr.equals("")) {
					ItemWtValidation();
				}
				if (flag == 1) {
					Toast.makeText(getApplicationContext(), "Please check Quantity of Item",
							Toast.LENGTH_LONG).show();
					break;
				} else {
					if (Wtflag == 1) {
						Toast.makeText(getApplicationContext(), "Please check Weight of Item",
								Toast.LENGTH_LONG).show();
						break;
					} else {
						int qty_int = 0;
						float wt_float = 0, rate_float = 0, chickenWt_float = 0;
						// Empty or "." entries stay at 0, which the next check treats as missing
						// data.
						if (!qtystr.equals("") && !qtystr.equals(".")) {
							qty_int = Integer.parseInt(qtystr);
						}
						if (!wtstr.equals("") && !wtstr.equals(".")) {
							wt_float = Float.parseFloat(wtstr);
						}
						if (!chickenWtstr.equals("") && !chickenWtstr.equals(".")) {
							chickenWt_float = Float.parseFloat(chickenWtstr);
						}
						if (!rateStr.equals("") && !rateStr.equals(".")) {
							rate_float = Float.parseFloat(rateStr);
						}
						// Dividing by a quantity of 0 gives Infinity rather than an exception, and
						// the range check below then rejects it.
						double avgWt = (double) wt_float / qty_int;
						if (chickenWt_float <= 0 || chickenWtstr.length() == 0 ||
								wtstr.length() == 0 ||
								rateStr.length() == 0 || wt_float <= 0 || rate_float <= 0 || 
								item_nm == null || chickenType == null) {
							Toast.makeText(getApplicationContext(),
									"Please Fill All Data", Toast.LENGTH_LONG)
									.show();
						} 
						else if (avgWt > 5 || avgWt < 0.3) {
							Toast.makeText(getApplicationContext(),
									"Please Check Weight and Qty.",
									Toast.LENGTH_LONG).show();
						} else {
							// The chicken weight must be strictly below the bird weight: 8 against
							// 10 saves, and 10 against 10 does not.
							if(chickenWt_float<wt_float) {
								save();
							}
							else {
								Toast.makeText(getApplicationContext(),
										"Please Chicken Wt must less than Bird Wt",
										Toast.LENGTH_LONG).show();
							}
						}
					}
				}
			}
			break;
		case R.id.btn_processing_reset:
			reset();
			break;
		default:
			break;
		}
	}
	/**
	 * Clears only the text fields. Spinner selections, the stored ids, flag, Wtflag and the
	 * checkbox keep their values. The empty rate and chicken weight leave calculateAmount with
	 * nothing to compute.
	 */
	public void reset()
	{
		edt_wt.setText("");
		edt_amt.setText("");
		edt_qty.setText("");
		edt_rate.setText("");
		edt_chickenWt.setText("");
	}
	/**
	 * Submits one processing record. The button is disabled first so repeated taps cannot send
	 * duplicates. It is re-enabled on "FAIL" or an exception; on success the user is taken back to
	 * the grid.
	 */
	public void save() {
		 try {
			save.setEnabled(false);
			String Key = "InsertData";
			JSONObject json = new JSONObject();
			String chickenWtstr = "", qty1 = "0", qty = "", rateStr = "",total_wt1 = "", isLastTransaction;
			chickenWtstr = edt_chickenWt.getText().toString();
			qty = edt_qty.getText().toString();
			// An empty quantity is sent as "0".
			if (qty.equals("")) {
				qty1 = "0";
			} else {
				qty1 = qty;
			}
			rateStr = edt_rate.getText().toString();
			total_wt1 = edt_wt.getText().toString();
			
			if(cb_lastDC.isChecked()){
				isLastTransaction = "YES";
			}
			else {
				isLastTransaction = "NO";
			}
		
			json.put("2", Key);
			json.put("3", emp_id);
			json.put("1", dbName);
			
			// The fields are joined with "#:#" in a fixed order: chicken code, quantity, bird
			// weight, chicken weight, rate, stock id, item id, YES/NO and target godown id.
			// Godown_ID is "" when no target godown was chosen.
			String data = Chicken_ID + "#:#" + qty1 + "#:#" + total_wt1 
					+ "#:#" + chickenWtstr + "#:#" + rateStr + "#:#" + Stock_ID + "#:#" + Item_ID + 
					"#:#" + isLastTransaction + "#:#" + Godown_ID ;
			
			json.put("Data", data);
			json.put("BatchNo", batch_no);
			
			String url1 = url+"BirdProcessing";
			JSONObject json1 = HTTPPoster.doPost(url1,json);					
			String CResponse = json1.get("sale").toString();
			
			// Only the exact text "FAIL" counts as a failure. Any other reply counts as success,
			// and the button stays disabled on that path.
			if (CResponse.equals("FAIL"))
			{
				save.setEnabled(true);
				AlertDialog.Builder builder1 = new AlertDialog.Builder(BirdsProcessingActivity.this);
			    builder1.setMessage("Data Submit Fail.");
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
			else if (CResponse != null) {
				
				AlertDialog.Builder builder1 = new AlertDialog.Builder(BirdsProcessingActivity.this);
			    builder1.setMessage("Data Submit Successfully.");
			    builder1.setCancelable(true);
			    builder1.setPositiveButton("Ok",
			            new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int id) {
			                	dialog.cancel();
			                    // Closing the success dialog opens the supervisor grid.
			                    Intent myintent = new Intent();
			                    myintent.setClass(getBaseContext(), SupervisorGridActivity.class);
			                    startActivity(myintent);
			                    
			                }
			            });
			    AlertDialog alert11 = builder1.create();
			    alert11.show();	
			    
			} 
		} catch (Exception e) {
			// The button is enabled again here so the user can retry after an error.
			save.setEnabled(true);
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onBackPressed() {
    	// super is not called, so Back always opens the grid with FLAG_ACTIVITY_CLEAR_TOP instead
    	// of just closing this screen.
    	Intent myintent = new Intent(BirdsProcessingActivity.this, SupervisorGridActivity.class);
    	myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity(myintent);
	}

}
