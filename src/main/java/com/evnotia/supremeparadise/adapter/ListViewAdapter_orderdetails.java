/*
 * Shows each order map in data as an id and a date, inflating a new row on each call. A tap starts
 * the item-list screen with that order's id as the orderid extra.
 */
package com.evnotia.supremeparadise.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotia.supremeparadise.R;
import com.evnotia.supremeparadise.order_details;
import com.evnotia.supremeparadise.oreder_itemdetails;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Order list: order id and date per row; a tap opens the items of that order.
 */
public class ListViewAdapter_orderdetails extends BaseAdapter {
	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	/**
	 * The last row drawn; reassigned in every getView call and every click.
	 */
	HashMap<String, String> resultp = new HashMap<String, String>();

	public ListViewAdapter_orderdetails(Context context,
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
		// Always null; rows live in data.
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
		View itemView = inflater.inflate(R.layout.listview_item_orderdetails, parent, false);
		resultp = data.get(position);

		TextView orderid = (TextView) itemView.findViewById(R.id.orderdetails_id);
		TextView orderdate = (TextView) itemView.findViewById(R.id.orderdetails_date);
		// Values come from order_details' keys and are shown unchanged, with no prefix.
		orderid.setText(resultp.get(order_details.Order_id));
		orderdate.setText(resultp.get(order_details.Order_date));
		orderid.setTypeface(custom_font, Typeface.BOLD);
		orderdate.setTypeface(custom_font);

		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The row is read again by the captured position, since resultp may hold a row
				// drawn after this one. For example, tapping row 0 after row 5 was drawn would
				// otherwise send row 5's id.
				resultp = data.get(position);
				Intent i = new Intent(context, oreder_itemdetails.class);
				i.putExtra("orderid", resultp.get(order_details.Order_id));
				context.startActivity(i);
			}
		});
		return itemView;
	}
}
