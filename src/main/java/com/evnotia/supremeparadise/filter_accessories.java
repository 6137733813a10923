package com.evnotia.supremeparadise;

import android.app.Fragment;

/**
 * Accessories filter: filter_new's action bar tabs, each a filter2 list.
 */
public class filter_accessories extends filter_new {
	{
		// Each tab text becomes filter2's ITEM_NAME, so it must match a name filter2 checks.
		tabs = new String[] { "Accessories", "Brand", "Price", "Offer" };
	}

	@Override
	Fragment newFragment() {
		return new filter2();
	}
}
