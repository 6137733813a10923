/*
 * Searches products by typed text. The click handler checks the text and connectivity. A
 * DownloadJSON task then shows a blocking progress dialog, requests GetItemSearch with the text
 * and turns each reply element into a map of six fields. Back on the main thread, the task lists
 * the rows through ListViewAdapter_search. The text reaches the task through the values field.
 * arraylist is replaced on each run, so the list shows only the newest results. An empty result,
 * an unreadable reply and a failed connection all end in the same toast.
 */
package com.evnotia.supremeparadise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.evnotia.supremeparadise.adapter.ListViewAdapter_search;

import java.io.IOException;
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
 * Typed product search: the text goes to GetItemSearch and the results are listed as in
 * VoiceActivity.
 */
public class search extends Activity {
	EditText text;
	Button submit;
	ListView lv;
	String values, http;
	ProgressDialog mProgressDialog;
	ArrayList<HashMap<String, String>> arraylist;
	ListViewAdapter_search adapter;
	JSONObject jsonobject;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		text = (EditText) findViewById(R.id.search_text);
		submit = (Button) findViewById(R.id.search_submit);
		lv = (ListView) findViewById(R.id.listView1);
		http = getResources().getString(R.string.link);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				values = text.getText().toString().trim();
				// Trimmed text that is empty gets a field error, and no request is made.
				if (values.length() == 0) {
					text.setError("Enter product name");
				} else {
					cd = new ConnectionDetector(getApplicationContext());
					isInternetPresent = cd.isConnectingToInternet();
					// Each click that passes the checks starts its own task and dialog.
					if (isInternetPresent) {
						new DownloadJSON().execute();
					} else {
						Toast.makeText(getApplicationContext(), "No internet found", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// A load still running must not leave its dialog on the closed screen's window.
		if (mProgressDialog != null) mProgressDialog.dismiss();
		super.onDestroy();
	}

	private class DownloadJSON extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(search.this);
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			arraylist = new ArrayList<HashMap<String, String>>();
			String xml;
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				URI uri = null;
				try {
					Random mNumGen = new Random();
					int iRandom_no = mNumGen.nextInt();
					// The five-argument URI constructor percent-encodes characters not legal in a
					// URI; "moto g" with a random value of 7 becomes the query
					// "SearchQuery=moto%20g&r=7".
					uri = new URI("http", http, "/Supreme_Service.asmx/GetItemSearch", "SearchQuery=" + values + "&r=" + iRandom_no, null);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				HttpGet httpGet = new HttpGet(uri.toURL().toString());
				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				xml = EntityUtils.toString(httpEntity);
				Log.e("xml", xml);
			} catch (IOException e) {
				Log.i("Day", "Can't connect to server.3");
				// This placeholder is not JSON, so the parse below fails, no rows are added and
				// the toast follows.
				xml = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			}
			try {
				JSONArray Jarray = new JSONObject(xml).getJSONArray("GetItemSearch");
				for (int i = 0; i < Jarray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					jsonobject = Jarray.getJSONObject(i);
					// Keys as the adapter reads them: rank gets Id, country Name, product Brand,
					// flag MRPPrice, special Specialprice and image Product.
					map.put("rank", jsonobject.getString("Id"));
					map.put("country", jsonobject.getString("Name"));
					map.put("product", jsonobject.getString("Brand"));
					map.put("flag", jsonobject.getString("MRPPrice"));
					map.put("special", jsonobject.getString("Specialprice"));
					map.put("image", jsonobject.getString("Product"));
					arraylist.add(map);
				}
			} catch (JSONException e) {
				// Rows read before a failing element stay in the list and are shown.
				Log.e("Error", e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			// The adapter is set even with no rows, so earlier results are cleared.
			adapter = new ListViewAdapter_search(search.this, arraylist);
			lv.setAdapter(adapter);
			mProgressDialog.dismiss();
			// Zero rows covers a failed connection, an unreadable reply and a search with no
			// matches alike.
			if (arraylist.size() == 0) {
				Toast.makeText(search.this, "No Resource Found", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
