/*
 * Collects a shipping address and places the order for the items in the local cart. onCreate shows
 * the cart totals held in addtocart's static fields and turns each cart row from DatabaseHelper
 * into a JSON array string kept in val_ItemDetails. It then reads the stored user id and starts
 * DownloadJSON, which fetches the account record and fills the address fields. The submit button
 * checks every field, copies them into the val_* fields and starts DownloadJSON1, which sends
 * totals, contact, address and items in one GET request and shows a success or failure dialog. The
 * two tasks share the val_* fields, arraylist, the retval flags and mProgressDialog.
 */
package com.evnotia.supremeparadise;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotia.supremeparadise.bean.Listaddtocart;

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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class shippingaddress extends Activity {

	/**
	 * Checked means the address is loaded from the account; unchecking clears the address fields.
	 */
	CheckBox check;
	/**
	 * Set from whether the response text contains "True"; only DownloadJSON1's onPostExecute reads
	 * it, and that task resets it to false before each request.
	 */
	boolean retval;
	/**
	 * Each task's onPreExecute puts a new dialog here, and its onPostExecute dismisses whatever
	 * this field holds at that point.
	 */
	ProgressDialog mProgressDialog;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	EditText name, phone, email, address, city, state, country, pincode, area,
			landmark;
	/**
	 * Filled from the account response by DownloadJSON. On submit, the seven address values are
	 * overwritten from the edit boxes. val_name and val_phone are assigned only from the response,
	 * so the order sends whatever the account lookup returned for them.
	 */
	public String val_name, val_phone, val_email, val_address, val_city,
			val_state, val_country, val_pincode, val_area, val_landmark;
	/**
	 * Rebuilt by each task; DownloadJSON adds one empty map per account record.
	 */
	ArrayList<HashMap<String, String>> arraylist;
	JSONObject jsonobject;
	JSONArray jsonarray;
	/**
	 * Set when the account response contains "No Records", which makes DownloadJSON show the
	 * failure dialog instead of filling the fields; DownloadJSON1 sets it from "False".
	 */
	boolean retval1;
	/**
	 * Preference file and key under which the logged-in user's id is stored.
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	public static final String USERID = "id";
	SharedPreferences sharedpreferences;
	Button submit;
	/**
	 * User id sent as LoginId in both requests; stays "0" when preferences hold no USERID.
	 */
	String value2;
	/**
	 * Host name from a string resource, used as the host part of both request URIs.
	 */
	String http;
	private ActionBar actionBar;
	/**
	 * JSON array text of the cart rows built in onCreate, sent as the ItemDetails parameter; stays
	 * null if building it throws.
	 */
	public String val_ItemDetails;
	public static final String USER = "username";
	public static final String USEREMAIL = "emailid";
	/**
	 * Read from preferences under the key "0" (the value of addct), defaulting to "0" when absent.
	 */
	String value = "0";
	public static final String addct = "0";
	TextView saving, total, shipping, sub_price, prdtot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shipping_details);
		value2 = "0";
		address = (EditText) findViewById(R.id.shipdet_address);
		city = (EditText) findViewById(R.id.shipdet_city);
		state = (EditText) findViewById(R.id.shipdet_state);
		country = (EditText) findViewById(R.id.shipdet_county);
		pincode = (EditText) findViewById(R.id.shipdet_pincode);
		area = (EditText) findViewById(R.id.shipdet_area);
		landmark = (EditText) findViewById(R.id.shipdet_landmark);
		check = (CheckBox) findViewById(R.id.checkBox1);
		sub_price = (TextView) findViewById(R.id.AC_subprice);
		shipping = (TextView) findViewById(R.id.AC_shipping);
		saving = (TextView) findViewById(R.id.AC_saving);
		total = (TextView) findViewById(R.id.AC_total);
		prdtot = (TextView) findViewById(R.id.AC_price);

		// Totals are shown exactly as addtocart holds them; the order request sends the same
		// static values.
		total.setText(String.valueOf(addtocart.total));
		saving.setText(String.valueOf(addtocart.saving));
		shipping.setText(String.valueOf(addtocart.shipping));
		sub_price.setText(String.valueOf(addtocart.subtotal));
		submit = (Button) findViewById(R.id.shipdet_submit);
		// Resolved before any task starts, because both requests build their URI from it.
		http = getResources().getString(R.string.link);
		actionBar = getActionBar();
		actionBar.setTitle("Shipping Address");
		// Starts checked to match the automatic account load at the end of onCreate.
		check.setChecked(true);
		// Json object for product
		try {

			JSONObject obj = new JSONObject();
			JSONArray notebookUsers = new JSONArray();
			DatabaseHelper myDbHelper = new DatabaseHelper(shippingaddress.this);
			ArrayList<Listaddtocart> arraylist;
			arraylist = new ArrayList<Listaddtocart>();
			// Reads every cart row; the count is shown in prdtot.
			arraylist = myDbHelper.getAllproduts1();
			prdtot.setText(String.valueOf(arraylist.size()));
			Log.e("size", String.valueOf(arraylist.size()));
			for (int i = 0; i < arraylist.size(); i++) {
				Listaddtocart list = arraylist.get(i);
				HashMap<String, String> map = new HashMap<String, String>();
				// Put all value in JSONOBject
				JSONObject user = new JSONObject();
				// Cart prices are stored with a "Rs. " prefix, which is removed so the server gets
				// plain numbers, e.g. "Rs. 499" becomes "499". Only that exact prefix, with its
				// space, is stripped.
				String price1 = list.getprice().replace("Rs. ", "");
				String total1 = list.getsubprice().replace("Rs. ", "");
				String mrp1 = list.getmrp().replace("Rs. ", "");
				user.put("ItemId", list.getpid());
				user.put("Qty", list.getqty());
				user.put("Price", price1);
				user.put("Total", total1);
				user.put("Mrp", mrp1);
				user.put("Colorid", list.getcolorid());
				user.put("Saving", list.getsaving());

				// Add All object in JSONObject
				notebookUsers.put(user);

			}
			// The wrapper object is built, but only the bare array text is kept for the request.
			obj.put("Addtocart", notebookUsers);
			val_ItemDetails = notebookUsers.toString();

			Log.e("table", notebookUsers.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checking again re-runs the account load, which overwrites whatever the user
				// typed; unchecking empties the seven address fields.
				if (check.isChecked()) {
					cd = new ConnectionDetector(getApplicationContext());
					isInternetPresent = cd.isConnectingToInternet();

					// Check for internet connection
					if (isInternetPresent) {
						// Download Json data from URL
						new DownloadJSON().execute();
					} else {
						Toast.makeText(getApplicationContext(),
								"No internet found", Toast.LENGTH_LONG).show();
					}

				} else {
					address.setText("");
					city.setText("");
					state.setText("");
					country.setText("");
					pincode.setText("");
					area.setText("");
					landmark.setText("");

				}

			}
		});

		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		// addct is the key "0", not a value.
		if (sharedpreferences.contains(addct)) {
			value = sharedpreferences.getString(addct, "");
			Log.e("addct", value);

		}
		// Must run before the load below so that LoginId carries the stored id rather than "0".
		if (sharedpreferences.contains(USERID)) {
			value2 = sharedpreferences.getString(USERID, "");
			Log.e("USERID", value2);

		}

		submit = (Button) findViewById(R.id.shipdet_submit);
		// Fields are checked in the order shown, and only the first empty one gets an error, so
		// each tap reports at most one missing field. The text is trimmed first, so an all-space
		// entry counts as empty.
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				val_address = address.getText().toString().trim();
				val_city = city.getText().toString().trim();
				val_state = state.getText().toString().trim();
				val_country = country.getText().toString().trim();
				val_pincode = pincode.getText().toString().trim();
				val_area = area.getText().toString().trim();
				val_landmark = landmark.getText().toString().trim();

				if (val_address.length() == 0 || val_address.equals("")) {
					address.setError("enter address");

				} else if (val_city.length() == 0 || val_city.equals("")) {
					city.setError("enter city");

				} else if (val_state.length() == 0 || val_state.equals("")) {
					state.setError("enter state");

				} else if (val_country.length() == 0 || val_country.equals("")) {
					country.setError("enter county");

				} else if (val_pincode.length() == 0 || val_pincode.equals("")) {
					pincode.setError("enter pincode");

				} else if (val_area.length() == 0 || val_area.equals("")) {
					area.setError("enter area");

				} else if (val_landmark.length() == 0 || val_landmark.equals("")) {
					landmark.setError("enter landmark");

				} else {
					// The order is sent only after all seven fields are non-empty and a connection
					// is reported.
					cd = new ConnectionDetector(getApplicationContext());
					isInternetPresent = cd.isConnectingToInternet();

					// Check for internet connection
					if (isInternetPresent) {
						// Send the order
						new DownloadJSON1().execute();
					} else {
						Toast.makeText(getApplicationContext(),
								"No internet found", Toast.LENGTH_LONG).show();
					}

				}
			}
		});
		// For internet check
			cd = new ConnectionDetector(getApplicationContext());
			// Initial account load, placed after the preferences read so value2 already holds the
			// user id.
			isInternetPresent = cd.isConnectingToInternet();

			// Check for internet connection
			if (isInternetPresent) {
				// Download Json data from URL
				new DownloadJSON().execute();
			} else {
				Toast.makeText(getApplicationContext(),
						"No internet found", Toast.LENGTH_LONG).show();
			}

	}

	@Override
	protected void onDestroy() {
		// A load still running must not leave its dialog on the closed screen's window.
		if (mProgressDialog != null) mProgressDialog.dismiss();
		super.onDestroy();
	}

	// Download json data from url by using AsyncTask
	private class DownloadJSON extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(shippingaddress.this);
			// Set progressdialog message
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setCancelable(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		/**
		 * Fetches the account record and copies its fields into the val_* fields; onPostExecute
		 * then moves them into the edit boxes on the UI thread.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// Create an array

			arraylist = new ArrayList<HashMap<String, String>>();
			String text = null;
			try {
				HttpClient httpClient = null;
				httpClient = new DefaultHttpClient();

				URI uri = null;

				try {
					Random mNumGen = new Random();
					// Appended as the r parameter so each request URL differs from the last.
					int iRandom_no = mNumGen.nextInt();
					// The five-argument URI constructor (scheme, host, path, query, fragment)
					// quotes characters that are illegal in the query.
					uri = new URI("http", http,
							"/supreme_service.asmx/MyAccountInformation",
							"LoginId=" + value2 + "&r=" + iRandom_no, null);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				HttpGet httpGet = new HttpGet(uri.toURL().toString());

				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				text = EntityUtils.toString(httpEntity);
				httpClient.getConnectionManager().shutdown();

				// Both flags come from plain substring checks on the raw text, not from the parsed
				// JSON.
				retval = text.contains("True");
				retval1 = text.contains("No Records");
			} catch (UnsupportedEncodingException e) {
				/* default return value */
				Log.i("Day", "Can't connect to server.1");
				// On a network error the text becomes an XML snippet, which the JSON parse below
				// rejects. The val_* fields then keep their earlier values.
				text = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			} catch (MalformedURLException e) {
				Log.i("Day", "Can't connect to server.2");
				/* default return value */
				text = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			} catch (IOException e) {
				Log.i("Day", "Can't connect to server.3");
				/* default return value */
				text = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			}
			try {
				// Locate the array name in JSON
				JSONObject object = new JSONObject(text);
				JSONArray Jarray = object.getJSONArray("MyAccountInformation");
				for (int i = 0; i < Jarray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					jsonobject = Jarray.getJSONObject(i);
					// Retrive JSON Objects
					if (jsonobject.has("FirstName")) {
						val_name = jsonobject.getString("FirstName");
					}
					if (jsonobject.has("MobileNumber")) {
						val_phone = jsonobject.getString("MobileNumber");
					}
					if (jsonobject.has("EmailId")) {
						val_email = jsonobject.getString("EmailId");
					}
					if (jsonobject.has("Address")) {
						val_address = jsonobject.getString("Address");
					}
					if (jsonobject.has("City")) {
						val_city = jsonobject.getString("City");
					}
					if (jsonobject.has("State")) {
						val_state = jsonobject.getString("State");
					}
					if (jsonobject.has("Country")) {
						val_country = jsonobject.getString("Country");
					}
					if (jsonobject.has("Pincode")) {
						val_pincode = jsonobject.getString("Pincode");
					}
					if (jsonobject.has("Area")) {
						val_area = jsonobject.getString("Area");
					}
					if (jsonobject.has("LandMark")) {
						val_landmark = jsonobject.getString("LandMark");
					}

					arraylist.add(map);

				}

			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}

			return null;
		}

		@SuppressLint("CommitPrefEdits")
		@Override
		protected void onPostExecute(Void result) {
			@SuppressWarnings("rawtypes")
			int size = arraylist.size();
			// "No Records" shows the failure dialog and leaves the fields untouched; otherwise all
			// seven address fields are filled from the val_* fields.
			if (retval1) {
				alert1();

			} else {
				address.setText(val_address);
				city.setText(val_city);
				state.setText(val_state);
				country.setText(val_country);
				pincode.setText(val_pincode);
				area.setText(val_area);
				landmark.setText(val_landmark);

			}
			// Dismissed after the result is applied, using the dialog this task's onPreExecute
			// stored.
			mProgressDialog.dismiss();

		}

		private void alert() {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					shippingaddress.this);

			// set title
			alertDialogBuilder.setTitle("Order item Form");

			// set dialog message
			alertDialogBuilder.setMessage("Order Sucessfully");
			alertDialogBuilder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							DatabaseHelper myDbHelper = new DatabaseHelper(
									shippingaddress.this);
							myDbHelper.deletealladdtocart();
							Intent i = new Intent(getApplicationContext(),
									thanksorder.class);
							startActivity(i);
						}
					});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();

		}

		/**
		 * The OK button only closes the dialog, so the user stays on the form.
		 */
		private void alert1() {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					shippingaddress.this);

			// set title
			alertDialogBuilder.setTitle("Order item Form");

			// set dialog message
			alertDialogBuilder.setMessage("Order Not sucess");
			alertDialogBuilder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();

		}

	}

	// Send the order by using AsyncTask
	private class DownloadJSON1 extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Same blocking dialog as the account load, which keeps the submit button from being
			// tapped again while the order is in flight.
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(shippingaddress.this);
			// Set progressdialog message
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setCancelable(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		/**
		 * Sends the order as one GET request whose query carries the totals, contact details,
		 * address and item JSON. Success is decided by the response text alone.
		 */
		@SuppressWarnings("null")
		@Override
		protected Void doInBackground(Void... params) {
			// Create an array

			arraylist = new ArrayList<HashMap<String, String>>();
			String text = null;
			// Reset so that a failed request leaves it false, and onPostExecute then shows the
			// failure dialog.
			retval = false;
			try {
				HttpClient httpClient = null;
				httpClient = new DefaultHttpClient();

				URI uri = null;

				try {
					Random mNumGen = new Random();
					int iRandom_no = mNumGen.nextInt();
					Log.e("val_address", val_address);
					Log.e("val_city", val_city);
					// The one-argument URI constructor does not quote anything, so the string must
					// already be legal. The user-entered values and item JSON go through
					// JSONfunctions.encode, while the totals are inserted as addtocart holds them.
					// gt is the total, Sp the shipping, ST the subtotal.
					uri = new URI("http://" + http
							+ "/supreme_service.asmx/GetOrderDetails?"
							+ "LoginId=" + value2 + "&gt=" + addtocart.total
									+ "&Sp=" + addtocart.shipping + "&ST="
									+ addtocart.subtotal + "&Saving="
									+ addtocart.saving + "&Name=" + JSONfunctions.encode(val_name)
									+ "&MobileNo=" + JSONfunctions.encode(val_phone) + "&Address="
									+ JSONfunctions.encode(val_address) + "&City=" + JSONfunctions.encode(val_city)
									+ "&State=" + JSONfunctions.encode(val_state) + "&Country="
									+ JSONfunctions.encode(val_country) + "&Pincode=" + JSONfunctions.encode(val_pincode)
									+ "&Area=" + JSONfunctions.encode(val_area) + "&LandMark="
									+ JSONfunctions.encode(val_landmark) + "&ItemDetails="
									+ JSONfunctions.encode(val_ItemDetails) + "&r=" + iRandom_no);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				HttpGet httpGet = new HttpGet(uri.toURL().toString());

				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				text = EntityUtils.toString(httpEntity);
				httpClient.getConnectionManager().shutdown();

			    // The order counts as placed only when the response contains "True"; retval1 is
			    // set but not read by this task.
			    retval = text.contains("True");
				retval1 = text.contains("False");
				Log.e("xml", text);
				Log.e("url", uri.toURL().toString());
			} catch (UnsupportedEncodingException e) {
				/* default return value */
				Log.i("Day", "Can't connect to server.1");
				text = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			} catch (MalformedURLException e) {
				Log.i("Day", "Can't connect to server.2");
				/* default return value */
				text = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			} catch (IOException e) {
				Log.i("Day", "Can't connect to server.3");
				/* default return value */
				text = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			}
			try {
				// The parsed object is discarded; a non-JSON response is only logged.
				JSONObject object = new JSONObject(text);

			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}

			return null;
		}

		@SuppressLint("CommitPrefEdits")
		@Override
		protected void onPostExecute(Void result) {
			int size = arraylist.size();
			// retval picks the dialog; the cart is cleared only from the success dialog's OK
			// button.
			if (retval) {
				alert();

			} else {

				alert1();

			}

			mProgressDialog.dismiss();

		}

		/**
		 * OK deletes every cart row and opens thanksorder. This activity is not finished, so it
		 * stays on the back stack.
		 */
		private void alert() {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					shippingaddress.this);

			// set title
			alertDialogBuilder.setTitle("Order Form");

			// set dialog message
			alertDialogBuilder.setMessage("Order Sucessfully");
			alertDialogBuilder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							DatabaseHelper myDbHelper = new DatabaseHelper(
									shippingaddress.this);
							myDbHelper.deletealladdtocart();
							Intent i = new Intent(getApplicationContext(),
									thanksorder.class);
							startActivity(i);
						}
					});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();

		}

		/**
		 * The OK button only closes the dialog, so the entered address stays in place for another
		 * try.
		 */
		private void alert1() {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					shippingaddress.this);

			// set title
			alertDialogBuilder.setTitle("Order Form");

			// set dialog message
			alertDialogBuilder.setMessage("Order Not sucess");
			alertDialogBuilder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();

		}

	}

}
