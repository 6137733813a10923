/*
 * Builds a list of product-type choices, each a radio button in its own row, driven by the shared
 * static fields of filter1. Each button takes the row's ID as its view id, shows FLAG, and starts
 * checked when that ID equals filter1.Product. Clicking one makes it the current product, clears
 * the brand, price and percentage filters, and asks the host filter_new activity to reload. The
 * context must therefore be that activity.
 */
package com.evnotia.supremeparadise.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evnotia.supremeparadise.R;
import com.evnotia.supremeparadise.filter1;
import com.evnotia.supremeparadise.filter_new;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapter_filter extends BaseAdapter {
	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	HashMap<String, String> resultp = new HashMap<String, String>();

	public ListViewAdapter_filter(Context context,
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
		Typeface custom_font = Typeface.createFromAsset(context.getAssets(),
				"fonts/OpenSans-Regular.ttf");
		View itemView;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemView = inflater.inflate(R.layout.filter1_single1, parent, false);
		resultp = data.get(position);
		RadioGroup rg = (RadioGroup) itemView.findViewById(R.id.myRadioGroup);
		RadioButton mobile = (RadioButton) itemView.findViewById(R.id.mobile);
		// The view id becomes the numeric ID, so a non-numeric ID throws NumberFormatException
		// here.
		mobile.setId(Integer.parseInt(resultp.get(filter1.ID)));
		mobile.setText(resultp.get(filter1.FLAG));
		mobile.setTypeface(custom_font);
		
		// Rows are rebuilt rather than recycled, so the checked state is restored from
		// filter1.Product on every bind.
		if(resultp.get(filter1.ID).equals(filter1.Product))
		{
			mobile.setChecked(true);
		
		}
		// Selecting a product resets the other filters and reloads the list
		mobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				resultp = data.get(position);		
			
				filter1.Product = resultp.get(filter1.ID);
				filter1.Brand = "";
				filter1.Price="";
				filter1.Percentage="";
				(( filter_new) context).loaditems();
				
				
				
			}
		});
	

	// A click on the row body only reloads the row's map and changes no filter.
	itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {   
				resultp = data.get(position);
		
				
			}
		});
		return itemView;
	}
}
