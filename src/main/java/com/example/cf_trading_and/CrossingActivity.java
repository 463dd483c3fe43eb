/*
 * Records a stock crossing: goods move from a source (the vehicle from preferences, or the godown
 * when one is set) to a chosen target vehicle and target branch. Each step posts a JSON request to
 * the server's "Crossing" URL and parses a delimited string reply into parallel lists that back
 * the spinners. onCreate loads the source totals, the branch and vehicle lists, and the items,
 * either at once or only after a source batch is picked. Picking an item fetches its target
 * figures, and Save validates them before posting one "#:#"-joined record.
 */
package com.example.cf_trading_and;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

/**
 * Handles clicks for the save button only; each spinner gets its own anonymous selection listener.
 */
public class CrossingActivity extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener{
	
	EditText edt_SVehicle,edt_Sqty,edt_Swt,edt_Savgsize,edt_Tqty,edt_Twt,edt_Tavgsize;
	CheckBox cb_lastDC;
	Spinner sp_item,sp_Tvehicle,sp_Tbranch,sp_srcbatchNo,sp_tobatchno;
	Button save;
	TextView user,sid,txt_srcbatchNo,txt_tobatchNo;
	String Name,km,dbName;
    String s_vehi_List,url,total_target_wt="",g_total_qty="",Target_avg_size="";
    String ItemName,ItemId,StockId,Stockquantity,StockWeight,item_nm;
    String BranchId,BranchName,Item_ID,Stock_ID,SourceVehicle,s_location,target_vehicle,target_branch,ItemNm,Branch_ID="",
    		emp_id,godownId,godownName,GodownName="",GodownId="",Godown_ID="";
    /**
     * Name of the private preferences file that holds the login and session values read in
     * onCreate.
     */
    public static final String PREF_NAME = "PEOPLE_PREFERENCES";
    /**
     * flag and Wtflag hold the results of Item_Qty and ItemWtValidation, where 1 means reject.
     * G_count, br_count and cnt1 hold the last selected position of the vehicle, branch and item
     * spinners.
     */
    int width,height,cnt,cnt1,flag=0,Wtflag=0,br_count=0,G_count=0;
	int count;
	/**
	 * Third "<<" field of the item reply; "1" hides the last-transaction checkbox.
	 */
	String FIFO_Flag="0";
	 final Context context = this;
	 String Location="",Location_ID="";
	 /**
	  * batchFlag "0" turns batches off: the batch views are hidden and save sends "NULL" for both
	  * batch numbers.
	  */
	 String batchFlag="",srcBatchNo="",toBatchNo="";
	
