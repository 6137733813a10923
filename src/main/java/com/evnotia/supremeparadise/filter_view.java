/*
 * Fetches and shows the products that match the current filter choices. onCreate checks
 * connectivity and starts one background download. The download builds a GetItemFillter query from
 * the four static choices in filter1, parses the JSON reply into row maps and hands them to a grid
 * adapter. A progress dialog covers the load, and check carries a parse failure from the
 * background step to the toast in onPostExecute.
 */
package com.evnotia.supremeparadise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotia.supremeparadise.adapter.ListViewAdapter_productoffers;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mobiles and tablets matching the filter1 choices, shown like filter_view_accessories.
 */
public class filter_view extends Activity {
	ProgressDialog mProgressDialog;
	GridView gridview;
	ListViewAdapter_productoffers adapter;
	ArrayList<HashMap<String, String>> arraylist;
	/**
	 * "0" until parsing fails, then "1"; nothing sets it back, and each activity starts only one
	 * download.
	 */
	String check = "0";
	String http;
	JSONObject jsonobject;
	/**
	 * Row keys holding each reply element's Id, Name, MRPPrice and Column1, in that order.
	 */
	public static String RANK = "rank";
	public static String COUNTRY = "country";
	public static String POPULATION = "population";
	public static String FLAG = "flag";
	TextView prdname;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productoffer);
		http = getResources().getString(R.string.link);
		Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
		prdname = (TextView) findViewById(R.id.prdoff);
		prdname.setText("Result Product");
		prdname.setTypeface(custom_font);
		cd = new ConnectionDetector(this);
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			new DownloadJSON().execute();
		} else {
			// Without a connection no task runs and the grid is never given an adapter.
			Toast.makeText(this, "No internet found", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		// A load still running must not leave its dialog on the closed screen's window.
		if (mProgressDialog != null) mProgressDialog.dismiss();
		super.onDestroy();
	}

	private class DownloadJSON extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(filter_view.this);
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A new list per run, filled on the background thread and read only after
			// onPostExecute.
			arraylist = new ArrayList<HashMap<String, String>>();
			String xml;
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				URI uri = null;
				try {
					Random mNumGen = new Random();
					int iRandom_no = mNumGen.nextInt();
					// The five-argument URI constructor percent-encodes characters not legal in a
					// URI, such as spaces. With every choice empty and a random value of 42, the
					// query is
					// "ProductFillter=&BrandFillter=&PriceFillter=&PercentageFillter=&r=42". The
					// random r makes each request URL differ.
					uri = new URI("http", http, "/Supreme_Service.asmx/GetItemFillter",
							"ProductFillter=" + filter1.Product + "&BrandFillter=" + filter1.Brand + "&PriceFillter="
									+ filter1.Price + "&PercentageFillter=" + filter1.Percentage + "&r=" + iRandom_no, null);
				} catch (URISyntaxException e1) {
					e1.printStackTrace();
				}
				HttpGet httpGet = new HttpGet(uri.toURL().toString());
				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				xml = EntityUtils.toString(httpEntity);
				Log.e("xml", xml);
			} catch (IOException error) {
				Log.i("Day", "Can't connect to server.3");
				// This placeholder is not JSON, so the parse below throws, check becomes "1" and
				// the "No resources found" toast appears over an empty grid.
				xml = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			}
			try {
				// The reply must be an object with the rows under GetItemFillter; rows read before
				// a failing element stay in the list.
				JSONArray Jarray = new JSONObject(xml).getJSONArray("GetItemFillter");
				for (int i = 0; i < Jarray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					jsonobject = Jarray.getJSONObject(i);
					map.put(RANK, jsonobject.getString("Id"));
					map.put(COUNTRY, jsonobject.getString("Name"));
					map.put(POPULATION, jsonobject.getString("MRPPrice"));
					map.put(FLAG, jsonobject.getString("Column1"));
					arraylist.add(map);
				}
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				check = "1";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			// The grid is looked up and filled here on the main thread, once the rows are ready.
			gridview = (GridView) findViewById(R.id.brand_grid);
			adapter = new ListViewAdapter_productoffers(filter_view.this, arraylist);
			gridview.setAdapter(adapter);
			mProgressDialog.dismiss();
			if (check.equals("1")) {
				Toast.makeText(filter_view.this, "No resources found", Toast.LENGTH_LONG).show();
			}
		}
	}
}
