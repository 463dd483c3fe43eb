/*
 * Lets a user set a rate difference for a registered customer in a chosen region and submit it to
 * the server. On creation it reads session values from shared preferences. It then fills the
 * region spinner and the customer autocomplete from two POSTs to RegionDetails, which differ only
 * in the "Region" key of the JSON. Picking a region or a customer stores its id by position from
 * parallel name and id lists. The submit button checks the typed name against the picked one
 * before save() posts everything.
 */
package com.example.cf_trading_and;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class CustomerPriceListActivity extends Activity {
	
	TextView user,sid;
	AutoCompleteTextView tv;
	EditText edt_rate;
	/**
	 * Region_ID and Trader_ID hold the ids that save() sends. Only the selection callbacks set
	 * them, so they stay null until a choice is made.
	 */
	String url,km,SourceVehicle,dbName,emp_id,Region_ID,Trader_ID,TraderName,RegionName,RegionNm,TraderStockId,Selected_Trader,RegionId;
	Button save;
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	Spinner sp_region;
	/**
	 * cnt1 is the selected spinner position, Trader_Count is the index of the picked customer, and
	 * traderFlag is 1 when the typed customer is not a picked registered one.
	 */
	int cnt1=0,Trader_Count=0,traderFlag=0;
	/**
	 * Each name list and its id list are filled in the same order, so one index refers to the same
	 * entry in both.
	 */
	List<String> RegionNameList = new ArrayList<String>();
	List<String> RegionIdList = new ArrayList<String>();
	List<String> TraderIdlist = new ArrayList<String>();
	List<String> Trader_List = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_price_list);
		
		 user= (TextView)findViewById(R.id.txt_custPriceListsession_username);
		 sid= (TextView)findViewById(R.id.txt_custPriceListsession_sid);
		 sp_region = (Spinner)findViewById(R.id.sp_custPriceList_region);
		 tv = (AutoCompleteTextView)findViewById(R.id.tv_custPriceList_customer);
		 edt_rate  = (EditText)findViewById(R.id.edt_custPriceList_rateDifference);
		 save = (Button)findViewById(R.id.btn_custPriceList_submit);
		 
		 SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		 String prefName = shared.getString("name", "");
		 km = shared.getString("Km", "");
		 SourceVehicle = shared.getString("Vehicle", "");
		 dbName = shared.getString("dbName", "");
		 url = shared.getString("URL","");
		 
		 user.setText(prefName);
		 sid.setText(SourceVehicle);
		 // emp_id is read back from the label, so it equals the saved "name" preference.
		 emp_id=user.getText().toString();
		  
		 	getRegionList();
			getCustomerList();
		 
		 save.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				String rate = edt_rate.getText().toString();
				String custNm=tv.getText().toString();
				TraderNameValidation();
				// RegionNm stays null until the spinner reports a selection. This check runs again
				// inside save() before anything is posted.
				if(rate.length()==0 || RegionNm==null || custNm.length()==0){
					Toast.makeText(getApplicationContext(), "Please Fill All Data", Toast.LENGTH_LONG).show();
				}else{
					if(traderFlag==1){
						Toast.makeText(getApplicationContext(), "Please Enter Register Customer Name", Toast.LENGTH_LONG).show();
					}else{
						save();
					}	
				}
			}
		});
		
	}
	public void getRegionList(){
		
		 try{
		 String key="GetRegionList";
		 JSONObject json = new JSONObject();
		 json.put("Region", key);
		 json.put("dbName", dbName);
		 String url1=url+"RegionDetails";
		 JSONObject json1 = HTTPPoster.doPost(url1, json);
		 String Response = json1.get("regionList").toString();
		 String Icount[] = Response.split("#");
		 String Region_Count = Icount[1];
		 String RegionResponse = Icount[0];
		 int R_Count = Integer.parseInt(Region_Count);
		 
		 for(int i=1;i<=R_Count;i++){
			 	String str4[] = RegionResponse.split("\n");
			 	// StringTokenizer treats '$' and ':' each as a separate delimiter, so "North$:$5"
			 	// yields "North" and then "5". Each line must give names and ids in pairs, or
			 	// nextElement throws.
			 	StringTokenizer stringtokenizer1 = new StringTokenizer(str4[i], "$:$");
		        while (stringtokenizer1.hasMoreElements()) {
		        	RegionName = stringtokenizer1.nextElement().toString();
		            RegionId = stringtokenizer1.nextElement().toString();
		            RegionNameList.add(RegionName);
		            RegionIdList.add(RegionId);
		        }
		 }
		 ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, RegionNameList);
		 dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 sp_region.setAdapter(dataAdapter);
	     sp_region.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	    	 
	    	    @Override
	    	    public void onItemSelected(AdapterView<?> parent, View view,																																																					 int pos, long id) {
	    	    
	    	    	RegionNm = parent.getItemAtPosition(pos).toString(); 
	      		    // The position indexes RegionIdList because both lists were filled together.
	      		    cnt1=pos;
	      		    getRegionId();
	    	    }
	    	    
	    	    @Override
	    	    public void onNothingSelected(AdapterView<?> arg0) {
	    	    }
	    	});
		 
		}
		catch(Exception e){
			Toast.makeText(getApplicationContext(), "In Excetion : "+ e.getMessage(),Toast.LENGTH_LONG).show();
		}
	}
	
	public void getRegionId(){
		int len = RegionIdList.size();
		// This gives the same result as RegionIdList.get(cnt1) when cnt1 is in range; otherwise
		// Region_ID keeps its previous value.
		for(int j=0;j<len;j++){
			if(j==cnt1){
				Region_ID=RegionIdList.get(j);
				break;
			}
		}	
	}
		
	public void getCustomerList(){
		
		try {
			 String key="GetCustomerList";
			 JSONObject json = new JSONObject();
			 json.put("Region", key);
			 json.put("dbName", dbName);
			 json.put("Emp_id", emp_id);
			 String url1=url+"RegionDetails";
			 JSONObject json1 = HTTPPoster.doPost(url1, json);
			 String TraderResponse = json1.get("customerList").toString();
			 
			 // A "false" reply means this employee may not use the form, so submit is disabled.
			 if(TraderResponse.equalsIgnoreCase("false")){
				 AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
				 builder1.setMessage("You Are Not Allowed To Fill This Form");
				 builder1.setCancelable(true);
				 builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int id) {
				         dialog.cancel();
				     }
				    });
				 AlertDialog alert11 = builder1.create();
				 alert11.show();
				 save.setEnabled(false);
			 }else{
				 save.setEnabled(true);
				String[] Tcount = TraderResponse.split("#");
			 	String TraderResponse1 = Tcount[0];
			 	int Trd_Count = Integer.parseInt(Tcount[1]);
			 	for(int i=1;i<=Trd_Count;i++){
			 		String str[] = TraderResponse1.split("\n");
				 	StringTokenizer stringtokenizer2 = new StringTokenizer(str[i], "$");
			        while (stringtokenizer2.hasMoreElements()) {
			        	TraderName = stringtokenizer2.nextElement().toString();
			            TraderStockId = stringtokenizer2.nextElement().toString();
			            TraderIdlist.add(TraderStockId);
			            Trader_List.add(TraderName);
			        }
			        // The adapter and listener are rebuilt on each pass of the loop, so the last
			        // pass holds the full list.
			        ArrayAdapter<String> ada= new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,Trader_List);
					tv.setAdapter(ada);
					tv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view,int position, long rowId) {
							Selected_Trader = (String)parent.getItemAtPosition(position);
					     	  // GetTraderIDList must run before GetTraderID, which reads the index
					     	  // it sets.
					     	  GetTraderIDList();
					      	  GetTraderID();
						 }
					});
					tv.setThreshold(1);
			 	}
			 }
		 } catch (Exception e) {
				Toast.makeText(getApplicationContext(), "In Excetion : "+ e.getMessage(),Toast.LENGTH_LONG).show();
		 }
	}
	/**
	 * Finds the first index of the picked name. The counter grows only on a mismatch, so for [A,
	 * B, C] and B it stops at 1; with no match it ends at the list size.
	 */
	public void GetTraderIDList(){
		Trader_Count = 0;
			for(int i=0;i<Trader_List.size();i++){
				if(Selected_Trader.equals(Trader_List.get(i)))
					break;
					Trader_Count++;
			}
	}
			
		public void GetTraderID(){
			 Trader_ID = TraderIdlist.get(Trader_Count);
		}
		
		/**
		 * Clears the selection when the text no longer equals the picked name, for example after
		 * editing. A name that was only typed, never picked, therefore sets traderFlag to 1. The
		 * "" check compares references, which holds for the literal assigned just above.
		 */
		public void TraderNameValidation(){
		 	  String enter_trader = "" + tv.getEditableText();
		 	  if(!(enter_trader.equals(Selected_Trader))){
		 		  Selected_Trader="";
		 	  }
		 	  if(Trader_List.contains(Selected_Trader)){
		 		  traderFlag=0;
		 	  }
		 	 if(Selected_Trader == ""){
		 		traderFlag=1;
		 	 }
		}
		
		/**
		 * Checks the inputs again, then posts the rate, region id and customer id. An InsertData
		 * reply of "SUCCESS" shows a dialog whose OK opens SupervisorGridActivity; any other reply
		 * shows a failure dialog.
		 */
		public void save(){
			String rate = edt_rate.getText().toString();
			String custNm=tv.getText().toString();
			TraderNameValidation();
			if(rate.length()==0 || RegionNm==null || custNm.length()==0){
				Toast.makeText(getApplicationContext(), "Please Fill All Data", Toast.LENGTH_LONG).show();
			}else{
				if(traderFlag==1){
					Toast.makeText(getApplicationContext(), "Please Enter Register Customer Name", Toast.LENGTH_LONG).show();
				}else{
						try {
							
							 String rate_diff = edt_rate.getText().toString();
							 String key="InsertCustPriceList";
							 JSONObject json = new JSONObject();
							 json.put("Region", key);
							 json.put("dbName", dbName);
							 json.put("Emp_id", emp_id);
							 json.put("Rate", rate_diff);
							 json.put("RegionID", Region_ID);
							 json.put("Cust_id", Trader_ID);
							 String url1=url+"RegionDetails";
							 JSONObject json1 = HTTPPoster.doPost(url1, json);
							 String insertSuccess = json1.get("InsertData").toString();
							 if(insertSuccess.equals("SUCCESS")){
								 	AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
									builder1.setMessage("Data Submit Successfully");
									builder1.setCancelable(true);
									builder1.setPositiveButton("Ok",
									new  DialogInterface.OnClickListener() {
									 public void onClick(DialogInterface dialog, int id) {
									 dialog.cancel();
									 Intent myintent = new Intent();
									 // getBaseContext is used because "this" inside the listener
									 // refers to the listener, not the activity.
									 myintent.setClass(getBaseContext(), SupervisorGridActivity.class);
									 startActivity(myintent);
									 }
									});
									 AlertDialog alert11 = builder1.create();
									 alert11.show();
							 }else{	
								 AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
									builder1.setMessage("Data Submit Fail");
									builder1.setCancelable(true);
									builder1.setPositiveButton("Ok", new  DialogInterface.OnClickListener() {
									 public void onClick(DialogInterface dialog, int id) {
									     dialog.cancel();
									 }
									});
									 AlertDialog alert11 = builder1.create();
									 alert11.show();
							 }
							 
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "In Excetion : "+ e.getMessage(),Toast.LENGTH_LONG).show();
						}
					}		
				}

		}
		
		/**
		 * Back always opens SupervisorGridActivity with CLEAR_TOP instead of finishing, because
		 * super is not called.
		 */
		@Override
	    public void onBackPressed() {
	        Intent myintent=new Intent(this,SupervisorGridActivity.class);
	        myintent.setFlags(myintent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(myintent);
	    }
}
