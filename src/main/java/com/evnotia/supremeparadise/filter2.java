/*
 * Builds one tab's choice list for the accessories filter, picked by the tab name in the
 * fragment's arguments. The Accessories and Brand tabs fetch rows from the web service in a
 * background task. The Price and Offer tabs build fixed label and range rows on the spot. The four
 * static strings hold the filter choices across tabs, because each tab switch makes a new fragment
 * and only statics outlive it. Clear empties all four and asks the host activity to rebuild its
 * tabs, while Apply opens filter_view_accessories.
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

import com.evnotia.supremeparadise.adapter.ListViewAdapter_filterbrand_accessories;
import com.evnotia.supremeparadise.adapter.ListViewAdapter_filteroffer_accessories;
import com.evnotia.supremeparadise.adapter.ListViewAdapter_filterprice_accesories;
import com.evnotia.supremeparadise.adapter.ListViewAdapter_filterproduct_accessories;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * filter1's twin for accessories: the tab named in ITEM_NAME lists accessory types, brands,
 * price or offer ranges, and the choices are kept in the statics below.
 */
public class filter2 extends Fragment
{
	/**
	 * Holds the whole reply first and is then reused for each array element in turn.
	 */
	JSONObject jsonobject;
	JSONArray jsonarray;
	ArrayList<HashMap<String, String>> arraylist;
	ListView list;
	/**
	 * Row map keys: brand, price and offer rows use FLAG and ID, range rows add RANGE, and
	 * accessory-type rows use ACCFLAG and ACCID instead, so each adapter must read the keys its
	 * rows carry.
	 */
	public static String FLAG = "flag";
	public static String ID = "id";
	public static String RANGE = "range";
	public static String ACCFLAG = "accflag";
	public static String ACCID = "accid";
	Button clear,filter;
	public static final String ITEM_NAME = "itemName";

	//Accessories
	public static String Product = "";

	//Brand
	public static String Brand = "";

	//Price
	public static String Price = "";

	//Offer
	public static String Percentage = "";

	ConnectionDetector cd;
	Boolean isInternetPresent = false;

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
		clear.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Empties every choice before the tabs are rebuilt; the cast that follows requires
				// the host activity to be filter_accessories, or a ClassCastException is thrown.
				Product = "";
				Brand = "";
				Price = "";
				Percentage = "";
				//Refresh Tabs into initial
				((filter_accessories) getActivity()).loaditems();
			}
		});

		filter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				//Applying Filters
				Intent i = new Intent(getActivity(),filter_view_accessories.class);
				// The intent carries no extras; the choices travel in the static fields.
				startActivity(i);
			}
		});

		// filter_new.onTabSelected supplies the tab's text as the argument; if the name is
		// missing, items is null and the equals calls below throw.
		Bundle bundle = this.getArguments();
		String items = bundle.getString(ITEM_NAME);
		if(items.equals("Accessories") || items.equals("Brand"))
		{
			cd = new ConnectionDetector(getActivity());
			isInternetPresent = cd.isConnectingToInternet();
			if (isInternetPresent)
			{
				// "Brand" maps to BrandforMobile and "Accessories" to AccessoriesType; that string
				// is both the service method and the reply's array name. Without a connection
				// nothing is fetched and the list stays empty with no message.
				new DownloadJSON().execute(items.equals("Brand") ? "BrandforMobile" : "AccessoriesType");
			}
		}
		else if(items.equals("Price"))
		{
			// name[i] is the label shown and range[i] its "low AND high" pair; ranges() pairs them
			// by index, so both arrays must keep the same length and order.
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
			list.setAdapter(new ListViewAdapter_filterprice_accesories(getActivity(), ranges(name, range)));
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
			String[] range = new String[] {
					"0 AND 4",
					"5 AND 10",
					"11 AND 20",
					"21 AND 30",
					"31 AND 40",
					"41 AND 50",
					"51 AND 100",
			};
			list.setAdapter(new ListViewAdapter_filteroffer_accessories(getActivity(), ranges(name, range)));
		}
		return view;
	}

	/**
	 * Rebuilds arraylist from the paired arrays, with the index as ID; for i = 1 of the price
	 * arrays the row is {flag: "Rs. 2001 - Rs. 5000", range: "2001 AND 5000", id: "1"}.
	 */
	private ArrayList<HashMap<String, String>> ranges(String[] name, String[] range) {
		arraylist = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < name.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(FLAG, name[i]);
			map.put(RANGE, range[i]);
			map.put(ID,String.valueOf(i));
			arraylist.add(map);
		}
		return arraylist;
	}

	/** params[0]: AccessoriesType or BrandforMobile, the method and the reply's array name. */
	private class DownloadJSON extends AsyncTask<String, Void, Void> {
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
		 * write visible there.
		 */
		String method;

		@Override
		protected Void doInBackground(String... params)
		{
			method = params[0];
			arraylist = new ArrayList<HashMap<String, String>>();
			jsonobject = JSONfunctions.getJSONfromURL("http://"+http+"/Supreme_Service.asmx/"+method);
			try {
				jsonarray = jsonobject.getJSONArray(method);
				for (int i = 0; i < jsonarray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					jsonobject = jsonarray.getJSONObject(i);
					// Only the AccessoriesType method gets ACCID and ACCFLAG keys; every other
					// method is read as brand rows.
					if(method.equals("AccessoriesType"))
					{
						map.put(ACCID, jsonobject.getString("AcctypeId"));
						map.put(ACCFLAG, jsonobject.getString("Accessoriestype"));
					}
					else
					{
						map.put(ID, jsonobject.getString("BrandId"));
						map.put(FLAG, jsonobject.getString("Brand"));
					}
					arraylist.add(map);
				}
			} catch (JSONException e) {
				// Rows parsed before the failing element stay in arraylist and are still shown; if
				// the array lookup itself fails, the list is empty.
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void args)
		{
			if(method.equals("AccessoriesType"))
			{
				list.setAdapter(new ListViewAdapter_filterproduct_accessories(getActivity(), arraylist));
			}
			else
			{
				list.setAdapter(new ListViewAdapter_filterbrand_accessories(getActivity(), arraylist));
			}
		}
	}
}
