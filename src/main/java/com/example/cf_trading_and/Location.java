/*
 * Lets the user pick a date and a branch, then draws that branch's recorded GPS points for the
 * date on a Google Map as azure markers joined by a blue line. The first typed character posts a
 * "GetBranch" request to the Report_GPSLocation endpoint, which fills two parallel lists of branch
 * ids and names for the autocomplete box. Picking a suggestion maps the name back to its id. Show
 * then posts "BranchDetails" with that id and the date text and plots the reply. A marker tap
 * opens a custom dialog, and back returns to AdminGridActivity.
 */
package com.example.cf_trading_and;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerDragListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

import org.json.JSONObject;

/**
 * Registered in onCreate as the map's marker click and marker drag listener.
 */
public class Location extends FragmentActivity implements OnMarkerClickListener,OnMarkerDragListener, LocationListener {

	/**
	 * pYear, pMonth and pDay hold today's date from onCreate and seed the picker; a picked date
	 * goes to frmYear, frmMonth and frmDay instead.
	 */
	Button btn_Date,btn_Show;
	private int pYear;
	private int pMonth;
	private int pDay;
	/**
	 * Key passed to showDialog and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;

	/**
	 * Preferences file read in onCreate for the keys admin_dbName, URL and name.
	 */
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	SharedPreferences shared;
	SharedPreferences myprefs;
	/**
	 * dbName is sent under key "1" and url is the base that "Report_GPSLocation" is appended to.
	 */
	String dbName,empId,url;

