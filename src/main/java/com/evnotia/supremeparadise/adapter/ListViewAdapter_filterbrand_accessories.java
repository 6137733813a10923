/*
 * Builds brand check boxes for the accessories filter and keeps the selection in the static string
 * filter2.Brand as comma-separated IDs, separate from filter1's list. Each bind marks a box
 * checked when its ID appears whole in that string, and each click on the box appends or removes
 * the row's ID there. The adapter only edits the string and triggers no reload.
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
import com.evnotia.supremeparadise.filter2;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapter_filterbrand_accessories extends BaseAdapter {
	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	/**
	 * Last row read; the click handler fetches it again by its captured position before use.
	 */
	HashMap<String, String> resultp = new HashMap<String, String>();

	
	public ListViewAdapter_filterbrand_accessories(Context context,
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
		filter_text.setText(resultp.get(filter2.FLAG));
		filter_text.setTypeface(custom_font);
		final CheckBox checkBox1 = (CheckBox) itemView
				.findViewById(R.id.checkBox1);
		checkBox1.setTypeface(custom_font);
		// The numeric ID becomes the box's view id, so every ID must parse as an int or a
		// NumberFormatException is thrown.
		checkBox1.setId(Integer.parseInt(resultp.get(filter2.ID)));
		// The state is restored by matching whole comma-separated IDs in filter2.Brand, so a
		// shorter ID contained in another one does not count.
		boolean retval = ("," + filter2.Brand + ",").contains("," + resultp.get(filter2.ID) + ",");
		if (retval == true) {
			checkBox1.setChecked(true);
		}

		checkBox1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				resultp = data.get(position);

				if (checkBox1.isChecked()) {

					// Empty or the text "null" means no brand is chosen, so the first ID is stored
					// alone, e.g. "5", and a second makes it "5,9".
					if (filter2.Brand.equals("") || filter2.Brand.equals("null")) {
						filter2.Brand = resultp.get(filter2.ID);

					} else {
						filter2.Brand += "," + resultp.get(filter2.ID);
					}

				} else {
					// Remove the id from the comma-separated brand list
					boolean retval1 = filter2.Brand.contains("," + resultp.get(filter2.ID));
					// The removals run in order: ",id", then a leading "id,", then a lone id, each
					// only as a whole ID; e.g. with "4,7", unchecking 4 removes "4," and leaves "7".
					boolean retval2 = filter2.Brand.contains(resultp.get(filter2.ID));
					boolean retval3 = filter2.Brand.contains(resultp.get(filter2.ID) + ",");
					
					if(retval1)
					{
						// The lookahead needs a comma or the end after the ID, so with "3,7,12"
						// unchecking 7 leaves "3,12", while unchecking 1 skips the ",1" inside
						// ",12".
						filter2.Brand = filter2.Brand.replaceAll  ("," + resultp.get(filter2.ID) + "(?=,|$)","");	
					}
					if(retval3)
					{
						filter2.Brand = filter2.Brand.replaceAll  ("^" + resultp.get(filter2.ID) + ",","");
						
					}
					if(retval2)
					{
						// The anchors match only when the whole list is this ID, e.g. "9" becomes
						// "", which counts as empty on the next check.
						filter2.Brand = filter2.Brand.replaceAll  ("^" + resultp.get(filter2.ID) + "$","");			
						
					}
				}

			}
		});

	// A tap on the row outside the box does nothing.
	itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {   
				
			}
		});
		return itemView;
	}
}
