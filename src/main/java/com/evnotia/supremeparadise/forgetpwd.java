/*
 * Completes a password reset for the email passed in the launching intent. Submit checks that the
 * OTP and both password fields are filled and that the two passwords match, then checks
 * connectivity and starts DownloadJSON. DownloadJSON sends one GET to the NewPassword service
 * method and decides the outcome from whether the response text contains "True" and "False".
 * onPostExecute shows a success dialog that leads to the login screen or a failure dialog that
 * leaves the form open for another try.
 */
package com.evnotia.supremeparadise;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class forgetpwd extends Activity {
    private ActionBar actionBar;
    Button submit;
    /**
     * Taken from the "email" intent extra; getStringExtra returns null when the launching screen
     * did not set it.
     */
    String val_email;
    EditText newpwd,conpwd,otp;
    TextView login;
    String val_otp,val_newpwd,val_conpwd;
    ProgressDialog mProgressDialog;
    ArrayList<HashMap<String, String>> arraylist;
    JSONArray jsonarray;
    JSONObject jsonobject;
    String http;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Set by doInBackground from the response text and read in onPostExecute to choose between the
     * success and failure dialogs.
     */
    boolean retval;
    boolean retval1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgotpwd);

        val_email=getIntent().getStringExtra("email");
        otp=(EditText)findViewById(R.id.fgtpwd_otp);
        newpwd=(EditText)findViewById(R.id.fgtpwd_newpwd);
        conpwd=(EditText)findViewById(R.id.fgtpwd_conpwd);
        submit=(Button)findViewById(R.id.fgtpwd_submit);
        login=(TextView)findViewById(R.id.fgtpwd_login);
        http= getResources().getString(R.string.link);
        actionBar = getActionBar();

        actionBar.setTitle("Forgot Password");

        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                val_otp = otp.getText().toString().trim();
                val_newpwd = newpwd.getText().toString().trim();
                val_conpwd=conpwd.getText().toString().trim();

                // The checks run in order and stop at the first failure, so only one field shows
                // an error at a time; after trim(), equals("") and length()==0 test the same
                // thing.
                if ((val_otp.equals("") || val_otp.length() == 0)) {
                    otp.setError("Enter Email");
                } else if ((val_newpwd.equals("") || val_newpwd.length() == 0)) {
                    newpwd.setError("Enter New password");
                } else if ((val_conpwd.equals("") || val_conpwd.length() == 0)) {
                    conpwd.setError("Enter Old password");
                }else if(!(val_conpwd.equals(val_newpwd))) {
                    conpwd.setError("Password not Match");
                }
                else {
                    // Connectivity is checked on every valid submit, and each one starts a new
                    // task.
                    cd = new ConnectionDetector(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();

                    if (isInternetPresent) {
                        new DownloadJSON().execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "No internet found", Toast.LENGTH_LONG).show();
                    }
                }
                }
            });
        login.setOnClickListener(new View.OnClickListener()
        {
                    @Override
                    public void onClick(View v) {
                       Intent i = new Intent(forgetpwd.this,login.class);
                        startActivity(i);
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
            // Create a progressdialog
            mProgressDialog = new ProgressDialog(forgetpwd.this);
            // Set progressdialog message
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setCancelable(false);
            // Show progressdialog
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            arraylist = new ArrayList<HashMap<String, String>>();

            String xml="";
            try
            {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                URI uri = null;
                try {
                    Random mNumGen = new Random();
                    int iRandom_no = mNumGen.nextInt();

                    // The single-string URI constructor escapes nothing itself, so each user value
                    // goes through JSONfunctions.encode before being joined into the query; r is a
                    // random number, so no two requests share a URL.
                    uri = new URI("http://"+http+"/supreme_service.asmx/NewPassword?"+
                            "OTP="+JSONfunctions.encode(val_otp)+"&NewPassword="+JSONfunctions.encode(val_newpwd)+"&EmailId="+JSONfunctions.encode(val_email)+"&r="+iRandom_no);

                } catch (URISyntaxException e1) {
                    e1.printStackTrace(); }

                HttpGet httpGet = new HttpGet(uri.toURL().toString());
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                xml = EntityUtils.toString(httpEntity);

                // Success is a plain substring test on the raw body: a body containing only "True"
                // succeeds, while one containing both words or neither fails in onPostExecute.
                retval=xml.contains("True");
                retval1=xml.contains("False");
                Log.e("xml",xml);

            }
            catch (UnsupportedEncodingException error)
            {
                Log.i("Day", "Can't connect to server.1");
                xml = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
                // A failed request must not be reported as a successful change
                retval1 = true;
            }
            catch (MalformedURLException error)
            {
                Log.i("Day", "Can't connect to server.2");
                xml = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
                retval1 = true;
            }
            catch (IOException error)
            {
                Log.i("Day", "Can't connect to server.3");
                xml = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
                retval1 = true;
            }

            try {
                JSONObject jsonRootObject;
                // The parsed object is not used; a non-JSON body only logs an error and does not
                // change the outcome, which depends solely on retval and retval1.
                jsonRootObject = new JSONObject(xml);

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
        protected void onPostExecute(Void args) {
            arraylist.size();

            // Both flags must agree: retval true and retval1 false gives the success dialog, and
            // every other combination, including a network failure, gives the failure dialog.
            if(retval && !retval1){
                alert();
            }
            else{
                alert1();
            }
            // The result dialog is shown before the progress dialog is dismissed; both belong to
            // this activity's window.
            mProgressDialog.dismiss();
        }
        private void alert() {
            AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(forgetpwd.this);
            alertDialogBuilder.setTitle("Forgot password Form");
            alertDialogBuilder.setMessage("Sucessfully Password change");
            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Opens the login screen on top; this activity is not finished, so Back
                    // returns to the reset form.
                    Intent intent=new Intent(getApplicationContext(),login.class);
                    startActivity(intent);
                }
            });
            AlertDialog alertDialog=alertDialogBuilder.create();
            alertDialog.show();
        }

        private void alert1() {
            AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(forgetpwd.this);
            alertDialogBuilder.setTitle("Forgot Password Form");
            alertDialogBuilder.setMessage("Password Not change try again");
            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            AlertDialog alertDialog=alertDialogBuilder.create();
            alertDialog.show();
        }

    }

}
