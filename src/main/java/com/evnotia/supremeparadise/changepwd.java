/*
 * Lets a signed-in user change their password. The submit handler checks the three fields on the
 * device and then, if a network is available, starts a background task. The task sends the stored
 * user id and the old and new passwords to the web service and shows a success or failure dialog
 * based on the reply. The user id is read from shared preferences in onCreate. The trimmed field
 * values are copied into instance fields before the task starts, so the task reads them from the
 * activity. The progress dialog field is shared by the task and onDestroy, which dismisses it if
 * it is set.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class changepwd extends Activity
{

	private ActionBar actionBar;
	EditText old_password,new_password,confirm_password;
	Button submit;
	String val_oldpwd,val_newpwd,val_conpwd,http;
	JSONObject jsonobject;
	JSONArray jsonarray;
	ArrayList<HashMap<String, String>> arraylist;
	boolean retval,retval1;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	ProgressDialog mProgressDialog;
	public static final String addct = "0";
	String value;
	String value2;
	SharedPreferences sharedpreferences;
	public static final String MyPREFERENCES = "MyPrefs" ;
	public static final String USEREMAIL = "emailid";
	public static final String USER = "username";
	public static final String USERID = "id";
	TextView txt1,txt2,txt3,login;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwd);
		old_password=(EditText)findViewById(R.id.chgpwd_oldpwd);
		new_password=(EditText)findViewById(R.id.chgpwd_newpwd);
		confirm_password=(EditText)findViewById(R.id.chgpwd_conpwd);
		submit=(Button)findViewById(R.id.chgpwd_submit);
		txt1=(TextView)findViewById(R.id.textView1);
		txt2=(TextView)findViewById(R.id.textView2);
		txt3=(TextView)findViewById(R.id.textView3);
		http=getResources().getString(R.string.link);
		Typeface custom_font = Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Regular.ttf");   
		old_password.setTypeface(custom_font);
		new_password.setTypeface(custom_font);
		confirm_password.setTypeface(custom_font);
		submit.setTypeface(custom_font);
		txt1.setTypeface(custom_font,Typeface.BOLD);
		txt2.setTypeface(custom_font,Typeface.BOLD);
		txt3.setTypeface(custom_font,Typeface.BOLD);
		// Each stored value is read only when its key exists. Otherwise value2 stays null, and
		// string joining puts the text null into the request as the login id.
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		if (sharedpreferences.contains(addct))
		{
			value= sharedpreferences.getString(addct, "");
			Log.e("addct", value);
		}
		if(sharedpreferences.contains(USERID))
		{
			value2= sharedpreferences.getString(USERID, "");   
			Log.e("USERID",value2);
		}
		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.custom_actionbar3, null);
		TextView topic = (TextView) mCustomView.findViewById(R.id.headername);
		ImageView view1 = (ImageView) mCustomView.findViewById(R.id.headerback);
		LinearLayout header = (LinearLayout) mCustomView.findViewById(R.id.headertop);
		topic.setText("Change Password".toUpperCase());
		// The whole custom header row, not only the back arrow image, acts as the back button.
		header.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
	
		
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);
		
		submit.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				// Values are trimmed before the checks, so a field holding only spaces counts as
				// empty and surrounding spaces never reach the server.
				val_oldpwd=old_password.getText().toString().trim();
				val_newpwd=new_password.getText().toString().trim();
				val_conpwd=confirm_password.getText().toString().trim();
				// The checks run in order and stop at the first failure, so only one field shows
				// an error at a time; for example, empty old and new fields mark only the old one.
				if(val_oldpwd.equals("") || val_oldpwd.length()== 0)
				{
					old_password.setError("Enter old password");
				}
				else if(val_newpwd.equals("") || val_newpwd.length()== 0)
				{
					new_password.setError("Enter new password");
				}
				else if(val_conpwd.equals("") || val_conpwd.length()== 0)
				{
					confirm_password.setError("Enter confirm password");
				}
				else if(!val_conpwd.equals(val_newpwd))
				{
					// The comparison is exact after trimming, so "abc" and "abc " match but "Abc"
					// and "abc" do not.
					confirm_password.setError("password not match");
				}
				else
				{

					// Connectivity is checked only after every local check passes, so no request
					// starts for input that failed them.
					cd = new ConnectionDetector(getApplicationContext());
			        isInternetPresent = cd.isConnectingToInternet();
			        if (isInternetPresent) 
					{
						new DownloadJSON().execute();
					}
					else
					{
						Toast.makeText(getApplicationContext(), "No internet found", Toast.LENGTH_LONG).show();
					}
				}
			
			}
		});	
	}
	/**
	 * Any options menu item, including the action bar home item, acts as back.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem)
	{
		onBackPressed();
		return true;
	}
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}
	@Override
	protected void onDestroy() {
		// A load still running must not leave its dialog on the closed screen's window.
		if (mProgressDialog != null) mProgressDialog.dismiss();
		super.onDestroy();
	}

	private class DownloadJSON extends AsyncTask<Void, Void, Void> 
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// The dialog is kept in the activity field so onPostExecute and onDestroy can dismiss
			// it. Because it is not cancelable, the user cannot close it while the request runs.
			mProgressDialog = new ProgressDialog(changepwd.this);
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();	
		}
		@Override
		protected Void doInBackground(Void... params)
		{
			arraylist = new ArrayList<HashMap<String, String>>();
			String xml="a";
			// retval is reset to false on each run, so if the request throws before the reply is
			// read, onPostExecute takes the failure branch.
			retval=false;
			try 
			{
				DefaultHttpClient httpClient = new DefaultHttpClient();
				URI uri = null;
				try
				{
					Random mNumGen = new Random();
					// A random number is appended as the r parameter, so repeated requests with
					// the same passwords do not share one URL.
					int iRandom_no = mNumGen.nextInt();
					// The old and new passwords pass through JSONfunctions.encode before joining
					// the query. The confirm value is not sent, since it already equals the new
					// one.
					uri = new URI("http://" + http + "/supreme_service.asmx/ChangePassword?LoginId=" + value2 + "&OldPassword=" + JSONfunctions.encode(val_oldpwd) +  "&NewPassword=" + JSONfunctions.encode(val_newpwd) + "&r=" + iRandom_no);
				} 
				catch (URISyntaxException e) 
				{
					e.printStackTrace();
				}
				HttpGet httpGet = new HttpGet(uri.toURL().toString());
				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				xml = EntityUtils.toString(httpEntity);
				// The reply is judged by substring alone: retval is set when the text contains
				// True, and retval1 when it contains False.
				retval= xml.contains("True");
				retval1= xml.contains("False");
				Log.e("xml", xml);
			} 
			catch (UnsupportedEncodingException e) 
			{
				Log.i("Day","Can't connect to server.1");
				// Each caught failure substitutes the same error text for the reply. That text
				// contains neither True nor False, and retval stays false.
				xml="<results status=\"error\"><msg>Can't connect to server</msg></results>";
			} 
			catch (MalformedURLException e) 
			{
				Log.i("Day","Can't connect to server.2");
				xml="<results status=\"error\"><msg>Can't connect to server</msg></results>";
			} 
			catch (IOException e) 
			{
				Log.i("Day","Can't connect to server.3");
				xml="<results status=\"error\"><msg>Can't connect to server</msg></results>";
			}
			try 
			{
				new JSONObject(xml);
			
			} 
			catch (JSONException e)
			{
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}
		@SuppressLint("CommitPrefEdits")
		@Override
		protected void onPostExecute(Void args) 
		{
			arraylist.size();
			// Failure is shown when the reply contained False or did not contain True, so success
			// needs True without False. For example, a reply holding only True gives alert, while
			// one holding both gives alert1.
			if(retval1!=false || !retval)
			{
				alert1();
			}
			else
			{
				alert();	
			}
			// The progress dialog closes after the result dialog is shown, and the result dialog
			// stays until Ok is pressed.
			mProgressDialog.dismiss();
		}
	
	
		private void alert()
		{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				changepwd.this);
		alertDialogBuilder.setTitle("Change Password Form");
		alertDialogBuilder
				.setMessage("Sucessfully Changed")
				.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog,int id)
					{
						// On success, Ok opens the login screen. This activity is not finished, so
						// it stays on the back stack.
						Intent i=new Intent(getApplicationContext(),login.class);
						startActivity(i);	
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		
		}
		private void alert1()
		{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				changepwd.this);
		alertDialogBuilder.setTitle("Change Password Form");
		alertDialogBuilder
				.setMessage("Not change old password enter is wrong")
				.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
				{
					// Ok only closes the dialog, and the entered fields stay as they were so the
					// user can correct them.
					public void onClick(DialogInterface dialog,int id)
					{
						
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		}
	}
}
