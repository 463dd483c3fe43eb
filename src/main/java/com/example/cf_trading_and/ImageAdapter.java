/*
 * Builds one grid cell per string in a label array, inflating grid_lable for each call, putting
 * the label in its text view and choosing an icon by exact match on the label. Several labels
 * share an icon. A label with no match returns convertView instead of the new cell.
 */
package com.example.cf_trading_and;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageAdapter extends BaseAdapter {
	private Context context;
	/**
	 * getCount returns this array's length, and the grid's positions index into it.
	 */
	private final String[] iconText;

	public ImageAdapter(Context context, String[] iconText) {
		this.context = context;
		this.iconText = iconText;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new view is inflated on every call, even when convertView is given.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// convertView is never recycled for known labels.
		View gridView;
		// get layout from grid_lable.xml
		gridView = inflater.inflate(R.layout.grid_lable, parent, false);

		// set value into textview
		TextView textView = (TextView) gridView.findViewById(R.id.grid_item_label);
		textView.setText(iconText[position]);

		// set image based on selected text
		ImageView imageView = (ImageView) gridView.findViewById(R.id.grid_item_image);
		
		// Matching uses equals, so "purchase" or a label with extra spaces falls through to the
		// last branch.
		String label = iconText[position];

		if (label.equals("Purchase")) {
			imageView.setImageResource(R.drawable.purchase);
		} 
		else if (label.equals("Expenses")) {
			imageView.setImageResource(R.drawable.expense);
		} 
		else if (label.equals("Crossing")) {
			imageView.setImageResource(R.drawable.crossing);
		} 
		
		else if (label.equals("Mortality")) {
			imageView.setImageResource(R.drawable.mort);
		} 
		else if (label.equals("Bird Sale")) {
			imageView.setImageResource(R.drawable.sale);
		} 
		
		else if (label.equals("Processing")) {
			imageView.setImageResource(R.drawable.bird_process);
		}
		else if (label.equals("Chicken Sale")) {
			imageView.setImageResource(R.drawable.sale);
		} 
		else if (label.equals("Purchase Report")) {
			imageView.setImageResource(R.drawable.r_purchase);
		} 
		else if (label.equals("Sale Report")) {
			imageView.setImageResource(R.drawable.r_sale);
		} 
		
		else if (label.equals("Mortality Report")) {
			imageView.setImageResource(R.drawable.r_mortality);
		} 
		else if (label.equals("Cash Report")) {
			// Cash, payable-receivable, LastDC and stock reports all use the mortality report
			// icon.
			imageView.setImageResource(R.drawable.r_mortality);
		}
		
		else if (label.equals("Payable-Receivable Report")) {
			imageView.setImageResource(R.drawable.r_mortality);
		} 
		else if (label.equals("Billwise-Payable-Receivable Report")) {
			imageView.setImageResource(R.drawable.r_mortality);
		} 
		else if (label.equals("Region Master")) {
			imageView.setImageResource(R.drawable.region_master);
		} 
		else if (label.equals("Regional PriceList")) {
			imageView.setImageResource(R.drawable.report_price_list);
		} 
		else if (label.equals("Customer PriceList")) {
			imageView.setImageResource(R.drawable.customer_price_list);
		} 
		else if (label.equals("Daily Attendance")) {
			imageView.setImageResource(R.drawable.attend);
		} 
		
		else if (label.equals("Receipt")) {
			imageView.setImageResource(R.drawable.expense);
		} 
		else if (label.equals("LastDC")) {
			imageView.setImageResource(R.drawable.r_mortality);
		} 
		else if (label.equals("GPS Location")) {
			imageView.setImageResource(R.drawable.location);
		} 
		else if (label.equals("Bird Stock Report")) {
			imageView.setImageResource(R.drawable.r_mortality);
		} 
		
		else {
			// For an unknown label the inflated view is dropped and whatever convertView was
			// passed in is returned, null included.
			gridView = convertView;
		}

		return gridView;
	}

	@Override
	public int getCount() {
		return iconText.length;
	}

	@Override
	public Object getItem(int position) {
		// getItem gives null and getItemId gives 0 for every position, so callers can only use the
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
