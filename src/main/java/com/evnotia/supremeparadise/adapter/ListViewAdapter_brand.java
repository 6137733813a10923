/*
 * Builds one brand row per string map, showing the POPULATION value as text and loading the FLAG
 * value as an image through ImageLoader. Tapping a row opens the mobile activity with the static
 * brand.product_id and the row's COUNTRY value as brand_id. Each call inflates brand_singlelayout1
 * anew and loads the font from assets again.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotia.supremeparadise.R;
import com.evnotia.supremeparadise.brand;
import com.evnotia.supremeparadise.imageloader.ImageLoader;
import com.evnotia.supremeparadise.mobile;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapter_brand extends BaseAdapter {
	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	ImageLoader imageLoader;
	/**
	 * Holds the last row bound; the click handler fetches it again from data by its captured
	 * position before use.
	 */
	HashMap<String, String> resultp = new HashMap<String, String>();

	public ListViewAdapter_brand(Context context,
			ArrayList<HashMap<String, String>> arraylist) {
		this.context = context;
		data = arraylist;
		// A single loader per adapter serves the image of every row.
		imageLoader = new ImageLoader(context);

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
		
		
		itemView = inflater.inflate(R.layout.brand_singlelayout1, parent,
					false);
		
		
		

			
		resultp = data.get(position);

		TextView brand_single = (TextView) itemView
				.findViewById(R.id.brand_single);
		// Capture position and set to the TextViews
		brand_single.setText(resultp.get(brand.POPULATION));
		ImageView brandimage = (ImageView) itemView
				.findViewById(R.id.brandimage);
		// Capture position and set to the ImageView
		imageLoader.DisplayImage(resultp.get(brand.FLAG), brandimage);
		brand_single.setTypeface(custom_font);
		// Capture ListView item click
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Get the position
				resultp = data.get(position);
				// product_id comes from a static field of brand that is the same for every row,
				// not from this row's map; only brand_id differs between rows.
				Intent i = new Intent(context, mobile.class);
				i.putExtra("product_id",
						(brand.product_id));
				i.putExtra("brand_id",
						(resultp.get(brand.COUNTRY)));
				context.startActivity(i);

			}
		});
		return itemView;}
}
