/*
 * Shows a supervisor menu as a grid of labelled items and opens a matching screen when one is
 * tapped. Two preference values shape it: "FIFO" picks between a 12-item and a 13-item label list,
 * and "Batch" picks which screen the fourth item opens. The grid position of a tap is mapped
 * straight to an activity class, so label order and the click handler's position checks must stay
 * in step. Back navigation goes to MainActivity instead of the default behaviour.
 */
package com.example.cf_trading_and;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class SupervisorGridActivity extends Activity {
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	GridView gv;
	/**
	 * Indices 0 to 11 here match the position checks in the click handler, so reordering labels
	 * changes which screen each tile opens.
	 */
	final static String[] GRID_ICON = { 
		"Purchase","Expenses","Crossing", "Mortality","Bird Sale","Processing",
		"Chicken Sale","Receipt","Region Master","Regional PriceList","Customer PriceList","Daily Attendance"};		
	/**
	 * Same labels plus "LastDC" at index 12, the only way position 12 can be tapped.
	 */
	final static String[] GRID_ICON1 = { 
			"Purchase","Expenses","Crossing", "Mortality","Bird Sale","Processing",
			"Chicken Sale","Receipt","Region Master","Regional PriceList","Customer PriceList","Daily Attendance","LastDC"};	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid);
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		// Declared final so the anonymous click listener can read it.
		final String batchFlag = shared.getString("Batch", "");
		String FIFO_Flag = shared.getString("FIFO", "");
		gv = (GridView) findViewById(R.id.gridView1);	
		// Trimmed, case-insensitive match, so " 1" selects the longer list too.
		if(FIFO_Flag.trim().equalsIgnoreCase("1"))
		{
			gv.setAdapter(new ImageAdapter(this,GRID_ICON1));
		}
		else
		{
			gv.setAdapter(new ImageAdapter(this,GRID_ICON));		
		}
				
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v,
					int position, long id) {	
				
				Intent myIntent=null;
				if(position == 0)
					myIntent = new Intent(v.getContext(),PurchaseActivity.class);
				if(position == 1)
					myIntent = new Intent(v.getContext(),ExpensesActivity.class);
				if(position == 2)
					myIntent = new Intent(v.getContext(),CrossingActivity.class);
				if(position == 3) {
					// Only an exact "0" opens MortalityActivity; a stored "1", for example, opens
					// DailyActivity for the same tile.
					if (batchFlag.equals("0")) {
						myIntent = new Intent(v.getContext(),MortalityActivity.class);
					}
					else
					{
						myIntent = new Intent(v.getContext(),DailyActivity.class);
					}
				}
				if(position == 4)
					myIntent = new Intent(v.getContext(),BirdsSaleActivity.class);
				if(position == 5)
					myIntent = new Intent(v.getContext(),BirdsProcessingActivity.class);
				if(position == 6)
					myIntent = new Intent(v.getContext(),ChickenSaleActivity.class);
				if(position == 7)
					myIntent = new Intent(v.getContext(),Receipt.class);
				if(position == 8)
					myIntent = new Intent(v.getContext(),RegionMasterActivity.class);
				if(position == 9)
					myIntent = new Intent(v.getContext(),RegionPriceListActivity.class);
				if(position == 10)
					myIntent = new Intent(v.getContext(),CustomerPriceListActivity.class);	
				if(position == 11)
					myIntent = new Intent(v.getContext(),DailyAttendance.class);
				if(position == 12)
					myIntent = new Intent(v.getContext(),LastDCActivity.class);
				
				startActivity(myIntent);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		Intent myintent = new Intent(SupervisorGridActivity.this,MainActivity.class);
		// With CLEAR_TOP, an existing MainActivity in the task is reused and the activities above
		// it, including this one, are finished.
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myintent);
		
	}

}
