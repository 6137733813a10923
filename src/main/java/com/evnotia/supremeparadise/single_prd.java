/*
 * Shows the details screen for one product whose id arrives as the "pname" intent extra. When a
 * connection is found, onCreate starts four background tasks, each calling one method of the HTTP
 * JSON service with that id: item details with images, colour choices for the spinner, attached
 * product offers, and combo offers. Each task fills its views in onPostExecute. The loaded strings
 * (offer1, mrp1, p_name1, Stringurl, Colorid) and the lists itemsList3 and itemsList4 are shared
 * with the click handlers, and the main buttons do nothing until offer1 is set. Cart and combo
 * choices write rows through DatabaseHelper and bump a counter in shared preferences, then checkdb
 * reloads the cart count and rebuilds the custom action bar.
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
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.imagezoom.ImageAttacher;
import com.evnotia.supremeparadise.bean.Listcombooffer;
import com.evnotia.supremeparadise.bean.Listproductoffer;
import com.evnotia.supremeparadise.imageloader.ImageLoader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the colour spinner's selection listener: onItemSelected maps the chosen
 * colour name back to its id in Colorid.
 */
public class single_prd extends Activity implements OnItemSelectedListener{
	 ImageView imageView;
	private ImageView imgView;
	private Spinner spinner1, spinner2;
	ProgressDialog mProgressDialog;
	Button addtocart,buynow;
	/**
	 * value is the cart counter read from preferences as a decimal string, and add-to-cart
	 * increments it. value2 is the stored user id, where empty means nobody is logged in. Colorid
	 * stays "0" until a colour is picked in the spinner.
	 */
	String value="0",value2="",Colorid="0";
	/**
	 * Image URL sent with wishlist, cart and buy-now data. It keeps the placeholder "url" until
	 * DownloadJSON finds at least one image, and then holds the first image URL.
	 */
	String Stringurl = "url";
	/**
	 * Used inside anonymous listeners, where "this" would mean the listener rather than the
	 * activity.
	 */
	final Context context = this;
	TextView txt1,txt2,txt3,txt4,txt5,txt6,txt7,txt8;
	LinearLayout myGallery,myGallery1,specification,otheroffers,combooffers;
	/**
	 * Name of the private preferences file that holds both the cart counter and the logged-in user
	 * fields.
	 */
	public static final String MyPREFERENCES = "MyPrefs" ;
	/**
	 * This is the preference key under which the cart counter is stored; the string "0" is only
	 * the key's name, not the count.
	 */
	public static final String addct = "0";
	SharedPreferences sharedpreferences;
	JSONObject jsonobject;
	String	http,pname;
	JSONArray jsonarray;
	List<Listproductoffer> itemsList3;
	List<Listcombooffer> itemsList4;
	ConnectionDetector cd;
	/**
	 * Each flag is set true by its task when the response text contains "No Records" or fails to
	 * parse. retval covers colours, retval_prdoff covers product offers and retval_combo covers
	 * combo offers.
	 */
	boolean retval,retval_prdoff,retval_combo;
	/**
	 * Key strings equal to the literals DownloadJSON uses when it fills its per-row map.
	 */
	public static String RANK = "rank";
	public static String COUNTRY = "country";
	public static String PRODUCT = "product";
	public static String FLAG = "flag";
	public static String SPECIAL = "special";
	public static String IMAGE = "image";


	
	/**
	 * Product fields copied from the details response. mrp1 and offer1 are stored with a "Rs. "
	 * prefix, which the price code strips again before calling Float.valueOf.
	 */
	String id1,p_name1,mrp1,srt_desc1,offer1,warrenty1,stock1;
	/**
	 * Id of the last product-offer row parsed by DownloadJSON1. When offers exist, add-to-cart
	 * passes it with the main item's row.
	 */
	String poff_id;
	TextView p_name,srt_desc,mrp_price,offer_price,warrant_text,stock;
	/**
	 * Preference keys for the logged-in user; logout writes empty strings to all three.
	 */
	public static final String USERID= "id";
	public static final String USER = "username";
	public static final String USEREMAIL = "emailid";
	public static TextView valuesatc;
	ArrayList<HashMap<String, String>> arraylist;
	private static final String TAG = "Touch";
	private static final float MIN_ZOOM = 1f,MAX_ZOOM = 1f;

	// These matrices will be used to scale points of the image
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	// The 3 states (events) which the user is trying to perform
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;

