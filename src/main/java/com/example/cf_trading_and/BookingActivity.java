/*
 * Builds a booking form from server data. On creation it posts two requests: one returns trader
 * and agent names with ids for two autocomplete fields, the other returns the vehicle's items,
 * which become spinner choices in a table of weight, rate and size rows. Shared preferences supply
 * the user, vehicle, database name and base URL used by every request. Add-more validates the
 * current row, appends its values to colon-separated strings and removes the picked item from five
 * parallel lists, so later rows cannot offer it. Save checks trader, agent and commission, then
 * posts those strings plus the last row, and opens the supervisor grid unless the server answers
 * FAIL. The indices k, l and cnt1 tie rows, spinners and lists together, so any change must keep
 * them in step.
 */
package com.example.cf_trading_and;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

/**
 * Handles clicks for both the add-more and save buttons through onClick; most fields below are
 * state shared between the request code, the row builders and the validators.
 */
public class BookingActivity extends Activity implements View.OnClickListener{
	AutoCompleteTextView tv;
	String StockWeight;
	Button save, reset,addmore;
	TextView user, fid;
	String fid1;
	String ItemNm;
	/**
	 * Index of the next table row to build; it starts at 2 because getItem builds row 1, and rows
	 * are only built while it is at most I_Count.
	 */
	int k = 2;
	int i;
	int count;
	String[] str;
	String trader_nm;
	int y = 0;
	/**
	 * Position picked in the most recently changed item spinner; addMoreBooking and save use it as
	 * the index into the five item lists, and its default 0 matches the first entry.
	 */
	int cnt1;
	int flag = 0;
	/**
	 * Result of agentCommission: 0 lets save run, while 1 and 2 block it with a message.
	 */
	int commiFlag =0;
	/**
	 * Set to 1 by AgentNameValidation when the typed agent does not match a clicked suggestion;
	 * onClick resets it to 0 when no agent is typed.
	 */
	int agentFlag = 0;
	int Wtflag =0;
	int pay_cnt =0;
	String km;
	/**
	 * Index of Selected_Trader in Trader_List, found by GetTraderIDList and used by GetTraderID to
	 * read the matching id.
	 */
	int Trader_Count = 0;
	/**
	 * Set to 1 by TraderNameValidation when the typed trader is not the clicked suggestion, which
	 * blocks both add-more and save.
	 */
	int traderFlag =0;
	int cnt = 0;
	String dbName,username;
	/**
	 * Number of item records the server reported; it sizes the row arrays and caps how many rows
	 * can exist.
	 */
	int I_Count = 0;
	/**
	 * Number of rows already appended to the colon lists; save sends list_cnt+1 as the row count.
	 */
	int list_cnt =0;
	/**
	 * Index of the row the user is filling now; addMoreBooking records that row and moves l on, so
	 * rows below l are locked.
	 */
	int l=1;
	String Stockquantity;
	String vehicle;
	/**
	 * Name last taken from the trader suggestions; an empty value means no trader is accepted.
	 */
	String Selected_Trader = "";
	/**
	 * Starts as null rather than empty, so AgentNameValidation treats an agent typed without
	 * clicking a suggestion as unmatched.
	 */
	String Selected_Agent = null;
	int Agent_Count= 0;
	float commi_float=0;
	float agent_comm_float=0;
	String AgentName,AgentId;
	/**
	 * Entry widgets per row, indexed from 1; slot 0 belongs to the header row and stays empty in
	 * these arrays.
	 */
	EditText[] edt_wt, edt_rate, edt_size;
	EditText edt_comm;
	Spinner[] sp_item;
	TableLayout tableLayout;
	TableRow[] tableRow;
	AutoCompleteTextView auto_agentNm;
	String Agent_ID,TraderStockId;
	String ItemName,Stock_ID,Item_ID,Trader_ID;
	String ItemId;
	String StockId;
	String TraderName, TraderResponse,AgentResponse;
	/**
	 * The running List strings gain one colon-terminated value per recorded row, so weights 40
	 * then 55 give "40:55:"; Item_ID1, total_wt, rate1 and avg_size hold the copies that get sent.
	 */
	String Name,itemIdList = "",wtList="",rateList="",sizeList="",avg_size="",rate1="",total_wt="";
	String emp_id;
	String url,	agent_nm, item_nm, size;
		/**
		 * Agent names and ids are filled in pairs in server order, so the index of a name is also
		 * the index of its id; the two trader lists work the same way.
		 */
		List<String> Agentlist = new ArrayList<String>();
		List<String> AgentIdList = new ArrayList<String>();
		List<String> TraderIdlist = new ArrayList<String>();
		List<String> Trader_List = new ArrayList<String>();
		/**
		 * The five item lists line up by position and must always change together; ItemNameList
		 * also backs the item spinners directly.
		 */
		List<String> ItemNameList = new ArrayList<String>();
		List<String> ItemIdList = new ArrayList<String>();
		List<String> Qtylist = new ArrayList<String>();
		List<String> StockIdList = new ArrayList<String>();
		List<String> Weightlist = new ArrayList<String>();
		/**
		 * One filter array shared by every weight, rate and size field, limiting each to 10
		 * characters.
		 */
		InputFilter[] filter;
		String Item_ID1="";
		float qty=0;
		String[] str1;
		float discount=0;
		float amount=0;
		public static final String PREF_NAME = "PEOPLE_PREFERENCES";
		
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.booking);
	        tableLayout=(TableLayout)findViewById(R.id.tableLayout);
	        edt_comm=(EditText)findViewById(R.id.edt_booking_commission);
	        save=(Button)findViewById(R.id.btn_booking_save);
	        save.setOnClickListener(this);
	        user = (TextView) findViewById(R.id.txt_bookingsession_username);
			fid = (TextView) findViewById(R.id.txt_bookingsession_vehicle);
			addmore = (Button) findViewById(R.id.btn_booking_addmore);
			addmore.setOnClickListener(this);
			tv=(AutoCompleteTextView)findViewById(R.id.tv_booking_trader);
			auto_agentNm=(AutoCompleteTextView)findViewById(R.id.tv_booking_agent);
			
			// Missing keys become empty strings, so an unset URL would make every request address
			// just "Booking".
			SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
			String prefName = (shared.getString("name", ""));
			km = (shared.getString("Km", ""));
			vehicle = (shared.getString("Vehicle", ""));
			dbName = (shared.getString("dbName", ""));
			url = (shared.getString("URL", ""));
			user.setText(prefName);
			fid.setText(vehicle);
			
			// emp_id is the same "name" preference just shown in the user label, and it goes into
			// every request.
			emp_id = user.getText().toString();	
			 filter= new InputFilter[1];
			 filter[0]= new InputFilter.LengthFilter(10);
		   
			try
			{
				String Key = "Agent";
				
				// Requests the trader and agent lists; the reply's "Agent" value is read as text.
				JSONObject json = new JSONObject();
				json.put("Booking", Key);
				json.put("dbName",dbName);
				json.put("Empid", emp_id);			
				String url1 = url + "Booking";
				JSONObject json1 = HTTPPoster.doPost(url1,json);		
				String Response = json1.get("Agent").toString();
				// A reply of false, in any letter case, means this user may not fill the form; the
				// lists stay empty, but items are still loaded below.
				if(!Response.equalsIgnoreCase("false"))
				{
					
				// The text is read as a trader part and an agent part split on ':', each made of
				// records, '#', then a record count; a reply without ':' fails on Result[1] and
				// goes to the catch.
				String Result[] = Response.split(":");
				TraderResponse = Result[0];
				AgentResponse = Result[1];
				
				String Tcount[] = TraderResponse.split("#");
				String TraderResponse1 = Tcount[0];
				// This local string shadows the int field Trader_Count, which holds something
				// else: the index of the picked trader.
				String Trader_Count = Tcount[1];
				int Trd_Count = Integer.parseInt(Trader_Count);
				
				// Uses the field i as the loop index. Entries are read from 1 up to the count, so
				// entry 0 of the split is never parsed; with count 2, entries 1 and 2 are read.
				for( i=1;i <= Trd_Count;i++)
				{
					 str = TraderResponse1.split("\n");
					 trader_nm = str[i];
					 
					 y = i;
					 // Each entry is a name and an id separated by '$'; each pair of tokens
					 // appends a name and its id at the same index of the two lists. An odd token
					 // count makes nextElement throw, which the outer catch turns into a toast,
					 // skipping the agent setup.
					 StringTokenizer stringtokenizer2=new StringTokenizer(str[i],"$");
				 		while(stringtokenizer2.hasMoreElements())     
					    {
				 			TraderName = stringtokenizer2.nextElement().toString();	 			
						    TraderStockId = stringtokenizer2.nextElement().toString();
						    TraderIdlist.add(TraderStockId);
						    Trader_List.add(TraderName);
					    }
				 }			 
				
				ArrayAdapter<String> ada = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, Trader_List);
				tv.setAdapter(ada);
				tv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
		            public void onItemClick(AdapterView<?> parent, View view,
		                    int position, long rowId) {
		        
		        		    // Only a clicked suggestion sets Selected_Trader; the two calls then
		        		    // find its index and copy the matching id into Trader_ID, which save
		        		    // sends.
		        		    Selected_Trader = (String)parent.getItemAtPosition(position);
		        		  
		        		    GetTraderIDList();
		        		    GetTraderID();		        		    
		           }
				});
				// Suggestions appear after one typed character.
				tv.setThreshold(1);
				 
		/*-----------------------------------------------Agent--------------------------------------------------------------------*/
				
				String Acount[] = AgentResponse.split("#");
				// The agent part follows the same records, '#', count layout as the trader part.
				String AgentResponse1 = Acount[0];
				int A_Count = Integer.parseInt(Acount[1]);
				
				// This loop declares its own i, unlike the trader loop, and likewise skips entry
				// 0.
				for(int i=1;i <= A_Count;i++)
				{
					 str1 = AgentResponse1.split("\n");
					 agent_nm = str1[i];
					 
					 StringTokenizer stringtokenizer1=new StringTokenizer(str1[i],"$");
				 		while(stringtokenizer1.hasMoreElements())     
					    {
				 			AgentName = stringtokenizer1.nextElement().toString();	 			
						    AgentId = stringtokenizer1.nextElement().toString();
						    AgentIdList.add(AgentId);
						    Agentlist.add(AgentName);
					    }
				}
				ArrayAdapter<String> ada1 = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, Agentlist);
				
				auto_agentNm.setAdapter(ada1);
				auto_agentNm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
		            public void onItemClick(AdapterView<?> parent, View view,
		                    int position, long rowId) {
		        
		        		    // Same lookup as for traders, leaving the id of the picked agent in
		        		    // Agent_ID.
		        		    Selected_Agent = (String)parent.getItemAtPosition(position);
		        			
		        			GetAgentIDList();
		        			GetAgentID();
		           }
				});
				auto_agentNm.setThreshold(1); 
				}
				else
				{
					Toast.makeText(getApplicationContext(), "You Are Not Allowed To Fill This Form", Toast.LENGTH_LONG).show();
				}
			}
			catch(Exception e)
			 {
				 // Any failure in the request or the parsing, such as an index error from a
				 // missing separator, ends here and shows only the exception message.
				 Toast.makeText(getApplicationContext(), e.getMessage(),Toast.LENGTH_LONG).show();	
			 }	
			
			// getItem runs after the try, so items load even when the agent request failed or the
			// user was refused.
			getItem();
	    }
	    
