/*
 * Builds one row for each map in data, inflating a new view on every call without reusing
 * convertView and loading the font from assets each time. resultp holds whichever row was drawn
 * last, so the click listener re-reads its own row by the captured position.
 * ListViewAdapter_search reuses all of this by subclassing.
 */
package com.evnotia.supremeparadise.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotia.supremeparadise.R;
import com.evnotia.supremeparadise.imageloader.ImageLoader;
import com.evnotia.supremeparadise.mobile;
import com.evnotia.supremeparadise.single_prd;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Product list of the mobile screen: image, name, brand and price; a tap opens the product.
 */
public class ListViewAdapter_modellist extends BaseAdapter {
	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	ImageLoader imageLoader;
	HashMap<String, String> resultp = new HashMap<String, String>();

	public ListViewAdapter_modellist(Context context,
			ArrayList<HashMap<String, String>> arraylist) {
		this.context = context;
		data = arraylist;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; rows are read from data directly.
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
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.listview_item_modellist, parent, false);
		resultp = data.get(position);

		TextView name = (TextView) itemView.findViewById(R.id.modellist_name);
		TextView brand = (TextView) itemView.findViewById(R.id.modellist_brand);
		TextView price = (TextView) itemView.findViewById(R.id.modellist_price);
		ImageView image = (ImageView) itemView.findViewById(R.id.modellist_image);
		name.setText(resultp.get(mobile.COUNTRY));
		brand.setText(resultp.get(mobile.PRODUCT));
		// A special price of "0.0" means no offer, so the MRP is shown
		if (resultp.get(mobile.SPECIAL).equals("0.0")) {
			// Only the exact text 0.0 counts. SPECIAL 0.0 with FLAG 12999 shows Rs. 12999, while
			// SPECIAL 0 or 0.00 is shown as the price. SPECIAL must be present, because its value
			// is dereferenced.
			price.setText("Rs. " + resultp.get(mobile.FLAG));
		} else {
			price.setText("Rs. " + resultp.get(mobile.SPECIAL));
		}
		// IMAGE's value and the view go to the adapter's single ImageLoader, which was made in the
		// constructor.
		imageLoader.DisplayImage(resultp.get(mobile.IMAGE), image);
		name.setTypeface(custom_font, Typeface.BOLD);
		brand.setTypeface(custom_font);
		price.setTypeface(custom_font);

		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The row is re-read here because resultp may by now hold a row drawn later; RANK
				// is sent as the pname extra.
				resultp = data.get(position);
				Intent i = new Intent(context, single_prd.class);
				i.putExtra("pname", resultp.get(mobile.RANK));
				context.startActivity(i);
			}
		});
		return itemView;
	}
}
