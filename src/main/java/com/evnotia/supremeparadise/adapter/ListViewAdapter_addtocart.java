/*
 * Builds the rows of the cart list from a list of string maps, one map per cart line, keyed by
 * constants of the addtocart activity. getView inflates a fresh row each time, fills in price,
 * subtotal, name, image and quantity, and wires three buttons. Reload rewrites the line through
 * DatabaseHelper.update, Remove deletes it through DatabaseHelper.delete, and the view button
 * opens single_prd. After an update or delete the context is cast to addtocart and asked to
 * reload, so the adapter must be created with that activity as its context.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotia.supremeparadise.DatabaseHelper;
import com.evnotia.supremeparadise.R;
import com.evnotia.supremeparadise.addtocart;
import com.evnotia.supremeparadise.imageloader.ImageLoader;
import com.evnotia.supremeparadise.single_prd;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapter_addtocart extends BaseAdapter {
	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	/**
	 * Shared map of the row last bound; getView and every click handler reassign it from data
	 * before reading it.
	 */
	HashMap<String, String> resultp = new HashMap<String, String>();
	ImageLoader imageLoader;
	
	public ListViewAdapter_addtocart(Context context,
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
	public View getView( final int position, View convertView, final ViewGroup parent) {
		
		Log.e("confirm","confirm");
		// The font is loaded from assets on every call, and each row is inflated anew because
		// convertView is never reused.
		Typeface custom_font = Typeface.createFromAsset(context.getAssets(),
				"fonts/OpenSans-Regular.ttf");
		
		
		View itemView;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       
		if(data.size() ==0)
		{
itemView = inflater.inflate(R.layout.addtocart_empty, parent,
					false);
		}
		
		else{   itemView = inflater.inflate(R.layout.addtocart_single, parent,
				false);
		resultp = data.get(position);
		
		final TextView AC_price = (TextView) itemView.findViewById(R.id.AC_price);
		final TextView AC_subprice = (TextView) itemView.findViewById(R.id.AC_subprice);
		TextView subprice_text = (TextView) itemView.findViewById(R.id.SubPrice_text);
		final EditText qty = (EditText) itemView.findViewById(R.id.AC_qty);
		final ImageView reload = (ImageView) itemView.findViewById(R.id.AC_reload);
		Button Remove = (Button) itemView.findViewById(R.id.Remove);
		
		
		// A PRODUCT value of exactly "0" marks a free line: both prices read "Free", the quantity
		// is locked, and reload and Remove are hidden, so the line cannot be changed or removed
		// from its row.
		if(resultp.get(addtocart.PRODUCT).equals("0"))
		{
			AC_price.setText("Free");
			AC_subprice.setText("Free");
			qty.setEnabled(false);	
			reload.setVisibility(View.GONE);
			Remove.setVisibility(View.GONE);
		}
		else
		{
			// Otherwise PRODUCT is shown as the unit price and RANK as the subtotal, both as
			// stored, which may include the "Rs." prefix.
			AC_price.setText(resultp.get(addtocart.PRODUCT));
			AC_subprice.setText(resultp.get(addtocart.RANK));	
		}


		TextView AC_productname = (TextView) itemView.findViewById(R.id.Ac_productname);		
		AC_productname.setText(resultp.get(addtocart.FLAG));
		
		Button addtocart_viewsingle = (Button) itemView.findViewById(R.id.addtocart_viewsingle);
		
		ImageView addtocartslg = (ImageView)itemView.findViewById(R.id.addtocartslg);
		imageLoader.DisplayImage(resultp.get(addtocart.IMAGE), addtocartslg);
		
		
		AC_price.setTypeface(custom_font);
		AC_subprice.setTypeface(custom_font);
		qty.setTypeface(custom_font);
		AC_productname.setTypeface(custom_font,Typeface.BOLD);
		Remove.setTypeface(custom_font);
		addtocart_viewsingle.setTypeface(custom_font);
		subprice_text.setTypeface(custom_font);
		
		// The quantity field starts from the stored COUNTRY value, and reload reads it back from
		// here.
		qty.setText(resultp.get(addtocart.COUNTRY));
		
		
		
		// Reload parses the typed quantity and the prices with "Rs." removed, so "2" with a price
		// of "Rs.150" stores 300.0; an empty or non-numeric quantity is refused and stores nothing.
		reload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// position is final and captured, so the handler reads its own row's map even
				// after other rows were bound.
				resultp = data.get(position);
				// Only digits pass, so "", "-1" and "1.5" stop here, while "0" passes and stores
				// totals of 0.0.
				if (!qty.getText().toString().matches("[0-9]+")) {
					qty.setError("Enter quantity");
					return;
				}
			
				Log.e("qty",qty.getText().toString());
				String price = resultp.get(addtocart.PRODUCT).replace("Rs.", "");
				String saving_pr = resultp.get(addtocart.SAVING).replace("Rs.", "");
						
				float new_price = Float.valueOf(qty.getText().toString()) * Float.valueOf(price);	
				// SAVING is scaled the same way, e.g. quantity 3 with "Rs.20" gives 60.0.
				float saving_price = Float.valueOf(qty.getText().toString()) * Float.valueOf(saving_pr);	
                DatabaseHelper myDbHelper = new DatabaseHelper(context);
                // The database row is found by ID; the typed quantity and both float totals are
                // written before the activity reloads the list.
                myDbHelper.update(resultp.get(addtocart.ID), qty.getText().toString(), new_price, saving_price);
               
                Toast.makeText(context, qty.getText().toString(), Toast.LENGTH_SHORT).show();
				
    			 (( addtocart) context).addtocartload();
			}
	});
		
		
		Remove.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				resultp = data.get(position);
				  DatabaseHelper myDbHelper = new DatabaseHelper(context);
				  // Deletes by ID; the activity reload that follows rebuilds the list without the
				  // line.
				  myDbHelper.delete(resultp.get(addtocart.ID));
			
				  Toast.makeText(context, resultp.get(addtocart.FLAG)+" is removed from list", Toast.LENGTH_SHORT).show();
				  
				  (( addtocart) context).addtocartload();
			  }
	});
		
		
		
		addtocart_viewsingle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					resultp = data.get(position);
					Intent i= new Intent(context,single_prd.class);
					// The product page receives the line's ID under the key "pname".
					i.putExtra("pname",resultp.get(addtocart.ID));
					context.startActivity(i);
				}
			});
		
	
		
	// Tapping the row body does nothing; only the buttons act.
	itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {   
			}
		});}
		return itemView;
	}
}
