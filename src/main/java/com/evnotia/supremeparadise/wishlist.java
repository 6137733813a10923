/*
 * Lists the items that DatabaseHelper.getAllwishlist() returns and shows a count badge from
 * DatabaseHelper.getcount() in a custom action bar. onCreate reads the user id from the MyPrefs
 * preferences and inflates the bar with cart, search and menu buttons. It then calls
 * loadwishlist() to fill the ListView and checkdb() to set the badge. onResume calls checkdb()
 * again, so the badge is refreshed whenever the screen returns. Whether the stored id is empty
 * decides between the guest menu and the account menu, and logging out clears it.
 */
package com.evnotia.supremeparadise;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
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
import android.widget.ListView;
import android.widget.TextView;

import com.evnotia.supremeparadise.adapter.ListViewAdapter_wishlist;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class wishlist extends Activity{
	
	ListView listview;
	ListViewAdapter_wishlist adapter;
	ArrayList<HashMap<String, String>> arraylist;
	/**
	 * These values equal the literal keys loadwishlist() puts in each row map.
	 */
	public static String RANK = "rank";
	public static String COUNTRY = "country";
	public static String PRODUCT = "product";
	public static String FLAG = "flag";
	Button addtocart,buynow;
	
	SharedPreferences sharedpreferences;
	public static final String MyPREFERENCES = "MyPrefs" ;
	
	/**
	 * Stored user id; stays "" when MyPrefs holds no id, which the menu button treats as logged
	 * out.
	 */
	String value2 = "";
	public static final String USERID = "id";
	public static final String USEREMAIL = "emailid";
	public static final String USER = "username";
	
	String value = "0";
	/**
	 * Used as a preference key, not as a count: onCreate reads the string stored under the key
	 * "0".
	 */
	public static final String addct = "0";
	/**
	 * Last value from DatabaseHelper.getcount(); 0 until checkdb() runs.
	 */
	int value1 = 0;
	TextView valuesatc;
	Cursor c = null;
	Cursor c1 = null;
	private Gallery gallery;
	private ImageView imgView;
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wishlist);
		
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		if (sharedpreferences.contains(addct)) {
			value = sharedpreferences.getString(addct, "");
			Log.e("addct", value );
		}
		if (sharedpreferences.contains(USERID)) {
			value2 = sharedpreferences.getString(USERID, "");
			Log.e("USERID", value2);
		}
		
		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.custom_actionbar1, null);
		
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Barkentina.otf");
			
		valuesatc = (TextView) mCustomView.findViewById(R.id.textView4);

			// Shows 0 for now; checkdb() writes the real count at the end of onCreate.
			valuesatc.setText(String.valueOf(value1));
			
		
		// Variable names do not follow the view ids: imageButton2 is R.id.imageView1 (opens
		// addtocart), imageButton1 is R.id.imageButton2 (opens a menu), and imageButton3 is
		// R.id.imageView4 (opens search).
		ImageButton imageButton2 = (ImageButton) mCustomView.findViewById(R.id.imageView1);
		ImageButton imageButton1 = (ImageButton) mCustomView.findViewById(R.id.imageButton2);
		ImageView imageButton3 = (ImageView) mCustomView.findViewById(R.id.imageView4);
		
		imageButton2.setOnClickListener(new View.OnClickListener() {
		public void onClick(View view) {
				Intent i = new Intent(wishlist.this,addtocart.class);
				startActivity(i);
			}
		});
		
		imageButton3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i = new Intent(wishlist.this,search.class);
				startActivity(i);
			}
			});
		imageButton1.setOnClickListener(new View.OnClickListener() {
		// show the guest menu or the account menu depending on login state
			public void onClick(View view) {
				if(value2.equals(""))
				{
					showPopupMenu(view);
				}
				else
				{
					showPopupMenu1(view);	
				}
			}
			// Account menu from R.menu.menu1. Each tap is matched by the text item.toString()
			// gives against fixed titles, so a title changed in the menu resource stops its branch
			// from running. Every tap returns true, marking it handled.
			protected void showPopupMenu1(View view) {
	    	    PopupMenu popupMenu = new PopupMenu(wishlist.this, view);
	    	    popupMenu.getMenuInflater().inflate(R.menu.menu1, popupMenu.getMenu());
	    	  try {
					// Reflection reaches PopupMenu's mPopup helper and calls its
					// setForceShowIcon(true) so the menu's icons are drawn; if the field or method
					// is absent or any reflective step throws, the trace is printed and the menu
					// still opens without forced icons.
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
	    	  popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
		            @Override
		            public boolean onMenuItemClick(MenuItem item) {
		            	if(item.toString().equals("MyAccount"))
			    		{
			    			Intent i = new Intent(wishlist.this,myaccount.class);
			    			startActivity(i);
			    		}
		            	if(item.toString().equals("Change Password"))
			    		{
			    			Intent i = new Intent(wishlist.this,changepwd.class);
			    			startActivity(i);
			    		}
		            	if(item.toString().equals("Share App"))
		        		{
		            		shareTextUrl();
		        		}
		            	if(item.toString().equals("Wish List"))
		        		{
		            		// Starts a new copy of this screen on top of the current one, which
		            		// reloads the list.
		            		Intent i = new Intent(wishlist.this,wishlist.class);
				    		startActivity(i);
		        		}
		            	if(item.toString().equals("Notification"))
		        		{
		            		Intent i = new Intent(wishlist.this,notification.class);
				    		startActivity(i);
		        		}
		            	if(item.toString().equals("Order Details"))
		        		{
		            		Intent i = new Intent(wishlist.this,order_details.class);
				    		startActivity(i);
		        		}
		            	if(item.toString().equals("LogOut"))
		        		{
		            		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
			            			wishlist.this);
			                alertDialogBuilder.setTitle("Logout");
			                alertDialogBuilder.setMessage("Are you sure to logout!");
			                alertDialogBuilder.setPositiveButton("Ok",
			                        new DialogInterface.OnClickListener() {
			                            @Override
			                            public void onClick(DialogInterface dialog, int which) {
			                            	// commit() writes the cleared id, name and email
			                            	// synchronously; resetting value2 as well makes the
			                            	// next menu tap show the guest menu without restarting
			                            	// this screen.
			                            	SharedPreferences.Editor editor = sharedpreferences.edit();

				                        	editor.putString(USERID, "");
				                        	editor.putString(USER, "");
				                        	editor.putString(USEREMAIL, "");
				                        	editor.commit();
				                        	value2 = "";
			                            }
			                        });
			                alertDialogBuilder.setNegativeButton("Cancel",
			                        new DialogInterface.OnClickListener() {
			                            @Override
			                            public void onClick(DialogInterface dialog, int which) {
			                            }
			                        });
			                AlertDialog alertDialog = alertDialogBuilder.create();
			                alertDialog.show();
		                	}
		                    return true;
		                }
		            });
		            popupMenu.show();
	    	    }
				// Guest menu from R.menu.menu with its own title checks; it offers Login in place
				// of the account, password and logout entries.
				private void showPopupMenu(View view) {
			        PopupMenu popupMenu = new PopupMenu(wishlist.this, view);
			        popupMenu.getMenuInflater().inflate(R.menu.menu, popupMenu.getMenu());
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
			      popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
				            @Override
				            public boolean onMenuItemClick(MenuItem item) {
				            	if(item.toString().equals("Share App"))
				        		{
				            		shareTextUrl();
				        		}
				            	if(item.toString().equals("Login"))
				        		{
				            		Intent i = new Intent(wishlist.this,login.class);
				    				startActivity(i);
				        		}
				            	if(item.toString().equals("Wish List"))
				        		{
				            		Intent i = new Intent(wishlist.this,wishlist.class);
						    		startActivity(i);
				        		}
				            	if(item.toString().equals("Notification"))
				        		{
				            		Intent i = new Intent(wishlist.this,notification.class);
						    		startActivity(i);
				        		}
				            	if(item.toString().equals("Order Details"))
				        		{
				            		Intent i = new Intent(wishlist.this,order_details.class);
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
		
		loadwishlist();
		
		// checkdb() writes into valuesatc, which is looked up in the inflated action bar view
		// above, so it must run after that lookup.
		checkdb();
	}

/**
 * Rebuilds the list on every call, replacing the row list and the adapter. Each stored item
 * becomes a map with getpid() under "flag", getpname() under "country", getprice() under "product"
 * and getimage() under "rank". With no items, the emptyElement view is shown in place of the list.
 */
public void loadwishlist()
 {
	arraylist = new ArrayList<HashMap<String, String>>();
    DatabaseHelper myDbHelper = new DatabaseHelper(this);

    ArrayList<wishlistitem> arraylist1 = new ArrayList<wishlistitem>();
    arraylist1 = myDbHelper.getAllwishlist();
    
    Log.e("size" , String.valueOf(arraylist1.size()));
    
    for (int i = 0; i < arraylist1.size(); i++) {
    	wishlistitem wi = arraylist1.get(i);
    	
    	HashMap<String, String> map = new HashMap<String, String>();
    	
        map.put("flag", wi.getpid());
        map.put("country", wi.getpname());
        map.put("product", wi.getprice());
        map.put("rank", wi.getimage());

            arraylist.add(map);
    }
    
    listview = (ListView) findViewById(R.id.listView1);
    adapter = new ListViewAdapter_wishlist(this, arraylist);
    listview.setAdapter(adapter);
   
    listview.setEmptyView(findViewById(R.id.emptyElement));

}
/**
 * Opens a new DatabaseHelper on each call and copies getcount() into value1 and the badge text.
 */
private void checkdb() {
    DatabaseHelper myDbHelper = new DatabaseHelper(this);
    int count = myDbHelper.getcount();
    
    value1 = count;
	
	valuesatc.setText(String.valueOf(value1));
}
private void shareTextUrl() {
	// share a link to the app
	Intent share = new Intent(android.content.Intent.ACTION_SEND);
	share.setType("text/plain");
	// This flag marks the started activity to be cleared from the task when the task is reset,
	// such as on relaunch from the home screen.
	share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

	share.putExtra(Intent.EXTRA_SUBJECT, "Share the supreme app");
	share.putExtra(Intent.EXTRA_TEXT, "http://store.example");

	startActivity(Intent.createChooser(share, "Share Supreme"));
}
@Override
public void onResume() 
{  
    // Running it here refreshes the badge when the user comes back from another screen that
    // changed the count.
    checkdb();  //method where calculate the value of products count

	super.onResume();  
}
}
