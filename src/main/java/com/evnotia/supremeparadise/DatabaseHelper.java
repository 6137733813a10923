/*
 * Ships a prebuilt SQLite file named "supreme" inside the app assets and copies it into the app's
 * database directory, then serves a shopping cart table ("addtocard") and a wishlist table
 * ("wishlist") from it. createDataBase probes with checkDataBase and copies only when no file
 * opens, so it must run before openDataBase or any cart call. The cart and wishlist methods each
 * get the helper's cached handle through getWritableDatabase and read columns by position, so they
 * depend on the column order of the bundled file. Several methods close that handle, and the next
 * getWritableDatabase call reopens it.
 */
package com.evnotia.supremeparadise;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.evnotia.supremeparadise.bean.Listaddtocart;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
	SharedPreferences sharedpreferences;
	 public static final String MyPREFERENCES = "MyPrefs" ; 
	 public static final String Startin = "Startin";
	 public static final String Value = "english";
	 public static final String To = "To";
	 public static final String From = "From";
	private static String DB_NAME = "supreme";
	static String RANK="rank";
	static String COUNTRY="country";
	private SQLiteDatabase myDataBase;
	private final Context myContext;
	int count,count1,count2;
	ArrayList<String> arraylist;
	Context context;
	String iid;
	String ino;
	String inoname;
	String isnof;
	String isnot;
	/** 
	 * Constructor Takes and keeps a reference
	 * of the passed context in order to access to the application assets and resources.
	 */
	 String DB_PATH=null;
    public DatabaseHelper(Context context) {
    	// Version 3 is handed to SQLiteOpenHelper, but onCreate and onUpgrade are empty, so every
    	// table comes only from the copied asset file.
    	super(context, DB_NAME, null, 3);
        this.myContext = context;
        // DB_PATH keeps a trailing slash, so DB_PATH + DB_NAME is the full file path shared by
        // check, copy and open.
        this.DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
       }   
  
  	ArrayList<String> elements = new ArrayList<String>();
  	String gcode=null;
  
        public void createDataBase() throws IOException{
        	 
    	boolean DBExist = checkDataBase();
 
    	if(!DBExist){
        	
            // getReadableDatabase makes SQLiteOpenHelper create the databases directory and an
            // empty file there, so the FileOutputStream in copyDataBase has somewhere to write;
            // the copy then overwrites that file.
            this.getReadableDatabase();
        	try{
    			copyDataBase();
    		}
        	catch(IOException e){
        		// The IOException is rethrown as an Error, which callers catching Exception will
        		// not intercept.
        		throw new Error("Error copying database");
    	}
    }
}
           private boolean checkDataBase(){
    	SQLiteDatabase checkDB = null;
    	try{
    		String myPath = DB_PATH + DB_NAME;
    		// A missing or unopenable file throws here; the empty catch leaves checkDB null, which
    		// the return reports as "does not exist".
    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    	}catch(SQLiteException e){  }
    	if(checkDB != null){
    		checkDB.close();
    	}
    	return checkDB != null ? true : false;
    }
        private void copyDataBase() throws IOException{ 
        	InputStream myInput = myContext.getAssets().open(DB_NAME);  
        	String outFileName = DB_PATH + DB_NAME;
        	OutputStream myOutput = new FileOutputStream(outFileName); 
        	// Copies in 1024-byte chunks until read reports the end of the asset stream.
        	byte[] buffer = new byte[1024]; int length;
        	while ((length = myInput.read(buffer))>0){ 
        	myOutput.write(buffer, 0, length); 
        	} 
        myOutput.flush(); myOutput.close(); 
        myInput.close(); 
        } 
        public void openDataBase() throws SQLException
        {  
        	String myPath = DB_PATH + DB_NAME;
        	// This read-only handle is stored in myDataBase and used only by query() and close();
        	// the cart and wishlist methods use getWritableDatabase instead.
        	myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } 
        @Override  
        public synchronized void close() 
        {  
        // Closes the separately opened read-only handle as well as the helper's own.
        if(myDataBase != null) myDataBase.close();  
        super.close();  
        }  
        @Override  
        public void onCreate(SQLiteDatabase db) {  
        }  
      @Override  
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
       } 
  
          
        /**
         * Every argument is ignored: the result is always all rows of addtocard read through
         * myDataBase, so openDataBase must have run first.
         */
        public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        SQLiteDatabase db = this.myDataBase;
        Cursor res= db.query("addtocard", null, null, null, null, null, null);
		   return res;
    }	
               
   String godownname=null;
 String iino=null;
 String iinvid=null;
 String iino1="false";
 String iinvid1=null;
