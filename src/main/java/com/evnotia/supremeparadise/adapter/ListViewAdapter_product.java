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
import com.evnotia.supremeparadise.brand;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * homepage's Tablets/Accessories grid: a local drawable and a name; a tap opens the brands of
 * that product.
 */
public class ListViewAdapter_product extends BaseAdapter {
	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	HashMap<String, String> resultp = new HashMap<String, String>();

	/**
	 * The list passed in is kept, not copied. Each map needs the "product" and "rank" keys.
	 */
	public ListViewAdapter_product(Context context,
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
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.grid_item_product, parent, false);
		resultp = data.get(position);

		// homepage's RANK and PRODUCT keys are not public, so their values are used here:
		// "rank" holds the drawable id as a decimal string, "product" the name.
		TextView name = (TextView) itemView.findViewById(R.id.product_name);
		ImageView image = (ImageView) itemView.findViewById(R.id.product_image);
		name.setText(resultp.get("product"));
		name.setTypeface(custom_font);
		// "rank" must be the decimal form of an int drawable id, as String.valueOf gives it.
		// Anything else throws NumberFormatException.
		image.setImageResource(Integer.parseInt(resultp.get("rank")));

		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				resultp = data.get(position);
				Intent i = new Intent(context, brand.class);
				// "2" lists tablet brands, "3" accessory types
				if (resultp.get("product").equals("Tablets")) {
					i.putExtra("product_id", "2");
				} else {
					i.putExtra("product_id", "3");
				}
				context.startActivity(i);
			}
		});
		return itemView;
	}
}
