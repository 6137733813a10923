/*
 * A screen with two exits: the order button opens order_details and the home text opens
 * MainActivity, while back presses are ignored.
 */
package com.evnotia.supremeparadise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class thanksorder extends Activity{
	Button order;
	TextView home;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thanksorder);
		
		order=(Button)findViewById(R.id.order);
		home=(TextView)findViewById(R.id.home);
		
		order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(),order_details.class);
				startActivity(i);
				
			}
		});
		
		// Neither listener finishes this activity, so it stays in the back stack below the screen
		// it opens.
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(),MainActivity.class);
				startActivity(i);
				
			}
		});
	}
	
	@Override
	public void onBackPressed() {
	    // back navigation is disabled on this screen
	}
}