String iino2="false";
/**
 * Adds a product to the cart at most once: a Product_id already present leaves the table
 * unchanged. A new row starts with Qty 1 and Subprice equal to Price. Any exception is logged and
 * swallowed, so callers get no failure signal.
 */
public void insertitem(String Product_id,String Product_name,String Price,String Image_url,String Productoff_id,String Combo_id,String Colorid,String Saving,String Mrp)
{
	try {
		String iistot = "false";
			SQLiteDatabase myDataBase=getWritableDatabase();
			Cursor res = myDataBase.rawQuery("select * from addtocard", null);
			if (res.moveToFirst()) 
			{
				do 
				{
					// Column index 1 is compared, so the table's second column must hold the
					// product id.
					if (Product_id.equals(res.getString(1))) 
					{
						iistot = "true";
						Log.e("true", "true");
					} 
					
				}
				while (res.moveToNext());

			}
			res.close();
			
			if (iistot.equals("false"))
			{
				ContentValues cv = new ContentValues();
				cv.put("Product_id", Product_id);
				cv.put("Qty", 1);
				cv.put("Price", Price);
				cv.put("Subprice", Price);
				cv.put("Product_name", Product_name);
				cv.put("Productoff_id", Productoff_id);
				cv.put("Combo_id", Combo_id);
				cv.put("Image_url", Image_url);
				cv.put("Colorid", Colorid);
				cv.put("Saving", Saving);
				cv.put("Mrp", Mrp);
			
				myDataBase.insert("addtocard", null, cv);
			} 
			// Closes the helper's cached handle; the next getWritableDatabase call opens a new
			// one.
			myDataBase.close();
	}
		
		catch (Exception e)
		{
			Log.e("Error in phone contact insertion", e.toString());
		}
}
 public ArrayList<cartitem> getAllproduts()
 {
	 ArrayList<cartitem> array_list = new ArrayList<cartitem>();
	 
	 SQLiteDatabase db = this.getWritableDatabase();
	 
	 Cursor res =  db.rawQuery( "select * from addtocard", null );
	
	 if (res .moveToFirst()) {
		do {
			// Columns 1, 2, 3, 4, 5, 8 and 10 are passed in that order, so the cartitem
			// constructor depends on the file's column layout.
			array_list.add(new cartitem(res.getString(1),res.getString(2),res.getString(3),res.getString(4),res.getString(5),res.getString(8),res.getString(10)));
			} while (res.moveToNext());
		}
	 res.close();
	 return array_list;
}
 public ArrayList<Listaddtocart> getAllproduts1()
 {
	 ArrayList<Listaddtocart> array_list = new ArrayList<Listaddtocart>();
	 
	 SQLiteDatabase db = this.getWritableDatabase();
	 
	 Cursor res =  db.rawQuery( "select * from addtocard", null );

	 if (res .moveToFirst()) {
		do {
			// After columns 1 to 5 the arguments jump to 8, 7, 6, then 9, 10, 11; the order must
			// match the Listaddtocart constructor's parameters.
			array_list.add(new Listaddtocart(res.getString(1),res.getString(2),res.getString(3),res.getString(4),res.getString(5),res.getString(8),res.getString(7),res.getString(6),res.getString(9),res.getString(10),res.getString(11)));
			} while (res.moveToNext());
		}
	 res.close();
	 return array_list;
 }
 /**
  * For each row with the given Product_id, a non-"0" Productoff_id (column 6) deletes every cart
  * row sharing that offer id, and a non-"0" Combo_id (column 7) deletes every row sharing that
  * combo. Only when both are "0" is the row deleted by Product_id. For example, Productoff_id "5"
  * with Combo_id "0" removes all rows whose Productoff_id is "5", including this one.
  */
 public void delete(String iids)
 {
	 SQLiteDatabase myDataBase=getWritableDatabase();
	 
	 Cursor res = myDataBase.rawQuery("select * from addtocard where Product_id = ?", new String[]{iids});
		if (res.moveToFirst()) 
		{
			do 
			{   if(!res.getString(6).equals("0") )
				{
					myDataBase.delete("addtocard", "Productoff_id = ?",new String[]{res.getString(6)});
					Log.e("true", "true");
				}
				if(!res.getString(7).equals("0") )
				{
					myDataBase.delete("addtocard","Combo_id = ?",new String[]{res.getString(7)});
					Log.e("true", "true");
				}
				if( res.getString(7).equals("0")  && res.getString(6).equals("0"))
				{
					myDataBase.delete("addtocard", "Product_id = ?",new String[]{iids});
				}
			} while (res.moveToNext());
		}
		res.close();
		
		
	}
