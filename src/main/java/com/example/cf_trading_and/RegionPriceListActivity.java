/*
 * Shows a table of regions where the logged-in user enters a new rate for each one and marks one
 * region, then posts the rates to the server. onCreate reads the login name, vehicle, database
 * name and base URL from shared preferences and calls getRegionPriceDetails. That method fetches
 * the region rows and builds one table row per region, each with a radio button, a rate field, the
 * previous rate and a difference field. The Save button calls save(), which runs checkRate() first
 * and posts only when the rateFlag field it sets is not 1. On success, or when the server refuses
 * the form, the user is sent to SupervisorGridActivity.
 */
package com.example.cf_trading_and;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class RegionPriceListActivity extends Activity {

	/**
	 * Name of the shared-preferences file holding the login data; Report_CashActivity reads the
	 * same name.
	 */
	public static final String PREF_NAME="PEOPLE_PREFERENCES";
	String km,SourceVehicle;
	TextView user,sid;
	TableLayout tableLayout;
	/**
	 * The row arrays are sized Region_Count+1 and used from index 1; tableRow[0] is the header
	 * row, and slot 0 of the other arrays stays null.
	 */
	TableRow tableRow[];
	EditText edt_rate[];
	TextView txt_prevRate[],txt_diff[];
	RadioButton radio[];
	String region_name="",region_id="",prev_rate="",identity="";
	String emp_id,dbName,url;
	/**
	 * One array holding a five-character LengthFilter, shared by every rate field and difference
	 * field.
	 */
	InputFilter filter[];
	 Button save;
	 int Region_Count=0;
	 /**
	  * Set by checkRate(): 1 blocks saving, and any other value lets save() post.
	  */
	 int rateFlag=0;
	 /**
	  * The four lists are parallel: entry j describes table row j+1, in server order.
	  */
	 List<String> RegionNameList=new ArrayList<String>();
	 List<String> RegionIdList=new ArrayList<String>();
	 List<String> RateList=new ArrayList<String>();
	 List<String> Identitylist=new ArrayList<String>();
	 /**
	  * Rebuilt on each Save press from the current table contents.
	  */
	 List<String> RateList1=new ArrayList<String>();
	 List<String> Identitylist1=new ArrayList<String>();
	 List<String> RegionIdList1=new ArrayList<String>();
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.region_price_list);
			
			this.user=(TextView) findViewById(R.id.txt_regionPriceListsession_username);
			this.sid=(TextView)findViewById(R.id.txt_regionPriceListsession_sid);
			this.tableLayout=(TableLayout)findViewById(R.id.layout_regionPriceList);
			this.save=(Button)findViewById(R.id.btn_regionPriceList_submit);
			SharedPreferences shared1 = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
			String prefName = shared1.getString("name", "");
			 km = shared1.getString("Km", "");
			 SourceVehicle=shared1.getString("Vehicle", "");
			 dbName=shared1.getString("dbName", ""); 
			 url=shared1.getString("URL", "");
		    user.setText(prefName);
			sid.setText(SourceVehicle);
			filter = new InputFilter[1];
			// The cap also applies to text set from code, so a computed difference longer than
			// five characters is shown cut short.
			filter[0] = new InputFilter.LengthFilter(5);
			// emp_id is read back from the TextView, so it equals the stored "name" preference.
			emp_id=user.getText().toString();
			// The table is built synchronously here, before the Save listener is attached.
			getRegionPriceDetails();
			
			
			save.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					save();
				}
			});
	}
		
		/**
		 * Builds the table from the server reply, or shows a refusal dialog and disables Save when
		 * the reply is "false"; any parse or network error ends in a toast and disables Save,
		 * leaving whatever rows were already added.
		 */
		public void getRegionPriceDetails()
		{
			try {
				String key="getRegPriceDetails";
				JSONObject json1 = new JSONObject();
				JSONObject json = null;
				// The "Region" key selects the server action; "RegionDetails" is the endpoint
				// shared with save().
				json1.put("Region", key);
				json1.put("dbName", dbName);
				json1.put("Emp_id", emp_id);
				String url1 = url + "RegionDetails";
				json = HTTPPoster.doPost(url1, json1);
				String Respose = json.get("regionPriceList").toString();
				
				if(!Respose.equalsIgnoreCase("false"))
				{
					save.setEnabled(true);
					
				// rows are newline separated, the region count follows "<<"
				String[] Rcount=Respose.split("<<");
				// Example reply: "\nNorth$:$7$:$100$:$1\nSouth$:$9$:$95$:$0<<2" splits into the
				// row block and the count "2".
				String R_Count=Rcount[1];
				String response1=Rcount[0];
				// A reply without "<<" or with a non-numeric count throws here and goes to the
				// catch, before the header row is built.
				Region_Count=Integer.parseInt(R_Count);
				for(int i=1;i<=Region_Count;i++)
				{
					final String allregion[]=response1.split("\n");
					// StringTokenizer treats each character of the delimiter string as a
					// delimiter, so any run of '$', ':', ',', '#' or ';' separates tokens and
					// empty tokens never appear.
					StringTokenizer stringtokenizer1 = new StringTokenizer(allregion[i],"$:$,#:#,;;;");
					// Four tokens are read per pass (name, id, previous rate, identity); a row
					// whose token count is not a multiple of four throws NoSuchElementException,
					// which the outer catch handles.
					while(stringtokenizer1.hasMoreElements())
					{
						region_name=stringtokenizer1.nextElement().toString();
						region_id=stringtokenizer1.nextElement().toString();
						prev_rate=stringtokenizer1.nextElement().toString();
						identity=stringtokenizer1.nextElement().toString();
						RegionNameList.add(region_name);
						RegionIdList.add(region_id);
						RateList.add(prev_rate);
						Identitylist.add(identity);
					}	
				}
				tableRow=new TableRow[Region_Count+1];
				radio=new RadioButton[Region_Count+1];
				edt_rate=new EditText[Region_Count+1];
				txt_prevRate=new TextView[Region_Count+1];
				txt_diff=new TextView[Region_Count+1];
				
				tableRow[0]=new TableRow(this);
				tableRow[0].setGravity(Gravity.CENTER);
				
				TextView txt_ho=new TextView(this);
				TextView txt_rate=new TextView(this);
				TextView txt_prevRate1=new TextView(this);
				TextView txt_diff1=new TextView(this);
				txt_ho.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				txt_rate.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				txt_prevRate1.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				txt_diff1.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				txt_ho.setPadding(0, 5, 0, 5);
				txt_rate.setPadding(0, 5, 0, 5);
				txt_prevRate1.setPadding(0, 5, 0, 5);
				txt_diff1.setPadding(0, 5, 0, 5);
				txt_ho.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
				txt_rate.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
				txt_prevRate1.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
				txt_diff1.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));

				txt_ho.setText("  HO  Region ");
				txt_rate.setText("    Rate    ");
				txt_prevRate1.setText("   Prev. Rate    ");
				txt_diff1.setText("  Diff.  ");
				
				tableRow[0].addView(txt_ho);
				tableRow[0].addView(txt_rate);
				tableRow[0].addView(txt_prevRate1);
				tableRow[0].addView(txt_diff1);
				tableLayout.addView(tableRow[0]);
				
				for(int i=1;i<=Region_Count;i++)
				{
					// j turns the 1-based table row index into the 0-based list index.
					final int j=i-1;
					tableRow[i]=new TableRow(this);
					tableRow[i].setGravity(Gravity.CENTER);
					radio[i]=new RadioButton(this);
					edt_rate[i]=new EditText(this);
					txt_prevRate[i]=new TextView(this);
					txt_diff[i]=new TextView(this);
					
					edt_rate[i].setFilters(filter);
					txt_diff[i].setFilters(filter);
					
					txt_prevRate[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
					txt_diff[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
					
					radio[i].setText(RegionNameList.get(j));
					txt_prevRate[i].setText(RateList.get(j));
					
					
					// Identity "1" pre-selects the region; the buttons share no group, so if
					// several rows arrive with "1" they all start checked.
					if(Identitylist.get(j).trim().equals("1")) {
						radio[i].setChecked(true);					
					}
					tableRow[i].addView(radio[i]);
					tableRow[i].addView(edt_rate[i]);
					tableRow[i].addView(txt_prevRate[i]);
					tableRow[i].addView(txt_diff[i]);
					tableLayout.addView(tableRow[i]);
				
					final EditText edt_enterRate=edt_rate[i];
					final TextView txt_difference=txt_diff[i];
					final TextView txt_previousRate=txt_prevRate[i];
					final RadioButton radio_identity=radio[i];
					
					// only one region can be marked at a time
					radio_identity.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

										// The buttons sit in separate TableRows and cannot share a
										// RadioGroup, so the loop unchecks every other row whose
										// label differs from the clicked one. Clicking a button
										// that is already checked leaves it checked.
										for(int i=1;i<=Region_Count;i++)
										{
												if(radio_identity.getText().toString().equals(radio[i].getText().toString())==false)
												{
														if(radio[i].isChecked()==true)
														{
															radio[i].setChecked(false);
														}
														
														
												}
												
										}
									
									
								
								}
						});
					
					
					
					edt_enterRate.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,	int before, int count) {
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
						}
						@Override
						public void afterTextChanged(Editable s) {
							// Only edits made while this field has focus are handled, so text set
							// from code on an unfocused field is not validated.
							if(edt_enterRate.isFocused())
							{
								try
								{
									String enterRate=edt_enterRate.getText().toString();
									// An empty field or a lone "." (for instance, partway through
									// typing ".5") is skipped and the old difference stays; the
									// setText("") calls below re-enter here and stop at this
									// check.
									if(!enterRate.equals("") && !enterRate.equals("."))
									{
										float ratefloat=Float.parseFloat(enterRate);
										// Zero is rejected in any form, e.g. "0" or "0.00".
										if(ratefloat==0)
										{
											edt_enterRate.setText("");
											Toast.makeText(getApplicationContext(), "Please Enter More than Zero", Toast.LENGTH_LONG).show();
											
										}
										else
										{
										float prevRateFloat=0;
										String prevRate=txt_previousRate.getText().toString();
										if(!prevRate.equals("")){
											prevRateFloat=Float.parseFloat(prevRate);
										}
										
										// Example: rate 105 with previous 100 shows "5.0"; with an
										// empty previous rate the difference equals the rate;
										// 87.25 against 100 gives "-12.75", which the
										// five-character filter shows as "-12.7".
										float diffrence=ratefloat - prevRateFloat ;
										txt_difference.setText(diffrence+"");
										}
									}
								}
								catch (Exception e) {
									edt_enterRate.setText("");
									Toast.makeText(getApplicationContext(), "Please Enter Proper Value", Toast.LENGTH_LONG).show();
									}
							}
						}
					});
									
				}	
				}
				else
				{
					AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
					builder1.setMessage("You Are Not Allowed To Fill This Form");
					builder1.setCancelable(true);

					builder1.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									dialog.cancel();
									Intent myintent = new Intent();
									myintent.setClass(getBaseContext(),SupervisorGridActivity.class); 
									startActivity(myintent);
								}
							});
					AlertDialog alert111 = builder1.create();
					alert111.show();
					// With Save disabled, the table stays empty and nothing can be posted.
					save.setEnabled(false);
				}
			}catch(Exception e)
			{
				Toast.makeText(getApplicationContext(), "In Exception : "+e.getMessage(), Toast.LENGTH_LONG).show();
				save.setEnabled(false);
			}
			
		}
		
		public void save()
		{
			// The lists are fields, so they must be emptied or repeated presses would post
			// duplicates.
			RateList1.clear();
			RegionIdList1.clear();
			Identitylist1.clear();
			checkRate();
			if(rateFlag!=1)
			{
			for(int i=1;i<=Region_Count;i++)
			{
				final int j=i-1;
				final String enter_rate_str=edt_rate[i].getText().toString();
				
				// Rates are sent as typed, without numeric conversion; checkRate has already
				// rejected empty and zero fields under its own rules.
				RateList1.add(enter_rate_str);
				String region_str= RegionIdList.get(j);
				RegionIdList1.add(region_str);
				 if(radio[i].isChecked()==true){
							Identitylist1.add("1");					
						}
				else{
					Identitylist1.add("0");
				}

			}
			try {
				JSONObject json1 = new JSONObject();
				JSONObject json = null;
				String key="InsertRegPriceList";
					json1.put("Region", key);
					json1.put("dbName", dbName);
					json1.put("Emp_id", emp_id);
					// Concatenating a list uses ArrayList.toString, e.g. Rate "[105, 95.5]",
					// Regionid "[7, 9]", Identity "[1, 0]"; the server must parse this bracketed,
					// comma-separated form.
					json1.put("Rate", ""+RateList1);
					json1.put("Regionid", ""+RegionIdList1);
					json1.put("Identity", ""+Identitylist1);
					
					String url1 = url+ "RegionDetails";
					json = HTTPPoster.doPost(url1, json1);
					String Response_Submission = json.get("InsertRegPriceList").toString();
					
					// An exact, case-sensitive match is required; any other reply shows the
					// failure dialog and leaves the table as entered.
					if (Response_Submission.equals("SUCCESS")) {
						AlertDialog.Builder builder1 = new AlertDialog.Builder(
								this);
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
					} else {
						AlertDialog.Builder builder1 = new AlertDialog.Builder(
								this);
						builder1.setMessage("Data Submit Fail.");
						builder1.setCancelable(true);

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
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "In Exception : "+ e.getMessage(), Toast.LENGTH_LONG).show();
			}			
			}
			else
			{
				// Also shown when the last row holds zero, because checkRate sets the same flag
				// for that case.
				Toast.makeText(getApplicationContext(), "Please Enter Rate", Toast.LENGTH_LONG).show();
			}
		}
		
		/**
		 * Any empty field or lone "." sets the flag and stops the loop, but a zero is overwritten by
		 * later non-zero rows, so only an empty field or a zero in the last checked row blocks
		 * saving.
		 */
		public void checkRate()
		{
			// rateFlag is not reset first; with zero rows it keeps its previous value, which
			// starts at 0, so save() would post empty lists.
			for(int i=1;i<=Region_Count;i++)
			{
				final String enter_rate_str=edt_rate[i].getText().toString();
				if(enter_rate_str.equals("") || enter_rate_str.equals("."))
				{
					rateFlag=1;
					break;
				}
				else
				{
					float Rate_float=Float.parseFloat(enter_rate_str);
					if(Rate_float==0)
					{
						rateFlag=1;
					}
					else
					{
						rateFlag=0;
					}
				}
			}
		}

		@Override
		public void onBackPressed() {
			// FLAG_ACTIVITY_CLEAR_TOP returns to an existing SupervisorGridActivity in the task
			// and removes the activities above it; super.onBackPressed() is not called.
			Intent myintent = new Intent(RegionPriceListActivity.this,SupervisorGridActivity.class);
			myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myintent);
		}
}
