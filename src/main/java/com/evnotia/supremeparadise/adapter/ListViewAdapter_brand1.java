/*
 * Builds text-only brand rows, one per string map, showing the POPULATION value. Tapping a row
 * opens the mobile activity with the static brand.product_id and the row's COUNTRY value as
 * brand_id. It works like ListViewAdapter_brand but inflates brand_singlelayout and loads no
 * image.
 */
package com.evnotia.supremeparadise.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotia.supremeparadise.R;
import com.evnotia.supremeparadise.brand;
import com.evnotia.supremeparadise.mobile;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapter_brand1 extends BaseAdapter {
	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	/**
	 * Reassigned on each getView and each click, so it only holds the row last touched.
	 */
	HashMap<String, String> resultp = new HashMap<String, String>();

	public ListViewAdapter_brand1(Context context,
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
		Typeface custom_font = Typeface.createFromAsset(context.getAssets(),
				"fonts/OpenSans-Regular.ttf");
		View itemView;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; convertView is not reused.
		itemView = inflater.inflate(R.layout.brand_singlelayout, parent, false);
		resultp = data.get(position);

		TextView brand_single = (TextView) itemView
				.findViewById(R.id.brand_single);
		// Capture position and set to the TextViews
		brand_single.setText(resultp.get(brand.POPULATION));

		brand_single.setTypeface(custom_font);
		// Capture ListView item click
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Get the position
				resultp = data.get(position);

				// The handler reads its row again by the captured position, so brand_id is the
				// tapped row's COUNTRY value.
				Intent i = new Intent(context, mobile.class);
				i.putExtra("product_id",
						(brand.product_id));
				i.putExtra("brand_id",
						(resultp.get(brand.COUNTRY)));
				context.startActivity(i);

			}
		});
		return itemView;
	}
}
