/*
 * Shows a payable and receivable report fetched from a server whose base URL and database name
 * come from shared preferences. On start, a background task requests the two totals and writes
 * them into their text views. The payable and receivable buttons each set the report code and
 * reload the per-party list. That list fills NameList and AmountList in step, with names drawn
 * into frozenTable and amounts into layout at matching row indexes. Picking a name in the search
 * box narrows the tables to that one row, and emptying the box rebuilds the full list from the
 * cached lists and view arrays without another request.
 */
package com.example.cf_trading_and;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cf_trading_and.R.dimen;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class Report_PaybleReceivable extends Activity{
	private ProgressDialog pd;
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	TextView txt_payble,txt_receivable,txt_title;
	AutoCompleteTextView tv_search;
	Button btn_payable,btn_receivable,btn_clear;
	LinearLayout parentLayout;
	TableLayout layout,frozenTable;
	/**
	 * code is sent as the "Code" field of the list request; the payable button sets it to "PAY"
	 * and the receivable button to "RECEIVE".
	 */
	String code ="PAY",Selected_Name ="",DB_payableAmt ="",DB_receivableAmt ="";
	/**
	 * D_Count is the row count of the last list, Name_Count the index of the picked name, and Flag
	 * becomes 1 once a list load reaches its end.
	 */
	int Name_Count =0,D_Count =0,Flag=0;
	final Context context = this;
	String url,dbName,Key;
	JSONObject json = new JSONObject();
	JSONObject json1 = new JSONObject();
	/**
	 * Row and cell arrays from the last list load, reused by getDetailsOffLine to redraw without a
	 * new request.
	 */
	TableRow[] tr,frozenRow=null;
	TextView[] txt,txt1;
	String name,amt;
	/**
	 * Parallel lists: the name and amount at the same index belong to one row.
	 */
	List<String> NameList = new ArrayList<String>(), AmountList = new ArrayList<String>();
	SharedPreferences myprefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_payable_receivable);

		parentLayout = (LinearLayout)findViewById(R.id.layout_r_payable_parent);
		layout = (TableLayout) findViewById(R.id.layout_r_payble_receivable);
		frozenTable = (TableLayout) findViewById(R.id.layout_r_payble_receivable_frozenTable);
		// The tables, search box and clear button stay hidden until one of the two report buttons
		// is pressed.
		parentLayout.setVisibility(View.GONE);

		txt_payble = (TextView)findViewById(R.id.txt_report_paybleAmt);
		txt_receivable = (TextView)findViewById(R.id.txt_report_receivableAmt);
		txt_title = (TextView)findViewById(R.id.txt_r_payableReceivable_title);
		tv_search = (AutoCompleteTextView) findViewById(R.id.tv_r_payableReceivable);
		tv_search.setVisibility(View.GONE);
		btn_payable = (Button)findViewById(R.id.btn_r_payble_show);
		btn_receivable = (Button)findViewById(R.id.btn_r_receivable_show);
		btn_clear = (Button)findViewById(R.id.btn_r_PayableReceivable_clear);
		btn_clear.setVisibility(View.GONE);

		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		dbName = shared.getString("admin_dbName", "");
		url = shared.getString("URL", "");

		btn_payable.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				code ="PAY";
				txt_title.setText("Payable Name with It's Amount");
				tv_search.setText("");
				layout.setVisibility(View.VISIBLE);
				tv_search.setVisibility(View.VISIBLE);
				parentLayout.setVisibility(View.VISIBLE);
				btn_clear.setVisibility(View.VISIBLE);
				getpayableReceivableList();
			}
		});

		btn_receivable.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				code ="RECEIVE";
				tv_search.setText("");
				txt_title.setText("Receivable Name with It's Amount");
				layout.setVisibility(View.VISIBLE);
				tv_search.setVisibility(View.VISIBLE);
				parentLayout.setVisibility(View.VISIBLE);
				btn_clear.setVisibility(View.VISIBLE);
				getpayableReceivableList();
			}
		});

		waitingPage();

		tv_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {	}
			@Override
			public void afterTextChanged(Editable s) {
				// Restore the full list once the search box is cleared
				if(tv_search.getText().toString().length()==0){
					// Flag stays 0 until a list has been built, because before then the row arrays
					// are still null and a redraw cannot run.
					if(Flag ==1)
						getDetailsOffLine(); 
				}
			}
		});

		btn_clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the box fires afterTextChanged, which redraws the full list.
				if(tv_search.getText().toString().length()!=0){
					tv_search.setText("");
				}
			}
		});
	}

	public void waitingPage(){
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
				// dismisses it.
				pd = new ProgressDialog(context);
				pd.setTitle("Processing...");
				pd.setMessage("Please wait.");
				pd.setCancelable(false);
				pd.setIndeterminate(true);
				pd.show();
			}

			@Override
			protected Void doInBackground(Void... arg0) {
				try {
					getDetails();
				} catch (Exception e) { 	
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Runs on the UI thread after getDetails; if the request failed, the totals keep
				// their previous values, which are empty strings on first load.
				txt_payble.setText(DB_payableAmt);
				txt_receivable.setText(DB_receivableAmt);
				if(pd!=null)
				{	pd.dismiss();
				}
			}
		}.execute((Void[])null);

	}

	public void getDetails(){
		try{
			Key = "PayableAmt";
			// The json field is reused, so these puts overwrite the same two keys on each call.
			json.put("1",dbName );
			json.put("2", Key);
			String url1 = url +"Report_new";
			json1 = HTTPPoster.doPost(url1, json);
			// The Report value holds both totals separated by "::"; for example, "1200::800" gives
			// payable 1200 and receivable 800. A value without "::" makes res[1] throw and ends in
			// the toast below.
			String res[]=json1.get("Report").toString().split("::");
			DB_payableAmt = res[0];
			DB_receivableAmt = res[1];
		}catch (final Exception e) {
			// getDetails runs in doInBackground, so the toast is shown on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "In Exception :"+e.getMessage(), Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	public void getpayableReceivableList(){
		try{
			String nm,amount,remain1,Response;
			// Both tables and both lists are emptied first so that a reload never appends to the
			// previous report.
			frozenTable.removeAllViews();
			layout.removeAllViews();
			NameList.clear();
			AmountList.clear();
			// These locals shadow the Key, json and json1 fields, so the state of the totals
			// request is left untouched.
			String Key = "PayableList";
			JSONObject json = new JSONObject();
			json.put("1",dbName);
			json.put("2", Key);
			json.put("Code", code);
			String url1 = url +"Report_new";
			JSONObject json1 = HTTPPoster.doPost(url1, json);
			Response = json1.get("Report").toString();

			if(!Response.equals("EMPTY")){
				// Reply is "rows::count"; each row line holds "name#amount"
				String res[] = Response.split("::");
				remain1=res[0];
				// res[1] is the row count; it decides how many lines of res[0] are read and the
				// size of every row array.
				D_Count=Integer.parseInt(res[1]);
				frozenRow = new TableRow[D_Count];
				tr = new TableRow[D_Count];
				txt = new TextView[D_Count];
				txt1 = new TextView[D_Count];

				for (int k=1;k<=D_Count;k++){
					String str[]=remain1.split("\n");
					StringTokenizer stringtokenizer1 = new StringTokenizer(str[k],"#");
					while(stringtokenizer1.hasMoreElements()){
						String data;
						data=stringtokenizer1.nextElement().toString();
						name = data;
						data=stringtokenizer1.nextElement().toString();
						amt = data;
						NameList.add(name);
						AmountList.add(amt);
					}
				}

				for (int j=0;j<D_Count;j++){
					frozenRow[j]=new TableRow(this);
					tr[j]=new TableRow(this);
					txt[j]=new TextView(this);
					txt1[j]=new TextView(this);
					nm=NameList.get(j);
					amount = AmountList.get(j);
					txt[j].setText(nm);
					txt1[j].setText(amount);
					txt1[j].setGravity(Gravity.RIGHT);
					txt[j].setTextAppearance(getApplicationContext(), dimen.textSizeLarge);
					txt1[j].setTextAppearance(getApplicationContext(), dimen.textSizeLarge);
					txt[j].setPadding(7, 7, 7, 7);
					txt1[j].setPadding(7, 7, 7, 7);

					// Even rows (0, 2, 4, ...) get a white background in both columns to stripe
					// the list.
					if (j%2==0){
						txt[j].setBackgroundColor(Color.WHITE);
						txt1[j].setBackgroundColor(Color.WHITE);
					}
					// Names go into frozenTable and amounts into layout at the same row index,
					// keeping the two columns aligned.
					frozenRow[j].addView(txt[j]);
					tr[j].addView(txt1[j]);
					tr[j].setGravity(Gravity.CENTER);
					layout.addView(tr[j]);
					frozenTable.addView(frozenRow[j]);
				}
			}
			else{
				// D_Count is reset so that a later offline redraw draws no rows.
				D_Count = 0;
				TextView txt = new TextView(this);
				txt.setTextAppearance(getApplicationContext(), dimen.textSizeLarge);
				txt.setText("No Record Found !!");
				layout.addView(txt);
			}

			// Suggestions come from the names just loaded; after an "EMPTY" reply the list is
			// empty and nothing is suggested.
			ArrayAdapter<String> ada = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, NameList);
			tv_search.setAdapter(ada);
			tv_search.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long rowId) {
					Selected_Name= (String) parent.getItemAtPosition(position);
					layout.removeAllViews();
					GetNameList();
					getSelectedNameDetails();
				}
			});
			// Suggestions appear after one typed character.
			tv_search.setThreshold(1);
			// Set only when the whole try block completes, which enables the redraw in
			// afterTextChanged.
			Flag =1;
		}
		catch (Exception e) {
			// The cached lists were cleared above, so a later rebuild from them draws no rows.
			D_Count = 0;
			Toast.makeText(getApplicationContext(), "In Exception :"+e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * Linear search: Name_Count ends at the index of the first equal name, for example 1 for "B"
	 * in [A, B, C], or at NameList.size() when nothing matches.
	 */
	public void GetNameList(){
		Name_Count=0;
		for(int i=0;i<NameList.size();i++){
			if(Selected_Name.equals(NameList.get(i))){
				break;
			}
			Name_Count++;
		}
	}


	public void getSelectedNameDetails(){
		frozenTable.removeAllViews();
		layout.removeAllViews();
		layout.setVisibility(View.VISIBLE);
		// Arrays get D_Count+1 slots: slot 0 holds the header row, and any index from 0 to D_Count
		// fits.
		frozenRow = new TableRow[D_Count+1];
		TableRow [] tr = new TableRow[D_Count+1];
		TextView [] edt_Name = new TextView [D_Count+1];
		TextView [] edt_Amt = new TextView [D_Count+1];

		frozenRow[0]=new TableRow(this);
		tr[0]=new TableRow(this);
		TextView txt_name =new TextView(this);
		TextView txt_amount =new TextView(this);

		txt_name.setTextAppearance(getApplicationContext(), dimen.textSizeLarge);
		txt_amount.setTextAppearance(getApplicationContext(), dimen.textSizeLarge);
		txt_name.setText("Name");
		txt_amount.setText("Amount");
		frozenRow[0].addView(txt_name);
		tr[0].addView(txt_amount);
		layout.addView(tr[0]);
		frozenTable.addView(frozenRow[0]);

		// The loop runs once, at i equal to Name_Count, showing only the picked row under the
		// header; the same index reads both the view arrays and the two lists.
		for(int i=Name_Count;i<=Name_Count;i++){
			frozenRow[i]=new TableRow(this);
			tr[i]=new TableRow(this);

			edt_Name[i] = new TextView(this);
			edt_Name[i].setFocusable(false);
			edt_Amt[i] = new TextView(this);
			edt_Amt[i].setFocusable(false);
			edt_Name[i].setTextAppearance(getApplicationContext(), dimen.textSizeLarge);
			edt_Amt[i].setTextAppearance(getApplicationContext(), dimen.textSizeLarge);
			edt_Name[i].setText(NameList.get(i));
			edt_Amt[i].setText(AmountList.get(i));
			edt_Amt[Name_Count].setText(AmountList.get(Name_Count));

			frozenRow[i].addView(edt_Name[i]);
			tr[i].addView(edt_Amt[i]);
			layout.addView(tr[i]);
			frozenTable.addView(frozenRow[i]);
		}
	}

	/**
	 * Redraws every cached row from NameList, AmountList and D_Count using the arrays created by
	 * getpayableReceivableList; after a selection, frozenRow has D_Count+1 slots, of which only
	 * the first D_Count are used.
	 */
	public void getDetailsOffLine(){
		String nm,amount;
		frozenTable.removeAllViews();
		layout.removeAllViews();

		for (int j=0;j<D_Count;j++){
			frozenRow[j]=new TableRow(this);
			tr[j]=new TableRow(this);
			txt[j]=new TextView(this);
			txt1[j]=new TextView(this);
			nm=NameList.get(j);
			amount = AmountList.get(j);
			txt[j].setText(nm);
			txt1[j].setText(amount);
			txt1[j].setGravity(Gravity.RIGHT);
			txt[j].setTextAppearance(getApplicationContext(), dimen.textSizeLarge);
			txt1[j].setTextAppearance(getApplicationContext(), dimen.textSizeLarge);
			txt[j].setPadding(7, 7, 7, 7);
			txt1[j].setPadding(7, 7, 7, 7);

			if (j%2==0){
				txt[j].setBackgroundColor(Color.WHITE);
				txt1[j].setBackgroundColor(Color.WHITE);
			}
			frozenRow[j].addView(txt[j]);
			tr[j].addView(txt1[j]);
			tr[j].setGravity(Gravity.CENTER);
			layout.addView(tr[j]);
			frozenTable.addView(frozenRow[j]);
		}
	}
}
