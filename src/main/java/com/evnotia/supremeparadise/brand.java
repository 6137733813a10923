/*
 * Shows a grid of brands or accessory types, picked by the "product_id" intent extra: "1" and "2"
 * load two brand lists and "3" loads accessory types. Each load runs as an AsyncTask that shows a
 * blocking progress dialog, fetches JSON off the main thread, flattens each record into a string
 * map, then binds the list to the grid on the main thread. The result list, the parse-failure flag
 * and the dialog are activity fields that the background step writes and onPostExecute reads. A
 * custom action bar shows the cart count, refreshed on create and on every resume, plus search,
 * cart and an account menu that depends on whether a user id is stored.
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
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotia.supremeparadise.adapter.ListViewAdapter_brand;
import com.evnotia.supremeparadise.adapter.ListViewAdapter_brand1;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class brand extends Activity {

	String http;
	JSONObject jsonobject;
	JSONArray jsonarray;
	ListViewAdapter_brand adapter;
	ListViewAdapter_brand1 adapter1;
	ProgressDialog mProgressDialog;
	ArrayList<HashMap<String, String>> arraylist;
	/**
	 * Static and overwritten by every onCreate from the intent; both the filter target and the
	 * choice of download read it, and calling equals on it requires the extra to be present.
	 */
	public static String product_id;
	/**
	 * Their values match the literal map keys the download tasks write into each row, so renaming
	 * one side means renaming the other.
	 */
	public static String RANK = "rank";
	public static String COUNTRY = "country";
	public static String PRODUCT = "product";
	public static String POPULATION = "population";
	public static String FLAG = "flag";
	/**
	 * Used only as a SharedPreferences key, whose name is the string "0", not as a number.
	 */
	public static final String addct = "0";
	String value = "0";
	/**
	 * Becomes "1" when parsing fails in a background task and is read in onPostExecute to show a
	 * toast; nothing in this activity sets it back to "0".
	 */
	String check = "0";
	/**
	 * Stored user id; an empty string means nobody is logged in, which picks the guest popup menu.
	 */
	String value2 = "";
	/**
	 * Cart item count; stays 0 until checkdb runs at the end of onCreate.
	 */
	int value1 = 0;
	Cursor c = null;
	Cursor c1 = null;

	SharedPreferences sharedpreferences;
	ImageView imageView;
	public static final String MyPREFERENCES = "MyPrefs";
	public static final String USER = "username";
	public static final String USEREMAIL = "emailid";
	public static final String USERID = "id";
	GridView gridview;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	Button filter, speach_search;
	TextView valuesatc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand);
		http = getResources().getString(R.string.link);

		filter = (Button) findViewById(R.id.filter);
		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans-Regular.ttf");
		speach_search = (Button) findViewById(R.id.speech_search1);

		filter.setTypeface(custom_font);
		speach_search.setTypeface(custom_font);

		product_id = getIntent().getStringExtra("product_id");
		sharedpreferences = getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
		// Reads the value only when the key exists, so a fresh install keeps the default "0".
		if (sharedpreferences.contains(addct)) {
			value = sharedpreferences.getString(addct, "");

			Log.e("addct", value);
		}

		if (sharedpreferences.contains(USERID)) {
			value2 = sharedpreferences.getString(USERID, "");
			Log.e("USERID", value2);
		}
		filter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Accessory type "3" opens its own filter screen; every other value, including "1"
				// and "2", opens the shared one.
				if (product_id.equals("3")) {
					Intent i1 = new Intent(brand.this,
							filter_accessories.class);
					startActivity(i1);
				} else {
					Intent i = new Intent(brand.this, filter_new.class);
					startActivity(i);
				}

			}

		});
		speach_search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				Intent i = new Intent(brand.this, VoiceActivity.class);
				startActivity(i);
			}

		});

		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.custom_actionbar1, null);

		valuesatc = (TextView) mCustomView.findViewById(R.id.textView4);
		// Shows 0 at first; checkdb overwrites it once the database count is read.
		valuesatc.setText(String.valueOf(value1));
		ImageButton imageButton1 = (ImageButton) mCustomView
				.findViewById(R.id.imageButton2);
		ImageButton imageButton = (ImageButton) mCustomView
				.findViewById(R.id.imageView1);
		ImageView imageButton3 = (ImageView) mCustomView
				.findViewById(R.id.imageView4);

		imageButton3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(brand.this, search.class);
				startActivity(i);
			}

		});

		imageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(brand.this, addtocart.class);
				startActivity(i);

			}

		});

		imageButton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Logout writes "" instead of removing the key, so this test covers both a user
				// who never logged in and one who logged out.
				if (value2.equals("")) {

					showPopupMenu(arg0);

				}

				else {
					showPopupMenu1(arg0);
				}
			}

			protected void showPopupMenu1(View view) {
				PopupMenu popupMenu = new PopupMenu(brand.this, view);
				popupMenu.getMenuInflater().inflate(R.menu.menu1,
						popupMenu.getMenu());
				// Reflection finds the popup's private "mPopup" helper and calls
				// setForceShowIcon(true) on it so menu icons are drawn; if the field or method is
				// absent, the exception is caught and the menu opens without icons.
				try {
					Field[] fields = popupMenu.getClass().getDeclaredFields();
					for (Field field : fields) {
						if ("mPopup".equals(field.getName())) {
							field.setAccessible(true);
							Object menuPopupHelper = field.get(popupMenu);
							Class<?> classPopupHelper = Class
									.forName(menuPopupHelper.getClass()
											.getName());
							Method setForceIcons = classPopupHelper
									.getMethod("setForceShowIcon",
											boolean.class);
							setForceIcons.invoke(menuPopupHelper, true);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// registering popup with OnMenuItemClickListener
				popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						// Items are matched by their title text, since toString on a MenuItem
						// returns its title, so these strings must equal the titles in the menu
						// resource exactly.
						if (item.toString().equals("MyAccount")) {
							Intent i = new Intent(brand.this, myaccount.class);
							startActivity(i);
						}

						else if (item.toString().equals("Change Password")) {
							Intent i = new Intent(brand.this, changepwd.class);
							startActivity(i);
						} else if (item.toString().equals("Share App")) {
							shareTextUrl();
						} else if (item.toString().equals("Wish List")) {

							Intent i = new Intent(brand.this, wishlist.class);
							startActivity(i);

						}

						else if (item.toString().equals("Notification")) {
							Intent i = new Intent(brand.this,
									notification.class);
							startActivity(i);
						}

						else if (item.toString().equals("Order Details")) {
							Intent i = new Intent(brand.this,
									order_details.class);
							startActivity(i);
						}

						else if (item.toString().equals("LogOut")) {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									brand.this);

							alertDialogBuilder.setTitle("Logout");
							alertDialogBuilder
									.setMessage("Are you sure to logout!");
							alertDialogBuilder.setPositiveButton(
									"Ok",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {
											// Clears the id, name and email by storing empty
											// strings; resetting value2 makes the next menu tap
											// show the guest menu without reopening the screen.
											SharedPreferences.Editor editor = sharedpreferences
													.edit();
											editor.putString(USERID, "");
											editor.putString(USER, "");
											editor.putString(USEREMAIL, "");
											editor.commit();
											value2 = "";
										}
									});
							alertDialogBuilder.setNegativeButton(
									"Cancel",
									new DialogInterface.OnClickListener() {

										// Cancel does nothing here; the dialog closes and the
										// login state stays as it was.
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									});
							AlertDialog alertDialog = alertDialogBuilder
									.create();
							alertDialog.show();
						}

						return true;
					}
				});
				popupMenu.show();
			}

			private void showPopupMenu(View view) {
				PopupMenu popupMenu = new PopupMenu(brand.this, view);
				popupMenu.getMenuInflater().inflate(R.menu.menu,
						popupMenu.getMenu());
				try {
					Field[] fields = popupMenu.getClass().getDeclaredFields();
					for (Field field : fields) {
						if ("mPopup".equals(field.getName())) {
							field.setAccessible(true);
							Object menuPopupHelper = field.get(popupMenu);
							Class<?> classPopupHelper = Class
									.forName(menuPopupHelper.getClass()
											.getName());
							Method setForceIcons = classPopupHelper
									.getMethod("setForceShowIcon",
											boolean.class);
							setForceIcons.invoke(menuPopupHelper, true);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// registering popup with OnMenuItemClickListener
				popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						// Guest menu: same title matching as the logged-in menu, with Login in
						// place of the account, password and logout items.
						if (item.toString().equals("Share App")) {
							shareTextUrl();
						} else if (item.toString().equals("Login")) {
							Intent i = new Intent(brand.this, login.class);
							startActivity(i);
						} else if (item.toString().equals("Wish List")) {
							Intent i = new Intent(brand.this, wishlist.class);
							startActivity(i);
						}

						else if (item.toString().equals("Notification")) {
							Intent i = new Intent(brand.this,
									notification.class);
							startActivity(i);
						}

						else if (item.toString().equals("Order Details")) {
							Intent i = new Intent(brand.this,
									order_details.class);
							startActivity(i);
						}
						return true;
					}
				});
				popupMenu.show();
			}

		});
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);

		cd = new ConnectionDetector(this);
		isInternetPresent = cd.isConnectingToInternet();

		// With no connection, or a product_id other than "1", "2" or "3", no task starts and the
		// grid stays empty.
		if (isInternetPresent == true) {
			if (product_id.equals("1")) {
				new DownloadJSON().execute();
			} else if (product_id.equals("2")) {
				new DownloadJSON1().execute();
			} else if (product_id.equals("3")) {
				new DownloadJSON2().execute();
			}
		} else {
			Toast.makeText(this, "No internet found", Toast.LENGTH_LONG).show();
		}

		// Must run after the custom action bar is inflated, because it writes to valuesatc.
		checkdb();
	}

	/**
	 * Builds a new DatabaseHelper on each call and shows its getcount result in the action bar
	 * badge.
	 */
	private void checkdb() {
		DatabaseHelper myDbHelper = new DatabaseHelper(this);
		value1 = myDbHelper.getcount();
		valuesatc.setText(String.valueOf(value1));
	}

	/**
	 * Sends a plain-text ACTION_SEND through a chooser, so the user picks the receiving app; the
	 * flag clears that app's screen from this task when the task is reset from the launcher.
	 */
	private void shareTextUrl() {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		// Add data to the intent, the receiving app will decide
		// what to do with it.
		share.putExtra(Intent.EXTRA_SUBJECT,
				"Share the supreme app");
		share.putExtra(Intent.EXTRA_TEXT,
				"http://store.example");

		startActivity(Intent.createChooser(share,
				"Share Supreme"));
	}

	@Override
	public void onResume() {
		// Refreshes the badge each time the screen comes back, for example after items are added
		// or removed on the cart screen.
		checkdb();
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// A load still running must not leave its dialog on the closed screen's window.
		if (mProgressDialog != null) mProgressDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Loads the brand list for product_id "1" from the BrandforMobile endpoint.
	 */
	private class DownloadJSON extends AsyncTask<Void, Void, Void> {
		String[] url = new String[100];

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(brand.this);
			// Set progressdialog message
			mProgressDialog.setMessage("Loading...");
			// Back cannot dismiss the dialog, so the screen stays blocked until onPostExecute
			// dismisses it.
			mProgressDialog.setCancelable(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// A new list on each run; AsyncTask runs onPostExecute only after this method returns,
			// so the grid never sees a half-built list from a later run.
			arraylist = new ArrayList<HashMap<String, String>>();
			// The host comes from the string resource read in onCreate; the service path is fixed
			// per task.
			jsonobject = JSONfunctions
					.getJSONfromURL("http://" + http
							+ "/Supreme_Service.asmx/BrandforMobile");

			try {
				jsonarray = jsonobject.getJSONArray("BrandforMobile");
				for (int i = 0; i < jsonarray.length(); i++) {

					HashMap<String, String> map = new HashMap<String, String>();
					// The jsonobject field is reused for each element, so after the loop it holds
					// the last record rather than the whole response.
					jsonobject = jsonarray.getJSONObject(i);
					// Maps service fields to grid keys: ProductId to "rank", BrandId to "country",
					// Brand to "population", ItemImageURL to "flag".
					map.put("rank", jsonobject.getString("ProductId"));
					map.put("country", jsonobject.getString("BrandId"));
					map.put("population", jsonobject.getString("Brand"));
					map.put("flag", jsonobject.getString("ItemImageURL"));
					arraylist.add(map);
				}
			} catch (JSONException e) {
				// Rows parsed before the failure stay in the list; if the third of five records
				// lacks "Brand", the grid shows the first two and the toast appears.
				Log.e("Error", e.getMessage());
				e.printStackTrace();
				check = "1";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			gridview = (GridView) findViewById(R.id.brand_grid);

			adapter = new ListViewAdapter_brand(brand.this, arraylist);

			gridview.setAdapter(adapter);

			// Dismissed after the adapter is set, so the grid is filled before the screen
			// unblocks.
			mProgressDialog.dismiss();
			if (check.equals("1")) {
				Toast.makeText(brand.this, "No resources found",
						Toast.LENGTH_LONG).show();
			}

		}

	}

	/**
	 * Same flow as DownloadJSON, for product_id "2", reading the BrandforTablet endpoint and
	 * array.
	 */
	private class DownloadJSON1 extends AsyncTask<Void, Void, Void> {
		String[] url = new String[100];

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(brand.this);
			// Set progressdialog message
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setCancelable(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			arraylist = new ArrayList<HashMap<String, String>>();
			jsonobject = JSONfunctions
					.getJSONfromURL("http://" + http
							+ "/Supreme_Service.asmx/BrandforTablet");

			try {
				jsonarray = jsonobject.getJSONArray("BrandforTablet");
				for (int i = 0; i < jsonarray.length(); i++) {

					HashMap<String, String> map = new HashMap<String, String>();
					jsonobject = jsonarray.getJSONObject(i);
					map.put("rank", jsonobject.getString("ProductId"));
					map.put("country", jsonobject.getString("BrandId"));
					map.put("population", jsonobject.getString("Brand"));
					map.put("flag", jsonobject.getString("ItemImageURL"));
					arraylist.add(map);
				}
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
				check = "1";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			gridview = (GridView) findViewById(R.id.brand_grid);

			adapter = new ListViewAdapter_brand(brand.this, arraylist);

			gridview.setAdapter(adapter);

			mProgressDialog.dismiss();
			if (check.equals("1")) {
				Toast.makeText(brand.this, "No resources found",
						Toast.LENGTH_LONG).show();
			}

		}

	}

	/**
	 * Loads accessory types for product_id "3" and binds them with the second adapter class.
	 */
	private class DownloadJSON2 extends AsyncTask<Void, Void, Void> {
		String[] url = new String[100];

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(brand.this);
			// Set progressdialog message
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setCancelable(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			arraylist = new ArrayList<HashMap<String, String>>();
			jsonobject = JSONfunctions.getJSONfromURL("http://" + http
					+ "/Supreme_Service.asmx/AccessoriesType");

			try {
				jsonarray = jsonobject.getJSONArray("AccessoriesType");
				for (int i = 0; i < jsonarray.length(); i++) {

					HashMap<String, String> map = new HashMap<String, String>();
					jsonobject = jsonarray.getJSONObject(i);
					// Unlike the brand tasks, "country" holds AcctypeId, "population" the type
					// name and "flag" the Product value instead of an image URL.
					map.put("rank", jsonobject.getString("ProductId"));
					map.put("country", jsonobject.getString("AcctypeId"));
					map.put("population",
							jsonobject.getString("Accessoriestype"));
					map.put("flag", jsonobject.getString("Product"));
					arraylist.add(map);
				}
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
				check = "1";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			gridview = (GridView) findViewById(R.id.brand_grid);

			// The accessory rows use a different adapter, so ListViewAdapter_brand1 reads this
			// mapping, not the brand one.
			adapter1 = new ListViewAdapter_brand1(brand.this, arraylist);

			gridview.setAdapter(adapter1);

			mProgressDialog.dismiss();
			if (check.equals("1")) {
				Toast.makeText(brand.this, "No resources found",
						Toast.LENGTH_LONG).show();
			}

		}

	}
}
