/*
 * Shows a supervisor's daily attendance sheet: it fetches an employee list from the server, lays
 * each employee out as a name row in one table and a Present/Half Day checkbox row in a parallel
 * table, and posts the marks back. The fetch runs from a one-shot pre-draw listener on a measuring
 * checkbox, after onCreate has found the layouts and read the server URL, database name and
 * employee id from shared preferences. Unchecking both boxes hides an employee's rows and adds
 * them to a separate absent table, whose checkbox restores them. The counters absentActAttRow and
 * halfDayCount drive the summary labels, and submit walks the name lists and checkbox arrays by
 * the same index.
 */
package com.example.cf_trading_and;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class DailyAttendance extends Activity{

	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	/**
	 * Display size in pixels; name cells are sized from width, and getBatchList reads it again
	 * before building rows.
	 */
	int width, height;
	/**
	 * Per-employee checkbox arrays indexed like EmployeeNameList; getBatchList fills the present
	 * and half-day ones, and the absent one is rebuilt on each absence.
	 */
	CheckBox cb_CbHeight, cb_PresentActAttendEmp[], cb_AbsentActAttendanceEmp[],
	cb_HalfActAttendEmp[],cb_AbsentEmployee[][], cb_EmpAttendance[][];
	/**
	 * Name rows (freeze table) and checkbox rows (scrollable table) for the same index form one
	 * visual line, so both are hidden or shown together.
	 */
	TableRow tr_DynCheckBox[], tr_PresentEmpName[], tr_AbsentLable, tr_PresentLable;
	TextView txt_AmountPerEmployee[], txt_PresentEmpName[], txt_AbsentCount, txt_PresentCount;
	Dialog myDialog1;

	String empId, dbName, url, branchId, attendanceEntryFlag;
	Button btn_Submit;
	TableLayout tl_Present_FreezeLayout, tl_Present_ScrollableLayout,
	tl_Absent_FreezeLayout, tl_Absent_ScrollableLayout;

	/**
	 * absentActAttRow counts employees currently in the absent table and halfDayCount tracks
	 * half-day toggles; both feed the present and absent labels.
	 */
	int columnWiseCnt = 0, absentActAttRow = 0, row = 0, 
	col = 0, absentRow = 0 , halfDayCount = 0,
	finalTvHeight, finalCbHeight, finalWidth;

	/**
	 * Set once toast() has shown its dialog, so later results dismiss myDialog1 before opening a
	 * new one.
	 */
	private boolean
	isShown = false;

	/**
	 * Parallel lists: entry i of the name list is "name(id)" and entry i of the id list is the
	 * bare id, matching checkbox index i.
	 */
	List<String> EmployeeNameList = new ArrayList<String>(),
			EmployeeIdList = new ArrayList<String>();

	/**
	 * Starts at 1 and grows by each absent index, so it always exceeds every index passed to
	 * absentActAttendanceEmployee.
	 */
	int cbArraySize1 = 1;
	TableRow tr_ActivityName;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daily_attendance);

		btn_Submit = (Button)findViewById(R.id.btn_attendance_submit);

		// This checkbox is only a measuring probe; its measured size sets the height of later rows
		// and it is hidden once the list is built.
		cb_CbHeight = (CheckBox)findViewById(R.id.cb_attendance_cbHeight);
		ViewTreeObserver vto = cb_CbHeight.getViewTreeObserver(); 
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() { 
			@Override 
			public boolean onPreDraw() { 
				// Removed at once so the fetch runs on the first draw only, not on every redraw.
				cb_CbHeight.getViewTreeObserver().removeOnPreDrawListener(this); 
				finalCbHeight = cb_CbHeight.getMeasuredHeight();
				finalWidth = cb_CbHeight.getMeasuredWidth();
				// Runs after onCreate returns, so the layouts, labels and preference values set
				// below are already in place when the list is built.
				employeeList();
				return true; 
			} 
		});

		/*Layout Declaration*/
		tl_Present_FreezeLayout = (TableLayout)findViewById(R.id.tl_present_freezeTableLayout);
		tl_Present_ScrollableLayout = (TableLayout)findViewById(R.id.tl_present_ScrollableTableLayout);

		tl_Absent_FreezeLayout = (TableLayout)findViewById(R.id.tl_absent_freezeTableLayout);
		tl_Absent_ScrollableLayout = (TableLayout)findViewById(R.id.tl_absent_ScrollableTableLayout);

		tr_AbsentLable = (TableRow)findViewById(R.id.tr_attendance_absent);
		tr_PresentLable = (TableRow)findViewById(R.id.tr_attendance_present);

		txt_AbsentCount = (TextView)findViewById(R.id.txt_attendance_absentCount);
		txt_PresentCount = (TextView)findViewById(R.id.txt_attendance_presentCount);

		// Missing keys fall back to empty strings, so url then yields a request path of just
		// "DailyAttendance".
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		empId = (shared.getString("name", ""));
		dbName = (shared.getString("dbName", ""));
		url = (shared.getString("URL", ""));

		/*-------------------To get device resolution-----------------*/
		Display d = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		width = d.getWidth();
		height = d.getHeight();

		// Only attaches the click listener; nothing is posted until the button is pressed.
		submitDailyAttendance();

	}//end of oncreate()

	//Fetches the employee list for attendance from the server
	public void employeeList(){
		String employeeList = "";
		try {
			// The same endpoint serves fetch and submit; the "DailyAttendance" value in the body
			// selects the action.
			String key = "getEmployee",
					url1 = url + "DailyAttendance";
			JSONObject json1 = new JSONObject();
			json1.put("DBName", dbName);
			json1.put("EmpId", empId);
			json1.put("DailyAttendance", key);

			JSONObject json2 = HTTPPoster.doPost(url1, json1);
			employeeList = json2.get("EmpList").toString();

			// The EmpList value picks one of four outcomes: "false" (not allowed), "Empty",
			// "AlreadyExist", or a real list that is parsed below.
			if (employeeList.equalsIgnoreCase("false")){
				AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
				builder1.setMessage("You Are Not Allowed To Fill This Form");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						Intent myintent = new Intent();
						// Pressing Ok leaves for the supervisor grid; the submit button stays
						// disabled if the dialog is only dismissed.
						myintent.setClass(getBaseContext(),SupervisorGridActivity.class);
						startActivity(myintent);
					}
				});
				AlertDialog alert1 = builder1.create();
				alert1.show();
				btn_Submit.setEnabled(false);
			} else if (employeeList.equals("Empty")) {
				txt_AbsentCount.setText("Employee Not Available !!!");
				btn_Submit.setEnabled(false);
				cb_CbHeight.setVisibility(CheckBox.GONE);
			} else if (!employeeList.equals("AlreadyExist")){
				btn_Submit.setEnabled(true);
				cb_CbHeight.setVisibility(CheckBox.VISIBLE);

				// Expected format is name;id lines, then "\n#" and a count: "\nN1;12\nN2;15\n#2"
				// splits into the lines part and "2".
				String splitEmployeeList[] = employeeList.split("\n#");
				String nameIdArray = splitEmployeeList[0],
						empCount = splitEmployeeList[1];
				int Ecount = Integer.parseInt(empCount);

				EmployeeNameList.clear();
				EmployeeIdList.clear();

				// Starts at 1 because splitting the lines part on "\n" leaves an empty first
				// entry: "\nN1;12\nN2;15" gives ["", "N1;12", "N2;15"], so i runs 1 to 2.
				for (int i = 1; i <= Ecount; i++) {
					String splitNameIdArray[] = nameIdArray.split("\n");
					StringTokenizer stringtokenizer2 = new StringTokenizer(
							splitNameIdArray[i], ";");
					// Tokens are taken in name/id pairs; a line with an odd token count throws
					// here and lands in the catch below as a Toast.
					while (stringtokenizer2.hasMoreElements()) {
						String empName = stringtokenizer2.nextElement().toString();
						String empId = stringtokenizer2.nextElement().toString();

						EmployeeNameList.add(empName + "(" + empId + ")");
						EmployeeIdList.add(empId);
					}
				}
				getBatchList();
			} else {
				txt_AbsentCount.setText("Already Exist !!!");
				txt_PresentCount.setVisibility(TextView.GONE);
				btn_Submit.setEnabled(false);
				cb_CbHeight.setVisibility(CheckBox.GONE);
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "In Exception employeeList() "+e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}//end of employeeList()

	/**
	 * Rebuilds both tables from the employee lists: clearing all four layouts first means a repeat
	 * call never duplicates rows.
	 */
	public int getBatchList(){
		Display d = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		width = d.getWidth();
		height = d.getHeight();

		TextView txt_fontCode = (TextView)findViewById(R.id.txt_attendance_fontCode);
		// The hidden font-code view's text picks text sizes: "l", "n" or "s"; any other value
		// keeps the default size.
		String fontCode = txt_fontCode.getText().toString();

		tl_Present_FreezeLayout.removeAllViews();
		tl_Present_ScrollableLayout.removeAllViews();

		tl_Absent_FreezeLayout.removeAllViews();
		tl_Absent_ScrollableLayout.removeAllViews();

		/*******************Declaring heading for employee name*************************/
		TableRow tr_EmpColHeading = new TableRow(this);
		tr_EmpColHeading.setGravity(Gravity.CENTER);

		TextView txt_EmpNameCol = new TextView(this);
		txt_EmpNameCol.setText("Employee Name");
		txt_EmpNameCol.setBackgroundResource(R.drawable.dashboard_cell1);
		txt_EmpNameCol.setGravity(Gravity.CENTER);
		txt_EmpNameCol.setTypeface(Typeface.SERIF);
		txt_EmpNameCol.setTextColor(Color.BLACK);
		txt_EmpNameCol.setPadding(2, 2, 2, 2);
		// Name column takes three quarters of the screen minus 60px: at width 480 that is 120*3-60
		// = 300px, and the same formula is used for every name cell.
		txt_EmpNameCol.setWidth((width/4)*3 - 60);

		/*******************Declaring hedaing for present column*************************/
		TableRow tr_presentColHeading = new TableRow(this);
		tr_presentColHeading.setGravity(Gravity.CENTER);
		TextView txt_presentColHeading = new TextView(this);
		txt_presentColHeading.setText("Present");
		txt_presentColHeading.setBackgroundResource(R.drawable.dashboard_cell1);
		txt_presentColHeading.setGravity(Gravity.CENTER);
		txt_presentColHeading.setTypeface(Typeface.SERIF);
		txt_presentColHeading.setTextColor(Color.BLACK);
		txt_presentColHeading.setPadding(2, 2, 2, 2);
		/*******************Declaring heading for half-day column*************************/
		TextView txt_halfDayColHeading = new TextView(this);
		txt_halfDayColHeading.setText("Half Day");
		txt_halfDayColHeading.setBackgroundResource(R.drawable.dashboard_cell1);
		txt_halfDayColHeading.setGravity(Gravity.CENTER);
		txt_halfDayColHeading.setTypeface(Typeface.SERIF);
		txt_halfDayColHeading.setTextColor(Color.BLACK);
		txt_halfDayColHeading.setPadding(2, 2, 2, 2);

		// Headings run two points larger than body rows for each font code (22/18/16 against
		// 20/16/14).
		if(fontCode.equals("l")){
			txt_EmpNameCol.setTextSize(22);
			txt_presentColHeading.setTextSize(22);
			txt_halfDayColHeading.setTextSize(22);			
		} else if(fontCode.equals("n")) {
			txt_EmpNameCol.setTextSize(18);
			txt_presentColHeading.setTextSize(18);
			txt_halfDayColHeading.setTextSize(18);			
		} else if(fontCode.equals("s")) {
			txt_EmpNameCol.setTextSize(16);
			txt_presentColHeading.setTextSize(16);
			txt_halfDayColHeading.setTextSize(16);
		}

		tr_EmpColHeading.addView(txt_EmpNameCol);
		try {
			tl_Present_FreezeLayout.addView(tr_EmpColHeading);
		} catch (Exception e) {}

		tr_presentColHeading.addView(txt_presentColHeading);
		tr_presentColHeading.addView(txt_halfDayColHeading);
		try {
			tl_Present_ScrollableLayout.addView(tr_presentColHeading);
		} catch (Exception e) {}

		/*******************Dynamically Creating Checkbox for Attendance *************************/
		tr_PresentEmpName = new TableRow[EmployeeNameList.size()];
		tr_DynCheckBox = new TableRow[EmployeeNameList.size()];
		txt_PresentEmpName = new TextView[EmployeeNameList.size()];
		cb_PresentActAttendEmp = new CheckBox[EmployeeNameList.size()];
		cb_HalfActAttendEmp = new CheckBox[EmployeeNameList.size()];
		for(int i = 0; i < EmployeeNameList.size(); i++){
			tr_PresentEmpName[i] = new TableRow(getApplicationContext());
			tr_PresentEmpName[i].setGravity(Gravity.LEFT);
			String empName = EmployeeNameList.get(i);
			txt_PresentEmpName[i] = new TextView(this);
			txt_PresentEmpName[i].setText(empName);
			txt_PresentEmpName[i].setBackgroundResource(R.drawable.dashboard_cell1);
			txt_PresentEmpName[i].setTextColor(Color.BLACK);
			txt_PresentEmpName[i].setTypeface(Typeface.SERIF);
			txt_PresentEmpName[i].setPadding(5, 2, 2, 2);
			txt_PresentEmpName[i].setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			txt_PresentEmpName[i].setWidth((width/4)*3 - 60);
	
			if(fontCode.equals("l")){
				txt_PresentEmpName[i].setTextSize(20);
			} else if(fontCode.equals("n")){
				txt_PresentEmpName[i].setTextSize(16);
			} else if(fontCode.equals("s")){
				txt_PresentEmpName[i].setTextSize(14);
			}
	
			tr_PresentEmpName[i].addView(txt_PresentEmpName[i]);
			try {
				tl_Present_FreezeLayout.addView(tr_PresentEmpName[i]);
			} catch (Exception e) {}
	
			// Copied to a final local so the inner listener can index the arrays by this row.
			final int finalHeightCnt = i;
	
			ViewTreeObserver vto = txt_PresentEmpName[i].getViewTreeObserver(); 
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() { 
				@Override 
				public boolean onPreDraw() { 
					txt_PresentEmpName[finalHeightCnt].getViewTreeObserver().removeOnPreDrawListener(this);
					// Writes the shared field when this view is next drawn, which is after this
					// loop has finished.
					finalTvHeight = txt_PresentEmpName[finalHeightCnt].getMeasuredHeight();
					return true; 
				} 
			});
	
			// Rows take the taller of the probe checkbox and the last measured name; before any
			// name has been drawn finalTvHeight is 0, so the checkbox height wins.
			int empTvHeight = (finalCbHeight>finalTvHeight)?finalCbHeight:finalTvHeight;
	
			txt_PresentEmpName[i].setHeight(empTvHeight);
	
			tr_DynCheckBox[i] = new TableRow(getApplicationContext());
			tr_DynCheckBox[i].setGravity(Gravity.LEFT);
	
			cb_PresentActAttendEmp[i] = new CheckBox(getApplicationContext());
			cb_PresentActAttendEmp[i].setBackgroundResource(R.drawable.present);
			cb_PresentActAttendEmp[i].setPadding(2, 2, 2, 2);
			// The index is stored as invisible text (transparent colour), so the box shows only
			// its background image.
			cb_PresentActAttendEmp[i].setText(i+"");
			cb_PresentActAttendEmp[i].setTextColor(Color.TRANSPARENT);
			cb_PresentActAttendEmp[i].setGravity(Gravity.CENTER);
			// Everyone starts present; only the half-day box starts unchecked.
			cb_PresentActAttendEmp[i].setChecked(true);
	
			cb_HalfActAttendEmp[i] = new CheckBox(getApplicationContext());
			cb_HalfActAttendEmp[i].setBackgroundResource(R.drawable.present);
			cb_HalfActAttendEmp[i].setPadding(2, 2, 2, 2);
			cb_HalfActAttendEmp[i].setText(i+"");
			cb_HalfActAttendEmp[i].setTextColor(Color.TRANSPARENT);
			cb_HalfActAttendEmp[i].setGravity(Gravity.CENTER);
	
			tr_DynCheckBox[i].addView(cb_PresentActAttendEmp[i]);
			tr_DynCheckBox[i].addView(cb_HalfActAttendEmp[i]);
			try {
				tl_Present_ScrollableLayout.addView(tr_DynCheckBox[i]);
			} catch (Exception e) {}
	
			final int ii = i;
			// Calls to setChecked in these two listeners fire the other box's listener too, so
			// state changes cascade between the pair.
			cb_PresentActAttendEmp[i].setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
					// Only when both boxes end unchecked is the employee treated as absent: the
					// rows are hidden, not removed, so presentActAttEmployee can show them again.
					if(!cb_PresentActAttendEmp[ii].isChecked() && !cb_HalfActAttendEmp[ii].isChecked()){
						cb_PresentActAttendEmp[ii].setBackgroundResource(R.drawable.absent);
						tr_PresentEmpName[ii].setVisibility(TableRow.GONE);
						tr_DynCheckBox[ii].setVisibility(TableRow.GONE);
	
						String empNameId = txt_PresentEmpName[ii].getText().toString();
						absentActAttendanceEmployee(ii, empNameId);
					} else {
						cb_HalfActAttendEmp[ii].setChecked(false);
					}
				}
			});
	
			cb_HalfActAttendEmp[i].setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
					// Checking half day raises halfDayCount and unchecks the present box;
					// unchecking it lowers the count and rechecks present.
					if(cb_HalfActAttendEmp[ii].isChecked()){
						halfDayCount ++;
						cb_PresentActAttendEmp[ii].setChecked(false);
						cb_HalfActAttendEmp[ii].setChecked(true);
						cb_HalfActAttendEmp[ii].setBackgroundResource(R.drawable.halfday);
					} else {
						halfDayCount --;
						cb_PresentActAttendEmp[ii].setChecked(true);
						cb_HalfActAttendEmp[ii].setChecked(false);
						cb_HalfActAttendEmp[ii].setBackgroundResource(R.drawable.present);
					}
	
					// Present total is list size minus absentees minus half-days: 10 employees, 2
					// absent, 1 half day shows 7 present and 1 on half day.
					if(halfDayCount == 0){
						txt_PresentCount.setText("Total Present Employee = "
								+(EmployeeNameList.size()-absentActAttRow));
					} else if(absentActAttRow > 0 && halfDayCount > 0){
						txt_PresentCount.setText("Total Present Employee = "
								+(EmployeeNameList.size()-absentActAttRow-halfDayCount) 
								+"\nEmployee On Half Day = " +halfDayCount);
					} else {
						txt_PresentCount.setText("Total Present Employee = "
								+(EmployeeNameList.size()-halfDayCount)
								+"\nEmployee On Half Day = " +halfDayCount);
					}
				}
			});
		}
		cb_CbHeight.setVisibility(CheckBox.GONE);
		return 0;
	}//end of getBatchList()

	/*****************Working On Absent Checkbox of Attendance***************************************/
	public void absentActAttendanceEmployee(int absEmp, final String EmpNameId){
		absentActAttRow++;
		txt_AbsentCount.setText("Total Absent Employee = " +absentActAttRow);
		if(halfDayCount == 0){
			txt_PresentCount.setText("Total Present Employee = "
					+(EmployeeNameList.size()-absentActAttRow));
		} else if(absentActAttRow > 0 && halfDayCount > 0){
			txt_PresentCount.setText("Total Present Employee = "
					+(EmployeeNameList.size()-absentActAttRow-halfDayCount)
					+"\nEmployee On Half Day = " +halfDayCount);
		} else {
			txt_PresentCount.setText("Total Present Employee = "
					+(EmployeeNameList.size()-halfDayCount)
					+"\nEmployee On Half Day = " +halfDayCount);
		}
		// The array is reallocated on every call, so only the newest absent checkbox stays
		// reachable through it; earlier ones live on through their rows and listeners.
		cbArraySize1 = cbArraySize1 + absEmp;
		cb_AbsentActAttendanceEmp = new CheckBox[cbArraySize1];

		TextView txt_fontCode = (TextView)findViewById(R.id.txt_attendance_fontCode);
		String fontCode = txt_fontCode.getText().toString();

		/*******************Dynamically Creating Textview for blank table row to display Employee Name*************************/
		final TableRow tr_AbsentEmployeeName = new TableRow(getApplicationContext());
		tr_AbsentEmployeeName.setGravity(Gravity.LEFT);

		TextView txt_EmpName = new TextView(this);
		txt_EmpName.setText(EmpNameId);
		txt_EmpName.setTextColor(Color.BLACK);
		txt_EmpName.setBackgroundResource(R.drawable.dashboard_cell1);
		txt_EmpName.setTypeface(Typeface.SERIF);
		txt_EmpName.setPadding(2, 2, 2, 2);
		// Uses the probe checkbox height so the absent name lines up with its checkbox row.
		txt_EmpName.setHeight(finalCbHeight);
		txt_EmpName.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		txt_EmpName.setWidth((width/4)*3 - 60);
		if(fontCode.equals("l")){
			txt_EmpName.setTextSize(20);
		} else if(fontCode.equals("n")){
			txt_EmpName.setTextSize(16);
		} else if(fontCode.equals("s")){
			txt_EmpName.setTextSize(14);
		}

		tr_AbsentEmployeeName.addView(txt_EmpName);
		tl_Absent_FreezeLayout.addView(tr_AbsentEmployeeName);		
		// The absent label and tables are made visible here, on the first absence.
		tr_AbsentLable.setVisibility(TableRow.VISIBLE);
		tl_Absent_FreezeLayout.setVisibility(TableLayout.VISIBLE);
		tl_Absent_ScrollableLayout.setVisibility(TableLayout.VISIBLE);
		/*******************Dynamically Creating checkbox for blank table row to mark as Present*************************/
		final TableRow tr_AbsentEmpCheckBox = new TableRow(getApplicationContext());
		tr_AbsentEmpCheckBox.setGravity(Gravity.LEFT);

		cb_AbsentActAttendanceEmp[absEmp] = new CheckBox(getApplicationContext());

		cb_AbsentActAttendanceEmp[absEmp].setBackgroundResource(R.drawable.absent);
		cb_AbsentActAttendanceEmp[absEmp].setPadding(2, 2, 2, 2);
		cb_AbsentActAttendanceEmp[absEmp].setGravity(Gravity.CENTER);
		cb_AbsentActAttendanceEmp[absEmp].setWidth(70);
		cb_AbsentActAttendanceEmp[absEmp].setTextColor(Color.TRANSPARENT);

		tr_AbsentEmpCheckBox.addView(cb_AbsentActAttendanceEmp[absEmp]);
		try {
			tl_Absent_ScrollableLayout.addView(tr_AbsentEmpCheckBox);
		} catch (Exception e) {}
		final int row = absEmp;
		// Any change to this box restores the employee: both absent rows are emptied (left in the
		// table with no children) and the present rows are shown again.
		cb_AbsentActAttendanceEmp[absEmp].setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				tr_AbsentEmployeeName.removeAllViews();
				tr_AbsentEmpCheckBox.removeAllViews();
				presentActAttEmployee(row);
			}
		});
	}//end of absentActAttendanceEmployee()

	/**
	 * Undoes absentActAttendanceEmployee for one index: one fewer absentee, labels refreshed, and
	 * the hidden present rows shown again.
	 */
	public void presentActAttEmployee(int row){
		absentActAttRow--;
		txt_AbsentCount.setText("Total Absent Employee = " +absentActAttRow);
		if(halfDayCount == 0){
			txt_PresentCount.setText("Total Present Employee = "
					+(EmployeeNameList.size()-absentActAttRow));
		} else if(absentActAttRow > 0 && halfDayCount > 0){
			txt_PresentCount.setText("Total Present Employee = "
					+(EmployeeNameList.size()-absentActAttRow-halfDayCount)
					+"\nEmployee On Half Day = " +halfDayCount);
		} else {
			txt_PresentCount.setText("Total Present Employee = "
					+(EmployeeNameList.size()-halfDayCount)
					+"\nEmployee On Half Day = " +halfDayCount);
		}
		tr_PresentEmpName[row].setVisibility(TableRow.VISIBLE);
		tr_DynCheckBox[row].setVisibility(TableRow.VISIBLE);

		cb_PresentActAttendEmp[row].setBackgroundResource(R.drawable.present);
		// Rechecking fires the present box's listener, whose else branch clears the half-day box.
		cb_PresentActAttendEmp[row].setChecked(true);

	}//end of presentActAttEmployee()

	public void submitDailyAttendance(){
		btn_Submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Three parallel ';'-joined strings in list order: ids, present Y/N and half-day
				// Y/N.
				String presentOrNot = "", employeeId = "", halfOrNot ="";
				for(int i=0; i<EmployeeNameList.size();i++){

					employeeId += ";"+EmployeeIdList.get(i);
					if(cb_PresentActAttendEmp[i].isChecked()){
						presentOrNot += ";Y";
					} else {
						presentOrNot += ";N";
					}

					if(cb_HalfActAttendEmp[i].isChecked()){
						halfOrNot += ";Y";
					} else {
						halfOrNot += ";N";
					}

				}//end of for loop
				// Only the two Y/N strings get a trailing newline; the id string does not.
				presentOrNot += "\n";
				halfOrNot += "\n";

				try {
					// Drops the leading ';': ids 12,15 with present true,false and half
					// false,false give "12;15", "Y;N\n" and "N;N\n".
					presentOrNot = presentOrNot.substring(1,presentOrNot.length());
					halfOrNot = halfOrNot.substring(1,halfOrNot.length());
					// With an empty list the id string is "" and substring(1, 0) throws, which
					// ends in the Error dialog.
					employeeId = employeeId.substring(1,employeeId.length());

					//******Code for posting data to server*****//
					String key = "Submit",
							url1 = url + "DailyAttendance";
					JSONObject json1 = new JSONObject();
					json1.put("DBName", dbName);
					json1.put("EmpId", empId);
					json1.put("EmpCount", EmployeeNameList.size());
					json1.put("P-A", presentOrNot);
					json1.put("EmpIdArray", employeeId);
					json1.put("HalfOrNot", halfOrNot);
					json1.put("DailyAttendance", key);

					JSONObject json2 = HTTPPoster.doPost(url1, json1);
					// The Insert value must be "status::flag"; without "::" the res[1] lookup
					// throws and the catch shows the Error dialog.
					String[] res = json2.get("Insert").toString().split("::");
					String response = res[0];
					String allow = res[1];

					// "Exception" status shows the contact-administrator dialog; otherwise flag
					// "0" means the submission was stored.
					if(response.equals("Exception")){
						if(isShown){
							myDialog1.dismiss();
							toast(1, "Grid");
						} else {
							toast(1, "Grid");
						}
					} else {
						if(allow.equals("0")){
							if(isShown){
								myDialog1.dismiss();
								toast(4, "Grid");
							} else {
								toast(4, "Grid");
							}
						} else {
							// Any other flag shows a plain Toast and stays on this screen, unlike
							// the dialog paths.
							Toast.makeText(getApplicationContext(), "Already Exists !!",
									Toast.LENGTH_LONG).show();
						}
					}//end of else
				} catch (Exception e) {
					if(isShown){
						myDialog1.dismiss();
						toast(2, "Grid");
					} else {
						toast(2, "Grid");
					}
				}
			}//end of onClick()
		});
	}//end of submitDailyAttendance()

	/**
	 * Builds and shows a modal custom dialog whose message is chosen by type 1 to 9; other types
	 * keep the layout's own text.
	 */
	public void toast(int type, final String exitKey){
		myDialog1 = new Dialog(this);
		myDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog1.setContentView(R.layout.toastcustom);
		ImageView view =(ImageView)myDialog1.findViewById(R.id.toast_imageView1);
		TextView txt_title = (TextView)myDialog1.findViewById(R.id.txt_custom_toast);
		switch (type) {

		case 1:
			txt_title.setText("Please Contact Administrator.");
			break;

		case 2:
			txt_title.setText("Error...");
			break;

		case 3:
			txt_title.setText("Employee Not Available.");
			break;

		case 4:
			txt_title.setText("Data Submitted Successfully");
			break;

		case 5:
			txt_title.setText("Enter Activity Rate.");
			break;

		case 6:
			txt_title.setText("Batch Not Available.");
			break;

		case 7:
			txt_title.setText("You Are Not Allowed To Fill This Form.");
			break;

		case 8:
			txt_title.setText("Today's Daily Attendance Already Done.");
			break;

		case 9:
			txt_title.setText("Please Enter Non-Zero Rate.");
			break;

		default:
			break;
		}

		Button ok = (Button)myDialog1.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With exitKey "Grid", Ok also opens the supervisor grid, passing branchId as the
				// "BranchId" extra.
				myDialog1.cancel();

				if(exitKey.equals("Grid")){
					Intent intent =  new Intent(DailyAttendance.this, SupervisorGridActivity.class);
					Bundle myData = new Bundle();
					myData.putString("BranchId", branchId);
					intent.putExtras(myData);
					startActivity(intent);
				}
			}
		});
		isShown = true;
		// Not cancelable, so the Ok button is the only way to close it and reach the navigation
		// above.
		myDialog1.setCancelable(false);
		myDialog1.show();
	}

	@Override
	public void onBackPressed() {
		Intent myintent = new Intent(getBaseContext(),SupervisorGridActivity.class);
		Bundle myData = new Bundle();
		myData.putString("BranchId", branchId);
		myintent.putExtras(myData);
		// CLEAR_TOP reuses an existing grid instance in the task instead of stacking a new one on
		// top.
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		startActivity(myintent);
	}


}//end of class attendance
