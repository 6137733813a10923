/*
 * Draws each wish-list map in data as a row with two buttons, inflating a new view on each call.
 * Both buttons use the FLAG value: View passes it as pname to the product screen, and Remove
 * deletes that entry through DatabaseHelper. A removal does not change the adapter's own list,
 * which is why the hosting screen is asked to reload.
 */
package com.evnotia.supremeparadise.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotia.supremeparadise.DatabaseHelper;
import com.evnotia.supremeparadise.R;
import com.evnotia.supremeparadise.imageloader.ImageLoader;
import com.evnotia.supremeparadise.single_prd;
import com.evnotia.supremeparadise.wishlist;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wish-list rows: image, name and price, a button to open the product and one to remove it; the
 * context must be the wishlist activity, which is reloaded after a removal.
 */
public class ListViewAdapter_wishlist extends BaseAdapter {
	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	/**
	 * One loader for all rows, created with the context.
	 */
	ImageLoader imageLoader;
	HashMap<String, String> resultp = new HashMap<String, String>();

	public ListViewAdapter_wishlist(Context context,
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

	/**
	 * Always 0, so rows carry no stable id.
	 */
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
		View itemView = inflater.inflate(R.layout.listview_item_wishlist, parent, false);
		resultp = data.get(position);

		// wishlist fills flag (product id), country (name), product (price) and rank (image)
		TextView name = (TextView) itemView.findViewById(R.id.wishlist_name);
		TextView price = (TextView) itemView.findViewById(R.id.wishlist_price);
		ImageView image = (ImageView) itemView.findViewById(R.id.wishlist_image);
		Button view = (Button) itemView.findViewById(R.id.wishlist_view);
		Button remove = (Button) itemView.findViewById(R.id.wishlist_remove);
		name.setText(resultp.get(wishlist.COUNTRY));
		// PRODUCT is shown unchanged after Rs., so 799 gives Rs. 799.
		price.setText("Rs. " + resultp.get(wishlist.PRODUCT));
		imageLoader.DisplayImage(resultp.get(wishlist.RANK), image);
		name.setTypeface(custom_font, Typeface.BOLD);
		price.setTypeface(custom_font);
		view.setTypeface(custom_font);
		remove.setTypeface(custom_font);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Re-read by the captured position, because resultp holds the last row drawn,
				// which need not be this one.
				resultp = data.get(position);
				Intent i = new Intent(context, single_prd.class);
				i.putExtra("pname", resultp.get(wishlist.FLAG));
				context.startActivity(i);
			}
		});

		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The same re-read, so the id deleted belongs to the tapped row.
				resultp = data.get(position);
				// The delete is keyed by the FLAG value, the same id the View button sends.
				new DatabaseHelper(context).deletewishlist(resultp.get(wishlist.FLAG));
				((wishlist) context).loadwishlist();
			}
		});
		return itemView;
	}
}
