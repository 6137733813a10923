/*
 * Checks connectivity once on creation: when a connection exists it starts MainActivity, and in
 * both branches it shows the same "No internet found" toast.
 */
package com.evnotia.supremeparadise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class nointernet extends Activity {
	ConnectionDetector cd;
	Boolean isInternetPresent = false;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nointernet);
        cd = new ConnectionDetector(nointernet.this);
		isInternetPresent = cd.isConnectingToInternet();
			if (isInternetPresent) {  
		      Intent i = new Intent(nointernet.this, MainActivity.class);
			     // This activity is not finished, so it stays on the back stack under
			     // MainActivity.
			     startActivity(i); 
               Toast.makeText(nointernet.this, "No internet found", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(nointernet.this, "No internet found", Toast.LENGTH_LONG).show();
			}
        
    }

}
