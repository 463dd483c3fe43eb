/*
 * Shows purchase report totals (total weight, total birds, average weight, average rate) for a
 * chosen day, month or year, optionally narrowed to one supplier. Every query posts the shared
 * `json` body to `url + "Report"` through `HTTPPoster.doPost` and splits the "PurchaseReport"
 * string on "#" into four values for the visible table. `onCreate` binds the views and reads
 * `dbName` and `url` from preferences. It then loads the year list and the supplier list, and sets
 * today's date, which runs the first daily query. The radio buttons switch tables and re-query.
 * Picking a supplier maps its name to an id by list position. The clear button drops the supplier
 * filter.
 */
package com.example.cf_trading_and;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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

public class Report_PurchaseActivity extends Activity implements View.OnClickListener {

	String Selected_Condition = "";
	String enter_date = "";
	String todate = "";
	String select_mon_year, select_month = "";
	String select_year;
	String TraderName = "";
	String TraderStockId = "";
	String Selected_Trader = "";
	String Trader_ID = "";
	String Name;

	RadioButton rb_daily, rb_monthly, rb_yearly;
	RadioGroup rg_details;
	TableLayout layout_daily, layout_monthly, layout_yearly;
	Button btn_select_date, btn_clear;
	DatePicker dpResult;
	TextView txt_select_date, txt_title;
	AutoCompleteTextView tv_supplier;

	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	static final int DATE_DIALOG_ID = 999;
	int year;
	int month;
	int day;

	int dateFlag = 0;
	/**
	 * `cnt` is the month number sent to the server; `cntFlag` makes `getMonthlyPurchase` add one
	 * to it only once after each month-spinner selection.
	 */
	int cntFlag = 0, cnt = 0, Trader_Count = 0;
	String dbName;
	String url;
	
	TextView txt_d_totWt, txt_d_totBirds, txt_d_avgWt, txt_d_avgRate;
	TextView txt_m_totWt, txt_m_totBirds, txt_m_avgWt, txt_m_avgRate;
	TextView txt_yr_totWt, txt_yr_totBirds, txt_yr_avgWt, txt_yr_avgRate;

