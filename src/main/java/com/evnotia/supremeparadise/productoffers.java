/*
 * Lists the products of one storefront section in a grid; the section label arrives as the
 * "product_id" intent extra and also heads the screen. onCreate reads the stored user id and
 * builds a custom action bar with search, cart and account buttons. It then starts DownloadJSON
 * only when ConnectionDetector reports a connection, and shows the local database row count
 * through checkdb. The account button opens one of two popup menus depending on whether a user id
 * is stored; the logged-in menu can log out by blanking the stored user fields. DownloadJSON
 * fetches AllTopItems in the background, picks the array for the section label, flattens its
 * entries into arraylist and binds it to brand_grid.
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
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotia.supremeparadise.adapter.ListViewAdapter_brand1;
import com.evnotia.supremeparadise.adapter.ListViewAdapter_productoffers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class productoffers extends Activity{
	ArrayList<HashMap<String, String>> arraylist;
	GridView gridview;
	JSONObject jsonobject;
	JSONArray jsonarray;
	ProgressDialog mProgressDialog;
	ListViewAdapter_brand1 adapter1;
	ListViewAdapter_productoffers adapter;
	TextView prdname;
	TextView valuesatc;
	SharedPreferences sharedpreferences;

	public static final String MyPREFERENCES = "MyPrefs";
	public static final String USERID = "id";
	public static final String USER = "username";
	public static final String USEREMAIL = "emailid";
	public static final String addct = "0";
	/**
	 * Static, so it is shared by every instance of this screen; each onCreate overwrites it, and
	 * DownloadJSON reads whatever value is current when it runs.
	 */
	public static String product_id;

	public static String RANK = "rank";
	public static String COUNTRY = "country";
	public static String PRODUCT = "product";
	public static String POPULATION = "population";
	public static String FLAG = "flag";
	/**
	 * check turns "1" only when parsing throws, which makes onPostExecute show a toast; value2
	 * holds the stored user id, with an empty string meaning no user is logged in.
	 */
	String value="0",check="0",http;
	String value2="";
	/**
	 * Row count from DatabaseHelper.getcount, shown as the badge text in the action bar; it stays
	 * 0 until checkdb runs.
	 */
	int value1=0;
	Cursor c=null,c1=null;
	Boolean isInternetPresent = false;
	ConnectionDetector cd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productoffer);
		Intent i=getIntent();
		product_id=i.getStringExtra("product_id");

		prdname=(TextView)findViewById(R.id.prdoff);
	http=	getResources().getString(R.string.link);	
		prdname.setText(product_id);
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		if (sharedpreferences.contains(addct))
		{
			value = sharedpreferences.getString(addct, "");
			Log.e("addct",value);
		}
		// value2 is read from preferences only here; the logout handler is the only other place
		// that changes it.
		if (sharedpreferences.contains(USERID))
		{
			value2 = sharedpreferences.getString(USERID, "");
			Log.e("USERID",value2);			
		}


		// ------------------------ custom action bar -----------

		ActionBar mActionBar=getActionBar();
		// Hiding the home icon and title leaves the bar to the inflated custom view, which is
		// attached near the end of onCreate after all its listeners are set.
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.custom_actionbar1, null);
		Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Barkentina.otf");
		//custom textview for actionbar
		valuesatc=(TextView)mCustomView.findViewById(R.id.textView4);

		// Placeholder 0; checkdb, later in onCreate and again in onResume, replaces it with the
		// database count.
		valuesatc.setText(String.valueOf(value1));
		ImageButton imgbtn=(ImageButton)mCustomView.findViewById(R.id.imageButton2);
		final ImageButton atc=(ImageButton)mCustomView.findViewById(R.id.imageView1);
		ImageView search=(ImageView)mCustomView.findViewById(R.id.imageView4);
		search.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) { 
				Intent i=new Intent(productoffers.this,search.class);
				startActivity(i);
			}
		});

		//intent for add to cart activity
		atc.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) { 
				Intent i=new Intent(productoffers.this,addtocart.class);
				startActivity(i);
			}
		});

		// An empty value2 means no stored user, so the guest menu from showPopupMenu opens;
		// otherwise showPopupMenu1 opens the account menu.
		imgbtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View imgbtn) {
				if(value2.equals("")){

					showPopupMenu(imgbtn);
				}else{
					showPopupMenu1(imgbtn);
				}
			}

			// Account menu from menu1; its click handler expects the titles MyAccount, Change
			// Password, Share App, Wish List, Notification, Order Details and LogOut.
			protected void showPopupMenu1(View imgbtn) {
				PopupMenu popupMenu = new PopupMenu(productoffers.this,
						imgbtn);
				// Inflating the Popup using xml file

				popupMenu.getMenuInflater().inflate(R.menu.menu1,popupMenu.getMenu());

				/* Force menu icons to show via REFLECTION */
				try {
					// Looks up PopupMenu's field named mPopup and, by reflection, calls
					// setForceShowIcon(true) on the object it holds so item icons are drawn; only
					// fields declared on PopupMenu itself are searched, and the loop stops at the
					// first match.
					Field[] fields = popupMenu.getClass()
							.getDeclaredFields();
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
					// Any reflection failure, such as a missing field or method, is only printed;
					// the menu still opens, just without forced icons.
					e.printStackTrace();
				}
				/* END REFLECTION */
				// registering popup with OnMenuItemClickListener
				popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// Items are matched by their text form, which for a menu item is its
						// title; a title renamed in the menu resource then matches no branch and
						// the click does nothing.
						if (item.toString().equals(
								"MyAccount")) {
							Intent i = new Intent(productoffers.this,
									myaccount.class);
							startActivity(i);
						}else if (item.toString().equals(
								"Change Password")) {
							Intent i = new Intent(productoffers.this,
									changepwd.class);
							startActivity(i);
						}else if (item.toString().equals(
								"Share App")) {
							shareTextUrl();
						}else if (item.toString().equals(
								"Wish List")) {
							Intent i = new Intent(productoffers.this,
									wishlist.class);
							startActivity(i);
						}else if (item.toString().equals(
								"Notification")) {
							Intent i = new Intent(productoffers.this,
									notification.class);
							startActivity(i);
						}else if (item.toString().equals(
								"Order Details")) {
							Intent i = new Intent(productoffers.this,
									order_details.class);
							startActivity(i);
						}else if (item.toString().equals(
								"LogOut")) {
							
							// Logout asks for confirmation first; Cancel closes the dialog and
							// changes nothing.
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									productoffers.this);

							// set title
							alertDialogBuilder.setTitle("Logout");

							// set dialog message
							alertDialogBuilder
									.setMessage("Are you sure to logout!")
									.setPositiveButton(
											"Ok",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// The three user fields are overwritten with empty
													// strings rather than removed, so contains(USERID)
													// stays true and onCreate reads an empty id, which
													// still counts as logged out.
													SharedPreferences.Editor editor = sharedpreferences
															.edit();
													editor.putString(USERID, "");
													editor.putString(USER, "");
													editor.putString(
															USEREMAIL, "");
													editor.commit();
													// Clears the in-memory copy too, so the next tap on
													// the account button opens the guest menu without
													// recreating the screen.
													value2 = "";
												}
											})
									.setNegativeButton(
											"Cancel",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											});

							// create alert dialog
							AlertDialog alertDialog = alertDialogBuilder.create();

							// show it
							alertDialog.show();
						}
						// Returning true marks every click as handled, including titles that match
						// no branch.
						return true;
					}
				});
				popupMenu.show();
			}

			// Guest menu from the resource named menu; it offers Login instead of the account
			// entries and logout, and uses the same icon reflection as showPopupMenu1.
			private void showPopupMenu(View imgbtn) {
				PopupMenu popupMenu = new PopupMenu(productoffers.this,
						imgbtn);
				// Inflating the Popup using xml file
				popupMenu.getMenuInflater().inflate(R.menu.menu,
						popupMenu.getMenu());

				/* Force menu icons to show via REFLECTION */
				try {
					Field[] fields = popupMenu.getClass()
							.getDeclaredFields();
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
				/* END REFLECTION */
				// registering popup with OnMenuItemClickListener
				popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						if (item.toString().equals(
								"Share App")) {
							shareTextUrl();
						}else if (item.toString().equals(
								"Login")) {
							Intent i = new Intent(productoffers.this,
									login.class);
							startActivity(i);
						}else if (item.toString().equals(
								"Wish List")) {
							Intent i = new Intent(productoffers.this,
									wishlist.class);
							startActivity(i);
						}else if (item.toString().equals(
								"Notification")) {
							Intent i = new Intent(productoffers.this,
									notification.class);
							startActivity(i);
						}else if (item.toString().equals(
								"Order Details")) {
							Intent i = new Intent(productoffers.this,
									order_details.class);
							startActivity(i);
						}
						return true;
					}
				});
				popupMenu.show();
			}
		});
		// Attached only after every listener is wired; setDisplayShowCustomEnabled makes the
		// action bar draw it.
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);


		cd = new ConnectionDetector(productoffers.this);
		isInternetPresent = cd.isConnectingToInternet();
		// The grid loads only with a connection; otherwise it stays empty and a toast reports it.
		if (isInternetPresent) 
		{ 
			new DownloadJSON().execute();
		} 
		else
		{ 
			Toast.makeText(this, "No internet found", Toast.LENGTH_LONG).show();
		}
		// Runs whether or not the download started, because the count comes from the local
		// database.
		checkdb();
	}

	/**
	 * Reads the row count through a new DatabaseHelper and writes it into the action bar badge;
	 * onCreate and onResume both call it, so at start-up the count is read twice.
	 */
	private void checkdb() {
		DatabaseHelper myDbHelper=new DatabaseHelper(this);
		value1=myDbHelper.getcount();//calling method counting rows
		valuesatc.setText(String.valueOf(value1));
	}

	private void shareTextUrl() {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		// With this flag, a task reset clears the share target from the task, so relaunching the
		// app returns here instead of to the other app.
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		// Add data to the intent, the receiving app will decide
		// what to do with it.
		share.putExtra(Intent.EXTRA_SUBJECT, "Share the supreme app");
		share.putExtra(Intent.EXTRA_TEXT, "http://store.example");

		// createChooser shows the app picker each time rather than sending straight to a default
		// handler.
		startActivity(Intent.createChooser(share, "Share Supreme"));
	}
	@Override
	public void onResume() {
		// Refreshes the badge each time the screen returns to the foreground, e.g. after items
		// were added on the cart screen.
		checkdb();
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// A load still running must not leave its dialog on the closed screen's window.
		if (mProgressDialog != null) mProgressDialog.dismiss();
		super.onDestroy();
	}

	// DownloadJSON AsyncTask
	private class DownloadJSON extends AsyncTask<Void, Void, Void> {
		String[] url=new String[100];
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(productoffers.this);
			// Set progressdialog message
			mProgressDialog.setMessage("Loading...");
			// Back presses and outside touches can't close it; the screen stays blocked until
			// onPostExecute or onDestroy dismisses it.
			mProgressDialog.setCancelable(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		/**
		 * Runs off the UI thread: builds a new arraylist, fetches the AllTopItems object through
		 * JSONfunctions, then fills the list from the array that matches product_id.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// Create an array
			arraylist = new ArrayList<HashMap<String, String>>();
			// Retrieve JSON Objects from the given URL address
			jsonobject = JSONfunctions
					.getJSONfromURL("http://"+http+"/Supreme_Service.asmx/AllTopItems");

			try {
				// Only these four exact labels choose an array: New Arrivals reads NewArrivals,
				// Feature Products reads Feature, Topsale reads Topsale and Deal of Day reads
				// DealofDay.
				if(product_id.equals("New Arrivals")){
				jsonarray = jsonobject.getJSONArray("NewArrivals");
				}else if(product_id.equals("Feature Products")){
					jsonarray = jsonobject.getJSONArray("Feature");
					}else if(product_id.equals("Topsale")){
						jsonarray = jsonobject.getJSONArray("Topsale");
						}else if(product_id.equals("Deal of Day")){
							jsonarray = jsonobject.getJSONArray("DealofDay");
							}
				for (int i = 0; i < jsonarray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					// jsonobject is reassigned to each item, replacing the fetched response; Id
					// goes to rank, Name to country, MRPPrice to population and Column1 to flag,
					// matching the public key constants.
					jsonobject = jsonarray.getJSONObject(i);
					
					// Retrive JSON Objects
					map.put("rank", jsonobject.getString("Id"));
					map.put("country", jsonobject.getString("Name"));
					map.put("population", jsonobject.getString("MRPPrice"));
					map.put("flag", jsonobject.getString("Column1"));
					// An item missing any field makes getString throw, which ends the loop with
					// the earlier items kept, e.g. a failure at the fourth item leaves three in
					// the grid.
					arraylist.add(map);
				}
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
				// Only sets a flag, because the toast has to be shown from onPostExecute on the UI
				// thread.
				check="1";
			}
			return null;
		}

		/**
		 * Runs on the UI thread and binds whatever arraylist holds, which may be empty or partial.
		 */
		@Override
		protected void onPostExecute(Void args1) {
			// Locate the gridview
			gridview = (GridView) findViewById(R.id.brand_grid);

			// Pass the results into ListViewAdapter_productoffers
			adapter = new ListViewAdapter_productoffers(productoffers.this,
					arraylist);

			// Binds the Adapter to the GridView
			gridview.setAdapter(adapter);
			// Close the progressdialog
			mProgressDialog.dismiss();
			// The notice comes after the dialog closes, so after a parse failure the items added
			// before it still show, along with the toast.
			if(check.equals("1")){
				Toast.makeText(productoffers.this, "No resources found",Toast.LENGTH_LONG).show();	
			}
		}
	}

}
