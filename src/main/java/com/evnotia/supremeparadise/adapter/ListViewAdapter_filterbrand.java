/*
 * Builds brand check boxes for the filter screen and keeps the checked set in the static string
 * filter1.Brand as comma-separated IDs. Each bind restores a box's state from that string, and
 * each click appends the row's ID or removes it. The selection therefore outlives the rows
 * themselves. The adapter only edits the string and triggers no reload.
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

public class ListViewAdapter_filterbrand extends BaseAdapter {
	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	HashMap<String, String> resultp = new HashMap<String, String>();

	
	public ListViewAdapter_filterbrand(Context context,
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
		Log.e("confirm","confirm");
		Typeface custom_font = Typeface.createFromAsset(context.getAssets(),
				"fonts/OpenSans-Regular.ttf");
		View itemView;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemView = inflater.inflate(R.layout.filter1_single, parent, false);
		resultp = data.get(position);

		TextView filter_text = (TextView) itemView
				.findViewById(R.id.filter_text);
		filter_text.setText(resultp.get(filter1.FLAG));
		filter_text.setTypeface(custom_font);
		final CheckBox checkBox1 = (CheckBox) itemView
				.findViewById(R.id.checkBox1);
		checkBox1.setTypeface(custom_font);
		// The numeric ID becomes the box's view id, so a non-numeric ID throws
		// NumberFormatException.
		checkBox1.setId(Integer.parseInt(resultp.get(filter1.ID)));
		// The check matches whole comma-separated IDs, so an ID inside a longer ID does not count.
		boolean retval = ("," + filter1.Brand + ",").contains("," + resultp.get(filter1.ID) + ",");
		if (retval == true) {
			checkBox1.setChecked(true);
		}

		checkBox1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				resultp = data.get(position);

				if (checkBox1.isChecked()) {

					// An empty list or the literal text "null" counts as no selection, so the
					// first ID is stored alone, e.g. "7", and later ones are appended, giving
					// "7,12".
					if (filter1.Brand.equals("") || filter1.Brand.equals("null")) {
						filter1.Brand = resultp.get(filter1.ID);

					} else {
						filter1.Brand += "," + resultp.get(filter1.ID);
					}

				} else {
					// Remove the id from the comma-separated brand list
					boolean retval1 = filter1.Brand.contains("," + resultp.get(filter1.ID));
					boolean retval2 = filter1.Brand.contains(resultp.get(filter1.ID));
					boolean retval3 = filter1.Brand.contains(resultp.get(filter1.ID) + ",");
					
					// Example: for "3,7,12", unchecking 7 matches ",7" followed by a comma, which
					// leaves "3,12"; the later replaces find no leading or lone 7.
					if(retval1)
					{
						filter1.Brand = filter1.Brand.replaceAll  ("," + resultp.get(filter1.ID) + "(?=,|$)","");	
					}
					// Once ",id" is gone this looks for a leading "id," as well, and the last replace
					// then takes out a lone id; none of them touches a longer ID.
					if(retval3)
					{
						// For "1,12", unchecking 1 leaves ",12" untouched in the first step
						// because 2 follows, and this step then drops the leading "1,", giving
						// "12".
						filter1.Brand = filter1.Brand.replaceAll  ("^" + resultp.get(filter1.ID) + ",","");
						
					}
					if(retval2)
					{
						// The anchors match only a list that is exactly this ID, which then
						// becomes "", treated as empty on the next check.
						filter1.Brand = filter1.Brand.replaceAll  ("^" + resultp.get(filter1.ID) + "$","");			
						
					}
					
				
				}

			}
		});

	// Tapping the row outside the box does nothing; only the box changes the filter.
	itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {   
				
			}
		});
		return itemView;
	}
}
