/*
 * Shows the shopping cart. A background task first fetches the shipping threshold and fee from a
 * web service; when it finishes, the cart rows are read from the local database into the list, and
 * the subtotal, saving, shipping and grand total are computed and shown. The action bar badge
 * shows the database row count, and its overflow menu offers guest or signed-in entries depending
 * on the stored user id. The call order is onCreate, then addtocartload, then the task's
 * onPostExecute, then loadcart; onResume re-reads the count and the user id when the screen
 * returns. Place order goes to login or to the shipping address screen, depending on the item
 * count and the user id.
 */
package com.evnotia.supremeparadise;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotia.supremeparadise.adapter.ListViewAdapter_addtocart;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several totals are public static fields, so they outlive this screen and are shared by every
 * instance; each call to loadcart overwrites them.
 */
public class addtocart extends Activity {

	/**
	 * One map per cart row. It is built in loadcart and handed to ListViewAdapter_addtocart.
	 */
	ArrayList<HashMap<String, String>> arraylist;
	ArrayList<HashMap<String, String>> arraylist1;
	ListViewAdapter_addtocart adapter;
	// Declare Variables
	JSONObject jsonobject;
	JSONArray jsonarray;
	String http;
	Button addtocart_2, buynow, placeorder;
	ListView listview;
	TextView notext;
	private Gallery gallery;
	private ImageView imgView;

	ProgressDialog mProgressDialog;

