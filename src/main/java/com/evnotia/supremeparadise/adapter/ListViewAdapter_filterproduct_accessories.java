/*
 * Shows each map in the list as a row with a label and a checkbox, and keeps the checkbox in step
 * with the static comma-separated id list filter2.Product. A row starts checked when its ACCID
 * appears in that list as a whole entry. Ticking the box appends the id, and unticking strips it
 * with anchored regular expressions, so longer ids that share its digits stay intact. The list is
 * static and shared by every row and adapter instance.
 */
package com.evnotia.supremeparadise.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotia.supremeparadise.R;
import com.evnotia.supremeparadise.filter2;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapter_filterproduct_accessories extends BaseAdapter {

	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	/**
	 * Holds the map of the row last bound or clicked. Because all rows share it, the click handler
	 * re-reads its own row by position.
	 */
	HashMap<String, String> resultp = new HashMap<String, String>();

	public ListViewAdapter_filterproduct_accessories(Context context,
			ArrayList<HashMap<String, String>> arraylist) {
		this.context = context;
		data = arraylist;

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.e("confirm", "confirm");
		// Declare Variables
		TextView country;
		final CheckBox value;

		  Typeface custom_font = android.graphics.Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
		 
		// A fresh row is inflated on each call with convertView unused, so checked state comes
		// only from filter2.Product.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.filter1_single, parent, false);
		// Get the position
		resultp = data.get(position);

		country = (TextView) itemView.findViewById(R.id.filter_text);
		country.setText(resultp.get(filter2.ACCFLAG));
		country.setTypeface(custom_font);
		value = (CheckBox) itemView.findViewById(R.id.checkBox1);
		value.setTypeface(custom_font);
		// ACCID must be a decimal integer string, or Integer.parseInt throws
		// NumberFormatException.
		value.setId(Integer.parseInt(resultp.get(filter2.ACCID)));
		// Matches whole comma-separated ids, so id 1 does not count as selected when 12 is.
		boolean retval = ("," + filter2.Product + ",")
				.contains("," + resultp.get(filter2.ACCID) + ",");

		if (retval) {
			value.setChecked(true);
		}

		// Add or remove this product id from the comma-separated list when toggled
		value.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				resultp = data.get(position);
				
				// The box has already toggled when onClick runs, so true means it was just ticked.
				if (value.isChecked()) {

					// An empty string or the text "null" means no ids yet, so the id is stored
					// alone. Otherwise, checking 7 with "3" present gives "3,7".
					if (!(filter2.Product.equals(""))
							&& !filter2.Product.equals("null")) {
						filter2.Product = filter2.Product
								+ ","
								+ resultp.get(filter2.ACCID);
					} else {
						filter2.Product = resultp.get(filter2.ACCID);
					}

				} else {

					// All three tests are taken before any removal, and a pattern that no longer
					// matches leaves the string unchanged.
					boolean retval = filter2.Product
							.contains("," + resultp.get(filter2.ACCID));
					boolean retval1 = filter2.Product.contains(resultp
							.get(filter2.ACCID));
					boolean retval2 = filter2.Product.contains(resultp
							.get(filter2.ACCID) + ",");

					if (retval) {

						// The lookahead removes ",id" only where a comma or the end follows.
						// Unchecking 1 in "1,12" leaves ",12" untouched here; the next step then
						// drops the leading "1," to give "12".
						filter2.Product = filter2.Product.replaceAll(
										"," + resultp.get(filter2.ACCID) + "(?=,|$)", "");
					}
					if (retval2) {
						filter2.Product = filter2.Product.replaceAll(
										"^" + resultp.get(filter2.ACCID) + ",",
										"");

					}
					// Removes the id when it is alone; a longer id such as 12 is left whole when
					// id 1 is removed.
					if (retval1) {
						filter2.Product = filter2.Product.replaceAll("^" + resultp.get(filter2.ACCID) + "$",
										"");
					}
					
					// Shows the list after a removal; no message is shown after an addition.
					Toast.makeText(context, filter2.Product, Toast.LENGTH_LONG).show();

				}

			}
		});

		// Capture ListView item click
		itemView.setOnClickListener(new View.OnClickListener() {
			// The listener makes the row clickable, so taps outside the checkbox are taken here
			// and do nothing.
			@Override
			public void onClick(View arg0) {

			}
		});

		return itemView;
	}

	
}
