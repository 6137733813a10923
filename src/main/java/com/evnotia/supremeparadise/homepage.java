package com.evnotia.supremeparadise;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.evnotia.supremeparadise.adapter.ListViewAdapter_offer;
import com.evnotia.supremeparadise.adapter.ListViewAdapter_product;
import com.evnotia.supremeparadise.bean.ListDealofday;
import com.evnotia.supremeparadise.bean.Listfeatureprd;
import com.evnotia.supremeparadise.bean.Listnewarrival;
import com.evnotia.supremeparadise.bean.Listtopsale;
import com.evnotia.supremeparadise.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class homepage extends Fragment {

	/**
	 * Banner image URLs; DownloadJSON fills it in the background and parsing() turns each entry
	 * into one flipper page.
	 */
	ArrayList<String> elements = new ArrayList<String>();
	// Declare Variables
	JSONObject jsonobject;
	JSONArray jsonarray;
	public static final String IMAGE_RESOURCE_ID = "iconResourceID";
	public static final String ITEM_NAME = "itemName";
	static String RANK1 = "rank";
	static String COUNTRY1 = "country";
	static String POPULATION = "population";
	static String FLAG = "flag";
	/**
	 * Parsed rows, one list per section. Each list is written by one task's doInBackground and
	 * read by that task's onPostExecute: itemsList by DownloadJSON1, itemsList1 by DownloadJSON2,
	 * itemsList2 by DownloadJSON3, itemsList3 by DownloadJSON4.
	 */
	List<ListDealofday> itemsList;
	List<Listtopsale> itemsList1;
	List<Listfeatureprd> itemsList2;
	List<Listnewarrival> itemsList3;
	int mFlipping = 0;
	private GestureDetector mGestureDetector;

	/**
	 * Keys for each local grid row: RANK holds a drawable id as a decimal string, COUNTRY the
	 * offer label and PRODUCT the display name.
	 */
	static String RANK = "rank";
	static String COUNTRY = "country";
	static String PRODUCT = "product";
	// Declare Variables
	ArrayList<HashMap<String, String>> arraylist;
	ArrayList<HashMap<String, String>> arraylist1;
	ListViewAdapter_offer adapter;
	ListViewAdapter_product adapter1;
	ImageView ivIcon;
	GridView gridView2;
	TextView tvItemName;

	GridView gridView, gridView1;
	/**
	 * Horizontal rows filled by the tasks. Their numbering does not follow the task numbers:
	 * myGallery (R.id.offer) gets deal of day, myGallery1 (R.id.feature) featured, myGallery2
	 * (R.id.sale) top sale and myGallery3 (R.id.newarrival) new arrivals.
	 */
	LinearLayout myGallery, myGallery1, myGallery2, myGallery3;
	ImageView imageView;
	TextView txt;

	private ViewFlipper flipper, TruitonFlipper;
	TextView topsale, dealofday, featureprd, newarrival;
	/**
	 * Created and shown in DownloadJSON1.onPreExecute; dismissed when that task finishes or in
	 * onDestroy.
	 */
	ProgressDialog mProgressDialog;
	/**
	 * Host part of every service URL, read from R.string.link in onCreateView.
	 */
	String http;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	ScrollView scrollView;
	public static final String MyPREFERENCES = "MyPrefs";
	SharedPreferences sharedpreferences;
	public static final String addct = "0";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main, container, false);
		flipper = (ViewFlipper) view.findViewById(R.id.my_flipper);
		myGallery = (LinearLayout) view.findViewById(R.id.offer);
		dealofday = (TextView) view.findViewById(R.id.Viewmore_dealofday);
		topsale = (TextView) view.findViewById(R.id.Viewmore_topsale);
		featureprd = (TextView) view.findViewById(R.id.Viewmore_featureprd);
		newarrival = (TextView) view.findViewById(R.id.Viewmore_newarrival);
		// Read before the tasks start, since each doInBackground concatenates it into its URL.
		http = getResources().getString(R.string.link);
		
		// The four "view more" labels all open productoffers and differ only in the product_id
		// extra, which carries a section name rather than a numeric id.
		dealofday.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(getActivity(),
						productoffers.class);
				i.putExtra("product_id","Deal of Day");
				startActivity(i);
			}
		});
		topsale.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(getActivity(),
						productoffers.class);
				i.putExtra("product_id", "Topsale");
				startActivity(i);
			}
		});
		featureprd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(getActivity(),
						productoffers.class);
				i.putExtra("product_id", "Feature Products");
				startActivity(i);
			}
		});
		newarrival.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(getActivity(),
						productoffers.class);
				i.putExtra("product_id", "New Arrivals");
				startActivity(i);
			}
		});

		// Three parallel arrays indexed together. The loop runs over facts.length, so imageIds and
		// offers must be at least as long. For i = 0 the row is rank = the tablet_front drawable
		// id as text, country = "Offer1", product = "Tablets".
		int imageIds[] = { R.drawable.tablet_front, R.drawable.phone_accessories };

		String facts[] = { "Tablets", "Accessories" };
		String offers[] = { "Offer1", "Offer2" };
		arraylist = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < facts.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(RANK, String.valueOf(imageIds[i]));
			map.put(COUNTRY, offers[i]);
			map.put(PRODUCT, facts[i]);
			arraylist.add(map);
		}
		scrollView = (ScrollView) view.findViewById(R.id.display_scrollview);
		gridView2 = (GridView) view.findViewById(R.id.gridview3);
		// Later tasks assign new lists to the arraylist field; that reassignment does not replace
		// the list object handed to the adapter here.
		adapter1 = new ListViewAdapter_product(getActivity(), arraylist);

		gridView2.setAdapter(adapter1);

		if (mFlipping != 0) {
			flipper.stopFlipping();
			mFlipping = 0;
		}
		// Without a detected connection no task runs, so the flipper and all four rows stay empty
		// and only the toast appears.
		cd = new ConnectionDetector(getActivity());
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			// DownloadJSON fills the banners; DownloadJSON1 to DownloadJSON4 fill deal of day, top
			// sale, featured and new arrivals.
			new DownloadJSON().execute();
			new DownloadJSON1().execute();
			new DownloadJSON2().execute();
			new DownloadJSON3().execute();
			new DownloadJSON4().execute();
		} else {

			Toast.makeText(getActivity(), "No internet found", Toast.LENGTH_LONG)
					.show();
		}
		// fade_in1 plays on the incoming banner and fade_out on the outgoing one each time the
		// flipper changes page.
		Animation animationFlipIn = AnimationUtils.loadAnimation(
				getActivity(), R.anim.fade_in1);
		Animation animationFlipOut = AnimationUtils.loadAnimation(
				getActivity(), R.anim.fade_out);

		// Add animation to the ViewFlipper
		flipper.setInAnimation(animationFlipIn);
		flipper.setOutAnimation(animationFlipOut);

		flipper.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});
		// Fling handling reaches the flipper only through mGestureDetector, which receives events
		// in this class's onTouchEvent.
		CustomGestureDetector customGestureDetector = new CustomGestureDetector();
		mGestureDetector = new GestureDetector(getActivity(), customGestureDetector);

		myGallery1 = (LinearLayout) view.findViewById(R.id.feature);
		myGallery2 = (LinearLayout) view.findViewById(R.id.sale);

		myGallery3 = (LinearLayout) view.findViewById(R.id.newarrival);
		// Opens brand with a fixed product_id of "1".
		ImageButton imageButton1 = (ImageButton)view.findViewById(R.id.imageView1);
		imageButton1.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				
				Intent i = new Intent(getActivity(),brand.class);
				i.putExtra("product_id", "1");
				startActivity(i);
			}
		});
		
		return view;
	}
	/**
	 * Builds one product tile: image, name and price stacked vertically, opening single_prd on
	 * tap. id must parse as an int, or Integer.parseInt throws NumberFormatException before the
	 * tile is built.
	 */
	@SuppressLint("ResourceAsColor")
	View insertPhoto(String image, String pname, String price,
			String id, String offer) {
		// A new ImageLoader is created for each tile.
		ImageLoader imageloader = new ImageLoader(getActivity());
		LinearLayout layout = new LinearLayout(getActivity());
		// getDimension returns pixels as a float and the cast drops the fraction, so 120.7 px
		// becomes 120.
		layout.setLayoutParams(new ViewGroup.LayoutParams((int) this.getResources()
				.getDimension(R.dimen.width), (int) this.getResources()
				.getDimension(R.dimen.height)));
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.WHITE);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(R.drawable.customborder);
		// the product id is stored as the view id and read back on click
		layout.setId(Integer.parseInt(id));

		imageView = new ImageView(getActivity());
		// The image is fixed at 150 by 180 pixels and stretched with FIT_XY, so images with other
		// aspect ratios are distorted.
		imageView.setLayoutParams(new ViewGroup.LayoutParams(150, 180));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageloader.DisplayImage(String.valueOf(image), imageView);
		TextView produtname = new TextView(getActivity());
		produtname.setText(pname);
		produtname.setTextColor(Color.GRAY);

		produtname.setTextSize(14.0f);
		produtname.setGravity(Gravity.BOTTOM | Gravity.CENTER);

		TextView productprice = new TextView(getActivity());
		productprice.setTextColor(R.color.red1);
		// "0.0" marks no special price: offer "0.0" with price "1200" shows "Rs. 1200", while
		// offer "999.0" shows "Rs. 999.0". The test is an exact string match, so "0" or "0.00"
		// would be shown as an offer.
		if (offer.equals("0.0")) {
			productprice.setText("Rs. " + price);
			Log.e("string3", price);
		} else {
			productprice.setText("Rs. " + offer);
		}

		// This call runs after the earlier setTextColor, so the price is drawn in Color.RED.
		productprice.setTextColor(Color.RED);

		productprice.setTextSize(12.0f);
		productprice.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		layout.addView(imageView);
		layout.addView(produtname);
		layout.addView(productprice);
		// The listener reads the id from the clicked view rather than from id, so it depends on
		// the setId call above. For example, id "42" gives view id 42 and the extra pname = "42".
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),
						single_prd.class);
				i.putExtra("pname", String.valueOf(v.getId()));
				startActivity(i);
			}
		});
		return layout;
	}

	public boolean onTouchEvent(MotionEvent e) {
		mGestureDetector.onTouchEvent(e);

		return onTouchEvent(e);
	}

	/**
	 * Swipes the banner flipper. A fling whose end x is left of its start x shows the next page,
	 * one ending to the right shows the previous page, and equal x does neither. Velocity is not
	 * checked.
	 */
	class CustomGestureDetector extends GestureDetector.SimpleOnGestureListener {
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (e1.getX() > e2.getX()) {
				flipper.showNext();
			}
			if (e1.getX() < e2.getX()) {
				flipper.showPrevious();
			}
			// SimpleOnGestureListener.onFling returns false, so the fling is reported as not
			// consumed.
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}

	/**
	 * Runs on the UI thread from DownloadJSON.onPostExecute, after doInBackground filled elements.
	 * Each URL gets its own ImageView, with its index as view id. Auto-flipping starts even when
	 * elements is empty and the flipper has no pages.
	 */
	private void parsing() {
		for (int i = 0; i < elements.size(); i++) {
			ImageLoader imageloader1 = new ImageLoader(getActivity());
			ImageView imageView = new ImageView(getActivity());
			// The launcher icon sits as the background behind the loaded image.
			imageView.setBackgroundResource(R.drawable.ic_launcher);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			Log.e("image", elements.get(i));
			imageloader1.DisplayImage(elements.get(i), imageView);
			imageView.setId(i);
			flipper.addView(imageView);
		}
		flipper.startFlipping();
	}

	@Override
	public void onDestroy() {
		// A load still running must not leave its dialog on the closed screen's window.
		if (mProgressDialog != null) mProgressDialog.dismiss();
		super.onDestroy();
	}

	// DownloadJSON AsyncTask
	private class DownloadJSON extends AsyncTask<Void, Void, Void> {
		/**
		 * Holds at most 100 banner URLs. The bound check below stops entries past index 99 from
		 * being stored here, while they still reach elements.
		 */
		String[] url = new String[100];
		// Each home task has its own failure flag, so one failed list hides no other.
		String value = "0";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Create an array
			arraylist = new ArrayList<HashMap<String, String>>();
			// Retrieve JSON Objects from the given URL address
			jsonobject = JSONfunctions
					.getJSONfromURL("http://" + http
							+ "/Supreme_Service.asmx/Banner");
			// A recreated view has a new, empty flipper, so the banners are collected afresh.
			elements.clear();
			// Only JSONException is caught. A missing "Banner" key or a non-string field takes
			// this path and sets value.
			try {
				// Locate the array name in JSON
				jsonarray = jsonobject.getJSONArray("Banner");

				for (int i = 0; i < jsonarray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					jsonobject = jsonarray.getJSONObject(i);
					// Retrieve JSON Objects
					map.put("rank", jsonobject.getString("Id"));
					map.put("country", jsonobject.getString("ItemId"));
					map.put("population",
							jsonobject.getString("Description1"));
					map.put("flag", jsonobject.getString("ItemImageURL"));
					if (i < url.length) {
						url[i] = jsonobject.getString("ItemImageURL");
					}
					// Set the JSON Objects into the array
					arraylist.add(map);
					// elements feeds parsing(), which adds one flipper image per entry. It is
					// cleared at the start of each run, so a rerun does not add the banners twice.
					elements.add(jsonobject.getString("ItemImageURL"));
				}
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
				// value is this task's own flag, so only this task shows the toast.
				value = "1";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			// parsing runs even after a failure, so banners parsed before the error are still
			// shown. If the third entry lacks ItemImageURL, getString throws at i = 2 after two
			// URLs were added, and the flipper gets two pages plus the toast.
			parsing();
			if (value.equals("1")) {
				Toast.makeText(getActivity(),
						"No resources found", Toast.LENGTH_LONG).show();
			}
		}
	}

	// DownloadJSON AsyncTask
	private class DownloadJSON1 extends AsyncTask<Void, Void, Void> {
		String[] url = new String[100];
		String value = "0";
		/**
		 * Because the dialog is not cancelable, the back key does not close it before this task
		 * ends. The other four tasks do not use it, so their rows may appear after it closes.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(getActivity());

			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setCancelable(false);

			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Create an array
			arraylist = new ArrayList<HashMap<String, String>>();
			// Retrieve JSON Objects from the given URL address
			jsonobject = JSONfunctions.getJSONfromURL("http://"
					+ http+ "/Supreme_Service.asmx/DealofDay");
			try {
				// Locate the array name in JSON
				jsonarray = jsonobject.getJSONArray("DealofDay");
				// itemsList is replaced only after getJSONArray succeeds. If "DealofDay" is
				// missing, itemsList keeps its earlier value (null on the first run), which is why
				// onPostExecute builds tiles only when value is "0".
				itemsList = new ArrayList<ListDealofday>();
				for (int i = 0; i < jsonarray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					jsonobject = jsonarray.getJSONObject(i);
					// Fields are read in the order Id, Name, Brand, MRPPrice, Specialprice,
					// Column1. A missing key in any entry aborts the loop and sets value, so a
					// partly filled list is never shown.
					itemsList.add(new ListDealofday(jsonobject
							.getString("Id"), jsonobject.getString("Name"),
							jsonobject.getString("Brand"), jsonobject
									.getString("MRPPrice"), jsonobject
									.getString("Specialprice"), jsonobject
									.getString("Column1")));

				}

			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
				value = "1";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			// Dismissed before the outcome check, so the dialog closes on both success and
			// failure.
			mProgressDialog.dismiss();
			if (value.equals("1")) {
				Toast.makeText(getActivity(),
						"No resources found", Toast.LENGTH_LONG).show();
			} else {
				dealofday();
			}
		}

		private void dealofday() {
			Random rand = new Random();

			// Tiles are appended in list order, with getmrp passed as price and getoffer as offer,
			// so the offer string decides which value the tile displays.
			Log.e("Size", String.valueOf(itemsList.size()));
			for (int i = 0; i < itemsList.size(); i++) {
				ListDealofday listUrlAddress = itemsList.get(i);
				myGallery.addView
				(insertPhoto(listUrlAddress.getimage(),
						listUrlAddress.getname(),
						listUrlAddress.getmrp(),
						listUrlAddress.getid(),
						listUrlAddress.getoffer()));

			}
		}
	}

	/**
	 * Same parse-then-show flow as DownloadJSON1, for the Topsale endpoint and array; it fills
	 * itemsList1 and myGallery2 and shows no progress dialog.
	 */
	private class DownloadJSON2 extends AsyncTask<Void, Void, Void> {
		String[] url = new String[100];
		String value = "0";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Create an array
			arraylist = new ArrayList<HashMap<String, String>>();
			// Retrieve JSON Objects from the given URL address
			jsonobject = JSONfunctions.getJSONfromURL("http://"
					+ http+ "/Supreme_Service.asmx/Topsale");
			try {
				// Locate the array name in JSON
				jsonarray = jsonobject.getJSONArray("Topsale");
				itemsList1 = new ArrayList<Listtopsale>();
				for (int i = 0; i < jsonarray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					jsonobject = jsonarray.getJSONObject(i);
					itemsList1.add(new Listtopsale(jsonobject
							.getString("Id"), jsonobject.getString("Name"),
							jsonobject.getString("Brand"), jsonobject
									.getString("MRPPrice"), jsonobject
									.getString("Specialprice"), jsonobject
									.getString("Column1")));

				}

			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
				value = "1";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			// A failure here shows this task's own toast and leaves only myGallery2 empty.
			if (value.equals("1")) {
				Toast.makeText(getActivity(),
						"No resources found", Toast.LENGTH_LONG).show();
			} else {
				topsale();
			}
		}

		private void topsale() {
			Random rand = new Random();

			Log.e("Size", String.valueOf(itemsList1.size()));
			for (int i = 0; i < itemsList1.size(); i++) {
				Listtopsale listUrlAddress = itemsList1.get(i);
				myGallery2.addView
				(insertPhoto(listUrlAddress.getimage(),
						listUrlAddress.getname(),
						listUrlAddress.getmrp(),
						listUrlAddress.getid(),
						listUrlAddress.getoffer()));

			}
		}
	}

	/**
	 * Same flow for the Feature endpoint and array, filling itemsList2 and then myGallery1.
	 */
	private class DownloadJSON3 extends AsyncTask<Void, Void, Void> {
		String[] url = new String[100];
		String value = "0";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Create an array
			arraylist = new ArrayList<HashMap<String, String>>();
			// Retrieve JSON Objects from the given URL address
			jsonobject = JSONfunctions.getJSONfromURL("http://"
					+ http+ "/Supreme_Service.asmx/Feature");
			try {
				// Locate the array name in JSON
				jsonarray = jsonobject.getJSONArray("Feature");
				itemsList2 = new ArrayList<Listfeatureprd>();
				for (int i = 0; i < jsonarray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					jsonobject = jsonarray.getJSONObject(i);
					itemsList2.add(new Listfeatureprd(jsonobject
							.getString("Id"), jsonobject.getString("Name"),
							jsonobject.getString("Brand"), jsonobject
									.getString("MRPPrice"), jsonobject
									.getString("Specialprice"), jsonobject
									.getString("Column1")));

				}

			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
				value = "1";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			if (value.equals("1")) {
				Toast.makeText(getActivity(),
						"No resources found", Toast.LENGTH_LONG).show();
			} else {
				featureprd();
			}
		}

		private void featureprd() {
			Random rand = new Random();

			Log.e("Size", String.valueOf(itemsList2.size()));
			for (int i = 0; i < itemsList2.size(); i++) {
				Listfeatureprd listUrlAddress = itemsList2.get(i);
				myGallery1.addView
				(insertPhoto(listUrlAddress.getimage(),
						listUrlAddress.getname(),
						listUrlAddress.getmrp(),
						listUrlAddress.getid(),
						listUrlAddress.getoffer()));

			}
		}
	}

	/**
	 * Same flow for the NewArrivals endpoint and array, filling itemsList3 and then myGallery3.
	 */
	private class DownloadJSON4 extends AsyncTask<Void, Void, Void> {
		String[] url = new String[100];
		String value = "0";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Create an array
			arraylist = new ArrayList<HashMap<String, String>>();
			// Retrieve JSON Objects from the given URL address
			jsonobject = JSONfunctions.getJSONfromURL("http://"
					+ http+ "/Supreme_Service.asmx/NewArrivals");
			try {
				// Locate the array name in JSON
				jsonarray = jsonobject.getJSONArray("NewArrivals");
				itemsList3 = new ArrayList<Listnewarrival>();
				for (int i = 0; i < jsonarray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					jsonobject = jsonarray.getJSONObject(i);
					itemsList3.add(new Listnewarrival(jsonobject.getString("Id"),
							jsonobject.getString("Name"), jsonobject
									.getString("Brand"), jsonobject
									.getString("MRPPrice"), jsonobject
									.getString("Specialprice"), jsonobject
									.getString("Column1")));

				}

			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
				value = "1";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {

			// A failure here shows this task's own toast and leaves myGallery3 empty, while the
			// other rows are unaffected.
			if (value.equals("1")) {
				Toast.makeText(getActivity(),
						"No resources found", Toast.LENGTH_LONG).show();
			} else {
				newarrival();
			}
		}

		private void newarrival() {
			Random rand = new Random();

			Log.e("Size", String.valueOf(itemsList3.size()));
			for (int i = 0; i < itemsList3.size(); i++) {
				Listnewarrival listUrlAddress = itemsList3.get(i);
				myGallery3.addView
				(insertPhoto(listUrlAddress.getimage(),
						listUrlAddress.getname(),
						listUrlAddress.getmrp(),
						listUrlAddress.getid(),
						listUrlAddress.getoffer()));

			}
		}
	}

}
