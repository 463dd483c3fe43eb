/*
 * Collects a vehicle number, an odometer reading and a godown choice, checks them against the
 * server, then either records the reading or passes the values on to the next screen. onCreate
 * reads the user name, database name and base URL. Depending on the login type in the intent, it
 * then fetches either the user's single vehicle or a vehicle list, and in both cases it fetches
 * the godown list. Pressing OK runs the checks that apply to the login type, each one filling
 * shared fields such as preKm and the flags, and save reads those fields to decide what happens.
 * Every server call is a blocking HTTPPoster.doPost to url plus "Kilometer", with a "Kilometer"
 * key naming the operation.
 */
package com.example.cf_trading_and;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DriverKmActivity extends Activity implements View.OnClickListener{
	EditText edt_vehicle,edt_km,edt_hiredVehicle;
	TextView user,txt_hiredVehicle,idtype;
	Spinner sp_vehicleNo;
	Button ok;
	String username,SelectedIDType="",prefName1,EMP = "",FARMER = "",vehicle_no,get_dbName,Dbname;
	String url,km,vehicle,GodownName,GodownStockId,batchFlag="",Selected_Godown,Godown_ID="",FIFO_Flag = "0",HiredVehicle,vehicleNo,url1;
	/**
	 * flag is 1 when the vehicle number matched the pattern and 2 otherwise; Km_Flag is 1 when the
	 * reading is zero or below preKm; kmflag is 1 when an employee's reading is more than 300 past
	 * preKm; resetKmFlag is 1 unless the closing-km reply starts with "1"; save checks each of
	 * these before sending anything.
	 */
	int flag=0,Km_Flag=0,kmflag=0,hiredVehiFlag=0,accountVehiFlag=0,resetKmFlag=0,Godown_Count=0;
	/**
	 * Stays "N" unless onCreate sets "S" for Employee Login or "O" for Office Login; with "N",
	 * onClick matches no branch and pressing OK does nothing.
	 */
	String loginFlag="N";
	/**
	 * Previous reading reported by the server; onClick sets it back to 0 on each press, so a "New
	 * Vehicle" reply or a skipped lookup leaves it at 0.
	 */
	double preKm=0.0;
	SharedPreferences myprefs;
	public static final String PREF_NAME="PEOPLE_PREFERENCES";
	List<String> VehicleNoList = new ArrayList<String>();
	/**
	 * GodownNamelist and GodownStockIdList are parallel: entry i of each comes from the same line
	 * of the godown reply, and GetGodownID relies on that pairing.
	 */
	List<String> GodownNamelist = new ArrayList<String>();
	List<String> GodownStockIdList = new ArrayList<String>();
	AutoCompleteTextView tv_godown;
	String dbName;
	private Handler handler = new Handler();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_km_activity);
		

		edt_vehicle = (EditText) findViewById(R.id.edt_km_vehicle);
		edt_km = (EditText) findViewById(R.id.edt_km_km);
		txt_hiredVehicle = (TextView) findViewById(R.id.txt_km_hiredVehicle);
		edt_hiredVehicle= (EditText) findViewById(R.id.edt_km_hiredVehicle);
		sp_vehicleNo = (Spinner) findViewById(R.id.sp_km_vehicleNo);
		tv_godown = (AutoCompleteTextView) findViewById(R.id.tv_km_godown);
		
		ok= (Button)findViewById(R.id.btn_km_ok);
		ok.setOnClickListener(this);
		user = (TextView) findViewById(R.id.txt_km_SessionSupUsername);
		idtype = (TextView) findViewById(R.id.txt_km_SessionFarmerId);
		
		
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		
		username = shared.getString("name", "");
		dbName = shared.getString("dbName", "");
		// The URL read here is replaced below by the intent's "URL" extra.
		url = shared.getString("URL", url);
		
		user.setText(username);
		Intent intent2 = getIntent();
		Bundle myBundle = intent2.getExtras();
		// SelectedIDType chooses the setup branch below and later the save path; equals is called
		// on it, so the extra must be present.
		SelectedIDType = myBundle.getString("SelectedIDType");
		get_dbName = myBundle.getString("get_dbName");
		url = myBundle.getString("URL");
		
		
		// An employee has one vehicle fetched from the server, shown read-only, and no spinner or
		// hired-vehicle field.
		if(SelectedIDType.equals("Employee Login")){
			
			loginFlag="S";
			getVehicleNo();
			sp_vehicleNo.setVisibility(View.GONE);
			txt_hiredVehicle.setVisibility(View.GONE);
			edt_hiredVehicle.setVisibility(View.GONE);
			edt_vehicle.setEnabled(false);
			
		}else if(SelectedIDType.equals("Office Login"))
		{
			// Office users pick a vehicle from the spinner; the hired-vehicle field appears only
			// when "HIRED VEHICLE" is chosen.
			loginFlag="O";
			edt_vehicle.setVisibility(View.GONE);
			txt_hiredVehicle.setVisibility(View.GONE);
			edt_hiredVehicle.setVisibility(View.GONE);
			getVehicleNoList();
		}
		getGodownList();
		
	}
	
	//Godown List
	public void getGodownList() //Godown List
	{
		try
		{
			String Key = "getGodown";
			JSONObject json = new JSONObject();
		
			json.put("dbName", dbName);
			json.put("Kilometer", Key);
			json.put("super_id", username);
			
			String url1 = url+"Kilometer";
			JSONObject json1 = HTTPPoster.doPost(url1,json);
			String godownList_response = json1.get("Godown").toString();
			 
            String Scount[] = godownList_response.split("#");
            String vehi_Count = Scount[1];
            String remaining = Scount[0];
           
            int S_Count = Integer.parseInt(vehi_Count);
            if (S_Count == 0) 
            {
            	// With a count of 0, the text before "#" is placed directly in the godown field
            	// and no suggestions are set up.
            	tv_godown.setText(remaining);
			}
            else
            {
            	for (int i = 1; i <= S_Count; i++) 
        		{
        			String[] str = remaining.split("\n");
        			// StringTokenizer treats '$' and ':' each as a delimiter, so "A$:$10" yields
        			// the name "A" and then the stock id "10".
        			StringTokenizer stringtokenizer2 = new StringTokenizer(str[i], "$:$");
        			
        			while (stringtokenizer2.hasMoreElements()) 
        			{
        				GodownName = stringtokenizer2.nextElement().toString();
        				GodownStockId = stringtokenizer2.nextElement().toString();
        				
						GodownNamelist.add(GodownName);
						GodownStockIdList.add(GodownStockId);
        			}
        			
        			 // The adapter and listener are rebuilt on every pass, so the one set on the
        			 // last pass, holding every name, is the one that remains.
        			 ArrayAdapter<String> ada = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, GodownNamelist);
        			 tv_godown.setAdapter(ada);
        			
        			 
        			 tv_godown.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        			 {
        					public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
        					{
        						// GetGodownDList recomputes Godown_Count from the chosen name,
        						// because position counts only the filtered suggestions and not
        						// the full list.
        						Godown_Count = position;
        						
        						Selected_Godown = (String) parent.getItemAtPosition(position);
        						
        						GetGodownDList();
        						GetGodownID();
        						
        					}
        			 });
        			 // Suggestions appear after one typed character.
        			 tv_godown.setThreshold(1);
        		}
			}
        	
			} 
		catch (Exception e) 
			{
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			} 
	}
		
	//Index of the selected godown in the name list
	public void GetGodownDList()
	{
		// Counts entries up to the first name equal to Selected_Godown; with duplicate names the
		// first one wins, and if the name is absent the count ends equal to the list size.
		Godown_Count = 0;
		 for(int i = 0; i < GodownNamelist.size(); i++)
		 {
			 if (Selected_Godown.equals(GodownNamelist.get(i)))
			 {
				 break;
			 } 
			 else 
			 {
				Godown_Count++;
			 }
		 }
		
		
	}
	public void GetGodownID()
	{
		// Uses the index found by GetGodownDList to take the matching stock id from the parallel
		// list.
		Godown_ID = GodownStockIdList.get(Godown_Count);
	}
	
	//Supervisor Vehicle List
	public void getVehicleNoList() //Supervisor Vehicle List
	{
		
		try
		{
			String Key = "GetVehicleList";
			JSONObject json = new JSONObject();
		
			json.put("dbName", dbName);
			json.put("Kilometer", Key);
			
			String url1 = url+"Kilometer";
			JSONObject json1 = HTTPPoster.doPost(url1,json);
			
			
			String vehicleList_response = json1.get("VehicleList").toString();
			 
			
            String Scount[] = vehicleList_response.split(":");
            String vehi_Count = Scount[1];
            String remaining = Scount[0];
           
            int S_Count = Integer.parseInt(vehi_Count);
           
        	for (int i = 1; i <= S_Count; i++) 
    		{
    			String[] str1 = remaining.split("\n");
					
				VehicleNoList.add(str1[i]);
				
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, VehicleNoList);
				
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				
				sp_vehicleNo.setAdapter(dataAdapter);
				
				sp_vehicleNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					
					vehicle_no = parent.getItemAtPosition(pos).toString();
					// Choosing "HIRED VEHICLE" sets hiredVehiFlag, which sends onClick and save
					// down the hired path; any other choice clears the typed hired number.
					if(vehicle_no.equals("HIRED VEHICLE"))
					{
						hiredVehiFlag = 1 ;
						txt_hiredVehicle.setVisibility(View.VISIBLE);
						edt_hiredVehicle.setVisibility(View.VISIBLE);
					}
					else
						{
						hiredVehiFlag = 0 ;
						edt_hiredVehicle.setText("");
						txt_hiredVehicle.setVisibility(View.GONE);
						edt_hiredVehicle.setVisibility(View.GONE);
						
						}
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				
					
				}
			});
    			  
    				               
    			}
        	}
			catch (Exception e) {
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		} 
	}

	public void getVehicleNo() //Employee Login
	{
		// The name comes from the label filled from preferences in onCreate.
		String username=user.getText().toString();
		try
		{
			String Key = "getVehicle";
			JSONObject json = new JSONObject();
		
			json.put("super_id", username);
			json.put("dbName", dbName);
			json.put("Kilometer", Key);
			
			String url1 = url+"Kilometer";
			JSONObject json1 = HTTPPoster.doPost(url1,json);
			String vehicle_response = json1.get("Vehicle").toString();
            
			edt_vehicle.setText(vehicle_response);
		}
		 catch (Exception e) 
		 {
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		 } 
		
	}
	//ValidKilometer Checking
	public void getValidKilometer()
	{
		 String Key="Valid_Kilometer";
		 String username=user.getText().toString();
		 // Employees take the vehicle from the read-only field; office users keep the value last
		 // chosen in the spinner.
		 if(loginFlag == "S")
		 {
			 vehicle_no= edt_vehicle.getText().toString();//Supervisor Login
		 }
		 
		 try
		 {
			 JSONObject json = new JSONObject();
			
				
				json.put("super_id", username);
				json.put("sup_vehicle", vehicle_no);
				json.put("dbName", dbName);
				json.put("Kilometer", Key);
				
				String url1 = url+"Kilometer";
				JSONObject json1 = HTTPPoster.doPost(url1,json);
				String vehicle_response = json1.get("Vehicle").toString();
				
				 // Any reply other than "New Vehicle" carries the previous reading after its first
				 // ":", so "X:1250.5" sets preKm to 1250.5.
				 if (!vehicle_response.contains("New Vehicle")) 
		            {
						String veh_km = vehicle_response.split(":")[1];
						
						preKm = Double.parseDouble(veh_km);
		            }
				
			}
			 catch (Exception e) 
			 {
					Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			 } 
			 		
			 		
	}
	//getClosingKilometer
	public void getClosingKilometer()
	{
		 String Key="ClosingKm";
		 String username=user.getText().toString();
		 if(loginFlag == "S")
		 {
			 vehicle_no= edt_vehicle.getText().toString();//Supervisor Login
		 }
		 else
		 {
			 vehicleNo = vehicle_no;
		 }
		 
		 try
		 {
			 JSONObject json = new JSONObject();
			
				
				json.put("super_id", username);
				json.put("sup_vehicle", vehicle_no);
				json.put("dbName", dbName);
				json.put("Kilometer", Key);
				
				String url1 = url+"Kilometer";
				JSONObject json1 = HTTPPoster.doPost(url1,json);
				
				String closingKm_response = json1.get("closingKM").toString();
				// The reply holds three "::"-separated parts: the closing flag, the batch flag and
				// the FIFO flag; with fewer parts, the exception is caught after the earlier
				// assignments have already taken effect.
				String res[] = closingKm_response.split("::");
				String closingKmFlag = res[0];
				batchFlag = res[1];
				FIFO_Flag = res[2];
				
				    // Only "1" clears resetKmFlag; any other value makes save stop with the
				    // "Already Exist" message.
				    if (closingKmFlag.equals("1")) 
		            {
		                 resetKmFlag=0;
		            }
				    else
				    {
				         resetKmFlag=1;
		            }
				
				
			}
			 catch (Exception e) 
			 {
					Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			 } 
			 		
			 		
	}
	
	
	public void ValidKilometer()
	{
		// Example: with preKm 1000, a reading of 900 sets Km_Flag to 1, and 1350 sets it to 0; for
		// an employee, 1350 is 350 past preKm, so kmflag becomes 1.
		double Kilo= Double.parseDouble(km);
		double kilometer=(Kilo-preKm);

		if(Kilo==0||preKm > Kilo)
		{
			Km_Flag=1;
			
		}
		else
		{
			Km_Flag=0;
		}


		if(kilometer > 300 && SelectedIDType.equals("Employee Login"))
		{
			kmflag=1;				
				
		}
		else {
			kmflag=0;
		}
	}

	public void ValidVehicleNo(){

		String validVehicle;
		
		
			if(hiredVehiFlag == 1)
			{
				validVehicle = edt_hiredVehicle.getText().toString();
				
			}
			else
			{
				validVehicle = edt_vehicle.getText().toString();
				
			}
		

		// The whole string must be two letters, two digits, one or two letters, then four digits;
		// "AB12C3456" matches, while any space or "-" fails.
		Pattern re = Pattern.compile("[a-zA-Z]{2}[0-9]{2}[a-zA-Z]{1,2}[0-9]{4}");
		Matcher m = re.matcher(validVehicle);

		boolean numberFound = m.matches();

		if( numberFound == true ){
			flag = 1;
		}else{
			flag =2;
		}

	}
	
	public void onClick(View v) {
		
		switch(v.getId())
		{
		
		case R.id.btn_km_ok:
			 km=edt_km.getText().toString();
			 // Resetting here keeps one press's previous reading from carrying over into the next.
			 preKm =0;
			
			
			 // The hired path checks only the typed hired number and skips getValidKilometer, so
			 // preKm stays 0 and Km_Flag catches only a zero reading.
			 if(hiredVehiFlag == 1 && loginFlag == "O")
			 {
				if (edt_hiredVehicle.getText().toString().equals("")) 
				{
					Toast.makeText(getApplicationContext(), "Please Enter Hired Vehicle", Toast.LENGTH_LONG).show();
					
				}
				else if(km.length()==0)
				{
					Toast.makeText(getApplicationContext(), "Please Fill All Data", Toast.LENGTH_LONG).show();
				}
				else
				{
					ValidVehicleNo();
					
					if(flag==2)
					{
						Toast.makeText(getApplicationContext(), "Please Check Vehicle Number", Toast.LENGTH_LONG).show();
					}
					else {
					
						 getClosingKilometer();
						 ValidKilometer();
						 save();
					}
					
				}
				
			 }
			 else if(hiredVehiFlag == 0 && loginFlag == "O")
			 {
				// vehicle_no stays null until the spinner reports a selection.
				if(km.length()==0 || vehicle_no == null)
				 {
					Toast.makeText(getApplicationContext(), "Please Fill All Data", Toast.LENGTH_LONG).show();
				 }
				 else {
						
					 getClosingKilometer();
					 getValidKilometer();
					 ValidKilometer();
					 save();
				     
				}
			}
			else if (loginFlag == "S")
			{
				vehicle= edt_vehicle.getText().toString();
				if(km.length()==0 || vehicle.length()==0)
				{
					Toast.makeText(getApplicationContext(), "Please Fill All Data", Toast.LENGTH_LONG).show();
					
				}
				else
				{
					
					// getValidKilometer must run before ValidKilometer, which compares the new
					// reading against the preKm it loads.
					getClosingKilometer();
					getValidKilometer();
					ValidVehicleNo();
					ValidKilometer();
			
					if(flag==2)
					{
						Toast.makeText(getApplicationContext(), "Don't Give\n'Space' or '-' in Vehicle No", Toast.LENGTH_SHORT).show();
					}
					else
					{
					
						save();
					}
				
				}
				
			}
			
			 break;
			
		}
		
	}
	
	public void save() 
		
	{
		
		// Picks the vehicle to send: the typed hired number, the spinner choice, or the employee's
		// fixed vehicle.
		if(hiredVehiFlag == 1 && loginFlag == "O")
		{
			String hired_vehicle = edt_hiredVehicle.getText().toString();

			
			vehicleNo = hired_vehicle;//hired
		}
		else if (hiredVehiFlag == 0 && loginFlag == "O") 
		{
			vehicleNo = vehicle_no;//Supervisor
		}
		else if(loginFlag=="S")
		{
			vehicle= edt_vehicle.getText().toString();
			
			vehicleNo = vehicle;
		}
		
		 String Key="InsertKm";
		
		 km=edt_km.getText().toString();
		 
		 // accountVehiFlag mirrors hiredVehiFlag and is sent as "Flag".
		 if(hiredVehiFlag == 1)
		 {
			 accountVehiFlag = 1;
		 }
		 else
		 {
			 accountVehiFlag = 0;
		 }
		 
		 // The checks run in a fixed order, kmflag then Km_Flag then resetKmFlag, and only the
		 // first one that fails shows a message.
		 if(kmflag==1)
		 {
			 Toast.makeText(getApplicationContext(), "Please insert proper kilometer", Toast.LENGTH_SHORT).show();
		 }
		 else if(Km_Flag==1)
		 {
			 Toast.makeText(getApplicationContext(), "Check Vehicle Number & it's Kilometer\n It must greater than: "+preKm, Toast.LENGTH_LONG).show(); 
		 }
		 else if(resetKmFlag==1)
		 {
			 Toast.makeText(getApplicationContext(), "Already Exist (Vehicle Number)!!! ", Toast.LENGTH_LONG).show(); 
		 }
		 else {
		 // OK stays disabled during the request; the reply and exception branches turn it back on,
		 // but the employee branch that saves to preferences does not.
		 ok.setEnabled(false);
		 
		 
			 if(SelectedIDType.equals("Office Login")) {
					try
					{
						JSONObject json = new JSONObject();
					
						json.put("Kilometer", Key);
						json.put("dbName", dbName);
						json.put("super_id", username);
						json.put("kilometer", km);
						json.put("Vehicle", vehicleNo);
						json.put("Flag", accountVehiFlag);
						json.put("PreKm", preKm);
						
						
						String url1 = url+"Kilometer";
						JSONObject json1 = HTTPPoster.doPost(url1,json);
						String temp = json1.get("login1").toString();
						
						
						// On a "1" reply, the stored name and fid are removed before the logout
						// screen opens.
						if(temp.equalsIgnoreCase("1")){
							SharedPreferences mPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE); 
							SharedPreferences.Editor editor = mPreferences.edit();
							editor.remove("name");
							editor.remove("fid");
							editor.commit();
						//Logout Button Event
							
							handler = new Handler(){
								
								public void handleMessage(Message msg){
									
									String message = (String) msg.obj;
									
									if(message.equals("NOTSUCCESS"))
										
									{
										Intent intent=new Intent(getApplicationContext(),SupervisorGridActivity.class);
										intent.putExtra("LoginMessage", "Logged Out");
										startActivity(intent);
										removeDialog(0);
									}
								}
							};
							
							Message myMessage = new Message();
							myMessage.obj="NOTSUCCESS";
							handler.sendMessage(myMessage);
							DriverKmActivity.this.finish();
							
						}
						else
						{
							ok.setEnabled(true);
						}
					}
					catch (Exception e) 
					{
						ok.setEnabled(true);
						Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
					} 
		  }
			 else if(SelectedIDType.equals("Employee Login"))
			 {
				 Key="InsertKm";
				 String username=user.getText().toString();
				 
				 if(username.equalsIgnoreCase("E0001"))//If login user is Administrator then..
					{
				 
						try
						{
							JSONObject json = new JSONObject();
						
							json.put("Kilometer", Key);
							json.put("dbName", dbName);
							json.put("super_id", username);
							json.put("kilometer", km);
							json.put("Vehicle", vehicleNo);
							json.put("Flag", accountVehiFlag);
							json.put("PreKm", preKm);
							
							String url1 = url+"Kilometer";
							JSONObject json1 = HTTPPoster.doPost(url1,json);
							String temp = json1.get("login1").toString();
							
							if(temp.equalsIgnoreCase("1")){
								// The database name is stored as "admin_dbName" before
								// AdminGridActivity opens.
								getSharedPreferences(PREF_NAME, MODE_PRIVATE).edit().putString("admin_dbName", dbName).commit();
								Intent myintent = new Intent();
								myintent.setClass(getBaseContext(),AdminGridActivity.class);
								startActivity(myintent);
							
							}
							else
							{
								ok.setEnabled(true);
							}
							
							
						}
						catch (Exception e) 
						{
							ok.setEnabled(true);
							Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
						} 
					}
				 else
				 {
						idtype.setText(prefName1);
										
						
						myprefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
						SharedPreferences.Editor prefsEditor = myprefs.edit();
					
						// This branch sends nothing to the server; it stores the reading, vehicle,
						// previous reading as text, batch and FIFO flags, and godown id and name
						// in preferences for the next screen.
						prefsEditor.putString("Km", km);
						prefsEditor.putString("Vehicle", vehicleNo);
						prefsEditor.putString("PreKm", preKm+"");
						prefsEditor.putString("Batch", batchFlag);
						prefsEditor.putString("FIFO", FIFO_Flag);
						prefsEditor.putString("Godown", Godown_ID);
						prefsEditor.putString("GodownName", Selected_Godown);
						prefsEditor.commit();
												
						Intent intent1=new Intent(this, SupervisorGridActivity.class);
						startActivity(intent1);
				 }
				 
				 
			 }
		 }
		 
	}
}
