/*
 * Lists the stored user's order history in a ListView. onCreate styles the headers, reads the user
 * id from the "MyPrefs" preferences and, when online, starts DownloadJSON. Its background step
 * sends a GET request to the GetOrderInfo service with LoginId and a random r parameter using
 * Apache's DefaultHttpClient, then parses the "GetOrderInfo" array into maps of orderid and
 * orderdate. onPostExecute binds those maps to the list and dismisses the modal dialog shown in
 * onPreExecute.
 */
package com.evnotia.supremeparadise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotia.supremeparadise.adapter.ListViewAdapter_orderdetails;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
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

@SuppressWarnings({ "unchecked", "rawtypes" })
public class order_details extends Activity{
	
	// The values "orderid" and "orderdate" of Order_id and Order_date are the keys written into
	// each order map.
	public static String ID = "id";
	public static String Order_id = "orderid";
	public static String Cust_name = "custname";
	public static String Order_date = "orderdate";
	JSONArray jsonarray = null;
	JSONObject jsonobject = null;
	ListViewAdapter_orderdetails adapter;
	String Username;
	public static final String USER = "username";
	 public static final String USEREMAIL = "emailid";
	 public static final String USERID = "id";
	 public static final String addct= "0";
	 public static final String MyPREFERENCES = "MyPrefs";
	 SharedPreferences sharedpreferences;
	 String userid;
	 TextView txt1,txt2;
	 ListView list;
	 ProgressDialog mProgressDialog;
		ArrayList<HashMap<String, String>> arraylist;
		 ConnectionDetector cd;
		 Boolean isInternetPresent = false;
		 String value="0";
		 String check="0";
			String value2="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        list=(ListView) findViewById(R.id.listView1);
        txt1=(TextView)findViewById(R.id.textView1);
        txt2=(TextView)findViewById(R.id.textView2);
        
        
        txt1.setTypeface(custom_font, Typeface.BOLD);
        txt2.setTypeface(custom_font, Typeface.BOLD);
        getActionBar().setTitle("Order History");
		sharedpreferences=getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        if (sharedpreferences.contains(addct))
        {
        	value = sharedpreferences.getString(addct, "");
        	
	        Log.e("addct", value);

        }
        
        // If no user id is stored, value2 stays "" and the request is sent with an empty LoginId.
        if (sharedpreferences.contains(USERID))
        {
        	value2 = sharedpreferences.getString(USERID, "");
	            	        	        	
        	Log.e("USERID", value2);

        }
        cd = new ConnectionDetector(this);
		isInternetPresent = cd.isConnectingToInternet();
        // When offline, only a toast is shown and the list stays without an adapter.
        if (isInternetPresent)
        { 
		new DownloadJSON().execute();}
     else
     {
    	 Toast.makeText(order_details.this, "No internet found", Toast.LENGTH_LONG).show();
     }
        
        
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
			mProgressDialog = new ProgressDialog(order_details.this);

			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setCancelable(false);

			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			arraylist = new ArrayList<HashMap<String, String>>();

			String myResult = null;

	    	try
		     {
			 DefaultHttpClient httpClient = new DefaultHttpClient();
			 URI uri = null; 
			 try {
				 
				 // random query value keeps the response from being cached
				 Random mNumGen = new Random();
				 // nextInt can return a negative number; for example, -812 yields "&r=-812", which
				 // is still a valid query value.
				 int iRandom_no = mNumGen.nextInt();
				 
				 
				 String urlstr="/Supreme_Service.asmx/GetOrderInfo";
				 
				 String http=getResources().getString(R.string.link);
				 
				uri = new URI("http", http, urlstr, "LoginId="+value2+"&r="+iRandom_no+"",null);
				
			} catch (URISyntaxException e) {
				e.printStackTrace();
			} 

			Log.e("xml fun121", uri.toURL().toString());
			HttpGet httpGet = new HttpGet(uri.toURL().toString());
			HttpResponse httpResponse;
			 
			
				httpResponse = httpClient.execute(httpGet);
		
			 HttpEntity httpEntity = httpResponse.getEntity();
			 
			 myResult=EntityUtils.toString(httpEntity);
			 // The connections are released only after the body has been read; if an exception is
			 // thrown first, this line is skipped.
			 httpClient.getConnectionManager().shutdown();
			 
			 
			 Log.e("xml", myResult);	
			}
		    catch ( UnsupportedEncodingException e) {
				Log.i("Day","Can't connect to server.1");
				// The replacement text is not JSON, so the parse below throws a JSONException, the
				// error is logged and the list stays empty.
				myResult="<results status=\"error\"><msg>Can't connect to server</msg></results>";
			}
		    catch ( MalformedURLException e) {
				Log.i("Day","Can't connect to server.2");
				myResult="<results status=\"error\"><msg>Can't connect to server</msg></results>";
			}

			catch (IOException e) {
				Log.i("Day","Can't connect to server.3");
				myResult="<results status=\"error\"><msg>Can't connect to server</msg></results>";
			}
	    	try{
				JSONObject jObject = new JSONObject(myResult);
			 JSONArray Jarray  = jObject.getJSONArray("GetOrderInfo");
			 
			 // A missing OrderId or OrderDate throws and ends the loop; maps already added are
			 // kept and still shown.
			 for (int i = 0; i < Jarray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					jsonobject = Jarray.getJSONObject(i);
					map.put("orderid", jsonobject.getString("OrderId"));
					map.put("orderdate", jsonobject.getString("OrderDate"));

					arraylist.add(map);
			
				}
						        
	    	}
	        catch (JSONException e) {
	    		Log.e("Error", e.getMessage());
	    		e.printStackTrace();
	    		}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			
			// The adapter is bound even when arraylist is empty, so a failed load shows an empty
			// list without a message.
			adapter = new ListViewAdapter_orderdetails (order_details.this,arraylist);
			list.setAdapter(adapter);
			mProgressDialog.dismiss();
		
		}
		
		

	}
}
