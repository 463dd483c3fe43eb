/*
 * Android screen that records a "last DC" entry for one item of a vehicle or godown. It reads
 * session values from shared preferences and then loads choices from the server in a chain: the
 * batch list if batches are in use, then the items for the chosen batch, then the last transaction
 * date for the chosen item. Every request is a JSON POST to the stored URL plus "LastDC", carrying
 * the database name under "1", a request key under "2" and the employee under "3", and each
 * response is read directly on the calling thread. Submitting checks the shown date and posts an
 * "Insert" request; on success it opens SupervisorGridActivity.
 */
package com.example.cf_trading_and;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class LastDCActivity extends Activity {
	
	String dbName;
	String vehicleG; // vehicle, or godown ID when a godown is set
	String emp_id;
	String km;
	String prevKm;
	String url;
	/**
	 * Stock_ID and Item_ID hold the ids of the selected item, filled by ItemId() and sent with the
	 * date and insert requests.
	 */
	String Stock_ID ="", ItemNm, batch_no,ItemName, ItemId, StockId, StockWeight, Stockquantity, batchFlag, godownId, godownName;
	String vehicle_no=""; 
	/**
	 * FIFO_Flag receives the third "<<" segment of each item response.
	 */
	String FIFO_Flag="0",Item_ID="";
	/**
	 * i is the loop counter in getBatch; cnt1 is the position last picked in the item spinner.
	 */
	int i=0, cnt1=0,count=0;
	
	//Date validation...
	int dateFlag = 0;
	
	/**
	 * The item lists are parallel: index k of ItemNameList, ItemIdList, StockIdList, Qtylist and
	 * Weightlist all describe the same item, so they are cleared and filled together.
	 */
	List<String> BatchList = new ArrayList<String>();
	List<String> ItemNameList = new ArrayList<String>();
	List<String> ItemIdList = new ArrayList<String>();
	List<String> VehicleList = new ArrayList<String>();
	List<String> VehicleIdList = new ArrayList<String>();	
	List<String> Qtylist = new ArrayList<String>();
	List<String> StockIdList = new ArrayList<String>();
	List<String> Weightlist = new ArrayList<String>();
	
	
	TextView txt_user, txt_vehicle,txt_batch, txt_vehORgodown, txt_TransactDate;
	EditText edt_narration;
	Spinner sp_batch, sp_item;

	Button btn_submit;
	
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	/**
	 * Links the views, loads the session values, then starts the batch or item load, which fills
	 * the spinners before the user can submit.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.last_dc);
		
		//Intializing UI Controls
		txt_user = (TextView) findViewById(R.id.txt_lastDCsession_username);
		txt_vehicle = (TextView) findViewById(R.id.txt_lastDCsession_vehicle);
		txt_vehORgodown = (TextView) findViewById(R.id.txt_lastDC_vehicleORgodown);
		txt_batch = (TextView) findViewById(R.id.txt_lastDC_Batch);
		sp_batch = (Spinner) findViewById(R.id.sp_lastDC_batchno);
		sp_item = (Spinner) findViewById(R.id.sp_lastDC_Item);
		edt_narration = (EditText) findViewById(R.id.edt_lastDC_narration);
		txt_TransactDate = (TextView) findViewById(R.id.txt_lastDC_transactDate);		
		btn_submit = (Button) findViewById(R.id.btn_lastDC_save);
		
		//shared preferences get infos
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		// Every key falls back to "" when missing, so the checks below compare against "" rather
		// than null.
		emp_id= shared.getString("name", "");
		km = shared.getString("Km", "");
		vehicleG = shared.getString("Vehicle", "");
		prevKm = shared.getString("PreKm", "");
		dbName = shared.getString("dbName","");
		url = shared.getString("URL","");
		
		batchFlag =  shared.getString("Batch","");
		godownId = shared.getString("Godown","");
		godownName = shared.getString("GodownName","");
		// vehicle_no uses the same "Vehicle" key as vehicleG but is not replaced by the godown id
		// below.
		vehicle_no = shared.getString("Vehicle", "");
		
		//Inititalizing value
		
		txt_user.setText(emp_id);
		// A stored godown replaces the vehicle, so every later request sends the godown id as its
		// vehicle value.
		if(!(godownId.equals("")))
		{
			vehicleG=godownId;
			txt_vehicle.setText(godownId);
		}else
			txt_vehicle.setText(vehicleG);
		
	    // With batch flag "0" the batch controls are hidden and items are loaded once with an
	    // empty batch number.
	    if(batchFlag.equals("0")){
			sp_batch.setVisibility(View.GONE);
			txt_batch.setVisibility(View.GONE);
			batch_no = "";
			getItem();
	    }else{			
		   getBatch(); 
	    }
	    
	    
		// Read after the branch above, so the second label shows the godown id when one is set.
		String vehiORg = txt_vehicle.getText().toString();
		txt_vehORgodown.setText(vehiORg);
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// batch_no is set by the batch spinner, or to "" when the batch flag is "0" or no
				// batch is present.
				if(batch_no!=null && ItemNm!=null)
				{
					// dateFlag is reset before each check, so an empty or unparsable date does not
					// reuse the result of the previous check.
					dateFlag = 0;
					ValidDate();
					
				  // Only flag 1 blocks saving; 0 (no date shown, or parsing failed) and 2 both let
				  // the insert go ahead.
				  if(dateFlag == 1)
				  {	
					Toast.makeText(getApplicationContext(), "Last Transaction date is less than current date", Toast.LENGTH_LONG).show();
				  }else
				  {				
					save();
				  }
				}
				else{
					Toast.makeText(getApplicationContext(), "Please Fill All Data", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	///Date Vlaidation
	public void ValidDate(){
		// Parses the shown date as dd/MM/yyyy, which yields midnight of that day, and compares it
		// with the current time. Because now is after midnight of today, the formatted strings are
		// compared to tell today from an earlier day: a date shown as today gives 2, yesterday
		// gives 1, and any later day fails the after() test and gives 2. An empty text leaves
		// dateFlag untouched.
		String enter_date;
		try{
			enter_date = txt_TransactDate.getText().toString();
			if(!enter_date.equals("")){
				String myFormatString = "dd/MM/yyyy"; 
				SimpleDateFormat df = new SimpleDateFormat(myFormatString);
				Date date1 = df.parse(enter_date);
				Date date = new Date();
				String current_date = df.format(date);
				String entered_date = df.format(date1);
				
					if(date.after(date1)){
						if(current_date.equals(entered_date))
						{
							dateFlag = 2; //Current Date
						}
						else{
							dateFlag = 1;
						}
					}
					else{
						dateFlag = 2;
					}
			}
		}
		catch (Exception e) {
			Toast t;
			t = Toast.makeText(getApplicationContext(), "In Exception"+ e.getMessage(),
					Toast.LENGTH_LONG);
			t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 170);
			t.show();
		}
	}
	
	//Get Batch Details..
	public void getBatch(){
		JSONObject json;
		try{
			
			// Cleared so a reload does not append to an earlier list.
			BatchList.clear();
			
			String Key = "Batch";
			json = new JSONObject();
			json.put("2",Key);
			json.put("1",dbName);
			json.put("3",emp_id);
			json.put("Vehicle", vehicleG);
			
			String url1 = url + "LastDC";
			JSONObject json1 = HTTPPoster.doPost(url1, json);
			
			String BResponse = json1.get("Batch").toString();    
			// The "Batch" value is split on "#:#": part 0 is the newline-separated batch list,
			// part 1 the batch count.
			String ResponsList[]= BResponse.split("#:#");
			String Id_cnt = ResponsList[1];
			int Idcnt = Integer.parseInt(Id_cnt);
			String IdList = ResponsList[0];
			String ids[];
			
			 if(Idcnt!=0)
			 {
				 for(i = 1;i<=Idcnt;i++)
				{
					 ids = IdList.split("\n");
					  BatchList.add(ids[i]);
				}
			  
				 ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, BatchList);
				 dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		 
				 sp_batch.setAdapter(dataAdapter);
				 // Each selected batch, including the one the spinner starts on, stores batch_no
				 // and reloads the items for it.
				 sp_batch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		
							@Override
							public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) 
							{
								batch_no = parent.getItemAtPosition(pos).toString();	
								getItem();
							}
							
							@Override
							public void onNothingSelected(AdapterView<?> arg0) {		
							}					 
					 
				 });
			 }
			 else
			 {
				 Toast.makeText(getApplicationContext(), "Batch Not Present", Toast.LENGTH_LONG).show(); 
				 // With no batches, batch_no is empty and items are requested without a batch.
				 batch_no = "";
				 getItem();	
			 }
		}catch(Exception e){
			Toast.makeText(getApplicationContext(), "In Exception : "+e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
		//Get Item Details.
	public void getItem(){
		String Key;
		JSONObject json = new JSONObject();
		try{
			ItemNameList.clear(); ItemIdList.clear(); Qtylist.clear();StockIdList.clear();Weightlist.clear();
			// ItemNm is reset so submit is refused until an item from the new list is selected.
			ItemNm = null;
			Key = "Items";
			json.put("2",Key);
			json.put("1",dbName);
			json.put("3",emp_id);
			json.put("Vehicle_no",vehicleG);
			json.put("BatchNo",batch_no);
			
			String url1 = url + "LastDC";
			JSONObject json1 = HTTPPoster.doPost(url1, json);
			String IResponse = json1.get("Item").toString();
						
			// The "Item" value is split on "<<": part 0 holds the item lines, part 1 the item
			// count, part 2 the FIFO flag.
			String[] Icount = IResponse.split("<<");
			String Item_Count = Icount[1];
			String response1 = Icount[0];
			FIFO_Flag = Icount[2];
			int I_Count =Integer.parseInt(Item_Count);
			
			if(I_Count != 0)
			{

				String[] itemLines;
				// StringTokenizer treats every character of this string as a separator, so any run
				// of '$', ',', ';', '#' or ':' splits fields and runs produce no empty tokens;
				// "A$1$2$3$4" gives name A, id 1, stock 2, quantity 3, weight 4.
				String delim = "$,;;;,#,$:$";
				StringTokenizer tokenizer;
				
				for(int i=1;i<=I_Count;i++)
				{
					itemLines = response1.split("\n");
					
			
					tokenizer = new StringTokenizer(itemLines[i], delim);
					
					// Five tokens are read per pass, so a line with ten tokens adds two entries,
					// and a line whose token count is not a multiple of five throws and ends the
					// load.
					while(tokenizer.hasMoreElements())
					{
						
							ItemName = tokenizer.nextElement().toString();
							ItemId = tokenizer.nextElement().toString();
							StockId =tokenizer.nextElement().toString(); 
							Stockquantity = tokenizer.nextElement().toString();		
							StockWeight = tokenizer.nextElement().toString();	
							
							
							ItemNameList.add(ItemName);
							ItemIdList.add(ItemId);
							StockIdList.add(StockId);
							Qtylist.add(Stockquantity);
							Weightlist.add(StockWeight);
						
					}
				}
				
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ItemNameList);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_item.setAdapter(dataAdapter);
				
				// Picking an item records its name and position, looks up its ids, then fetches
				// its last transaction date, in that order because the date request sends those
				// ids.
				sp_item.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					
						@Override
						public void onItemSelected(AdapterView<?> parent, View arg1, int arg2,long arg3) 
						{
							ItemNm= parent.getItemAtPosition(arg2).toString();	
							cnt1= arg2;
							ItemId();
							getTransactionDate();
						}
			
						@Override
						public void onNothingSelected(AdapterView<?> arg0) {		
						}					 
						 
				 });
				
			}
			else
			{
				// An empty adapter with a listener that does nothing keeps ItemNm null, so submit
				// reports "Please Fill All Data".
				ItemNameList.clear();
				Toast.makeText(getApplicationContext(), "Items not available", Toast.LENGTH_LONG).show(); 
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ItemNameList);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_item.setAdapter(dataAdapter);
				
				sp_item.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					
						@Override
						public void onItemSelected(AdapterView<?> parent, View arg1, int arg2,long arg3) 
						{
						}
			
						@Override
						public void onNothingSelected(AdapterView<?> arg0) {		
						}					 
						 
				 });
			}
		}catch(Exception e)
		{
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}				
	}
	
	/**
	 * Finds the entry at the selected position cnt1 and copies its item and stock ids; if cnt1 is
	 * not below the list size both ids stay "". count is set to cnt1 on each pass.
	 */
	public void ItemId()
	{
		int len = 0;
		int j;
		Stock_ID="";
		Item_ID="";
		len = ItemIdList.size();
		for (j=0;j<len;j++)
		{
			count = cnt1;
			if(j==cnt1)
			{
				Item_ID = ItemIdList.get(j);
				Stock_ID = StockIdList.get(j);
				break;
			}
		}
	}
	
	//TransactionDate
	public void getTransactionDate(){
		String Key;
		try{
			
			Key = "TransactionDt";
			JSONObject json = new JSONObject();
			json.put("2",Key);
			json.put("1",dbName);
			json.put("3",emp_id);
			json.put("Vehicle_no",vehicleG);
			json.put("BatchNo",batch_no);
			json.put("ItemId",Item_ID);
			json.put("StockId",Stock_ID);
			
			String url1 = url + "LastDC";
			JSONObject json1 = HTTPPoster.doPost(url1, json);
			String IResponse = json1.get("TransactDate").toString();	
			// The returned text is shown as is and is what ValidDate later parses, so it must be
			// in dd/MM/yyyy form to be checked.
			txt_TransactDate.setText(IResponse);
			
			
		}catch(Exception e)
		{
			Toast.makeText(getApplicationContext(), "In Exception : "+e.getMessage(), Toast.LENGTH_LONG).show();
		}	
	}
	
	
    //Button Save 
	public void save(){
		String Key, narration = "";
		JSONObject json = new JSONObject();
		try{
			
			// The button is disabled before posting to prevent double inserts. A failure or an
			// exception enables it again.
			btn_submit.setEnabled(false);
		
			narration = edt_narration.getText().toString();
			Key = "Insert";
			json.put("2",Key);
			json.put("1",dbName);
			json.put("3",emp_id);
			json.put("Vehicle_no",vehicleG);
			json.put("BatchNo",batch_no);
			json.put("ItemId",Item_ID);
			json.put("StockId", Stock_ID);
			// An empty narration is sent as "".
			json.put("Narration",narration);
			
			String url1 = url + "LastDC";
			JSONObject json1 = HTTPPoster.doPost(url1, json);
			String IResponse = json1.get("Insert").toString();
			// Only the reply "1" counts as success; on success the button stays disabled as this
			// screen is left.
			if(IResponse.equals("1"))
			{
				Intent myintent = new Intent();
				Toast.makeText(getApplicationContext(), "SUCCESS", Toast.LENGTH_LONG).show();
				myintent.setClass(getBaseContext(), SupervisorGridActivity.class);
				startActivity(myintent);
			}
			else
			{
				btn_submit.setEnabled(true);
				Toast.makeText(getApplicationContext(), "FAIL !", Toast.LENGTH_LONG).show();
			}	
			
		}catch(Exception e)
		{
			btn_submit.setEnabled(true);
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Replaces the default back action: with FLAG_ACTIVITY_CLEAR_TOP, if SupervisorGridActivity is
	 * already in the task, the activities above it, this one included, are closed and it is
	 * brought forward.
	 */
	@Override
	public void onBackPressed() {

		//show SupervisorGridActivity  page(back page)            
		Intent myIntent = new Intent(LastDCActivity.this,
								 SupervisorGridActivity.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myIntent);
	

	}	
	
	
}
