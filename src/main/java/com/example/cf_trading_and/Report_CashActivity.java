/*
 * Loads the customer list for a cash report from the server and attaches it to an auto-complete
 * field. onCreate reads the admin database name and base URL from shared preferences, then calls
 * getCustomerList. That method posts a request, parses the reply into parallel name and id lists,
 * and fills the suggestions with the names. Picking a suggestion stores the chosen name in
 * SelectedCustomer.
 */
package com.example.cf_trading_and;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class Report_CashActivity extends Activity {

	 TextView txt_advance,txt_pending,txt_received;
		String dbName,url;
		AutoCompleteTextView tv_customer;
		String CustName,CustId,SelectedCustomer,Name;
		/**
		 * Parallel lists: index k of each describes the same customer, in server order.
		 */
		List<String> CustNameList = new ArrayList<String>();
		List<String> CustIdList = new ArrayList<String>();
		public static final String PREF_NAME = "PEOPLE_PREFERENCES";
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
	       setContentView(R.layout.report_cash);
	       
	       txt_advance=(TextView)findViewById(R.id.txt_reportCash_advance);
	       txt_pending=(TextView)findViewById(R.id.txt_reportCash_pending);
	       txt_received=(TextView)findViewById(R.id.txt_reportCash_received);
	       
	       tv_customer=(AutoCompleteTextView)findViewById(R.id.tv_r_cash_customer);
	       
			SharedPreferences shared1 = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
			 // Uses the "admin_dbName" preference rather than the "dbName" key read by
			 // RegionPriceListActivity.
			 dbName=shared1.getString("admin_dbName", ""); 
			 url=shared1.getString("URL", "");
			 
			 getCustomerList();
		}
		
		public void getCustomerList(){
			try {
						String Key="Get_Customer";
						JSONObject json1 = new JSONObject();
						JSONObject json = null;
								
						
						json1.put("dbName", dbName);
						json1.put("Report", Key);
						
						String url1 = url + "Report";
						json = HTTPPoster.doPost(url1, json1);
						String response = json.get("CashReport").toString();
						// rows are newline separated, the customer count follows "#"
						String Scount[]=response.split("#");
						// Example reply: "\nCustA$:$12\nCustB$:$15#2" gives the count "2" and the
						// row block before "#".
						String cust_Count=Scount[1];
						String remaining=Scount[0];
						int  S_Count=Integer.parseInt(cust_Count);
						
						for(int i=1;i<=S_Count;i++)
						{
							final String customerRows[]=remaining.split("\n");
							// The Java literal holds the characters backslash, '$' and ':', and
							// each one is a separate delimiter, so "CustA$:$12" yields "CustA" and
							// "12".
							StringTokenizer stringtokenizer1 = new StringTokenizer(customerRows[i],"\\$:\\$");
							// Tokens are taken in pairs; an odd count throws
							// NoSuchElementException, which the catch below handles.
							while(stringtokenizer1.hasMoreElements())
							{
								CustName=stringtokenizer1.nextElement().toString();
								CustId=stringtokenizer1.nextElement().toString();
								
								CustNameList.add(CustName);
								CustIdList.add(CustId);
							}
						}
							ArrayAdapter<String> ada = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,CustNameList);
							tv_customer.setAdapter(ada);
							tv_customer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long rowId) {
									  // The item is the name string from the filtered suggestions;
									  // position indexes that filtered view, not CustNameList.
									  SelectedCustomer = (String)parent.getItemAtPosition(position);
								}
							});
							// Suggestions appear after one typed character.
							tv_customer.setThreshold(1);
						
						
					}catch (Exception e) {
						// Only the exception message is shown; if parsing fails before the adapter
						// is set, the field offers no suggestions.
						Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
					}
		}
}
