/*
 * Shows five sale figures (weight, birds, average weight, average rate, amount) for one day, month
 * or year, either for all customers or for one customer picked from an autocomplete box. onCreate
 * reads dbName and the base URL from shared preferences, then loads the year list and the customer
 * list and sets today's date, which triggers the first daily request. Each report method puts a
 * "Report" key into a JSON request, posts it to url + "Report" and splits the "#"-separated
 * SaleReport reply into one row of views. The radio buttons, spinners, date picker and customer
 * picks all write shared fields (Trader_ID, cnt, select_year, select_mon_year, the date text) and
 * then call the matching report method again. Failures in any step are caught and shown as a
 * toast.
 */
package com.example.cf_trading_and;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class Report_SaleActivity extends Activity implements View.OnClickListener 
{
	RadioButton rb_daily ,rb_monthly,rb_yearly;
	RadioGroup rg_details;
	/**
	 * Id passed to showDialog by the date button and matched again in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 999;
	TableLayout layout_daily,layout_monthly,layout_yearly;
	Button btn_select_date, btn_clear;
	TextView txt_select_date,txt_title,txt_pendAmt_show,txt_pendAmt;
	AutoCompleteTextView tv_supplier;
	/**
	 * Date chosen for the daily report; month is zero-based as Calendar returns it, so it is shown
	 * as month + 1.
	 */
	int year;
	int month;
	int day;
	DatePicker dpResult;
	TextView txt_d_totWt, txt_d_totBirds, txt_d_avgWt, txt_d_avgRate, txt_d_amt;
	TextView txt_m_totWt, txt_m_totBirds, txt_m_avgWt, txt_m_avgRate, txt_m_amt;
	TextView txt_yr_totWt, txt_yr_totBirds, txt_yr_avgWt, txt_yr_avgRate, txt_yr_amt;
	Spinner sp_monthly, sp_mon_year, sp_yearly;
	String Selected_Condition="";
	String enter_date = "";
	String todate = "";
	String select_month = "";
	/**
	 * Years sent by the yearly and monthly reports; both start as the first entry of Sale_List and
	 * then follow their own spinner.
	 */
	String select_year;
	String select_mon_year;
	/**
	 * cntFlag is set to 1 once the current cnt has been turned from a zero-based spinner position
	 * into a one-based month. It is reset to 0 whenever a new month is picked.
	 */
	int dateFlag = 0;
	int cntFlag = 0;
	/**
	 * Month number sent by getMonthlySale; it starts at 0, so the first monthly request sends 1,
	 * and sp_monthly later sets it to the picked position.
	 */
	int cnt = 0;
	
	//Trader
	String Trader_ID;
	String Name;
	/**
	 * TraderName and TraderStockId hold the last pair parsed by getCustomerList; Selected_Trader
	 * is the name last picked from the suggestions.
	 */
	String TraderName,TraderStockId,Selected_Trader;
	/**
	 * Index of Selected_Trader in Trader_List, left here by GetTraderIDList for GetTraderID to
	 * read.
	 */
	int Trader_Count=0;
	/**
	 * Parallel lists: the id at each index of TraderIdlist belongs to the name at the same index
	 * of Trader_List, because getCustomerList appends to both together.
	 */
	List<String> TraderIdlist = new ArrayList<String>();
	List<String> Trader_List = new ArrayList<String>();
	/**
	 * Read once in onCreate; dbName goes into every request and url is the prefix of every request
	 * address.
	 */
	String dbName,url;
	List<String> Sale_List = new ArrayList<String>();
	/**
	 * Request and reply shared by every report method except getCustomerList; a put overwrites a
	 * key of the same name, but keys from earlier requests, such as Date or Month, stay and are
	 * sent again with later ones.
	 */
	JSONObject json = new JSONObject();
	JSONObject json1 = new JSONObject();
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_birds_sale); 
		
		rb_daily = (RadioButton) findViewById(R.id.radio_sale_daily);
		rb_monthly = (RadioButton) findViewById(R.id.radio_sale_monthly);
		rb_yearly = (RadioButton) findViewById(R.id.radio_sale_yearly);		
		layout_daily = (TableLayout) findViewById(R.id.layout_sale_daily); 
		layout_monthly = (TableLayout) findViewById(R.id.layout_sale_monthly);
		layout_yearly = (TableLayout) findViewById(R.id.layout_sale_yearly);
		tv_supplier= (AutoCompleteTextView) findViewById(R.id.tv_r_sale_supplier);
		dpResult = (DatePicker) findViewById(R.id.dpResult_sale);
		txt_select_date = (TextView) findViewById(R.id.txt_r_sale_select_date);
		btn_select_date = (Button) findViewById(R.id.btn_r_sale_date);
		btn_clear = (Button) findViewById(R.id.btn_r_sale_clear);
		btn_clear.setOnClickListener(this);
		
		txt_d_totWt = (TextView) findViewById(R.id.txt_reportSale_d_totSaleWt);
		txt_d_totBirds = (TextView) findViewById(R.id.txt_reportSale_d_totBirdSale);
		txt_d_avgWt = (TextView) findViewById(R.id.txt_reportSale_d_avgWt);
		txt_d_avgRate = (TextView) findViewById(R.id.txt_reportSale_d_avgRate);
		txt_d_amt = (TextView) findViewById(R.id.txt_reportSale_d_amt);
		
		txt_m_totWt = (TextView) findViewById(R.id.txt_reportSale_m_totSaleWt);
		txt_m_totBirds = (TextView) findViewById(R.id.txt_reportSale_m_totBirdSale);
		txt_m_avgWt = (TextView) findViewById(R.id.txt_reportSale_m_avgWt);
		txt_m_avgRate = (TextView) findViewById(R.id.txt_reportSale_m_avgRate);
		txt_m_amt = (TextView) findViewById(R.id.txt_reportSale_m_amt);
		
		txt_yr_totWt = (TextView) findViewById(R.id.txt_reportSale_yr_totSaleWt);
		txt_yr_totBirds = (TextView) findViewById(R.id.txt_reportSale_yr_totBirdSale);
		txt_yr_avgWt = (TextView) findViewById(R.id.txt_reportSale_yr_avgWt);
		txt_yr_avgRate = (TextView) findViewById(R.id.txt_reportSale_yr_avgRate);
		txt_yr_amt = (TextView) findViewById(R.id.txt_reportSale_yr_amt);
		txt_title = (TextView) findViewById(R.id.txt_r_sale_title);
		txt_pendAmt_show = (TextView) findViewById(R.id.txt_r_sale_actualpendingAmt);
		txt_pendAmt = (TextView) findViewById(R.id.txt_r_sale_actualremainigAmt);
		txt_pendAmt_show.setVisibility(View.GONE);
		txt_pendAmt.setVisibility(View.GONE);
		
		sp_yearly = (Spinner) findViewById(R.id.sp_r_sale_yearly);
		sp_mon_year = (Spinner) findViewById(R.id.sp_r_sale_year);
		sp_monthly = (Spinner) findViewById(R.id.sp_r_sale_month);
		btn_select_date.setOnClickListener(this);
		
		layout_monthly.setVisibility(View.GONE);	
		layout_yearly.setVisibility(View.GONE);	
		
		// A view holds one click listener, so the anonymous listeners set further down replace
		// these; onClick only ever receives the date and clear buttons.
		rb_daily.setOnClickListener(this);
		rb_monthly.setOnClickListener(this);
		rb_yearly.setOnClickListener(this);
		
		SharedPreferences shared = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		
		dbName=shared.getString("admin_dbName", "");
		url = shared.getString("URL","");
		// Order matters: dbName and url must already be read, and setCurrentDateOnView fills the
		// date text that its own getDailySale call sends.
		getYearList();
		getCustomerList();
		setCurrentDateOnView();
	
		rb_daily.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Selected_Condition = "Daily";
				layout_daily.setVisibility(View.VISIBLE);
				layout_monthly.setVisibility(View.GONE);
				layout_yearly.setVisibility(View.GONE);
				// Refetches with the current date and customer, so switching to a view shows fresh
				// figures.
				getDailySale();
			}
		});

		rb_monthly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Selected_Condition = "Monthly";
				layout_monthly.setVisibility(View.VISIBLE);
				layout_daily.setVisibility(View.GONE);
				layout_yearly.setVisibility(View.GONE);
				getMonthlySale();
			}
		});

		rb_yearly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Selected_Condition = "Yearly";
				layout_yearly.setVisibility(View.VISIBLE);
				layout_daily.setVisibility(View.GONE);
				layout_monthly.setVisibility(View.GONE);
				getYearlySale();
				
			}
		});
		
		sp_monthly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) 
			{
				select_month = parent.getItemAtPosition(pos).toString();
				cntFlag = 0;
				// Clearing cntFlag makes getMonthlySale add one to the new position: picking the
				// fifth entry (pos 4) sends Month 5.
				cnt = pos;
				getMonthlySale();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		tv_supplier.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) 
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) 
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// An empty box means no customer, so the outstanding amount is hidden and its text
				// cleared; any text shows it again, even before a suggestion is picked, with the
				// last fetched value.
				if(tv_supplier.getText().toString().length() == 0)
				{
					txt_pendAmt.setVisibility(View.GONE);
					txt_pendAmt_show.setVisibility(View.GONE);
					txt_pendAmt.setText("");
				}
				else
				{
					txt_pendAmt.setVisibility(View.VISIBLE);
					txt_pendAmt_show.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	public void getCustomerList()
	{
		try
		{
			String Key = "Customer";
			JSONObject json = new JSONObject();
			json.put("Report", Key);
			json.put("dbName", dbName);
			
			String url1 = url + "Report";
			JSONObject json1 = HTTPPoster.doPost(url1, json);
			
			String Response= json1.get("Customer").toString();
			String[] Tcount = Response.split("::");
			String TraderResponse1 = Tcount[0];
			String Trader_Count = Tcount[1];
			
			int Trd_Count=Integer.parseInt(Trader_Count);
			for(int i=1;i<=Trd_Count;i++)
			{
				String[] str=TraderResponse1.split("\n");
				StringTokenizer stringtokenizer2 = new StringTokenizer(str[i],"$");
				while (stringtokenizer2.hasMoreElements()) 
				{
					TraderName=stringtokenizer2.nextElement().toString();
					TraderStockId=stringtokenizer2.nextElement().toString();
					TraderIdlist.add(TraderStockId);
					Trader_List.add(TraderName);
				}
			}
			ArrayAdapter<String> ada = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, Trader_List);
			tv_supplier.setAdapter(ada);
			// Picking a suggestion resolves its id by position in Trader_List, fetches that
			// customer's outstanding amount and refreshes whichever report is checked.
			tv_supplier.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
	            {
	            	Selected_Trader=(String)parent.getItemAtPosition(position);
	            	txt_title.setText("Sale Details of "+Selected_Trader);
	            	// GetTraderIDList must run first, because GetTraderID reads the index it
	            	// leaves in Trader_Count.
	            	GetTraderIDList();
	            	GetTraderID();
	            	getOutstandingAmt();
	            	
	            	if(rb_daily.isChecked())
	            	{
	            		getDailySale();
	            	}
	            	if(rb_monthly.isChecked())
	            	{
	            		getMonthlySale();
	            	}
	            	if(rb_yearly.isChecked())
	            	{
	            		getYearlySale();
	            	}
	            }
			}); 
			// Suggestions appear after the first typed character.
			tv_supplier.setThreshold(1);
		}
		catch (Exception e) 
		{
			Toast.makeText( getApplicationContext(),"In Exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
    
    /**
     * Linear search by name; with duplicate names the first match wins. If nothing matches,
     * Trader_Count ends equal to the list size and the get in GetTraderID throws
     * IndexOutOfBoundsException.
     */
    public void GetTraderIDList()
	{
		Trader_Count=0;
		for(int i=0;i<Trader_List.size();i++)
		{
			if(Selected_Trader.equals(Trader_List.get(i)))
			{
				break;
			}
			Trader_Count++;
		}
	}
	
	public void GetTraderID()
	{
		Trader_ID=TraderIdlist.get(Trader_Count);
	}
	
	/**
	 * Sends the picked customer's id and puts the SaleReport string, unparsed, into txt_pendAmt.
	 */
	public void getOutstandingAmt()
	{
		try 
		{
			String Key = "OutstandingAmt";
			json.put("dbName", dbName);
			json.put("Report", Key);
			json.put("Supplier", Trader_ID);
			
			String url1 = url + "Report";
			json1 = HTTPPoster.doPost(url1, json);
			
			String outstandingAmt = json1.get("SaleReport").toString();
			txt_pendAmt.setText(outstandingAmt);
		}
		catch (Exception e)
		{
			Toast.makeText(getApplicationContext(),"In Exception"+ e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
			case R.id.btn_r_sale_date:
				// Resets the stored date to today before the dialog opens, which also sends a
				// daily request for today.
				setCurrentDateOnView();
				showDialog(DATE_DIALOG_ID);
				break;
				
			case R.id.btn_r_sale_clear:
				// Emptying the box hides the outstanding amount through the TextWatcher and makes
				// each report method blank Trader_ID before sending.
				tv_supplier.setText("");
				txt_title.setText("Total Sale Details");
				if(rb_daily.isChecked())
            	{
            		getDailySale();
            	}
            	if(rb_monthly.isChecked())
            	{
            		getMonthlySale();
            	}
            	if(rb_yearly.isChecked())
            	{
            		getYearlySale();
            	}
				break;
		}
	}
	
	public void getYearList()
	{
		try 
		{		
			String Key = "Get_Sale_Year";
			json.put("dbName", dbName);
			json.put("Report", Key);

			String url1 = url + "Report";
			json1 = HTTPPoster.doPost(url1, json);
			String yearList_response = json1.get("SaleReport").toString();
			if(!yearList_response.equalsIgnoreCase("EMPTY"))
			{
				// split takes a regular expression, so $ and # are escaped.
				String count[] = yearList_response.split("\\$");
				String remain1 = count[0];		
				String remain2 = count[1];
				
				String count1[] = remain2.split("\\#");
				String Count = count1[0];
				String d_totWt = count1[1];
				String d_totBirds = count1[2];
				String d_avgWt = count1[3];
				String d_avgRate = count1[4];
				
				txt_d_totWt.setText(d_totWt);
				txt_d_totBirds.setText(d_totBirds);
				txt_d_avgWt.setText(d_avgWt);
				txt_d_avgRate.setText(d_avgRate);
				int Year_Count = Integer.parseInt(Count);

				for (int i = 1; i <= Year_Count; i++)
				{
					String str[] = remain1.split("\n");
					Sale_List.add(str[i]);
				}
				// Both report years default to the first listed year until a spinner reports a
				// choice.
				select_mon_year = Sale_List.get(0);
				select_year = Sale_List.get(0);
				// Both spinners show Sale_List but get separate adapters and listeners:
				// sp_mon_year drives the monthly year and sp_yearly the yearly one.
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, Sale_List);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_mon_year.setAdapter(dataAdapter);
		        sp_mon_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		        {		            
		            @Override
		            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) 
		            {
		            	select_mon_year = adapterView.getItemAtPosition(pos).toString();
		            	getMonthlySale();
		            }			 
		            @Override
		            public void onNothingSelected(AdapterView<?> arg0) {
		            }
		        });
		        
		        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, Sale_List);
				dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_yearly.setAdapter(dataAdapter1);
				sp_yearly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) 
					{
						select_year = adapterView.getItemAtPosition(pos).toString();
		            	getYearlySale();
		            }			 
		            @Override
		            public void onNothingSelected(AdapterView<?> arg0) {
		            }
				});	
			}
			else
			{
				Toast.makeText(getApplicationContext(),"No Record of Sale", Toast.LENGTH_LONG).show();	
			}
		} 
		catch (Exception e) 
		{
			Toast.makeText(getApplicationContext(),e.getMessage(), Toast.LENGTH_LONG).show();		
		}
	}
	
	/**
	 * Sends the date text exactly as shown, day/month/year followed by a space, with the picked
	 * customer's id, or an empty id when the box is empty. The reply must hold at least five
	 * #-separated fields; fewer throws ArrayIndexOutOfBoundsException, the toast shows its message
	 * and the old figures stay.
	 */
	public void getDailySale()
	{
		try 
		{
			if(tv_supplier.getText().toString().equals(""))
			{
				Trader_ID = "";
			}
			String setDate = txt_select_date.getText().toString();
			String Key = "DailySale";
			json.put("dbName", dbName);
			json.put("Report", Key);
			json.put("Supplier", Trader_ID);
			json.put("Date", setDate);
			
			String url1 = url + "Report";
			json1 = HTTPPoster.doPost(url1, json);
			String daily_response = json1.get("SaleReport").toString();
			
			String count1[] = daily_response.split("\\#");
			String d_totWt = count1[0];
			String d_totBirds = count1[1];
			String d_avgWt = count1[2];
			String d_avgRate = count1[3];
			String d_receiptAmt = count1[4];
			
			txt_d_totWt.setText(d_totWt);
			txt_d_totBirds.setText(d_totBirds);
			txt_d_avgWt.setText(d_avgWt);
			txt_d_avgRate.setText(d_avgRate);
			txt_d_amt.setText(d_receiptAmt);
		} 
		catch (Exception e) 
		{
			Toast.makeText(getApplicationContext(),e.getMessage(), Toast.LENGTH_LONG).show();						
		}
	}
	
	/**
	 * Sends Month as the int cnt and Year as the year chosen in sp_mon_year, then shows the five
	 * #-separated fields the same way getDailySale does.
	 */
	public void getMonthlySale()
	{
		try 
		{
			// spinner position is zero-based, the report expects a one-based month
			if(cntFlag == 0)
			{
				cnt++;
				cntFlag++;
			}
			if(tv_supplier.getText().toString().equals(""))
			{
				Trader_ID = "";
			}
			String Key = "MonthlySale";
			json.put("dbName", dbName);
			json.put("Report", Key);
			json.put("Supplier", Trader_ID);
			json.put("Month", cnt);
			json.put("Year", select_mon_year);
			
			String url1 = url + "Report";
			json1 = HTTPPoster.doPost(url1, json);
			String monthly_response = json1.get("SaleReport").toString();
			
			String count1[] = monthly_response.split("\\#");
			String m_totWt = count1[0];
			String m_totBirds = count1[1];
			String m_avgWt = count1[2];
			String m_avgRate = count1[3];
			String m_receiptAmt = count1[4];
			
			txt_m_totWt.setText(m_totWt);
			txt_m_totBirds.setText(m_totBirds);
			txt_m_avgWt.setText(m_avgWt);
			txt_m_avgRate.setText(m_avgRate);
			txt_m_amt.setText(m_receiptAmt);
		} 
		catch (Exception e) 
		{
			Toast.makeText(getApplicationContext(),e.getMessage(), Toast.LENGTH_LONG).show();						
		}
	}
	
	/**
	 * Works like getDailySale but sends select_year under the key Select_year and fills the yearly
	 * views.
	 */
	public void getYearlySale()
	{
		try 
		{
			if(tv_supplier.getText().toString().equals(""))
			{
				Trader_ID = "";
			}
			String Key = "YearlySale";
			json.put("dbName", dbName);
			json.put("Report", Key);
			json.put("Supplier", Trader_ID);
			json.put("Select_year", select_year);
			
			String url1 = url + "Report";
			json1 = HTTPPoster.doPost(url1, json);
			String yearly_response = json1.get("SaleReport").toString();
			
			String count1[] = yearly_response.split("\\#");
			String yr_totWt = count1[0];
			String yr_totBirds = count1[1];
			String yr_avgWt = count1[2];
			String yr_avgRate = count1[3];
			String yr_receiptAmt = count1[4];
			
			txt_yr_totWt.setText(yr_totWt);
			txt_yr_totBirds.setText(yr_totBirds);
			txt_yr_avgWt.setText(yr_avgWt);
			txt_yr_avgRate.setText(yr_avgRate);
			txt_yr_amt.setText(yr_receiptAmt);
		} 
		catch (Exception e) 
		{
			Toast.makeText(getApplicationContext(),e.getMessage(), Toast.LENGTH_LONG).show();						
		}
	}
	
	/**
	 * Builds the date dialog from the stored year, month and day; any other id gets null.
	 */
	@Override
    protected Dialog onCreateDialog(int id)
	{
        Dialog dialog;
        switch (id) 
        {
        case DATE_DIALOG_ID:
            // set date picker as current date
            dialog = new DatePickerDialog(this, datePickerListener, year, month,day);
            break;
        default:
            dialog = null;
            break;
        }
        return dialog;
    }

	/**
	 * Stores the picked date, shows it as day/month+1/year with a trailing space, keeps dpResult
	 * in step and refetches the daily report. Example: day 5 with month index 2 shows "5/3/"
	 * followed by the year.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() 
	{
       @Override
       public void onDateSet(DatePicker view, int selectedYear,int selectedMonth,int selectedDay) 
        {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            txt_select_date.setText(new StringBuilder().append(day).append("/").append(month + 1).append("/").append(year).append(" "));
            enter_date = txt_select_date.getText().toString();
            dpResult.init(year, month, day,null);
            getDailySale();
        }
    };
    
    /**
     * Resets the stored date to today from Calendar, syncs dpResult and the date text, then runs
     * getDailySale, so every call also costs one request.
     */
    public void setCurrentDateOnView() 
    {
 
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		dpResult.init(year, month, day, null);
		txt_select_date.setText(new StringBuilder().append(day).append("/").append(month + 1).append("/").append(year).append(" "));
		getDailySale();
	}
}
