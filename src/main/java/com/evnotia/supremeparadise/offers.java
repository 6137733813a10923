/*
 * Shows a grid of offer items fetched from a web service, under a custom action bar that carries
 * search, cart and account-menu buttons and a cart-count badge. onCreate reads the stored user id
 * from the "MyPrefs" preferences, and that id decides which popup menu the account button opens.
 * If the device is online it starts DownloadJSON. Its modal dialog appears on the UI thread, the
 * request and parsing run in the background, and onPostExecute binds the resulting list of maps to
 * the grid and dismisses the dialog. checkdb reloads the badge count from the local database, both
 * at the end of onCreate and on every resume.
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

/**
 * Activity holding the offer-grid screen; its fields are shared between onCreate, the click
 * listeners and the DownloadJSON background task.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class offers extends Activity {
	GridView gridview;
	ListViewAdapter_productoffers adapter;
	String http;
	SharedPreferences sharedpreferences;
 	public static String product_id;
 	// The values of these key constants ("rank", "country", "population", "flag") are the keys
 	// that doInBackground writes into each item map, so the grid adapter presumably reads the same
 	// strings.
 	public static String RANK = "rank";
	public static String COUNTRY = "country";
	public static String PRODUCT = "product";
	public static String POPULATION = "population";
	public static String FLAG = "flag";
	ProgressDialog mProgressDialog;
    
	 public static final String USER = "username";
	 public static final String USEREMAIL = "emailid";
	 public static final String USERID = "id";
	 // A preferences key whose own name is the string "0"; it is unrelated to the "0" default held
	 // by the field value.
	 public static final String addct= "0";
	 public static final String MyPREFERENCES = "MyPrefs";

	ArrayList<HashMap<String, String>> arraylist;
	ListViewAdapter_brand1 adapter1;
	TextView prdname;
	TextView valuesatc;
	JSONArray jsonarray = null;
	JSONObject jsonobject = null;
	// value holds the "0"-key preference, check becomes "1" when parsing fails, value2 holds the
	// user id (empty means no logged-in user), and value1 holds the cart count shown in the badge.
	String value="0";
	String check="0";

	String value2="";
	int value1 = 0;
	ConnectionDetector cd;
	Cursor c=null;
	Cursor c1=null;
	Boolean isInternetPresent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productoffer);
		
		prdname=(TextView)findViewById(R.id.prdoff);
		
		http=getResources().getString(R.string.link);
		
		prdname.setText("Offers");
		
		Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
		prdname.setTypeface(custom_font);
		sharedpreferences=getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // When the key is absent, value keeps its "0" default; the "" fallback in getString
        // applies only if the stored entry is not usable as a string.
        if (sharedpreferences.contains(addct))
        {
        	value = sharedpreferences.getString(addct, "");
        	
	        Log.e("addct", value);

        }
        
        // value2 is read only here, so a login made in another screen shows up only after this
        // activity is created again.
        if (sharedpreferences.contains(USERID))
        {
        	value2 = sharedpreferences.getString(USERID, "");
	            	        	        	
        	Log.e("USERID", value2);

        }
		
		ActionBar mActionBar = getActionBar();

		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);

		LayoutInflater mInflater = LayoutInflater.from(this);

		View mCustomView = mInflater.inflate(R.layout.custom_actionbar1, null);

		valuesatc = (TextView) mCustomView.findViewById(R.id.textView4);

		// The badge shows 0 until checkdb, at the end of onCreate, replaces it with the database
		// count.
		valuesatc.setText(String.valueOf(value1));

		ImageButton imageButton1 = (ImageButton) mCustomView
				.findViewById(R.id.imageButton2);
		ImageButton imageButton = (ImageButton) mCustomView
				.findViewById(R.id.imageView1);
		 ImageView imageButton3=(ImageView)mCustomView.findViewById(R.id.imageView4);
		 imageButton3.setOnClickListener(new View.OnClickListener() { 
	        	
	        	@Override
	            public void onClick(View v) {
	        		Intent i = new Intent(offers.this, search.class);
						startActivity(i);
					}
				});	

     	imageButton.setOnClickListener(new View.OnClickListener() {
     		
			@Override
			public void onClick(View v) {

				Intent i = new Intent(offers.this, addtocart.class);
				startActivity(i);

			}
		});
		imageButton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty user id opens the guest menu (R.menu.menu); any other id opens the
				// member menu (R.menu.menu1).
				if(value2.equals(""))
				{
					showPopupMenu(v);
				}
				else
				{
				showPopupMenu1(v);}
			}

			protected void showPopupMenu1(View v) {
				PopupMenu popup = new PopupMenu(offers.this, v);
				//Inflating the Popup using xml file
				popup.getMenuInflater().inflate(R.menu.menu1, popup.getMenu());


				// forcing icons show in popupmenu....(we are accessing hidden methods of java using

				// reflection feature of java)

				try {

					// Finds the PopupMenu's private field named mPopup by reflection and calls
					// setForceShowIcon(true) on the object it holds, so menu icons are drawn. If
					// any step throws, the exception is printed and the popup opens without icons.
					Field[] fields = popup.getClass().getDeclaredFields();

					for (Field field : fields) {

						if ("mPopup".equals(field.getName())) {

							field.setAccessible(true);

							Object menuPopupHelper = field.get(popup);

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


				//registering popup with OnMenuItemClickListener

				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

					public boolean onMenuItemClick(MenuItem item) {


						// Items are matched by their displayed title through toString, so each
						// title in the menu resource must match these strings exactly; an
						// unmatched item does nothing but is still reported as handled.
						if(item.toString().equals("MyAccount"))
						{
							Intent i = new Intent(offers.this, myaccount.class);
							startActivity(i);

						}

						else if (item.toString().equals("Change Password"))
						{
							Intent i = new Intent(offers.this, changepwd.class);

							startActivity(i);
						}

						else if(item.toString().equals("Share App"))
						{
							shareTextUrl(); 

						}

						else if(item.toString().equals("Wish List"))
						{

							Intent i = new Intent(offers.this, wishlist.class);
							startActivity(i);

						}
						else if(item.toString().equals("Notification"))
						{
							Intent i = new Intent(offers.this, notification.class);
							startActivity(i);
						}
						else if(item.toString().equals("Order Details"))
						{
							Intent i = new Intent(offers.this, order_details.class);
							startActivity(i);
						}
						else if(item.toString().equals("LogOut"))
						{
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(offers.this);
							// set title
							alertDialogBuilder.setTitle("Logout");

							// set dialog message
							alertDialogBuilder
							.setMessage("Are you sure to logout!")
							.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {

									// Logout writes empty strings rather than removing the keys,
									// so contains(USERID) stays true afterwards but yields "", and
									// the guest menu is chosen.
									SharedPreferences.Editor editor = sharedpreferences.edit();
					                editor.putString(USERID,  "");
					                editor.putString(USER, "");
					                editor.putString(USEREMAIL, "");
					                editor.commit();
				                   
									// Clearing the in-memory id as well makes the next tap in this
									// same activity open the guest menu.
									value2="";

								}
							})
							.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {

								}
							});

							// create alert dialog
							AlertDialog alertDialog = alertDialogBuilder.create();

							// show it
							alertDialog.show();

						}
						return true;

					}

				});

				popup.show();

			}

			// Guest menu: it offers Login in place of MyAccount, Change Password and LogOut, and
			// its other entries behave as in the member menu.
			private void showPopupMenu(View v) {
				PopupMenu popup = new PopupMenu(offers.this, v);
				//Inflating the Popup using xml file
				popup.getMenuInflater().inflate(R.menu.menu, popup.getMenu());


				// forcing icons show in popupmenu....(we are accessing hidden methods of java using

				// reflection feature of java)

				try {

					Field[] fields = popup.getClass().getDeclaredFields();

					for (Field field : fields) {

						if ("mPopup".equals(field.getName())) {

							field.setAccessible(true);

							Object menuPopupHelper = field.get(popup);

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


				//registering popup with OnMenuItemClickListener

				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

					public boolean onMenuItemClick(MenuItem item) {


						if(item.toString().equals("Share App"))
						{
							shareTextUrl();

						}

						else if (item.toString().equals("Login"))
						{
							Intent i = new Intent(offers.this, login.class);

							startActivity(i);
						}

						else if(item.toString().equals("Wish List"))
						{

							Intent i = new Intent(offers.this, wishlist.class);
							startActivity(i);

						}
						else if(item.toString().equals("Notification"))
						{
							Intent i = new Intent(offers.this, notification.class);
							startActivity(i);
						}
						else if(item.toString().equals("Order Details"))
						{
							Intent i = new Intent(offers.this, order_details.class);
							startActivity(i);
						}

						return true;

					}

				});

				popup.show();

			}
		});
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);

		cd = new ConnectionDetector(this);
		// When offline, only a toast is shown; no dialog is created and the grid stays unbound.
		isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent)
        { 
		new DownloadJSON().execute();}
     else
     {
    	 Toast.makeText(offers.this, "No internet found", Toast.LENGTH_LONG).show();
     }
		// Runs whether or not the download started, because the badge comes from the local
		// database and not the network.
		checkdb();
	}
	
	// Asks DatabaseHelper.getcount for the cart count and writes it into the badge; valuesatc must
	// already be set up by onCreate.
	private void checkdb() {
		  DatabaseHelper myDbHelper = new DatabaseHelper(this);		 
		  value1= myDbHelper.getcount();
		  
		  valuesatc.setText(String.valueOf(value1));
		 }

	@SuppressWarnings("deprecation")
	private void shareTextUrl() { Intent share = new Intent(android.content.Intent.ACTION_SEND);     

	share.setType("text/plain");     
	// This flag is deprecated, which is why the method carries the deprecation suppression.
	share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);     

	// Add data to the intent, the receiving app will decide     
	// what to do with it.     
	share.putExtra(Intent.EXTRA_SUBJECT, "Share the supreme app");     
	share.putExtra(Intent.EXTRA_TEXT, "http://app.example"); 

	startActivity(Intent.createChooser(share, "Share Supreme")); }

	@Override public void onResume()
	{
		// Refreshes the badge when the user comes back from the cart or another screen that may
		// change the stored count.
		checkdb();
		super.onResume();
		}
	@Override
	protected void onDestroy() {
		// A load still running must not leave its dialog on the closed screen's window.
		if (mProgressDialog != null) mProgressDialog.dismiss();
		super.onDestroy();
	}

	// onPreExecute and onPostExecute run on the UI thread; doInBackground only fills arraylist and
	// check, which onPostExecute then reads.
	private class DownloadJSON extends AsyncTask<Void, Void, Void> {



        String[] url = new String[100];

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(offers.this);

    		mProgressDialog.setMessage("Loading...");
    		mProgressDialog.setCancelable(false);

    		mProgressDialog.show();
           }
        @Override
        protected Void doInBackground(Void... params) {

            // A new list is made on every run, and it is the list handed to the adapter.
            arraylist = new ArrayList<HashMap<String, String>>();

        	jsonobject = JSONfunctions
			.getJSONfromURL("http://"+http+"/Supreme_Service.asmx/GetOfferItem");

	try {
		jsonarray = jsonobject.getJSONArray("GetOfferItem");
		// Each element maps Id to rank, Name to country, MRPPrice to population and Column1 to
		// flag; for example, {"Id":"5","Name":"Tea",...} becomes rank=5, country=Tea. A missing
		// field throws, which ends the loop but keeps the maps already added.
		for (int i = 0; i < jsonarray.length(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			jsonobject = jsonarray.getJSONObject(i);
			// Retrive JSON Objects
			map.put("rank", jsonobject.getString("Id"));
			map.put("country", jsonobject.getString("Name"));
			map.put("population", jsonobject.getString("MRPPrice"));
			map.put("flag", jsonobject.getString("Column1"));
			arraylist.add(map);
			
		}
		
	} catch (JSONException e) {
		Log.e("Error", e.getMessage());
		e.printStackTrace();
		
		// Written on the background thread and read only in onPostExecute, after doInBackground
		// has returned.
		check="1";

	}
	return null;
        }

	
        
      
        @Override
        protected void onPostExecute(Void args) {

			// The grid is bound even when the list is empty or partial; the toast below is the
			// only sign of failure.
			gridview = (GridView) findViewById(R.id.brand_grid);

			// Pass the results into ListViewAdapter_productoffers
			adapter = new ListViewAdapter_productoffers(offers.this, arraylist);
			// Set the adapter to the GridView
			gridview.setAdapter(adapter);


         mProgressDialog.dismiss();
         if(check.equals("1"))
		 {
			 Toast.makeText(offers.this, "No resources found", Toast.LENGTH_LONG).show();
				
		 }
      
         
      
}}
	

	
	
}
