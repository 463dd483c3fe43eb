/*
 * Shows a bird stock report for one branch and a date range as a two-part table. On creation it
 * reads a database name and base URL from shared preferences, then posts a request for branches
 * that fills a spinner, and the spinner's selection sets selected_branch_id. The date buttons open
 * picker dialogs that write the from and to dates into text views and fields. The show button
 * checks both dates; get_Data then posts the report request and parses the delimited reply into
 * parallel lists, totals fields and S_Count. setLayout then rebuilds a frozen branch column and
 * the scrollable data columns from that shared state.
 */
package com.example.cf_trading_and;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

/**
 * Acts as the click listener for its own three buttons, so onClick tells them apart by view id,
 * and all work runs on the calling thread of each callback.
 */
public class Report_birdStock extends Activity implements View.OnClickListener {
	/**
	 * Ids passed to showDialog and matched again in onCreateDialog: 999 opens the from-date picker
	 * and 123 the to-date picker. Any two distinct ints work, as long as both places use these
	 * constants.
	 */
	static final int DATE_DIALOG_ID = 999;
	static final int DATE_DIALOG_ID1 = 123;
	/**
	 * Id of the branch chosen in the spinner, sent as the branch parameter of the report request;
	 * it stays empty until the spinner reports a selection.
	 */
	String selected_branch_id = "";
	AutoCompleteTextView auto_emp;
	String SelectedEmp = "", SelectedEmpId = "", Supervisor_id = "";
	String Emp_ID;
	/**
	 * Branch ids and names from the branch reply, kept in the same order, so index n of one
	 * matches index n of the other and position n of the spinner.
	 */
	List<String> BranchId1List = new ArrayList<String>();
	List<String> BranchName1List = new ArrayList<String>();
	List<String> BranchIdList = new ArrayList<String>();
	List<String> BranchNameList = new ArrayList<String>();
	/**
	 * Parallel per-branch report columns filled by get_Data: index n of every list belongs to the
	 * same data row, and setLayout reads index i - 1 for table row i. Each holds the raw text from
	 * the reply and is never parsed as a number.
	 */
	List<String> BranchList = new ArrayList<String>();
	List<String> OpeningQtyList = new ArrayList<String>();
	List<String> OpeningWtList = new ArrayList<String>();
	List<String> PurchaseQtyList = new ArrayList<String>();
	List<String> PurchaseWtList = new ArrayList<String>();
	List<String> PurchaseRateList = new ArrayList<String>();
	List<String> PurchaseAmountList = new ArrayList<String>();
	List<String> MortQtyList = new ArrayList<String>();
	List<String> MortWtList = new ArrayList<String>();
	List<String> CrossingInQtyList = new ArrayList<String>();
	List<String> CrossingInWtList = new ArrayList<String>();
	List<String> CrossingOutQtyList = new ArrayList<String>();
	List<String> CrossingOutWtList = new ArrayList<String>();
	List<String> ProcessingQtyList = new ArrayList<String>();
	List<String> ProcessingWtList = new ArrayList<String>();
	List<String> SaleQtyList = new ArrayList<String>();
	List<String> SaleWtList = new ArrayList<String>();
	List<String> SaleRateList = new ArrayList<String>();
	List<String> SaleAmountList = new ArrayList<String>();
	List<String> ShrinkageQtyList = new ArrayList<String>();
	List<String> ShrinkageWtList = new ArrayList<String>();
	List<String> BirdClosingQtyList = new ArrayList<String>();
	List<String> BirdClosingWtList = new ArrayList<String>();
	List<String> BirdClosingAmountList = new ArrayList<String>();
	Spinner sp_branch;

	/**
	 * tl_FreezeLayout holds only the branch column and tableLayoutSc the other 23 columns; both
	 * receive header, data and totals rows in the same order, so their rows line up side by side.
	 */
	TableLayout tableLayoutSc, tl_FreezeLayout;
	TableRow[] tableRow, tr_FreezeColumnHeading;
	/**
	 * Per-row cells built by setLayout, sized S_Count + 1 with index 0 left empty, because the
	 * header row uses local views instead.
	 */
	TextView[] edt_branch, edt_opening_qty, edt_opening_wt, edt_purchase_qty,
			edt_purchase_wt, edt_purchase_rate, edt_purchase_amount,
			edt_mort_qty, edt_mort_wt, edt_crossing_in_qty,
			edt_crossing_in_wt, edt_crossing_out_qty, edt_crossing_out_wt,
			edt_processing_qty, edt_processing_wt, edt_sale_qty, edt_sale_wt,
			edt_sale_rate, edt_sale_amount, edt_Shrinkage_qty, edt_Shrinkage_wt,
			edt_bird_closing_qty, edt_bird_closing__wt, edt_bird_closing__amount,
			edt_date;

	String date = "", total_km = "", opening_km = "", closing_km = "",
			onspot = "", offsite = "", unsold = "", sold = "",
			visitedFarms = "", address = "", s_response = "";

	/**
	 * Report totals copied from fields 2 to 24 of the report reply and shown as text in the last
	 * row of the table.
	 */
	String tot_op_quantity, tot_op_weight, tot_pur_quantity, tot_pur_amount,
			tot_pur_weight, tot_mort_qty, tot_mort_weight,
			tot_crossing_quantity, tot_crossing_weight, tot_transfer_quantity,
			tot_transfer_weight, tot_sale_quantity, tot_sale_weight, tot_rec_qty,
			tot_consum_qty, tot_shrk_quantity, tot_shrk_weight, tot_cl_quantity,
			tot_cl_weight, tot_Feed_rate, tot_avg_pur_rate, tot_avg_sale_rate,
			tot_feed_opening, tot_feed_closing, tot_feed_closing_amt,
			tot_cl_amt, tot_proccessing_qty, tot_proccessing_wt, tot_sale_amount;

	Button btn_show, btn_from, btn_to;
	/**
	 * Name of the preferences file from which onCreate reads admin_dbName and URL.
	 */
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	SharedPreferences myprefs;
	String Selected_Branch = "", branch_id, branch_name, dbName;

	String SelectedIDType, Entry_type;