	TextView sub_total, grandtotal, savingamt, shippingcharge, valuesatc, txt1,
			txt2, txt3, txt4;
	public static String ID = "id";
	public static String RANK = "rank";
	public static String COUNTRY = "country";
	public static String PRODUCT = "product";
	public static String FLAG = "flag";
	public static String IMAGE = "image";
	public static String SAVING = "saving";
	/**
	 * Reset to zero at the start of each loadcart so that repeated loads don't add up. After a
	 * load, total and subtotal both hold the grand total including shipping, and shipping holds
	 * only the fee (0 when no fee applies).
	 */
	public static float total = 0, subtotal = 0, saving = 0, shipping = 0;
	/**
	 * Preference key whose stored string is copied into value; value keeps "0" when the key is
	 * absent and becomes "1" when the shipping JSON fails to parse.
	 */
	public static final String addct = "0";
	public static final String USERID = "id";
	public static final String USEREMAIL = "emailid";
	public static final String USER = "username";
	public static final String MyPREFERENCES = "MyPrefs";
	SharedPreferences sharedpreferences;
	String value = "0";
	/**
	 * Stored user id; the empty string means no one is signed in. It steers the menu choice and
	 * the place-order route.
	 */
	String value2 = "";
	/**
	 * Cart row count from the database, set by checkdb. Place order refuses to continue while it
	 * is 0.
	 */
	int value1 = 0;
	ConnectionDetector cd;
	// flag for Internet connection status
	Boolean isInternetPresent = false;
	Cursor c = null, c1 = null;
	/**
	 * Both come as strings from the service and stay null until a parse succeeds.
	 * BasicShippingCharge is used as the subtotal threshold and BasicShippingAmount as the fee
	 * added at or below it.
	 */
	String BasicShippingAmount;
	String BasicShippingCharge;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addtocart);

		sub_total = (TextView) findViewById(R.id.addtocart_subtotal);
		grandtotal = (TextView) findViewById(R.id.addtocart_total);
		savingamt = (TextView) findViewById(R.id.addtocart_savingamt);
		shippingcharge = (TextView) findViewById(R.id.addtocart_shipping);
		txt1 = (TextView) findViewById(R.id.textView1);
		txt2 = (TextView) findViewById(R.id.textView2);
		txt3 = (TextView) findViewById(R.id.textView3);
		txt4 = (TextView) findViewById(R.id.textview4);

		placeorder = (Button) findViewById(R.id.addtocart_buynow);
		http = getResources().getString(R.string.link);
		notext = (TextView) findViewById(R.id.notext);

		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans-Regular.ttf");
		sub_total.setTypeface(custom_font);
		grandtotal.setTypeface(custom_font);
		savingamt.setTypeface(custom_font);
		shippingcharge.setTypeface(custom_font);
		placeorder.setTypeface(custom_font);
		notext.setTypeface(custom_font);
		txt1.setTypeface(custom_font, Typeface.BOLD);
		txt2.setTypeface(custom_font, Typeface.BOLD);
		txt3.setTypeface(custom_font, Typeface.BOLD);
		txt4.setTypeface(custom_font, Typeface.BOLD);
		sharedpreferences = getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
		// The contains check keeps the default "0" when nothing was ever stored under this key.
		if (sharedpreferences.contains(addct)) {

			value = sharedpreferences.getString(addct, "");
			Log.e("addct", value);

		}
		if (sharedpreferences.contains(USERID)) {
			value2 = sharedpreferences.getString(USERID, "");
			Log.e("USERID", value2);
		}
		android.app.ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);
		// Inflate custom action bar view

		View mCustomView = mInflater
				.inflate(R.layout.custom_actionbar1, null);
		valuesatc = (TextView) mCustomView.findViewById(R.id.textView4);
		// value1 is still 0 at this point; checkdb fills in the real count once addtocartload
		// runs.
		valuesatc.setText(String.valueOf(value1));
		ImageButton imageButton2 = (ImageButton) mCustomView
				.findViewById(R.id.imageView1);
		imageButton2.setVisibility(View.VISIBLE);
		ImageButton imageButton1 = (ImageButton) mCustomView
				.findViewById(R.id.imageButton2);
		ImageView imageButton3 = (ImageView) mCustomView
				.findViewById(R.id.imageView4);
		imageButton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(addtocart.this, search.class);
				startActivity(i);
			}

		});

		// The menu is chosen at click time from value2, so a logout or a login picked up in
		// onResume takes effect on the next tap.
		imageButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (value2.equals("")) {

					showPopupMenu(v);
				} else {
					showPopupMenu1(v);
				}
			}

			// Menu for a signed-in user, with account, password, order and logout entries.
			protected void showPopupMenu1(View v) {

				PopupMenu popupMenu = new PopupMenu(addtocart.this, v);
				popupMenu.getMenuInflater().inflate(R.menu.menu1,
						popupMenu.getMenu());
				// Force the popup to show menu icons via its internal helper
				try {
					// Scans PopupMenu's declared fields for one named mPopup and calls
					// setForceShowIcon(true) on it by reflection. If the field or method isn't
					// found, or the call throws, the exception is only printed and the menu shows
					// without icons.
					Field[] fields = popupMenu.getClass().getDeclaredFields();
					for (Field field : fields) {
						if ("mPopup".equals(field.getName())) {
							field.setAccessible(true);
							Object menuPopupHelper = field.get(popupMenu);
							Class<?> classPopupHelper = Class
									.forName(menuPopupHelper.getClass()
											.getName());
							Method setForceIcons = classPopupHelper.getMethod(
									"setForceShowIcon", boolean.class);
							setForceIcons.invoke(menuPopupHelper, true);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				popupMenu
						.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {

								// Entries are matched on the item's string form, which for a menu
								// item is its title, so these strings must equal the menu resource
								// titles exactly. An item that matches none does nothing but still
								// returns true.
								if (item.toString().equals("MyAccount")) {
									Intent i = new Intent(addtocart.this,
											myaccount.class);
									startActivity(i);
								} else if (item.toString().equals(
										"Change Password")) {
									Intent i = new Intent(addtocart.this,
											changepwd.class);
									startActivity(i);
								} else if (item.toString().equals("Share App")) {
									shareTextUrl();
								} else if (item.toString().equals("Wish List")) {
									Intent i = new Intent(addtocart.this,
											wishlist.class);
									startActivity(i);
								} else if (item.toString().equals(
										"Notification")) {
									Intent i = new Intent(addtocart.this,
											notification.class);
									startActivity(i);
								} else if (item.toString().equals(
										"Order Details")) {
									Intent i = new Intent(addtocart.this,
											order_details.class);

									startActivity(i);
								} else if (item.toString().equals("LogOut")) {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
											addtocart.this);
									// set title
									alertDialogBuilder.setTitle("Logout");
									// set dialog message
									alertDialogBuilder
											.setMessage("Are you sure to logout!");
									alertDialogBuilder.setPositiveButton("Ok",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

													// Logout writes empty strings rather than removing
													// the keys, so contains() stays true but getString
													// returns "". value2 is cleared too, so the next
													// menu tap shows the guest menu without waiting for
													// onResume.
													SharedPreferences.Editor editor = sharedpreferences
															.edit();
													editor.putString(USERID, "");
													editor.putString(USER, "");
													editor.putString(USEREMAIL,
															"");
													editor.commit();
													value2 = "";

												}

											});
									alertDialogBuilder.setNegativeButton(
											"Cancel",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

												}

											});
									// create alert dialog
									AlertDialog alertDialog = alertDialogBuilder
											.create();

									// show it
									alertDialog.show();

								}

								return true;
							}
						});

				popupMenu.show();
			}

			// Guest menu: the same reflection trick, with a Login entry in place of the account
			// entries.
			private void showPopupMenu(View v) {

				PopupMenu popupMenu = new PopupMenu(addtocart.this, v);
				popupMenu.getMenuInflater().inflate(R.menu.menu,
						popupMenu.getMenu());
				// Force the popup to show menu icons via its internal helper
				try {
					Field[] fields = popupMenu.getClass().getDeclaredFields();
					for (Field field : fields) {
						if ("mPopup".equals(field.getName())) {
							field.setAccessible(true);
							Object menuPopupHelper = field.get(popupMenu);
							Class<?> classPopupHelper = Class
									.forName(menuPopupHelper.getClass()
											.getName());
							Method setForceIcons = classPopupHelper.getMethod(
									"setForceShowIcon", boolean.class);
							setForceIcons.invoke(menuPopupHelper, true);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				popupMenu
						.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {

								if (item.toString().equals("Share App")) {
									shareTextUrl();
								} else if (item.toString().equals("Login")) {
									Intent i = new Intent(addtocart.this,
											login.class);
									startActivity(i);
								} else if (item.toString().equals("Wish List")) {
									Intent i = new Intent(addtocart.this,
											wishlist.class);
									startActivity(i);
								} else if (item.toString().equals(
										"Notification")) {
									Intent i = new Intent(addtocart.this,
											notification.class);
									startActivity(i);
								} else if (item.toString().equals(
										"Order Details")) {
									Intent i = new Intent(addtocart.this,
											order_details.class);
									startActivity(i);
								}

								return true;
							}
						});

				popupMenu.show();
			}
		});
		// value1 comes from the last checkdb call. With a non-zero count, a guest (empty value2)
		// is sent to login and a signed-in user to the shipping address screen.
		placeorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (value1 != 0) {
					if (value2.equals("")) {
						Intent i = new Intent(addtocart.this, login.class);
						startActivity(i);
					} else {
						Intent i = new Intent(addtocart.this,
								shippingaddress.class);
						startActivity(i);
					}
				} else {
					Toast.makeText(addtocart.this, "No items to buy",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Set the above view to the action bar's custom view
		mActionBar.setCustomView(mCustomView);
		// Toggle whether to show custom view
		mActionBar.setDisplayShowCustomEnabled(true);

		addtocartload();
		// Runs right after the task has only been started, so the badge shows the database count
		// while the download is still in progress.
		checkdb();
	}

	/**
	 * Refreshes the badge, then starts the download only if ConnectionDetector reports a
	 * connection. Without one, only a toast appears, and loadcart, which runs solely from
	 * onPostExecute, never fills the list or the totals.
	 */
	public void addtocartload() {
		checkdb();
		cd = new ConnectionDetector(this);
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			new DownloadJSON1().execute();
		} else {
			Toast.makeText(getApplicationContext(), "No internet found",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		// A load still running must not leave its dialog on the closed screen's window.
		if (mProgressDialog != null) mProgressDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * onPreExecute shows a dialog the user cannot cancel, doInBackground runs the network call off
	 * the UI thread, and onPostExecute builds the cart on the UI thread and then closes the
	 * dialog.
	 */
	private class DownloadJSON1 extends AsyncTask<Void, Void, Void> {

		String[] url = new String[100];

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog = new ProgressDialog(addtocart.this);
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Create an array
			arraylist = new ArrayList<HashMap<String, String>>();
			// Retrieve JSON Objects from the given URL address
			jsonobject = JSONfunctions.getJSONfromURL("http://" + http
					+ "/Supreme_Service.asmx/GetShippingAmount");

			try {
				// Locate the array name in JSON
				jsonarray = jsonobject.getJSONArray("GetShippingAmount");
				// Each entry overwrites the two shipping fields, so with several entries only the
				// last one's values remain.
				for (int i = 0; i < jsonarray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					jsonobject = jsonarray.getJSONObject(i);
					BasicShippingAmount = jsonobject
							.getString("BasicShippingAmount");
					BasicShippingCharge = jsonobject
							.getString("BasicShippingCharge");
				}
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
				value = "1";
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),
								"No resources found", Toast.LENGTH_LONG).show();
					}
				});
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void args) {

			// The cart is built before the dialog is dismissed, so the totals are already shown
			// when the dialog closes.
			loadcart();
			mProgressDialog.dismiss();
		}

		/**
		 * Reads every cart row from DatabaseHelper, fills arraylist and the total fields, and
		 * binds a fresh adapter to the list.
		 */
		private void loadcart() {

			// Create an array
			arraylist = new ArrayList<HashMap<String, String>>();
			DatabaseHelper myDbHelper = new DatabaseHelper(addtocart.this);
			ArrayList<cartitem> arraylist1 = new ArrayList<cartitem>();
			arraylist1 = myDbHelper.getAllproduts();
			// An empty cart shows the notext message and removes the bottom menu bar from the
			// layout.
			if (arraylist1.size() == 0) {
				notext.setText("No items in Cart.");
				notext.setVisibility(View.VISIBLE);
				LinearLayout lv = (LinearLayout) findViewById(R.id.bottom_menu);
				lv.setVisibility(View.INVISIBLE);
				lv.setVisibility(View.GONE);
			} else {
				notext.setVisibility(View.GONE);
			}
			Log.e("size", String.valueOf(arraylist1.size()));
			subtotal = 0;
			saving = 0;
			total = 0;
			shipping = 0;
			for (int i = 0; i < arraylist1.size(); i++) {
				cartitem list = arraylist1.get(i);
				HashMap<String, String> map = new HashMap<String, String>();
				// Each value is stored under the string of one of the static key constants: the
				// name goes under "flag", the quantity under "country", the price under "product"
				// and the subprice under "rank".
				map.put("id", list.getpid());
				map.put("flag", list.getpname());
				map.put("country", list.getqty());
				map.put("product", list.getprice());
				map.put("rank", list.getsubprice());
				map.put("image", list.getimage());
				map.put("saving", list.getsaving());
				String subprice1 = list.getsubprice();
				// The "Rs." prefix is stripped before parsing, so "Rs.250" adds 250.0. Any other
				// non-numeric text makes Float.valueOf throw NumberFormatException.
				subprice1=subprice1.replace("Rs.","");
				String saving1 = list.getsaving();
				Log.e("savings",list.getsaving());
				saving1=saving1.replace("Rs.","");
				subtotal = subtotal + Float.valueOf(subprice1);
				saving = saving + Float.valueOf(saving1);
				arraylist.add(map);

			}
			// The subtotal is displayed before any shipping is added to it.
			sub_total.setText(": " + String.valueOf(subtotal));
			// Example: with a threshold of "500" and a fee of "50", a subtotal of 400 gives
			// shipping 50 and a grand total of 450, while 600 gives shipping 0 and a total of 600.
			// An empty cart (subtotal 0), or a threshold that was never loaded, adds no fee.
			if (BasicShippingCharge != null
					&& subtotal <= Float.valueOf(BasicShippingCharge)
					&& subtotal > 0) {
				shipping = Float.valueOf(BasicShippingAmount);
				subtotal = subtotal + Float.valueOf(BasicShippingAmount);
			}
			shippingcharge.setText(": " + String.valueOf(shipping));
			grandtotal.setText(": " + String.valueOf(subtotal));
			total = subtotal;

			savingamt.setText(": " + String.valueOf(saving));
			listview = (ListView) findViewById(R.id.listView1);
			// Pass the results into ListViewAdapter.java
			adapter = new ListViewAdapter_addtocart(addtocart.this,
					arraylist);
			// Binds the Adapter to the ListView
			listview.setAdapter(adapter);

		}

	}

	/**
	 * Must run after onCreate has inflated the custom action bar, because it writes the count into
	 * valuesatc.
	 */
	private void checkdb() {
		DatabaseHelper myDbHelper = new DatabaseHelper(addtocart.this);
		value1 = myDbHelper.getcount();
		valuesatc.setText(String.valueOf(value1));
	}

	// Sharing the app

	private void shareTextUrl() {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		// Marks the chooser's target activity to be cleared from this task when the task is reset.
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		// Add data to the intent, the receiving app will decide what to do with
		// it.
		share.putExtra(Intent.EXTRA_SUBJECT, "Share the northwind app");
		share.putExtra(Intent.EXTRA_TEXT, "http://northwind.example");

		// createChooser lets the user pick the receiving app each time instead of using a default.
		startActivity(Intent.createChooser(share, "Share Northwind"));
	}

	/**
	 * Picks up changes made on other screens, such as a login or items added elsewhere, by
	 * refreshing only the count and the user id. The list and the totals are not reloaded here.
	 */
	@Override
	public void onResume() {
		checkdb();
		value2 = sharedpreferences.getString(USERID, "");
		super.onResume();
	}
}
