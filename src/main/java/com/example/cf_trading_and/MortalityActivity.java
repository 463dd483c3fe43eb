/*
 * Records bird mortality for one stock item. On start it reads session values from shared
 * preferences, asks the server for the item list, and fills a spinner whose selected position
 * indexes five parallel lists. Typing a quantity or weight recomputes the average size shown in a
 * read-only field. The save button runs validation in onClick (fields filled, average weight per
 * bird between 0.3 and 5, weight positive, quantity within stock), and only then does save post
 * the record. A successful post leads on to SupervisorGridActivity, while a failed one re-enables
 * the button.
 */
package com.example.cf_trading_and;

import android.app.Activity;
import android.app.AlertDialog;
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

public class MortalityActivity extends Activity implements AdapterView.OnItemSelectedListener,View.OnClickListener  {

	/**
	 * Set from the third part of the item reply; a value of "1" hides the last-transaction
	 * checkbox, anything else shows it.
	 */
	String FIFO_Flag="0";
	CheckBox cb_lastDC;
	String emp_id,km,vehical,dbName,url,godownId,godownName;
	String reason,vehiWeight,vehicle,vehicle_no;
	/**
	 * cnt1 holds the spinner position last selected and is the index used into every list below.
	 */
	int cnt1,count;
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	TextView user,fid;
	Button save;
	EditText edt_qty,edt_wt,edt_reason,edt_size,edt_vehicle;
	String MortResponse,vehicleResponse;
	Spinner sp_item;
	String item_nm;
	String ItemName,ItemId,StockId,Name,i_code,Stockquantity,ItemNm,StockWeight,vehicleId,vehicleName;
	String[] str,str1;
	String Stock_ID,Item_ID;
	String validqty;
	int Wtflag=0;
	float wtfloat=0,qty=0,qtyfloat=0,avg_size=0,flagQty=0;
	final Context context = this;
	/**
	 * These lists are filled together in getItemList, one entry each per item, so the same index
	 * refers to the same item in all of them.
	 */
	List<String> ItemNameList = new ArrayList<String>();
	List<String> ItemIdList = new ArrayList<String>();
	List<String> Qtylist=new ArrayList<String>();
	List<String> Weightlist=new ArrayList<String>();
	List<String> StockIdList=new ArrayList<String>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mortality);

		edt_qty=(EditText)findViewById(R.id.edt_mortality_qty);
		edt_wt=(EditText)findViewById(R.id.edt_mortality_Weight);
		edt_reason=(EditText)findViewById(R.id.edt_mortality_reason);
		edt_size=(EditText)findViewById(R.id.edt_mortality_size);
		edt_vehicle=(EditText)findViewById(R.id.edt_mortality_vehicle);
		// The vehicle field only displays the godown name or vehicle, and the size field only
		// shows the computed average, so neither can be typed into.
		edt_vehicle.setEnabled(false);
		edt_vehicle.setFocusable(false);
		edt_size.setFocusable(false);
		edt_size.setClickable(false);
		edt_size.setKeyListener(null);
		sp_item=(Spinner)findViewById(R.id.sp_mortality_item);
		save=(Button)findViewById(R.id.btn_mortality_save);
		save.setOnClickListener(this);

		user=(TextView)findViewById(R.id.txt_mortalitysession_username);
		fid=(TextView)findViewById(R.id.txt_mortalitysession_sid);
		cb_lastDC=(CheckBox)findViewById(R.id.cb_mortality_lastTransaction);
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		emp_id  = (shared.getString("name", ""));
		km=(shared.getString("Km", ""));
		vehical=(shared.getString("Vehicle", ""));
		dbName=(shared.getString("dbName", ""));
		url = (shared.getString("URL", ""));
		godownId=(shared.getString("Godown", ""));
		godownName=(shared.getString("GodownName", ""));

		user.setText(emp_id);
		// A stored godown id takes priority: it replaces the vehicle value, so both the item
		// request and the save request send the godown id as the vehicle.
		if (!godownId.equals(""))
		{
			vehical=godownId;
			fid.setText(godownId);
			edt_vehicle.setText(godownName);
		}
		else
		{
			fid.setText(vehical);
			edt_vehicle.setText(vehical);
		}

		// Both watchers call setSize after every edit, so the average size follows whichever field
		// changed last.
		edt_qty.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s)
			{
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

			public void afterTextChanged(Editable s)
			{
				setSize();
			}	         
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
		});

		getItemList();

	}

	/**
	 * Enables the weight field only after a positive quantity is entered; an empty field or a lone
	 * "." disables it, and a zero quantity leaves it as it was.
	 */
	public void checkQty()
	{
		String qtystr=edt_qty.getText().toString();
		if(qtystr.equals("")||qtystr.equals(".")) 
		{
			edt_wt.setEnabled(false);
		}
		else
		{
			qty=Float.parseFloat(qtystr);
			if(qty>0)
			{
				edt_wt.setEnabled(true);
			}
		}
	}

	/**
	 * A field that is now empty or just "." keeps its last parsed value, and a size is shown only
	 * when both numbers are positive; for example weight 12 and quantity 8 give 1.5, which save
	 * also sends as avgSize.
	 */
	public void setSize()
	{
		String wtstr=edt_wt.getText().toString();
		if((!wtstr.equals(""))&&(!wtstr.equals(".")))
		{
			wtfloat=Float.parseFloat(wtstr);
		}
		String qtystr=edt_qty.getText().toString();
		if((!qtystr.equals(""))&&(!qtystr.equals(".")))
		{
			qtyfloat=Float.parseFloat(qtystr);   
		}
		if(wtfloat>0&&qtyfloat>0)
		{
			avg_size=wtfloat/qtyfloat;
			edt_size.setText(String.valueOf(avg_size));
		}
	}

	/**
	 * Posts a request with key "Items" to the Mortality endpoint and rebuilds the spinner from the
	 * reply; any exception, including a malformed reply, ends in a toast with its message.
	 */
	public void getItemList()
	{		
		String Key="Items";
		JSONObject json = new JSONObject();
		JSONObject json1 =new JSONObject();
		String response1,IResponse,Item_Count;
		try
		{
			ItemNameList.clear();
			ItemIdList.clear();
			Qtylist.clear();

			json.put("Mortality",Key);
			json.put("dbName",dbName);
			json.put("Empid",emp_id);
			json.put("Vehicle_no",vehical);

			String url1=url+"Mortality";
			json1=HTTPPoster.doPost(url1,json);
			IResponse= json1.get("Item").toString();
			// The Item string holds three parts joined by "<<": the item lines, the number of
			// items, and the FIFO flag.
			String[] Icount = IResponse.split("<<");
			Item_Count =Icount[1];
			response1 =Icount[0];	
			FIFO_Flag=Icount[2];
			
			if(FIFO_Flag.trim().equalsIgnoreCase("1"))
			{
				cb_lastDC.setVisibility(CheckBox.GONE);
			}
			else
			{
				cb_lastDC.setVisibility(CheckBox.VISIBLE);
			}
			
			int I_Count=Integer.parseInt(Item_Count);

			// Lines are read from index 1 up to the count, so the text before the first newline is
			// skipped; a count larger than the number of lines throws and lands in the catch.
			for(int i=1;i<=I_Count;i++)
			{
				String[] str4 = response1.split("\n");
				item_nm=str4[i];
				// StringTokenizer treats each character of the delimiter string as a separate
				// separator; each pass of the while loop takes five tokens in the order name, item
				// id, stock id, quantity, weight and adds one entry to each list.
				StringTokenizer stringtokenizer1 = new StringTokenizer(str4[i] ,"$,;;;,#,$:$");
				while (stringtokenizer1.hasMoreElements())
				{
					ItemName=stringtokenizer1.nextElement().toString();
					ItemId=stringtokenizer1.nextElement().toString();
					StockId=stringtokenizer1.nextElement().toString();
					Stockquantity=stringtokenizer1.nextElement().toString();
					StockWeight=stringtokenizer1.nextElement().toString();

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

			// Selecting an item records its position in cnt1 and then copies that item's stock and
			// item ids for save.
			sp_item.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
			{        	 
				public void onItemSelected (AdapterView<?> parent, View view, int pos, long id) 
				{
					ItemNm = parent.getItemAtPosition(pos).toString();
					cnt1=pos;
					getStockId();
				}
				public void onNothingSelected(AdapterView<?> parent) 
				{
				}
			});

		}
		catch(Exception e)
		{
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show(); 
		}
	}//end of method getItemList();

	/**
	 * Copies the stock id and item id at position cnt1; if cnt1 is past the end of the list, the
	 * earlier ids stay.
	 */
	public void getStockId()
	{
		int len=StockIdList.size();
		for(int j=0;j<len;j++)
		{
			count=cnt1;
			if(j==cnt1)
			{
				Stock_ID=StockIdList.get(j);
				Item_ID=ItemIdList.get(j);
				break;
			}
		}
	}
	/**
	 * Sets flagQty to 1 when the entered quantity exceeds the stock quantity at the selected
	 * position or is not positive, otherwise 0; with stock "50", entering 60 sets 1 and entering
	 * 40 sets 0.
	 */
	public void Birds_Qty()
	{
		String qty= edt_qty.getText().toString();

		double  sqty,Mqty;
		int len=Qtylist.size();
		for(int j=0;j<len;j++)
		{
			if(j==cnt1)
			{
				validqty=Qtylist.get(j);
				sqty=Double.parseDouble(validqty);

				Mqty = Double.parseDouble(qty);
				if( sqty<Mqty || Mqty<=0)
				{
					flagQty=1;
				}
				else
				{
					flagQty=0;
					break;
				}
			}
		}
	}

	/**
	 * Sets Wtflag to 0 for a positive weight and 1 otherwise, but only when the selected position
	 * exists in the weight list; otherwise the flag keeps its earlier value.
	 */
	public void BirdsWtValidation( )
	{
		String wt = edt_wt.getText().toString();

		Double  baseQty;
		int len=Weightlist.size();
		for(int j=0;j<len;j++)
		{
			if(j==cnt1)
			{
				baseQty=Double.parseDouble(wt);
				if(baseQty>0)
				{
					Wtflag=0;	
					break;
				}
				else
				{
					Wtflag=1;			
				}
			}
		}
	}

	public void onClick(View v)
	{
		switch(v. getId())
		{
		case R.id.btn_mortality_save:
			int qtyInt=0;
			float wtFloat = 0;

			String qty= edt_qty.getText().toString();
			if(!qty.equals(""))
				qtyInt=Integer.parseInt(qty);

			String wt= edt_wt.getText().toString();
			if(!wt.equals("") && !wt.equals("."))
			{
				wtFloat=Float.parseFloat(wt);
			}

			// Float divided by int gives a float, so a zero or empty quantity yields Infinity
			// rather than an exception and fails the range check below; weight 2 with quantity 10
			// gives 0.2, which is also rejected.
			double avgWt=wtFloat/qtyInt;

			reason=edt_reason.getText().toString();

			if(wt.equals("") ||  wtFloat ==0 || wt.equals(".") || reason.length() ==0)
			{
				Toast.makeText(getApplicationContext(), "Please Fill All Data",
						Toast.LENGTH_LONG).show();
			}
			else           
			{
				if(avgWt>5 || avgWt<0.3)
				{
					Toast.makeText(getApplicationContext(), "Please Check Weight and Qty.",
							Toast.LENGTH_LONG).show(); 
				}
				else
				{	
					if(!qty.equals("") && qtyInt!=0)
						Birds_Qty();
					BirdsWtValidation();
					// Weight is checked before quantity, so when both are wrong only the weight
					// message appears.
					if( Wtflag==1)
					{
						Toast.makeText(getApplicationContext(), "Please check Weight of Birds",
								Toast.LENGTH_LONG).show(); 
					}
					else
						if(flagQty==1)
					{
						Toast.makeText(getApplicationContext(), "Please check Quantity of Birds",
								Toast.LENGTH_LONG).show();
					}
					else
					{
						save();
					}
				}
			}
			break;
		}
	}// end of method onClick()

	public void reset()
	{
		edt_wt.setText("");
	}//end of method reset()

	/**
	 * Disables the button before posting so a second tap cannot send the same record again; it is
	 * re-enabled only when the server answers with something other than SUCCESS.
	 */
	public void save()
	{
		save.setEnabled(false);

		String isLastTransaction="";
		String key,Respose,quantity,quantity1;
		String weight = edt_wt.getText().toString();

		quantity= edt_qty.getText().toString();
		// An empty quantity is sent as "0".
		if(quantity.equals(""))
		{
			quantity1="0";
		}
		else
		{
			quantity1= quantity;
		}

		JSONObject json = new JSONObject();
		JSONObject json1 = new JSONObject();

		key="InsertMortality";
		try
		{
			// The checkbox state is sent as "YES" or "NO" under LastDC.
			if (cb_lastDC.isChecked())
			{
				isLastTransaction="YES";
			}
			else
			{
				isLastTransaction="NO";
			}
			json.put("Mortality",key);
			json.put("Empid",emp_id);
			json.put("dbName",dbName);
			json.put("TotalQty",quantity1);
			// The itemId field carries the stock id, while Item_ID carries the item id from the
			// spinner selection.
			json.put("itemId",Stock_ID);
			json.put("avgSize",avg_size);
			json.put("Weight",weight);
			json.put("Reason",reason);
			json.put("Item_ID",Item_ID);
			json.put("Km",km);
			json.put("Vehical",vehical);
			json.put("LastDC", isLastTransaction);

			String url1=url+"Mortality";
			json1=HTTPPoster.doPost(url1,json);
			Respose= json1.get("InsertMort").toString();

			// Only an exact SUCCESS shows the success dialog, whose Ok button opens
			// SupervisorGridActivity; any other reply is treated as a failure.
			if(Respose.equals("SUCCESS"))

			{
				AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
				builder1.setMessage("Data Submit Successfully");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						dialog.cancel();
						Intent myintent = new Intent();
						myintent.setClass(getBaseContext(),SupervisorGridActivity.class);
						startActivity(myintent);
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
				save.setEnabled(true);
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert11 = builder1.create();
				alert11.show();
			}
		}
		catch(Exception e)
		{	

			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}

	}//end of save method. 	 

	/**
	 * These stay empty because the spinner is given its own anonymous listener in getItemList.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id){
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
	//Go Default when System back button pressed
	public void onBackPressed()
	{
		// FLAG_ACTIVITY_CLEAR_TOP reuses an existing SupervisorGridActivity in the task and closes
		// the activities above it instead of stacking a new one.
		Intent myintent = new Intent(MortalityActivity.this,SupervisorGridActivity.class);
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myintent);
	}
}
