/*
 * Shows the employees a user may mark attendance for, one table row each with a present checkbox
 * and a second, unchecked one. onCreate reads the session from shared preferences and the screen
 * size, then getEmployeeList posts to DailyAttendance. A list reply is parsed into display names
 * and ids and handed to addEmpLayout, while a "false" reply only shows a toast.
 */
package com.example.cf_trading_and;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class DailyAttendanceActivity extends Activity{
	
	String dbName,url,emp_id,empName,empIdList;
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	List<String> EmployeeList = new ArrayList<String>();
	List<String> EmployeeIdList = new ArrayList<String>();
	/**
	 * width is the default display width in pixels and is used to size the name cells.
	 */
	int width,height,empCount,finalWidth,finalCbHeight;
	CheckBox cb_CbHeight;
	TableLayout presentLayout,absentLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daily_attendance_form);
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
  	    emp_id = shared.getString("name", "");
  	    dbName = shared.getString("dbName", "");
  	    url = shared.getString("URL","");
  	    
  	    absentLayout = (TableLayout)findViewById(R.id.absentTableLayout);
  	    presentLayout = (TableLayout)findViewById(R.id.presentTableLayout);
  	    
  	    Display d = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
  	    width = d.getWidth();
  	    height = d.getHeight();
  	    
  	    cb_CbHeight = (CheckBox)findViewById(R.id.cb_attendance_cbHeight);
  	    
  	    getEmployeeList();
	}
	
	public void getEmployeeList(){
		try {
			
			JSONObject json = new JSONObject();
			json.put("DailyAttendance", "getEmployee");
			json.put("DBName", dbName);
			json.put("EmpId", emp_id);
			String url1=url+"DailyAttendance";
			JSONObject json1 = HTTPPoster.doPost(url1, json);
			
			String response =json1.getString("EmpList");
			if(!response.equalsIgnoreCase("false")){
				String[] res=response.split("::");
				String employeeList=res[0];
				empCount=Integer.parseInt(res[1]);
				for(int i=1;i<=empCount;i++){
				 	String str[] = employeeList.split("\n");
				 	StringTokenizer strTocken = new StringTokenizer(str[i], "##");
				 	while (strTocken.hasMoreElements()) {
				 		empName = strTocken.nextElement().toString();
						empIdList = strTocken.nextElement().toString();
						// The label shown is "name(id)", while the bare id goes to EmployeeIdList
						// at the same index.
						EmployeeList.add(empName+"("+empIdList+")");
						EmployeeIdList.add(empIdList);
					}
				}
				addEmpLayout();
			}else{
				Toast.makeText(getBaseContext(), "You Are Not Allowed To Fill This Form", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "In Exception : "+ e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	public void addEmpLayout(){
		// The arrays have one slot more than needed; only indices 0 through empCount-1 are filled.
		TableRow[]	tr_PresentEmpName=new TableRow[empCount+1];
		TextView[]	txt_PresentEmpName=new TextView[empCount+1];
		CheckBox[] cb_PresentActAttendEmp=new CheckBox[empCount+1];
		CheckBox[] cb_HalfActAttendEmp=new CheckBox[empCount+1];
		
		for(int i=0;i<empCount;i++){
			
			tr_PresentEmpName[i]=new TableRow(getApplicationContext());
			tr_PresentEmpName[i].setGravity(Gravity.TOP);
			
			String empName = EmployeeList.get(i);
			txt_PresentEmpName[i] = new TextView(this);
			txt_PresentEmpName[i].setBackgroundResource(R.drawable.dashboard_cell1);
			txt_PresentEmpName[i].setText(empName);
			txt_PresentEmpName[i].setGravity(Gravity.TOP);
			txt_PresentEmpName[i].setPadding(5, 0, 0, 0);
			// The name cell takes three quarters of the width minus 60 px, so a 720 px display
			// gives 180*3-60 = 480.
			txt_PresentEmpName[i].setWidth(((width/4)*3)-60);
			tr_PresentEmpName[i].addView(txt_PresentEmpName[i]);
		 	try{	
		 	// The row is attached before its checkboxes are added, and children added later still
		 	// show in the attached row.
		 	presentLayout.addView(tr_PresentEmpName[i]);
		 	}catch(Exception e){}
		 	
		 	cb_PresentActAttendEmp[i] = new CheckBox(this);
		 	// Each checkbox is labelled with its row index. The present box starts checked and the
		 	// other starts unchecked.
		 	cb_PresentActAttendEmp[i].setText(i+"");
		 	cb_PresentActAttendEmp[i].setChecked(true);
		 	
		 	cb_HalfActAttendEmp[i] = new CheckBox(getApplicationContext());
		 	cb_HalfActAttendEmp[i].setText(i+"");
		 	
		 	tr_PresentEmpName[i].addView(cb_PresentActAttendEmp[i]);
		 	tr_PresentEmpName[i].addView(cb_HalfActAttendEmp[i]);
		 	
		 	// Adding the same row again throws IllegalStateException because it already has a
		 	// parent; the empty catch discards that exception, so each row appears once.
		 	try{	
			 presentLayout.addView(tr_PresentEmpName[i]);
		 	}catch(Exception e){}
		}
	}

}
