/*
 * Turns each map in data into a read-only row for one ordered item, inflating a fresh view on each
 * call; rows have no click handler. Values are shown as stored, with only a text prefix added, so
 * any formatting of amounts comes from whoever filled the maps.
 */
package com.evnotia.supremeparadise.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotia.supremeparadise.R;
import com.evnotia.supremeparadise.imageloader.ImageLoader;
import com.evnotia.supremeparadise.oreder_itemdetails;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lines of one order: image, name, quantity, price, total and saving.
 */
public class ListViewAdapter_order_itemdetails extends BaseAdapter {
	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	/**
	 * One loader for the adapter, shared by every row.
	 */
	ImageLoader imageLoader;
	HashMap<String, String> resultp = new HashMap<String, String>();

	public ListViewAdapter_order_itemdetails(Context context,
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
		View itemView = inflater.inflate(R.layout.listview_item_order_itemdetails, parent, false);
		// resultp is overwritten for each row drawn; nothing reads it later, because no row is
		// clickable.
		resultp = data.get(position);

		// oreder_itemdetails fills flag (Name), country (Qty), product (Price), rank (Total),
		// image and saving
		TextView name = (TextView) itemView.findViewById(R.id.order_item_name);
		TextView qty = (TextView) itemView.findViewById(R.id.order_item_qty);
		TextView price = (TextView) itemView.findViewById(R.id.order_item_price);
		TextView total = (TextView) itemView.findViewById(R.id.order_item_total);
		TextView saving = (TextView) itemView.findViewById(R.id.order_item_saving);
		ImageView image = (ImageView) itemView.findViewById(R.id.order_item_image);
		name.setText(resultp.get(oreder_itemdetails.FLAG));
		// String concatenation turns a missing key into the text null: a row without COUNTRY shows
		// Qty: null, and with COUNTRY 2 it shows Qty: 2.
		qty.setText("Qty: " + resultp.get(oreder_itemdetails.COUNTRY));
		price.setText("Price: Rs. " + resultp.get(oreder_itemdetails.PRODUCT));
		total.setText("Total: Rs. " + resultp.get(oreder_itemdetails.RANK));
		// The saving follows the same prefix rule, so SAVING 150 gives Saving: Rs. 150.
		saving.setText("Saving: Rs. " + resultp.get(oreder_itemdetails.SAVING));
		imageLoader.DisplayImage(resultp.get(oreder_itemdetails.IMAGE), image);
		// Only the name is bold; the four figures share the regular font.
		name.setTypeface(custom_font, Typeface.BOLD);
		qty.setTypeface(custom_font);
		price.setTypeface(custom_font);
		total.setTypeface(custom_font);
		saving.setTypeface(custom_font);
		return itemView;
	}
}