/**
 * Sets traderFlag to 0 when the typed text is exactly the last clicked suggestion and to 1
 * otherwise, including when nothing was ever picked; it runs before every add and every save.
 */
public void TraderNameValidation()
{
	
	// Prefixing "" turns the Editable into its text.
	String enter_trader = ""+tv.getEditableText();
	if(!enter_trader.equals(Selected_Trader))
	{
		
		// Clearing the pick means that retyping the same name still fails until a suggestion is
		// clicked again.
		Selected_Trader = "";
	}
	if(Trader_List.contains(Selected_Trader))
	{
		traderFlag = 0;
		
	}	
	
		if(Selected_Trader=="")
		{
			traderFlag = 1;
	
		}
	
}

/**
 * Same test as TraderNameValidation for the agent field; while Selected_Agent is still null,
 * equals fails and the flag becomes 1, so a typed agent needs a clicked suggestion.
 */
public void AgentNameValidation()
{
	String enter_agent = ""+auto_agentNm.getEditableText();
	if(!enter_agent.equals(Selected_Agent))
	{
		
		Selected_Agent = "";
	}
	if(Agentlist.contains(Selected_Agent))
	{
		agentFlag = 0;
		
	}	
	
		if(Selected_Agent == "")
		{
			agentFlag = 1;
		
		}

}

