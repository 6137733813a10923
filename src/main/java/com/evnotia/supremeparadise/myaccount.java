/*
 * Shows and edits the signed-in user's account details. On start it fetches the stored profile for
 * the login id kept in shared preferences and fills ten text fields. The submit button sends the
 * edited fields back to the same web service. Both steps run as AsyncTasks that share the
 * activity's val_* strings, the retval flags and the single progress dialog: the background method
 * writes them, and onPostExecute reads them on the UI thread. The login id must be read from
 * preferences before either task starts, since both put it in the request query, and each task is
 * started only after a connectivity check, with a toast shown instead when offline.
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
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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

public class myaccount  extends Activity {

	ProgressDialog mProgressDialog;
	JSONObject jsonobject;
	JSONArray jsonarray; 
	EditText name;
	EditText phone;
	EditText email;
	EditText address;
	EditText city;
	EditText state;
	EditText country;
	EditText pincode;
	EditText area;
	EditText landmark;
	TextView txt1;
	TextView txt2;
	TextView txt3;
	TextView txt4;
	TextView txt5;
	TextView txt6;
	TextView txt7;
	TextView txt8;
	TextView txt9;
	TextView txt10;
	Button submit;
	ArrayList<HashMap<String, String>> arraylist;
	ConnectionDetector cd;
	/**
	 * Refreshed from ConnectionDetector before each request; the initial false only matters until
	 * onCreate's check.
	 */
	Boolean isInternetPresent = false;
	private ActionBar actionBar;
	/**
	 * Reply flags set by the tasks: retval is true when the update reply contains "True", and
	 * retval1 marks failure, set by the load task when the reply contains "No Records" and by the
	 * update task when it contains "False".
	 */
	boolean retval;
	boolean retval1;
	/**
	 * Profile values shared by both tasks: the load task writes them from the reply, the submit
	 * handler overwrites them with the trimmed field text, and the update task sends them.
	 */
	String val_name;
	String val_phone;
	String val_email;
	String val_address;
	String val_city;  
	String val_state;
	String val_country;
	String val_pincode;
	String val_area;	
	String val_landmark;
	/**
	 * Server host from the link string resource, used to build both request URIs.
	 */
	String http;
	SharedPreferences sharedpreferences;
	public static final String MyPREFERENCES = "MyPrefs";
	public static final String USEREMAIL = "emailid";
	public static final String USER = "username";
	public static final String USERID = "id";
	/**
	 * Preference key, not a value: the string "0" is the name under which value is stored.
	 */
	public static final String addct = "0";
	/**
	 * value and value2 keep "0" when their preference key is absent; value2 holds the login id
	 * sent as LoginId.
	 */
	String value="0";
	String value2="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaccount);
		name = (EditText) findViewById(R.id.myacc_name);
		phone = (EditText) findViewById(R.id.myacc_phno);
		email  = (EditText) findViewById(R.id.myacc_email);
		address = (EditText) findViewById(R.id.myacc_address);
		city = (EditText) findViewById(R.id.myacc_city);
		state = (EditText) findViewById(R.id.myacc_state);
		country = (EditText) findViewById(R.id.myacc_county);
		pincode = (EditText) findViewById(R.id.myacc_pincode);
		area = (EditText) findViewById(R.id.myacc_area);
		landmark = (EditText) findViewById(R.id.myacc_landmark);

		txt1 = (TextView) findViewById(R.id.textView1);
		txt2 = (TextView) findViewById(R.id.textView2);
		txt3 = (TextView) findViewById(R.id.textView3);
		txt4 = (TextView) findViewById(R.id.textView4);
		txt5 = (TextView) findViewById(R.id.textView5);
		txt6 = (TextView) findViewById(R.id.textView6);
		txt7 = (TextView) findViewById(R.id.textView7);
		txt8 = (TextView) findViewById(R.id.textView8);
		txt9 = (TextView) findViewById(R.id.textView9);
		txt10 = (TextView) findViewById(R.id.textView10);
		// One asset typeface is applied to all ten inputs and all ten labels.
		Typeface custom_font = Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Regular.ttf");
	       
        name.setTypeface(custom_font);
        phone.setTypeface(custom_font);
        email.setTypeface(custom_font);
        address.setTypeface(custom_font);
        city.setTypeface(custom_font);
        state.setTypeface(custom_font);
        country.setTypeface(custom_font);
        pincode.setTypeface(custom_font);
        area.setTypeface(custom_font);
        landmark.setTypeface(custom_font);
        txt1.setTypeface(custom_font);
        txt2.setTypeface(custom_font);
        txt3.setTypeface(custom_font);
        txt4.setTypeface(custom_font);
        txt5.setTypeface(custom_font);
        txt6.setTypeface(custom_font);
        txt7.setTypeface(custom_font);
        txt8.setTypeface(custom_font);
        txt9.setTypeface(custom_font);
        txt10.setTypeface(custom_font);
        
		   http = getResources().getString(R.string.link);
		   
		   actionBar = getActionBar();
	        actionBar.setTitle("MyAccount");
        
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		
        // contains() is checked first so a missing key keeps the "0" default rather than the empty
        // string getString would return here.
        if (sharedpreferences.contains(addct))
	    {
	        value=sharedpreferences.getString(addct,"");
	        Log.e("addct",value);
	    }
		
		
		if (sharedpreferences.contains(USERID))
	    {	
			
	        value2=sharedpreferences.getString(USERID,"");
	        Log.e("USERID",value2);
	    }
		
		submit = (Button) findViewById(R.id.myacc_submit);
		// Each click reads the current field text, so whatever the user typed replaces the values
		// loaded from the server before the update is sent.
		submit.setOnClickListener((new View.OnClickListener() {
		
			
			@Override
			public void onClick(View v) {
				val_name = name.getText().toString().trim();
				 val_phone = phone.getText().toString().trim();
	             val_email = email.getText().toString().trim();
	             val_address = address.getText().toString().trim();
	             val_city = city.getText().toString().trim();
	             val_state = state.getText().toString().trim();
	             val_country = country.getText().toString().trim();
	             val_pincode = pincode.getText().toString().trim();
	             val_area = area.getText().toString().trim();
	             val_landmark = landmark.getText().toString().trim();
	             
	             // Connectivity is checked again on every click, since it may have changed since
	             // the screen opened.
	             cd = new ConnectionDetector(getApplicationContext());
				 isInternetPresent = cd.isConnectingToInternet();
	             if (isInternetPresent) {
					new DownloadJSON1().execute();

				} else {
					Toast.makeText(getApplicationContext(), "No internet found", Toast.LENGTH_LONG).show();
				}
	             
				
			}
		}));
		
		// The initial load starts after value2 is read, because DownloadJSON builds its query from
		// value2.
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			new DownloadJSON().execute();

		} else {
			Toast.makeText(getApplicationContext(), "No internet found", Toast.LENGTH_LONG).show();
		}
	}
	
    @Override
    protected void onDestroy() {
    	// A load still running must not leave its dialog on the closed screen's window.
    	if (mProgressDialog != null) mProgressDialog.dismiss();
    	super.onDestroy();
    }

    /**
     * Fetches the profile for value2 and copies it into the val_* fields; onPostExecute then shows
     * them or the failure dialog.
     */
    private class DownloadJSON extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(myaccount.this);
			mProgressDialog.setMessage("Loading...");
			// Not cancelable, so the user cannot dismiss it before onPostExecute does.
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			arraylist = new ArrayList<HashMap<String, String>>();
			String xml = "";
			// Until a reply is read, the load counts as failed.
			retval1 = true;
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				URI uri = null;
				try {
					java.util.Random mNumGen = new java.util.Random();
	    			  int iRandom_no = mNumGen.nextInt();
	    			  
	    			  // The five-argument URI constructor takes http as the authority and quotes
	    			  // illegal characters in the path and query. The random r parameter makes the
	    			  // URL differ between requests, e.g. LoginId=42&r=-17355.
	    			  uri = new URI("http",http,"/supreme_service.asmx/MyAccountInformation","LoginId="+ value2+"&r="+iRandom_no,null);
					
					
				} catch (URISyntaxException e1) {
					e1.printStackTrace();
				}
				HttpGet httpGet = new HttpGet(uri.toURL().toString());
				 HttpResponse httpResponse = httpClient.execute(httpGet);
				 HttpEntity httpEntity = httpResponse.getEntity();
				 xml = EntityUtils.toString(httpEntity);
				 // Plain substring tests on the raw body: any reply without the text "No Records"
				 // counts as a successful load, before it is even parsed.
				 retval = xml.contains("True");
				 retval1 = xml.contains("No Records");
			} catch (UnsupportedEncodingException e) {
				// Log exception
				Log.i("Day","Can't connect to server.1");
				// This fallback is not JSON, so the parse below throws and the val_* fields stay
				// as they were; retval1 remains true, so the failure dialog is shown.
				xml = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
				
			} catch (MalformedURLException e) {
				Log.i("Day","Can't connect to server.2");
				xml = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			} catch (IOException e) {
				Log.i("Day","Can't connect to server.3");
				xml = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			}
			
			try {
				JSONObject json = new JSONObject(xml);
				// getJSONArray throws if the key is absent, which ends parsing with nothing
				// copied.
				JSONArray Jarray = json.getJSONArray("MyAccountInformation");
				
				// Every record overwrites the same fields, so with several records the last one
				// wins; a key missing from a record leaves the previous value, e.g. a record
				// without LandMark keeps val_landmark unchanged.
				for (int j = 0; j < Jarray.length(); j++) {
					HashMap<String, String> map = new HashMap<String, String>();
					jsonobject = Jarray.getJSONObject(j);
					
					if(jsonobject.has("FirstName"))
					{
						 val_name = jsonobject.getString("FirstName");
					}
					if(jsonobject.has("MobileNumber"))
					{
						 val_phone = jsonobject.getString("MobileNumber");
					}
					if(jsonobject.has("EmailId"))
					{
						val_email = jsonobject.getString("EmailId");
					}
					if(jsonobject.has("Address"))
					{
						val_address = jsonobject.getString("Address");
					}
					if(jsonobject.has("City"))
					{
						val_city = jsonobject.getString("City");
					}
					if(jsonobject.has("State"))
					{
						val_state = jsonobject.getString("State");
					}
					if(jsonobject.has("Country"))
					{
						val_country = jsonobject.getString("Country");
					}
					if(jsonobject.has("Pincode"))
					{
						val_pincode = jsonobject.getString("Pincode");
					}
					if(jsonobject.has("Area"))
					{
						val_area = jsonobject.getString("Area");
					}
					if(jsonobject.has("LandMark"))
					{
						val_landmark = jsonobject.getString("LandMark");
					}
					
					
					// Only an empty map is added per record; the values themselves go to the val_*
					// fields.
					arraylist.add(map);
				}
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		@SuppressLint("CommitPrefEdits")
        @Override
		protected void onPostExecute(Void args) {
			int size=arraylist.size();
			// The fields are filled only when retval1 is false; otherwise the failure dialog
			// appears.
			if(!retval1)
			{
      	name.setText(val_name);
      	phone.setText(val_phone);
      	email.setText(val_email);
      	address.setText(val_address);
      	city.setText(val_city);
      	state.setText(val_state);
      	country.setText(val_country);
      	  pincode.setText(val_pincode);
      	area.setText(val_area);
      	landmark.setText(val_landmark);
			}
			
			else {
				alert1();
                  
			}
			
			// Dismissed on both paths, after the fields or the dialog are updated.
			mProgressDialog.dismiss();
			
		}
		
		private void alert()
		{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					myaccount.this);
			   
			// set title
			alertDialogBuilder.setTitle("Myaccount Form");

			// set dialog message
			alertDialogBuilder
				.setMessage("Updated Sucessfully")
				.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						Intent i = new Intent(getApplicationContext(), MainActivity.class);
						startActivity(i);
					}
				  });
			 
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
		 
				// show it
				alertDialog.show();
		}
		

		/**
		 * Failure dialog; its OK handler has an empty body, so pressing it only closes the dialog.
		 */
		private void alert1()
		{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					myaccount.this);
			   
			// set title
			alertDialogBuilder.setTitle("Myaccount Form");

			// set dialog message
			alertDialogBuilder
				.setMessage("Updated Not sucess")
				.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
                           
					}
				  });
			 
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
		 
				// show it
				alertDialog.show();
		}
	}
