/*
 * Tests typed search, voice search and the two filter screens: filter_new for mobiles and tablets,
 * and filter_accessories. Filter choices live in static string fields of filter1 and filter2,
 * which outlive any one activity, so clearFilters resets them before each test. rows builds every
 * row by calling the adapter directly. tick, texts and ticked tap or read those built rows, and
 * tab picks an action-bar tab by its text. The filter checks cover both the results screen a
 * choice leads to and the exact strings the choices build: comma-joined ids and between clauses
 * joined with OR.
 */
package com.evnotia.supremeparadise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Adapter;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppHarness {
	/**
	 * P and C are the opening text of a price clause and a percentage clause. An expected value
	 * such as P + "0 AND 2000)" supplies the bounds and the closing bracket.
	 */
	static final String P = "(tbItemOffer.Price between ", C = "(tbItemOffer.Percentage between ";

	@Before
	public void clearFilters() {
		// The reset values match what Clear_Filter leaves: filter1.Product "0" and empty strings
		// elsewhere, as the filter tests assert.
		filter1.Product = "0";
		filter1.Brand = filter1.Price = filter1.Percentage = "";
		filter2.Product = filter2.Brand = filter2.Price = filter2.Percentage = "";
	}

	/** The rows an adapter view shows, built by its adapter as the list would. */
	static List<View> rows(View list) {
		Adapter adapter = ((AdapterView<?>) list).getAdapter();
		List<View> rows = new ArrayList<>();
		// Each call passes a null convertView, so every call builds fresh row views. A row
		// therefore shows the state at the time rows is called, which is why tick and ticked call
		// it again each time.
		for (int i = 0; i < adapter.getCount(); i++) rows.add(adapter.getView(i, null, (ViewGroup) list));
		return rows;
	}

	static List<String> texts(View list, int id) {
		List<String> out = new ArrayList<>();
		for (View row : rows(list)) out.add(((TextView) row.findViewById(id)).getText().toString());
		return out;
	}

	/** Selects the filter screen's tab and returns the list it shows. */
	static View tab(Activity filter, String name) {
		for (int i = 0; i < filter.getActionBar().getTabCount(); i++) {
			// Selects every tab whose text matches. idle lets the selection's work run before the
			// list is looked up.
			if (filter.getActionBar().getTabAt(i).getText().equals(name)) filter.getActionBar().getTabAt(i).select();
		}
		idle();
		return filter.findViewById(R.id.listView1);
	}

	/** Taps the check box (or radio button) of the row whose label is that text. */
	static void tick(View list, String label) {
		for (View row : rows(list)) {
			ViewGroup group = (ViewGroup) row;
			View first = group.getChildAt(0);
			if (((TextView) first).getText().toString().equals(label)) {
				(first instanceof CompoundButton ? first : group.getChildAt(1)).performClick();
				// idle lets whatever the click posts run before the caller reads the filter
				// fields.
				idle();
				return;
			}
		}
		// Fails the test when no row has that label, rather than silently doing nothing.
		throw new AssertionError("no row " + label);
	}

	static View actionBarButton(Activity activity, int id) {
		// The search and other buttons sit in the action bar's custom view, not in the activity's
		// content.
		return activity.getActionBar().getCustomView().findViewById(id);
	}

	@Test
	public void typedSearchListsMatchesAndOpensTheProduct() {
		MainActivity main = home();
		actionBarButton(main, R.id.imageView4).performClick();
		search screen = next(main, search.class);
		click(screen, R.id.search_submit);
		// An empty submit sets an error on the text box and lists nothing.
		assertEquals("Enter product name", ((EditText) screen.findViewById(R.id.search_text)).getError().toString());

		((EditText) screen.findViewById(R.id.search_text)).setText("galaxy");
		click(screen, R.id.search_submit);
		View list = screen.findViewById(R.id.listView1);
		assertEquals(Arrays.asList("Galaxy S5", "Galaxy Grand 2", "Galaxy Core"), texts(list, R.id.modellist_name));
		assertEquals("Samsung", texts(list, R.id.modellist_brand).get(0));
		assertEquals(Arrays.asList("Rs. 28999.0", "Rs. 19999.0", "Rs. 7999.0"), texts(list, R.id.modellist_price));
		rows(list).get(1).performClick();
		assertEquals("Galaxy Grand 2", text(next(screen, single_prd.class), R.id.pname));

		((EditText) screen.findViewById(R.id.search_text)).setText("walkman");
		click(screen, R.id.search_submit);
		// A term that matches nothing toasts and leaves the same list view with zero rows.
		assertEquals("No Resource Found", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((AdapterView<?>) list).getAdapter().getCount());
	}

	@Test
	public void voiceSearchListsWhatWasSaidOrSaysThereIsNoRecogniser() {
		// No activity is registered for speech recognition yet, so the speak button starts
		// disabled with a toast.
		VoiceActivity deaf = open(VoiceActivity.class);
		assertFalse(deaf.findViewById(R.id.speakButton).isEnabled());
		assertEquals("Recognizer Not Found", ShadowToast.getTextOfLatestToast());

		ResolveInfo recogniser = new ResolveInfo();
		recogniser.activityInfo = new ActivityInfo();
		recogniser.activityInfo.packageName = "com.google.android.googlequicksearchbox";
		recogniser.activityInfo.name = "VoiceSearchActivity";
		// Registering a resolver for ACTION_RECOGNIZE_SPEECH lets VoiceActivities opened after
		// this point find a recogniser.
		shadowOf(deaf.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH),
				recogniser);

		MainActivity main = home();
		main.findViewById(R.id.main_container).findViewById(R.id.imageView1).performClick();
		brand brands = next(main, brand.class);
		click(brands, R.id.speech_search1);
		next(brands, VoiceActivity.class);
		rows(brands.findViewById(R.id.brand_grid)).get(1).performClick();
		mobile phones = next(brands, mobile.class);
		click(phones, R.id.speech_search);
		VoiceActivity voice = next(phones, VoiceActivity.class);
		assertTrue(voice.findViewById(R.id.speakButton).isEnabled());

		click(voice, R.id.speakButton);
		Intent asked = shadowOf(voice).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		// Two spoken phrases come back as the recogniser's results, yet only one item is listed,
		// at its offer price.
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<>(Arrays.asList("moto g", "moto")));
		shadowOf(voice).receiveResult(asked, Activity.RESULT_OK, heard);
		idle();
		View list = voice.findViewById(R.id.list);
		assertEquals(Arrays.asList("Moto G"), texts(list, R.id.modellist_name));
		assertEquals(Arrays.asList("Rs. 11999.0"), texts(list, R.id.modellist_price));
		rows(list).get(0).performClick();
		assertEquals("Moto G", text(next(voice, single_prd.class), R.id.pname));
	}

	@Test
	public void filterMobilesAndTablets() {
		MainActivity main = home();
		main.findViewById(R.id.main_container).findViewById(R.id.imageView1).performClick();
		brand brands = next(main, brand.class);
		click(brands, R.id.filter);
		filter_new filter = next(brands, filter_new.class);

		assertEquals(Arrays.asList("Samsung", "Motorola", "Micromax", "Nokia"),
				texts(tab(filter, "Brand"), R.id.filter_text));
		// Category works like a choice of one: picking Tablet narrows the brand tab to two brands
		// and keeps the Category tab selected. Picking Mobile brings the four brands back.
		tick(tab(filter, "Category"), "Tablet");
		assertEquals("Category", filter.getActionBar().getSelectedTab().getText());
		assertEquals(Arrays.asList("Lenovo", "Asus"), texts(tab(filter, "Brand"), R.id.filter_text));
		tick(tab(filter, "Category"), "Mobile");

		tick(tab(filter, "Brand"), "Samsung");
		tick(tab(filter, "Brand"), "Motorola");
		tick(tab(filter, "Price"), "Rs. 5001 - Rs. 10000");
		tick(tab(filter, "Price"), "Rs. 10001 - Rs. 15000");
		tick(tab(filter, "Offer"), "5 - 10 %");
		filter.findViewById(R.id.Apply_Filter).performClick();
		// Two brands, two price ranges and one offer range leave two items.
		filter_view result = next(filter, filter_view.class);
		assertEquals(Arrays.asList("Moto G", "Moto E"), texts(result.findViewById(R.id.brand_grid), R.id.productoffers_name));

		filter.findViewById(R.id.Clear_Filter).performClick();
		idle();
		// Clear resets filter1, reselects Category and keeps all four tabs. Applying with nothing
		// chosen then lists all 8 items.
		assertEquals("Category", filter.getActionBar().getSelectedTab().getText());
		assertEquals(4, filter.getActionBar().getTabCount());
		assertEquals(Arrays.asList("0", "", "", ""), Arrays.asList(filter1.Product, filter1.Brand, filter1.Price,
				filter1.Percentage));
		filter.findViewById(R.id.Apply_Filter).performClick();
		assertEquals(8, rows(next(filter, filter_view.class).findViewById(R.id.brand_grid)).size());
	}

	@Test
	public void filterAccessories() {
		MainActivity main = home();
		// Row 1 of gridview3 opens the brand screen for accessories.
		rows(main.findViewById(R.id.gridview3)).get(1).performClick();
		brand accessories = next(main, brand.class);
		click(accessories, R.id.filter);
		filter_accessories filter = next(accessories, filter_accessories.class);

		tick(tab(filter, "Accessories"), "Headphones");
		tick(tab(filter, "Accessories"), "Chargers");
		tick(tab(filter, "Brand"), "Samsung");
		tick(tab(filter, "Brand"), "Micromax");
		tick(tab(filter, "Price"), "Rs. 2000 and below");
		tick(tab(filter, "Offer"), "Below 5 %");
		tick(tab(filter, "Offer"), "31 - 40 %");
		filter.findViewById(R.id.Apply_Filter).performClick();
		filter_view_accessories result = next(filter, filter_view_accessories.class);
		assertEquals(Arrays.asList("Samsung Headset", "Samsung Travel Charger"),
				texts(result.findViewById(R.id.brand_grid), R.id.productoffers_name));

		filter.findViewById(R.id.Clear_Filter).performClick();
		idle();
		// Clear leaves every filter2 field empty, including Product, unlike filter1.Product, which
		// returns to "0".
		assertEquals(Arrays.asList("", "", "", ""), Arrays.asList(filter2.Product, filter2.Brand, filter2.Price,
				filter2.Percentage));
		assertEquals("Accessories", filter.getActionBar().getSelectedTab().getText());
	}

	/** Ticks a, b and c, then unticks the middle, the first and the last, checking the value each time. */
	static void addAndRemove(View list, Supplier<String> value, String a, String b, String c, String... expected) {
		// Each second tick of a label unticks it, so the six expected values trace add, add, add,
		// remove, remove, remove. With ids 1, 2 and 3 they are "1", "1,2", "1,2,3", "1,3", "3",
		// "".
		String[] labels = { a, b, c, b, a, c };
		for (int i = 0; i < labels.length; i++) {
			tick(list, labels[i]);
			assertEquals(labels[i], expected[i], value.get());
		}
	}

	@Test
	public void idListsGainAndLoseTheirIds() {
		filter_new mobiles = open(filter_new.class);
		addAndRemove(tab(mobiles, "Brand"), () -> filter1.Brand, "Samsung", "Motorola", "Micromax",
				"1", "1,2", "1,2,3", "1,3", "3", "");
		// The text "null" counts as empty: ticking the fourth brand gives "4", not "null,4". The
		// row then shows ticked because its id is in the string.
		filter1.Brand = "null";
		tick(tab(mobiles, "Brand"), "Nokia");
		assertEquals("4", filter1.Brand);
		assertTrue("a listed id shows ticked", ticked(tab(mobiles, "Brand"), 3));

		filter_accessories accessories = open(filter_accessories.class);
		addAndRemove(tab(accessories, "Brand"), () -> filter2.Brand, "Motorola", "Micromax", "Nokia",
				"2", "2,3", "2,3,4", "2,4", "4", "");
		View types = tab(accessories, "Accessories");
		tick(types, "Chargers");
		tick(types, "Headphones");
		// Ids keep the order they were ticked in: Chargers (2) and then Headphones (1) give "2,1".
		assertEquals("2,1", filter2.Product);
		tick(types, "Chargers");
		assertEquals("1", filter2.Product);
		// Removing an accessory type also toasts the remaining list, here "1".
		assertEquals("1", ShadowToast.getTextOfLatestToast());
		tick(types, "Headphones");
		assertEquals("", filter2.Product);
	}

	/** Whether the check box of that row of a filter list shows ticked. */
	static boolean ticked(View list, int row) {
		return ((CompoundButton) ((ViewGroup) rows(list).get(row)).getChildAt(1)).isChecked();
	}

	@Test
	public void aShortIdIsNeitherTickedByALongerIdNorCutOutOfIt() {
		// The string holds both "12" and "1". Row 0's id is 1, so the row starts ticked, and
		// tapping it removes only the whole id "1". That leaves "12", not "2", and row 0 stays
		// unticked even though "12" contains a 1.
		filter1.Brand = filter2.Brand = filter2.Product = "12,1";
		filter_new mobiles = open(filter_new.class);
		tick(tab(mobiles, "Brand"), "Samsung");
		filter_accessories accessories = open(filter_accessories.class);
		tick(tab(accessories, "Brand"), "Samsung");
		tick(tab(accessories, "Accessories"), "Headphones");
		assertEquals(Arrays.asList("12", "12", "12"), Arrays.asList(filter1.Brand, filter2.Brand, filter2.Product));
		assertFalse(ticked(tab(mobiles, "Brand"), 0));
		assertFalse(ticked(tab(accessories, "Brand"), 0));
		assertFalse(ticked(tab(accessories, "Accessories"), 0));
	}

	@Test
	public void betweenClausesJoinWithOrAndComeOutCleanly() {
		filter_new mobiles = open(filter_new.class);
		// Clauses are joined with " OR ", and removing one leaves no stray OR behind. The top
		// price range uses the upper bound 200000.
		addAndRemove(tab(mobiles, "Price"), () -> filter1.Price, "Rs. 2000 and below", "Rs. 5001 - Rs. 10000",
				"Rs. 35001 and above", P + "0 AND 2000)", P + "0 AND 2000) OR " + P + "5001 AND 10000)",
				P + "0 AND 2000) OR " + P + "5001 AND 10000) OR " + P + "35001 AND 200000)",
				P + "0 AND 2000) OR " + P + "35001 AND 200000)", P + "35001 AND 200000)", "");
		// As with ids, "null" counts as empty, so the first offer tick gives a lone clause.
		filter1.Percentage = "null";
		addAndRemove(tab(mobiles, "Offer"), () -> filter1.Percentage, "Below 5 %", "11 - 20 %", "above 51 %",
				C + "0 AND 4)", C + "0 AND 4) OR " + C + "11 AND 20)",
				C + "0 AND 4) OR " + C + "11 AND 20) OR " + C + "51 AND 100)",
				C + "0 AND 4) OR " + C + "51 AND 100)", C + "51 AND 100)", "");

		filter_accessories accessories = open(filter_accessories.class);
		// Clauses follow the order they were ticked, not list order: 2001-5000 comes before
		// 0-2000.
		addAndRemove(tab(accessories, "Price"), () -> filter2.Price, "Rs. 2001 - Rs. 5000", "Rs. 2000 and below",
				"Rs. 10001 - Rs. 15000", P + "2001 AND 5000)", P + "2001 AND 5000) OR " + P + "0 AND 2000)",
				P + "2001 AND 5000) OR " + P + "0 AND 2000) OR " + P + "10001 AND 15000)",
				P + "2001 AND 5000) OR " + P + "10001 AND 15000)", P + "10001 AND 15000)", "");
		addAndRemove(tab(accessories, "Offer"), () -> filter2.Percentage, "5 - 10 %", "21 - 30 %", "41 - 50 %",
				C + "5 AND 10)", C + "5 AND 10) OR " + C + "21 AND 30)",
				C + "5 AND 10) OR " + C + "21 AND 30) OR " + C + "41 AND 50)",
				C + "5 AND 10) OR " + C + "41 AND 50)", C + "41 AND 50)", "");
		tick(tab(accessories, "Offer"), "21 - 30 %");
		// A row shows ticked only when its own clause is in the string. After re-ticking 21-30,
		// row 3 is ticked and row 4 is not.
		assertTrue(ticked(tab(accessories, "Offer"), 3));
		assertFalse(ticked(tab(accessories, "Offer"), 4));
	}
}
