/*
 * Shows a filter screen as action bar tabs, one per entry in tabs, and each selected tab gets a
 * fresh fragment from newFragment() carrying the tab's label. Subclasses swap the labels and the
 * fragment type; filter_accessories does both.
 */
package com.evnotia.supremeparadise;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

/**
 * Mobile and tablet filter: one action bar tab per filter1 list.
 */
public class filter_new extends Activity implements ActionBar.TabListener {
	/**
	 * A subclass instance initializer runs after this assignment and before onCreate, so an
	 * override replaces these labels in time.
	 */
	String[] tabs = { "Category", "Brand", "Price", "Offer" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		loaditems();
	}

	// Rebuilds the tabs, back on the first one, after a product change or Clear.
	public void loaditems() {
		ActionBar actionBar = getActionBar();
		actionBar.removeAllTabs();
		for (String name : tabs) {
			actionBar.addTab(actionBar.newTab().setText(name).setTabListener(this));
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		Fragment fragment = newFragment();
		Bundle bundle = new Bundle();
		bundle.putString(filter1.ITEM_NAME, tab.getText().toString());
		fragment.setArguments(bundle);
		// Every selection builds a new fragment, so per-tab choices survive only in static fields.
		ft.replace(android.R.id.content, fragment);
	}

	Fragment newFragment() {
		return new filter1();
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