	Spinner sp_yearly, sp_mon_year, sp_monthly;
	/**
	 * `TraderIdlist` and `Trader_List` are filled in step, so index i of one matches index i of
	 * the other; `GetTraderID` relies on this.
	 */
	List<String> TraderIdlist = new ArrayList<String>();
	List<String> Trader_List = new ArrayList<String>();
	List<String> Purchase_List = new ArrayList<String>();
	/**
	 * One request object is reused by every query, and `json1` holds only the latest response.
	 */
	JSONObject json = new JSONObject();
	JSONObject json1 = new JSONObject();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_purchase);

		rb_daily = (RadioButton) findViewById(R.id.radio_purchase_daily);
		rb_monthly = (RadioButton) findViewById(R.id.radio_purchase_monthly);
		rb_yearly = (RadioButton) findViewById(R.id.radio_purchase_yearly);

		layout_daily = (TableLayout) findViewById(R.id.layout_purchase_daily);
		layout_monthly = (TableLayout) findViewById(R.id.layout_purchase_monthly);
		layout_yearly = (TableLayout) findViewById(R.id.layout_purchase_yearly);

		dpResult = (DatePicker) findViewById(R.id.dpResult_sale);
		txt_select_date = (TextView) findViewById(R.id.txt_r_purchase_select_date);
		btn_select_date = (Button) findViewById(R.id.btn_r_purchase_date);
		btn_clear = (Button) findViewById(R.id.btn_r_purchase_clear);
		tv_supplier = (AutoCompleteTextView) findViewById(R.id.tv_r_purchase_supplier);
		txt_title = (TextView) findViewById(R.id.txt_r_purchase_title);

		txt_d_totWt = (TextView) findViewById(R.id.txt_reportpurchase_d_totSaleWt);
		txt_d_totBirds = (TextView) findViewById(R.id.txt_reportpurchase_d_totBirdSale);
		txt_d_avgWt = (TextView) findViewById(R.id.txt_reportpurchase_d_avgWt);
		txt_d_avgRate = (TextView) findViewById(R.id.txt_reportpurchase_d_avgRate);
		
		txt_m_totWt = (TextView) findViewById(R.id.txt_reportpurchase_m_totSaleWt);
		txt_m_totBirds = (TextView) findViewById(R.id.txt_reportpurchase_m_totBirdSale);
		txt_m_avgWt = (TextView) findViewById(R.id.txt_reportpurchase_m_avgWt);
		txt_m_avgRate = (TextView) findViewById(R.id.txt_reportpurchase_m_avgRate);
		
		txt_yr_totWt = (TextView) findViewById(R.id.txt_reportpurchase_yr_totSaleWt);
		txt_yr_totBirds = (TextView) findViewById(R.id.txt_reportpurchase_yr_totBirdSale);
		txt_yr_avgWt = (TextView) findViewById(R.id.txt_reportpurchase_yr_avgWt);
		txt_yr_avgRate = (TextView) findViewById(R.id.txt_reportpurchase_yr_avgRate);

		sp_yearly = (Spinner) findViewById(R.id.sp_r_purchase_yearly);
		sp_mon_year = (Spinner) findViewById(R.id.sp_r_purchase_year);
		sp_monthly = (Spinner) findViewById(R.id.sp_r_purchase_month);

		btn_select_date.setOnClickListener(this);
		layout_monthly.setVisibility(View.GONE);
		layout_yearly.setVisibility(View.GONE);

		rb_daily.setOnClickListener(this);
		rb_monthly.setOnClickListener(this);
		rb_yearly.setOnClickListener(this);
		btn_clear.setOnClickListener(this);

		// `dbName` and `url` must be read before `getYearList` and `getSupplierList`, because both
		// build their requests from them.
		SharedPreferences shared = getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		dbName = (shared.getString("admin_dbName", ""));

		url = (shared.getString("URL", ""));

		getYearList();
		getSupplierList();

		// Must run after `dpResult` and `txt_select_date` are bound, since it writes to both and
		// then queries with the date text.
		setCurrentDateOnView();

		// A View keeps a single click listener, so these anonymous listeners replace the `this`
		// registrations made above, and `onClick` below never sees the radio buttons.
		rb_daily.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Selected_Condition = "Daily";
				layout_daily.setVisibility(View.VISIBLE);
				layout_monthly.setVisibility(View.GONE);
				layout_yearly.setVisibility(View.GONE);
				getDaily();
			}
		});

		rb_monthly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Selected_Condition = "Monthly";
				layout_monthly
						.setVisibility(View.VISIBLE);
				layout_daily.setVisibility(View.GONE);
				layout_yearly.setVisibility(View.GONE);
				getMonthly();
			}
		});

		rb_yearly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Selected_Condition = "Yearly";
				layout_yearly.setVisibility(View.VISIBLE);
				layout_daily.setVisibility(View.GONE);
				layout_monthly.setVisibility(View.GONE);
				getYearly();
			}
		});

		sp_monthly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {

				// Positions are 0-based; resetting `cntFlag` lets `getMonthlyPurchase` turn `cnt`
				// into a 1-based month, e.g. position 2 is sent as Month 3.
				select_month = parent.getItemAtPosition(pos).toString();
				cntFlag = 0;
				cnt = pos;
				getMonthlyPurchase();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Fetches the years that have purchases plus an initial daily summary, fills both year
	 * spinners, and makes the first year the default for the monthly and yearly queries.
	 */
	public void getYearList() {
		try {
			String Key = "Get_Purchase_Year";
			json.put("dbName", dbName);
			json.put("Report", Key);

			String url1 = (url + "Report");
			json1 = HTTPPoster.doPost(url1, json);

			String response = json1.get("PurchaseReport").toString();
			// The server sends the literal "EMPTY" when there is no purchase data; the spinners
			// are then left without adapters.
			if (response.equalsIgnoreCase("EMPTY")) {
				Toast.makeText(getApplicationContext(),
						"No Record of Purchase", Toast.LENGTH_LONG).show();
			} else {
				// The expected shape is years separated by newlines, then "$", then
				// count#totWt#totBirds#avgWt#avgRate. For "\nA\nB$2#10#4#2.5#80", the years are A
				// and B and the daily table shows 10, 4, 2.5 and 80. A missing "$" or "#" part
				// throws, and the catch shows the message as a toast.
				String[] count = response.split("\\$");
				String remain1 = count[0];
				String remain2 = count[1];
				String[] count1 = remain2.split("\\#");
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

				// Element 0 of the newline split is skipped, so the year text must start with a
				// newline or some other non-year line; `Year_Count` must not exceed the remaining
				// lines.
				for (int i = 1; i <= Year_Count; i++) {
					String[] str = remain1.split("\n");
					Purchase_List.add(str[i]);
				}

				// With a count of 0, `get(0)` throws, and the exception goes to the catch toast.
				select_mon_year = Purchase_List.get(0);
				select_year = Purchase_List.get(0);

				// The two spinners get separate adapters over the same `Purchase_List`.
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
						this, android.R.layout.simple_spinner_item,
						Purchase_List);
				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_mon_year.setAdapter(dataAdapter);
				sp_mon_year
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int pos, long id) {

								select_mon_year = parent.getItemAtPosition(pos)
										.toString();
								getMonthlyPurchase();
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
							}
						});

				ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(
						this, android.R.layout.simple_spinner_item,
						Purchase_List);
				dataAdapter1
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_yearly.setAdapter(dataAdapter1);
				sp_yearly
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int pos, long id) {

								select_year = parent.getItemAtPosition(pos)
										.toString();
								getYearlyPurchase();
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * With no supplier typed, the title goes back to the all-suppliers heading. In both branches
	 * the query runs with whatever `Trader_ID` `getDailyPurchase` settles on.
	 */
	public void getDaily() {
		if (tv_supplier.getText().toString().equals("")) {
			tv_supplier.setText("");
			txt_title.setText("Total Purchase Details");
			getDailyPurchase();
		} else {
			getDailyPurchase();
		}
	}

	public void getMonthly() {
		if (tv_supplier.getText().toString().equals("")) {
			tv_supplier.setText("");
			txt_title.setText("Total Purchase Details");
			getMonthlyPurchase();
		} else {
			getMonthlyPurchase();
		}
	}

	public void getYearly() {
		if (tv_supplier.getText().toString().equals("")) {
			tv_supplier.setText("");
			txt_title.setText("Total Purchase Details");
			getYearlyPurchase();
		} else {
			getYearlyPurchase();
		}
	}

	/**
	 * Loads supplier names and ids, attaches them to the auto-complete box, and makes picking a
	 * name re-run whichever period is checked with that supplier's id.
	 */
	public void getSupplierList() {
		try {
			String Key = "Supplier";

			JSONObject json = new JSONObject();
			json.put("Report", Key);
			json.put("dbName", dbName);

			String url1 = (url + "Report");
			JSONObject json1 = HTTPPoster.doPost(url1, json);

			String Response = json1.get("Supplier").toString();

			String[] Tcount = Response.split("::");
			String TraderResponse1 = Tcount[0];
			String Trader_Count = Tcount[1];

			int Trd_Count = Integer.parseInt(Trader_Count);

			for (int i = 1; i <= Trd_Count; i++) {
				String[] str = TraderResponse1.split("\n");
				StringTokenizer stringtokenizer2 = new StringTokenizer(str[i],
						"$");

				// Tokens are read in pairs. A line with an odd number of tokens makes
				// `nextElement` throw, which the catch reports as a toast.
				while (stringtokenizer2.hasMoreElements()) {
					TraderName = stringtokenizer2.nextElement().toString();

					TraderStockId = stringtokenizer2.nextElement().toString();

					TraderIdlist.add(TraderStockId);
					Trader_List.add(TraderName);
				}
			}

			ArrayAdapter<String> ada = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, Trader_List);
			tv_supplier = (AutoCompleteTextView) findViewById(R.id.tv_r_purchase_supplier);
			tv_supplier.setAdapter(ada);
			tv_supplier
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long rowId) {
							Selected_Trader = (String) parent
									.getItemAtPosition(position);
							txt_title.setText("Purchase Details of "
									+ Selected_Trader);
							// These two must run in this order: the first finds the name's index,
							// and the second reads the id at that index.
							GetTraderIDList();
							GetTraderID();
							if (rb_daily.isChecked()) {
								getDailyPurchase();
							}
							if (rb_monthly.isChecked()) {
								getMonthlyPurchase();
							}

							if (rb_yearly.isChecked()) {
								getYearlyPurchase();
							}
						}
					});
			// to set the threshold value from where the text will be matched
			// with the items
			tv_supplier.setThreshold(1);

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "In Exception : "
					+ e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Leaves `Trader_Count` at the index of the first equal name. If two suppliers share a name,
	 * the first one's id is used.
	 */
	public void GetTraderIDList() {
		Trader_Count = 0;
		for (int i = 0; i < Trader_List.size(); i++) {
			if (Selected_Trader.equals(Trader_List.get(i))) {
				break;
			}
			Trader_Count++;
		}
	}

	public void GetTraderID() {
		Trader_ID = TraderIdlist.get(Trader_Count);
	}

	@Override
	public void onClick(View v) {
		// Only the date and clear buttons reach this method.
		switch (v.getId()) {
		case R.id.btn_r_purchase_date:
			// Resets the fields and the label to today and re-runs the daily query before the
			// picker opens.
			setCurrentDateOnView();
			showDialog(DATE_DIALOG_ID);
			break;

		case R.id.btn_r_purchase_clear:
			// Emptying the supplier box makes each query below send an empty `Trader_ID`, i.e. no
			// supplier filter.
			tv_supplier.setText("");
			txt_title.setText("Total Purchase Details");
			if (rb_daily.isChecked()) {
				getDailyPurchase();
			}
			if (rb_monthly.isChecked()) {
				getMonthlyPurchase();
			}

			if (rb_yearly.isChecked()) {
				getYearlyPurchase();
			}
			break;

		}
	}

	/**
	 * Sends the date label text as it stands, including its trailing space, e.g. "5/3/<year> ".
	 */
	public void getDailyPurchase() {
		try {
			String setDate = txt_select_date.getText().toString();

			// An empty box clears any id left over from an earlier pick, so the query covers all
			// suppliers.
			if (tv_supplier.getText().toString().equals("")) {
				Trader_ID = "";
			}

			String Key = "DailyPurchase";
			json.put("dbName", dbName);
			json.put("Report", Key);
			json.put("Date", setDate);
			json.put("Supplier", Trader_ID);

			String url1 = (url + "Report");
			json1 = HTTPPoster.doPost(url1, json);

			// Expects exactly totWt#totBirds#avgWt#avgRate. Fewer parts throw, and the catch shows
			// a toast while the old values stay on screen.
			String[] count1 = json1.get("PurchaseReport").toString()
					.split("\\#");
			String d_totWt = count1[0];
			String d_totBirds = count1[1];
			String d_avgWt = count1[2];
			String d_avgRate = count1[3];
			
			txt_d_totWt.setText(d_totWt);
			txt_d_totBirds.setText(d_totBirds);
			txt_d_avgWt.setText(d_avgWt);
			txt_d_avgRate.setText(d_avgRate);

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}

	public void getMonthlyPurchase() {
		try {
			// Before any month selection `cnt` starts at 0, so the first call sends Month 1. Calls
			// from the year spinner or the radio button keep the current `cnt`.
			if (cntFlag == 0) {
				cnt++;
				cntFlag++;
			}
			if (tv_supplier.getText().toString().equals("")) {
				Trader_ID = "";
			}

			String Key = "MonthlyPurchase";
			json.put("dbName", dbName);
			json.put("Report", Key);
			// json is a shared field, so keys from earlier requests stay in the body, such as Date
			// from the daily query or Select_year from the yearly one.
			json.put("Year", select_mon_year);
			json.put("Month", cnt);
			json.put("Supplier", Trader_ID);

			String url1 = (url + "Report");
			json1 = HTTPPoster.doPost(url1, json);

			String[] count1 = json1.get("PurchaseReport").toString()
					.split("\\#");
			String m_totWt = count1[0];
			String m_totBirds = count1[1];
			String m_avgWt = count1[2];
			String m_avgRate = count1[3];
			
			txt_m_totWt.setText(m_totWt);
			txt_m_totBirds.setText(m_totBirds);
			txt_m_avgWt.setText(m_avgWt);
			txt_m_avgRate.setText(m_avgRate);
			
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same pattern as the daily query, keyed by the year chosen in `sp_yearly`.
	 */
	public void getYearlyPurchase() {
		try {
			if (tv_supplier.getText().toString().equals("")) {
				Trader_ID = "";
			}

			String Key = "YearlyPurchase";
			json.put("dbName", dbName);
			json.put("Report", Key);
			json.put("Select_year", select_year);
			json.put("Supplier", Trader_ID);

			String url1 = (url + "Report");
			json1 = HTTPPoster.doPost(url1, json);

			String[] count1 = json1.get("PurchaseReport").toString()
					.split("\\#");
			String yr_totWt = count1[0];
			String yr_totBirds = count1[1];
			String yr_avgWt = count1[2];
			String yr_avgRate = count1[3];
			
			txt_yr_totWt.setText(yr_totWt);
			txt_yr_totBirds.setText(yr_totBirds);
			txt_yr_avgWt.setText(yr_avgWt);
			txt_yr_avgRate.setText(yr_avgRate);

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, datePickerListener, year, month,
					day);

		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// Adds one to the 0-based month for display, so month index 2 shows as 3.
			txt_select_date.setText(new StringBuilder().append(day).append("/")
					.append(month + 1).append("/").append(year).append(" "));

			enter_date = txt_select_date.getText().toString();
			dpResult.init(year, month, day, null);

			// Picking a date always refreshes the daily table, even if another period is selected.
			getDailyPurchase();
		}
	};

	/**
	 * Fills the fields from the current calendar. `onCreate` and the date button both call it, and
	 * each call ends with a daily query.
	 */
	public void setCurrentDateOnView() {
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		// set current date into datepicker
		dpResult.init(year, month, day, null);

		txt_select_date.setText(new StringBuilder().append(day).append("/")
				.append(month + 1).append("/").append(year).append(" "));

		getDailyPurchase();
	}

}
