/*
 * Builds one tab of a product filter screen. The ITEM_NAME argument chooses whether the list shows
 * fixed categories, price bands, offer bands, or brands fetched from the web service. Chosen
 * filters are kept in the static fields Product, Brand, Price and Percentage, so they outlive each
 * fragment instance. Clear resets them and asks the hosting filter_new activity to reload its
 * tabs, while apply opens filter_view. Product also picks which brand list the background task
 * downloads: 0 for mobiles and 1 for tablets.
 */
package com.evnotia.supremeparadise;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.evnotia.supremeparadise.adapter.ListViewAdapter_filter;
import com.evnotia.supremeparadise.adapter.ListViewAdapter_filterbrand;
import com.evnotia.supremeparadise.adapter.ListViewAdapter_filteroffer;
import com.evnotia.supremeparadise.adapter.ListViewAdapter_filterprice;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class filter1 extends Fragment
{
	JSONObject jsonobject;
	JSONArray jsonarray;
	ArrayList<HashMap<String, String>> arraylist;
	ListView list;
	ListViewAdapter_filter adapter;
	ListViewAdapter_filterbrand adapterbrand;
	/**
	 * These are the keys of each row map given to the list adapters. FLAG holds the shown label,
	 * ID the row index as text in local lists, and RANGE the bound pair for price and offer rows.
	 */
	public static String FLAG = "flag";
	public static String ID = "id";
	public static String RANGE = "range";
	Button clear,filter;
	/**
	 * This argument key selects the list. onCreateView needs both the arguments bundle and this
	 * value, since items.equals is called on it directly.
	 */
	public static final String ITEM_NAME = "itemName";
	
	
	
	//Product
	public static String Product = "0";
	
	
	//Brand
	public static String Brand = "";
	
	//Price
	public static String Price = "";
	
	//Offer
	public static String Percentage = "";
	
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	
	
	ListViewAdapter_filterprice adapterprice;
	ListViewAdapter_filteroffer adapteroffer;
	
	
	String http;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
  			View view = inflater.inflate(R.layout.filter1, container, false);
  			Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(),"fonts/OpenSans-Regular.ttf");   
  			list = (ListView) view.findViewById(R.id.listView1);
  			clear = (Button) view.findViewById(R.id.Clear_Filter);
  			filter = (Button) view.findViewById(R.id.Apply_Filter);
  			clear.setTypeface(custom_font);
  			filter.setTypeface(custom_font);
  		    http=getResources().getString(R.string.link);
  			// Clear restores the defaults: Product becomes 0 (mobile) and the rest become empty
  			// strings. It then casts the host activity to filter_new to rebuild its tabs, so this
  			// fragment must live inside that activity.
  			clear.setOnClickListener(new View.OnClickListener()
  			{
  				
  				@Override
  				public void onClick(View arg0) 
  				{
  					//Clearing Product
  					Product = "0";
  					
  					//Clearing Brand
  		    		Brand = "";
  		    		//Clearing Price
  		    		Price = "";
  		    		//Clearing Offer
  		    		Percentage = "";
  					//Refresh Tabs into initial
  					((filter_new) getActivity()).loaditems();
  					
  				}
  			});
  			
  			// The intent carries no extras, so the selections are left in the static fields.
  			filter.setOnClickListener(new View.OnClickListener()
  			{
  				
  				@Override
  				public void onClick(View arg0) 
  				{
  					
  					
  					//Applying Filters
  					Intent i = new Intent(getActivity(),filter_view.class);
					startActivity(i);
  				}
  			});
  			
  			//Category
  			Bundle bundle = this.getArguments();
  		    String items = bundle.getString(ITEM_NAME);
  		 // Category rows are built locally. Their ID is the index, 0 for Mobile and 1 for Tablet,
  		 // the same values Product uses to pick the brand list.
  		 if(items.equals("Category"))
        	{
        	
        	String[] name = new String[] {
    				"Mobile",
    				"Tablet",
    				};
    		
    		
    		
    		
    		
    		arraylist = new ArrayList<HashMap<String, String>>();
    		for (int i = 0; i < name.length; i++) {
    			HashMap<String, String> map = new HashMap<String, String>();
    			map.put(FLAG, name[i]);
    			map.put(ID,String.valueOf(i));
    			arraylist.add(map);
    		}
    		
    		adapter = new ListViewAdapter_filter(getActivity(), arraylist);
    		// Single choice mode lets only one category be checked at a time.
    		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    		list.setAdapter(adapter);
    		
    		
        	}
        	
        else if(items.equals("Brand"))
		{
		
		String[] name = new String[] {
				"Apple",
				"Samsung",
				"Sony",
				"Micromax",
				"Vivo"
		};
		
		
		
		// Brands come from the service. With no connection nothing is fetched, and the list gets
		// no adapter.
		cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) 
		{
			new DownloadJSON().execute();
		}
		}
		
        else if(items.equals("Price"))
		{
		
				String[] name = new String[] {
						"Rs. 2000 and below",
						"Rs. 2001 - Rs. 5000",
						"Rs. 5001 - Rs. 10000",
						"Rs. 10001 - Rs. 15000",
						"Rs. 15001 - Rs. 20000",
						"Rs. 20001 - Rs. 25000",
						"Rs. 25001 - Rs. 35000",
						"Rs. 35001 and above",
				};
				
				// range[i] pairs with name[i] by index, so both arrays must keep the same length
				// and order. For example, the third row shows Rs. 5001 - Rs. 10000 and carries
				// 5001 AND 10000.
				String[] range = new String[] {
						"0 AND 2000",
						"2001 AND 5000",
						"5001 AND 10000",
						"10001 AND 15000",
						"15001 AND 20000",
						"20001 AND 25000",
						"25001 AND 35000",
						"35001 AND 200000",
				};
			
				arraylist = new ArrayList<HashMap<String, String>>();
	    		for (int i = 0; i < name.length; i++) {
	    			HashMap<String, String> map = new HashMap<String, String>();
	    			map.put(FLAG, name[i]);
	    			map.put(RANGE, range[i]);
	    			map.put(ID,String.valueOf(i));
	    			arraylist.add(map);
	    		}
	    		
	    		adapterprice = new ListViewAdapter_filterprice(getActivity(), arraylist);
	    		list.setAdapter(adapterprice);
	    		
		}
		
        else if(items.equals("Offer"))
		{
		
		String[] name = new String[] {
				"Below 5 %",
				"5 - 10 %",
				"11 - 20 %",
				"21 - 30 %",
				"31 - 40 %",
				"41 - 50 %",
				"above 51 %",
		};
		
		// Offer bands follow the same pairing: label Below 5 % carries 0 AND 4, and the last band
		// runs from 51 to 100.
		String[] range = new String[] {
				"0 AND 4",
				"5 AND 10",
				"11 AND 20",
				"21 AND 30",
				"31 AND 40",
				"41 AND 50",
				"51 AND 100",
		};
	
		arraylist = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < name.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(FLAG, name[i]);
			map.put(RANGE, range[i]);
			map.put(ID,String.valueOf(i));
			arraylist.add(map);
		}
		
		adapteroffer = new ListViewAdapter_filteroffer(getActivity(), arraylist);
		list.setAdapter(adapteroffer);
		
		}
		
        return view;
}	
	
	private class DownloadJSON extends AsyncTask<Void, Void, Void> {
		

		String[] url = new String[100];
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();}
			
		@Override
		protected Void doInBackground(Void... params) 
		{
			// The list is rebuilt on each run, so a JSON error partway through leaves only the
			// rows read before it, and the adapter shows those.
			arraylist = new ArrayList<HashMap<String, String>>();
			// Product selects both the service method and the array key in the reply. A value
			// other than 0 or 1 fetches nothing and leaves jsonobject and jsonarray as they were.
			if(Product.equals("0"))
			  {
				jsonobject = JSONfunctions.getJSONfromURL("http://"+http+"/Supreme_Service.asmx/BrandforMobile");
			  }
			  else if(Product.equals("1"))
			  {
				jsonobject = JSONfunctions.getJSONfromURL("http://"+http+"/Supreme_Service.asmx/BrandforTablet");
			  }
			
			try {
				if(Product.equals("0"))
				  {
					jsonarray = jsonobject.getJSONArray("BrandforMobile");
				  }
				  else if(Product.equals("1"))
				  {
					jsonarray = jsonobject.getJSONArray("BrandforTablet");
				  }
				
				
				for (int i = 0; i < jsonarray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					// jsonobject is reused for each row, replacing the whole reply once the array
					// has been taken from it.
					jsonobject = jsonarray.getJSONObject(i);
					
					// Brand rows store the service BrandId under id rather than the row index,
					// with the brand name under FLAG.
					map.put("id",jsonobject.getString("BrandId"));
					map.put(FLAG, jsonobject.getString("Brand"));
					
					arraylist.add(map);
				}
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}
		/**
		 * This runs on the main thread after the download, so setting the adapter here updates the
		 * ListView safely from the UI thread.
		 */
		@Override
		protected void onPostExecute(Void args)
		{
			// Pass the results into ListViewAdapter_filterbrand
			adapterbrand = new ListViewAdapter_filterbrand(getActivity(), arraylist);
		
			// Binds the Adapter to the ListView
			list.setAdapter(adapterbrand);
		}
    }
	
}
