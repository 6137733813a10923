/*
 * Shows the line items and totals of one order, whose id arrives as the "orderid" intent extra and
 * also becomes the action bar title. onCreate finds the total and label views and sets their font.
 * It then starts DownloadJSON only if ConnectionDetector reports a connection. The task shows a
 * blocking progress dialog and fetches the order from the GetOrderItemInfo service on a background
 * thread. That thread fills the four total fields and arraylist; back on the UI thread the task
 * writes the totals and hands arraylist to ListViewAdapter_order_itemdetails for listView1.
 */
package com.evnotia.supremeparadise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotia.supremeparadise.adapter.ListViewAdapter_order_itemdetails;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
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

public class oreder_itemdetails extends Activity {
	ProgressDialog mProgressDialog;
	JSONObject jsonobject;
	JSONArray jsonarray;
	ListView listview;
	TextView valuesatc;

	ListViewAdapter_order_itemdetails adapter;
	String value="0";
	String value2="";
	Boolean isInternetPresent = false;
	ConnectionDetector cd;

	public static final String MyPREFERENCES = "MyPrefs";
	public static final String USERID = "id";
	public static final String USER = "username";
	public static final String USEREMAIL = "emailid";
	public static final String addct = "0";
	TextView sub_total, grandtotal, savingamt, shippingcharge, txt1, txt2, txt3, txt4;
	String orderid;
	SharedPreferences sharedpreferences;

	/**
	 * One map per order line, filled in doInBackground and read in onPostExecute; AsyncTask orders
	 * those two calls, so no locking is used.
	 */
	ArrayList<HashMap<String, String>> arraylist;
	/**
	 * Key names under which each order line is stored; doInBackground writes the same literal
	 * strings, so a change here has to be mirrored there.
	 */
	public static String ID = "id";
	public static String RANK = "rank";
	public static String COUNTRY = "country";
	public static String PRODUCT = "product";
	public static String FLAG = "flag";
	public static String IMAGE = "image";
	public static String SAVING = "saving";