/**
 * Counts rows by stepping the cursor once per row; an empty table returns 0.
 */
public int getcount() 
{
	int VegCount = 0;
	
	SQLiteDatabase myDataBase=getWritableDatabase();
	
	Cursor cursor = myDataBase.rawQuery("select * from addtocard", null);
	if (cursor.moveToFirst()) 
	{
		do 
		{
			VegCount = VegCount + 1;
			Log.e("count",String.valueOf( VegCount));
		} while (cursor.moveToNext());
	} 
	cursor.close();
	return VegCount;
}
public void update(String product_id,String qty,float subtotal,float iis)
{
	// Floats are formatted with String.valueOf, so 12.5f is bound as "12.5".
	String subtotal1=String.valueOf(subtotal);
	String iis1=String.valueOf(iis);
	String[] mStringArray = new String[4];
	mStringArray[0] = subtotal1;
	mStringArray[1] = qty;
	mStringArray[2] = iis1;
	mStringArray[3] = product_id;
	
	SQLiteDatabase db=getWritableDatabase();
	
	// Bind order must follow the placeholders: Subprice, Qty and Saving, then Product_id for the
	// WHERE. An unknown id updates nothing.
	db.execSQL("UPDATE addtocard SET Subprice = ? , Qty = ?, Saving = ? WHERE Product_id = ?", mStringArray );
	
	db.close();
}

String Ino3;
/**
 * Returns "true" when the product is already in the wishlist, and nothing is inserted. Otherwise
 * it returns "false", including when an exception was logged before a match was found.
 */
public String insertwishlist(String Product_name,String Price,String Image_url,String Product_id)
{
	String iistot = "false";
	try 
	{
			SQLiteDatabase myDataBase=getWritableDatabase();
			
			Cursor res = myDataBase.rawQuery("select * from wishlist", null);
			if (res.moveToFirst()) 
			{
				do 
				{
					if (Product_id.equals(res.getString(1))) 
					{
						iistot = "true";
						Log.e("true", "true");
					} 
				}
				while (res.moveToNext());

			}
			res.close();
			if (iistot.equals("false"))
			{
				ContentValues cv = new ContentValues();
				cv.put("product_id",Product_id);
				cv.put("product_name",Product_name);
				cv.put("price",Price);
				cv.put("image", Image_url);
				
				myDataBase.insert("wishlist", null, cv);
			} 
			myDataBase.close();
	}	

		catch (Exception e)
		{
			Log.e("Error in phone contact insertion", e.toString());
		}
	
	return iistot;
}
public ArrayList<wishlistitem> getAllwishlist()
{
	 ArrayList<wishlistitem> array_list = new ArrayList<wishlistitem>();
	 
	 SQLiteDatabase db = this.getWritableDatabase();
	 
	 Cursor res =  db.rawQuery( "select * from wishlist", null );
	
	 if (res .moveToFirst()) {
		do {
			// Columns 1 to 4 are passed in table order to wishlistitem.
			array_list.add(new wishlistitem(res.getString(1),res.getString(2),res.getString(3),res.getString(4)));
			} while (res.moveToNext());
		}
	 res.close();
	 return array_list;
}
public void deletewishlist(String iids)
{
	 SQLiteDatabase myDataBase=getWritableDatabase();
	 // Removes every wishlist row with this product_id; no match removes nothing.
	 myDataBase.delete("wishlist", "product_id = ?",new String[]{iids});
		
		
	}
public void deletealladdtocart()
{
	 SQLiteDatabase myDataBase=getWritableDatabase();
	 // A null where clause deletes all cart rows.
	 myDataBase.delete("addtocard", null, null);
}
}