/**
 * This sets commiFlag to 1 when a commission is given without an agent, to 2 when an agent is
 * given without a commission, and to 0 otherwise. An empty field or a lone "." counts as a
 * commission of 0.
 */
public void agentCommission()
{
	String a_commi=edt_comm.getText().toString();
	String enter_agent = ""+auto_agentNm.getEditableText();
	// Reset first, so a value from an earlier attempt is not reused when the field is now empty.
	commi_float = 0;
	if(!a_commi.equals("") && !a_commi.equals("."))
	{
	 commi_float =  Float.parseFloat(a_commi);
	}
	// Example: no agent with "2.5" gives 1; an agent with "" or "0" gives 2; an agent with "2.5"
	// gives 0, and so do both fields empty.
	if(enter_agent.length()==0 && commi_float >0)
	{
		commiFlag =1;		
	}
	else if(enter_agent.length() >0 && (commi_float ==0 || a_commi.equals("")))
	{
		commiFlag =2;		
	}
	else
		commiFlag =0;	

}

/**
 * Linear search for the first agent name equal to Selected_Agent; Agent_Count ends at its index,
 * or at the list size if no name matches. Duplicate names resolve to the first one.
 */
public void GetAgentIDList() 
{
	Agent_Count = 0;

     for(int i = 0; i < Agentlist.size(); i++)
     {
        if(Selected_Agent.equals(Agentlist.get(i)))
        {
                break;
        }
        Agent_Count++;
     }
    
}

/**
 * Reads the id at Agent_Count, which matches the name because names and ids were added in pairs;
 * it must run after GetAgentIDList.
 */
public void GetAgentID()
{
	Agent_ID = AgentIdList.get(Agent_Count);
	
}
/**
 * Same search over Trader_List, leaving the index in Trader_Count for GetTraderID.
 */
