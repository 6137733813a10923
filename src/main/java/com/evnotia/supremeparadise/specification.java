/*
 * Shows the specification table for one product. onCreate reads the product id ("pname") and
 * display name ("p_name1") from the starting intent, shows the name as the title and starts
 * DownloadJSON when ConnectionDetector reports a connection. The task fetches the item's
 * specifications by HTTP GET and fills elements1 (group ids) and itemsList4 (entries) on the
 * background thread. On the main thread it then calls parsing(), which appends the table rows. The
 * fields retval, elements1 and itemsList4 carry the results from the background step to the
 * main-thread step.
 */
package com.evnotia.supremeparadise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotia.supremeparadise.bean.Listproductoffer;
import com.evnotia.supremeparadise.bean.Listspecification;
import com.evnotia.supremeparadise.imageloader.ImageLoader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class specification extends Activity{
	public static final String MyPREFERENCES = "MyPrefs" ;

	ConnectionDetector cd;
	String pname;
	SharedPreferences sharedpreferences;
	String value = "0";
	public static final String addct = "0";
	String p_name1;

	String iimage;
	
	List<Listproductoffer> itemsList3;
	/**
	 * Holds every entry of the GetSingleItemSpecifications array; a row is drawn only for an entry
	 * whose id appears in elements1.
	 */
	List<Listspecification> itemsList4;
	ArrayList<String> elements = new ArrayList<String>();
	/**
	 * Group ids, in the order the ItemSpecificationsCount array lists them; parsing() emits one
	 * table section per entry, so a repeated id gets its section twice.
	 */
	ArrayList<String> elements1 = new ArrayList<String>();
	
	JSONObject jsonobject;
	JSONArray jsonarray;
	
	ProgressDialog mProgressDialog;
	String http;
	ImageLoader imageLoader = new ImageLoader(this);
	
	StringBuilder sb = new StringBuilder(100);
	
	Boolean isInternetPresent = false;
	TextView spcename;
	/**
	 * True when the response body contains "No Records", which skips both JSON parsing and table
	 * building; it is set only after a body was read, so after an I/O failure it keeps its old
	 * value, false on the first run.
	 */
	boolean retval;
	
	 TableLayout tl;
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specf);
		
		// Host part of the service address, later passed to the URI constructor as its authority.
		http=getResources().getString(R.string.link);
		tl = (TableLayout)findViewById(R.id.tableLayout1);
		
		Intent i=getIntent();
		
		pname = i.getStringExtra("pname");
		p_name1 = i.getStringExtra("p_name1");
		
		Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
	spcename=(TextView)findViewById(R.id.spec_pname);
	spcename.setText(p_name1);
	spcename.setTypeface(font2, Typeface.BOLD);
		cd = new ConnectionDetector(getApplicationContext());
    	isInternetPresent = cd.isConnectingToInternet();
		// Without a connection only a toast appears; the task never runs and the table stays
		// empty.
		if((isInternetPresent) ) { 
			new DownloadJSON().execute();
			}
			else{
				Toast.makeText(getApplicationContext(), "No internet found",Toast.LENGTH_LONG).show();
			}	
	}
	@Override
	protected void onDestroy() {
		// A load still running must not leave its dialog on the closed screen's window.
		if (mProgressDialog != null) mProgressDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Makes the single request for this screen; the progress dialog is not cancelable, so it stays
	 * up until onPostExecute dismisses it.
	 */
	private class DownloadJSON extends AsyncTask<Void, Void, Void> {
		String[] url = new String[100];
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog = new ProgressDialog(specification.this);
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			
		URI xURI=null;
		String line=null;
		
		
		// create HttpClient
	    DefaultHttpClient httpClient = new DefaultHttpClient();


        try{
        	try {
        		Random mNumGen = new Random();
                int iRandom_no = mNumGen.nextInt();
                int pidd = Integer.parseInt(pname);
				// The five-argument URI constructor takes scheme, authority, path, query and
				// fragment separately and quotes characters that are illegal in each part; ItemId
				// is pname parsed as an int, and r is a new random int, so repeated requests for
				// the same item carry different query strings.
				xURI = new URI(
						"http",http,
						"/Supreme_Service.asmx/GetSingleItemSpecifications",
						 "ItemId="+pidd+"&r="+iRandom_no, null);
				} catch (URISyntaxException e) {
				e.printStackTrace();
				}
	

        HttpGet httpGet= new HttpGet(xURI.toURL().toString());
		HttpResponse httpResponse = httpClient.execute(httpGet);
     	HttpEntity httpEntity = httpResponse.getEntity();
    	line=EntityUtils.toString(httpEntity);
    	httpClient.getConnectionManager().shutdown();
           Log.e("xml", line);
 		    // "No Records" anywhere in the body counts as an empty result.
 		    if(line.contains("No Records")){
				 retval=true;
			 }else{
				 retval=false;
			 }
        }catch (UnsupportedEncodingException e) {
            Log.i("Day","Can't connect to server.1");
            // Each I/O failure replaces the body with an XML error text; it is not JSON, so the
            // parse below throws JSONException and the lists are not filled.
            line="<results status=\"error\"><msg>Can't connect to server</msg></results>";
        }catch (MalformedURLException e) {
            Log.i("Day", "Can't connect to server.2");
            line="<results status=\"error\"><msg>Can't connect to server</msg></results>";
        }catch (IOException e) {
            Log.i("Day", "Can't connect to server.3");
            line="<results status=\"error\"><msg>Can't connect to server</msg></results>";
        }

		if(!retval){
		// parse the JSON response into the specification lists
		try
		{

				// The response must be an object with an ItemSpecificationsCount array whose
				// entries carry Specid, and a GetSingleItemSpecifications array whose entries
				// carry Specid, Description, Specification and ModelTag; any missing key throws
				// JSONException.
				JSONObject object = new JSONObject(line);
				JSONArray Jarray = object.getJSONArray("ItemSpecificationsCount");
				itemsList3 = new ArrayList<Listproductoffer>();
				for (int i = 0; i < Jarray.length(); i++) {
					Map<String, String> map = new HashMap<String, String>();
					jsonobject = Jarray.getJSONObject(i);
					Log.e("ComOfferId", jsonobject.getString("Specid"));
					elements1.add(jsonobject.getString("Specid"));
				}
				itemsList4= new ArrayList<Listspecification>();
				JSONArray Jarray1 = object.getJSONArray("GetSingleItemSpecifications");
				for (int j = 0; j < Jarray1.length(); j++) {
					Map<String, String> map = new HashMap<String, String>();
					jsonobject = Jarray1.getJSONObject(j);
					Log.e("Name", jsonobject.getString("Specid"));
					itemsList4.add(new Listspecification(
							jsonobject.getString("Specid"),
							jsonobject.getString("Description"),
							jsonobject.getString("Specification"),
							jsonobject.getString("ModelTag")));
				}
			return null;

		}
		catch(JSONException e){
			Log.e("Error", e.getMessage());
			e.printStackTrace();
			// A malformed response ends here; only value is set and retval stays false, so
			// onPostExecute still calls parsing().
			value="true";
		}
	}
		return null;
}

		@Override
		protected void onPostExecute(Void args) {
			if(!retval)
			{
					parsing();

			}
			mProgressDialog.dismiss();
		}



		/**
		 * For each group id in elements1 it walks all of itemsList4 and picks the entries with
		 * that id. The first match adds a one-cell header with that entry's getspec() text, and
		 * the j-- revisits the same entry with val false, giving it a two-cell row too. Example:
		 * elements1 = [1, 2] with entries A(1), B(2), C(1) gives: header from A, row A, row C,
		 * header from B, row B.
		 */
		private void parsing() {
			
			Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
		for(int i1=0;i1<elements1.size();i1++)
		{
			Boolean val = true;
			for (int j = 0; j < itemsList4.size(); j++) {
				Listspecification wp = itemsList4.get(j);
				// A row is built for every entry scanned but is added to the table only when the
				// entry matches the current group.
				TableRow row= new TableRow(specification.this);
				TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
				row.setLayoutParams(lp);

				if(elements1.get(i1).equals(wp.getid()) && val == true)
				{
					// header row for the group; the same item is revisited afterwards for its values
					TextView tv= new TextView(specification.this);
					tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f));
					tv.setBackgroundResource(R.drawable.rectangle);
					tv.setBackgroundColor(getResources().getColor(R.color.gray1));
					tv.setGravity(Gravity.LEFT);
					tv.setPadding(10, 10, 10, 10);

					tv.setText(wp.getspec());
					tv.setTypeface(font2, Typeface.BOLD);
					tv.setTextSize(18);
					tv.setTextColor(getResources().getColor(R.color.Navyblue));
					row.addView(tv);
					tl.addView(row);
					val = false;
					j--;
				}

				else if(elements1.get(i1).equals(wp.getid()) && val == false)
				{
					// Cell 0 holds getmodel() and cell 1 getdesc(); each branch resets the params
					// to WRAP_CONTENT with weight 1, so the two cells take equal shares of the
					// row's spare width.
					for(int j1=0;j1<2;j1++)
					{
						
						TextView tv= new TextView(specification.this);
						tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f));
						tv.setBackgroundResource(R.drawable.rectangle);
						tv.setTextColor(getResources().getColor(R.color.Navyblue));
						tv.setGravity(Gravity.LEFT);
						tv.setTypeface(font2);
						tv.setPadding(8, 8, 8, 8);
						if(j1==0)
						{
							tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f));
							tv.setBackgroundResource(R.drawable.rectangle);
							tv.setTextColor(getResources().getColor(R.color.Navyblue));
							tv.setGravity(Gravity.LEFT);
							tv.setTypeface(font2);
							tv.setPadding(8, 8, 8, 8);

							tv.setText(wp.getmodel());
							
						}
						
						else
						{
							
							tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f));
							tv.setBackgroundResource(R.drawable.rectangle);
							tv.setTextColor(getResources().getColor(R.color.Navyblue));
							tv.setGravity(Gravity.LEFT);
							tv.setPadding(8, 8, 8, 8);
							tv.setTypeface(font2);
							tv.setText(wp.getdesc());
							
						}
						row.addView(tv);
					}
					tl.addView(row);
				}
			}
		}

	}
	
}
	
}