	/**
	 * The item lists are filled together in getItemList, so one index (the item spinner position)
	 * addresses the same stock row in every list.
	 */
	List<String> ItemNameList = new ArrayList<String>();
	List<String> ItemIdList = new ArrayList<String>();
	List<String> Qtylist = new ArrayList<String>();
	/**
	 * targetVehicleList and targetVehicleIdList are parallel, name and id at the same index.
	 */
	List<String> targetVehicleList = new ArrayList<String>();
	List<String> sourceIDList = new ArrayList<String>();
	List<String> Weightlist = new ArrayList<String>();
	List<String> StockIdList = new ArrayList<String>();
	/**
	 * targetBranchList and BranchIdList are parallel in the same way.
	 */
	List<String> targetBranchList = new ArrayList<String>();
	List<String> BranchIdList = new ArrayList<String>();
	List<String> BatchList = new ArrayList<String>();
	List<String> TBatchList = new ArrayList<String>();
	List<String> targetVehicleIdList = new ArrayList<String>();
	List<String> LocationList = new ArrayList<String>();
	Button check;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crossing);
		
		edt_Sqty = (EditText) findViewById(R.id.edt_crossing_Sqty);
		edt_Swt = (EditText) findViewById(R.id.edt_crossing_Swt);
		edt_Savgsize = (EditText) findViewById(R.id.edt_crossing_Savgsize);
		// The source figures are made read-only so they can only come from the server through
		// getQtyWtSize.
		edt_Sqty.setFocusable(false);
		edt_Sqty.setClickable(false);
		edt_Sqty.setKeyListener(null);
		edt_Swt.setFocusable(false);
		edt_Swt.setClickable(false);
		edt_Swt.setKeyListener(null);
		edt_Savgsize.setFocusable(false);
		edt_Savgsize.setClickable(false);
		edt_Savgsize.setKeyListener(null);
		edt_Twt = (EditText) findViewById(R.id.edt_crossing_Twt);
		edt_Tqty = (EditText) findViewById(R.id.edt_crossing_Tqty);
		edt_Tavgsize = (EditText) findViewById(R.id.edt_crossing_Tavgsize);
        edt_SVehicle = (EditText) findViewById(R.id.edt_crossing_sourceVehicle);
        cb_lastDC = (CheckBox) findViewById(R.id.cb_crossing_lastTransaction);
		edt_SVehicle.setFocusable(false);
		sp_item = (Spinner) findViewById(R.id.sp_crossing_item);
		sp_Tvehicle = (Spinner) findViewById(R.id.sp_crossing_targetVehicle);
		sp_Tbranch = (Spinner) findViewById(R.id.sp_crossing_targetBranch);
	    txt_srcbatchNo = (TextView) findViewById(R.id.txt_crossing_srcbatchno);
	    sp_srcbatchNo = (Spinner) findViewById(R.id.sp_crossing_srcbatchno);
	    txt_tobatchNo = (TextView) findViewById(R.id.txt_crossing_tobatchno);
	    sp_tobatchno = (Spinner) findViewById(R.id.sp_crossing_tobatchno);
        
        save = (Button) findViewById(R.id.btn_crossing_save);
        save.setOnClickListener(this);
	        
	        user = (TextView) findViewById(R.id.txt_crossingsession_username);
	        sid = (TextView) findViewById(R.id.txt_crossingsession_sid);
	        
	  // Missing preference keys come back as "", which is what the godown and batch checks below
	  // test against.
	  SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
	        emp_id = (shared.getString("name", ""));
	        km = (shared.getString("Km", ""));
	        SourceVehicle = (shared.getString("Vehicle", ""));
	        dbName = (shared.getString("dbName", ""));
	        url = (shared.getString("URL", ""));
	        batchFlag = (shared.getString("Batch", ""));
	        godownId = (shared.getString("Godown", ""));
	        godownName = (shared.getString("GodownName", ""));
	        
	        user.setText(emp_id);
	        
		 // A configured godown replaces the vehicle as the source, so every later request sends
		 // the godown id as S_Vehicle.
		 if(!godownId.equals(""))
		  {
		   SourceVehicle = godownId;
		   sid.setText(godownId);
		   edt_SVehicle.setText(godownName);
		  }
		  else
		  {
		   sid.setText(SourceVehicle);
		   edt_SVehicle.setText(SourceVehicle);
		  }
	    // With batches off the items load directly. Otherwise they load only once a source batch
	    // is selected in getBatch's spinner.
	    if(batchFlag.equals("0")){
            txt_srcbatchNo.setVisibility(View.GONE);
            sp_srcbatchNo.setVisibility(View.GONE);
            txt_tobatchNo.setVisibility(View.GONE);
            sp_tobatchno.setVisibility(View.GONE);
            getItemList();
        }else {
	    getBatch();
    	}
	        // These loads don't depend on any selection and only use preference values, so they
	        // can run in any order.
	        getTargetBranchList();
	        getQtyWtSize();
	        getTargetVehiList();
		    edt_Twt.clearFocus();
		
	}
	
	/**
	 * Fills the source batch spinner for the current source. Selecting a batch reloads the items
	 * and the target batches for it.
	 */
	public void getBatch(){
		try {
    		BatchList.clear();
    		String Key = "Batch";
    		JSONObject json = new JSONObject();
        	json.put("2",Key);
        	json.put("1", dbName);
        	json.put("3",emp_id);
        	json.put("Vehicle", SourceVehicle);
        	String url1 = (url+"Crossing");
        	
        	JSONObject json1 = HTTPPoster.doPost(url1,json);
        	String Response = (json1.get("Batch").toString());
        	// Reply format is "list#:#count". For "\nB1\nB2#:#2" the list splits into ["", "B1",
        	// "B2"], and the loop takes indexes 1 to 2, skipping the text before the first
        	// newline.
        	String res[] = Response.split("#:#");
			  String Id_cnt = res[1];
			  int Idcnt = Integer.parseInt(Id_cnt);
			  String IdList = res[0];
        	
        	if(Idcnt!=0){
			  // If the list has fewer lines than the count, ids[i] throws, and the catch shows the
			  // exception as a toast.
			  for(int i=1;i<=Idcnt;i++)
			  {
				  String[] ids = IdList.split("\n");
				  BatchList.add(ids[i]);
			  }
        	ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
    				android.R.layout.simple_spinner_item, BatchList);
    		// Drop down layout style - list view with radio button
    		dataAdapter
    				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    		// attaching data adapter to spinner
    		sp_srcbatchNo.setAdapter(dataAdapter);
    		// Android normally reports the first entry as selected after layout, so items and
    		// target batches load without a user tap.
    		sp_srcbatchNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

    			@Override
    			public void onItemSelected(AdapterView<?> parent, View view,
    					int pos, long id) {
    				srcBatchNo = parent.getItemAtPosition(pos).toString();
    				getItemList();
    				ToBatch();
    			}

    			@Override
    			public void onNothingSelected(AdapterView<?> arg0) {
    			}
    		});
        	}
        	else {
				// With a count of 0 the spinner keeps its previous adapter and the user only sees
				// this message.
				AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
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
        	}
    	}
        catch(Exception e)
        {
        	Toast.makeText(getApplicationContext(),("In Exception : " + e.getMessage()), Toast.LENGTH_LONG).show();
        }
    	
    }
	
	/**
	 * Same "list#:#count" parsing as getBatch, but keyed on the selected source batch. It fills
	 * the target batch spinner, whose selection is kept in toBatchNo for save.
	 */
	public void ToBatch(){
		try {
    		TBatchList.clear();
    		String Key = "ToBatch";
    		JSONObject json = new JSONObject();
        	json.put("2",Key);
        	json.put("1", dbName);
        	json.put("3",emp_id);
        	json.put("SrcBatchNo", srcBatchNo);
        	String url1 = (url+"Crossing");
        	
        	JSONObject json1 = HTTPPoster.doPost(url1,json);
        	String Response = (json1.get("Batch").toString());
        	String res[] = Response.split("#:#");
			  String Id_cnt = res[1];
			  int Idcnt = Integer.parseInt(Id_cnt);
			  String IdList = res[0];
        	
        	if(Idcnt!=0){
			  for(int i=1;i<=Idcnt;i++)
			  {

				  String[] ids = IdList.split("\n");
				  TBatchList.add(ids[i]);
			  }
        	ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
    				android.R.layout.simple_spinner_item, TBatchList);
    		// Drop down layout style - list view with radio button
    		dataAdapter
    				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    		// attaching data adapter to spinner
    		sp_tobatchno.setAdapter(dataAdapter);
    		sp_tobatchno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

    			@Override
    			public void onItemSelected(AdapterView<?> parent, View view,
    					int pos, long id) {
    				toBatchNo = parent.getItemAtPosition(pos).toString();
    			}

    			@Override
    			public void onNothingSelected(AdapterView<?> arg0) {
    			}
    		});
        	}
        	else {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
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
        	}
    	}
        catch(Exception e)
        {
        	Toast.makeText(getApplicationContext(),("In Exception : " + e.getMessage()), Toast.LENGTH_LONG).show();
        }
    	
    }
	
	/**
	 * Shows the source's total quantity, weight and average size. The fields are cleared first, so
	 * a failed request leaves them blank rather than stale.
	 */
	public void getQtyWtSize() {
    	try {
    		edt_Sqty.setText("");
    		edt_Swt.setText("");
    		edt_Savgsize.setText("");
    		String total_qty;
    		String total_weight;
    		String avg_size;
    		String Key = "GetQtyWtSize";
    		
    		JSONObject json = new JSONObject();
    		json.put("1", dbName);
        	json.put("2",Key);
        	json.put("3",emp_id);
        	json.put("S_Vehicle", SourceVehicle);
        	
        	String url1 = (url+"Crossing");
        	
        	JSONObject json1 = HTTPPoster.doPost(url1,json);
        	String str = json1.get("GetQtyWtSize").toString();
        	
        	// The reply "qty$weight$avg" is split on a literal dollar sign. For example,
        	// "120$300$2.5" fills the three fields in that order.
        	String res1[] = str.split("\\$");
			
	        total_qty = res1[0];
	        total_weight = res1[1];
	        avg_size = res1[2];
						      	
	        edt_Sqty.setText(total_qty);
	        edt_Swt.setText(total_weight);
	        edt_Savgsize.setText(avg_size);
			
    	}
    	catch(Exception e)
    	{
    		Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
    	}
		
	}
	
	/**
	 * Loads the stock items of the source, and of the source batch when batches are on, into the
	 * six parallel lists. It wires the item spinner so each selection loads that row's target
	 * figures.
	 */
	public void getItemList()
	    {
		String Key = "Item";
        JSONObject json = new JSONObject();
        try
        {
        	ItemNameList.clear();
        	ItemIdList.clear();
        	Qtylist.clear();
        	Weightlist.clear();
        	LocationList.clear();
        	StockIdList.clear();
        	// Clearing ItemNm makes onClick report missing data until an item is selected again
        	// from the new list.
        	ItemNm = null;
    		
        	json.put("2",Key);
        	json.put("1", dbName);
        	json.put("3",emp_id);
        	json.put("S_Vehicle"  ,SourceVehicle);
        	// When batches are off, srcBatchNo is still "" here because onCreate calls this before
        	// any save.
        	json.put("SrcBatch"  ,srcBatchNo);
        	
        	String url1 = (url+"Crossing");
        	
        	JSONObject json1 = HTTPPoster.doPost(url1,json);
        	String IResponse = (json1.get("Item").toString());
        	
        	// A reply of "false" means the user may not use this form, so Save is disabled and no
        	// spinner data is set.
        	if (!IResponse.equalsIgnoreCase("false")) {
				save.setEnabled(true);
			  // The reply has the form "lines<<count<<fifoFlag". Fewer than three parts throws,
			  // which ends the load in the catch.
			  String[] Icount = IResponse.split("<<");
				
			  String Item_Count = Icount[1];
				String ItemResponse = Icount[0];
				FIFO_Flag = Icount[2];
				
				if(FIFO_Flag.trim().equalsIgnoreCase("1")){
					cb_lastDC.setVisibility(View.GONE);
				}else{
					cb_lastDC.setVisibility(View.VISIBLE);
				}
			
			int I_Count = Integer.parseInt(Item_Count);
			for(int i=1;i<=I_Count;i++)
			{
				
				// Lines start at index 1, as in getBatch. The text before the first newline is not
				// an item.
				String[] str4 = ItemResponse.split("\n");
				item_nm = str4[i];
				  // each line holds name, id, stock id, quantity, weight and location
				  StringTokenizer stringtokenizer1 = new StringTokenizer(str4[i],"$,;;;,#,$:$,:::");
					// Each pass consumes six tokens as one row. A line whose token count isn't a
					// multiple of six makes nextElement throw, and the catch shows a toast.
					while(stringtokenizer1.hasMoreElements())
					{
						ItemName = stringtokenizer1.nextElement().toString();
						ItemId = stringtokenizer1.nextElement().toString();
						StockId = stringtokenizer1.nextElement().toString();
						Stockquantity = stringtokenizer1.nextElement().toString();
						StockWeight = stringtokenizer1.nextElement().toString();
						Location = stringtokenizer1.nextElement().toString();
						ItemNameList.add(ItemName);
						ItemIdList.add(ItemId);
						StockIdList.add(StockId);
						Qtylist.add(Stockquantity);
						Weightlist.add(StockWeight);
						LocationList.add(Location);
					}
				
			}
			
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item, ItemNameList);
			// Drop down layout style - list view with radio button
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// attaching data adapter to spinner
			sp_item.setAdapter(dataAdapter);
			// Selection stores the name and position, copies the matching ids through ItemId, and
			// then refreshes the target fields with those ids.
			sp_item.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					ItemNm = parent.getItemAtPosition(pos).toString();			
					cnt1 = pos;

					ItemId();
					 TgetQtyWtSize();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			} else {
				save.setEnabled(false);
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
      	
        }
        catch(Exception e)
        {
        	Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
        }
		
	}
	/**
	 * Copies the item id, stock id and location at position cnt1 from the parallel lists. If cnt1
	 * is past the end, the previous values stay.
	 */
	public void ItemId()
    {
    	int len=ItemIdList.size();
    	   
			 for(int j=0;j<len;j++)
	         {
				
				 // count is what Item_Qty and ItemWtValidation read as the selected row. It is
				 // only updated when the lists are non-empty.
				 count=cnt1;
	            
	              if(j==cnt1)
	              {
	            	  Item_ID = ItemIdList.get(j);
	                  Stock_ID = StockIdList.get(j);
	                  Location_ID = LocationList.get(j);
	                  
	                 break;
	                 
	             }
			   }
    			
    }
			 
	/**
	 * Checks the typed target quantity against the stock quantity of the selected row. Stock 100
	 * with 40 typed gives flag 0; 150 typed, or blank (read as 0), gives flag 1.
	 */
	public void Item_Qty()
    {
    
		String qty = edt_Tqty.getText().toString();
    	int len=Qtylist.size();
    	   
			 for(int j=0;j<len;j++)
	         {
				 
	              if(j==count)
	              {
	            	  double Mqty = 0;
	            	  String validqty = Qtylist.get(j);
	            	  double sqty = Double.parseDouble(validqty);
	            	  if(!qty.equals("")){
	            		  Mqty = Double.parseDouble(qty);
	            	  }
	            	  // The quantity must be positive and may equal the stock exactly.
	            	  if(sqty >= Mqty && Mqty > 0){
	            		  flag = 0;
	            		  break;
	            	  }else
	            	  {
	            		  flag = 1;
	            		  break;
	            	  }
	             
			   }
    			 
			 }
			
    }
	
	/**
	 * Sets Wtflag from the typed target weight alone: a weight above 0 passes with Wtflag 0, and 0
	 * or a negative value gives 1.
	 */
	public void ItemWtValidation()
    {
    
		String wt = edt_Twt.getText().toString();
    	int len=Weightlist.size();
    	   
			 for(int j=0;j<len;j++)
	         {
				
	              if(j==count)
	              {
	            	  String validqty = Weightlist.get(j);
	            	  double qty_wt = Double.parseDouble(validqty);
	            	  // An unparsable weight throws NumberFormatException here, and onClick
	            	  // doesn't catch it.
	            	  if(Double.parseDouble(wt) > 0){
	            		  Wtflag = 0;
	            		  break;
	            	  }else
	            	  {
	            		  Wtflag = 1;
	            		  break;
	            	  }
	             
			   }
    			 
			 }
			
    }
	
	
	/**
	 * Fills the target vehicle spinner with names from the server. The matching ids go to
	 * targetVehicleIdList, and the id of the selected vehicle is what save sends.
	 */
	public void getTargetVehiList()
	{
		try
		{
			targetVehicleList.clear();
			targetVehicleIdList.clear();
			String Key = "GetTVehicle";
		    String v_res;
		    JSONObject json = new JSONObject();
		    json.put("1", dbName);
		    json.put("2",Key);
		    json.put("3",emp_id);
		    json.put("S_Vehicle",SourceVehicle);
		    
		    String url1 = (url+"Crossing");
	    	
	    	JSONObject json1 = HTTPPoster.doPost(url1,json);
	    	String Response = (json1.get("TVehicle").toString());
	    	// Reply format is "lines:count", split on every colon. Each line from index 1 holds a
	    	// name and an id.
	    	String[] Vcount = Response.split(":");
	    	String Vehi_Count = Vcount[1];
	    	v_res = Vcount[0]; 
	    	
	    	 int V_Count = Integer.parseInt(Vehi_Count);
				
				for(int i=1;i<=V_Count;i++)
				{
					
					int i1 = i-1;
					String[] str = v_res.split("\n");
					  // "##" acts as the single delimiter character '#'. Each while pass reads one
					  // name and id pair.
					  StringTokenizer stringtokenizer2 = new StringTokenizer(str[i],"##");
					    while(stringtokenizer2.hasMoreElements())	    
						{
					    	GodownName = stringtokenizer2.nextElement().toString();
					    	GodownId = stringtokenizer2.nextElement().toString();	    
						
					    	targetVehicleIdList.add(GodownId);
					    	targetVehicleList.add(GodownName);
						}
		    
		    // The adapter is rebuilt on every pass, so the spinner ends with the full list. With a
		    // count of 0 it is left unset, and target_vehicle stays null.
		    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
		            android.R.layout.simple_spinner_item, targetVehicleList);
		        // Drop down layout style - list view with radio button
		        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		        // attaching data adapter to spinner
		        sp_Tvehicle.setAdapter(dataAdapter);
		        // The position is stored first because getTargetGodownId looks the id up by it.
		        sp_Tvehicle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		        	

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id) {
						G_count = pos;
						target_vehicle = parent.getItemAtPosition(pos).toString();
						getTargetGodownId();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		        
			}
		}
		catch(Exception e)
		{
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show(); 
		}					
	
	}
	/**
	 * Copies the vehicle id at the selected position into Godown_ID for save. An out-of-range
	 * position leaves it unchanged.
	 */
	public void getTargetGodownId()
	{
		int len=targetVehicleIdList.size();
	   
		 for(int j=0;j<len;j++)
      {
           if(j==G_count)
           {
        	   Godown_ID = targetVehicleIdList.get(j);
        	   break;
           }
		 }
	
	}
	/**
	 * Same structure as getTargetVehiList, for branches. The reply is split on "::" and each line
	 * holds a name and an id.
	 */
	public void getTargetBranchList()
	{
		try
		{
			targetBranchList.clear();
			BranchIdList.clear();
			String Key = "GetTBranch";
			
			JSONObject json = new JSONObject();
		    json.put("1", dbName);
		    json.put("2",Key);
		    json.put("3",emp_id);
		    
		    String url1 = (url+"Crossing");
	    	
	    	JSONObject json1 = HTTPPoster.doPost(url1,json);
	    	String Response = (json1.get("TBranch").toString());
	    	
	    	String[] Vcount = Response.split("::");
	    	String Branch_Count = Vcount[1];
	    	String b_res = Vcount[0];
		    
		    int B_Count = Integer.parseInt(Branch_Count);
			
			for(int i=1;i<=B_Count;i++)
			{
				
				String[] str = b_res.split("\n");
				// "#:#" is the character set {'#', ':'}, so a lone colon inside a name would also
				// split it.
				StringTokenizer stringtokenizer2 = new StringTokenizer(str[i],"#:#");
			    while(stringtokenizer2.hasMoreElements())	    
				{
					BranchName = stringtokenizer2.nextElement().toString();
					BranchId = stringtokenizer2.nextElement().toString();	    
				
					BranchIdList.add(BranchId);
					targetBranchList.add(BranchName);
				}
		    
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
		            android.R.layout.simple_spinner_item, targetBranchList);
		        // Drop down layout style - list view with radio button
		        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		        // attaching data adapter to spinner
				sp_Tbranch.setAdapter(dataAdapter);
				sp_Tbranch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		        	

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id) {
						target_branch = parent.getItemAtPosition(pos).toString();
						br_count = pos;
						getBranchId();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
			}
		}
		catch(Exception e)
		{
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show(); 
		}					
	
	}
	
	
	/**
	 * Copies the branch id at the selected position into Branch_ID for save.
	 */
	public void getBranchId()
	{
		int len=BranchIdList.size();
	   
		 for(int j=0;j<len;j++)
    {
         if(j==br_count)
         {
        	 Branch_ID = BranchIdList.get(j);
      	   break;
         }
		 }
	
	}
	/**
	 * Loads the selected item's quantity, weight and average size into the editable target fields
	 * as defaults. The source is sent under the T_Vehicle key together with the selected item,
	 * stock, batch and location.
	 */
	public void TgetQtyWtSize() {
    	try {
    		edt_Tqty.setText("");
    		edt_Twt.setText("");
    		edt_Tavgsize.setText("");
    		
    		String Key = "TGetQtyWtSize";
    		
    		JSONObject json = new JSONObject();
    		json.put("1", dbName);
        	json.put("2",Key);
        	json.put("3",emp_id);
        	json.put("T_Vehicle", SourceVehicle);
        	json.put("ItemId", Item_ID);
        	json.put("StockId", Stock_ID);
        	json.put("SrcBatch", srcBatchNo);
        	json.put("Location_ID", Location_ID);
        	
        	String url1 = (url+"Crossing");
        	
        	JSONObject json1 = HTTPPoster.doPost(url1,json);
        	String str = json1.get("TGetQtyWtSize").toString();
        	
        	// Same "qty$weight$avg" format as getQtyWtSize. The parts are also kept in fields that
        	// onClick and save check.
        	String res1[] = str.split("\\$");
			
	        g_total_qty = res1[0];
	        total_target_wt = res1[1];
	        Target_avg_size = res1[2];
						      	
	        edt_Tqty.setText(g_total_qty);
	        edt_Twt.setText(total_target_wt);
	        edt_Tavgsize.setText(Target_avg_size);
			
    	}
    	catch(Exception e)
    	{
    		Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
    	}
		
	}
	
	/**
	 * Validation order: required data, then the average weight per piece, then quantity, then
	 * weight. save runs only when all of them pass.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// clicked on save button
		case R.id.btn_crossing_save:
			double qtyInt = 0,wt11=0;
			String qty1 = edt_Tqty.getText().toString();
	        String wt1 = edt_Twt.getText().toString();
			// A lone "." is skipped so that parseDouble doesn't throw while the user is still
			// typing a number.
			if(!qty1.equals("") && !qty1.equals(".")){
	        qtyInt = Double.parseDouble(qty1);
			}
			if(!wt1.equals("") && !wt1.equals(".")){
	        wt11 = Double.parseDouble(wt1);
			}
	        // This is double division, so a zero quantity gives Infinity (which the range check
	        // rejects) or NaN when the weight is also 0. NaN passes the range check and is then
	        // stopped by the weight check.
	        double avgWt = wt11/qtyInt;
		
		// The three text fields start as "", so for them null isn't expected. The spinner-driven
		// values are null until a selection has been made.
		if(wt1.equals("") || wt1.equals(".") || Target_avg_size == null || g_total_qty==null || total_target_wt==null || target_vehicle==null || ItemNm==null || target_branch==null)
		{
			Toast.makeText(getApplicationContext(),"Please Fill All Data", Toast.LENGTH_LONG).show();
			
		}else if(avgWt > 5 || avgWt < 0.3){
			Toast.makeText(getApplicationContext(),"Please Check Weight and Qty.", Toast.LENGTH_LONG).show();
		}
		else
		{
			// If Item_Qty is skipped, flag keeps its value from an earlier run.
			if(!qty1.equals("") && qtyInt!=0)
			{
				Item_Qty();
			}
			ItemWtValidation();
			// A quantity failure is reported before a weight failure, so only one message shows
			// per click.
			if(flag==1)
		    {
		    	Toast.makeText(getApplicationContext(),"Please check Quantity of Item", Toast.LENGTH_LONG).show();
		    	break;
		    }
			else if(Wtflag==1){
				Toast.makeText(getApplicationContext(),"Please check Weight of Item", Toast.LENGTH_LONG).show();
			}
			else
		   save();
		}
			break;
			
		default:
			break;
		}
		
	}
	/**
	 * Posts the crossing as one record built from the on-screen values and the ids copied from the
	 * selections.
	 */
	public void save()
	{
		// Saving is disabled before the request to block a second submit, and it is enabled again
		// only when the server rejects the data or the request fails.
		save.setEnabled(false);
		String Squantity= edt_Sqty.getText().toString();
		String Sweight = edt_Swt.getText().toString();
		String Savgsize = edt_Savgsize.getText().toString();
		String Tweight = edt_Twt.getText().toString();
		if(!Tweight.equals("")&& !total_target_wt.equals(""))
		{
		
			double T_wt = Double.parseDouble(total_target_wt);
			double Target_wt = Double.parseDouble(Tweight);
		}
		 String Tquantity1 = edt_Tqty.getText().toString();
		 String Tavgsize1 = edt_Tavgsize.getText().toString();
		
		if(Tquantity1.equals("")){
			Tquantity1="";
		}
		if(Tavgsize1.equals(""))
		{ 
			Tavgsize1="";
		}
			JSONObject json = new JSONObject();
			 String Key = "InsertCrossing";
			try {
				String isLastTransaction;
				if(cb_lastDC.isChecked())
					isLastTransaction = "YES";
				else
					isLastTransaction = "NO";
				
				
				// Overwrites the batch fields, so with batches off the server receives the text
				// "NULL" for both.
				if(batchFlag.equals("0")){
					srcBatchNo = "NULL";
					toBatchNo = "NULL";
				}
				
			        json.put("2", Key);
			        json.put("3", emp_id);
			        json.put("1",dbName);
			        // There are 15 fields in fixed order, which the server splits on "#:#". Any id
			        // still null is concatenated as the text "null".
			        String data = SourceVehicle+"#:#"+Squantity+"#:#"+Sweight+"#:#"+Savgsize+"#:#"
			        							+target_vehicle+"#:#"+Tquantity1+"#:#"+Tweight+"#:#"
			        							+Tavgsize1+"#:#"+Item_ID+"#:#"+isLastTransaction+"#:#"+Branch_ID
			        							+"#:#"+srcBatchNo+"#:#"+toBatchNo+"#:#"+Godown_ID+"#:#"+Stock_ID;
			       json.put("Data", data);
			       
			        String url1 = (url+"Crossing");
			    	
			    	JSONObject json1 = HTTPPoster.doPost(url1,json);
			    	String bookRespose = (json1.get("Insert").toString());
			    	
			    	// Only the exact reply "SUCCESS" counts as saved. In both outcomes, pressing
			    	// Ok opens SupervisorGridActivity.
			    	if(bookRespose.equals("SUCCESS"))
				    {
			    	AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
					builder1.setMessage("Data Submit Successfully.");
					builder1.setCancelable(true);
					builder1.setPositiveButton("Ok",
						    new DialogInterface.OnClickListener() {
						        public void onClick(DialogInterface dialog, int id) {
						        	dialog.cancel();
						        	 Intent myintent = new Intent();
									 myintent.setClass(getBaseContext(),SupervisorGridActivity.class);
									 startActivity(myintent); 
						        } 
						    });
					AlertDialog alert11 = builder1.create();
					alert11.show();
					 
			    	}else
			    	{
			    		
			    		save.setEnabled(true);
			    		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
						builder1.setMessage("Data Submit Fail.");
						builder1.setCancelable(true);
						builder1.setPositiveButton("Ok",
							    new DialogInterface.OnClickListener() {
							        public void onClick(DialogInterface dialog, int id) {
							        	dialog.cancel();
							        	 Intent myintent = new Intent();
										 myintent.setClass(getBaseContext(),SupervisorGridActivity.class);
										 startActivity(myintent);
							        } 
							    });
						AlertDialog alert11 = builder1.create();
						alert11.show();
			    	}
				             
		 }
			catch(Exception e)
			{
				save.setEnabled(true);
				Toast.makeText(getApplicationContext(),e.getMessage(), Toast.LENGTH_LONG).show();
			}
		
	}
	
	
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
	
	 /**
	  * super is not called, so Back opens SupervisorGridActivity. With CLEAR_TOP, an existing
	  * instance of it in the task is brought forward and the screens above it, this one included,
	  * are finished.
	  */
	 public void onBackPressed() {
		 Intent myintent = new Intent(CrossingActivity.this,SupervisorGridActivity.class);
		 myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 	    startActivity(myintent);
			}	
	
}
