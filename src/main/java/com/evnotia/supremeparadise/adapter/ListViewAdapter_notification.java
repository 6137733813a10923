/*
 * Inflates a fresh row for each notification map in data, ignoring convertView, and fills the
 * title and message from the notification screen's keys; rows have no click handling.
 */
package com.evnotia.supremeparadise.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotia.supremeparadise.R;
import com.evnotia.supremeparadise.notification;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Notification list: a title and its message per row.
 */
public class ListViewAdapter_notification extends BaseAdapter {
	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	HashMap<String, String> resultp = new HashMap<String, String>();

	public ListViewAdapter_notification(Context context,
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
		// Always null for every position; the row maps are reached through data.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The font is created from assets on every getView call, once per row drawn.
		Typeface custom_font = Typeface.createFromAsset(context.getAssets(),
				"fonts/OpenSans-Regular.ttf");
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.listview_item_notification, parent, false);
		resultp = data.get(position);

		TextView title = (TextView) itemView.findViewById(R.id.notification_title);
		TextView msg = (TextView) itemView.findViewById(R.id.notification_msg);
		// A missing key gives null, and setText(null) leaves that text empty.
		title.setText(resultp.get(notification.Notification_title));
		msg.setText(resultp.get(notification.Notification_msg));
		// The title is bold and the message regular, both in the same asset font.
		title.setTypeface(custom_font, Typeface.BOLD);
		msg.setTypeface(custom_font);
		return itemView;
	}
}
