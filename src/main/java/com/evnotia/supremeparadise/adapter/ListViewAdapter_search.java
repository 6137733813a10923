package com.evnotia.supremeparadise.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Product list found by a search: the same rows, keys and taps as the mobile screen's list.
 */
public class ListViewAdapter_search extends ListViewAdapter_modellist {

	/**
	 * Rows must use mobile's keys, SPECIAL included, because the inherited getView reads them.
	 */
	public ListViewAdapter_search(Context context,
			ArrayList<HashMap<String, String>> arraylist) {
		super(context, arraylist);
	}
}
