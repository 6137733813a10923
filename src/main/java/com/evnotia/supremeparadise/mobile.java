/*
 * Shows a product list fetched from a web service, choosing the request from the product and brand
 * ids passed in the starting Intent. It also hosts a custom action bar with search, cart, voice
 * search, filter and account menus. onCreate reads the extras and saved login state, checks
 * connectivity, and starts DownloadJSON for product ids "1" or "2" or DownloadJSON1 for "3". Each
 * task shows a modal progress dialog, downloads JSON off the UI thread, turns every item into a
 * HashMap in the shared arraylist, then binds that list to the ListView with
 * ListViewAdapter_modellist. onResume refreshes the cart count shown in the action bar.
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
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotia.supremeparadise.adapter.ListViewAdapter_modellist;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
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

/**
 * Fields are shared between onCreate, the anonymous listeners and the two AsyncTask inner classes,
 * so any task result reaches the UI only through arraylist, check and mProgressDialog.
 */
public class mobile extends Activity {
	
	ImageView speach_search;
	/**
	 * Replaced with a new list at the start of each doInBackground and read in onPostExecute,
	 * which AsyncTask runs only after doInBackground returns; each element is one item's six
	 * string fields.
	 */
	ArrayList<HashMap<String, String>> arraylist;

	JSONObject jsonobject;
	JSONArray jsonarray;
	ListViewAdapter_modellist adapter;
	String http;
	ImageView imageView;
	ListView listview;
	Button filter;
	LinearLayout myGallery;
	ProgressDialog mProgressDialog;
	/**
	 * These constants equal the literal keys the tasks write, so a reader using them finds: "rank"
	 * holds the item Id, "country" Name, "product" Brand, "flag" MRPPrice, "special" Specialprice,
	 * and "image" Column1.
	 */
	public static String RANK = "rank";
	public static String COUNTRY = "country";
	public static String PRODUCT = "product";
	public static String FLAG = "flag";
	public static String SPECIAL = "special";
	public static String IMAGE = "image";
	/**
	 * Static, so a newer instance of this activity overwrites the ids an older one's task would
	 * read when building its query.
	 */
	public static String brand_id;
	public static String product_id;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	StringBuilder sb = new StringBuilder(100);
	int[] resources2 = { R.drawable.phone1, R.drawable.phone1};
	public static final String MyPREFERENCES = "MyPrefs" ;
	public static final String USEREMAIL = "emailid";
	public static final String USERID = "id";
	public static final String USER = "username";
	SharedPreferences sharedpreferences;
	/**
	 * Used as a preference key, so the entry read in onCreate is the one stored under the key "0".
	 */
	public static final String addct = "0";
	/**
	 * value2 holds the saved user id, and an empty string selects the guest menu. check becomes
	 * "1" when parsing fails and triggers the "No resources found" toast.
	 */
	String value2 = "",value="0",check="0";
	TextView valuesatc;
	int value1 = 0;
    Cursor c = null,c1 = null;
	
	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile);
		filter = (Button) findViewById(R.id.filter);
		http = getResources().getString(R.string.link);
		speach_search = (ImageView) findViewById(R.id.speech_search);
		   Typeface custom_font = Typeface.createFromAsset(getAssets(),
	        "fonts/OpenSans-Regular.ttf");
		      
		   filter.setTypeface(custom_font);
		
		Intent i = getIntent();
		product_id = i.getStringExtra("product_id");
		brand_id = i.getStringExtra("brand_id");
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		// Only overwrites the defaults when the key exists, so a first run keeps value "0" and
		// value2 "".
		if (sharedpreferences.contains(addct)) {
			value = sharedpreferences.getString(addct, "");
			Log.e("addct", value);

		}
		if (sharedpreferences.contains(USERID)) {
			value2 = sharedpreferences.getString(USERID, "");
			Log.e("USERID", value2);

		}
		cd = new ConnectionDetector(getApplicationContext());
		// Connectivity is checked once, at creation; without it no task starts and the list stays
		// unset apart from the toast.
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
		// "1" and "2" both hit the mobile-and-tablet endpoint. "3" hits the accessories endpoint.
		// Any other id starts no task and shows no dialog.
		if(product_id.equals("1")){
			new DownloadJSON().execute();
		}else if(product_id.equals("2")){
			new DownloadJSON().execute();
		}else if(product_id.equals("3")){
			new DownloadJSON1().execute();
		}
	}else{
	    Toast.makeText(getApplicationContext(), "No internet found", Toast.LENGTH_LONG).show();
	}
		// The custom view is inflated and wired here but attached only at the end of onCreate,
		// after all its listeners are set.
		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.custom_actionbar1, null);
		// Filled by checkdb from onResume, which runs after onCreate, so the view exists by then.
		valuesatc = (TextView) mCustomView.findViewById(R.id.textView4);
		ImageButton imageButton1 = (ImageButton)mCustomView.findViewById(R.id.imageButton2);
		
		ImageButton imageButton = (ImageButton)mCustomView.findViewById(R.id.imageView1);
		
		ImageView imageButton3 = (ImageView)mCustomView.findViewById(R.id.imageView4);
		imageButton3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mobile.this, search.class);	
				startActivity(i);
			}
		});
		imageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mobile.this, addtocart.class);	
				startActivity(i);
			}
		});
		imageButton1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// value2 is read at click time, so a logout done through the dialog switches to
				// the guest menu on the next tap without recreating the activity.
				if(value2.equals("")){
				// creating a popup menu
				showPopupMenu(v);

				}else{
					showPopupMenu1(v);
				}
				
			}

			protected void showPopupMenu1(View view) {
				// inflate menu
				PopupMenu popupMenu = new PopupMenu(mobile.this, view);
				MenuInflater inflater = popupMenu.getMenuInflater();
				inflater.inflate(R.menu.menu1, popupMenu.getMenu());
				// Reflection finds PopupMenu's private mPopup field and calls
				// setForceShowIcon(true) on it so item icons are drawn. Any failure is caught and
				// printed, and the menu still shows, just without forced icons.
				try {
				    Field[] fields = popupMenu.getClass().getDeclaredFields();
				    for (Field field : fields) {
				        if ("mPopup".equals(field.getName())) {
				            field.setAccessible(true);
				            Object menuPopupHelper = field.get(popupMenu);
				            Class<?> classPopupHelper = Class.forName(menuPopupHelper
				                    .getClass().getName());
				            Method setForceIcons = classPopupHelper.getMethod(
				                    "setForceShowIcon", boolean.class);
				            setForceIcons.invoke(menuPopupHelper, true);
				            break;
				        }
				    }
				} catch (Exception e) {
				    e.printStackTrace();
				}
				popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {

				// Items are matched by their title text (MenuItem.toString gives the title). A
				// title in the menu resource that matches none of these strings does nothing.
				if(item.toString().equals("MyAccount")){
				Intent i = new Intent(mobile.this, myaccount.class);	
				startActivity(i);
				}
				else if(item.toString().equals("Change Password")){
					Intent i = new Intent(mobile.this, changepwd.class);	
					startActivity(i);
				}else if(item.toString().equals("Share App")){
					shareTextUrl();
				}
				else if(item.toString().equals("Wish List")){
					
					Intent i = new Intent(mobile.this, wishlist.class);	
					startActivity(i);
				}
				 else if(item.toString().equals("Notification")){
					
					Intent i = new Intent(mobile.this, notification.class);	
					startActivity(i);
				}
				else if(item.toString().equals("Order Details")){
					Intent i = new Intent(mobile.this, order_details.class);	
					startActivity(i);
				}
				else if(item.toString().equals("LogOut")){
					 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mobile.this);
					 alertDialogBuilder.setTitle("Logout");
	 			        alertDialogBuilder
	 			        .setMessage("Are you sure to logout!")
	 			        .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
	 			public void onClick(DialogInterface dialog,int id) {
	 				
	 			        		// The three keys are set to empty strings rather than removed, so
	 			        		// contains() stays true and later reads give "", which onCreate
	 			        		// treats as logged out. commit writes synchronously before value2
	 			        		// is cleared for this instance.
	 			        		SharedPreferences.Editor editor = sharedpreferences.edit();
	 							editor.putString(USERID, "");
	 							editor.putString(USER, "");
	 							editor.putString(USEREMAIL, "");
	 							editor.commit();
	 							value2 = "";
	 			
	 			}
	 		  })
    			        .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog,int id) {
    			}
    		});
	 			        
 			        AlertDialog alertDialog = alertDialogBuilder.create();
 			        // show alert
 			        alertDialog.show();
}
				
				// Returns true for every item, matched or not, so the click is always reported as
				// handled.
				return true;
				}
				});
	 
				popupMenu.show();
	 
				}

			/**

			* Shows the popup menu for users who are not logged in.

			*/

				private void showPopupMenu(View view) {
				// inflate menu
				PopupMenu popupMenu = new PopupMenu(mobile.this, view);
				MenuInflater inflater = popupMenu.getMenuInflater();
				inflater.inflate(R.menu.menu, popupMenu.getMenu());
				try {
				    Field[] fields = popupMenu.getClass().getDeclaredFields();
				    for (Field field : fields) {
				        if ("mPopup".equals(field.getName())) {
				            field.setAccessible(true);
				            Object menuPopupHelper = field.get(popupMenu);
				            Class<?> classPopupHelper = Class.forName(menuPopupHelper
				                    .getClass().getName());
				            Method setForceIcons = classPopupHelper.getMethod(
				                    "setForceShowIcon", boolean.class);
				            setForceIcons.invoke(menuPopupHelper, true);
				            break;
				        }
				    }
				} catch (Exception e) {
				    e.printStackTrace();
				}
				popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {

									
				// The guest menu offers Login in place of My Account, Change Password and LogOut.
				// It returns true for every item, as the logged-in menu does.
				if(item.toString().equals("Share App")){
								shareTextUrl();
				}
				else if(item.toString().equals("Login")){
					Intent i = new Intent(mobile.this, login.class);	
					startActivity(i);
				}
				else if(item.toString().equals("Wish List")){
					 
					Intent i = new Intent(mobile.this, wishlist.class);	
					startActivity(i);
				}
				 else if(item.toString().equals("Notification")){
					 
					Intent i = new Intent(mobile.this, notification.class);	
					startActivity(i);
				}
				else if(item.toString().equals("Order Details")){
					Intent i = new Intent(mobile.this, order_details.class);	
					startActivity(i);
				}
				
				return true;
				}
				});
	 
				popupMenu.show();
	 
				}
		});
		filter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mobile.this, filter_new.class);	
				startActivity(i);
			}
		});
		speach_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mobile.this, VoiceActivity.class);	
				startActivity(i);
				
			}
		});

		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);

	}
	
	
	//Addtocart
		private void checkdb() {
		 // A new DatabaseHelper is made on each call, and its getcount result is shown as plain
		 // text, e.g. 3 becomes "3".
		 DatabaseHelper myDbHelper = new DatabaseHelper(this);
		 value1 = myDbHelper.getcount();
		 valuesatc.setText(String.valueOf(value1));
		 
		 
		}
		//Share App
		private void shareTextUrl() {
		    	// Sends a plain-text share through a chooser, so the user picks the receiving app.
		    	// The flag drops that app's screen from this task when the task is reset.
		    	Intent share = new Intent(android.content.Intent.ACTION_SEND);
		        share.setType("text/plain");
		        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		        // Add data to the intent, the receiving app will decide what to do with it.
		        share.putExtra(Intent.EXTRA_SUBJECT, "Share the supreme app");
		        
		        share.putExtra(Intent.EXTRA_TEXT, "http://shop.example");

		        startActivity(Intent.createChooser(share, "Share Supreme"));
		    }
		
		@Override
		public void onResume() {
		// Called on first display and on every return, e.g. from the cart screen, so the badge
		// reflects changes made in other activities.
		checkdb();
		  
		super.onResume();
		}

		@Override
		protected void onDestroy() {
		// A load still running must not leave its dialog on the closed screen's window.
		if (mProgressDialog != null) mProgressDialog.dismiss();
		super.onDestroy();
		}
				
		
			// JSON Parsing
		private class DownloadJSON extends AsyncTask<Void, Void, Void> {
			String[] url = new String[100];
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Create a progressdialog
				mProgressDialog = new ProgressDialog(mobile.this);
				// Set progressdialog message
				mProgressDialog.setMessage("Loading...");
				// Not cancelable, so the user cannot dismiss it while the request runs. It is kept
				// in the activity field so onDestroy can dismiss it too.
				mProgressDialog.setCancelable(false);
				// Show progressdialog
				mProgressDialog.show();
			}

			@Override
			protected Void doInBackground(Void... params) {
			       			// Runs on a background thread; touching no views here keeps all UI
			       			// work in onPreExecute and onPostExecute.
			       			arraylist = new ArrayList<HashMap<String, String>>();
				String xml;
				try {
					 DefaultHttpClient httpClient = new DefaultHttpClient();
					 URI uri = null;
					 try {
							// The random r parameter makes every request URL differ, e.g.
							// "...&r=-1457" then "...&r=883", so no two loads share a URL.
							Random mNumGen = new Random();
							int iRandom_no = mNumGen.nextInt();
							// The five-argument URI constructor quotes characters not legal in a
							// query. The link resource supplies the authority, giving e.g. path
							// /Supreme_Service.asmx/GetMobileandTabletItem with query
							// ProductId=1&BrandId=5&r=... .
							uri = new URI("http",http,"/Supreme_Service.asmx/GetMobileandTabletItem","ProductId="+product_id+"&BrandId="+brand_id+"&r="+iRandom_no,null);
							
					 } catch (URISyntaxException e) {
					 e.printStackTrace();
					 }
					 HttpGet httpGet = new HttpGet(uri.toURL().toString());
					 HttpResponse httpResponse = httpClient.execute(httpGet);
					 HttpEntity httpEntity = httpResponse.getEntity();
					 // Reads the whole response body into one string using the entity's charset.
					 xml = EntityUtils.toString(httpEntity);
					 Log.e("xml",xml);	 
					 
					} catch (UnsupportedEncodingException e) {
					  Log.i("Day", "Can't connect to server.1");
					 // Connection failures leave this XML-shaped text, which JSONObject cannot
					 // parse, so the JSONException branch below sets check and the toast appears.
					 xml = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
					 } catch (MalformedURLException e) {
					  Log.i("Day", "Can't connect to server.2");
					 xml = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
					 } catch (IOException e) {
					  Log.i("Day", "Can't connect to server.3");
					 xml = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
					 }
					 try {
						 JSONObject object = new JSONObject(xml);
						 JSONArray Jarray;

						 // The response must be a JSON object holding an array under this exact
						 // name, or a JSONException ends parsing.
						 Jarray = object.getJSONArray("GetMobileandTabletItem");
					

					 // getString throws if an element lacks any of the six fields. Parsing then
					 // stops there, but items already added stay in the list and check is set.
					 for (int i = 0; i < Jarray.length(); i++) {
						 HashMap<String, String> map = new HashMap<String, String>();
						 jsonobject = Jarray.getJSONObject(i);
					 // Retrive JSON Objects
						 map.put("rank", jsonobject.getString("Id"));
						 map.put("country", jsonobject.getString("Name"));
						 map.put("product", jsonobject.getString("Brand"));
						 map.put("flag", jsonobject.getString("MRPPrice"));
						 map.put("special", jsonobject.getString("Specialprice"));
						 map.put("image", jsonobject.getString("Column1")); 
						
		    		arraylist.add(map);
					}

				} catch (JSONException e) {
					Log.e("Error", e.getMessage());
					e.printStackTrace();
					// Set but never cleared here, so once a load fails the flag stays "1" for this
					// activity instance.
					check = "1";
					
				}
				return null;
			 }

			@Override
			protected void onPostExecute(Void args) {
				// Locate the listview
				listview = (ListView) findViewById(R.id.listView1);
				// Pass the results into ListViewAdapter_modellist
				adapter = new ListViewAdapter_modellist(mobile.this, arraylist);
				// Set the adapter to the ListView
				listview.setAdapter(adapter);
				
				// Close the progressdialog
				mProgressDialog.dismiss();
				 if(check.equals("1")){
	        		 Toast.makeText(mobile.this, "No resources found", Toast.LENGTH_LONG).show();
	        	 }
			}

		}
		/**
		 * Same flow as DownloadJSON, but it calls the accessories endpoint and reads the
		 * GetAccessoriesItem array.
		 */
		private class DownloadJSON1 extends AsyncTask<Void, Void, Void> {
			String[] url = new String[100];
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Create a progressdialog
				mProgressDialog = new ProgressDialog(mobile.this);
				// Set progressdialog message
				mProgressDialog.setMessage("Loading...");
				mProgressDialog.setCancelable(false);
				// Show progressdialog
				mProgressDialog.show();
			}

			@Override
			protected Void doInBackground(Void... params) {
			       			// A fresh list is made per run, so items from an earlier load are
			       			// never mixed in.
			       			arraylist = new ArrayList<HashMap<String, String>>();
				String xml;
				try {
					 DefaultHttpClient httpClient = new DefaultHttpClient();
					 URI uri = null;
					 try {
							Random mNumGen = new Random();
							int iRandom_no = mNumGen.nextInt();
							// brand_id is sent as AcctypeId here, e.g.
							// ProductId=3&AcctypeId=7&r=... .
							uri = new URI("http",http,"/Supreme_Service.asmx/GetAccessoriesItem","ProductId="+product_id+"&AcctypeId="+brand_id+"&r="+iRandom_no,null);
							
					 } catch (URISyntaxException e) {
					 e.printStackTrace();
					 }
					 HttpGet httpGet = new HttpGet(uri.toURL().toString());
					 HttpResponse httpResponse = httpClient.execute(httpGet);
					 HttpEntity httpEntity = httpResponse.getEntity();
					 xml = EntityUtils.toString(httpEntity);
					 Log.e("xml",xml);	 
					 
					} catch (UnsupportedEncodingException e) {
					  Log.i("Day", "Can't connect to server.1");
					 xml = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
					 } catch (MalformedURLException e) {
					  Log.i("Day", "Can't connect to server.2");
					 xml = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
					 } catch (IOException e) {
					  Log.i("Day", "Can't connect to server.3");
					 xml = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
					 }
					 // Failed connections and malformed bodies both end in JSONException, with the
					 // same effect as in DownloadJSON.
					 try {
						 JSONObject object = new JSONObject(xml);
						 JSONArray Jarray;

						 // The array name differs from DownloadJSON, but each element has the same
						 // six fields and maps to the same HashMap keys.
						 Jarray = object.getJSONArray("GetAccessoriesItem");
					

					 for (int i = 0; i < Jarray.length(); i++) {
						 HashMap<String, String> map = new HashMap<String, String>();
						 jsonobject = Jarray.getJSONObject(i);
					 // Retrive JSON Objects
						 map.put("rank", jsonobject.getString("Id"));
						 map.put("country", jsonobject.getString("Name"));
						 map.put("product", jsonobject.getString("Brand"));
						 map.put("flag", jsonobject.getString("MRPPrice"));
						 map.put("special", jsonobject.getString("Specialprice"));
						 map.put("image", jsonobject.getString("Column1")); 
						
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
				// Locate the listview
				listview = (ListView) findViewById(R.id.listView1);
				// Pass the results into ListViewAdapter_modellist
				adapter = new ListViewAdapter_modellist(mobile.this, arraylist);
				// Set the adapter to the ListView
				listview.setAdapter(adapter);
				
				// Close the progressdialog
				mProgressDialog.dismiss();
				 // check is shared with DownloadJSON through the activity, so a failure in either
				 // task triggers this toast.
				 if(check.equals("1")){
	        		 Toast.makeText(mobile.this, "No resources found", Toast.LENGTH_LONG).show();
	        	 }
			}

		}

}