public void GetTraderIDList() 
{
	
	Trader_Count = 0;		
     for(int i = 0; i < Trader_List.size(); i++)
     {
        if(Selected_Trader.equals(Trader_List.get(i)))
        {
        	
        break;
        
        }
        Trader_Count++;
  }

}

/**
 * Loads the vehicle's items and builds the header row and the first entry row; the arrays sized
 * here are reused by addMoreBooking for later rows.
 */
public void getItem()
{	
	 String Key = "Items";			
  try {		
	    	JSONObject json = new JSONObject();
	  	    ItemNameList.clear();
	  	    ItemIdList.clear();
	  	    Qtylist.clear();
	  		json.put("Booking", Key);
	  		json.put("dbName",dbName);
	  		json.put("Empid", emp_id);
	  		// Unlike the agent request, this one sends the stored vehicle number, so the item list
	  		// depends on that preference.
	  		json.put("Vehicle_no", vehicle);	  		
	   		String url1 = url + "Booking";
	   		JSONObject json1 = HTTPPoster.doPost(url1,json);
	   		String IResponse = json1.get("Item").toString();
	   		 // An empty reply means no items: no entry rows are built and add-more is disabled.
	   		 if (!IResponse.equals("")) 
	   		 {
	   		 		
	   		// The reply is read as records, "<<", then the record count.
	   		String Icount[] = IResponse.split("<<");
		    String Item_Count = Icount[1];
		    String response1 = Icount[0];

  			 I_Count = Integer.parseInt(Item_Count);
  			 // With a single item only one row can exist, so add-more is disabled from the start.
  			 if(I_Count==1)
  			 {
  				addmore.setEnabled(false);
	           	 
	           	}
  			 // Sized I_Count+1 so rows 1 to I_Count each get a slot; slot 0 of tableRow holds the
  			 // header.
  			 tableRow= new TableRow[I_Count+1];
  			 sp_item=new Spinner[I_Count+1];
  	         edt_wt=new EditText[I_Count+1];
  	         edt_rate=new EditText[I_Count+1];
  	         edt_size=new EditText[I_Count+1];
		    
		    for(int j=1;j <= I_Count ;j++)
		    {
                 // As with traders, entry 0 of the record text is skipped and entries 1 to I_Count
                 // are read.
                 String str4[] = response1.split("\n");
		    		
		    	// StringTokenizer treats each character of the delimiter string as a separator, so
		    	// '$', ',', ';', '#' and ':' all split fields and empty fields are dropped. Each
		    	// record must give five tokens, name, item id, stock id, quantity and weight,
		    	// which are appended to the five lists at one shared index.
		    	StringTokenizer stringtokenizer1=new StringTokenizer(str4[j],"$,;;;,#,$:$");
	 		    while(stringtokenizer1.hasMoreElements())     
	 		    {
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
			
	            // Header row with the four column labels.
	            tableRow[0]=new TableRow(this);
                tableRow[0].setGravity(Gravity.CENTER);
                
                TextView txt_item=new TextView(this);
                TextView txt_wt=new TextView(this);
                TextView txt_rate=new TextView(this);
                TextView txt_size=new TextView(this);
                txt_item.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
                txt_wt.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
                txt_rate.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
                txt_size.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
                txt_item.setText("  Item  ");
                txt_wt.setText("    Weight    ");
                txt_rate.setText("    Rate    ");
                txt_size.setText("  Size  ");
                tableRow[0].addView(txt_item);
                tableRow[0].addView(txt_wt);
                tableRow[0].addView(txt_rate);
                tableRow[0].addView(txt_size);                
                tableLayout.addView(tableRow[0]);
                
                // Row 1 is the first entry row; addMoreBooking builds later rows at index k.
                tableRow[1]=new TableRow(this);
                tableRow[1].setGravity(Gravity.CENTER);
                sp_item[1]=new Spinner(this);
                edt_wt[1]=new EditText(this);
                edt_rate[1]=new EditText(this);
                edt_size[1]=new EditText(this);
                edt_wt[1].setFilters(filter);
                edt_rate[1].setFilters(filter);
                edt_size[1].setFilters(filter);
                edt_wt[1].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
                edt_rate[1].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
                edt_size[1].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
                
                // The adapter wraps ItemNameList itself, so removals from that list show in the
                // spinner once the adapter is notified.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ItemNameList);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_item[1].setAdapter(dataAdapter);
                sp_item[1].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                	@Override
                	public void onItemSelected(AdapterView<?> parent, View v,int pos,long id) 
                		{
                		ItemNm = parent.getItemAtPosition(pos).toString();
                		// The selected position doubles as the index into all five lists, because
                		// their entries line up with the spinner's.
                		cnt1=pos;
                		ItemId();
                		getStockId();
                		} 		
                	@Override
                	  public void onNothingSelected(AdapterView<?> arg0) {
                	  }
               });
                tableRow[1].addView(sp_item[1]);
                tableRow[1].addView(edt_wt[1]);
                tableRow[1].addView(edt_rate[1]);
                tableRow[1].addView(edt_size[1]);
                tableLayout.addView(tableRow[1]);
                
                edt_rate[1].addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

		            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		            }
		            public void afterTextChanged(Editable s)
		            {	
		            	// Checks run only while the field has focus, so text set from code while
		            	// it is unfocused is not checked.
		            	if(edt_rate[1].isFocused())
		            	{
		            		try
		            		{
		            			String enterRate = edt_rate[1].getText().toString();
		            		
		            			// Zero values such as "0" or "0.00" are cleared, while an empty
		            			// field or a lone "." is left so typing can go on, as in ".5".
		            			// Clearing fires this watcher again, but the empty text then
		            			// passes.
		            			if(!enterRate.equals("") && !enterRate.equals(".") && Float.parseFloat(enterRate) == 0)
		            			{
		            				edt_rate[1].setText("");
		            				Toast.makeText(getApplicationContext(), "Please Enter More than Zero", Toast.LENGTH_LONG).show();
		            			}
		            		}
		            		catch(Exception e)
		            		{
		            			// Text that parseFloat rejects, such as a lone "-", is wiped.
		            			edt_rate[1].setText("");
	            				Toast.makeText(getApplicationContext(), "Please Enter Proper Value", Toast.LENGTH_LONG).show();
		            		}	
		            		
		            	}

		            }
				
				});
                
                edt_size[1].addTextChangedListener(new TextWatcher() 
                {
					public void onTextChanged(CharSequence s, int start, int before, int count) 
					{
					}

		            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		            }
		            public void afterTextChanged(Editable s)
		            {	
		            	// Same zero and parse checks as the rate field, applied to size.
		            	if(edt_size[1].isFocused())
		            	{
		            		try
		            		{
		            			String enterSize = edt_size[1].getText().toString();
		            		
		            			if(!enterSize.equals("") && !enterSize.equals(".") && Float.parseFloat(enterSize) == 0)
		            			{
		            				edt_size[1].setText("");
		            				Toast.makeText(getApplicationContext(), "Please Enter More than Zero", Toast.LENGTH_LONG).show();
		            			}
		            		}
		            		catch(Exception e)
		            		{
		            			edt_size[1].setText("");
	            				Toast.makeText(getApplicationContext(), "Please Enter Proper Value", Toast.LENGTH_LONG).show();
		            		}	
		            		
		            	}

		            }
				
				});
                
                edt_wt[1].addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

		            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		            }
		            public void afterTextChanged(Editable s)
		            {	
		            	// Same zero and parse checks again, applied to weight.
		            	if(edt_wt[1].isFocused())
		            	{
		            		try
		            		{
		            			String enterWt = edt_wt[1].getText().toString();
		            		
		            			if(!enterWt.equals("") && !enterWt.equals(".") && Float.parseFloat(enterWt) == 0)
		            			{
		            				edt_wt[1].setText("");
		            				Toast.makeText(getApplicationContext(), "Please Enter More than Zero", Toast.LENGTH_LONG).show();
		            			}
		            		}
		            		catch(Exception e)
		            		{
		            			edt_wt[1].setText("");
	            				Toast.makeText(getApplicationContext(), "Please Enter Proper Value", Toast.LENGTH_LONG).show();
		            		}	
		            		
		            	}

		            }
				
				});
	        }
	        	         
	        else
			{
				
				Toast.makeText(getApplicationContext(), "Item Not Available", Toast.LENGTH_LONG).show();
				addmore.setEnabled(false);
			}
			
	       }
	       catch(Exception e)
	       {
	    	   Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
	    	   // A failure while loading items also blocks adding rows.
	    	   addmore.setEnabled(false);
		 }
   }
 //---Get Item Id
