/*
 * Runs a single-item checkout screen. It takes the product's id, price, saving, original price,
 * colour and image from the launching Intent, fills the shipping-address fields from the user's
 * stored account, prices shipping from server settings, and places the order with one GET request.
 * When online, onCreate starts two background tasks: one loads the account address into the
 * fields, and the other fetches shipping settings, writes subtotal, shipping and total, and then
 * builds the item JSON. The submit button checks the seven address fields and starts the order
 * task. That task reads the shipping amount, displayed total and item JSON left in fields by the
 * shipping task, so that task has to finish before an order is placed.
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotia.supremeparadise.imageloader.ImageLoader;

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

/**
 * Activity fields act as shared state: the background tasks write them in doInBackground or
 * onPostExecute, and later tasks and click handlers read them.
 */
public class buynow extends Activity {
	EditText address, city, state, country, pincode,area,landmark;
	Button submit;
	String colorid;
	JSONObject jsonobject;
	JSONArray jsonarray;
	CheckBox check;
    /**
     * Built during field initialization, with the activity as its context, before onCreate runs.
     */
    ImageLoader imageLoader = new ImageLoader(this);
    ArrayList<HashMap<String, String>> arraylist;
    ProgressDialog mProgressDialog;
    SharedPreferences sharedpreferences;
	public static final String MyPREFERENCES = "MyPrefs" ;
	public static final String USEREMAIL = "emailid";
	public static final String USERID = "id";
	/**
	 * The address values are filled by the account load and then overwritten from the edit texts
	 * on submit. val_name and val_phone come only from the account response, and val_ItemDetails
	 * only from billaccount.
	 */
	public String val_name,val_phone,val_email,val_address,val_city,val_state,val_country,val_pincode,val_area,val_landmark,val_ItemDetails;
	public static final String USER = "username";
	/**
	 * This is a SharedPreferences key, not a count; the string stored under it is read into value
	 * in onCreate.
	 */
	public static final String addct = "0";
	TextView txt1,txt2,txt3,txt4,txt5,txt6,txt7,txt8,txt9,txt10,txt11,shipping,total,subtotal,saving_amt,orgprice;
	ImageView pimage;
	/**
	 * pid holds the extra keyed "pname" and is sent as ItemId. Any "Rs. " prefix on price, saving
	 * and org_price is stripped before they are sent or used in arithmetic.
	 */
	String pid,pname,price,saving,imageurl,org_price,http;
	/**
	 * The shipping fee sent as Sp. It is set only in the shipping task's onPostExecute and stays
	 * null until then.
	 */
	String Str_shiping;
	/**
	 * Set by substring tests on server responses. The account task and the order task both write
	 * retval; each onPostExecute branches on a different flag.
	 */
	boolean retval,retval1;
    ConnectionDetector cd;
	Boolean isInternetPresent = false;
	/**
	 * Set to "1" when the shipping response cannot be parsed.
	 */
	String value="0";
	/**
	 * The login id sent as LoginId; it stays "0" when no USERID is stored.
	 */
	String value2="0";
private ActionBar actionBar;
	/**
	 * Taken from the last element of the GetShippingAmount array. The charge acts as the price
	 * threshold and the amount is the fee added.
	 */
	String BasicShippingAmount,BasicShippingCharge;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.buynow);
    	
    	// price, saving and org_price are later dereferenced with replace, so the launcher needs
    	// to supply them.
    	Intent i = getIntent();
        pid = i.getStringExtra("pname");
        pname = i.getStringExtra("p_name1");
        price = i.getStringExtra("price");
        saving = i.getStringExtra("saving");
        colorid = i.getStringExtra("colorid");
        imageurl = i.getStringExtra("image");
        org_price = i.getStringExtra("org_price");
        
        address =(EditText) findViewById(R.id.shipdet_address);
        city =(EditText) findViewById(R.id.shipdet_city);
        state =(EditText) findViewById(R.id.shipdet_state);
        country =(EditText) findViewById(R.id.shipdet_county);
        pincode =(EditText) findViewById(R.id.shipdet_pincode);
        area =(EditText) findViewById(R.id.shipdet_area);
        landmark =(EditText) findViewById(R.id.shipdet_landmark);
        check =(CheckBox) findViewById(R.id.checkBox1);
        submit =(Button) findViewById(R.id.shipdet_submit);
        
        subtotal =(TextView) findViewById(R.id.AC_subprice);
        saving_amt =(TextView) findViewById(R.id.AC_saving);
        shipping =(TextView) findViewById(R.id.AC_shipping);
        total =(TextView) findViewById(R.id.AC_total);
        orgprice =(TextView) findViewById(R.id.AC_price);
        pimage =(ImageView) findViewById(R.id.addtocartslg);
        
        
        imageLoader.DisplayImage(imageurl, pimage);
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
        txt11 = (TextView) findViewById(R.id.textView11);
        
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");  
        address.setTypeface(custom_font);
        city.setTypeface(custom_font);
        state.setTypeface(custom_font);
        country.setTypeface(custom_font);
        pincode.setTypeface(custom_font);
        area.setTypeface(custom_font);
        landmark.setTypeface(custom_font);
        check.setTypeface(custom_font);	 
        submit.setTypeface(custom_font);
        
        subtotal.setTypeface(custom_font);
        saving_amt.setTypeface(custom_font);
        shipping.setTypeface(custom_font);
        total.setTypeface(custom_font);
        orgprice.setTypeface(custom_font);
        txt1.setTypeface(custom_font, Typeface.BOLD);
        txt2.setTypeface(custom_font, Typeface.BOLD);
        txt3.setTypeface(custom_font, Typeface.BOLD);
        txt4.setTypeface(custom_font, Typeface.BOLD);
        txt5.setTypeface(custom_font, Typeface.BOLD);
        txt6.setTypeface(custom_font, Typeface.BOLD);
        txt7.setTypeface(custom_font, Typeface.BOLD);
        txt8.setTypeface(custom_font, Typeface.BOLD);
        txt9.setTypeface(custom_font, Typeface.BOLD);
        txt10.setTypeface(custom_font, Typeface.BOLD);
        txt11.setTypeface(custom_font, Typeface.BOLD);
        
        
        http= getResources().getString(R.string.link); 
		// Hides the default home and title and shows an inflated header whose whole row acts as
		// back.
		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.custom_actionbar3, null);
		TextView topic = (TextView) mCustomView.findViewById(R.id.headername);
		ImageView view1=(ImageView) mCustomView.findViewById(R.id.headerback);
		LinearLayout header=(LinearLayout) mCustomView.findViewById(R.id.headertop);
        topic.setText("Buy Now".toUpperCase());
        header.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);

        
        // Starts checked to match the account load that onCreate starts below. Checking it again
        // re-fetches the account, which overwrites anything typed; unchecking it clears all seven
        // fields for a new address.
        check.setChecked(true);
        check.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
		        if(check.isChecked())
		        {
		        	      cd = new ConnectionDetector(getApplicationContext());

        				// Check for Internet Connection
        				isInternetPresent = cd.isConnectingToInternet();
        				if (isInternetPresent) {
    		        	  new DownloadJSON().execute();

        				} else {
        					Toast.makeText(getApplicationContext(), "No internet found", Toast.LENGTH_LONG).show();
        				}

		        }
		        else{
		        	address.setText("");
		        	city.setText("");
		        	state.setText("");
		        	country.setText("");
		        	pincode.setText("");
		        	area.setText("");
		        	landmark.setText("");
		        	
		        }
			}
		});
      

    		// If USERID is missing, value2 stays "0" and the requests send LoginId=0.
    		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

			// Reading from SharedPreferences
			if (sharedpreferences.contains(addct)) {
				value = (sharedpreferences.getString(addct, ""));
			Log.e("addct", value);

			}
			if (sharedpreferences.contains(USERID)) {
				value2 = (sharedpreferences.getString(USERID, ""));
			Log.e("USERID", value2);

			}

			// Finds the same view as before, so this listener is the one that takes effect.
			submit =(Button) findViewById(R.id.shipdet_submit);
		       submit.setOnClickListener(new View.OnClickListener() {  

				@Override
				public void onClick(View view) 
		         {

		        	 
				// The trimmed on-screen values replace the account values, so the order carries
				// whatever the user edited.
				val_address=address.getText().toString().trim();
				val_city=city.getText().toString().trim();
				val_state=state.getText().toString().trim();
				val_country=country.getText().toString().trim();
				val_pincode=pincode.getText().toString().trim();
				val_area=area.getText().toString().trim();
				val_landmark=landmark.getText().toString().trim();

				// Fields are tested top to bottom and only the first empty one gets an error, so a
				// tap shows one error at a time. The order starts only when all seven fields are
				// non-empty after trimming.
				if(val_address.length()==0 || val_address.equals("")){
					address.setError("enter address");
				}
				else if(val_city.length()==0 || val_city.equals("")){
					city.setError("enter city");
				}
				else if(val_state.length()==0 || val_state.equals("")){
					state.setError("enter state");
				}
				else if(val_country.length()==0 || val_country.equals("")){
					country.setError("enter county");
				}
				else if(val_pincode.length()==0 || val_pincode.equals("")){
					pincode.setError("enter pincode");
				}
				else if(val_area.length()==0 || val_area.equals("")){
					area.setError("enter area");
				}
				else if(val_landmark.length()==0 || val_landmark.equals("")){
					landmark.setError("enter landmark");
				}
				else{
					cd = new ConnectionDetector(getApplicationContext());

	  				// Check for Internet Connection
	  				isInternetPresent = cd.isConnectingToInternet();
	  				if (isInternetPresent) {

	  					new DownloadJSON1().execute();
	  				} else {
	  					Toast.makeText(getApplicationContext(), "No internet found", Toast.LENGTH_LONG).show();
	  				}
				}

			}
			});
		       // With the platform's default serial AsyncTask executor on API 11 and later, the
		       // account load runs to completion before the shipping load starts.
		       cd = new ConnectionDetector(getApplicationContext());

				// Check for Internet Connection
				isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) {
			        new DownloadJSON().execute();
			        new DownloadJSON_shiipingcharge().execute();

				} else {
					Toast.makeText(getApplicationContext(), "No internet found", Toast.LENGTH_LONG).show();
				}
		

    }
    
    /**
     * Builds the order's one-item array with Qty fixed at "1" and "Rs. " removed from each amount.
     * Total is read from the total view, which is why this runs at the end of the shipping task,
     * after that view is set.
     */
    private void billaccount(){
	 try {
			
			JSONObject obj = new JSONObject();

			JSONArray notebookUsers = new JSONArray();

			JSONObject user = new JSONObject();
			
			

				String org_price1=org_price.replace("Rs. ", "");
				String price1=price.replace("Rs. ", "");
				// For example, a total showing "Rs. 500.0" yields "500.0".
				String total1=total.getText().toString().replace("Rs. ", "");
				String saving1=saving.replace("Rs. ", "");
				user.put("ItemId", pid);
				user.put("Qty", "1");
				user.put("Price", price1);
				user.put("Total", total1);
				user.put("Mrp", org_price1);
				user.put("Colorid", colorid);
				user.put("Saving", saving1);
			
			notebookUsers.put(user);
			obj.put("Addtocart", notebookUsers);
			// The bare array string, shaped like [{"ItemId":...,"Qty":"1",...}], is what the order
			// request sends as ItemDetails.
			val_ItemDetails = notebookUsers.toString();
			Log.e("table",notebookUsers.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
    
    /**
     * Every menu item, including the action bar's up item, acts as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
    	onBackPressed();
    	
		return true;
}
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
    	// A load still running must not leave its dialog on the closed screen's window.
    	if (mProgressDialog != null) mProgressDialog.dismiss();
    	super.onDestroy();
    }

    /**
     * Places the order. The GetOrderDetails URL carries the login id, total, shipping, price,
     * saving, name, phone, the seven address fields and the item JSON. Success is judged by the
     * response text.
     */
    private class DownloadJSON1 extends AsyncTask<Void, Void, Void> {
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();

	        // Create a progressdialog
	        mProgressDialog = new ProgressDialog(buynow.this);
	        // Set progressdialog message
	        mProgressDialog.setMessage("Loading...");
	        // The user cannot dismiss the dialog; it closes in onPostExecute or in onDestroy.
	        mProgressDialog.setCancelable(false);
	        // Show progressdialog
	        mProgressDialog.show(); 
	    }
	    
	    @Override
	    protected Void doInBackground(Void... params) {

	  	  String line = null;
	  	arraylist = new ArrayList<HashMap<String, String>>();
	  	// Clearing retval first keeps a "True" left by the account response from being read as
	  	// order success.
	  	retval = false;
	  		try {
	    		DefaultHttpClient httpClient = new DefaultHttpClient();
	    		URI uri = null;
				try {

			         Random mNumGen = new Random();
			         // The random r parameter gives each request a different URL.
			         int iRandom_no = mNumGen.nextInt();
			         org_price.replace("Rs. ", "");
					String price1=price;
					price1=price1.replace("Rs. ", "");
					// Total comes from the displayed total, so it already includes any shipping
					// fee. For example, "Rs. 550.0" becomes 550.0.
					String total1=total.getText().toString();
					total1=total1.replace("Rs. ", "");
					String saving1=saving;
					saving1=saving1.replace("Rs. ", "");
					Log.e("val_address", val_address);
					Log.e("val_city", val_city);
					// Only the text fields pass through JSONfunctions.encode; LoginId, gt, Sp, ST
					// and Saving are concatenated as they are. URI(String) throws
					// URISyntaxException on characters such as spaces, so those values have to be
					// URI-safe.
					uri = new URI("http://" + http
								+ "/supreme_service.asmx/GetOrderDetails?"
								+ "LoginId=" + (value2) + "&gt="+total1+"&Sp=" + (Str_shiping)+ "&ST=" + price1 + "&Saving=" +(saving1)+ "&Name=" +JSONfunctions.encode(val_name)+ "&MobileNo=" + JSONfunctions.encode(val_phone) + "&Address=" + JSONfunctions.encode(val_address)+"&City=" +JSONfunctions.encode(val_city)+ "&State=" +JSONfunctions.encode(val_state)+ "&Country=" + JSONfunctions.encode(val_country) + "&Pincode=" + JSONfunctions.encode(val_pincode)+"&Area=" +JSONfunctions.encode(val_area)+ "&LandMark="+JSONfunctions.encode(val_landmark)+"&ItemDetails=" +JSONfunctions.encode(val_ItemDetails) +"&r="+iRandom_no);
					
    			} 
				catch (URISyntaxException e) {
					e.printStackTrace();
				}

	    		
			
	    		HttpGet httpGet = new HttpGet(uri.toURL().toString());
	    		HttpResponse httpResponse = httpClient.execute(httpGet);
	    		HttpEntity httpEntity = httpResponse.getEntity();
	    		line = EntityUtils.toString(httpEntity);
	    		// A "True" anywhere in the response counts as success; onPostExecute does not look
	    		// at retval1.
	    		retval = line.contains("True");
	    		retval1 = line.contains("False");
	    		Log.e("xml",line);
	    		Log.e("url",uri.toURL().toString());

	
	    	}
	    	catch (UnsupportedEncodingException e) {
	    		Log.i("Day","Can't connect to server.1");
	    		// On a network failure retval stays false from the reset above, so the failure
	    		// dialog is shown.
	    		line = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
	    	}
	    	catch (MalformedURLException e) {
	    		Log.i("Day","Can't connect to server.2");
	    		line = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
	    	}
	    	catch (IOException e) {
	    		Log.i("Day","Can't connect to server.3");
	    		line = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
	    	}
	    	// A parse failure is only logged; the outcome already rests on retval.
	    	try {
	    		JSONObject object = new JSONObject(line);

	    	} 
	    	catch (JSONException e) {
	    		Log.e("Error", e.getMessage());
	    		e.printStackTrace();
	    	}
			return null;

	    }

	    @SuppressLint("CommitPrefEdits") 
		@Override
	    protected void onPostExecute(Void args) {
	    	int size = arraylist.size();

	    	 // On success the Ok button opens thanksorder. On failure the dialog just closes and
	    	 // the form stays filled for another try.
	    	 if (retval == true ){ 
		  		 alert();
		  	} else { 
		  		alert1();
		  	}
	    	// Close the progressdialog
	    	mProgressDialog.dismiss();
	    }
	    private void alert(){
	    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(buynow.this);
	        // set title
	        alertDialogBuilder.setTitle("Order Form");
	        // set dialog message
	        alertDialogBuilder
	                .setMessage("Order Sucessfully")
	                .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog,int which) {
	                    	Intent i=new Intent(getApplicationContext(),thanksorder.class);
	                        startActivity(i);

	                    }
	                });
	        AlertDialog alertDialog = alertDialogBuilder.create();
	        alertDialog.show();

	    }
	    private void alert1(){
	    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(buynow.this);
	        // set title
	        alertDialogBuilder.setTitle("Order Form");
	        // set dialog message
	        alertDialogBuilder
	                .setMessage("Order Not sucess")
	                .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog,int which) {

	                    }
	                });
	        AlertDialog alertDialog = alertDialogBuilder.create();
	        alertDialog.show();

	    }
	}
	/**
	 * Loads the stored account for value2 from MyAccountInformation. Its address fields go into
	 * the form, and its name and phone are kept for the order request.
	 */
	private class DownloadJSON extends AsyncTask<Void, Void, Void> {
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();

	        // Create a progressdialog
	        mProgressDialog = new ProgressDialog(buynow.this);
	        // Set progressdialog message
	        mProgressDialog.setMessage("Loading...");
	        mProgressDialog.setCancelable(false);
	        // Show progressdialog
	        mProgressDialog.show(); 
	    }
	    
	    @Override
	    protected Void doInBackground(Void... params) {

	  	  String line = null;
	  	arraylist = new ArrayList<HashMap<String, String>>();
	  		try {
	    		DefaultHttpClient httpClient = new DefaultHttpClient();
	    		URI uri = null;
				try {

			       Random mNumGen = new Random();
			         int iRandom_no = mNumGen.nextInt();
			         
						// The five-argument URI constructor quotes characters that are illegal in
						// the query, unlike the string form used for orders.
						uri = new URI("http", http,
								"/supreme_service.asmx/MyAccountInformation",
								"LoginId=" + (value2 )+ "&r="+iRandom_no, null);

    			} 
				catch (URISyntaxException e) {
					e.printStackTrace();
				}

	    		
			
	    		HttpGet httpGet = new HttpGet(uri.toURL().toString());
	    		HttpResponse httpResponse = httpClient.execute(httpGet);
	    		HttpEntity httpEntity = httpResponse.getEntity();
	    		line = EntityUtils.toString(httpEntity);
	    		retval = line.contains("True");
	    		// A "No Records" response makes onPostExecute show the failure dialog instead of
	    		// filling the fields.
	    		retval1 = line.contains("No Records");
	
	    	}
	    	catch (UnsupportedEncodingException e) {
	    		Log.i("Day","Can't connect to server.1");
	    		line = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
	    	}
	    	catch (MalformedURLException e) {
	    		Log.i("Day","Can't connect to server.2");
	    		line = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
	    	}
	    	catch (IOException e) {
	    		Log.i("Day","Can't connect to server.3");
	    		line = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
	    	}
	    	// On a network failure the XML error string fails to parse and is only logged, so the
	    	// val_ fields keep their earlier values.
	    	try {
                JSONObject object = new JSONObject(line);
	    	JSONArray accountArray = object.getJSONArray("MyAccountInformation");

	    	 
	        // Each element overwrites the shared values, so with several records the last one
	        // wins. A key missing from a record keeps the value from an earlier record or load.
	        for (int i = 0; i < accountArray.length(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				jsonobject = accountArray.getJSONObject(i);
				// Retrive JSON Objects
				if(jsonobject.has("FirstName")){
					val_name = jsonobject.getString("FirstName");
             	}
             	if(jsonobject.has("MobileNumber")){
             		val_phone = jsonobject.getString("MobileNumber");
             	}
             	if(jsonobject.has("EmailId")){
             		val_email = jsonobject.getString("EmailId");
             	}
             	if(jsonobject.has("Address")){
             		val_address = jsonobject.getString("Address");
             	}
             	if(jsonobject.has("City")){
             		val_city = jsonobject.getString("City");
             	}
             	if(jsonobject.has("State")){
             		val_state = jsonobject.getString("State");
             	}
             	if(jsonobject.has("Country")){
             		val_country = jsonobject.getString("Country");
             	}
             	if(jsonobject.has("Pincode")){
             		val_pincode = jsonobject.getString("Pincode");
             	}
             	if(jsonobject.has("Area")){
             		val_area = jsonobject.getString("Area");
             	}
             	if(jsonobject.has("LandMark")){
             		val_landmark = jsonobject.getString("LandMark");
             	}
				arraylist.add(map);
	    	}

	    	} 
	    	catch (JSONException e) {
	    		Log.e("Error", e.getMessage());
	    		e.printStackTrace();
	    	}
			return null;

	    }

	    @SuppressLint("CommitPrefEdits") 
		@Override
	    protected void onPostExecute(Void args) {
	    	int size = arraylist.size();

	    	 // retval1 is not reset in this task, so it keeps the result of the last response that
	    	 // reached the "No Records" test.
	    	 if (retval1 == false ){ 
      // TextView treats null as empty text, so a field the account never supplied shows blank.
      address.setText(val_address);
    	city.setText(val_city);
    	state.setText(val_state);
    	country.setText(val_country);
    	pincode.setText(val_pincode);
    	area.setText(val_area);
    	landmark.setText(val_landmark);
		  	} else { 
		  		alert1();
		  	}
	    	// Close the progressdialog
	    	mProgressDialog.dismiss();
	    }
	    private void alert(){
	    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(buynow.this);
	        // set title
	        alertDialogBuilder.setTitle("Order item Form");
	        // set dialog message
	        alertDialogBuilder
	                .setMessage("Order Sucessfully")
	                .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog,int which) {
	                    	Intent i=new Intent(getApplicationContext(),MainActivity.class);
	                        startActivity(i);
	    	          		  

	                    }
	                });
	        AlertDialog alertDialog = alertDialogBuilder.create();
	        alertDialog.show();
	    	
	    }
	    private void alert1(){
	    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(buynow.this);
	        // set title
	        alertDialogBuilder.setTitle("Order item Form");
	        // set dialog message
	        alertDialogBuilder
	                .setMessage("Order Not sucess")
	                .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog,int which) {

	                    }
	                });
	        AlertDialog alertDialog = alertDialogBuilder.create();
	        alertDialog.show();
	    	
	    }
	}
	
	/**
	 * Fetches the shipping threshold and fee without a progress dialog, then fills the price
	 * summary and builds the item JSON.
	 */
	private class DownloadJSON_shiipingcharge extends AsyncTask<Void, Void, Void> {
        String [] url = new String[100];
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

			arraylist = new ArrayList<HashMap<String, String>>();
			// The path here is spelled "Supreme_Service.asmx", unlike "supreme_service.asmx" in
			// the other requests.
			jsonobject = JSONfunctions.getJSONfromURL("http://"+http+"/Supreme_Service.asmx/GetShippingAmount");
			try {
				// Locate the array name in JSON
				jsonarray = jsonobject.getJSONArray("GetShippingAmount");
				

				// Only the last element's values survive the loop.
				for (int i = 0; i < jsonarray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					jsonobject = jsonarray.getJSONObject(i);
					// Retrive JSON Objects

					BasicShippingAmount = jsonobject.getString("BasicShippingAmount");
					BasicShippingCharge = jsonobject.getString("BasicShippingCharge");
				}

			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
				// Marks the failed shipping load; BasicShippingAmount and BasicShippingCharge then
				// keep their earlier values, null on a first load.
				value = "1";
				Toast.makeText(getApplicationContext(), "No resources found",
						Toast.LENGTH_LONG).show();
			}
			return null;
        }

        @Override
        protected void onPostExecute(Void args) {
// Both price and BasicShippingCharge must parse as numbers, or Float.valueOf throws. For example,
// price "Rs. 450" with charge "500" and amount "50" gives shipping "Rs. 50" and total "Rs. 500.0";
// a price of 600 gives shipping "Rs. 0.0" and a total equal to the price text.
String vis_price=price.replace("Rs. ", "");
// Shipping is charged only up to the BasicShippingCharge threshold
if((Float.valueOf(vis_price) <= Float.valueOf(BasicShippingCharge))  && (Float.valueOf(vis_price) > 0.00))
{


        	shipping.setText("Rs. "+BasicShippingAmount);
        	float totalamt=Float.valueOf(vis_price)+Float.valueOf(BasicShippingAmount);
        	// String.valueOf on a float keeps at least one decimal place, so 500 is shown as
        	// "500.0".
        	total.setText("Rs. "+String.valueOf(totalamt));
        	Str_shiping=BasicShippingAmount;
}
else
{

    // The raw price text keeps any "Rs. " prefix; billaccount and the order task strip it before
    // sending.
    total.setText(price);

	shipping.setText("Rs. 0.0");
Str_shiping="0.0";
}
        	
        	subtotal.setText(price);
        	// Only saving gets a prefix added here; subtotal and original price show the Intent
        	// strings as given.
        	saving_amt.setText("Rs. "+saving);
        	orgprice.setText(org_price);
        	// This runs last so billaccount reads the total written just above; until it runs,
        	// val_ItemDetails is unset for any submit.
        	billaccount();
        }

    }
    
	
}
