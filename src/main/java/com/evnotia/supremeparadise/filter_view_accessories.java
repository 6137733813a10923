/*
 * Shows a grid of accessory products that a web service returns for the filter values held in
 * filter2's static fields. onCreate reads the saved user id, builds a custom action bar with a
 * count badge and cart, search and menu buttons, fills the badge through checkdb, then starts
 * DownloadJSON if a connection is present. DownloadJSON shows a progress dialog, fetches and
 * parses the JSON into arraylist on a background thread, and binds that list to the grid through
 * ListViewAdapter_productoffers back on the UI thread. onResume runs checkdb again so the badge
 * follows changes made on other screens, and the menu button picks the guest or member popup by
 * whether value2 is empty.
 */
package com.evnotia.supremeparadise;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotia.supremeparadise.adapter.ListViewAdapter_brand1;
import com.evnotia.supremeparadise.adapter.ListViewAdapter_productoffers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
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

public class filter_view_accessories extends Activity {
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String USER = "username";
    public static final String USERID = "id";
    public static final String USEREMAIL = "emailid";
    /**
     * This is a SharedPreferences key, not a value: onCreate reads whatever string is stored under
     * the key "0" into value.
     */
    public static final String addct = "0";
    SharedPreferences sharedpreferences;
    ProgressDialog mProgressDialog;
    GridView gridview;
    TextView valuesatc;
    ListViewAdapter_productoffers adapter;
    ListViewAdapter_brand1 adapter1;
    /**
     * Rows for the grid, rebuilt from scratch by each download; each map holds one product under
     * the RANK, COUNTRY, POPULATION and FLAG keys.
     */
    ArrayList<HashMap<String, String>> arraylist;
    /**
     * Logged-in user id from preferences; an empty string means no user, which selects the guest
     * menu and is what logout writes back.
     */
    String value2 = "";
    /**
     * Holds the string stored under key addct, or keeps "0" when that key is absent.
     */
    String value="0";
    /**
     * Set to "1" when the response cannot be parsed, which makes onPostExecute show the "No
     * resources found" toast.
     */
    String check="0";
    /**
     * Count returned by DatabaseHelper.getcount(), shown in the action bar badge.
     */
    int value1=0;
    Cursor c=null;
    Cursor c1=null;
    String http;
    JSONArray jsonarray;
    JSONObject jsonobject;
    public static String product_id;
    /**
     * Map keys for each row: RANK takes the JSON "Id", COUNTRY "Name", POPULATION "MRPPrice" and
     * FLAG "Column1".
     */
    public static String RANK = "rank";
    public static String COUNTRY = "country";
    public static String PRODUCT = "product";
    public static String POPULATION = "population";
    public static String FLAG = "flag";
    TextView prdname;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productoffer);

        // Host part of every service URL built in DownloadJSON, read from the link string
        // resource.
        http= getResources().getString(R.string.link);
        Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/OpenSans-Regular.ttf");
        prdname=(TextView)findViewById(R.id.prdoff);
        prdname.setText("Result Product");
        prdname.setTypeface(custom_font);

        sharedpreferences = getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        // Reading only when the key exists keeps the "0" default instead of the "" fallback.
        if (sharedpreferences.contains(addct)) {
            value = sharedpreferences.getString(addct, "");
            Log.e("addct", value);
        }

        if (sharedpreferences.contains(USERID)) {
            value2 = sharedpreferences.getString(USERID, "");
            Log.e("USERID", value2);
        }

        ActionBar mActionBar = getActionBar();

        mActionBar.setDisplayShowHomeEnabled(false);

        mActionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.custom_actionbar1, null);

        valuesatc=(TextView)mCustomView.findViewById(R.id.textView4);
        // Shows 0 at first; checkdb replaces it with the database count a few steps later.
        valuesatc.setText(String.valueOf(value1));

        ImageButton cart = (ImageButton) mCustomView
                .findViewById(R.id.imageView1);

        ImageButton menu =(ImageButton) mCustomView.findViewById(R.id.imageButton2);

        ImageView search=(ImageView)mCustomView.findViewById(R.id.imageView4);


        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(filter_view_accessories.this,addtocart.class);
                startActivity(i);
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(filter_view_accessories.this,search.class);
                startActivity(i);
            }
        });

        menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty id gives the guest menu (R.menu.menu, with Login); any other id gives
                // the member menu (R.menu.menu1, with account, password and logout items).
                if(value2.equals("")) {
                    showPopupMenu(v);
                }
                else{
                    showPopupMenu1(v);
                }
            }

            protected void showPopupMenu1(View v) {
                PopupMenu popupMenu=new PopupMenu(filter_view_accessories.this,v);
                popupMenu.getMenuInflater().inflate(R.menu.menu1, popupMenu.getMenu());
                // Force the popup to show item icons via the hidden helper
                try {
                    // The support PopupMenu keeps its helper in a private field named mPopup; if
                    // that field or setForceShowIcon is missing, the exception is only printed and
                    // the menu still opens, just without icons.
                    Field[] fields = popupMenu.getClass().getDeclaredFields();
                    for (Field field : fields) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);

                            Object menuPopupHelper = field.get(popupMenu);

                            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());

                            Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);

                            setForceIcons.invoke(menuPopupHelper, true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Items are told apart by their title text, so these strings must match
                        // the titles in R.menu.menu1 exactly; an unmatched item does nothing but
                        // is still reported as handled by returning true.
                        if(item.toString().equals("MyAccount"))
                        {
                            Intent i=new Intent(filter_view_accessories.this,myaccount.class);
                            startActivity(i);
                        }
                        else if(item.toString().equals("Change Password"))
                        {
                            Intent i=new Intent(filter_view_accessories.this,changepwd.class);
                            startActivity(i);
                        }
                        else if(item.toString().equals("Share App"))
                        {
                            shareTextUrl();
                        }
                        else if(item.toString().equals("Wish List"))
                        {
                            Intent i=new Intent(filter_view_accessories.this,wishlist.class);
                            startActivity(i);
                        }
                        else if(item.toString().equals("Notification"))
                        {
                            Intent i=new Intent(filter_view_accessories.this,notification.class);
                            startActivity(i);
                        }
                        else if(item.toString().equals("Order Details"))
                        {
                            Intent i=new Intent(filter_view_accessories.this,order_details.class);
                            startActivity(i);
                        }
                        else if(item.toString().equals("LogOut"))
                        {
                            AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(filter_view_accessories.this);
                            alertDialogBuilder.setTitle("Logout");
                            alertDialogBuilder.setMessage("Are you sure to logout!");
                            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Logout writes empty strings instead of removing the keys, so
                                    // contains(USERID) stays true and the next onCreate reads "",
                                    // which the menu check treats as a guest; commit() saves
                                    // synchronously.
                                    SharedPreferences.Editor editor=sharedpreferences.edit();
                                    editor.putString(USERID,"");
                                    editor.putString(USER,"");
                                    editor.putString(USEREMAIL,"");
                                    editor.commit();
                                    // Clearing the field makes the very next menu tap on this
                                    // screen show the guest menu without reopening it.
                                    value2="";
                                }
                            });
                            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            AlertDialog alertDialog=alertDialogBuilder.create();
                            alertDialog.show();
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }


            private void showPopupMenu(View v) {
                PopupMenu popupMenu=new PopupMenu(filter_view_accessories.this,v);
                popupMenu.getMenuInflater().inflate(R.menu.menu, popupMenu.getMenu());
                // Force the popup to show item icons via the hidden helper
                try {
                    Field[] fields = popupMenu.getClass().getDeclaredFields();
                    for (Field field : fields) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);

                            Object menuPopupHelper = field.get(popupMenu);

                            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());

                            Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);

                            setForceIcons.invoke(menuPopupHelper, true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Guest items are matched by title the same way as in showPopupMenu1,
                        // against the titles in R.menu.menu.
                        if(item.toString().equals("Share App"))
                        {
                            shareTextUrl();
                        }
                        else if(item.toString().equals("Login"))
                        {
                            Intent i = new Intent(filter_view_accessories.this, login.class);
                            startActivity(i);
                        }
                        else if(item.toString().equals("Wish List"))
                        {
                            Intent i=new Intent(filter_view_accessories.this,wishlist.class);
                            startActivity(i);
                        }
                        else if(item.toString().equals("Notification"))
                        {
                            Intent i=new Intent(filter_view_accessories.this,notification.class);
                            startActivity(i);
                        }
                        else if(item.toString().equals("Order Details"))
                        {
                            Intent i=new Intent(filter_view_accessories.this,order_details.class);
                            startActivity(i);
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });


        // The custom view replaces the home icon and title that were switched off above.
        mActionBar.setCustomView(mCustomView);

        mActionBar.setDisplayShowCustomEnabled(true);

        // Runs before the connection check, so the badge is filled even when offline.
        checkdb();
        cd = new ConnectionDetector(this);

        isInternetPresent = cd.isConnectingToInternet();

        // Without a connection no adapter is ever set, so the grid stays empty until the screen is
        // opened again.
        if(isInternetPresent) {
            new DownloadJSON().execute();
        }else{
            Toast.makeText(this, "No internet found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a new DatabaseHelper on each call; valuesatc must already be assigned, so this only
     * works after the action bar view is inflated in onCreate.
     */
    private void checkdb() {
        DatabaseHelper myDbHelper = new DatabaseHelper(this);

        value1=myDbHelper.getcount();
        valuesatc.setText(String.valueOf(value1));
    }

    /**
     * Sends a plain-text ACTION_SEND through a chooser, so the user picks the target app every
     * time; FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET removes the receiving screen from this task when
     * the task is reset from the launcher.
     */
    private void shareTextUrl() {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        // Add data to the intent, the receiving app will decide
        // what to do with it.
        share.putExtra(Intent.EXTRA_SUBJECT, "Share the supreme app");
        share.putExtra(Intent.EXTRA_TEXT, "http://shop.example");

        startActivity(Intent.createChooser(share, "Share Supreme"));
    }

    @Override
    public void onResume() {

        // Refreshes the badge each time the screen returns to the foreground, for example after
        // leaving the cart screen.
        checkdb();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
    	// A load still running must not leave its dialog on the closed screen's window.
    	if (mProgressDialog != null) mProgressDialog.dismiss();
    	super.onDestroy();
    }

    private class DownloadJSON extends AsyncTask<Void, Void, Void> {
        String[] url = new String[100];

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            mProgressDialog = new ProgressDialog(filter_view_accessories.this);
            // Set progressdialog message
            mProgressDialog.setMessage("Loading...");
            // The dialog cannot be closed by the user; only onPostExecute or onDestroy dismisses
            // it, so the screen stays blocked while a request runs.
            mProgressDialog.setCancelable(false);
            // Show progressdialog
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Filled on the background thread and read only in onPostExecute, which AsyncTask runs
            // after doInBackground has returned.
            arraylist = new ArrayList<HashMap<String, String>>();

            String xml="";
            try
            {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                URI uri = null;
                try {

                // The random r parameter gives every request a different query string.
                Random mNumGen = new Random();
                int iRandom_no = mNumGen.nextInt();
                Log.e("product",filter2.Product);
                Log.e("brand",filter2.Brand);
                Log.e("price",filter2.Price);
                Log.e("percentange",filter2.Percentage);

                    // The five-argument URI constructor percent-quotes characters that are illegal
                    // in a query, such as a space in a filter value, but an & or = inside a value
                    // passes through unchanged and changes how the server splits the parameters.
                    uri = new URI("http",http,"/Supreme_Service.asmx/GetItemAccessoriesFillter",
                            "AccFillter="+filter2.Product+"&BrandFillter="+filter2.Brand+"&PriceFillter="
                                    +filter2.Price+"&PercentageFillter="+filter2.Percentage+"&r="+iRandom_no,null);

                } catch (URISyntaxException e1) {
                    e1.printStackTrace(); }

                HttpGet httpGet = new HttpGet(uri.toURL().toString());
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                // The whole body is read into one string; despite the name it is parsed as JSON
                // below.
                xml = EntityUtils.toString(httpEntity);
                Log.e("xml",xml);
            }
            catch (UnsupportedEncodingException error)
            {
                Log.i("Day","Can't connect to server.1");
                // This fallback text is not JSON, so the parse below throws, check becomes "1",
                // and the user sees an empty grid plus the "No resources found" toast.
                xml="<results status=\"error\"><msg>Can't connect to server</msg></results>";
            }

            catch (java.net.MalformedURLException error)
            {
                Log.i("Day","Can't connect to server.2");
                xml="<results status=\"error\"><msg>Can't connect to server</msg></results>";
            }

            catch (IOException error)
            {
                Log.i("Day","Can't connect to server.3");
                xml="<results status=\"error\"><msg>Can't connect to server</msg></results>";
            }

            try {
                JSONObject jsonRootObject;
                jsonRootObject = new JSONObject(xml);

                //Get the instance of JSONArray that contains JSONObjects
                JSONArray Jarray = jsonRootObject.getJSONArray("GetItemAccessoriesFillter");

                for(int i=0; i < Jarray.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    jsonobject = Jarray.getJSONObject(i);

                    map.put(RANK, jsonobject.getString("Id"));
                    map.put(COUNTRY, jsonobject.getString("Name"));
                    map.put(POPULATION, jsonobject.getString("MRPPrice"));
                    map.put(FLAG,jsonobject.getString("Column1"));

                    arraylist.add(map);
                }
            }
            catch (JSONException e)
            {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
                check="1";
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void args) {

            // The adapter is set even when the list is empty, so a failed load clears the grid
            // instead of leaving it untouched.
            gridview = (GridView) findViewById(R.id.brand_grid);
            adapter=new ListViewAdapter_productoffers(filter_view_accessories.this, arraylist);
            gridview.setAdapter(adapter);

            // The dialog closes only after the grid has its data, so the user never sees a
            // half-bound grid.
            mProgressDialog.dismiss();
            if(check.equals("1")){
                Toast.makeText(filter_view_accessories.this,"No resources found",Toast.LENGTH_LONG).show();
            }
        }
    }
}
