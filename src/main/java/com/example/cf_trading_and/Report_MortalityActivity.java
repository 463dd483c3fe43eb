/*
 * An activity that shows poultry mortality figures fetched from a server, either daily for a
 * picked date, monthly for a month and year, or yearly for a year. The radio buttons switch which
 * of the three tables is visible and send the matching request. The spinners and the date dialog
 * send a request again whenever they change. Every request reuses one shared json object, posts it
 * to the stored URL plus "Report" through HTTPPoster, and shows the "MortalityReport" value as
 * text. Failures are shown as toasts.
 */
package com.example.cf_trading_and;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

import org.json.JSONObject;

public class Report_MortalityActivity extends Activity implements
		View.OnClickListener {
	DatePicker dpResult;

	TextView txt_select_date, txt_daily, txt_monthly, txt_yearly, txt_today,
			txt_yesterday;
	Button btn_select_date;
	RadioButton rb_daily, rb_monthly, rb_yearly;
	RadioGroup rg_details;
	TableLayout layout_daily, layout_monthly, layout_yearly;
	Spinner sp_mon_year, sp_monthly, sp_yearly;

	/**
	 * Selected_Condition records which report kind the last radio click chose. The select_ fields
	 * hold the spinner choices that the requests send.
	 */
	String Selected_Condition = "", enter_date = "", todate = "",
			select_month = "", select_year, select_mon_year;

	int dateFlag = 0;
	/**
	 * When cntFlag is 0, the next getMonthlyMortality call turns cnt from a zero-based spinner
	 * position into a 1-based month number. The month spinner resets it to 0.
	 */
	int cntFlag = 0;

	int year;
	int month;
	int day;
	String Name, dbName;
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	static final int DATE_DIALOG_ID = 999;
	/**
	 * The month number sent as "Month". Starting at 0, the first monthly request sends 1.
	 */
	int cnt = 0;
	String url;
	/**
	 * Year strings parsed from the server. The month-year spinner and the yearly spinner both show
	 * this list.
	 */
	List<String> Mort_List = new ArrayList<String>();
	/**
	 * One request object shared by all requests. Keys put by an earlier request stay in it, so a
	 * monthly request still carries any "Date" key.
	 */
	JSONObject json = new JSONObject();
	JSONObject json1 = new JSONObject();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_mortality);

		txt_today = (TextView) findViewById(R.id.txt_r_todayMortality);
		txt_yesterday = (TextView) findViewById(R.id.txt_r_yesterdayMortality);
		txt_daily = (TextView) findViewById(R.id.txt_r_mortality_daily_birds);
		txt_monthly = (TextView) findViewById(R.id.txt_r_mortality_month_birds);
		txt_yearly = (TextView) findViewById(R.id.txt_r_mortality_year_birds);

		rb_daily = (RadioButton) findViewById(R.id.radio_mort_daily);
		rb_monthly = (RadioButton) findViewById(R.id.radio_mort_monthly);
		rb_yearly = (RadioButton) findViewById(R.id.radio_mort_yearly);

		layout_daily = (TableLayout) findViewById(R.id.layout_mort_daily);
		layout_monthly = (TableLayout) findViewById(R.id.layout_mort_monthly);
		layout_yearly = (TableLayout) findViewById(R.id.layout_mort_yearly);

		dpResult = (DatePicker) findViewById(R.id.dpResult_mortality);
		txt_select_date = (TextView) findViewById(R.id.txt_r_mortality_select_date);
		btn_select_date = (Button) findViewById(R.id.btn_r_mortality_date);

		sp_yearly = (Spinner) findViewById(R.id.sp_r_mortality_yearly);
		sp_mon_year = (Spinner) findViewById(R.id.sp_r_mortality_year);
		sp_monthly = (Spinner) findViewById(R.id.sp_r_mortality_month);

		btn_select_date.setOnClickListener(this);

		// Only the daily table starts visible, matching the daily figure that is fetched on start.
		layout_monthly.setVisibility(View.GONE);
		layout_yearly.setVisibility(View.GONE);
		rb_daily.setOnClickListener(this);
		rb_monthly.setOnClickListener(this);
		rb_yearly.setOnClickListener(this);
		// Reading database name and server URL from preferences
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		// These must be read before setCurrentDateOnView below, because that call posts a daily
		// request using dbName and url.
		dbName = (shared.getString("admin_dbName", ""));
		url = (shared.getString("URL", ""));

		rb_daily.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Selected_Condition = "Daily";

				layout_daily.setVisibility(View.VISIBLE);
				layout_monthly.setVisibility(View.GONE);
				layout_yearly.setVisibility(View.GONE);

				getDailyMortality();
			}

		});
		rb_monthly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Selected_Condition = "Monthly";

				layout_monthly.setVisibility(View.VISIBLE);
				layout_daily.setVisibility(View.GONE);
				layout_yearly.setVisibility(View.GONE);

				getMonthlyMortality();
			}
		});
		rb_yearly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Selected_Condition = "Yearly";

				layout_yearly.setVisibility(View.VISIBLE);
				layout_daily.setVisibility(View.GONE);
				layout_monthly.setVisibility(View.GONE);

				getYearlyMortality();
			}
		});
		sp_monthly
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {
						// For example, picking the third month gives pos 2, so cnt becomes 2 and
						// getMonthlyMortality adds one to send 3.
						select_month = parent
								.getItemAtPosition(pos)
								.toString();
						cntFlag = 0;
						cnt = pos;
						getMonthlyMortality();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});


		// Fetches today's daily figure first. Then it loads the years and the today/yesterday
		// counts.
		setCurrentDateOnView();
		getYearList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_r_mortality_date:
			// Resets the fields to today, and fetches today's figure, before the dialog is
			// requested. onCreateDialog builds the dialog from year, month and day.
			setCurrentDateOnView();
			showDialog(DATE_DIALOG_ID);
			break;
		default:
			break;
		}

	}

	/**
	 * Requests "Get_Mort_Year". It fills Mort_List, both year spinners and the today and yesterday
	 * labels, then attaches the listeners that refresh the monthly and yearly figures.
	 */
	public void getYearList() {
		try {
			String Key = "Get_Mort_Year";
			json.put("dbName", dbName);
			json.put("Report", Key);

			String url1 = url + "Report";
			json1 = HTTPPoster.doPost(url1, json);
			String yearList_response = json1.get("MortalityReport").toString();

			if (!yearList_response.equalsIgnoreCase("EMPTY")) {
				// Response format: "<list>$<count>#<yesterday>#<today>"
				String[] sections = yearList_response.split("\\$");
				String remain1 = sections[0];
				String remain2 = sections[1];
				String[] fields = remain2.split("\\#");
				String Count = fields[0];
				String y_mortality = fields[1];
				String t_mortality = fields[2];

				txt_yesterday.setText(y_mortality);
				txt_today.setText(t_mortality);

				int Mort_Count = Integer.parseInt(Count);
				// Index 0 of the split is skipped, so in the example Mort_List gets "2024" then
				// "2023". A count larger than the number of lines throws, and the catch shows it
				// as a toast.
				for (int i = 1; i <= Mort_Count; i++) {
					// The split and the adapter are rebuilt on each pass. The last pass leaves
					// sp_mon_year showing the whole list.
					String[] Field_split = remain1.split("\n");

					Mort_List.add(Field_split[i]);

					// Creating adapter for spinner
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
							this, android.R.layout.simple_spinner_item, Mort_List);

					// Drop down layout style - list view with radio button
					dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					// attaching data adapter to spinner
					sp_mon_year.setAdapter(dataAdapter);
				}
				// Both selections default to the first year, so monthly and yearly requests carry
				// a year before any spinner pick.
				select_mon_year = Mort_List.get(0);
				select_year = Mort_List.get(0);

				sp_mon_year
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int pos, long id) {
								select_mon_year = parent
										.getItemAtPosition(pos)
										.toString();
								getMonthlyMortality();
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}
						});


				// A second adapter over the same list feeds the yearly spinner.
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
						this, android.R.layout.simple_spinner_item, Mort_List);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_yearly.setAdapter(dataAdapter);

				sp_yearly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int pos, long id) {
								select_year = parent
										.getItemAtPosition(pos)
										.toString();
								getYearlyMortality();
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}
						});
			} else {
				Toast.makeText(getApplicationContext(),
						"No Record of Mortality", Toast.LENGTH_LONG).show();
			}


		} catch (Exception e) {
			// Network errors, missing keys and bad parsing all end here, leaving the views as they
			// were.
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}

	public void getDailyMortality() {
		try {
			// The date is taken from the label text, so it carries the d/M/yyyy form and the
			// trailing space it is set with.
			String setDate = txt_select_date.getText().toString();

			String Key = "DailyMortality";
			json.put("dbName", dbName);
			json.put("Report", Key);
			json.put("Date", setDate);

			String url1 = url + "Report";
			json1 = HTTPPoster.doPost(url1, json);
			String daily_response = json1.get("MortalityReport").toString();

			// The server text is shown as received.
			txt_daily.setText(daily_response);

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}
	//Get Monthly Report Here
	public void getMonthlyMortality() {
		try {
			// Only the first call after a month pick adds one. Later calls from the year spinner
			// or the radio button reuse the value. For example, pos 0 gives cnt 1 on the first
			// call and stays 1 after that.
			if(cntFlag==0){
			cnt=cnt+1;
			cntFlag=cntFlag+1;
			}
			String Key = "MonthlyMortality";
			json.put("dbName", dbName);
			json.put("Report", Key);
			json.put("Month", cnt);
			// This is the year chosen in sp_mon_year, as a string.
			json.put("Year", select_mon_year);

			String url1 = url + "Report";
			json1 = HTTPPoster.doPost(url1, json);
			String monthly_response = json1.get("MortalityReport").toString();

			txt_monthly.setText(monthly_response);

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}

	//Get Yearly Report  Here
	public void getYearlyMortality() {
		try {
			String Key = "YearlyMortality";
			json.put("dbName", dbName);
			json.put("Report", Key);
			// The yearly request uses the key "Select_year", unlike the "Year" key of the monthly
			// request.
			json.put("Select_year", select_year);

			String url1 = url + "Report";
			json1 = HTTPPoster.doPost(url1, json);
			String yearly_response = json1.get("MortalityReport").toString();

			txt_yearly.setText(yearly_response);

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// The dialog opens on whatever date the year, month and day fields hold at this point.
			return new DatePickerDialog(this, datePickerListener, year, month,
					day);
		}
		// Any other id gets no dialog.
		return null;
	}

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;


			// Calendar months count from zero, hence month + 1. Day 5, month 0, year 2024 becomes
			// "5/1/2024 ", with a trailing space.
			txt_select_date.setText(new StringBuilder().append(day).append("/")
					.append(month + 1).append("/").append(year).append(" "));
			enter_date = txt_select_date.getText().toString();
			// Keeps the inline picker on the chosen date.
			dpResult.init(year, month, day, null);
			getDailyMortality();
		}
	};

	/**
	 * Sets the fields, the inline picker and the date label to today. Then it fetches the daily
	 * figure for the label's text.
	 */
	public void setCurrentDateOnView() {

		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// set current date into textview
		dpResult.init(year, month, day, null);
		txt_select_date.setText(new StringBuilder().append(day).append("/")
				.append(month + 1).append("/").append(year).append(" "));
		getDailyMortality();

	}
}