	// these PointF objects are used to record the point(s) the user is touching
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;
	Cursor c=null;
	Cursor c1=null;
	ZoomControls zoom;
	private ImageView wishlist;
	/**
	 * Result of the connectivity check; only when true are the network tasks started.
	 */
	Boolean isInternetPresent = false;

	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.singleproduct);
			// Host string used as the authority part of every task's request URI.
			http=getResources().getString(R.string.link);
	        // The product id string; each task parses it with Integer.parseInt, so it must be a
	        // decimal integer.
	        pname = getIntent().getStringExtra("pname");
	        imgView = (ImageView) findViewById(R.id.ImageView01);
	        wishlist=(ImageView) findViewById(R.id.wishlistadd);
			imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			p_name=(TextView)findViewById(R.id.pname);
			srt_desc=(TextView)findViewById(R.id.srt_desc);
			mrp_price=(TextView)findViewById(R.id.mrp_price);
			offer_price=(TextView)findViewById(R.id.offer_price);
			warrant_text=(TextView)findViewById(R.id.warrant_text);
			stock=(TextView)findViewById(R.id.stockavail);
			// A bundled font asset, applied below to every label and button bound here.
			Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
			addtocart=(Button)findViewById(R.id.addtocart);
			specification=(LinearLayout)findViewById(R.id.specification_layout);
			otheroffers=(LinearLayout)findViewById(R.id.otheroffers);
			combooffers=(LinearLayout)findViewById(R.id.combooffers);
			myGallery = (LinearLayout) findViewById(R.id.productoffer);
			myGallery1 = (LinearLayout) findViewById(R.id.combooffer);
			txt1=(TextView)findViewById(R.id.textView1);
			txt2=(TextView)findViewById(R.id.textView2);
			txt3=(TextView)findViewById(R.id.textView3);
			txt4=(TextView)findViewById(R.id.textView4);
			txt5=(TextView)findViewById(R.id.textView5);
			txt6=(TextView)findViewById(R.id.textView6);
			txt7=(TextView)findViewById(R.id.textView7);
			txt8=(TextView)findViewById(R.id.textView8);
			spinner1 = (Spinner) findViewById(R.id.spinner1);
			buynow=(Button)findViewById(R.id.buynow);
			p_name.setTypeface(custom_font);
		    srt_desc.setTypeface(custom_font);
		    mrp_price.setTypeface(custom_font);
		    offer_price.setTypeface(custom_font);
		    warrant_text.setTypeface(custom_font);
		    stock.setTypeface(custom_font);
		    addtocart.setTypeface(custom_font);
		    buynow.setTypeface(custom_font);
		    txt1.setTypeface(custom_font);
		    txt2.setTypeface(custom_font);
		    txt3.setTypeface(custom_font);
		    txt4.setTypeface(custom_font);
		    txt5.setTypeface(custom_font);
		    txt6.setTypeface(custom_font);
		    txt7.setTypeface(custom_font);
		    txt8.setTypeface(custom_font);
	        // Colour selections are handled in this class's onItemSelected, which sets Colorid.
	        spinner1.setOnItemSelectedListener(this);
		    // Opens the specification screen and passes both the product id and the loaded product
		    // name.
		    specification.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(single_prd.this, specification.class);
					i.putExtra("pname", pname);
					i.putExtra("p_name1", p_name1);
				    startActivity(i);
					
				}
			});
		    wishlist.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
		    	
					if (offer1 == null) return; // the product never loaded
					// The stored price is the special price with "Rs. " removed, falling back to
					// the MRP when the special price is exactly "Rs. 0.0". For example, offer1
					// "Rs. 450.0" stores "450.0".
					DatabaseHelper myDbHelper = new DatabaseHelper( context);
		    	   String result="";
		    	   if(!offer1.equals("Rs. 0.0"))  {
		    		    String price = offer1.replace("Rs. ", "");  
		        		result=myDbHelper.insertwishlist(p_name1,price,Stringurl,id1);
		    	   }else{
		    		    String price = mrp1.replace("Rs. ", "");  
		        		result=myDbHelper.insertwishlist(p_name1,price,Stringurl,id1);
		    	   }
		        	 // A result string of "true" from insertwishlist is reported as already
		        	 // present; any other result is reported as added.
		        	 if(result.equals("true")){
		        		 Toast.makeText(context, p_name1+" already in wishlist ", Toast.LENGTH_LONG).show();
		        	 }else{
					     Toast.makeText(context, "Add "+p_name1+" to wishlist ", Toast.LENGTH_LONG).show(); 
		        	 }
				}
			});    
		    
		 	sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE); 
			// The key is the string "0". When it is absent, value keeps its default "0", so the
			// first add-to-cart writes 1.
			if (sharedpreferences.contains(addct)){
				value = sharedpreferences.getString(addct, "");
				Log.e("addct", value);
			}
			// An empty value2 sends buy-now to login and selects the logged-out menu in the action
			// bar.
			if (sharedpreferences.contains(USERID)){
                value2 = sharedpreferences.getString(USERID, "");
                Log.e("USERID", value2);
            }
			// Loads the cart row count and builds the action bar before any network data arrives,
			// so the badge reflects rows already stored.
			checkdb();
	    	 actionbar();
	 	     
             // Built on the application context, which outlives this activity.
             cd = new ConnectionDetector(getApplicationContext());
			 isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent)         
				{
	     // Each task requests one service method for the same product id and writes its own fields
	     // and views when it finishes. DownloadJSON shows the blocking progress dialog, while the
	     // other three run without one.
	     new DownloadJSON().execute();
	     new DownloadJSON3().execute();
	     new DownloadJSON1().execute();
	     new DownloadJSON2().execute();
				}else {
					
					Toast.makeText(getApplicationContext(), "No internet found", Toast.LENGTH_LONG).show();
				}
	     addtocart.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						if (offer1 == null) return; // the product never loaded
						// The counter is incremented and saved before any row is written; for
						// example, a stored "3" becomes "4". value must hold a decimal integer
						// string, as it does when read from the counter this code writes.
						int val1 = Integer.parseInt(value) + 1;
						value = String.valueOf(val1);
						SharedPreferences.Editor editor = sharedpreferences
								.edit();	
						editor.putString(addct, String.valueOf(val1));
						editor.commit();
					    // retval_prdoff false means product offers were loaded, so the main item
					    // goes in with poff_id and then each offer item follows. true means the
					    // main item is added alone with "0" in the offer-id place.
					    if(!retval_prdoff){
						    	 DatabaseHelper myDbHelper = new DatabaseHelper( single_prd.this);
						// A special price other than "Rs. 0.0" means the item is discounted, so a
						// saving is computed and stored.
						if(!offer1.equals("Rs. 0.0")){
						    	 String offer= offer1;  
						    	  offer = offer.replace("Rs. ", "");
						    	  String mrp= mrp1;  
						    	  float  tot_p = 0;
						    	  mrp = mrp.replace("Rs. ", "");
						    	  // The saving is MRP minus special price after both lose their
						    	  // "Rs. " prefix. For example, mrp1 "Rs. 500.0" and offer1 "Rs.
						    	  // 450.0" give tot_p 50.0. The price argument passed is still
						    	  // offer1 with its prefix.
						    	  tot_p = Float.valueOf(mrp)-Float.valueOf(offer);
						    	 // Argument order as used everywhere in this class: id, name,
						    	 // shown price, image URL, the offer-id place, a sixth value ("0"
						    	 // here, the combo id in the combo path), colour id, saving, and
						    	 // the main item's MRP.
						    	 myDbHelper.insertitem(pname,p_name1,offer1,Stringurl,poff_id,"0",Colorid,String.valueOf(tot_p),mrp1);
						    	 Log.e("Size", String.valueOf(itemsList3.size()));
							     // Each loaded offer item is stored with price "0" and saving "0",
							     // using its own id and colour and the main item's MRP as the last
							     // argument. checkdb after each insert refreshes the badge.
							     for(int i=0; i<itemsList3.size();i++){
								     Listproductoffer list = itemsList3.get(i);
								     myDbHelper = new DatabaseHelper( single_prd.this);
								     myDbHelper.insertitem(list.getitemid(),list.getname(),"0",list.getimage(),list.getid(),"0",list.getcolorid(),"0",mrp1);
								     checkdb();
						    }
						}else{
							// A special price of "Rs. 0.0" means there is none, so mrp1 is stored
							// as the price and the saving is "0".
							myDbHelper.insertitem(pname,p_name1,mrp1,Stringurl,poff_id,"0",Colorid,"0",mrp1);
							 Log.e("Size", String.valueOf(itemsList3.size()));
						     for(int i=0; i<itemsList3.size();i++){
							     Listproductoffer list = itemsList3.get(i);
							     myDbHelper = new DatabaseHelper( single_prd.this);
							     myDbHelper.insertitem(list.getitemid(),list.getname(),"0",list.getimage(),list.getid(),"0",list.getcolorid(),"0",mrp1);
							     checkdb();
						    }
						}
					  }else{
						 // Path with no offer rows: only the main item is stored, with "0" in the
						 // offer-id place.
						 DatabaseHelper myDbHelper = new DatabaseHelper( single_prd.this);
							if(!offer1.equals("Rs. 0.0")){
						    	 String offer= offer1;  
						    	  offer = offer.replace("Rs. ", "");
						    	  String mrp= mrp1;  
						    	  float  tot_p = 0;
						    	  mrp = mrp.replace("Rs. ", "");
						    	  tot_p = Float.valueOf(mrp)-Float.valueOf(offer);
							      myDbHelper.insertitem(pname,p_name1,offer1,Stringurl,"0","0",Colorid,String.valueOf(tot_p),mrp1);
							      Log.e("yes","yes");
							      Log.e("offer1",offer1);
							      Log.e("mrp1",mrp1);
							      Log.e("total",String.valueOf(tot_p));
							      // The confirmation toast is shown only on this discounted,
							      // no-offer branch.
							      Toast.makeText(context, "Item Add to cart", Toast.LENGTH_LONG).show();
							}else{
							      myDbHelper.insertitem(pname,p_name1,mrp1,Stringurl,"0","0",Colorid,"0",mrp1);
							      Log.e("no","no");
							 }
						checkdb();
					     }
					  // Final refresh of the cart count. Rebuilding the action bar repeatedly does
					  // not stack views, because setCustomView replaces the previous custom view.
					  checkdb();
				}
			});
	     buynow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if (offer1 == null) return; // the product never loaded
					// Buying needs a logged-in user; with no stored id the login screen opens
					// instead and nothing is passed on.
					if(value2.equals("")){
						Intent i = new Intent(single_prd.this, login.class);
					    startActivity(i);
					}else{
						   String offer= offer1;  
					 	   offer = offer.replace("Rs. ", "");
					 	   String mrp= mrp1;  
					 	   mrp = mrp.replace("Rs. ", "");
					    	  String price;
							  float tot_price=0;
					    	  // With no special price, the MRP is sent as the price and the saving
					    	  // is 0. Otherwise the saving is MRP minus special, so "Rs. 500.0"
					    	  // and "Rs. 450.0" give "50.0". The price keeps its "Rs. " prefix
					    	  // while the saving is a bare number.
					    	  if(offer1.equals("Rs. 0.0")){
					    		  price=mrp1;
					    		  tot_price=0;
					    	  }else{
					    		  price=offer1;
					    		  tot_price = Float.valueOf(mrp)-Float.valueOf(offer);
					    	  }
					    	 Intent i = new Intent(single_prd.this, buynow.class);
						     i.putExtra("pname",pname);
						     i.putExtra("p_name1",p_name1);
						     i.putExtra("price",price);
						     i.putExtra("saving",String.valueOf(tot_price));
						     i.putExtra("colorid",Colorid);
						     i.putExtra("image",Stringurl);
						     i.putExtra("org_price",mrp1);
							 startActivity(i);
							}
				}
			});
		  // Tapping the main image opens a dialog with a zoomable copy of the image currently
		  // shown.
		  imgView.setOnClickListener(new OnClickListener() {
			  
			  @Override
			  public void onClick(View v) {
			   LayoutInflater li = LayoutInflater.from(context);
			   View promptsView = li.inflate(R.layout.imageview_popup, null);
			   AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
			     context);

			   alertDialogBuilder.setView(promptsView);
			   ImageView imagepopup = (ImageView) promptsView
                       .findViewById(R.id.imageView1);   
			   // iimage is set by parsingimage and by gallery clicks; before the images load it is
			   // still null.
			   imageLoader.DisplayImage(iimage, imagepopup);
			   // Attaches pinch-zoom handling to the popup's image view.
			   usingSimpleImage(imagepopup);
			   alertDialogBuilder
			     .setCancelable(false)
			     .setNegativeButton("Cancel",
			      new DialogInterface.OnClickListener() {
			       // The listener is empty because an AlertDialog button closes the dialog by
			       // itself. With setCancelable(false), this button is the only way to close it.
			       public void onClick(DialogInterface dialog,
			         int id) {
			       }
			      });
			   // create alert dialog
			   AlertDialog alertDialog = alertDialogBuilder.create();
			   // getWindow is called on the created dialog before show, so the soft-input mode
			   // applies when it opens.
			   alertDialog.getWindow().setSoftInputMode(
					    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			   // show it
			   alertDialog.show();
			  }
			 });
	 }
	 /**
	  * Inflates a fresh custom action bar view on every call and shows value1, the cart row count
	  * set by checkdb, in its badge. It then wires the search, cart and account-menu buttons.
	  * Repeated calls replace the previous custom view.
	  */
	 private void actionbar() {
		   TextView valuesatc;
		   ActionBar mActionBar = getActionBar();
			  mActionBar.setDisplayShowHomeEnabled(false);
			  mActionBar.setDisplayShowTitleEnabled(false);
			  LayoutInflater mInflater = LayoutInflater.from(this);

			  View mCustomView = mInflater.inflate(R.layout.custom_actionbar1, null);
			  Typeface face  = Typeface.createFromAsset(getAssets(),
						"fonts/Barkentina.otf");
			  
			   valuesatc=(TextView) mCustomView.findViewById(R.id.textView4);
			   // The badge text comes from the freshly inflated layout. If it parses to a number
			   // greater than value1, a toast is shown before the text is overwritten, so any
			   // non-empty layout text must be an integer.
			   if(valuesatc.getText().toString().equals("") || valuesatc.getText().toString().length()==0){
			   }else{
				   if(value1 < Integer.parseInt(valuesatc.getText().toString())){
					   Toast.makeText(context, "Item Add to cart", Toast.LENGTH_LONG).show();
				   }
			   }
			   // The badge always ends up showing the current cart row count.
			   valuesatc.setText(String.valueOf(value1));
			   ImageButton imageButton1=(ImageButton) mCustomView.findViewById(R.id.imageButton2);
			   ImageButton imageButton= (ImageButton) mCustomView.findViewById(R.id.imageView1);
			   ImageView imageButton3= (ImageView) mCustomView.findViewById(R.id.imageView4);
			   imageButton3.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Intent i = new Intent(single_prd.this, search.class);
						startActivity(i);
						
					}
				});
			   
			   imageButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Intent i = new Intent(single_prd.this, addtocart.class);
						startActivity(i);
						
					}
				});
			   imageButton1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// value2 is read at click time, so a logout done from this menu switches
						// the next tap to the logged-out menu.
						if(value2.equals("")){
						    showPopupMenu(v);
						}else{
							showPopupMenu1(v);
						}
					}
					// Menu for a logged-in user: account, password change, share, wishlist,
					// notifications, orders and logout.
					protected void showPopupMenu1(View v) {
						PopupMenu popupMenu = new PopupMenu(single_prd.this, v);
				        MenuInflater inflater = popupMenu.getMenuInflater();
				        inflater.inflate(R.menu.menu1, popupMenu.getMenu());
				        // Force the popup menu to show item icons
				        try {
				            Field[] fields = popupMenu.getClass().getDeclaredFields();
				            for (Field field : fields) {
				                if ("mPopup".equals(field.getName())) {
				                    field.setAccessible(true);
				                    Object menuPopupHelper = field.get(popupMenu);
				                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
				                            .getClass().getName());
				                    Method setForceIcons = classPopupHelper.getMethod(
				                            "setForceShowIcon", boolean.class);
				                    setForceIcons.invoke(menuPopupHelper, true);
				                    break;
				                }
				            }
				        } catch (Exception e) {
				            e.printStackTrace();
				        }
				        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				            public boolean onMenuItemClick(MenuItem item) {
				            	// Items are matched by their title text, so changing a title in
				            	// the menu resource silently stops its branch from running.
				            	if(item.toString().equals("MyAccount")){
				            		  Intent i = new Intent(single_prd.this, myaccount.class);
			 	    				  startActivity(i);
				            	}else if(item.toString().equals("Change Password")){
				            		  Intent i = new Intent(single_prd.this, changepwd.class);
			 	    				  startActivity(i);
				            	}else if(item.toString().equals("Share App")){
				            		shareTextUrl();
				            	}else if(item.toString().equals("Wish List")){
				            		  Intent i = new Intent(single_prd.this, wishlist.class);
			 	    				  startActivity(i);
				            	}else if(item.toString().equals("Notification")){
				            		  Intent i = new Intent(single_prd.this, notification.class);
			 	    				  startActivity(i);
				            	}else if(item.toString().equals("Order Details")){
				            		  Intent i = new Intent(single_prd.this, order_details.class);
			 	    				  startActivity(i);
				            	}else if(item.toString().equals("LogOut")){
			        				 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(single_prd.this);
			        					// set title
			        					alertDialogBuilder.setTitle("Logout");
			        					// set dialog message
			        					alertDialogBuilder
			        						.setMessage("Are you sure to logout!")
			        						.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
			        							public void onClick(DialogInterface dialog,int which) {
			        								// Logout clears the three user keys and value2. The
			        								// action bar is not rebuilt here; the change shows
			        								// in the menu chosen on the next tap.
			        								SharedPreferences.Editor editor = sharedpreferences.edit();
			    									editor.putString(USERID, "");
			    									editor.putString(USER, "");
			    									editor.putString(USEREMAIL, "");
			    									editor.commit();
			    									value2="";
									   }
									  });
			        					alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,int which) {
											}
						
				    });
								  AlertDialog alertDialog = alertDialogBuilder.create();
								     alertDialog.show();
							   }
				               // Returning true marks every click as handled, including titles
				               // that match no branch.
				               return true;
				            }
				        });
				        popupMenu.show();
					}

					// Menu for a logged-out user: share, login, wishlist, notifications and order
					// details.
					private void showPopupMenu(View view) {
						
						   PopupMenu popupMenu = new PopupMenu(single_prd.this, view);
					        MenuInflater inflater = popupMenu.getMenuInflater();
					        inflater.inflate(R.menu.menu, popupMenu.getMenu());
					        // Force the popup menu to show item icons
					        try {
					            Field[] fields = popupMenu.getClass().getDeclaredFields();
					            for (Field field : fields) {
					                if ("mPopup".equals(field.getName())) {
					                    field.setAccessible(true);
					                    Object menuPopupHelper = field.get(popupMenu);
					                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
					                            .getClass().getName());
					                    Method setForceIcons = classPopupHelper.getMethod(
					                            "setForceShowIcon", boolean.class);
					                    setForceIcons.invoke(menuPopupHelper, true);
					                    break;
					                }
					            }
					        } catch (Exception e) {
					            e.printStackTrace();
					        }
					        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					            public boolean onMenuItemClick(MenuItem item) {
					            	if(item.toString().equals("Share App")){
					            		shareTextUrl();
					            	}else if(item.toString().equals("Login")){
					            		  Intent i = new Intent(single_prd.this, login.class);
				 	    				  startActivity(i);
				 	    				  
					            	}else if(item.toString().equals("Wish List")){
					            		  Intent i = new Intent(single_prd.this, wishlist.class);
				 	    				  startActivity(i);
					            	}else if(item.toString().equals("Notification")){
					            		  Intent i = new Intent(single_prd.this, notification.class);
				 	    				  startActivity(i);
					            	
					            	}else if(item.toString().equals("Order Details")){
					            		  Intent i = new Intent(single_prd.this, order_details.class);
				 	    				  startActivity(i);
					            	
					            	}
					               return true;
					            }
					        });
					        popupMenu.show();
					}
			   });
			  mActionBar.setCustomView(mCustomView);
		      mActionBar.setDisplayShowCustomEnabled(true);
	   }
	 
	 /**
	  * Shared loader for the main image, the zoom popup and the gallery cells. The insertPhoto
	  * methods create their own local loaders.
	  */
	 ImageLoader imageLoader = new ImageLoader(this);
	    @SuppressLint("ResourceAsColor")
		View insertPhoto(String url, String text, String text2) {
	    	ImageLoader imageLoader = new ImageLoader(this);
	        LinearLayout layout = new LinearLayout(this);
	        layout.setLayoutParams(new LayoutParams((int) getResources().getDimension(R.dimen.width1), (int) getResources().getDimension(R.dimen.height1)));
	        layout.setGravity(Gravity.CENTER);
	        layout.setBackgroundColor(Color.WHITE);
	        layout.setOrientation(LinearLayout.VERTICAL); 
	        imageView = new ImageView(this);
	        imageView.setLayoutParams(new LayoutParams(100, 130));
	        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	        imageLoader.DisplayImage(String.valueOf(url), imageView);
	        TextView textView = new TextView(this);
	        textView.setText(text);
	        textView.setTextColor(Color.GRAY);
	        textView.setTextSize(14);
	        textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL); 
	        TextView textView1 = new TextView(this);
	        textView1.setTextColor(R.color.red1);
	        textView1.setText(text2);
	        textView1.setTextColor(Color.RED);
	        textView1.setTextSize(12);
	        textView1.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	        TextView textView2= new TextView(this);
	        	textView2.setTextColor(getResources().getColor(R.color.green));
	        	textView2.setText("Get As Free");
	        	textView2.setTextSize(14);
	        	textView2.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	        layout.addView(imageView);
	        layout.addView(textView);
	        layout.addView(textView1); 
	        layout.addView(textView2); 	        
	        layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
	        return layout;
	    }
	    @SuppressLint("ResourceAsColor")
		View insertPhoto1() {
	    	ImageLoader imageLoader = new ImageLoader(this);
	        LinearLayout layout = new LinearLayout(this);
	        layout.setLayoutParams(new LayoutParams((int) getResources().getDimension(R.dimen.width2), (int) getResources().getDimension(R.dimen.height2)));
	        layout.setGravity(Gravity.TOP);
	        layout.setBackgroundColor(Color.WHITE);
	        layout.setOrientation(LinearLayout.VERTICAL); 
	        TextView textView2= new TextView(this);
        	textView2.setTextColor(R.color.gray);
        	textView2.setText("No Offers");
        	textView2.setTextColor(Color.GRAY);
        	textView2.setTextSize(14);
        	textView2.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	        layout.addView(textView2);	
	        return layout;
	    }
	    @SuppressLint("ResourceAsColor")
		View insertPhoto2(String url, String text, String text2, String id, boolean val) {
	    	ImageLoader imageLoader = new ImageLoader(this);
	        LinearLayout layout = new LinearLayout(this);
	        int id2 = Integer.parseInt(id);
	        layout.setLayoutParams(new LayoutParams((int) getResources().getDimension(R.dimen.width1), (int) getResources().getDimension(R.dimen.height1)));
	        layout.setGravity(Gravity.CENTER);
	        layout.setId(Integer.parseInt(id));
	        layout.setBackgroundColor(Color.WHITE);
	        layout.setOrientation(LinearLayout.VERTICAL); 
	        imageView = new ImageView(this);
	        imageView.setLayoutParams(new LayoutParams(100, 130));
	        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	        imageLoader.DisplayImage(String.valueOf(url), imageView);
	        TextView textView = new TextView(this);
	        textView.setText(text);
	        textView.setTextColor(Color.GRAY);
	        textView.setTextSize(14);
	        textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	        TextView textView1 = new TextView(this);
	        textView1.setTextColor(R.color.red1);
	        textView1.setText(text2);
	        textView1.setTextColor(Color.RED);
	        textView1.setTextSize(12);
	        textView1.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	        TextView textView2= new TextView(this);
	        	textView2.setTextColor(R.color.green);
	        	textView2.setText("Combo"+id);
	        	textView2.setTextColor(Color.BLACK);
	        	textView2.setTextSize(14);
	        	textView2.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	        	// val is true only for the first item of a combo, which gets a "Combo" plus id
	        	// heading above its image.
	        	if(val){
	        		 layout.addView(textView2);
	        	}
	        layout.addView(imageView);
	        layout.addView(textView);
	        layout.addView(textView1);
	        // Asks for confirmation. YES adds every entry of itemsList4 whose combo id matches
	        // this card's view id.
	        layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(final View view) {
				 				     AlertDialog.Builder alertDialog = new AlertDialog.Builder(single_prd.this);
							    		alertDialog.setTitle("Add combo offer");
							    		alertDialog.setMessage("Are you sure you want add combo offers.");
							    		alertDialog.setIcon(R.drawable.ic_launcher);
							    		alertDialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {
							    		public void onClick(DialogInterface dialog,int which) {
							    			// Saves the counter plus one under addct.
							    			int val2 = Integer.parseInt(value) + 1;
											SharedPreferences.Editor editor = sharedpreferences
													.edit();	
											editor.putString(addct, String.valueOf(val2));
											editor.commit();
							    			 for( int i = 0; i<itemsList4.size();i++){
						   						 Listcombooffer list = itemsList4.get(i);
						   						 // view.getId() returns the combo id set in
						   						 // insertPhoto2, and its string form is compared with
						   						 // list.getid(). For example, a card with id 12
						   						 // matches entries whose id is "12".
						   						 String offer_id = String.valueOf(view.getId());
						   						 if(offer_id.equals(list.getid())){
						   							 // Combo offer prices carry no "Rs. " prefix, so
						   							 // "0.0" marks no special price. Otherwise the saving
						   							 // is MRP minus offer, so "300.0" and "250.0" give
						   							 // 50.0. Both branches store the MRP as the price and
						   							 // the combo id in the fifth and sixth places.
						   							 if(!list.getoffer().equals("0.0")){
							 						    String offer= list.getoffer();  
								 						   offer = offer.replace("Rs. ", "");
								 						  String mrp= list.getmrp();  
									 					  float tot_p =0;
									 					  mrp = mrp.replace("Rs. ", "");
									 				      tot_p = Float.valueOf(mrp)-Float.valueOf(offer);
									 				      DatabaseHelper myDbHelper1 = new DatabaseHelper(single_prd.this);
									  									 myDbHelper1.insertitem(list.getitemid(),list.getname(), list.getmrp(),list.getimage(),list.getid(),list.getid(),list.getcolorid(),String.valueOf(tot_p),list.getmrp());
						   						 }else{
						   							 
						   							Log.e("offerprice",list.getoffer());
							    						 DatabaseHelper myDbHelper1 = new DatabaseHelper(single_prd.this );
								   						 myDbHelper1.insertitem(list.getitemid(),list.getname(), list.getmrp(),list.getimage(),list.getid(),list.getid(),list.getcolorid(),"0",list.getmrp());
						   						 }
						   					    }
						   						 // checkdb and actionbar run once per entry in
						   						 // itemsList4, matching or not, so the badge is
						   						 // rebuilt for every combo item scanned.
						   						 checkdb();
						   						 actionbar();
						   					}
							   			}
							    		});
							    		alertDialog.setNegativeButton("NO",new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int which) {
											dialog.cancel();
											}
									    });
							    		
										alertDialog.show();
				}
			});
	        return layout;
	    }
	    @SuppressLint("ResourceAsColor")
		View insertPhoto3() {
	    	ImageLoader imageLoader = new ImageLoader(this);
	        LinearLayout layout = new LinearLayout(this);
	        layout.setLayoutParams(new LayoutParams((int) getResources().getDimension(R.dimen.width3), (int) getResources().getDimension(R.dimen.height3)));
	        layout.setGravity(Gravity.CENTER);
	        layout.setBackgroundColor(Color.WHITE);
	        layout.setOrientation(LinearLayout.VERTICAL); 
	        imageView = new ImageView(this);
	        imageView.setLayoutParams(new LayoutParams(30, 30));
	        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	        imageView.setImageResource(R.drawable.plus);
	        layout.addView(imageView);
	        return layout;
	    }

		private Gallery gallery;
		/**
		 * elements holds image URLs. elements1 holds combo ids and elements2 the "sno" keys, both
		 * in ComboCount order. elements3 and elements4 are parallel lists of colour ids and colour
		 * names.
		 */
		ArrayList<String> elements = new ArrayList<String>();
	    ArrayList<String> elements1 = new ArrayList<String>();
	    ArrayList<String> elements2 = new ArrayList<String>();
	    ArrayList<String> elements3 = new ArrayList<String>();
	    ArrayList<String> elements4 = new ArrayList<String>();
	    /**
	     * URL of the image shown in the main view, which is also used for the zoom popup.
	     */
	    String iimage;
	    
	    @Override
	    protected void onDestroy() {
	    	// A load still running must not leave its dialog on the closed screen's window.
	    	if (mProgressDialog != null) mProgressDialog.dismiss();
	    	super.onDestroy();
	    }

	    /**
	     * Loads the product details and image URLs. Only this task shows and dismisses the
	     * progress dialog, which cannot be cancelled, so the screen stays blocked until this load
	     * finishes.
	     */
	    private class DownloadJSON extends AsyncTask<Void, Void, Void> {
			boolean noimage;
			String[] url = new String[100];
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mProgressDialog = new ProgressDialog(single_prd.this);
				mProgressDialog.setMessage("Loading...");
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
			}

			@Override
			protected Void doInBackground(Void... params) {
				arraylist = new ArrayList<HashMap<String, String>>();
				String line = "";
				HttpClient httpclient = new DefaultHttpClient();
			  URI uri = null;
			  try {
			   // A random value is added as the r parameter so the request URL differs from call
			   // to call. The multi-argument URI constructor quotes any characters that are
			   // illegal in the query.
			   Random mNumGen = new Random();
			   int iRandom_no = mNumGen.nextInt();
			   int prd_id = Integer.parseInt(pname);
			   uri = new URI("http", http,
				     "/Supreme_Service.asmx/GetSingleItemDetails",
				     "ItemId=" + prd_id + "&r="+iRandom_no,
				     null);
			  } catch (URISyntaxException e) {
			   e.printStackTrace();
			  }
			  HttpGet httpGet = null;
			  try {
					// Any network or encoding failure replaces line with an XML error text. That
					// text is not JSON, so the parse below throws JSONException and the task ends
					// with noimage set and offer1 unchanged.
					httpGet = new HttpGet(uri.toURL().toString());		
				HttpResponse httpResponse = httpclient.execute(httpGet);
		         HttpEntity httpEntity = httpResponse.getEntity();
		         line = EntityUtils.toString(httpEntity);
		                Log.e("xml", line);
				} catch (UnsupportedEncodingException e) {   
		                line = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
		                Log.i("Day", "Can't connect to server.1");
		        } catch (MalformedURLException e) {
		                line = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
		                Log.i("Day", "Can't connect to server.2");
		        } catch (IOException e) {
		                line = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
		                Log.i("Day", "Can't connect to server.3");
		        }
			  try {
	                JSONObject object = new JSONObject(line);
	                // Each row overwrites the same product fields, so when there are several rows
	                // the last one wins.
	                JSONArray Jarray = object.getJSONArray("GetSingleItemDetails");
	
					for (int i = 0; i < Jarray.length(); i++) {
	                    HashMap<String, String> map = new HashMap<String, String>();
	                    jsonobject = Jarray.getJSONObject(i);
	                    
	                    // Retrive JSON Objects
	                    map.put("rank", jsonobject.getString("Id"));
	                    map.put("country", jsonobject.getString("Name"));
	                    map.put("product", jsonobject.getString("Brand"));
	                    map.put("flag", jsonobject.getString("MRPPrice"));
	                    map.put("special", jsonobject.getString("Specialprice"));
	                    map.put("image", jsonobject.getString("Warrenty"));
	                    Log.e("Name", jsonobject.getString("Name"));
	                    id1 = jsonobject.getString("Id");
	                    p_name1 = jsonobject.getString("Name");
	                    mrp1 = "Rs. "+jsonobject.getString("MRPPrice");
	                    srt_desc1 = jsonobject.getString("ShortDescription");
	                    offer1 = "Rs. "+jsonobject.getString("Specialprice");
	                    warrenty1 = jsonobject.getString("Warrenty");
	                    stock1 = jsonobject.getString("Stockavailability");
	                }
	                Log.e("error", "error");
	                // If the text contains "No Records" anywhere, the image array is skipped. A
	                // missing GetSingleItemDetailsImages key instead throws and also sets noimage.
	                noimage = line.contains("No Records");
	                if(!noimage){
	                JSONArray Jarray1 = object.getJSONArray("GetSingleItemDetailsImages");
	                
					for (int i = 0; i < Jarray1.length(); i++) {
	                    HashMap<String, String> map = new HashMap<String, String>();
	                    jsonobject = Jarray1.getJSONObject(i);
	                    // Image rows without an ItemImageURL key are skipped and do not reach
	                    // elements.
	                    if(jsonobject.has("ItemImageURL")) {
	                    map.put("image", jsonobject.getString("ItemImageURL"));
	                    Log.e("image", jsonobject.getString("ItemImageURL"));
	                    elements.add(jsonobject.getString("ItemImageURL"));
	                    }
	                }
			  }
			  } catch (JSONException e) {
	                Log.e("Error", e.getMessage());
	                e.printStackTrace();
	                noimage = true;
			  }
				return null;
				
			}

			@Override
			protected void onPostExecute(Void args) {
				if (offer1 == null) { mProgressDialog.dismiss(); return; } // nothing was loaded
				p_name.setText(p_name1);
				mrp_price.setText(mrp1);
				srt_desc.setText(srt_desc1);
				// A special price of "Rs. 0.0" means none, so the MRP is shown in the offer field.
				if(offer1.equals("Rs. 0.0")){
					offer_price.setText(mrp1);
				}else{
					offer_price.setText(offer1);
				}
				warrant_text.setText(warrenty1.trim());
				// Stockavailability is compared with the string "false": "false" shows In Stock,
				// and any other value shows Out of Stock in red.
				if(stock1.equals("false")){
				stock.setText("In Stock");
				}else{
					stock.setText("Out of Stock");
					stock.setTextColor(getResources().getColor(R.color.red1));
				}
				// Only when images were parsed does Stringurl switch from its placeholder to the
				// first image and the gallery get built.
				if(!noimage){
					Stringurl = elements.get(0);
					parsingimage();
				}
				mProgressDialog.dismiss();
			}
		}
	    /**
	     * Shows the first image in the main view, records it in iimage, and fills the gallery from
	     * elements. Tapping a gallery cell swaps the main image and iimage to that position.
	     */
	    private void parsingimage() {
			imageLoader.DisplayImage(elements.get(0), imgView);
			iimage=elements.get(0);
			gallery = (Gallery) findViewById(R.id.examplegallery); 
	           // set the gallery adapter
			gallery.setAdapter(new  AddImgAdp(this));
		    gallery.setOnItemClickListener(new OnItemClickListener() {
	        	  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	        		  
	        		  imageLoader.DisplayImage(elements.get(position), imgView);
	        		  iimage=elements.get(position);
	      			}
	      		});
		}
	    
	    /**
	     * Sets the zoom limits through static ImageAttacher fields, so they apply to every
	     * attacher, and then registers empty matrix-change and tap listeners.
	     */
	    public void usingSimpleImage(ImageView imageView) {
		    
          ImageAttacher mAttacher = new ImageAttacher(imageView);
		    ImageAttacher.MAX_ZOOM = 5.0f;  
		    ImageAttacher.MIN_ZOOM = 2.0f;  
		    MatrixChangeListener mMaListener = new MatrixChangeListener();  
		    mAttacher.setOnMatrixChangeListener(mMaListener);  
		    PhotoTapListener mPhotoTap = new PhotoTapListener();  
		    mAttacher.setOnPhotoTapListener(mPhotoTap);

		}
	    /**
	     * Gallery adapter over elements. The item and its id are both the position, and every
	     * getView builds a new ImageView without reusing convertView.
	     */
	    public class AddImgAdp extends BaseAdapter {

	        
	        private Context cont;
	        // Gallery items background
	        int GalItemBg;

	        public AddImgAdp(Context c) {
	            cont = c;
	            // Reads the theme's gallery item background into GalItemBg, defaulting to 0. The
	            // TypedArray is recycled right after, as the platform requires.
	            TypedArray typArray = obtainStyledAttributes(R.styleable.GalleryTheme); 
	             // Retrieve the gallery item background
	            GalItemBg = typArray.getResourceId(R.styleable.GalleryTheme_android_galleryItemBackground, 0);
	            typArray.recycle();
	        }
	 
	        public int getCount() {
	            return elements.size();
	        }
	 
	        public Object getItem(int position) {
	            return position;
	        }
	 
	        public long getItemId(int position) {
	            return position;
	        }
	 
	        @SuppressLint("NewApi") @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	            ImageView imgView = new ImageView(cont);
	            imageLoader.DisplayImage(elements.get(position), imgView);
	            imgView.setLayoutParams(new Gallery.LayoutParams((int) getResources().getDimension(R.dimen.gallarywidth), (int) getResources().getDimension(R.dimen.gallaryheight)));
	            
	            imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	            return imgView;
	           
	        }
	    }
	    
		/**
		 * Reads the cart row count into value1 and rebuilds the action bar so the badge shows it.
		 * The cart insert paths call it after writing rows.
		 */
		private void checkdb() {
			DatabaseHelper myDbHelper = new DatabaseHelper(this); 
			 value1 = myDbHelper.getcount();
			actionbar();
		}
	    /**
	     * Cart row count shown in the badge; it stays 0 until the first checkdb.
	     */
	    int value1=0;
	    

	    
	    /**
	     * Opens the system chooser with a plain-text share message.
	     * FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET keeps the target out of this task when the task is
	     * reset.
	     */
	    private void shareTextUrl() {
	        Intent share = new Intent(Intent.ACTION_SEND);
	        share.setType("text/plain");
	        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

	        // Add data to the intent, the receiving app will decide
	        // what to do with it.
	        share.putExtra(Intent.EXTRA_SUBJECT, "Share the supreme app");
	        share.putExtra(Intent.EXTRA_TEXT, "http://shop.example");

	        startActivity(Intent.createChooser(share, "Share Supreme"));
	    }


	    
		/**
		 * Tap callback for the zoom popup; it does nothing.
		 */
		private class PhotoTapListener implements ImageAttacher.OnPhotoTapListener {

			@Override
			public void onPhotoTap(View view, float x, float y) {
			}
		}
	
		/**
		 * Loads the product offers attached to this item into itemsList3 and poff_id, without a
		 * progress dialog.
		 */
		private class DownloadJSON1 extends AsyncTask<Void, Void, Void> {
			String[] url = new String[100];
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				arraylist = new ArrayList<HashMap<String, String>>();
				String line = "";
				HttpClient httpclient = new DefaultHttpClient();
			  URI uri = null;
			  try {
			   Random mNumGen = new Random();
			   int iRandom_no = mNumGen.nextInt();
			   int prd_id = Integer.parseInt(pname);
			   uri = new URI("http", http,
				     "/Supreme_Service.asmx/GetItemProductOffer",
				     "ItemId=" + prd_id + "&r="+iRandom_no,
				     null);
			  } catch (URISyntaxException e) {
			   e.printStackTrace();
			  }
			  HttpGet httpGet = null;
			  try {
					httpGet = new HttpGet(uri.toURL().toString());		
				HttpResponse httpResponse = httpclient.execute(httpGet);
		         HttpEntity httpEntity = httpResponse.getEntity();
		         line = EntityUtils.toString(httpEntity);
		                Log.e("xml", line);
		                // retval_prdoff is set only when a response arrives. On a connection
		                // failure it stays false, and the error text then fails JSON parsing,
		                // which sets it true.
		                retval_prdoff = line.contains("No Records");
				} catch (UnsupportedEncodingException e) {   
		                line = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
		                Log.i("Day", "Can't connect to server.1");
		        } catch (MalformedURLException e) {
		                line = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
		                Log.i("Day", "Can't connect to server.2");
		        } catch (IOException e) {
		                line = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
		                Log.i("Day", "Can't connect to server.3");
		        }
			  if(!retval_prdoff){
			  try {
	                JSONObject object = new JSONObject(line);
	                JSONArray Jarray = object.getJSONArray("GetItemProductOffer");
	                // A fresh list is made on each load, so offers from an earlier response do not
	                // carry over.
	                itemsList3 = new ArrayList<Listproductoffer>();
					for (int i = 0; i < Jarray.length(); i++) {
	                    HashMap<String, String> map = new HashMap<String, String>();
	                    jsonobject = Jarray.getJSONObject(i);
	                    Log.e("Name", jsonobject.getString("Name"));
	                    // Overwritten on every row, so it ends as the last offer's id.
	                    poff_id = jsonobject.getString("Id");
	                    itemsList3.add(new Listproductoffer(jsonobject.getString("Id"), jsonobject.getString("ItemId"),jsonobject.getString("Name"),jsonobject.getString("Brand"),jsonobject.getString("MRPPrice"),jsonobject.getString("Specialprice"),jsonobject.getString("ItemImageURL"),jsonobject.getString("ColorId"))); 
	                 }
			  } catch (JSONException e) {
	                Log.e("Error", e.getMessage());
	                e.printStackTrace();
	                retval_prdoff = true;
			  }
			  }
				return null;
				
			}

			@Override
			protected void onPostExecute(Void args) {
				
				// Builds the offer cards, or hides the offer row and its heading when there are
				// none or the load failed.
				if(!retval_prdoff){
					productoffer();
				}else{
					norecord();
				}	
			}
			/**
			 * Adds one insertPhoto card per offer to the offer row, with the offer's MRP as the
			 * red text.
			 */
			private void productoffer() {
				Random rn = new Random();
				Log.e("Size", String.valueOf(itemsList3.size()));
				for(int i=0; i<itemsList3.size();i++){
				    Listproductoffer list = itemsList3.get(i);
					View itm1 = insertPhoto(list.getimage(), list.getname(), list.getmrp());
					myGallery.addView(itm1);			
				}
			}
		}
		/**
		 * Hides both the product-offer row and its heading.
		 */
		public void norecord(){
			myGallery.setVisibility(View.GONE);
			otheroffers.setVisibility(View.GONE);
		}
		/**
		 * Hides both the combo-offer row and its heading.
		 */
		public void norecord1(){
			myGallery1.setVisibility(View.GONE);
			combooffers.setVisibility(View.GONE);
		}
		/**
		 * Loads combo offers: their ids come from ComboCount, and each combo's items come from an
		 * array named by its sno value.
		 */
		private class DownloadJSON2 extends AsyncTask<Void, Void, Void> {
			String[] url = new String[100];
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				arraylist = new ArrayList<HashMap<String, String>>();
				String line = "";
				HttpClient httpclient = new DefaultHttpClient();
			  URI uri = null;
			  try {
			   Random mNumGen = new Random();
			   int iRandom_no = mNumGen.nextInt();
			   int prd_id = Integer.parseInt(pname);
			   uri = new URI("http", http,
				     "/Supreme_Service.asmx/GetItemComboOffer",
				     "ItemId=" + prd_id + "&r="+iRandom_no,
				     null);
			  } catch (URISyntaxException e) {
			   e.printStackTrace();
			  }
			  HttpGet httpGet = null;
			  try {
					httpGet = new HttpGet(uri.toURL().toString());		
				HttpResponse httpResponse = httpclient.execute(httpGet);
		         HttpEntity httpEntity = httpResponse.getEntity();
		         line = EntityUtils.toString(httpEntity);
		                Log.e("xml", line);
		                // Set like retval_prdoff: only on a response, and also set true later if
		                // parsing fails.
		                retval_combo = line.contains("No Records");
				} catch (UnsupportedEncodingException e) {   
		                line = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
		                Log.i("Day", "Can't connect to server.1");
		        } catch (MalformedURLException e) {
		                line = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
		                Log.i("Day", "Can't connect to server.2");
		        } catch (IOException e) {
		                line = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
		                Log.i("Day", "Can't connect to server.3");
		        }
			  if(!retval_combo){
			  try {
	                JSONObject object = new JSONObject(line);
	                
	                // ComboCount gives each combo's ComOfferId, added to elements1, and its sno,
	                // added to elements2. Both lists are appended, not cleared.
	                JSONArray Jarray = object.getJSONArray("ComboCount");
	                for (int i = 0; i < Jarray.length(); i++) {
	                    HashMap<String, String> map = new HashMap<String, String>();
	                    jsonobject = Jarray.getJSONObject(i);
	                    
	                    Log.e("ComOfferId", jsonobject.getString("ComOfferId"));
	                    elements1.add(jsonobject.getString("ComOfferId"));
	                    elements2.add(jsonobject.getString("sno"));
	                }
	                itemsList4 = new ArrayList<Listcombooffer>();
	                // Each combo's items are listed under its "sno" key
	                for (int j = 0; j<elements2.size(); j++) {
	             	    // Each sno value is the key of a top-level array in the same response; if
	             	    // one is missing, the whole parse fails and retval_combo becomes true.
	             	    JSONArray Jarray1 = object.getJSONArray(elements2.get(j));
	                	 for (int i = 0; i<Jarray1.length(); i++) {
	                		 HashMap<String, String> map = new HashMap<String, String>();
 		                    jsonobject = Jarray1.getJSONObject(i);
 		                    Log.e("Name", jsonobject.getString("ItemId"));
 		                    // Every item of every combo goes into the single list itemsList4,
 		                    // carrying its ComOfferId for later grouping.
 		                    itemsList4.add(new Listcombooffer(jsonobject.getString("ComOfferId"),jsonobject.getString("ItemId"),jsonobject.getString("Name"),jsonobject.getString("Brand"),jsonobject.getString("MRPPrice"),jsonobject.getString("Specialprice"),jsonobject.getString("ReductionPrice"),jsonobject.getString("ItemImageURL"),jsonobject.getString("ColorId")));
	                    }
	                }  
			  } catch (JSONException e) {
	                Log.e("Error", e.getMessage());
	                e.printStackTrace();
	                retval_combo = true;
			  }
			  }
				return null;
			}
			
			@Override
			protected void onPostExecute(Void args) {
				
				if(!retval_combo){
					// Builds the combo cards, or hides the combo row and its heading when there
					// are none or the load failed.
					combooffer();
				}else{
					norecord1();
				}	
			}

			/**
			 * For each combo id, the first matching item gets a card with the "Combo" heading, and
			 * each later match gets a plus icon followed by a card without the heading. For
			 * example, combo 5 with items A and B gives a headed A card, a plus, then a B card.
			 */
			private void combooffer() {
				Random rn = new Random();
				Log.e("Size", String.valueOf(itemsList4.size()));
				for(int j=0; j<elements1.size();j++){
				    boolean val = true;
					for(int i=0; i<itemsList4.size();i++){
					     Listcombooffer list = itemsList4.get(i);
					   if(elements1.get(j).equals(list.getid()) && val){
						    View itm1 = insertPhoto2(list.getimage(), list.getname(), list.getmrp(),list.getid(),val);
							myGallery1.addView(itm1);	
							val = false;
					   }else if(elements1.get(j).equals(list.getid()) && !val){
						    View itm3 = insertPhoto3();
						    myGallery1.addView(itm3);
							View itm2 = insertPhoto2(list.getimage(), list.getname(), list.getmrp(),list.getid(),val);
							myGallery1.addView(itm2);	
					   }
			    	}
				}
			}
		}
		
		/**
		 * Loads the colour ids and names for the spinner.
		 */
		private class DownloadJSON3 extends AsyncTask<Void, Void, Void> {
			String[] url = new String[100];
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				arraylist = new ArrayList<HashMap<String, String>>();
				String line = "";
				HttpClient httpclient = new DefaultHttpClient();
			  URI uri = null;
			  try {
			   Random mNumGen = new Random();
			   int iRandom_no = mNumGen.nextInt();
			   int prd_id = Integer.parseInt(pname);
			   uri = new URI("http", http,
				     "/Supreme_Service.asmx/GetItemColor",
				     "ItemId=" + prd_id + "&r="+iRandom_no,
				     null);
			  } catch (URISyntaxException e) {
			   e.printStackTrace();
			  }
			  HttpGet httpGet = null;
			  try {
					httpGet = new HttpGet(uri.toURL().toString());		
				HttpResponse httpResponse = httpclient.execute(httpGet);
		         HttpEntity httpEntity = httpResponse.getEntity();
		         line = EntityUtils.toString(httpEntity);
		                Log.e("xml", line);
		                // Set like the other flags: only on a response, and also set true later if
		                // parsing fails.
		                retval = line.contains("No Records");
				} catch (UnsupportedEncodingException e) {   
		                line = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
		                Log.i("Day", "Can't connect to server.1");
		        } catch (MalformedURLException e) {
		                line = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
		                Log.i("Day", "Can't connect to server.2");
		        } catch (IOException e) {
		                line = "<results status=\"error\"><msg>Can't connect to server</msg></results>";
		                Log.i("Day", "Can't connect to server.3");
		        }
			  if(!retval){
			  try {
	                JSONObject object = new JSONObject(line);
	                
	                JSONArray Jarray = object.getJSONArray("GetItemColor");
	                itemsList3 = new ArrayList<Listproductoffer>();
					for (int i = 0; i < Jarray.length(); i++) {
	                    HashMap<String, String> map = new HashMap<String, String>();
	                    jsonobject = Jarray.getJSONObject(i);
	                    // Colour ids and names are appended in the same order, so one index refers
	                    // to the same colour in both lists.
	                    elements3.add(jsonobject.getString("ColorId"));
	                    elements4.add(jsonobject.getString("ColorName"));
	                 }
			  } catch (JSONException e) {
	                Log.e("Error", e.getMessage());
	                e.printStackTrace();
	                retval = true;
			  }
			  }
				return null;
				
			}

			@Override
			protected void onPostExecute(Void args) {
				
				// When there are no colours or the load failed, the spinner gets no adapter and
				// Colorid stays "0".
				if(!retval){
					  ArrayAdapter<String> adapter_state1 = new ArrayAdapter<String>(single_prd.this,
				                android.R.layout.simple_spinner_item, elements4);
				        adapter_state1
				                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				        spinner1.setAdapter(adapter_state1);
				}	
			}
		}

		/**
		 * Finds the selected name in elements4 and takes the id at the same index in elements3. If
		 * names repeat, the last match wins.
		 */
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
		    String item = (String) spinner1.getSelectedItem();
		    Log.e("Colorid",item);
		    for(int i=0; i<elements3.size(); i++){
		    	if(elements4.get(i).equals(item)){
		    		Colorid = elements3.get(i);
		    		Log.e("Colorid",Colorid);
		    	}
		    }
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
			
		}
		
		/**
		 * Matrix-change callback for the zoom popup; it does nothing.
		 */
		private class MatrixChangeListener implements ImageAttacher.OnMatrixChangedListener {

			@Override
			public void onMatrixChanged(RectF rect) {
			}
		}
		

	    @Override
	    public void onResume() {
	        value2 = sharedpreferences.getString(USERID, "");
	        checkdb();

	        actionbar();
	        super.onResume();
	    }
}