	AutoCompleteTextView auto_BranchName;
	int branchCount;
	/**
	 * A null selectedbranchId means no branch is picked, and show() then draws nothing.
	 */
	String branch_nm,selectedbranchId,selectedbranchName,latitude,longitude;
	int rowCounter=0,currentRowIndex=0,frmDay,frmMonth,frmYear;
	String[] branchRows;
	String[] employeeRows;
	Dialog myDialog,myDialog1;
	/**
	 * BranchIDList and BranchNameList are parallel, so index i of one pairs with index i of the
	 * other; get_BranchDetail refills both together.
	 */
	ArrayList<String> BranchIDList=new ArrayList<String>();
	ArrayList<String> BranchNameList=new ArrayList<String>();
	private GoogleMap googleMap;
	/**
	 * Becomes true the first time toast1 builds myDialog1 and is never reset, so true means
	 * myDialog1 exists and can be dismissed.
	 */
	private boolean isShown=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location);
		googleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// Registering right after fetching the map routes marker taps and drags to this activity.
		googleMap.setOnMarkerClickListener(this);
		googleMap.setOnMarkerDragListener(this);

		SharedPreferences shared=getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		dbName=shared.getString("admin_dbName", "");
		url=shared.getString("URL", "");
		empId=shared.getString("name", "");

		final Calendar c = Calendar.getInstance();
		pYear = c.get(Calendar.YEAR);
		pMonth = c.get(Calendar.MONTH);
		pDay = c.get(Calendar.DAY_OF_MONTH);

		btn_Date=(Button)findViewById(R.id.btn_loc_Date);
		btn_Show=(Button)findViewById(R.id.btn_loc_Show);

		// Calendar.MONTH is zero-based, hence the +1; values below 10 get a leading zero, so month
		// index 2 prints "03".
		String month = (pMonth + 1) < 10 ? "0" + (pMonth + 1) : ""+(pMonth + 1);
		String date = pDay < 10 ? "0" + pDay : ""+pDay;
		btn_Date.setText(new StringBuilder().append(pYear).append("/").append(month).append("/").append(date).toString());


		auto_BranchName=(AutoCompleteTextView)findViewById(R.id.auto_loc_EmployeeName);
		auto_BranchName.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only a change that leaves exactly one character fetches from the server; longer
				// text is filtered locally by the adapter. Clearing the id forces a fresh pick
				// before Show will draw.
				if(auto_BranchName.getText().toString().length()==1)
				{
					selectedbranchId = null;
					get_BranchDetail(auto_BranchName.getText().toString());
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			public void afterTextChanged(Editable editable) {	
			}
		});

	}

	/**
	 * Opens the dialog built by onCreateDialog for DATE_DIALOG_ID.
	 */
	public void setDate(View view) { showDialog(DATE_DIALOG_ID); }

	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this,DateSetListener,pYear, pMonth, pDay);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener DateSetListener =
			new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
					frmDay =  dayOfMonth;
					// The picker month is zero-based like Calendar's; the padded yyyy/MM/dd text
					// on the button is the date string both requests send.
					frmMonth = monthOfYear + 1;
					frmYear = year;
					String month = (frmMonth < 10) ?"0"+frmMonth: ""+frmMonth;
					String date = (frmDay < 10) ? "0" + frmDay: ""+frmDay;
					btn_Date.setText(new StringBuilder().append(frmYear).append("/").append(month).append("/").append(date).toString());
				}
			};

	/**
	 * The "gpsReport" reply splits on "\nn" into a row block and a row count. Rows 1 through count
	 * are read, so row 0 of the block is skipped. A missing count, a non-numeric count or too few
	 * rows throws and ends in the toast below.
	 */
	public void get_BranchDetail(String word) {
		try {
			BranchIDList.clear();BranchNameList.clear();

			String date=btn_Date.getText().toString(); String Key="GetBranch";
			JSONObject json = new JSONObject();
			json.put("1", dbName);json.put("2", Key);json.put("empId", empId);json.put("word", word);json.put("date", date);
			String url1=url+"Report_GPSLocation";
			JSONObject json1=HTTPPoster.doPost(url1, json);
			String empNameList=json1.get("gpsReport").toString();
			String[] Tcount = empNameList.split("\nn"); 
			empNameList=Tcount[0];

			String emp_Count=Tcount[1];
			int Trd_Count=Integer.parseInt(emp_Count);
			for (int i = 1; i <= Trd_Count; i++) {
				branchRows=empNameList.split("\n");
				branch_nm=branchRows[i];
				currentRowIndex=i;
				// StringTokenizer treats '#' and ':' as separate delimiter characters, so a row
				// like "12#:#North" yields "12" then "North". Tokens are taken in id, name pairs.
				StringTokenizer stringtokenizer2 = new StringTokenizer(branchRows[i],"#:#");
				while (stringtokenizer2.hasMoreElements()) 
				{
					String brId = ((String) stringtokenizer2.nextElement());
					String brName = ((String) stringtokenizer2.nextElement());
					BranchIDList.add(brId);
					BranchNameList.add(brName);
				}

			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,BranchNameList);
			auto_BranchName.setAdapter(adapter);
			// Threshold 1 lets suggestions appear from the first character, matching the fetch
			// trigger above.
			auto_BranchName.setThreshold(1);
			auto_BranchName.setOnItemClickListener(new OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View view, int pos,	long rowId) 
				{
					// The position indexes the filtered dropdown, not BranchNameList, so the name
					// is looked up again to find its id. The two calls must run in this order.
					selectedbranchName=(String)parent.getItemAtPosition(pos);
					get_SelectedEmpIdPosition();
					get_SelectedEmpId();
				}
			});
		}catch (Exception e) {
			Toast.makeText(getApplicationContext(), "In Exception "+e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Linear search that leaves branchCount at the first index whose name matches, so with
	 * duplicate names the earliest id wins.
	 */
	public void get_SelectedEmpIdPosition() {
		branchCount=0;
		for (int i = 0; i < BranchNameList.size(); i++) {
			if(selectedbranchName.equals(BranchNameList.get(i))){
				break;
			}
			branchCount=branchCount+1;
		}
	}

	public void get_SelectedEmpId() {
		selectedbranchId=BranchIDList.get(branchCount);
	}

	/**
	 * Without a chosen branch it only closes an open marker dialog; otherwise it redraws the map.
	 */
	public void show(View view) {
		if(selectedbranchId==null)
		{
			if(isShown==true)
				myDialog1.dismiss();
		}else
		{
			try {
				initilizeMap();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears the map, then posts the branch id and date. The literal reply "Empty" shows a toast
	 * instead of plotting. Any parse or network exception is shown as a toast.
	 */
	private void initilizeMap() {
		try {
			

			btn_Show.setText("Show");
			googleMap.clear();
			String date=btn_Date.getText().toString();
			String Key="BranchDetails";
			JSONObject json = new JSONObject();json.put("branch_id", selectedbranchId);json.put("2", Key);json.put("1", dbName);json.put("date", date);
			String url1=url+"Report_GPSLocation";
			JSONObject json1=HTTPPoster.doPost(url1, json);
			String empLocDataList=json1.get("BranchDetails").toString();
			String Name,time=null;
			if(!empLocDataList.equals("Empty"))
			{
				ArrayList<Double> LatitudeList = new ArrayList<Double>();
				ArrayList<Double> LongitudeList = new ArrayList<Double>();
				ArrayList<String> InfoWindowDataList = new ArrayList<String>();
				int markerIndex=1;
				// Rows are split on '#' and fields on '^' as name, latitude, longitude and time.
				// "A^12.5^77.1^10:30" becomes a marker at (12.5, 77.1) titled "A\nEnd Time:
				// 10:30". A row with fewer than four fields throws NoSuchElementException.
				StringTokenizer stringTokenizer = new StringTokenizer(empLocDataList,"#");
				while (stringTokenizer.hasMoreElements())
				{
					String locRow = (String) stringTokenizer.nextElement();
					StringTokenizer stringTokenizer1 = new StringTokenizer(locRow,"^");
					while (stringTokenizer1.hasMoreElements()) 
					{
						Name = (String) stringTokenizer1.nextElement();
						latitude=(String) stringTokenizer1.nextElement();
						longitude=(String) stringTokenizer1.nextElement();
						time=(String) stringTokenizer1.nextElement();
						LatitudeList.add(Double.parseDouble(latitude));
						LongitudeList.add(Double.parseDouble(longitude));
						InfoWindowDataList.add(Name+"\nEnd Time: "+time);
					}
					markerIndex=markerIndex+1;
				}
				// The button label gains the number of plotted points on a second line.
				btn_Show.setText("Show\n"+InfoWindowDataList.size());

				PolylineOptions polylineOptions = new PolylineOptions().width(5).color(Color.BLUE).geodesic(true);

				// Each pass adds one marker and re-adds the polyline holding the points so far. It
				// also recenters on the first point at zoom 15.
				for(int i = 0 ; i < LatitudeList.size() ; i++)
				{
					LatLng loc=new LatLng(LatitudeList.get(i), LongitudeList.get(i));
					polylineOptions.add(loc);
					googleMap.addMarker(new MarkerOptions().
							position(loc).
							title(InfoWindowDataList.get(i)).
							icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));	  

					googleMap.addPolyline(polylineOptions);

					CameraUpdate center=CameraUpdateFactory.newLatLng(new LatLng(LatitudeList.get(0),LongitudeList.get(0)));
					CameraUpdate zoom=CameraUpdateFactory.zoomTo(15);		   

					googleMap.moveCamera(center);
					googleMap.animateCamera(zoom);
				}
			}else{
				Toast.makeText(getApplicationContext(),"Receipt Entry Not Done By Employee Through Mobile!!",Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception e) {
			Toast.makeText(getApplicationContext(), "In Exception "+e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds a non-cancelable dialog whose text is exitKey when type is 1. OK closes it and goes
	 * to AdminGridActivity only when the text is "Grid".
	 */
	public void toast1(int type,final String exitKey){
		myDialog1=new Dialog(Location.this);
		myDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog1.setContentView(R.layout.toastcustom);
		ImageView iv_toastImage= (ImageView) myDialog1.findViewById(R.id.toast_imageView1);
		TextView txt_title=(TextView) myDialog1.findViewById(R.id.txt_custom_toast);
		switch(type){
		case 1:
			iv_toastImage.setImageResource(android.R.color.transparent);
			txt_title.setText(exitKey);
			break;
		}
		Button ok=(Button)myDialog1.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog1.cancel();
				if(exitKey.equals("Grid"))
				{
					Intent myintent=new Intent();
					myintent.setClass(getBaseContext(),AdminGridActivity.class);
					// CLEAR_TOP plus finish removes this screen from the back stack before the
					// grid screen starts.
					myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					finish();
					startActivity(myintent);	
				}
			}
		});
		isShown=true;
		myDialog1.setCancelable(false);
		myDialog1.show();
	}

	@Override
	public void onBackPressed() {
		Intent myintent=new Intent();
		myintent.setClass(getBaseContext(),AdminGridActivity.class);
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		startActivity(myintent);
	}

	@Override
	public void onMarkerDrag(Marker marker) {
		Toast.makeText(getApplicationContext(), "Dragging", Toast.LENGTH_SHORT).show();		
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
		Toast.makeText(getApplicationContext(), "End", Toast.LENGTH_SHORT).show();		
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
		Toast.makeText(getApplicationContext(), "Start", Toast.LENGTH_SHORT).show();		 
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if(isShown==true)
		{
			myDialog1.dismiss();
			toast1(1,marker.getTitle());
		}else{
			toast1(1,marker.getTitle());
		}
		return false;
	}

	@Override
	public void onLocationChanged(android.location.Location location) {
		
		
	}
}