	/**
	 * Order-level totals as text taken straight from the response; they stay null if no
	 * GetOrderItemInfo entry was parsed.
	 */
	String GrandTotal, SubTotal, ShippingCharge, Saving;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.order_itemdetails);
		// changing font style
		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans-Regular.ttf");

		Intent i = getIntent();
		// Null if the extra is missing; string concatenation then sends the literal text null as
		// the OrderId query value.
		orderid = i.getStringExtra("orderid");

		// findviewbyid
		sub_total = (TextView) findViewById(R.id.addtocart_subtotal);
		grandtotal = (TextView) findViewById(R.id.addtocart_total);
		savingamt = (TextView) findViewById(R.id.addtocart_savingamt);
		shippingcharge = (TextView) findViewById(R.id.addtocart_shipping);
		txt1 = (TextView) findViewById(R.id.textView1);
		txt2 = (TextView) findViewById(R.id.textView2);
		txt3 = (TextView) findViewById(R.id.textView3);
		txt4 = (TextView) findViewById(R.id.textview4);

		// applying font style
		sub_total.setTypeface(custom_font);
		grandtotal.setTypeface(custom_font);
		savingamt.setTypeface(custom_font);
		shippingcharge.setTypeface(custom_font);
		txt1.setTypeface(custom_font, Typeface.BOLD);
		txt2.setTypeface(custom_font, Typeface.BOLD);
		txt3.setTypeface(custom_font, Typeface.BOLD);
		txt4.setTypeface(custom_font, Typeface.BOLD);

		// order id as title
		getActionBar().setTitle(orderid);
		cd = new ConnectionDetector(oreder_itemdetails.this);
		// Without a connection no task runs, so the totals keep their layout text, the list gets
		// no adapter and only a toast reports it.
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			new DownloadJSON().execute();
		} else {
			Toast.makeText(this, "No internet found", Toast.LENGTH_LONG).show();

		}

	}

	@Override
	protected void onDestroy() {
		// A load still running must not leave its dialog on the closed screen's window.
		if (mProgressDialog != null) mProgressDialog.dismiss();
		super.onDestroy();
	}

	// Download JSON
	private class DownloadJSON extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(oreder_itemdetails.this);
			// Set progressdialog message
			mProgressDialog.setMessage("Loading...");
			// Back presses and outside touches can't close it while the load runs; only
			// onPostExecute or onDestroy dismisses it.
			mProgressDialog.setCancelable(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		/**
		 * Runs off the UI thread; arraylist is created here before any network call, so
		 * onPostExecute gets a list even when a caught exception interrupts the request or the
		 * parsing.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// Create an array

			arraylist = new ArrayList<HashMap<String, String>>();

			// Retrieve JSON Objects from the given URL address
			String xml = null;
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				URI uri = null;
				try {

					// A new random int goes in the r parameter, so each request URL differs, e.g.
					// OrderId=42&r=-1234 then OrderId=42&r=987, and a cache keyed on the URL can't
					// return an earlier answer.
					Random mNumGen = new Random();
					int iRandom_no = mNumGen.nextInt();
					String http = getResources().getString(R.string.link);

					// The five-argument URI constructor takes scheme, authority, path, query and
					// fragment and quotes characters illegal in a query, so an order id with
					// spaces is percent-encoded; the host comes from the link string resource.
					uri = new URI("http", http,
							"/Supreme_Service.asmx/GetOrderItemInfo",
							"OrderId=" + orderid + "&r=" + iRandom_no, null);

				} catch (URISyntaxException e) {
					e.printStackTrace();
				}

				Log.e("xml fun121", uri.toURL().toString());
				HttpGet httpGet;
				httpGet = new HttpGet(uri.toURL().toString());

				// Execute HTTP GET request
				HttpResponse httpResponse;

				httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				// The whole body is read into one string, which is parsed as JSON below.
				xml = EntityUtils.toString(httpEntity);
				Log.e("xml", xml);

			} catch (UnsupportedEncodingException e) {
				Log.i("Day", "Can't connect to server.1");
				// This fallback text is not JSON, so after a failed connection the parse below
				// throws JSONException, which is logged; the totals then stay null and the list
				// empty.
				xml = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			} catch (MalformedURLException e) {
				Log.i("Day", "Can't connect to server.2");
				xml = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			} catch (IOException e) {
				Log.i("Day", "Can't connect to server.3");
				xml = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			}

			try {
				// The response is one object with two arrays: GetOrderItemInfo for the totals and
				// GetOrderItemDetailsInfo with one entry per item.
				JSONObject object1 = new JSONObject(xml);
				JSONArray jArray1 = object1
						.getJSONArray("GetOrderItemInfo");
				// Each entry overwrites all four totals, so with several entries the last one's
				// values are shown.
				for (int i = 0; i < jArray1.length(); i++) {
					HashMap<String, String> map1 = new HashMap<String, String>();
					jsonobject = jArray1.getJSONObject(i);

					GrandTotal = jsonobject.getString("GrandTotal");
					SubTotal = jsonobject.getString("SubTotal");
					ShippingCharge = jsonobject.getString("ShippingCharge");
					Saving = jsonobject.getString("Saving");
				}

				// Parsed again from the same text; a missing GetOrderItemDetailsInfo array throws
				// after the totals are set, so the totals show above an empty list.
				JSONObject object = new JSONObject(xml);
				JSONArray jArray = object
						.getJSONArray("GetOrderItemDetailsInfo");

				for (int i = 0; i < jArray.length(); i++) {
					// Server fields go under unrelated keys: ItemId under id, Name under flag, Qty
					// under country, Price under product, Total under rank, Column1 under image
					// and Saving under saving; any reader of these maps has to use this pairing.
					HashMap<String, String> map = new HashMap<String, String>();
					jsonobject = jArray.getJSONObject(i);

					// Retrive JSON Objects
					map.put("id", jsonobject.getString("ItemId"));
					map.put("flag", jsonobject.getString("Name"));
					map.put("country", jsonobject.getString("Qty"));
					map.put("product", jsonobject.getString("Price"));
					map.put("rank", jsonobject.getString("Total"));
					map.put("image", jsonobject.getString("Column1"));
					map.put("saving", jsonobject.getString("Saving"));

					// If an entry lacks a field, getString throws and the loop ends, keeping the
					// earlier entries, e.g. a failure at the third entry leaves two rows.
					arraylist.add(map);
				}
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Runs on the UI thread after doInBackground returns; a null total passed to setText shows
		 * as empty text.
		 */
		@Override
		protected void onPostExecute(Void args) {
			// Show the order totals
			sub_total.setText(SubTotal);
			grandtotal.setText(GrandTotal);
			savingamt.setText(Saving);
			shippingcharge.setText(ShippingCharge);
			// Locate the listview
			listview = (ListView) findViewById(R.id.listView1);

			// Pass the results into ListViewAdapter
			adapter = new ListViewAdapter_order_itemdetails(
					oreder_itemdetails.this, arraylist);

			// Binds the Adapter to the ListView
			listview.setAdapter(adapter);
			// Close the progressdialog
			mProgressDialog.dismiss();

		}
	}
}
