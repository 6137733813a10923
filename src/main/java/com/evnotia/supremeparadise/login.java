/*
 * Signs in through the service's Login method, stores the returned id, first name and email in the
 * private "MyPrefs" preferences, then closes. The forgot link calls ForgotPassword and, on a reply
 * containing "True", opens forgetpwd with the typed email. Both buttons validate their fields and
 * then call download(), which checks connectivity and starts a DownloadJSON task with the method
 * name and the query. The task fetches the reply text off the main thread. onPostExecute then
 * branches on the method, and every failure ends in an alert.
 */
package com.evnotia.supremeparadise;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the user in with email and password and keeps id, name and email in "MyPrefs"; the
 * "Forgot password" link asks for a one-time password and opens forgetpwd.
 */
public class login extends Activity {
	EditText email, password;
	Button submit;
	TextView forgot;
	String val_email, val_password, http;
	ProgressDialog mProgressDialog;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	SharedPreferences sharedpreferences;
	/**
	 * Preference file and keys; the stored keys are "id", "username" and "emailid".
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	public static final String USEREMAIL = "emailid";
	public static final String USER = "username";
	public static final String USERID = "id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		email = (EditText) findViewById(R.id.login_email);
		password = (EditText) findViewById(R.id.login_pwd);
		submit = (Button) findViewById(R.id.login_submit);
		forgot = (TextView) findViewById(R.id.login_forgot);
		http = getResources().getString(R.string.link);
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		getActionBar().setTitle("Login");

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both values are trimmed, so a field of only spaces counts as empty and
				// surrounding spaces never reach the service.
				val_email = email.getText().toString().trim();
				val_password = password.getText().toString().trim();
				// Email is checked first, so only one field error shows per click.
				if (val_email.length() == 0) {
					email.setError("Enter Email");
				} else if (val_password.length() == 0) {
					password.setError("Enter Password");
				} else {
					// Each value goes through JSONfunctions.encode on its own before the pairs are
					// joined with &.
					download("Login", "EmailId=" + JSONfunctions.encode(val_email) + "&Password=" + JSONfunctions.encode(val_password));
				}
			}
		});
		forgot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				val_email = email.getText().toString().trim();
				if (val_email.length() == 0) {
					email.setError("Enter Email");
				} else {
					download("ForgotPassword", "EmailId=" + JSONfunctions.encode(val_email));
				}
			}
		});
	}

	/**
	 * Shared by both buttons; without a connection only a toast appears, and no task or dialog
	 * starts.
	 */
	private void download(String method, String query) {
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			// params[0] is the service method and params[1] the ready query string.
			new DownloadJSON().execute(method, query);
		} else {
			Toast.makeText(getApplicationContext(), "No internet found", Toast.LENGTH_LONG).show();
		}
	}

	private void alert(String message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(login.this);
		alertDialogBuilder.setTitle("Login Form");
		// Ok only closes the alert; the form stays open for another try.
		alertDialogBuilder.setMessage(message).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		alertDialogBuilder.create().show();
	}

	@Override
	protected void onDestroy() {
		// A load still running must not leave its dialog on the closed screen's window.
		if (mProgressDialog != null) mProgressDialog.dismiss();
		super.onDestroy();
	}

	/** params: the service method and its encoded query; the reply text goes to onPostExecute. */
	private class DownloadJSON extends AsyncTask<String, Void, String> {
		/**
		 * Set in doInBackground and read in onPostExecute to pick the branch.
		 */
		String method;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(login.this);
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			method = params[0];
			String xml = "";
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				URI uri = null;
				try {
					Random mNumGen = new Random();
					int iRandom_no = mNumGen.nextInt();
					uri = new URI("http://" + http + "/Supreme_Service.asmx/" + method + "?" + params[1] + "&r=" + iRandom_no);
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
				// The placeholder holds no "True" and is not JSON, so a failed connection ends as
				// "Email not registered" or "Invalid Email or Password".
				xml = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
			}
			return xml;
		}

		@Override
		protected void onPostExecute(String xml) {
			mProgressDialog.dismiss();
			if (method.equals("ForgotPassword")) {
				// Any "True" anywhere in the reply text counts as success.
				if (xml.contains("True")) {
					Intent i = new Intent(login.this, forgetpwd.class);
					// val_email holds the field's text as of the last click.
					i.putExtra("email", val_email);
					startActivity(i);
				} else {
					alert("Email not registered");
				}
				// Forgot-password replies never reach the Login parsing below.
				return;
			}
			try {
				// A wrong email or password replies {"Login":"No Records"}, which is no array.
				JSONObject jsonobject = new JSONObject(xml).getJSONArray("Login").getJSONObject(0);
				// Only the first element of the Login array is stored.
				SharedPreferences.Editor editor = sharedpreferences.edit();
				editor.putString(USERID, jsonobject.getString("Id"));
				editor.putString(USER, jsonobject.getString("FirstName"));
				editor.putString(USEREMAIL, jsonobject.getString("EmailId"));
				// commit writes synchronously, so the values are saved before finish returns the
				// user to the previous screen.
				editor.commit();
				finish();
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				alert("Invalid Email or Password");
			}
		}
	}
}
