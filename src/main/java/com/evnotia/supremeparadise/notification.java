/*
 * Lists notifications fetched from the Notification web service. onCreate reads the user name and
 * id from shared preferences, sets up the action bar with an up arrow and, when online, starts
 * DownloadJSON. Its background method builds one map per event in arraylist1, and onPostExecute
 * hands that list to ListViewAdapter_notification on the list view. When offline only a toast is
 * shown and the list gets no adapter. Any action-bar item press acts as Back.
 */
package com.evnotia.supremeparadise;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.evnotia.supremeparadise.adapter.ListViewAdapter_notification;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(11)
public class notification  extends Activity {

	/**
	 * Map keys for each row: the title and message keys are filled from the service reply, and the
	 * remark date and message keys by load().
	 */
	public static String Notification_title = "notificationtitle";
	public static String Notification_msg = "notificationmsg";
	public static String Notification_remark = "notificationremark";
	public static String Remark_date = "remarkdate";
	public static String Remark_msg = "remarkmsg";
	public static String Notification_id = "notificationid";

	public static final String MyPREFERENCES = "MyPrefs";
	public static final String USER = "Username";
	/**
	 * Preference key names, not values: the user id is read under the key "1" and the name under
	 * "Username".
	 */
	public static final String USERID = "1";
	SharedPreferences sharedpreferences;
	String Username;
	
	ListViewAdapter_notification adapter;
	ProgressDialog mProgressDialog;
	private ActionBar actionBar;
	ListView list;
	ListView list1;
	ArrayList<HashMap<String, String>> arraylist;
	ArrayList<HashMap<String, String>> arraylist1;
	ConnectionDetector cd;
	/**
	 * Fixed sample rows for load(), which loops over date.length and reads msg[j], so msg must be
	 * at least as long as date.
	 */
	String[] title = { "Title1", "Title2", "Title3" };
	String[] date = { "13/09/2015", "14/09/2015", "21/09/2015" };
	String[] msg = { "Title1 message", "Title2 message", "Title3 message" };
	JSONObject jsonobject;
	JSONArray jsonarray;
	Boolean isInternetPresent = false;
	String userid;

	@SuppressLint("NewApi")
	@Override
	@TargetApi(11)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification);

		list = (ListView) findViewById(R.id.listView1);

		Typeface type = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans-Regular.ttf");
		sharedpreferences = getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);

		// Username and userid stay null when their keys are absent.
		if (sharedpreferences.contains(USER)) {
			Username = sharedpreferences.getString(USER, "");

		}

		if (sharedpreferences.contains(USERID)) {
			userid = sharedpreferences.getString(USERID, "");
		}

		actionBar = getActionBar();
		@SuppressWarnings("deprecation")
		Spanned text = Html
				.fromHtml(" Notification ");
		getActionBar().setTitle(text);
		// The up arrow's press reaches onOptionsItemSelected, which goes back.
		getActionBar().setDisplayHomeAsUpEnabled(true);

		cd = new ConnectionDetector(notification.this);
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			new DownloadJSON().execute();

		} else {
			Toast.makeText(notification.this, "No internet found",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds arraylist from the sample arrays, one map per index, e.g. j = 0 gives remarkdate
	 * 13/09/2015 and remarkmsg "Title1 message". Each call replaces arraylist; the network result
	 * goes to arraylist1 instead.
	 */
	protected void load() {
		arraylist = new ArrayList<HashMap<String, String>>();

		for (int j = 0; j < date.length; j++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(Remark_date, date[j]);
			map.put(Remark_msg, msg[j]);

			arraylist.add(map);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item, not just home, is treated as Back; returning true marks the press as
		// handled.
		this.onBackPressed();
		return true;
	}

	@Override
	public void onBackPressed() {
		// Only delegates, so Back finishes the activity as usual.
		super.onBackPressed();
	}

	/**
	 * Fetches the event list in the background with no progress dialog, so the list shows nothing
	 * until onPostExecute attaches the adapter.
	 */
	private class DownloadJSON extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			// A fresh list for each run, so every fetch starts with no rows.
			arraylist1 = new ArrayList<HashMap<String, String>>();
			String xml = "";
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				URI uri = null;
				try {
					java.util.Random mNumGen = new java.util.Random();
					int iRandom_no = mNumGen.nextInt();
					String http = getResources().getString(R.string.link);
					// The four-argument URI constructor takes (scheme, host, path, fragment), so
					// the link resource is used as a host here and the request carries no query.
					uri = new URI("http", http,
							"/Supreme_Service.asmx/Notification", null);

				} catch (URISyntaxException e1) {
					e1.printStackTrace();
				}
				Log.e("xml fun121", uri.toURL().toString());
				HttpGet httpGet = new HttpGet(uri.toURL().toString());
				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				xml = EntityUtils.toString(httpEntity);
				Log.e("xml", xml);
			} catch (UnsupportedEncodingException e) {
				// Log exception
				Log.i("Day", "Can't connect to server.1");
				// This fallback is not JSON, so parsing fails and the adapter receives an empty
				// list.
				xml = "<results status=\"error\"><msg>Can't connect to server</msg></results>";

			} catch (MalformedURLException e) {
				Log.i("Day", "Can't connect to server.2");
				xml = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			} catch (IOException e) {
				Log.i("Day", "Can't connect to server.3");
				xml = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			}
			try {
				JSONObject json = new JSONObject(xml);
				JSONArray Jarray = json.getJSONArray("Notification");

				// getString throws when a record lacks Event or EventDescription, which stops the
				// loop but keeps rows already added, e.g. a failure at index 3 keeps rows 0 to 2.
				for (int j = 0; j < Jarray.length(); j++) {
					HashMap<String, String> map = new HashMap<String, String>();
					jsonobject = Jarray.getJSONObject(j);

					map.put(Notification_title, jsonobject.getString("Event"));
					map.put(Notification_msg, jsonobject.getString("EventDescription"));

					arraylist1.add(map);
				}
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			// Runs on the UI thread after doInBackground returns, so the adapter is attached only
			// once arraylist1 is complete.
			adapter = new ListViewAdapter_notification(notification.this,
					arraylist1);
			list.setAdapter(adapter);

		}

	}
	
	
}