public void ItemId()
 {
	 	
 // The loop ends up copying ItemIdList's entry at cnt1 into Item_ID; when cnt1 is past the end,
 // Item_ID keeps its old value.
 int len = ItemIdList.size();
 for (int j=0; j<len; j++)
	 {
		 count = cnt1;
		 if(j==cnt1)
         {
          
          Item_ID = ItemIdList.get(j);
         
          break;
         }
       }
 }
 //---Get Stock Id
public void getStockId()
 {
	 // Same pattern for Stock_ID: the entry at cnt1, or the old value when cnt1 is out of range.
	 int len = StockIdList.size();
	 for (int j=0; j<len; j++)
	 {
		 count = cnt1;
		 if(j==cnt1)
       {
        
        Stock_ID = StockIdList.get(j);
        
        break;
       }
     }
   
 }

/**
 * Dispatches by view id to add-more or save; both paths read row l and run validators that set the
 * flag fields before acting.
 */
@Override
public void onClick(View v) {
	
	switch(v.getId())
	{
		case R.id.btn_booking_addmore:
			// Row l is the row being filled now; earlier rows are already recorded.
			String wt= edt_wt[l].getText().toString();
        	String rate = edt_rate[l].getText().toString();
        	String size = edt_size[l].getText().toString();
			
        	// The trader is checked before the row, so a missing trader is reported first.
        	TraderNameValidation();
        	if(traderFlag ==  1 )
			{
				Toast.makeText(getApplicationContext(), "Please Enter Register Customer Name", Toast.LENGTH_LONG).show();
			}
        	
        	else if(wt.length() == 0 || rate.length() == 0 || size.length() == 0)
			{
				Toast.makeText(getApplicationContext(), "Please Fill All Data", Toast.LENGTH_LONG).show();
			}			
			else
			{	
				addMoreBooking();
			}
			break;
		case R.id.btn_booking_save:
			String enter_agent = ""+auto_agentNm.getEditableText();
			
        	// Agent validation runs only when an agent name was typed. Otherwise agentFlag is
        	// cleared.
        	if(enter_agent.length()>0)
        	{
        		AgentNameValidation();
        	}
        	else
        		agentFlag = 0;
			// agentFlag 1 blocks the save and clears Agent_ID, so a later save needs a fresh agent
			// pick.
			if(agentFlag ==  1 )
			{
				Agent_ID="";
				Toast.makeText(getApplicationContext(), "Please Enter Register Agent and it's Commission", Toast.LENGTH_LONG).show();
				
			}
			else
		    {
				agentCommission();
		    if(commiFlag ==  1 )
			{
		    	// A commission with no agent also clears Agent_ID.
		    	Agent_ID="";
				Toast.makeText(getApplicationContext(), "Please Check Commission and Enter Agent Name", Toast.LENGTH_LONG).show();				
			}
		    else if(commiFlag ==  2 )
			{
				Toast.makeText(getApplicationContext(), "Please Enter Commission acc. to Selected Agent", Toast.LENGTH_LONG).show();
			}
			else if(commiFlag ==  0 )
				{				
				// save runs only when both checks pass, and it repeats the trader and row checks
				// itself.
				save();
			}
		    }
			
			break;
	}
	
}
	
