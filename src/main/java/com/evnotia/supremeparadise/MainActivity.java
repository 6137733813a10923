/*
 * Sets up the screen in onCreate, then refreshes login state and the cart count in onResume each
 * time the activity returns. Two fields carry state between them. value2, the stored user id,
 * picks the account menu and is emptied on logout. valuesatc, the cart badge found in the inflated
 * action bar, is filled by onResume, which the activity lifecycle runs only after onCreate. Menu
 * items and the bar's icons each start another screen, except Share App and LogOut, which are
 * handled here.
 */
package com.evnotia.supremeparadise;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

/**
 * Home screen: copies the bundled database on start, shows the homepage fragment under an
 * "Offers" button, and hosts the same custom action bar as the browsing screens.
 */
public class MainActivity extends Activity {

	/**
	 * Preferences file name and the keys for the logged-in user's name, email and id; logout
	 * writes an empty string to all three.
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	public static final String USER = "username";
	public static final String USEREMAIL = "emailid";
	public static final String USERID = "id";
	SharedPreferences sharedpreferences;
	/**
	 * Copy of the USERID preference, refreshed in onResume and emptied on logout.
	 */
	String value2 = "";
	TextView valuesatc;
	Button offer;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		DatabaseHelper myDbHelper = new DatabaseHelper(this);
		try {
			// A failure is only printed, so the screen still opens if the bundled database could
			// not be copied.
			myDbHelper.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		// The no-internet screen is started on top, but this activity is not finished and goes on
		// building its views beneath it.
		if (!isInternetPresent) {
			Intent i = new Intent(MainActivity.this, nointernet.class);
			startActivity(i);
		}
		offer = (Button) findViewById(R.id.main_offers);
		offer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, offers.class);
				startActivity(i);
			}
		});
		// Only on a fresh start: after a recreation the fragment manager restores the fragment
		// already in main_container, and replacing it would discard that restored state.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().replace(R.id.main_container, new homepage()).commit();
		}

		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);
		// Inflated with no parent and installed by setCustomView at the end of this method; the
		// badge view is kept in a field so onResume can fill it.
		View mCustomView = mInflater.inflate(R.layout.custom_actionbar1, null);
		valuesatc = (TextView) mCustomView.findViewById(R.id.textView4);
		ImageButton imageButton1 = (ImageButton) mCustomView.findViewById(R.id.imageButton2);
		ImageButton imageButton = (ImageButton) mCustomView.findViewById(R.id.imageView1);
		ImageView imageButton3 = (ImageView) mCustomView.findViewById(R.id.imageView4);
		imageButton3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, search.class);
				startActivity(i);
			}
		});
		imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, addtocart.class);
				startActivity(i);
			}
		});
		imageButton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// An empty user id means nobody is logged in, so the guest menu is shown.
				PopupMenu popupMenu = new PopupMenu(MainActivity.this, view);
				// The menu is chosen on each tap, so it follows the latest onResume or logout.
				popupMenu.getMenuInflater().inflate(value2.equals("") ? R.menu.menu : R.menu.menu1, popupMenu.getMenu());
				popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// Each branch compares item.toString() with a fixed label, so these labels
						// must match what the menu items return. An item that matches none does
						// nothing, and true is still returned, marking the click as handled.
						if (item.toString().equals("MyAccount")) {
							Intent i = new Intent(MainActivity.this, myaccount.class);
							startActivity(i);
						} else if (item.toString().equals("Change Password")) {
							Intent i = new Intent(MainActivity.this, changepwd.class);
							startActivity(i);
						} else if (item.toString().equals("Share App")) {
							shareTextUrl();
						} else if (item.toString().equals("Login")) {
							Intent i = new Intent(MainActivity.this, login.class);
							startActivity(i);
						} else if (item.toString().equals("Wish List")) {
							Intent i = new Intent(MainActivity.this, wishlist.class);
							startActivity(i);
						} else if (item.toString().equals("Notification")) {
							Intent i = new Intent(MainActivity.this, notification.class);
							startActivity(i);
						} else if (item.toString().equals("Order Details")) {
							Intent i = new Intent(MainActivity.this, order_details.class);
							startActivity(i);
						} else if (item.toString().equals("LogOut")) {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
							alertDialogBuilder.setTitle("Logout");
							alertDialogBuilder
									.setMessage("Are you sure to logout!")
									.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											// All three user keys are cleared with a synchronous
											// commit. value2 is emptied as well, so the next tap
											// shows the guest menu without waiting for onResume.
											SharedPreferences.Editor editor = sharedpreferences.edit();
											editor.putString(USERID, "");
											editor.putString(USER, "");
											editor.putString(USEREMAIL, "");
											editor.commit();
											value2 = "";
										}
									})
									.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
										// Does nothing; the dialog closes on its own.
										public void onClick(DialogInterface dialog, int id) {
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
		});
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);
	}

	//Share App
	private void shareTextUrl() {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		// Keeps the share target's activity out of this task when the task is reset from the
		// launcher.
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		share.putExtra(Intent.EXTRA_SUBJECT, "Share the supreme app");
		share.putExtra(Intent.EXTRA_TEXT, "http://shop.example");
		// The chooser asks the user to pick a sharing app each time instead of using a default.
		startActivity(Intent.createChooser(share, "Share Supreme"));
	}

	@Override
	public void onResume() {
		// Read on every return, so the badge and the account menu follow the cart and the login
		// made on other screens.
		value2 = sharedpreferences.getString(USERID, "");
		DatabaseHelper myDbHelper = new DatabaseHelper(this);
		// The count is turned into text first, because setText with an int would treat it as a
		// resource id.
		valuesatc.setText(String.valueOf(myDbHelper.getcount()));
		super.onResume();
	}
}