/**
 * Sends the edited val_* values to the MyAccount service for value2 and shows a success or failure
 * dialog based on the reply.
 */
private class DownloadJSON1 extends AsyncTask<Void, Void, Void> {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog = new ProgressDialog(myaccount.this);
		mProgressDialog.setMessage("Loading...");
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		
	}

	@Override
	protected Void doInBackground(Void... params) {
		arraylist = new ArrayList<HashMap<String, String>>();
	
		String xml1 = "";
		
		// Until a reply is read, the update counts as failed.
		retval1 = true;
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			URI uri = null;
			try {
				java.util.Random mNumGen = new java.util.Random();
    			  int iRandom_no = mNumGen.nextInt();
    			 
    			  // The single-argument URI constructor parses the string as given and throws
    			  // URISyntaxException on illegal characters, so every user-typed value passes
    			  // through JSONfunctions.encode before it is joined in; LoginId and r are
    			  // inserted as they are.
    			  uri = new URI("http://"+http+"/supreme_service.asmx/MyAccount?LoginId="+ value2+
    					  "&EmailId="+JSONfunctions.encode(val_email)+"&Name="+JSONfunctions.encode(val_name)+"&MobileNo="+JSONfunctions.encode(val_phone)+"&Address="+JSONfunctions.encode(val_address)+
    				   "&City="+JSONfunctions.encode(val_city)+"&State="+JSONfunctions.encode(val_state)+"&Country="+JSONfunctions.encode(val_country)+"&Pincode="+JSONfunctions.encode(val_pincode)+"&Area="+JSONfunctions.encode(val_area)+
    				   "&LandMark="+JSONfunctions.encode(val_landmark)+"&r="+iRandom_no);
				
				
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			HttpGet httpGet = new HttpGet(uri.toURL().toString());
			 HttpResponse httpResponse = httpClient.execute(httpGet);
			 HttpEntity httpEntity = httpResponse.getEntity();
			 xml1 = EntityUtils.toString(httpEntity);
			 retval = xml1.contains("True");
			 // Success needs both flags: a reply containing "True" and not "False". E.g. "True"
			 // gives the success dialog, while "True False" or a reply with neither word gives the
			 // failure dialog.
			 retval1 = xml1.contains("False");
		} catch (UnsupportedEncodingException e) {
			// Log exception
			Log.i("Day","Can't connect to server.1");
			// On a connection failure retval1 stays true, so onPostExecute shows the failure
			// dialog.
			xml1 = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			
		} catch (MalformedURLException e) {
			Log.i("Day","Can't connect to server.2");
			xml1 = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
		} catch (IOException e) {
			Log.i("Day","Can't connect to server.3");
			xml1 = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
		}
		
		try {
			@SuppressWarnings("unused")
			JSONObject json = new JSONObject(xml1);
			
		} catch (JSONException e) {
			Log.e("Error", e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	@SuppressLint("CommitPrefEdits")
    @Override
	protected void onPostExecute(Void args) {
		int size=arraylist.size();
		if(retval && !retval1)
		{
           alert();
           
		}
		
		else {
            
              
			alert1();
		}
		
		mProgressDialog.dismiss();
		
	}
	
	private void alert()
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				myaccount.this);
		   
		// set title
		alertDialogBuilder.setTitle("Myaccount Form");

		// set dialog message
		alertDialogBuilder
			.setMessage("Updated Sucessfully")
			.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
				// OK starts MainActivity without finishing this activity, so this screen stays on
				// the back stack beneath it.
				public void onClick(DialogInterface dialog,int id) {
                       Intent i = new Intent(getApplicationContext(), MainActivity.class);
						startActivity(i);
				}
			  });
		 
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
	 
			// show it
			alertDialog.show();
	}
	
	
	private void alert1()
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				myaccount.this);
		   
		// set title
		alertDialogBuilder.setTitle("Myaccount Form");

		// set dialog message
		alertDialogBuilder
			.setMessage("Updated Not sucess")
			.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
                       
				}
			  });
		 
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
	 
			// show it
			alertDialog.show();
	}
	
}
}
