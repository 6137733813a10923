/*
 * Lets the user speak a search phrase, sends the top recognised phrase to a product search web
 * service, and lists the matching products. onCreate disables the speak button when no activity
 * handles speech recognition; a tap launches the recogniser. onActivityResult stores the phrase in
 * values and starts DownloadJSON. That task shows a blocking progress dialog, fetches and parses
 * the reply on a background thread into arraylist, then binds it to ListViewAdapter_search on the
 * UI thread. values, arraylist and mProgressDialog are fields shared by the activity and the task.
 */
package com.evnotia.supremeparadise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotia.supremeparadise.adapter.ListViewAdapter_search;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceActivity  extends Activity
{
	private ListView lv;
	public static String RANK = "rank";
	public static String COUNTRY = "country";
	public static String PRODUCT = "product";
	public static String FLAG = "flag";
	public static String SPECIAL = "special";
	public static String IMAGE = "image";
	public static String ID="id";
	String http;
	ProgressDialog mProgressDialog;
Button speakButton;
ListView resultList;
TextView txt1;
ArrayList<String> elements = new ArrayList<String>();
ArrayList<HashMap<String, String>> arraylist;
ListViewAdapter_search adapter;
private static final int REQUEST_CODE = 1234;


/** Called when the activity is first created. */
@Override
public void onCreate(Bundle savedInstanceState) {
 super.onCreate(savedInstanceState);

 setContentView(R.layout.voice_demo);
 // The string resource supplies the host used as the authority part of the search URI.
 http=getResources().getString(R.string.link);
 
 
 speakButton = (Button) findViewById(R.id.speakButton);
 txt1=(TextView)findViewById(R.id.txt1);
 
 Typeface font2 = Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Regular.ttf");

 speakButton.setTypeface(font2);
 txt1.setTypeface(font2);

 // Disable button if no recognition service is present
 PackageManager pm = getPackageManager();
 List<ResolveInfo> activities = pm.queryIntentActivities(
 new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
 // An empty match list means no app can handle speech recognition; disabling the button means
 // startVoiceRecognitionActivity runs only when one exists.
 if (activities.size() == 0)
 {
  speakButton.setEnabled(false);
  Toast.makeText(getApplicationContext(), "Recognizer Not Found",1000).show();
 }
 
 speakButton.setOnClickListener(new View.OnClickListener() 
 {
	 public void onClick(View v)  
	 {
		 startVoiceRecognitionActivity(); 


	 } 
 }); 
  
 
}

String values;
/**
 * pick voice from speaker.
 */

private void startVoiceRecognitionActivity() {
 Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
 // The free-form model targets arbitrary spoken phrases rather than web-search wording.
 intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM); 
 intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Supreme Voice Recognition...");
 startActivityForResult(intent, REQUEST_CODE);
}

/**
 * Handle the results from the voice recognition activity.
 */

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    // Cancelled or failed recognitions and other request codes pass to super without starting a
    // search.
    if (requestCode == REQUEST_CODE && resultCode == RESULT_OK)
    {
     // Search for the first phrase the recognition engine returned

     ArrayList<String> matches = data.getStringArrayListExtra(
     RecognizerIntent.EXTRA_RESULTS);
     
     // Only the top-ranked phrase is searched; the other candidates are dropped.
     values =matches.get(0); 
     new DownloadJSON().execute();
    }
 super.onActivityResult(requestCode, resultCode, data);
}


@Override
protected void onDestroy() {
	// A load still running must not leave its dialog on the closed screen's window.
	if (mProgressDialog != null) mProgressDialog.dismiss();
	super.onDestroy();
}

private  class DownloadJSON extends AsyncTask<Void, Void, Void> {
	String[] url=new String[100];
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
		mProgressDialog = new ProgressDialog(VoiceActivity.this);
		mProgressDialog.setMessage("Loading...");
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	protected Void doInBackground(Void... params) {
		// A fresh list is built on the background thread before onPostExecute reads it, so each
		// search replaces the previous results.
		arraylist = new ArrayList<HashMap<String, String>>();
		String xml=null;
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			URI uri = null;
			try
			{

				Random mNumGen = new Random();
				// A random number is appended as parameter r, so two searches for the same phrase
				// produce different URLs.
				int iRandom_no = mNumGen.nextInt();
				Log.e("values",values);
				// The multi-argument URI constructor percent-encodes illegal characters, so "red
				// shoes" becomes "SearchQuery=red%20shoes&r=..."; an "&" in the phrase would still
				// split the query.
				uri = new URI("http",http,"/Supreme_Service.asmx/GetItemSearch","SearchQuery="+values+"&r="+iRandom_no,null);
			} 
			catch (URISyntaxException e)
			{
				e.printStackTrace();
			}

			HttpGet httpGet = new HttpGet(uri.toURL().toString());
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
				xml = EntityUtils.toString(httpEntity);
				Log.e("xml", xml);
			} 
			catch (UnsupportedEncodingException e) 
			{
			Log.i("Day", "Can't connect to server.1");
			// On a network failure, xml becomes an XML error string. The JSONObject parse below
			// rejects it with a JSONException, which is caught, so arraylist stays empty and the
			// "No Resource Found" toast is shown.
			xml = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			}
			catch (MalformedURLException e)
			{
			Log.i("Day", "Can't connect to server.2");
			xml = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			} catch (IOException e) 
			{
			Log.i("Day", "Can't connect to server.3");
			xml = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			}
			try {
			// The reply must be a JSON object whose GetItemSearch array holds item objects. A
			// missing field throws JSONException, which drops that item and every later one, while
			// items already added are kept.
			JSONObject Jobject = new JSONObject(xml);
			JSONArray Jarray = Jobject.getJSONArray("GetItemSearch");

			for (int i = 0; i < Jarray.length(); i++)
			{
			HashMap<String, String> map = new HashMap<String, String>();
			jsonobject = Jarray.getJSONObject(i);
			// Set all JSON Objects into the array
			map.put("rank", jsonobject.getString("Id"));
			map.put("country", jsonobject.getString("Name"));
			map.put("product", jsonobject.getString("Brand"));
			map.put("flag", jsonobject.getString("MRPPrice"));
			map.put("special", jsonobject.getString("Specialprice"));
			map.put("image", jsonobject.getString("Product"));
			arraylist.add(map);
			}
			} catch (JSONException e) {
			Log.e("Error", e.getMessage());
			e.printStackTrace();
			}

			
			
		
	return null;
	}

	@Override
	protected void onPostExecute(Void args) {
		// Runs on the UI thread, so the list view can be found and given a new adapter here.
		lv = (ListView) findViewById(R.id.list);
		adapter = new ListViewAdapter_search(VoiceActivity.this, arraylist);
		lv.setAdapter(adapter);
		mProgressDialog.dismiss();
		int size=arraylist.size();
		// An empty list, from no matches or from a failed fetch or parse, shows the toast.
		if(size==0)
		{
			Toast.makeText(VoiceActivity.this, "No Resource Found", Toast.LENGTH_SHORT).show();
		}
	}
 }
	/**
	 * jsonobject holds the array element currently being mapped in doInBackground.
	 */
	JSONObject jsonobject;
	JSONArray jsonarray;

 }
