/*
 * Shows a bill-wise payable or receivable report: two totals at the top, then a table of party,
 * reference number, pending amount and overdue days fetched from the server at the stored URL plus
 * "Report_new". On start, a background task posts the database name and a key, then splits the
 * "::"-separated reply into the two totals. The Payable and Receivable buttons set code and fetch
 * bill lines into four parallel lists in the background, then draw the header and the first five
 * rows; each touch-down on the table appends up to ten more, tracked by loopcnt and difference.
 * The ageing dialog redraws the same lists with amounts split into due-day columns, and picking a
 * party in the search box redraws only that party's bills. All these paths share the lists,
 * item_Count, the row arrays and the paging fields, so every drawing reads whatever the last fetch
 * left in them.
 */
package com.example.cf_trading_and;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class Report_BillwisePayableReceivable extends Activity {

	/**
	 * Name of the preference file that supplies admin_dbName and URL, which are read once in
	 * onCreate.
	 */
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	SharedPreferences myprefs;
	
	Button btn_payable,btn_receivable,btn_clear;
	TextView txt_payble,txt_receivable,txt_title,txt_agewise;
	TableLayout layout;
	
	/**
	 * Row and cell arrays are reallocated with item_Count+1 slots whenever a table is drawn; slot
	 * 0 holds the header row and slot i holds list entry i-1.
	 */
	TableRow[] tableRow,tr;
	TextView[] txt,txt1;
	TextView[] edt_refNo,edt_partyName,edt_pendingAmt,edt_overdues,edt_overdues1;
	
	/**
	 * getDetails reuses json across calls, and json1 receives each server reply.
	 */
	JSONObject json=new JSONObject();
	JSONObject json1=new JSONObject();
	
	String Key,name,url,dbName;
	AutoCompleteTextView tv_search;
	/**
	 * code is sent as the Code value of the bill request, "PAY" or "RECEIVE". toDay and toDay1
	 * hold the ageing bounds in days as typed, and toDay1 is empty when only one bound is given.
	 * The DB_ strings hold the two totals.
	 */
	String code="PAY",Selected_Name="",amt,toDay="",toDay1="",DB_payableAmt="",DB_receivableAmt="";
	/**
	 * These are parallel lists: index k in each describes the same bill line of the last fetch, so
	 * they are always filled and cleared together.
	 */
	List<String> RefList=new ArrayList<String>();
	List<String> PartyNameList=new ArrayList<String>();
	List<String> PendingAmtList=new ArrayList<String>();
	List<String> OverduesList=new ArrayList<String>();
	/**
	 * Party names for the search suggestions, with adjacent repeats collapsed by getNewPayable;
	 * only the Payable and Receivable clicks clear it.
	 */
	List<String> ShowPartyNameList=new ArrayList<String>();
	/**
	 * loopcnt is the number of data rows built so far and starts at 5, the size of the first page.
	 * difference is the count of rows still to show, or 50000 while a single party is shown.
	 * agewiseFlag picks which view touch paging extends, and setCountFlag is 1 after a good fetch.
	 */
	int Name_Count=0,item_Count=0,setCountFlag=0,loopcnt=5,difference=0,agewiseFlag=0,clearFlag=0;
	private ProgressDialog pd;
	
	final Context context=this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_billwise_payable_receivable);
		
		//Initialization
		layout=(TableLayout)findViewById(R.id.layout_r_payble_receivable1);
		txt_payble=(TextView)findViewById(R.id.txt_report_paybleAmt1);
		txt_receivable=(TextView)findViewById(R.id.txt_report_receivableAmt1);
		txt_title=(TextView)findViewById(R.id.txt_r_payableReceivable_title1);
		tv_search=(AutoCompleteTextView)findViewById(R.id.tv_r_payableReceivable1);
		txt_agewise=(TextView)findViewById(R.id.txt_r_payableReceivable_agewise1);
		// The search box, ageing link and Clear stay hidden until a report type is chosen.
		tv_search.setVisibility(View.GONE);
		txt_agewise.setVisibility(View.GONE);
		
		btn_payable=(Button)findViewById(R.id.btn_r_payble_show1);
		btn_receivable=(Button)findViewById(R.id.btn_r_receivable_show1);
		btn_clear=(Button)findViewById(R.id.btn_r_payableReceivable_clear1);
		btn_clear.setVisibility(View.GONE);
		
		// Database name and base URL come from preferences; both default to empty strings when
		// absent.
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		dbName = (shared.getString("admin_dbName", ""));
		url=(shared.getString("URL", ""));
		
		//On Click Listners
		btn_payable.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Old rows and suggestions are dropped before the fetch, so the new table starts
				// empty.
				layout.removeAllViews();
				ShowPartyNameList.clear();
				// code decides which bills the next fetch asks for.
				code="PAY";
				txt_title.setText("Payable Name with It's Details");
				tv_search.setText("");
				layout.setVisibility(View.VISIBLE);
				tv_search.setVisibility(View.VISIBLE);
				txt_agewise.setVisibility(View.VISIBLE);
				btn_clear.setVisibility(View.VISIBLE);
				
				// Paging and view state return to the first-page defaults, so the next touch
				// appends rows 6 onward of the new list.
				loopcnt=5;
				difference=0;
				agewiseFlag=0;
				clearFlag=0;
				
				// The fetch runs asynchronously; the table is drawn from its onPostExecute, not
				// from here.
				setCountFlag=waitingPage();
			}
		});
		
		btn_receivable.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				layout.removeAllViews();
				ShowPartyNameList.clear();
				code="RECEIVE";
				tv_search.setText("");
				txt_title.setText("Receivable Name with It's Details");
				layout.setVisibility(View.VISIBLE);
				tv_search.setVisibility(View.VISIBLE);
				txt_agewise.setVisibility(View.VISIBLE);
				btn_clear.setVisibility(View.VISIBLE);
				
				loopcnt=5;
				difference=0;
				agewiseFlag=0;
				clearFlag=0;
				
				setCountFlag=waitingPage();
			}
		});
		
		// The totals load once at start, and the ageing link is underlined and wired to its
		// dialog.
		waitingPageOnload();
		Agewise();
		
		btn_clear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clear does nothing while the box is empty. Otherwise it redraws the first five
				// rows from the lists already held, without a new fetch.
				if(tv_search.getText().toString().length()!=0)
				{
					layout.removeAllViews();
					loopcnt=5;
					difference=0;
					agewiseFlag=0;
					// Emptying the box here fires the text watcher at once. With clearFlag at 1,
					// the watcher wipes the layout and zeroes clearFlag before setLayout redraws.
					tv_search.setText("");
					setLayout("first");
					
				}
			}
		});
		
		//Reset the table state when the search text is emptied
		tv_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(tv_search.getText().toString().length()==0)
				{
					// The table is wiped on an emptied search box only when clearFlag is 1, which
					// picking a party sets. Payable, Receivable and the wipe itself set it to 0, so
					// typing it empty after those leaves the table in place.
					if(clearFlag==1)
					{
						layout.removeAllViews();
						loopcnt=5;
						difference=0;
						agewiseFlag=0;
						clearFlag=0;
					}
				}
			}
		});
		
		//on touch event of layout definition
		layout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The masked action drops the pointer index, so only a first-finger press pages;
				// moves and releases fall through to the return.
				final int action = MotionEventCompat.getActionMasked(event);
		        switch (action) {
		            case MotionEvent.ACTION_DOWN: {
		            	// Each press appends the next page to whichever view is shown. Example:
		            	// with 23 lines and loopcnt 5, difference is 18, so rows 6 to 15 are added
		            	// and loopcnt becomes 15. The next press gives 8, adds rows 16 to 23 and
		            	// sets loopcnt to 23. After that difference is 0 and item_Count equals
		            	// loopcnt, so nothing happens.
		            	if(agewiseFlag==1)	{
			                if(difference!=50000)
			                {
			                	// With fewer than five lines, say 3, difference is -2: the page
			                	// loop from 6 to 3 runs no times and loopcnt drops to 3, so later
			                	// presses stop.
			                	difference=item_Count-loopcnt;
			                	if(item_Count!=loopcnt)
			                	{
				                	showAgeingDetails("2nd");
				                	if(difference<10 && difference!=0)
				                		loopcnt=loopcnt+difference;
					                else
					                	loopcnt=loopcnt+10;
			                	}
			                }
		            	}
			            else
			            {
			                if(difference!=50000)
			                {
			                	difference=item_Count-loopcnt;
			                	if(item_Count!=loopcnt)
			                	{
				                	setLayout("second");
				                	if(difference<10 && difference!=0)
					            		loopcnt=loopcnt+difference;
						            else
						            	loopcnt=loopcnt+10;
			                	}
			                }
			            }
		                break;
		            }
		        }
				// Returning true consumes every touch on the table.
				return true;
			}
		});
	}

	//For Ageing By Due Days String Option
	public void Agewise()
	{
		// Underlines the link's existing text, which comes from the layout, and opens the ageing
		// dialog on click.
		String agewise=txt_agewise.getText().toString();
		SpannableString content = new SpannableString(agewise);
		content.setSpan(new UnderlineSpan(), 0, agewise.length(), 0);
		txt_agewise.setText(content); 
		
		txt_agewise.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AgewiseShow();
			}
		});
	}
	
	//Background Task For Initial ON Start Time
	public void waitingPageOnload(){
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				pd = ProgressDialog.show(Report_BillwisePayableReceivable.this, "Loading data", "Please wait...");
				super.onPreExecute();
			}
			@Override
			protected Void doInBackground(final Void... arg0) {
				try {
						getDetails();
				} catch (final Exception e) {
					e.printStackTrace();
				}
				return null;
			}
			@Override
			protected void onPostExecute(final Void result) {
				// getDetails ran off the UI thread, so the totals are copied into the views only
				// here; a fetch that failed before setting them shows the previous strings, empty
				// at start.
				txt_payble.setText(DB_payableAmt);
				txt_receivable.setText(DB_receivableAmt);
				if (pd != null) { pd.dismiss(); }
			}
		}.execute((Void[]) null);
	}
	
	//Background Task On Click of Payable/ Receivable
	public int waitingPage(){
		// The field is zeroed so that onPostExecute draws only if this fetch sets it to 1.
		setCountFlag=0;
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				pd = new ProgressDialog(context);
				pd.setTitle("Processing...");
				pd.setMessage("Please wait.");
				pd.setCancelable(false);
				pd.setIndeterminate(true);
				pd.show();
			}
			@Override
			protected Void doInBackground(final Void... arg0) {
				try {
						setCountFlag=getNewPayable();
				} catch (final Exception e) {
					e.printStackTrace();
				}

				return null;
			}
			@Override
			protected void onPostExecute(final Void result) {
				// The table is drawn only after a good fetch; a failure leaves the layout empty,
				// with the toast from getNewPayable.
				if (pd != null) { 
					pd.dismiss();
					if(setCountFlag==1)
						setLayout("first");
				}
			}
		}.execute((Void[]) null);
		
		// This returns before the task has run, so callers get the field as it stands now;
		// onPostExecute decides from the field itself, not from this value.
		return setCountFlag;
	}
	
	//Set Dialog To Show The Ageing By Due Days
	public void AgewiseShow()
	{
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.report_payable_agewise);
		dialog.setTitle("    Ageing By Due Days      ");
		
		final EditText from=(EditText)dialog.findViewById(R.id.edt_report_payble_agewise_from);
		final EditText to=(EditText)dialog.findViewById(R.id.edt_report_payble_agewise_to);
		final EditText from1=(EditText)dialog.findViewById(R.id.edt_report_payble_agewise_from1);
		final EditText edt_to1=(EditText)dialog.findViewById(R.id.edt_report_payble_agewise_to1);
		
		final Button add=(Button)dialog.findViewById(R.id.btn_report_payable_add);
		Button dialogShowButton=(Button)dialog.findViewById(R.id.btn_r_payble_agewise_show);
		Button dialogCancelButton=(Button)dialog.findViewById(R.id.btn_r_payable_agewise_cancel);
		
		add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Add turns on a second range. The first upper bound must be a non-zero number; it
				// is copied into the second range's start field, and the first field is locked.
				String toValue = to.getText().toString();
				toDay1=edt_to1.getText().toString();
				int toValueInt=0;
				
				if(!toValue.equals("")){
					toValueInt=Integer.parseInt(toValue);
				}
				if(toValue.equals("") || toValueInt==0)
				{
					Toast.makeText(getApplicationContext(), "Please Enter days ", Toast.LENGTH_LONG).show();
				}else{
					edt_to1.setFocusable(true);
					from1.setVisibility(View.VISIBLE);
					edt_to1.setVisibility(View.VISIBLE);
					add.setVisibility(View.GONE);
					from1.setText(toValue);
					to.setEnabled(false);
					to.setFocusable(false);
					to.clearFocus();
					to.setFocusableInTouchMode(false);
				}
			}
		});
		
		dialogShowButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				toDay=to.getText().toString();
				toDay1=edt_to1.getText().toString();
				
				// Only the first bound is required. A second bound must be larger than the first,
				// and non-numeric input is caught below and shown as a toast.
				if(toDay.equals(""))
				{
					Toast.makeText(getApplicationContext(), "Please Fill All Data", Toast.LENGTH_LONG).show();
				}else{
					
					try
					{
						if(!toDay1.equals("")){
							int toDay11=Integer.parseInt(toDay);
							int toDay22=Integer.parseInt(toDay1);
							if(toDay11<toDay22)
							{
								// Starting the ageing view resets paging and sets agewiseFlag, so
								// touches then page through showAgeingDetails.
								loopcnt=5;
								difference=0;
								agewiseFlag=1;
								showAgeingDetails("1st");
								// The dialog closes only after a valid range; invalid input keeps
								// it open with a toast.
								dialog.cancel();
								
							}else{
								Toast.makeText(getApplicationContext(), "Please Enter Proper Days", Toast.LENGTH_LONG).show();
							}
						}else{
								loopcnt=5;
								difference=0;
								agewiseFlag=1;
								showAgeingDetails("1st");
								dialog.cancel();
						}
					}catch(Exception e){
						Toast.makeText(getApplicationContext(), "In Exception :"+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		
		dialogCancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		
		dialog.show();
	}
		
	//For Ageing By Due Days
	public void showAgeingDetails(String flag)
	{
		// Draws the ageing view: "1st" builds the header and up to five rows, and "2nd" appends
		// the next page as setLayout does. A bill's amount goes in the first column when its
		// overdue days are at most toDay, and in the second when there is no upper bound or the
		// days fall between toDay and toDay1. Otherwise its row is not added, but it still counts
		// toward loopcnt. Example: toDay 30 and toDay1 60 put 20 days in the first column, 45 in
		// the second, and drop 90.
		int temp;
		if("1st".equals(flag))
		{
			// "1st" wipes whatever table was shown, including a single-party search result.
			layout.removeAllViews();
			tableRow=new TableRow[item_Count+1];
			edt_refNo=new TextView[item_Count+1];
			edt_partyName=new TextView[item_Count+1];
			edt_pendingAmt=new TextView[item_Count+1];
			edt_overdues=new TextView[item_Count+1];
			edt_overdues1=new TextView[item_Count+1];
			
			tableRow[0]=new TableRow(this);
			
			TextView txt_refNo=new TextView(this);
			TextView txt_partyName=new TextView(this);
			TextView txt_overdues=new TextView(this);
			TextView txt_overdues1=new TextView(this);
			
			txt_refNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
			txt_partyName.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
			txt_overdues.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
			txt_overdues1.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
			
			txt_refNo.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
			txt_partyName.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
			txt_overdues.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
			txt_overdues1.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
			
			txt_refNo.setPadding(7, 7, 7, 7);
			txt_partyName.setPadding(7, 7, 7, 7);
			txt_overdues.setPadding(7, 7, 7, 7);
			txt_overdues1.setPadding(7, 7, 7, 7);
			
			txt_refNo.setText("Ref. No.");
			txt_partyName.setText("Party Name");
			// The two amount-column headers follow the bounds, e.g. "<=30days" with ">30days", or
			// "30 to60days" when a second bound exists.
			txt_overdues.setText("<="+toDay+"days");
			if(toDay1.equals(""))
				txt_overdues1.setText(">"+toDay+"days");
			else
				txt_overdues1.setText(toDay+" to"+toDay1+"days");
			
			tableRow[0].addView(txt_partyName);
			tableRow[0].addView(txt_refNo);
			tableRow[0].addView(txt_overdues);
			tableRow[0].addView(txt_overdues1);
			
			layout.addView(tableRow[0]);
	
			// The arrays are sized for the whole list, so later "2nd" pages can fill slots up to
			// item_Count.
			for(int i=1;i<=5 && i<=item_Count;i++)
			{
				int j=i-1;
				int duedaysInt=0,toDayInt=0,toDayInt1=0;
				
				tableRow[i]=new TableRow(this);
				tableRow[i].setGravity(Gravity.CENTER);
				
				edt_refNo[i]=new TextView(this);
				edt_partyName[i]=new TextView(this);
				edt_pendingAmt[i]=new TextView(this);
				edt_overdues[i]=new TextView(this);
				edt_overdues1[i]=new TextView(this);
				
				edt_pendingAmt[i].setGravity(Gravity.RIGHT);
				edt_overdues[i].setGravity(Gravity.RIGHT);
				edt_overdues1[i].setGravity(Gravity.RIGHT);
				
				edt_refNo[i].setPadding(7, 7, 7, 7);
				edt_partyName[i].setPadding(7, 7, 7, 7);
				edt_pendingAmt[i].setPadding(7, 7, 7, 7);
				edt_overdues[i].setPadding(7, 7, 7, 7);
				edt_overdues1[i].setPadding(7, 7, 7, 7);
				
				edt_refNo[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.white_darkgreyborder));
				edt_partyName[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.white_darkgreyborder));
				edt_overdues[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.white_darkgreyborder));
				edt_overdues1[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.white_darkgreyborder));			
								
				edt_refNo[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				edt_partyName[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				edt_overdues[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				edt_overdues1[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				
				String duedays=OverduesList.get(j).toString();
				// An empty overdue value leaves all three numbers at 0, so 0 <= 0 places the
				// amount in the first column.
				if(!duedays.equals(""))
				{
					duedaysInt=Integer.parseInt(duedays);
					toDayInt=Integer.parseInt(toDay);
					if(!toDay1.equals(""))
						toDayInt1=Integer.parseInt(toDay1);
				}
				
				if(duedaysInt <= toDayInt)
				{
					edt_refNo[i].setText(RefList.get(j));
					edt_partyName[i].setText(PartyNameList.get(j));
					String amt1=PendingAmtList.get(j);
					edt_overdues[i].setText(amt1);
					
					tableRow[i].addView(edt_partyName[i]);
					tableRow[i].addView(edt_refNo[i]);
					tableRow[i].addView(edt_overdues[i]);
					tableRow[i].addView(edt_overdues1[i]);
					
					layout.addView(tableRow[i]);
					
				}else if(toDay1.equals("")){
					edt_refNo[i].setText(RefList.get(j));
					edt_partyName[i].setText(PartyNameList.get(j));
					String amt1=PendingAmtList.get(j);
					edt_overdues1[i].setText(amt1);
					
					tableRow[i].addView(edt_partyName[i]);
					tableRow[i].addView(edt_refNo[i]);
					tableRow[i].addView(edt_overdues[i]);
					tableRow[i].addView(edt_overdues1[i]);
					
					layout.addView(tableRow[i]);
				}else if(toDayInt < duedaysInt && duedaysInt <= toDayInt1){
					edt_refNo[i].setText(RefList.get(j));
					edt_partyName[i].setText(PartyNameList.get(j));
					String amt1=PendingAmtList.get(j);
					edt_overdues1[i].setText(amt1);
					
					tableRow[i].addView(edt_partyName[i]);
					tableRow[i].addView(edt_refNo[i]);
					tableRow[i].addView(edt_overdues[i]);
					tableRow[i].addView(edt_overdues1[i]);
					
					layout.addView(tableRow[i]);
				}
			}
		}
		
		if("2nd".equals(flag))
		{
			// The page size is ten, or the remainder when fewer than ten lines are left.
			if(difference<10 && difference!=0)
        		temp=difference;
            else
            	temp=10;
			
			// Row index i maps to list index i-1, because row 0 of the arrays is the header. A page
			// adds rows loopcnt+1 to loopcnt+temp after the loopcnt rows already shown.
			for(int i=loopcnt+1;i<=(loopcnt+temp);i++)
			{
				int j=i-1;
				int duedaysInt=0,toDayInt=0,toDayInt1=0;
				
				tableRow[i]=new TableRow(this);
				tableRow[i].setGravity(Gravity.CENTER);
				
				edt_refNo[i]=new TextView(this);
				edt_partyName[i]=new TextView(this);
				edt_pendingAmt[i]=new TextView(this);
				edt_overdues[i]=new TextView(this);
				edt_overdues1[i]=new TextView(this);
				
				edt_pendingAmt[i].setGravity(Gravity.RIGHT);
				edt_overdues[i].setGravity(Gravity.RIGHT);
				edt_overdues1[i].setGravity(Gravity.RIGHT);
				
				edt_refNo[i].setPadding(7, 7, 7, 7);
				edt_partyName[i].setPadding(7, 7, 7, 7);
				edt_pendingAmt[i].setPadding(7, 7, 7, 7);
				edt_overdues[i].setPadding(7, 7, 7, 7);
				edt_overdues1[i].setPadding(7, 7, 7, 7);
				
				edt_refNo[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.white_darkgreyborder));
				edt_partyName[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.white_darkgreyborder));
				edt_overdues[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.white_darkgreyborder));
				edt_overdues1[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.white_darkgreyborder));			
								
				edt_refNo[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				edt_partyName[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				edt_overdues[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				edt_overdues1[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				
				String duedays=OverduesList.get(j).toString();
				if(!duedays.equals(""))
				{
					duedaysInt=Integer.parseInt(duedays);
					toDayInt=Integer.parseInt(toDay);
					if(!toDay1.equals(""))
						toDayInt1=Integer.parseInt(toDay1);
				}
				
				if(duedaysInt <= toDayInt)
				{
					edt_refNo[i].setText(RefList.get(j));
					edt_partyName[i].setText(PartyNameList.get(j));
					String amt1=PendingAmtList.get(j);
					edt_overdues[i].setText(amt1);
					
					tableRow[i].addView(edt_partyName[i]);
					tableRow[i].addView(edt_refNo[i]);
					tableRow[i].addView(edt_overdues[i]);
					tableRow[i].addView(edt_overdues1[i]);
					
					layout.addView(tableRow[i]);
					
				}else if(toDay1.equals("")){
					edt_refNo[i].setText(RefList.get(j));
					edt_partyName[i].setText(PartyNameList.get(j));
					String amt1=PendingAmtList.get(j);
					edt_overdues1[i].setText(amt1);
					
					tableRow[i].addView(edt_partyName[i]);
					tableRow[i].addView(edt_refNo[i]);
					tableRow[i].addView(edt_overdues[i]);
					tableRow[i].addView(edt_overdues1[i]);
					
					layout.addView(tableRow[i]);
				}else if(toDayInt < duedaysInt && duedaysInt <= toDayInt1){
					edt_refNo[i].setText(RefList.get(j));
					edt_partyName[i].setText(PartyNameList.get(j));
					String amt1=PendingAmtList.get(j);
					edt_overdues1[i].setText(amt1);
					
					tableRow[i].addView(edt_partyName[i]);
					tableRow[i].addView(edt_refNo[i]);
					tableRow[i].addView(edt_overdues[i]);
					tableRow[i].addView(edt_overdues1[i]);
					
					layout.addView(tableRow[i]);
				}
			}
		}
	}
		
	//For Getting Values From Server
	public int getNewPayable()
	{
		// Runs on the background thread. It posts the database name, key and code, parses the
		// reply into the four lists and the suggestion list, and returns 1 on success or 0 after a
		// toast on failure.
		try
		{
			// The lists are cleared before each fetch, so a failed fetch leaves them empty or
			// partly filled.
			RefList.clear();PartyNameList.clear();PendingAmtList.clear();OverduesList.clear();
			
			// Payable and Receivable both use this key; the Code value tells them apart.
			String Key="B_PayableAgewise";
			JSONObject json=new JSONObject();
			json.put("1", dbName);
			json.put("2", Key);
			json.put("Code", code);
			
			String url1=url+"Report_new";
			// The endpoint is the stored base URL plus "Report_new", the same one getDetails uses.
			json1=HTTPPoster.doPost(url1, json);
	        String response = (json1.get("Report").toString());
	        
	        // The reply is the bill data, then ":::", then the line count. A missing separator or
	        // a non-numeric count throws and is reported by the catch.
	        String[] count = response.split(":::");
			String Count=count[1];
			String data=count[0];
			item_Count=Integer.parseInt(Count);
			
			// Lines are parsed when the data is not the EMPTY marker or when the count is
			// non-zero.
			if(!(data.equals("EMPTY")) || (item_Count!=0))
			{
				for(int i=1;i<=item_Count;i++)
				{
					String[] str=data.split("\n");
					
	            	// StringTokenizer treats each character of the delimiter string as a
	            	// separator. So '#', '$', ',' and ';' all split fields, and runs of them
	            	// produce no empty tokens.
	            	StringTokenizer stringtokenizer1 = new StringTokenizer(str[i], "##,$$,;;;");
		            // Tokens are taken four at a time as reference, party, amount and overdue
		            // days; a line whose token count is not a multiple of four throws
		            // NoSuchElementException.
		            while(stringtokenizer1.hasMoreElements())
					{
			            String ref_no=stringtokenizer1.nextElement().toString();
			            String party_name = stringtokenizer1.nextElement().toString();
		            	String pending_amt = stringtokenizer1.nextElement().toString();
			            String overdues_by = stringtokenizer1.nextElement().toString();
	
			            RefList.add(ref_no);
			            PartyNameList.add(party_name);
			            PendingAmtList.add(pending_amt);
			            OverduesList.add(overdues_by);
					}
		        }
				// A name is added when it differs from the next one, and the last name is always
				// added, so only adjacent repeats are removed: A, A, B, A gives A, B, A.
				int iCnt=item_Count-1;
				for(int j=0;j<=iCnt;j++){
					String prev_name=PartyNameList.get(j).toString();
					String next_name="";
					if(j==iCnt){
						next_name=PartyNameList.get(j).toString();
						ShowPartyNameList.add(next_name);
					}
					else{
						next_name=PartyNameList.get(j+1).toString();
						if(!(prev_name).equals(next_name)){
							String partyNm=PartyNameList.get(j).toString();
							ShowPartyNameList.add(partyNm);
						}
					}
				}
			}
        }catch(final Exception e){
        	e.getStackTrace();
        	// A failed fetch or parse shows its message on the UI thread and builds no table.
        	runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "In Exception :"+e.getMessage(), Toast.LENGTH_LONG).show();
				}
			});
        	return 0;
        }
			
		// The flag is set to 1 only when the fetch and parse went through.
		setCountFlag=1;
		return setCountFlag;
	}

	//Set Tablelayout Of The Table On UI And Set List Of Party Names For Suggest String.
	public void setLayout(String flag)
	{
		// Draws the bill table from the four lists and rebinds the search suggestions. Any
		// exception here is shown as a toast and leaves the rows drawn so far.
		try
		{
			int temp;
			// The arrays are reallocated on every call; rows already added stay in the layout,
			// which keeps its own references.
			tableRow=new TableRow[item_Count+1];
			edt_refNo=new TextView[item_Count+1];
			edt_partyName=new TextView[item_Count+1];
			edt_pendingAmt=new TextView[item_Count+1];
			edt_overdues=new TextView[item_Count+1];
	
			// "first" draws the header and up to five rows; any other flag appends the next page
			// after loopcnt.
			if("first".equals(flag))
			{
				tableRow[0]=new TableRow(this);
				
				TextView txt_refNo=new TextView(this);
				TextView txt_partyName=new TextView(this);
				TextView txt_pendingAmt=new TextView(this);
				TextView txt_overdues=new TextView(this);
	
				
				txt_refNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
				txt_partyName.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
				txt_pendingAmt.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
				txt_overdues.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
				
				txt_refNo.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				txt_partyName.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				txt_pendingAmt.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				txt_overdues.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
	
				
				txt_refNo.setPadding(7, 7, 7, 7);
				txt_partyName.setPadding(7, 7, 7, 7);
				txt_pendingAmt.setPadding(7, 7, 7, 7);
				txt_overdues.setPadding(7, 7, 7, 7);
				
				txt_refNo.setText("Ref. No");
				txt_partyName.setText("Party Name");
				txt_pendingAmt.setText("Amount");
				txt_overdues.setText("Overdue Days");
				
				tableRow[0].addView(txt_partyName);
				tableRow[0].addView(txt_refNo);
				tableRow[0].addView(txt_pendingAmt);
				tableRow[0].addView(txt_overdues);
	
				layout.addView(tableRow[0]);
				
				// The first screen builds up to five data rows.
				for(int i=1;i<=5 && i<=item_Count;i++)
				{
					int j=i-1;
					tableRow[i]=new TableRow(this);
					tableRow[i].setGravity(Gravity.CENTER);
					
					edt_refNo[i]=new TextView(this);
					edt_partyName[i]=new TextView(this);
					edt_pendingAmt[i]=new TextView(this);
					edt_overdues[i]=new TextView(this);
					
					edt_pendingAmt[i].setGravity(Gravity.RIGHT);
					edt_overdues[i].setGravity(Gravity.CENTER);
					
					edt_refNo[i].setPadding(7, 7, 7, 7);
					edt_partyName[i].setPadding(7, 7, 7, 7);
					edt_pendingAmt[i].setPadding(7, 7, 7, 7);
					edt_overdues[i].setPadding(7, 7, 7, 7);
					
					edt_refNo[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.white_darkgreyborder));
					edt_partyName[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.white_darkgreyborder));
					edt_pendingAmt[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.white_darkgreyborder));
					edt_overdues[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.white_darkgreyborder));			
									
					edt_refNo[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
					edt_partyName[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
					edt_pendingAmt[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
					edt_overdues[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
					
					edt_refNo[i].setText(RefList.get(j));
					edt_partyName[i].setText(PartyNameList.get(j));
					edt_pendingAmt[i].setText(PendingAmtList.get(j));
					edt_overdues[i].setText(OverduesList.get(j));
					
					tableRow[i].addView(edt_partyName[i]);
					tableRow[i].addView(edt_refNo[i]);
					tableRow[i].addView(edt_pendingAmt[i]);
					tableRow[i].addView(edt_overdues[i]);
					
					layout.addView(tableRow[i]);
				}
			}else
			{
				if(difference<10 && difference!=0)
	        		temp=difference;
	            else
	            	temp=10;
				
				// Same paging rule as the ageing view: row i shows list entry i-1, from loopcnt+1
				// up to loopcnt+temp.
				for(int i=loopcnt+1;i<=(loopcnt+temp);i++)
				{
					int j=i-1;
					tableRow[i]=new TableRow(this);
					tableRow[i].setGravity(Gravity.CENTER);
					
					edt_refNo[i]=new TextView(this);
					edt_partyName[i]=new TextView(this);
					edt_pendingAmt[i]=new TextView(this);
					edt_overdues[i]=new TextView(this);
					
					edt_pendingAmt[i].setGravity(Gravity.RIGHT);
					edt_overdues[i].setGravity(Gravity.CENTER);
					
					edt_refNo[i].setPadding(7, 7, 7, 7);
					edt_partyName[i].setPadding(7, 7, 7, 7);
					edt_pendingAmt[i].setPadding(7, 7, 7, 7);
					edt_overdues[i].setPadding(7, 7, 7, 7);
					
					edt_refNo[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.white_darkgreyborder));
					edt_partyName[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.white_darkgreyborder));
					edt_pendingAmt[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.white_darkgreyborder));
					edt_overdues[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.white_darkgreyborder));			
									
					edt_refNo[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
					edt_partyName[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
					edt_pendingAmt[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
					edt_overdues[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
					
					edt_refNo[i].setText(RefList.get(j));
					edt_partyName[i].setText(PartyNameList.get(j));
					edt_pendingAmt[i].setText(PendingAmtList.get(j));
					edt_overdues[i].setText(OverduesList.get(j));
					
					tableRow[i].addView(edt_partyName[i]);
					tableRow[i].addView(edt_refNo[i]);
					tableRow[i].addView(edt_pendingAmt[i]);
					tableRow[i].addView(edt_overdues[i]);
					
					layout.addView(tableRow[i]);
				}
			}
			
	        // The suggestion adapter and item listener are rebuilt on every draw from
	        // ShowPartyNameList.
	        ArrayAdapter<String> ada = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,ShowPartyNameList);
			tv_search.setAdapter(ada);
			tv_search.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long rowId) {
					Selected_Name = (String) parent.getItemAtPosition(position);
					
					// Picking a name sets the 50000 marker so that touches no longer page the full
					// list over the filtered view, and clearFlag so that emptying the search box
					// resets both.
					difference=50000;
					clearFlag=1;
					GetNameList();
					getSearchData();
				}
			});
			// Suggestions appear after one typed character.
			tv_search.setThreshold(1);
		}catch(Exception e)
		{
			Toast.makeText(getApplicationContext(), "In Exception SetLayout:"+e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
		
	//Get details of Payable / Receivable Amount From Server
	public void getDetails()
	{
		// Runs in doInBackground of the start-up task and fills the two total strings from one
		// request.
		try
		{
			// Field json is reused, so each call overwrites the same two keys.
			Key="B_PayableAmt";
			json.put("1", dbName);
			json.put("2", Key);
			String url1=url+"Report_new";
			json1=HTTPPoster.doPost(url1, json);
			
			String response=json1.get("Report").toString();
			// The reply holds the payable total, "::", then the receivable total; a reply without
			// the separator throws, and the old totals stay.
			String[] res = response.split("::");
	        DB_payableAmt=res[0];
	        DB_receivableAmt=res[1];
	        
		}catch(final Exception e){
			// getDetails runs in doInBackground, so the toast is shown on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "In Exception :"+e.getMessage(), Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	
	/**
	 * Sets Name_Count to the index of the first line whose party equals Selected_Name, or to the
	 * list size if none does.
	 */
	public void GetNameList()
	{
		Name_Count=0;
		for(int i=0;i<PartyNameList.size();i++)
		{
			if(Selected_Name.equals(PartyNameList.get(i).toString()))
				break;
			
			Name_Count++;
		}
	}
	
	/**
	 * Redraws the table with only the bills of Selected_Name, in list order, after a suggestion is
	 * picked.
	 */
	public void getSearchData()
	{
		// j walks every list index, while i counts matching bills and is the row slot each one
		// fills.
		int j=0,i=0;
		Iterator<String> itName = PartyNameList.iterator();
		
		layout.removeAllViews();
		layout.setVisibility(View.VISIBLE);
		// Uses the row array left by the last draw, which has item_Count+1 slots, enough for every
		// match.
		tableRow[0]=new TableRow(this);
		tableRow[0].setGravity(Gravity.CENTER);
		
		TextView txt_refNo=new TextView(this);
		TextView txt_partyName=new TextView(this);
		TextView txt_pendingAmt=new TextView(this);
		TextView txt_overdues=new TextView(this);
		
		txt_refNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
		txt_partyName.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
		txt_pendingAmt.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
		txt_overdues.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
		
		txt_refNo.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
		txt_partyName.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
		txt_pendingAmt.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
		txt_overdues.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
		
		txt_refNo.setPadding(7, 7, 7, 7);
		txt_partyName.setPadding(7, 7, 7, 7);
		txt_pendingAmt.setPadding(7, 7, 7, 7);
		txt_overdues.setPadding(7, 7, 7, 7);
		
		txt_refNo.setText("Ref. No");
		txt_partyName.setText("Party Name");
		txt_pendingAmt.setText("Amount");
		txt_overdues.setText("Overdue Days");
		
		tableRow[0].addView(txt_partyName);
		tableRow[0].addView(txt_refNo);
		tableRow[0].addView(txt_pendingAmt);
		tableRow[0].addView(txt_overdues);
		
		layout.addView(tableRow[0]);
		
		// The cell arrays are reallocated here, so the cells of the previous view are no longer
		// indexed.
		edt_refNo=new TextView[item_Count+1];
		edt_partyName=new TextView[item_Count+1];
		edt_pendingAmt=new TextView[item_Count+1];
		edt_overdues=new TextView[item_Count+1];
		
		while(itName.hasNext())
		{
			String pname=itName.next();
			if(pname.equals(Selected_Name))
			{
						// Matches fill slots from 0, so the first one replaces the header's array
						// slot; the header view itself stays in the layout.
						tableRow[i]=new TableRow(this);
						tableRow[i].setGravity(Gravity.CENTER);
						
						edt_refNo[i]=new TextView(this);
						edt_partyName[i]=new TextView(this);
						edt_pendingAmt[i]=new TextView(this);
						edt_overdues[i]=new TextView(this);
						
						edt_pendingAmt[i].setGravity(Gravity.RIGHT);
						edt_overdues[i].setGravity(Gravity.CENTER);
						edt_overdues[i].setGravity(Gravity.CENTER);
						
						edt_refNo[i].setPadding(7, 7, 7, 7);
						edt_partyName[i].setPadding(7, 7, 7, 7);
						edt_pendingAmt[i].setPadding(7, 7, 7, 7);
						edt_overdues[i].setPadding(7, 7, 7, 7);
						
						edt_refNo[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.white_darkgreyborder));
						edt_partyName[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.white_darkgreyborder));
						edt_pendingAmt[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.white_darkgreyborder));
						edt_overdues[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.white_darkgreyborder));			
										
						edt_refNo[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
						edt_partyName[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
						edt_pendingAmt[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
						edt_overdues[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
						
						// Reference, amount and days come from index j, the match's position in
						// the full lists.
						edt_refNo[i].setText(RefList.get(j));
						edt_partyName[i].setText(Selected_Name);
						edt_pendingAmt[i].setText(PendingAmtList.get(j));
						edt_overdues[i].setText(OverduesList.get(j));
						
						tableRow[i].addView(edt_partyName[i]);
						tableRow[i].addView(edt_refNo[i]);
						tableRow[i].addView(edt_pendingAmt[i]);
						tableRow[i].addView(edt_overdues[i]);
						
						layout.addView(tableRow[i]);
						i++;	
			}
			// j advances for every line, matched or not, so it stays aligned with the parallel
			// lists.
			j++;
		}
	}
}
