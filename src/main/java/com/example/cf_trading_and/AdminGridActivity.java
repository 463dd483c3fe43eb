package com.example.cf_trading_and;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class AdminGridActivity extends Activity {

	/**
	 * The order of these labels fixes each tile's position, and onItemClick maps positions 0 to 7
	 * to report screens in this same order, so reordering or inserting a label needs the matching
	 * branch changed too.
	 */
	static final String[] GRID_ICON = new String[] { "Purchase Report",
			"Sale Report", "Mortality Report", "Cash Report",
			"Payable-Receivable Report",
			"Billwise-Payable-Receivable Report", "GPS Location","Bird Stock Report" };

	GridView gv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid);

		gv=(GridView)findViewById(R.id.gridView1);
		gv.setAdapter(new ImageAdapter(this,GRID_ICON));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> av, View v, int position, long id) 
			{
				Intent myIntent=null;
				if (position == 0) { 
					myIntent=new Intent(v.getContext(), Report_PurchaseActivity.class);
				}
				if (position == 1) { 
					myIntent=new Intent(v.getContext(), Report_SaleActivity.class);
				}
				if (position == 2) { 
					myIntent=new Intent(v.getContext(), Report_MortalityActivity.class);

				}
				if (position == 3) { 
					myIntent=new Intent(v.getContext(), Report_CashActivity.class);
				}
				if (position == 4) { 
					myIntent=new Intent(v.getContext(), Report_PaybleReceivable.class);
				}
				if (position == 5) { 
					myIntent=new Intent(v.getContext(), Report_BillwisePayableReceivable.class);
				}
				if (position == 6) { 
					myIntent=new Intent(v.getContext(), Location.class);
				}
				if (position == 7) { 
					myIntent=new Intent(v.getContext(), Report_birdStock.class);
				}

				startActivity(myIntent); 
			}
		});
	}

	/**
	 * This does not call super, so back opens MainActivity instead of just finishing this screen.
	 */
	@Override
	public void onBackPressed() {
		Intent myintent=new Intent(this,MainActivity.class);
		// If MainActivity is already in the task, the activities above it, this one included, are
		// cleared.
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myintent);
	}
}