/**
 * Records row l, builds row k if the item count allows, and removes the recorded item from the
 * lists. Worked example with I_Count 3: at the start k=2 and l=1; the first add builds row 2 (k=3,
 * l=2); the second builds row 3 (k=4, l=3), the table then holds 4 children, and add-more is
 * disabled.
 */
public void addMoreBooking()
{
	
	try
	{
		  // The spinner is disabled and keeps its item in an adapter of its own, because that item is
		  // about to be removed from the shared lists, which would shift its positions.
		  sp_item[l].setEnabled(false);
		  sp_item[l].setOnItemSelectedListener(null);
		  sp_item[l].setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, new String[]{ItemNameList.get(cnt1)}));
		// k <= I_Count keeps new row indices inside the arrays sized I_Count+1.
		if(k <= I_Count)
			{
	       	tableRow[k]=new TableRow(this);
	        tableRow[k].setGravity(Gravity.CENTER);
	        sp_item[k]=new Spinner(this);
	        edt_wt[k]=new EditText(this);
	        edt_rate[k]=new EditText(this);
	        edt_size[k]=new EditText(this);
	        edt_wt[k].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
	        edt_rate[k].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
	        edt_size[k].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
		       	
	        edt_wt[k].setFilters(filter);
	        edt_rate[k].setFilters(filter);
	        edt_size[k].setFilters(filter);
	        
	        
	        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ItemNameList); // ItemNameList is dynamic list add
	        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        sp_item[k].setAdapter(dataAdapter);
			
	        sp_item[k].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            	@Override
			    public void onItemSelected(AdapterView<?> parent, View v,int pos,long id) 
				{
			        ItemNm = parent.getItemAtPosition(pos).toString();
			        cnt1=pos;
			        ItemId();
		   	    } 		
				@Override
			    public void onNothingSelected(AdapterView<?> arg0) {
				 
			  }
			});
	        
	      	tableRow[k].addView(sp_item[k]);
	        tableRow[k].addView(edt_wt[k]);
	        tableRow[k].addView(edt_rate[k]);
	        tableRow[k].addView(edt_size[k]);
	        tableLayout.addView(tableRow[k]);
           
	        // Final copies let the anonymous watchers keep their own row's fields, since k changes
	        // after this block.
	        final EditText edt_wt1 = edt_wt[k];
	        final EditText edt_rate1 = edt_rate[k];
	        final EditText edt_size1 = edt_size[k];
	        
	        // This rate watcher skips the focus check and trims before testing for empty or ".",
	        // so it also reacts to text set from code.
	        edt_rate1.addTextChangedListener(new TextWatcher()  {
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
					}
		            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		            }
		            public void afterTextChanged(Editable s)
		            {	
		            	try
					{
		            		if(edt_rate1 != null )
		            		{
		            			Editable enterRate1 = edt_rate1.getText();
		            			if(enterRate1 != null)
		            			{
		            				String enterRate = enterRate1.toString();
		            		
		            				if(!enterRate.trim().equals("") && !enterRate.trim().equals(".") && Float.parseFloat(enterRate) == 0)
		            				{
		            					edt_rate1.setText("");
		            					Toast.makeText(getApplicationContext(), "Please Enter More than Zero", Toast.LENGTH_LONG).show();
		            				}
		            			}
		            		}
				    	    				    
				    	}
				    	    	catch(Exception e)
				    	    	{
				    	    		edt_rate1.setText("");
	            				    Toast.makeText(getApplicationContext(), "Please Enter Proper Value", Toast.LENGTH_LONG).show();
				    	    	}	
					            		
		            }
				});
	        
	        // The size and weight watchers match those of row 1, tied to this row's fields.
	        edt_size1.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

		            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		            }
		            public void afterTextChanged(Editable s)
		            {	
		            	if(edt_size1.isFocused())
		            	{
		            		try
		            		{
		            			String enterSize = edt_size1.getText().toString();
		            		
		            			if(!enterSize.equals("") && !enterSize.equals(".") && Float.parseFloat(enterSize) == 0)
		            			{
		            				edt_size1.setText("");
		            				Toast.makeText(getApplicationContext(), "Please Enter More than Zero", Toast.LENGTH_LONG).show();
		            			}
		            		}
		            		catch(Exception e)
		            		{
		            			edt_size1.setText("");
	            				Toast.makeText(getApplicationContext(), "Please Enter Proper Value", Toast.LENGTH_LONG).show();
		            		}	
		            		
		            	}

		            }
				
				});
	        
	        edt_wt1.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}

			            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			            }
			            public void afterTextChanged(Editable s)
			            {	
			            	if(edt_wt1.isFocused())
			            	{
			            		try
			            		{
			            			String enterWt = edt_wt1.getText().toString();
			            		
			            			if(!enterWt.equals("") && !enterWt.equals(".") && Float.parseFloat(enterWt) == 0)
			            			{
			            				edt_wt1.setText("");
			            				Toast.makeText(getApplicationContext(), "Please Enter More than Zero", Toast.LENGTH_LONG).show();
			            			}
			            		}
			            		catch(Exception e)
			            		{
			            			edt_wt1.setText("");
		            				Toast.makeText(getApplicationContext(), "Please Enter Proper Value", Toast.LENGTH_LONG).show();
			            		}	
			            		
			            	}

			            }
					
					});
	       
	 	// k moves to the next row only when a row was built.
	 	k++;
		}
		
	 	// cnt1 is still the position picked in row l's spinner, so this reads that row's item id
	 	// before the lists shrink.
	 	String item_id = ItemIdList.get(cnt1);	 	 	
	 	String wt = edt_wt[l].getText().toString();
		String  rate = edt_rate[l].getText().toString();
		String  size = edt_size[l].getText().toString();
			
		// Each value ends with ':', so after rows with ids 5 and 8 itemIdList reads "5:8:".
		itemIdList += item_id +":";
	 	wtList += wt +":";
	 	rateList += rate +":";
	 	sizeList += size +":";
	 	
	 	// list_cnt counts the recorded rows; save adds one for the final row.
	 	list_cnt++;
	 	
	 	// These copies mirror the running strings; save rebuilds them with its own row.
	 	Item_ID1 =itemIdList;
	 	total_wt = wtList;
	 	rate1 = rateList;
	 	avg_size = sizeList;
	 	 
	 	// The same index is removed from all five lists so they stay parallel with the spinner
	 	// adapters, and the new row's adapter is told.
	 	ItemIdList.remove(cnt1); 
	 	ItemNameList.remove(cnt1); 
	 	StockIdList.remove(cnt1); 
	 	Qtylist.remove(cnt1); 
	 	Weightlist.remove(cnt1); 
	 	// l now names the newest row, which becomes the row to fill.
	 	l++;
	 	((ArrayAdapter<?>) sp_item[l].getAdapter()).notifyDataSetChanged();
	 	// The child count minus the header equals the rows built; when it reaches I_Count no more
	 	// rows fit.
	 	if((tableLayout.getChildCount()-1)==I_Count)
	 	{
	 		addmore.setEnabled(false);
	 	}
	 	
	}
	catch(Exception ex)
	{
		 // Any failure, such as an index error when the lists have run out, lands here and shows
		 // its message.
		 Toast.makeText(getApplicationContext(), "In Exception : "+ex.getMessage(),Toast.LENGTH_LONG).show();	
	}
}
/**
 * This posts the booking with the last row added after the rows addMoreBooking recorded; the last
 * row is appended to the lists like addMoreBooking does only once the booking is stored, so a
 * failed save can be retried. The rate string also carries the row count after ">". Example:
 * rates 10 and 12 give "10:12:>2".
 */
