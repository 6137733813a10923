/*
 * Lists each map as a row with a label and a checkbox, and links the checkbox to the static string
 * filter1.Price. A row is shown checked when that string already contains the row's range.
 * Checking or unchecking the box appends or strips "(tbItemOffer.Price between R)", with clauses
 * joined by " OR ". As a static field, the string is shared by every row and every adapter
 * instance.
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

import com.evnotia.supremeparadise.R;
import com.evnotia.supremeparadise.filter1;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapter_filterprice extends BaseAdapter {

	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	/**
	 * Holds the map of the row most recently bound or clicked. It is shared by all rows, so the
	 * click handler looks up its own row again.
	 */
	HashMap<String, String> resultp = new HashMap<String, String>();

	public ListViewAdapter_filterprice(Context context,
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
		 
		// A new view is inflated per call with convertView unused, so checked state cannot leak in
		// from a reused row.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.filter1_single, parent, false);
		// Get the position
		resultp = data.get(position);

		country = (TextView) itemView.findViewById(R.id.filter_text);
		country.setText(resultp.get(filter1.FLAG));
		country.setTypeface(custom_font);
		value = (CheckBox) itemView.findViewById(R.id.checkBox1);
		value.setTypeface(custom_font);
		// The ID entry must parse as a decimal integer. Otherwise NumberFormatException is thrown
		// while the row is built.
		value.setId(Integer.parseInt(resultp.get(filter1.ID)));
		// Matches the whole "between ...)" of a clause, so another range that holds this
		// range's text does not mark this row checked.
		boolean retval = filter1.Price
				.contains("between " + resultp.get(filter1.RANGE) + ")");

		if (retval) {
			value.setChecked(true);
		}

		// Add or remove this range's condition when the checkbox is toggled
		value.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				resultp = data.get(position);

				// The checkbox has already flipped before onClick runs, so true means it was just
				// ticked.
				if (value.isChecked()) {

					// An empty string or the text "null" is treated as no prior selection, so no "
					// OR " is prefixed. With "(…between A)" present, adding B gives "(…between A)
					// OR (…between B)".
					if (!(filter1.Price.equals(""))
							&& !filter1.Price.equals("null")) {
						filter1.Price = filter1.Price
								+ " OR "
								+ "(tbItemOffer.Price between "
								+ resultp.get(filter1.RANGE)
								+ ")";
					} else {
						filter1.Price = "(tbItemOffer.Price between "
								+ resultp.get(filter1.RANGE) + ")";
					}

				} else {

					// Each test looks at the string before any replacement. A later replace that
					// finds nothing leaves the string as is.
					boolean retval = filter1.Price
							.contains(" OR "
									+ "(tbItemOffer.Price between "
									+ resultp
											.get(filter1.RANGE) + ")");

					boolean retval1 = filter1.Price
							.contains("(tbItemOffer.Price between "
									+ resultp.get(filter1.RANGE) + ")");
					boolean retval2 = filter1.Price
							.contains("(tbItemOffer.Price between "
									+ resultp
											.get(filter1.RANGE) + ") OR ");

					// Removing B: "(A) OR (B)" → "(A)" at this step. "(B) OR (A)" → "(A)" at the
					// leading-form step. A lone "(B)" → empty string at the bare-form step.
					if (retval) {
						filter1.Price = filter1.Price
								.replace(
										" OR "
												+ "(tbItemOffer.Price between "
												+ resultp.get(filter1.RANGE)
												+ ")", "");
					}
					if (retval2) {
						filter1.Price = filter1.Price
								.replace(
										"(tbItemOffer.Price between "
												+ resultp.get(filter1.RANGE)
												+ ") OR ", "");

					}
					if (retval1) {
						filter1.Price = filter1.Price
								.replace(
										"(tbItemOffer.Price between "
												+ resultp.get(filter1.RANGE)
												+ ")", "");
					}

				}

			}
		});

		// Capture ListView item click
		itemView.setOnClickListener(new View.OnClickListener() {
			// With a listener set, the row is clickable, so a tap beside the checkbox is consumed
			// here and does nothing.
			@Override
			public void onClick(View arg0) {

			}
		});

		return itemView;
	}

	
}