	int year, month, day;
	DatePicker dpResult;
	TextView txt_select_date, txt_to_date;
	String br_ID, emp_id;
	String url, br_name;
	/**
	 * Date text as shown in the two text views, day/month/year followed by a space; both are sent
	 * unchanged as FromDate and ToDate.
	 */
	String enter_date = "", enter_to_date = "";
	String get_dbName, emp_ID, emp_name, fplaceDate, url1;
	/**
	 * dateFlag is 1 when the from-date lies after the current moment and 2 otherwise; dateToFlag
	 * is 1 when the to-date is on or after the from-date and 2 when it is earlier. Both keep their
	 * last value while the matching text view is empty. S_Count is the row count from the last
	 * report reply and drives the loops in setLayout.
	 */
	int dateFlag = 0, cnt = 0, cntFlag = 0, dateToFlag = 0, approved_cnt = 0,
			dispatch_Count = 0, branch_cnt = 0, s_cnt1 = 0, selectedEmpCount = 0,
			Count = 0, S_Count = 0;
	TableLayout ll_DailyReport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bird_stock_report);
		tl_FreezeLayout = (TableLayout) findViewById(R.id.tl_purchaseSale_freeze);
		tableLayoutSc = (TableLayout) findViewById(R.id.tl_purchaseSale_Scrollable);
		btn_show = (Button) findViewById(R.id.btn_show);
		btn_show.setOnClickListener(this);

		((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		dpResult = (DatePicker) findViewById(R.id.dpResult_issue);
		btn_from = (Button) findViewById(R.id.btn_r_issue_FromDate);
		btn_from.setOnClickListener(this);
		btn_to = (Button) findViewById(R.id.btn_r_issue_ToDate);
		btn_to.setOnClickListener(this);
		sp_branch = (Spinner) findViewById(R.id.sp_r_issue_branch);
		txt_select_date = (TextView) findViewById(R.id.txt_r_issue_select_date);
		txt_to_date = (TextView) findViewById(R.id.txt_r_issue_toDate);

		// Every request in this class posts to this base URL with Report appended, so the stored
		// value must already end where that word belongs.
		SharedPreferences shared = getSharedPreferences(PREF_NAME,
				Activity.MODE_PRIVATE);
		dbName = (shared.getString("admin_dbName", ""));
		url = (shared.getString("URL", ""));

		// Called directly while the activity is created, so the spinner is filled, or a toast
		// shown, before the user can press any button.
		getBranchList();
	}

	@Override
	public void onClick(View v) {

		// Both date buttons reset year, month and day to today before showing their dialog.
		switch (v.getId()) {
		case R.id.btn_r_issue_FromDate:
			setCurrentDateOnView();
			showDialog(DATE_DIALOG_ID);
			break;

		case R.id.btn_r_issue_ToDate:
			setCurrentDateOnView();
			showDialog(DATE_DIALOG_ID1);
			break;

		case R.id.btn_show:

			// ValidToDate must run before the empty check, because it reloads enter_date and
			// enter_to_date from the text views that the length tests read. For example, a
			// from-date after now gives dateFlag 1 and the From-Date toast. A to-date one day
			// before the from-date gives dateToFlag 2 and the To-Date toast. Equal dates pass.
			ValidDate();
			ValidToDate();
			// The empty check comes first because the flags keep stale values from an earlier
			// press when a text view is empty.
			if ((enter_to_date.length() == 0) || (enter_date.length() == 0)) {
				Toast.makeText(getApplicationContext(), "Please Select Date",
						Toast.LENGTH_LONG).show();
			} else if (dateFlag == 1) {
				Toast.makeText(getApplicationContext(),
						"Please Check From-Date", Toast.LENGTH_LONG).show();
			} else if (dateToFlag == 2) {
				Toast.makeText(getApplicationContext(), "Please Check To-Date",
						Toast.LENGTH_LONG).show();
			} else {
				// Reached only with both dates set, a from-date not after now, and a to-date on or
				// after the from-date.
				get_Data();
			}

			break;

		default:
			break;
		}
	}

	public void getBranchList() {
		try {
			String Key;
			Key = "getBranchForBirdStock";

			// Cleared first so a repeated call does not append a second copy of the branches.
			BranchId1List.clear();
			BranchName1List.clear();

			JSONObject json = new JSONObject();
			JSONObject json1;
			json.put("dbName", dbName);
			json.put("Report", Key);
			String url1 = url + "Report";
			json1 = HTTPPoster.doPost(url1, json);
			// json1.get throws when the key is missing, and the value is turned to text before
			// comparison; the EMPTY marker must match exactly, with no trimming.
			String b_response = json1.get("getBranchForBirdStock").toString();
			if (!b_response.equals("EMPTY")) {
				// split takes a regular expression, but #:# holds no special characters, so it
				// matches the literal text; index 1 must exist or the access throws and the catch
				// below reports it.
				String Scount[] = b_response.split("#:#");
				String Branch_Count = Scount[1];

				// The count, not the number of lines, decides how many rows are read; a count of 0
				// leaves both lists empty and sets an adapter with no items, so no branch id is
				// ever chosen.
				int S_Count = Integer.parseInt(Branch_Count);
				String[] ss = new String[S_Count];
				for (int i = 1; i <= S_Count; i++) {
					String[] str = Scount[0].split("\n");

					// StringTokenizer treats each character of its delimiter string as a
					// separator, so ## splits on every single #, and a run of # counts as one
					// break. For example, a row of 7##North gives id 7 and name North.
					StringTokenizer strTokenizer = new StringTokenizer(str[i],
							"##");
					// Reads tokens in pairs, so a row with four tokens adds two branches, and an
					// odd token count throws when the second nextElement finds nothing.
					while (strTokenizer.hasMoreElements()) {

						branch_id = strTokenizer.nextElement().toString();
						branch_name = strTokenizer.nextElement().toString();

						BranchId1List.add(branch_id);
						BranchName1List.add(branch_name);
					}

				}
				// The adapter wraps BranchName1List itself, so spinner position n shows name n and
				// maps to id n through get_branchID.
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
						this, android.R.layout.simple_spinner_item,
						BranchName1List);
				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_branch.setAdapter(dataAdapter);
				sp_branch
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							// A Spinner also reports its initial selection once laid out, so the
							// first branch becomes selected_branch_id without the user touching
							// it.
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {

								Selected_Branch = (String) parent
										.getItemAtPosition(position);
								branch_cnt = position;
								get_branchID();
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}
						});
			} else {
				// Shown when the server answers EMPTY; no adapter is set, so selected_branch_id
				// stays empty and later reports are requested with a blank branch.
				Toast.makeText(getApplicationContext(),
						"Branch Not Available!", Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"In Exception :" + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Copies the id at index branch_cnt into selected_branch_id by scanning until the index
	 * matches; if branch_cnt lies outside the list, the previous id stays.
	 */
	public void get_branchID() {
		int len = BranchId1List.size();
		for (int j = 0; j < len; j++) {
			if (j == branch_cnt) {
				selected_branch_id = BranchId1List.get(j);
				break;
			}

		}
	}

	/**
	 * Managed dialogs are created once per id and then reused by showDialog, so year, month and
	 * day seed each picker only the first time it is shown. Unknown ids return null, and no dialog
	 * appears.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// set date picker as current date
			return new DatePickerDialog(this, datePickerListener, year, month,
					day);
		case DATE_DIALOG_ID1:
			// set date picker as current date
			return new DatePickerDialog(this, datePickerListener1, year, month,
					day);
		}
		return null;
	}

	/**
	 * Handles the from-date dialog: it stores the chosen day, month and year in the shared fields,
	 * writes them as day/month/year plus a trailing space, and copies that text to enter_date. The
	 * dialog month is zero-based, hence month + 1; picking day 5 of the third month gives
	 * selectedMonth 2 and text beginning 5/3/.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// set selected date into textview
			txt_select_date.setText(new StringBuilder().append(day).append("/")
					.append(month + 1).append("/").append(year).append(" "));
			enter_date = txt_select_date.getText().toString();

			// set selected date into datepicker also
			dpResult.init(year, month, day, null);

		}
	};
	/**
	 * Works like the from-date listener but writes to txt_to_date and enter_to_date. Both
	 * listeners overwrite the same year, month and day fields, so dpResult always shows the last
	 * date chosen in either dialog.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// set selected date into textview
			txt_to_date.setText(new StringBuilder().append(day).append("/")
					.append(month + 1).append("/").append(year).append(" "));
			enter_to_date = txt_to_date.getText().toString();

			// set selected date into datepicker also
			dpResult.init(year, month, day, null);

		}
	};

	/**
	 * Parses the from-date text with dd/MM/yyyy and compares it with the current moment. The
	 * parsed value is midnight at the start of that day, so choosing today gives a time before now
	 * and dateFlag 2; only a later day gives 1. The local enter_date hides the field, so this
	 * method never changes the field. A parse failure shows a toast near the top and leaves
	 * dateFlag unchanged.
	 */
	public void ValidDate() {
		try {
			String enter_date = txt_select_date.getText().toString();

			if (!enter_date.equals("")) {

				String myFormatString = "dd/MM/yyyy";
				SimpleDateFormat df = new SimpleDateFormat(myFormatString);
				// parse(String) stops at the first character it cannot use, so the trailing space
				// written by the listeners is ignored, and one-digit days or months such as 5/3
				// still parse.
				java.util.Date date1 = df.parse(enter_date);
				java.util.Date date = new java.util.Date();

				if (date1.after(date)) {
					dateFlag = 1;
				} else {
					dateFlag = 2;
				}
			}
		} catch (Exception e) {
			Toast toast = Toast.makeText(getApplicationContext(),
					"In Exception" + e.getMessage(), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 170);
			toast.show();
		}
	}

	/**
	 * Reloads both date fields from the text views, then sets dateToFlag to 1 when the to-date is
	 * the same day as or after the from-date, and 2 when it is earlier. Both strings parse to
	 * midnight, so equal text gives equal dates and the equals branch is taken.
	 */
	@SuppressLint("SimpleDateFormat")
	public void ValidToDate() {
		try {

			enter_to_date = txt_to_date.getText().toString();
			enter_date = txt_select_date.getText().toString();
			if (!enter_to_date.equals("")) {

				String myFormatString = "dd/MM/yyyy";
				SimpleDateFormat df = new SimpleDateFormat(myFormatString);
				java.util.Date date1 = df.parse(enter_to_date);
				// If the to-date is set but the from-date text is empty, this parse throws; the
				// toast shows, dateToFlag keeps its old value, and onClick then reports the
				// missing date.
				java.util.Date date2 = df.parse(enter_date);

				if (date1.after(date2)) {
					dateToFlag = 1;
				} else {
					if (date1.equals(date2)) {
						dateToFlag = 1;
					} else {
						dateToFlag = 2;
					}
				}
			}
		} catch (Exception e) {
			Toast toast = Toast.makeText(getApplicationContext(),
					"In Exception" + e.getMessage(), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 170);
			toast.show();
		}
	}

	/**
	 * Resets year, month and day to the device's current date in the default time zone and moves
	 * dpResult to it. The month stays zero-based as Calendar returns it, which is what
	 * DatePickerDialog expects.
	 */
	public void setCurrentDateOnView() {

		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		// set current date into datepicker
		dpResult.init(year, month, day, null);

	}

	/**
	 * Clears both tables, posts dbName, FromDate, ToDate and branch with Report set to
	 * BirdStock_Report, and reads the reply string under that key. Exception and EMPTY each get
	 * their own toast. Any other reply is split on :: into at least 25 fields: the row block, the
	 * row count, then 23 totals. Rows 1 to count are tokenized into the parallel lists before
	 * setLayout draws them. Any failure, such as a missing field or a short row, shows a toast
	 * while the tables stay empty.
	 */
	public void get_Data() {
		String Key;

		try {
			Key = "BirdStock_Report";

			// Cleared before the request so a failed or empty reply leaves no rows from an earlier
			// report on screen.
			tableLayoutSc.removeAllViews();
			tl_FreezeLayout.removeAllViews();

			JSONObject json = new JSONObject();
			JSONObject json1;

			json.put("dbName", dbName);
			json.put("Report", Key);
			json.put("FromDate", enter_date);
			json.put("ToDate", enter_to_date);
			json.put("branch", selected_branch_id);

			String url1 = url + "Report";
			json1 = HTTPPoster.doPost(url1, json);
			// The reply value is read under the same key that was sent as the Report field.
			String s_response = json1.get("BirdStock_Report").toString();
			if (s_response.equals("Exception")) {
				Toast.makeText(getApplicationContext(),
						"Please Contact Administrator.", Toast.LENGTH_SHORT)
						.show();
			} else if (!s_response.equals("EMPTY")) {

				// All lists are emptied together so they keep equal length and matching indices
				// for setLayout.
				BranchList.clear();
				OpeningQtyList.clear();
				OpeningWtList.clear();
				PurchaseQtyList.clear();
				PurchaseWtList.clear();
				PurchaseRateList.clear();
				PurchaseAmountList.clear();
				MortQtyList.clear();
				MortWtList.clear();
				CrossingInQtyList.clear();
				CrossingInWtList.clear();
				CrossingOutQtyList.clear();
				CrossingOutWtList.clear();
				ProcessingQtyList.clear();
				ProcessingWtList.clear();
				SaleQtyList.clear();
				SaleWtList.clear();
				SaleRateList.clear();
				SaleAmountList.clear();
				ShrinkageQtyList.clear();
				ShrinkageWtList.clear();
				BirdClosingQtyList.clear();
				BirdClosingWtList.clear();
				BirdClosingAmountList.clear();

				// Reply fields by index: 0 is the row block and 1 the row count. Weight comes
				// before quantity for opening (2, 3), purchase (4, 5, average rate 6, amount 7),
				// mortality (8, 9), crossing (10, 11), transfer (12, 13), sale (14, 15, average
				// rate 16, amount 17), shrinkage (18, 19) and closing (20, 21, amount 22).
				// Processing quantity 23 and weight 24 come last.
				String Scount[] = s_response.split("::");
				String details = Scount[0];
				String d_Count = Scount[1];

				// Kept in a field because setLayout sizes its arrays and loops from it; a
				// non-numeric count throws into the catch below.
				S_Count = Integer.parseInt(d_Count);

				tot_op_weight = Scount[2];
				tot_op_quantity = Scount[3];

				tot_pur_weight = Scount[4];
				tot_pur_quantity = Scount[5];
				tot_avg_pur_rate = Scount[6];
				tot_pur_amount = Scount[7];

				tot_mort_weight = Scount[8];
				tot_mort_qty = Scount[9];

				tot_crossing_weight = Scount[10];
				tot_crossing_quantity = Scount[11];

				tot_transfer_weight = Scount[12];
				tot_transfer_quantity = Scount[13];

				tot_sale_weight = Scount[14];
				tot_sale_quantity = Scount[15];
				tot_avg_sale_rate = Scount[16];
				tot_sale_amount = Scount[17];

				tot_shrk_weight = Scount[18];
				tot_shrk_quantity = Scount[19];

				tot_cl_weight = Scount[20];
				tot_cl_quantity = Scount[21];
				tot_cl_amt = Scount[22];
				tot_proccessing_qty = Scount[23];
				tot_proccessing_wt = Scount[24];

				String[] ss = new String[S_Count];
				// Row 0 of the block is skipped, so the block must start with a line before the
				// first data row; a count larger than the rows present throws when str[i] is read.
				for (int i = 1; i <= S_Count; i++) {
					String[] str = details.split("\n");

					// Each character of #:# is a separator, so fields may be split by #, :, or any
					// run of them. Every field must therefore be non-empty and free of both
					// characters. Each row supplies 24 fields in the order read below, with the
					// two average rates last.
					StringTokenizer stringtokenizer1 = new StringTokenizer(
							str[i], "#:#");
					// One pass consumes all 24 tokens, so a row normally holds exactly one record;
					// a row with fewer tokens throws, and the whole report falls to the catch.
					while (stringtokenizer1.hasMoreElements()) {

						String branch = stringtokenizer1.nextElement()
								.toString();
						String opening_qty = stringtokenizer1.nextElement()
								.toString();
						String opening_wt = stringtokenizer1.nextElement()
								.toString();
						String purchase_qty = stringtokenizer1.nextElement()
								.toString();
						String purchase_wt = stringtokenizer1.nextElement()
								.toString();
						String purchase_amount = stringtokenizer1
								.nextElement().toString();
						String mort_qty = stringtokenizer1.nextElement()
								.toString();
						String mort_wt = stringtokenizer1.nextElement()
								.toString();
						String crossing_in_qty = stringtokenizer1.nextElement()
								.toString();
						String crossing_in_wt = stringtokenizer1.nextElement()
								.toString();
						String crossing_out_qty = stringtokenizer1
								.nextElement().toString();
						String crossing_out_wt = stringtokenizer1.nextElement()
								.toString();
						String processing_qty = stringtokenizer1.nextElement()
								.toString();
						String processing_wt = stringtokenizer1.nextElement()
								.toString();
						String sale_qty = stringtokenizer1.nextElement()
								.toString();
						String sale_wt = stringtokenizer1.nextElement()
								.toString();
						String sale_amount = stringtokenizer1.nextElement()
								.toString();
						String Shrinkage_qty = stringtokenizer1.nextElement()
								.toString();
						String Shrinkage_wt = stringtokenizer1.nextElement()
								.toString();
						String bird_closing_qty = stringtokenizer1
								.nextElement().toString();
						String bird_closing__wt = stringtokenizer1
								.nextElement().toString();
						String bird_closing__amount = stringtokenizer1
								.nextElement().toString();
						String purchase_Avgrate = stringtokenizer1
								.nextElement().toString();
						String avg_sale_rate = stringtokenizer1.nextElement()
								.toString();

						// Rates are read last from the row but stored in column order, so
						// PurchaseRateList and SaleRateList line up with the purchase and sale
						// columns.
						BranchList.add(branch);
						OpeningQtyList.add(opening_qty);
						OpeningWtList.add(opening_wt);
						PurchaseQtyList.add(purchase_qty);
						PurchaseWtList.add(purchase_wt);
						PurchaseRateList.add(purchase_Avgrate);
						PurchaseAmountList.add(purchase_amount);
						MortQtyList.add(mort_qty);
						MortWtList.add(mort_wt);
						CrossingInQtyList.add(crossing_in_qty);
						CrossingInWtList.add(crossing_in_wt);
						CrossingOutQtyList.add(crossing_out_qty);
						CrossingOutWtList.add(crossing_out_wt);
						ProcessingQtyList.add(processing_qty);
						ProcessingWtList.add(processing_wt);
						SaleQtyList.add(sale_qty);
						SaleWtList.add(sale_wt);
						SaleRateList.add(avg_sale_rate);
						SaleAmountList.add(sale_amount);
						ShrinkageQtyList.add(Shrinkage_qty);
						ShrinkageWtList.add(Shrinkage_wt);
						BirdClosingQtyList.add(bird_closing_qty);
						BirdClosingWtList.add(bird_closing__wt);
						BirdClosingAmountList.add(bird_closing__amount);

					}
				}
				// Reached only after every row has parsed, so the table is drawn from fully filled
				// lists of equal length.
				setLayout();

			} else {
				Toast.makeText(getApplicationContext(), "Data Not Avaiable",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"In Exception :" + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Rebuilds both tables from S_Count and the parallel lists: a header row, one row per branch,
	 * then a totals row. Each row is split, the branch cell going into tl_FreezeLayout and 23
	 * cells into tableLayoutSc. Rows are added to both in the same order so they line up. With
	 * S_Count 0 only the header is drawn, because the totals row is added inside the data loop.
	 */
	public void setLayout() {
		try {

			tableLayoutSc.removeAllViews();
			tl_FreezeLayout.removeAllViews();

			// Arrays get S_Count + 1 slots so data rows can use index i from 1 to S_Count, while
			// slot 0 holds the header row.
			tableRow = new TableRow[S_Count + 1];
			tr_FreezeColumnHeading = new TableRow[S_Count + 1];
			edt_branch = new TextView[S_Count + 1];
			edt_opening_qty = new TextView[S_Count + 1];
			edt_opening_wt = new TextView[S_Count + 1];
			edt_purchase_qty = new TextView[S_Count + 1];
			edt_purchase_wt = new TextView[S_Count + 1];
			edt_purchase_rate = new TextView[S_Count + 1];
			edt_purchase_amount = new TextView[S_Count + 1];
			edt_mort_qty = new TextView[S_Count + 1];
			edt_mort_wt = new TextView[S_Count + 1];
			edt_crossing_in_qty = new TextView[S_Count + 1];
			edt_crossing_in_wt = new TextView[S_Count + 1];
			edt_crossing_out_qty = new TextView[S_Count + 1];
			edt_crossing_out_wt = new TextView[S_Count + 1];
			edt_processing_qty = new TextView[S_Count + 1];
			edt_processing_wt = new TextView[S_Count + 1];
			edt_sale_qty = new TextView[S_Count + 1];
			edt_sale_wt = new TextView[S_Count + 1];
			edt_sale_rate = new TextView[S_Count + 1];
			edt_sale_amount = new TextView[S_Count + 1];
			edt_Shrinkage_qty = new TextView[S_Count + 1];
			edt_Shrinkage_wt = new TextView[S_Count + 1];
			edt_bird_closing_qty = new TextView[S_Count + 1];
			edt_bird_closing__wt = new TextView[S_Count + 1];
			edt_bird_closing__amount = new TextView[S_Count + 1];

			// add table row
			tableRow[0] = new TableRow(this);
			tr_FreezeColumnHeading[0] = new TableRow(this);
			// Only scrollable rows are centred; frozen rows keep the default gravity.
			tableRow[0].setGravity(Gravity.CENTER);

			TextView txt_branch = new TextView(this);
			TextView txt_opening_qty = new TextView(this);
			TextView txt_opening_wt = new TextView(this);
			TextView txt_purchase_qty = new TextView(this);
			TextView txt_purchase_wt = new TextView(this);
			TextView txt_purchase_rate = new TextView(this);
			TextView txt_purchase_amount = new TextView(this);
			TextView txt_mort_qty = new TextView(this);
			TextView txt_mort_wt = new TextView(this);
			TextView txt_crossing_in_qty = new TextView(this);
			TextView txt_crossing_in_wt = new TextView(this);
			TextView txt_crossing_out_qty = new TextView(this);
			TextView txt_crossing_out_wt = new TextView(this);
			TextView txt_processing_qty = new TextView(this);
			TextView txt_processing_wt = new TextView(this);
			TextView txt_sale_qty = new TextView(this);
			TextView txt_sale_wt = new TextView(this);
			TextView txt_sale_rate = new TextView(this);
			TextView txt_sale_amount = new TextView(this);
			TextView txt_Shrinkage_qty = new TextView(this);
			TextView txt_Shrinkage_wt = new TextView(this);
			TextView txt_bird_closing_qty = new TextView(this);
			TextView txt_bird_closing__wt = new TextView(this);
			TextView txt_bird_closing__amount = new TextView(this);

			// Header cells get the same appearance, border drawable and padding as data cells.
			// TableLayout sizes each column to its widest cell, so the header text counts toward
			// the column width.
			txt_branch.setTextAppearance(getApplicationContext(),
					R.dimen.textSizeLarge);
			txt_opening_qty.setTextAppearance(getApplicationContext(),
					R.dimen.textSizeLarge);
			txt_opening_wt.setTextAppearance(getApplicationContext(),
					R.dimen.textSizeLarge);
			txt_purchase_qty.setTextAppearance(getApplicationContext(),
					R.dimen.textSizeLarge);
			txt_purchase_wt.setTextAppearance(getApplicationContext(),
					R.dimen.textSizeLarge);
			txt_purchase_rate.setTextAppearance(getApplicationContext(),
					R.dimen.textSizeLarge);
			txt_purchase_amount.setTextAppearance(getApplicationContext(),
					R.dimen.textSizeLarge);
			txt_mort_qty.setTextAppearance(getApplicationContext(),
					R.dimen.textSizeLarge);
			txt_mort_wt.setTextAppearance(getApplicationContext(),
					R.dimen.textSizeLarge);
			txt_crossing_in_qty
					.setTextAppearance(getApplicationContext(),
							R.dimen.textSizeLarge);
			txt_crossing_in_wt
					.setTextAppearance(getApplicationContext(),
							R.dimen.textSizeLarge);
			txt_crossing_out_qty.setTextAppearance(
					getApplicationContext(), R.dimen.textSizeLarge);
			txt_crossing_out_wt.setTextAppearance(
					getApplicationContext(), R.dimen.textSizeLarge);
			txt_processing_qty.setTextAppearance(getApplicationContext(),
					R.dimen.textSizeLarge);
			txt_processing_wt.setTextAppearance(getApplicationContext(),
					R.dimen.textSizeLarge);
			txt_sale_qty.setTextAppearance(getApplicationContext(),
					R.dimen.textSizeLarge);
			txt_sale_wt.setTextAppearance(getApplicationContext(),
					R.dimen.textSizeLarge);
			txt_sale_rate.setTextAppearance(getApplicationContext(),
					R.dimen.textSizeLarge);
			txt_sale_amount.setTextAppearance(getApplicationContext(),
					R.dimen.textSizeLarge);
			txt_Shrinkage_qty.setTextAppearance(getApplicationContext(),
					R.dimen.textSizeLarge);
			txt_Shrinkage_wt.setTextAppearance(getApplicationContext(),
					R.dimen.textSizeLarge);
			txt_bird_closing_qty.setTextAppearance(
					getApplicationContext(), R.dimen.textSizeLarge);
			txt_bird_closing__wt.setTextAppearance(
					getApplicationContext(), R.dimen.textSizeLarge);
			txt_bird_closing__amount.setTextAppearance(
					getApplicationContext(), R.dimen.textSizeLarge);

			txt_branch.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.white_darkgreyborder));
			txt_opening_qty.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.white_darkgreyborder));
			txt_opening_wt.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.white_darkgreyborder));
			txt_purchase_qty.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.white_darkgreyborder));
			txt_purchase_wt.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.white_darkgreyborder));
			txt_purchase_rate.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.white_darkgreyborder));
			txt_purchase_amount.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.white_darkgreyborder));
			txt_mort_qty.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.white_darkgreyborder));
			txt_mort_wt.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.white_darkgreyborder));
			txt_crossing_in_qty.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.white_darkgreyborder));
			txt_crossing_in_wt.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.white_darkgreyborder));
			txt_crossing_out_qty.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.white_darkgreyborder));
			txt_crossing_out_wt.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.white_darkgreyborder));
			txt_processing_qty.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.white_darkgreyborder));
			txt_processing_wt.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.white_darkgreyborder));
			txt_sale_qty.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.white_darkgreyborder));
			txt_sale_wt.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.white_darkgreyborder));
			txt_sale_rate.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.white_darkgreyborder));
			txt_sale_amount.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.white_darkgreyborder));
			txt_Shrinkage_qty.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.white_darkgreyborder));
			txt_Shrinkage_wt.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.white_darkgreyborder));
			txt_bird_closing_qty.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.white_darkgreyborder));
			txt_bird_closing__wt.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.white_darkgreyborder));
			txt_bird_closing__amount.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.white_darkgreyborder));

			// Padding is given in pixels, so the spacing looks smaller on denser screens.
			txt_branch.setPadding(10, 10, 10, 10);
			txt_opening_qty.setPadding(10, 10, 10, 10);
			txt_opening_wt.setPadding(10, 10, 10, 10);
			txt_purchase_qty.setPadding(10, 10, 10, 10);
			txt_purchase_wt.setPadding(10, 10, 10, 10);
			txt_purchase_rate.setPadding(10, 10, 10, 10);
			txt_purchase_amount.setPadding(10, 10, 10, 10);
			txt_mort_qty.setPadding(10, 10, 10, 10);
			txt_mort_wt.setPadding(10, 10, 10, 10);
			txt_crossing_in_qty.setPadding(10, 10, 10, 10);
			txt_crossing_in_wt.setPadding(10, 10, 10, 10);
			txt_crossing_out_qty.setPadding(10, 10, 10, 10);
			txt_crossing_out_wt.setPadding(10, 10, 10, 10);
			txt_processing_qty.setPadding(10, 10, 10, 10);
			txt_processing_wt.setPadding(10, 10, 10, 10);
			txt_sale_qty.setPadding(10, 10, 10, 10);
			txt_sale_wt.setPadding(10, 10, 10, 10);
			txt_sale_rate.setPadding(10, 10, 10, 10);
			txt_sale_amount.setPadding(10, 10, 10, 10);
			txt_Shrinkage_qty.setPadding(10, 10, 10, 10);
			txt_Shrinkage_wt.setPadding(10, 10, 10, 10);
			txt_bird_closing_qty.setPadding(10, 10, 10, 10);
			txt_bird_closing__wt.setPadding(10, 10, 10, 10);
			txt_bird_closing__amount.setPadding(10, 10, 10, 10);

			// Cells are not focusable, so the table adds no stops for keyboard or trackball focus.
			txt_branch.setFocusable(false);
			txt_opening_qty.setFocusable(false);
			txt_opening_wt.setFocusable(false);
			txt_purchase_qty.setFocusable(false);
			txt_purchase_wt.setFocusable(false);
			txt_purchase_rate.setFocusable(false);
			txt_purchase_amount.setFocusable(false);
			txt_mort_qty.setFocusable(false);
			txt_mort_wt.setFocusable(false);
			txt_crossing_in_qty.setFocusable(false);
			txt_crossing_in_wt.setFocusable(false);
			txt_crossing_out_qty.setFocusable(false);
			txt_crossing_out_wt.setFocusable(false);
			txt_processing_qty.setFocusable(false);
			txt_processing_wt.setFocusable(false);
			txt_sale_qty.setFocusable(false);
			txt_sale_wt.setFocusable(false);
			txt_sale_rate.setFocusable(false);
			txt_sale_amount.setFocusable(false);
			txt_Shrinkage_qty.setFocusable(false);
			txt_Shrinkage_wt.setFocusable(false);
			txt_bird_closing_qty.setFocusable(false);
			txt_bird_closing__wt.setFocusable(false);
			txt_bird_closing__amount.setFocusable(false);

			// Header text order must match the order cells are added below and the data cell order
			// in the loop; changing one without the others puts headers over the wrong columns.
			txt_branch.setText("Branch");
			txt_opening_qty.setText("Opening Qty");
			txt_opening_wt.setText("Opening Wt");
			txt_purchase_qty.setText("Purchase Qty");
			txt_purchase_wt.setText("Purchase Wt");
			txt_purchase_rate.setText("Purchase Avg Rate");
			txt_purchase_amount.setText("Purchase Amount");
			txt_mort_qty.setText("Mort Qty");
			txt_mort_wt.setText("Mort Wt");
			txt_crossing_in_qty.setText("Crossing In Qty");
			txt_crossing_in_wt.setText("Crossing In Wt");
			txt_crossing_out_qty.setText("Crosssing Out qty");
			txt_crossing_out_wt.setText("Crossing Out Wt");
			txt_processing_qty.setText("Proceesing Qty");
			txt_processing_wt.setText("Proccessing Wt");
			txt_sale_qty.setText("Sale Qty");
			txt_sale_wt.setText("Sale Wt");
			txt_sale_rate.setText("Sale Rate");
			txt_sale_amount.setText("Sale Amount");
			txt_Shrinkage_qty.setText("Shrinkage Qty");
			txt_Shrinkage_wt.setText("Shrinkage Wt");
			txt_bird_closing_qty.setText("Bird Closing Qty");
			txt_bird_closing__wt.setText("Bird Closing Wt");
			txt_bird_closing__amount.setText("Bird Closing Amount");

			txt_branch.setTypeface(Typeface.DEFAULT_BOLD);
			txt_opening_qty.setTypeface(Typeface.DEFAULT_BOLD);
			txt_opening_wt.setTypeface(Typeface.DEFAULT_BOLD);
			txt_purchase_qty.setTypeface(Typeface.DEFAULT_BOLD);
			txt_purchase_wt.setTypeface(Typeface.DEFAULT_BOLD);
			txt_purchase_rate.setTypeface(Typeface.DEFAULT_BOLD);
			txt_purchase_amount.setTypeface(Typeface.DEFAULT_BOLD);
			txt_mort_qty.setTypeface(Typeface.DEFAULT_BOLD);
			txt_mort_wt.setTypeface(Typeface.DEFAULT_BOLD);
			txt_crossing_in_qty.setTypeface(Typeface.DEFAULT_BOLD);
			txt_crossing_in_wt.setTypeface(Typeface.DEFAULT_BOLD);
			txt_crossing_out_qty.setTypeface(Typeface.DEFAULT_BOLD);
			txt_crossing_out_wt.setTypeface(Typeface.DEFAULT_BOLD);
			txt_processing_qty.setTypeface(Typeface.DEFAULT_BOLD);
			txt_processing_wt.setTypeface(Typeface.DEFAULT_BOLD);
			txt_sale_qty.setTypeface(Typeface.DEFAULT_BOLD);
			txt_sale_wt.setTypeface(Typeface.DEFAULT_BOLD);
			txt_sale_rate.setTypeface(Typeface.DEFAULT_BOLD);
			txt_sale_amount.setTypeface(Typeface.DEFAULT_BOLD);
			txt_Shrinkage_qty.setTypeface(Typeface.DEFAULT_BOLD);
			txt_Shrinkage_wt.setTypeface(Typeface.DEFAULT_BOLD);
			txt_bird_closing_qty.setTypeface(Typeface.DEFAULT_BOLD);
			txt_bird_closing__wt.setTypeface(Typeface.DEFAULT_BOLD);
			txt_bird_closing__amount.setTypeface(Typeface.DEFAULT_BOLD);

			// Only the branch header goes in the frozen table; the other 23 headers form row 0 of
			// the scrollable table.
			tr_FreezeColumnHeading[0].addView(txt_branch);
			tableRow[0].addView(txt_opening_qty);
			tableRow[0].addView(txt_opening_wt);
			tableRow[0].addView(txt_purchase_qty);
			tableRow[0].addView(txt_purchase_wt);
			tableRow[0].addView(txt_purchase_rate);
			tableRow[0].addView(txt_purchase_amount);
			tableRow[0].addView(txt_mort_qty);
			tableRow[0].addView(txt_mort_wt);
			tableRow[0].addView(txt_crossing_in_qty);
			tableRow[0].addView(txt_crossing_in_wt);
			tableRow[0].addView(txt_crossing_out_qty);
			tableRow[0].addView(txt_crossing_out_wt);
			tableRow[0].addView(txt_processing_qty);
			tableRow[0].addView(txt_processing_wt);
			tableRow[0].addView(txt_sale_qty);
			tableRow[0].addView(txt_sale_wt);
			tableRow[0].addView(txt_sale_rate);
			tableRow[0].addView(txt_sale_amount);
			tableRow[0].addView(txt_Shrinkage_qty);
			tableRow[0].addView(txt_Shrinkage_wt);
			tableRow[0].addView(txt_bird_closing_qty);
			tableRow[0].addView(txt_bird_closing__wt);
			tableRow[0].addView(txt_bird_closing__amount);

			// The frozen header row is given full width and wrap height explicitly; the scrollable
			// header uses the default row params of TableLayout.
			tl_FreezeLayout.addView(tr_FreezeColumnHeading[0],
					new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT));
			tableLayoutSc.addView(tableRow[0]);

			// Row i shows list index j = i - 1; if S_Count exceeds the list size, get(j) throws,
			// and the catch below leaves the tables with the rows built so far.
			for (int i = 1; i <= S_Count; i++) {
				int j = i - 1;
				tableRow[i] = new TableRow(this);
				tr_FreezeColumnHeading[i] = new TableRow(this);
				tableRow[i].setGravity(Gravity.CENTER);

				edt_branch[i] = new TextView(this);
				edt_opening_qty[i] = new TextView(this);
				edt_opening_wt[i] = new TextView(this);
				edt_purchase_qty[i] = new TextView(this);
				edt_purchase_wt[i] = new TextView(this);
				edt_purchase_rate[i] = new TextView(this);
				edt_purchase_amount[i] = new TextView(this);
				edt_mort_qty[i] = new TextView(this);
				edt_mort_wt[i] = new TextView(this);
				edt_crossing_in_qty[i] = new TextView(this);
				edt_crossing_in_wt[i] = new TextView(this);
				edt_crossing_out_qty[i] = new TextView(this);
				edt_crossing_out_wt[i] = new TextView(this);
				edt_processing_qty[i] = new TextView(this);
				edt_processing_wt[i] = new TextView(this);
				edt_sale_qty[i] = new TextView(this);
				edt_sale_wt[i] = new TextView(this);
				edt_sale_rate[i] = new TextView(this);
				edt_sale_amount[i] = new TextView(this);
				edt_Shrinkage_qty[i] = new TextView(this);
				edt_Shrinkage_wt[i] = new TextView(this);
				edt_bird_closing_qty[i] = new TextView(this);
				edt_bird_closing__wt[i] = new TextView(this);
				edt_bird_closing__amount[i] = new TextView(this);

				edt_branch[i].setTextAppearance(getApplicationContext(),
						R.dimen.textSizeLarge);
				edt_opening_qty[i].setTextAppearance(
						getApplicationContext(), R.dimen.textSizeLarge);
				edt_opening_wt[i].setTextAppearance(getApplicationContext(),
						R.dimen.textSizeLarge);
				edt_purchase_qty[i].setTextAppearance(
						getApplicationContext(), R.dimen.textSizeLarge);
				edt_purchase_wt[i].setTextAppearance(
						getApplicationContext(), R.dimen.textSizeLarge);
				edt_purchase_rate[i].setTextAppearance(
						getApplicationContext(), R.dimen.textSizeLarge);
				edt_purchase_amount[i].setTextAppearance(
						getApplicationContext(), R.dimen.textSizeLarge);
				edt_mort_qty[i].setTextAppearance(getApplicationContext(),
						R.dimen.textSizeLarge);
				edt_mort_wt[i].setTextAppearance(getApplicationContext(),
						R.dimen.textSizeLarge);
				edt_crossing_in_qty[i]
						.setTextAppearance(getApplicationContext(),
								R.dimen.textSizeLarge);
				edt_crossing_in_wt[i]
						.setTextAppearance(getApplicationContext(),
								R.dimen.textSizeLarge);
				edt_crossing_out_qty[i].setTextAppearance(
						getApplicationContext(), R.dimen.textSizeLarge);
				edt_crossing_out_wt[i].setTextAppearance(
						getApplicationContext(), R.dimen.textSizeLarge);
				edt_processing_qty[i].setTextAppearance(
						getApplicationContext(), R.dimen.textSizeLarge);
				edt_processing_wt[i].setTextAppearance(
						getApplicationContext(), R.dimen.textSizeLarge);
				edt_sale_qty[i].setTextAppearance(getApplicationContext(),
						R.dimen.textSizeLarge);
				edt_sale_wt[i].setTextAppearance(getApplicationContext(),
						R.dimen.textSizeLarge);
				edt_sale_rate[i].setTextAppearance(getApplicationContext(),
						R.dimen.textSizeLarge);
				edt_sale_amount[i].setTextAppearance(
						getApplicationContext(), R.dimen.textSizeLarge);
				edt_Shrinkage_qty[i].setTextAppearance(
						getApplicationContext(), R.dimen.textSizeLarge);
				edt_Shrinkage_wt[i].setTextAppearance(
						getApplicationContext(), R.dimen.textSizeLarge);

				edt_bird_closing_qty[i].setTextAppearance(
						getApplicationContext(), R.dimen.textSizeLarge);
				edt_bird_closing__wt[i].setTextAppearance(
						getApplicationContext(), R.dimen.textSizeLarge);
				edt_bird_closing__amount[i].setTextAppearance(
						getApplicationContext(), R.dimen.textSizeLarge);

				edt_branch[i].setBackgroundDrawable(getResources().getDrawable(
						R.drawable.white_darkgreyborder));
				edt_opening_qty[i].setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.white_darkgreyborder));
				edt_opening_wt[i].setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.white_darkgreyborder));
				edt_purchase_qty[i].setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.white_darkgreyborder));
				edt_purchase_wt[i].setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.white_darkgreyborder));
				edt_purchase_rate[i].setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.white_darkgreyborder));
				edt_purchase_amount[i].setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.white_darkgreyborder));
				edt_mort_qty[i].setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.white_darkgreyborder));
				edt_mort_wt[i].setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.white_darkgreyborder));
				edt_crossing_in_qty[i].setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.white_darkgreyborder));
				edt_crossing_in_wt[i].setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.white_darkgreyborder));
				edt_crossing_out_qty[i].setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.white_darkgreyborder));
				edt_crossing_out_wt[i].setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.white_darkgreyborder));
				edt_processing_qty[i].setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.white_darkgreyborder));
				edt_processing_wt[i].setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.white_darkgreyborder));
				edt_sale_qty[i].setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.white_darkgreyborder));
				edt_sale_wt[i].setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.white_darkgreyborder));
				edt_sale_rate[i].setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.white_darkgreyborder));
				edt_sale_amount[i].setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.white_darkgreyborder));
				edt_Shrinkage_qty[i].setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.white_darkgreyborder));
				edt_Shrinkage_wt[i].setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.white_darkgreyborder));
				edt_bird_closing_qty[i].setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.white_darkgreyborder));
				edt_bird_closing__wt[i].setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.white_darkgreyborder));
				edt_bird_closing__amount[i].setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.white_darkgreyborder));

				edt_branch[i].setPadding(10, 10, 10, 10);
				edt_opening_qty[i].setPadding(10, 10, 10, 10);
				edt_opening_wt[i].setPadding(10, 10, 10, 10);
				edt_purchase_qty[i].setPadding(10, 10, 10, 10);
				edt_purchase_wt[i].setPadding(10, 10, 10, 10);
				edt_purchase_rate[i].setPadding(10, 10, 10, 10);
				edt_purchase_amount[i].setPadding(10, 10, 10, 10);
				edt_mort_qty[i].setPadding(10, 10, 10, 10);
				edt_mort_wt[i].setPadding(10, 10, 10, 10);
				edt_crossing_in_qty[i].setPadding(10, 10, 10, 10);
				edt_crossing_in_wt[i].setPadding(10, 10, 10, 10);
				edt_crossing_out_qty[i].setPadding(10, 10, 10, 10);
				edt_crossing_out_wt[i].setPadding(10, 10, 10, 10);
				edt_processing_qty[i].setPadding(10, 10, 10, 10);
				edt_processing_wt[i].setPadding(10, 10, 10, 10);
				edt_sale_qty[i].setPadding(10, 10, 10, 10);
				edt_sale_wt[i].setPadding(10, 10, 10, 10);
				edt_sale_rate[i].setPadding(10, 10, 10, 10);
				edt_sale_amount[i].setPadding(10, 10, 10, 10);
				edt_Shrinkage_qty[i].setPadding(10, 10, 10, 10);
				edt_Shrinkage_wt[i].setPadding(10, 10, 10, 10);
				edt_bird_closing_qty[i].setPadding(10, 10, 10, 10);
				edt_bird_closing__wt[i].setPadding(10, 10, 10, 10);
				edt_bird_closing__amount[i].setPadding(10, 10, 10, 10);

				// Cells show the reply text as it came, with no number formatting.
				edt_branch[i].setText(BranchList.get(j));
				edt_opening_qty[i].setText(OpeningQtyList.get(j));
				edt_opening_wt[i].setText(OpeningWtList.get(j));
				edt_purchase_qty[i].setText(PurchaseQtyList.get(j));
				edt_purchase_wt[i].setText(PurchaseWtList.get(j));
				edt_purchase_rate[i].setText(PurchaseRateList.get(j));
				edt_purchase_amount[i].setText(PurchaseAmountList.get(j));
				edt_mort_qty[i].setText(MortQtyList.get(j));
				edt_mort_wt[i].setText(MortWtList.get(j));
				edt_crossing_in_qty[i].setText(CrossingInQtyList.get(j));
				edt_crossing_in_wt[i].setText(CrossingInWtList.get(j));
				edt_crossing_out_qty[i].setText(CrossingOutQtyList.get(j));
				edt_crossing_out_wt[i].setText(CrossingOutWtList.get(j));
				edt_processing_qty[i].setText(ProcessingQtyList.get(j));
				edt_processing_wt[i].setText(ProcessingWtList.get(j));
				edt_sale_qty[i].setText(SaleQtyList.get(j));
				edt_sale_wt[i].setText(SaleWtList.get(j));
				edt_sale_rate[i].setText(SaleRateList.get(j));
				edt_sale_amount[i].setText(SaleAmountList.get(j));
				edt_Shrinkage_qty[i].setText(ShrinkageQtyList.get(j));
				edt_Shrinkage_wt[i].setText(ShrinkageWtList.get(j));
				edt_bird_closing_qty[i].setText(BirdClosingQtyList.get(j));
				edt_bird_closing__wt[i].setText(BirdClosingWtList.get(j));
				edt_bird_closing__amount[i].setText(BirdClosingAmountList
						.get(j));

				tr_FreezeColumnHeading[i].addView(edt_branch[i]);
				tableRow[i].addView(edt_opening_qty[i]);
				tableRow[i].addView(edt_opening_wt[i]);
				tableRow[i].addView(edt_purchase_qty[i]);
				tableRow[i].addView(edt_purchase_wt[i]);
				tableRow[i].addView(edt_purchase_rate[i]);
				tableRow[i].addView(edt_purchase_amount[i]);
				tableRow[i].addView(edt_mort_qty[i]);
				tableRow[i].addView(edt_mort_wt[i]);
				tableRow[i].addView(edt_crossing_in_qty[i]);
				tableRow[i].addView(edt_crossing_in_wt[i]);
				tableRow[i].addView(edt_crossing_out_qty[i]);
				tableRow[i].addView(edt_crossing_out_wt[i]);
				tableRow[i].addView(edt_processing_qty[i]);
				tableRow[i].addView(edt_processing_wt[i]);
				tableRow[i].addView(edt_sale_qty[i]);
				tableRow[i].addView(edt_sale_wt[i]);
				tableRow[i].addView(edt_sale_rate[i]);
				tableRow[i].addView(edt_sale_amount[i]);
				tableRow[i].addView(edt_Shrinkage_qty[i]);
				tableRow[i].addView(edt_Shrinkage_wt[i]);
				tableRow[i].addView(edt_bird_closing_qty[i]);
				tableRow[i].addView(edt_bird_closing__wt[i]);
				tableRow[i].addView(edt_bird_closing__amount[i]);

				// Both tables gain one row per pass, keeping frozen row i beside scrollable row i.
				tableLayoutSc.addView(tableRow[i]);
				tl_FreezeLayout.addView(tr_FreezeColumnHeading[i]);

				// The totals row is appended on the last pass of the loop, so it appears only when
				// there is at least one data row.
				if (i == S_Count) {
					TableRow tr1 = new TableRow(this);
					TableRow tr2 = new TableRow(this);
					TextView txt_1 = new TextView(this);
					txt_1.setTextAppearance(getApplicationContext(),
							R.dimen.textSizeLarge);
					// The label goes into the frozen column so it sits beside the totals, where a
					// branch name would be.
					txt_1.setText("Total:");
					txt_1.setTypeface(Typeface.DEFAULT_BOLD);
					txt_1.setFocusable(false);
					txt_1.setPadding(10, 10, 10, 10);
					txt_1.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.white_darkgreyborder));

					// Totals cells follow the header order, quantity before weight, although the
					// reply lists weight before quantity.
					TextView txt_2 = new TextView(this);
					txt_2.setTextAppearance(getApplicationContext(),
							R.dimen.textSizeLarge);
					txt_2.setText(tot_op_quantity);
					txt_2.setTypeface(Typeface.DEFAULT_BOLD);
					txt_2.setFocusable(false);
					txt_2.setPadding(10, 10, 10, 10);
					txt_2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.white_darkgreyborder));

					TextView txt_3 = new TextView(this);
					txt_3.setTextAppearance(getApplicationContext(),
							R.dimen.textSizeLarge);
					txt_3.setText(tot_op_weight);
					txt_3.setTypeface(Typeface.DEFAULT_BOLD);
					txt_3.setFocusable(false);
					txt_3.setPadding(10, 10, 10, 10);
					txt_3.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.white_darkgreyborder));

					TextView txt_4 = new TextView(this);
					txt_4.setTextAppearance(getApplicationContext(),
							R.dimen.textSizeLarge);
					txt_4.setText(tot_pur_quantity);
					txt_4.setTypeface(Typeface.DEFAULT_BOLD);
					txt_4.setFocusable(false);
					txt_4.setPadding(10, 10, 10, 10);
					txt_4.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.white_darkgreyborder));

					TextView txt_5 = new TextView(this);
					txt_5.setTextAppearance(getApplicationContext(),
							R.dimen.textSizeLarge);
					txt_5.setText(tot_pur_weight);
					txt_5.setTypeface(Typeface.DEFAULT_BOLD);
					txt_5.setFocusable(false);
					txt_5.setPadding(10, 10, 10, 10);
					txt_5.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.white_darkgreyborder));

					TextView txt_6 = new TextView(this);
					txt_6.setTextAppearance(getApplicationContext(),
							R.dimen.textSizeLarge);
					txt_6.setText(tot_avg_pur_rate);
					txt_6.setTypeface(Typeface.DEFAULT_BOLD);
					txt_6.setFocusable(false);
					txt_6.setPadding(10, 10, 10, 10);
					txt_6.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.white_darkgreyborder));

					TextView txt_7 = new TextView(this);
					txt_7.setTextAppearance(getApplicationContext(),
							R.dimen.textSizeLarge);
					txt_7.setTypeface(Typeface.DEFAULT_BOLD);
					txt_7.setText(tot_pur_amount);
					txt_7.setFocusable(false);
					txt_7.setPadding(10, 10, 10, 10);
					txt_7.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.white_darkgreyborder));

					TextView txt_8 = new TextView(this);
					txt_8.setTextAppearance(getApplicationContext(),
							R.dimen.textSizeLarge);
					txt_8.setText(tot_mort_qty);
					txt_8.setFocusable(false);
					txt_8.setTypeface(Typeface.DEFAULT_BOLD);
					txt_8.setPadding(10, 10, 10, 10);
					txt_8.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.white_darkgreyborder));

					TextView txt_9 = new TextView(this);
					txt_9.setTextAppearance(getApplicationContext(),
							R.dimen.textSizeLarge);
					txt_9.setText(tot_mort_weight);
					txt_9.setFocusable(false);
					txt_9.setTypeface(Typeface.DEFAULT_BOLD);
					txt_9.setPadding(10, 10, 10, 10);
					txt_9.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.white_darkgreyborder));

					TextView txt_10 = new TextView(this);
					txt_10.setTextAppearance(getApplicationContext(),
							R.dimen.textSizeLarge);
					// Crossing totals (reply fields 11 and 10) sit under the Crossing In columns
					// and transfer totals (13 and 12) under the Crossing Out columns.
					txt_10.setText(tot_crossing_quantity);
					txt_10.setFocusable(false);
					txt_10.setTypeface(Typeface.DEFAULT_BOLD);
					txt_10.setPadding(10, 10, 10, 10);
					txt_10.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.white_darkgreyborder));

					TextView txt_11 = new TextView(this);
					txt_11.setTextAppearance(getApplicationContext(),
							R.dimen.textSizeLarge);
					txt_11.setText(tot_crossing_weight);
					txt_11.setFocusable(false);
					txt_11.setTypeface(Typeface.DEFAULT_BOLD);
					txt_11.setPadding(10, 10, 10, 10);
					txt_11.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.white_darkgreyborder));

					TextView txt_12 = new TextView(this);
					txt_12.setTextAppearance(getApplicationContext(),
							R.dimen.textSizeLarge);
					txt_12.setText(tot_transfer_quantity);
					txt_12.setFocusable(false);
					txt_12.setTypeface(Typeface.DEFAULT_BOLD);
					txt_12.setPadding(10, 10, 10, 10);
					txt_12.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.white_darkgreyborder));

					TextView txt_13 = new TextView(this);
					txt_13.setTextAppearance(getApplicationContext(),
							R.dimen.textSizeLarge);
					txt_13.setText(tot_transfer_weight);
					txt_13.setFocusable(false);
					txt_13.setTypeface(Typeface.DEFAULT_BOLD);
					txt_13.setPadding(10, 10, 10, 10);
					txt_13.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.white_darkgreyborder));

					TextView txt_14 = new TextView(this);
					txt_14.setTextAppearance(getApplicationContext(),
							R.dimen.textSizeLarge);
					// Processing totals come from the last two reply fields but are placed here to
					// sit under the processing columns.
					txt_14.setText(tot_proccessing_qty);
					txt_14.setTypeface(Typeface.DEFAULT_BOLD);
					txt_14.setFocusable(false);
					txt_14.setPadding(10, 10, 10, 10);
					txt_14.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.white_darkgreyborder));

					TextView txt_15 = new TextView(this);
					txt_15.setTextAppearance(getApplicationContext(),
							R.dimen.textSizeLarge);
					txt_15.setText(tot_proccessing_wt);
					txt_15.setTypeface(Typeface.DEFAULT_BOLD);
					txt_15.setFocusable(false);
					txt_15.setPadding(10, 10, 10, 10);
					txt_15.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.white_darkgreyborder));

					TextView txt_16 = new TextView(this);
					txt_16.setTextAppearance(getApplicationContext(),
							R.dimen.textSizeLarge);
					txt_16.setText(tot_sale_quantity);
					txt_16.setFocusable(false);
					txt_16.setTypeface(Typeface.DEFAULT_BOLD);
					txt_16.setPadding(10, 10, 10, 10);
					txt_16.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.white_darkgreyborder));

					TextView txt_17 = new TextView(this);
					txt_17.setTextAppearance(getApplicationContext(),
							R.dimen.textSizeLarge);
					txt_17.setText(tot_sale_weight);
					txt_17.setFocusable(false);
					txt_17.setTypeface(Typeface.DEFAULT_BOLD);
					txt_17.setPadding(10, 10, 10, 10);
					txt_17.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.white_darkgreyborder));

					TextView txt_18 = new TextView(this);
					txt_18.setTextAppearance(getApplicationContext(),
							R.dimen.textSizeLarge);
					txt_18.setText(tot_avg_sale_rate);
					txt_18.setFocusable(false);
					txt_18.setTypeface(Typeface.DEFAULT_BOLD);
					txt_18.setPadding(10, 10, 10, 10);
					txt_18.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.white_darkgreyborder));

					TextView txt_19 = new TextView(this);
					txt_19.setTextAppearance(getApplicationContext(),
							R.dimen.textSizeLarge);
					txt_19.setText(tot_sale_amount);
					txt_19.setFocusable(false);
					txt_19.setTypeface(Typeface.DEFAULT_BOLD);
					txt_19.setPadding(10, 10, 10, 10);
					txt_19.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.white_darkgreyborder));

					TextView txt_20 = new TextView(this);
					txt_20.setTextAppearance(getApplicationContext(),
							R.dimen.textSizeLarge);
					txt_20.setText(tot_shrk_quantity);
					txt_20.setTypeface(Typeface.DEFAULT_BOLD);
					txt_20.setFocusable(false);
					txt_20.setPadding(10, 10, 10, 10);
					txt_20.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.white_darkgreyborder));

					TextView txt_21 = new TextView(this);
					txt_21.setTextAppearance(getApplicationContext(),
							R.dimen.textSizeLarge);
					txt_21.setText(tot_shrk_weight);
					txt_21.setTypeface(Typeface.DEFAULT_BOLD);
					txt_21.setFocusable(false);
					txt_21.setPadding(10, 10, 10, 10);
					txt_21.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.white_darkgreyborder));

					TextView txt_22 = new TextView(this);
					txt_22.setTextAppearance(getApplicationContext(),
							R.dimen.textSizeLarge);
					txt_22.setText(tot_cl_quantity);
					txt_22.setTypeface(Typeface.DEFAULT_BOLD);
					txt_22.setFocusable(false);
					txt_22.setPadding(10, 10, 10, 10);
					txt_22.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.white_darkgreyborder));

					TextView txt_23 = new TextView(this);
					txt_23.setTextAppearance(getApplicationContext(),
							R.dimen.textSizeLarge);
					txt_23.setText(tot_cl_weight);
					txt_23.setTypeface(Typeface.DEFAULT_BOLD);
					txt_23.setFocusable(false);
					txt_23.setPadding(10, 10, 10, 10);
					txt_23.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.white_darkgreyborder));

					TextView txt_24 = new TextView(this);
					txt_24.setTextAppearance(getApplicationContext(),
							R.dimen.textSizeLarge);
					txt_24.setText(tot_cl_amt);
					txt_24.setTypeface(Typeface.DEFAULT_BOLD);
					txt_24.setFocusable(false);
					txt_24.setPadding(10, 10, 10, 10);
					txt_24.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.white_darkgreyborder));

					// tr1 holds only the Total: label for the frozen table and tr2 the 23 totals
					// for the scrollable one; both are added after the last data row, so they stay
					// aligned.
					tr1.addView(txt_1);
					tr2.addView(txt_2);
					tr2.addView(txt_3);
					tr2.addView(txt_4);
					tr2.addView(txt_5);
					tr2.addView(txt_6);
					tr2.addView(txt_7);
					tr2.addView(txt_8);
					tr2.addView(txt_9);
					tr2.addView(txt_10);
					tr2.addView(txt_11);
					tr2.addView(txt_12);
					tr2.addView(txt_13);
					tr2.addView(txt_14);
					tr2.addView(txt_15);
					tr2.addView(txt_16);
					tr2.addView(txt_17);
					tr2.addView(txt_18);
					tr2.addView(txt_19);
					tr2.addView(txt_20);
					tr2.addView(txt_21);
					tr2.addView(txt_22);
					tr2.addView(txt_23);
					tr2.addView(txt_24);

					tableLayoutSc.addView(tr2);
					tl_FreezeLayout.addView(tr1);
				}
			}

		} catch (Exception e) {
			// Any layout failure shows this toast; rows already added stay on screen.
			Toast.makeText(getApplicationContext(),
					"In Exception " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

}