public void save()
{
	
	 // Checks run in this order: trader, items left, then row l filled, each with its own message.
	 TraderNameValidation();
	 if(traderFlag ==  1 )
	 {
		 Toast.makeText(getApplicationContext(), "Please Enter Register Customer Name", Toast.LENGTH_LONG).show();
	 }
	 else if(ItemIdList.isEmpty())
	 {
		 // An empty ItemIdList means nothing is left to book, either because no items loaded or
		 // because all of them were recorded.
		 Toast.makeText(getApplicationContext(), "Item Not Available", Toast.LENGTH_LONG).show();
	 }
	 else if(edt_wt[l].getText().length() == 0 || edt_rate[l].getText().length() == 0 || edt_size[l].getText().length() == 0)
	 {
		 Toast.makeText(getApplicationContext(), "Please Fill All Data", Toast.LENGTH_LONG).show();
	 }
	 else
	 {
		 // cnt1 still names row l's pick, as in addMoreBooking.
		 String item_id = ItemIdList.get(cnt1);	 	 	
		 String wt = edt_wt[l].getText().toString();
		 String  rate = edt_rate[l].getText().toString();
		 String  size = edt_size[l].getText().toString();
				
		 // The sent strings are built without changing the running ones, which change only after
		 // the server accepts.
		 Item_ID1 =itemIdList + item_id +":";
		 total_wt = wtList + wt +":";
		 rate1 = rateList + rate +":>"+(list_cnt+1);
		 avg_size = sizeList + size +":";
   
		 // username comes from the same label as emp_id, so super_id and Empid carry the same
		 // value.
		 username=user.getText().toString();
   
    
	try	
	{
		JSONObject json = new JSONObject();	
		JSONObject json1;
		
		String Key = "InsertBooking";
		String commission ;
		commission = edt_comm.getText().toString();
		String enter_agent = ""+auto_agentNm.getEditableText();
		// Trader_ID was set when a trader suggestion was clicked, and the trader check above
		// ensures the typed name still matches it.
		json.put("Trader" , Trader_ID);
		// With no agent typed, the literal text "NULL" is sent as the agent and the commission is
		// forced to "0".
		if(enter_agent.length() == 0)
		{
			
			Agent_ID = "NULL";
			json.put("Agent" , Agent_ID);
			commission = "0";
		}
		else
		{
			
			json.put("Agent" , Agent_ID);
		}
	        
	    json.put("Booking" , Key);
		json.put("super_id" , username);
		json.put("Empid", emp_id);	  
		json.put("dbName", dbName);
		// The Stock_Id key carries the colon list of item ids taken from ItemIdList, not Stock_ID.
		json.put("Stock_Id" , Item_ID1);
		json.put("TotalWt", total_wt);
		json.put("Comm", commission);
		json.put("avgSize", avg_size);
		json.put("Rate", rate1);
		String url1 = url + "Booking";		
		json1 = HTTPPoster.doPost(url1,json);
		// Any reply other than exactly "FAIL" is taken as success.
		String bookRespose = json1.get("booking").toString();
		if(bookRespose.equals("FAIL"))		
			Toast.makeText(getApplicationContext(), "FAIL",Toast.LENGTH_LONG).show();
		else if (bookRespose!=null)
		{
				// The final row is now recorded as addMoreBooking would, so the running strings
				// and lists match what was sent.
				itemIdList += item_id +":";
				wtList += wt +":";
				rateList += rate +":";
				sizeList += size +":";
				list_cnt++;
				ItemIdList.remove(cnt1); 
				ItemNameList.remove(cnt1); 
				StockIdList.remove(cnt1); 
				Qtylist.remove(cnt1); 
				Weightlist.remove(cnt1);
				Intent myintent = new Intent();
				Toast.makeText(getApplicationContext(), "SUCCESS",Toast.LENGTH_LONG).show();
				// The supervisor grid opens on success; this activity is not finished here.
				myintent.setClass(getBaseContext(), SupervisorGridActivity.class);
				startActivity(myintent);
		}
	}
	
	catch(Exception e)
	{
				
			// Network or JSON errors show only their message.
			Toast.makeText(getApplicationContext(), e.getMessage(),Toast.LENGTH_LONG).show();			
     }
	 }
}
	
/**
 * Reads the trader id at Trader_Count; the value is right only after GetTraderIDList has run for
 * the current pick.
 */
public void GetTraderID()
{
	Trader_ID = TraderIdlist.get(Trader_Count);
	
}
/**
 * Replaces the default back action: it opens the supervisor grid with FLAG_ACTIVITY_CLEAR_TOP,
 * which closes the activities above an existing instance of it in the task, instead of only
 * finishing this one.
 */
@Override
public void onBackPressed()
{
	Intent myintent = new Intent(this, SupervisorGridActivity.class);
	myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	startActivity(myintent);
}

}
