/*
 * Follows the app's browsing screens as a user would: the home page's banners, product rows and
 * category grid, the brand and item lists they open, the offer and "view more" lists, the account
 * menu's share item, the thanks screen, and what happens with no network or a failing service.
 * Each test starts at home(), taps a view, then opens whatever that screen started through next(),
 * so every step also checks which screen was launched. The helpers read screen contents only after
 * the inherited set-up has run downloads inline and idled the main looper.
 */
package com.evnotia.supremeparadise;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class BrowseTest extends AppHarness {
	/** The texts of each tile of a home row: "name|price". */
	static List<String> tiles(Activity main, int row) {
		// Each child of the row must be a ViewGroup whose children 1 and 2 are TextViews for name
		// and price; a tile holding "Moto G" and "Rs. 11999.0" gives "Moto G|Rs. 11999.0".
		ViewGroup g = main.findViewById(row);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < g.getChildCount(); i++) {
			ViewGroup t = (ViewGroup) g.getChildAt(i);
			out.add(((TextView) t.getChildAt(1)).getText() + "|" + ((TextView) t.getChildAt(2)).getText());
		}
		return out;
	}

	/** The laid-out rows of a list or grid. */
	static List<View> rows(Activity screen, int id) {
		AdapterView<?> list = screen.findViewById(id);
		List<View> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
		// getChildCount counts only laid-out rows, so a list too long for the screen fails here
		// instead of returning only some of its rows.
		assertEquals(list.getAdapter().getCount(), out.size());
		return out;
	}

	/** The texts of view {@code text} in each row of a list or grid. */
	static List<String> texts(Activity screen, int id, int text) {
		List<String> out = new ArrayList<>();
		for (View row : rows(screen, id)) out.add(((TextView) row.findViewById(text)).getText().toString());
		return out;
	}

	/** Waits (at most a minute) until every ImageView under the view has its picture. */
	static boolean pictures(View v) {
		// Pictures finish on other threads and post their results, so one idle() is not enough;
		// the loop keeps draining the main looper until the pictures are in or the minute is up.
		long end = System.currentTimeMillis() + 60_000;
		while (!Launch.picturesIn(v) && System.currentTimeMillis() < end) {
			((ShadowPausedLooper) shadowOf(getMainLooper())).poll(500);
			idle();
		}
		// Checked once more after the loop, so a timeout comes back as false for the assertion
		// rather than as an exception.
		return Launch.picturesIn(v);
	}

	/** The homepage fragment's own view with that id (the action bar reuses some ids). */
	static View page(MainActivity main, int id) {
		// Searching from main_container first skips the action bar, whose cart button also has the
		// id imageView1.
		return main.findViewById(R.id.main_container).findViewById(id);
	}

	@Test
	public void homeShowsBannersRowsAndCategoriesAndATileOpensItsProduct() {
		MainActivity main = home();
		ViewGroup flipper = main.findViewById(R.id.my_flipper);
		// One child per banner, so three banners were downloaded and added.
		assertEquals(3, flipper.getChildCount());
		// Prices show as "Rs. " plus a decimal number, so 28999 reads "Rs. 28999.0".
		assertEquals(Arrays.asList("Galaxy S5|Rs. 28999.0", "Moto G|Rs. 11999.0", "Canvas 4|Rs. 8499.0",
				"Lenovo Tab A7|Rs. 9999.0"), tiles(main, R.id.offer));
		assertEquals(Arrays.asList("Galaxy Grand 2|Rs. 19999.0", "Galaxy Core|Rs. 7999.0",
				"Samsung Headset|Rs. 999.0"), tiles(main, R.id.sale));
		// Only the size of the featured row is checked here; its second tile is checked in
		// noSpecialPriceShowsTheMrpOnTilesAndListRows.
		assertEquals(3, tiles(main, R.id.feature).size());
		assertEquals(Arrays.asList("Moto E|Rs. 6499.0", "Fonepad 7|Rs. 13999.0", "Micromax Power Bank|Rs. 1299.0"),
				tiles(main, R.id.newarrival));
		// Waits for the banner pictures, which load separately from the row texts.
		assertTrue(pictures(flipper));
		assertEquals(Arrays.asList("Tablets", "Accessories"), texts(main, R.id.gridview3, R.id.product_name));

		((ViewGroup) main.findViewById(R.id.sale)).getChildAt(2).performClick();
		// The third sale tile was tapped above, so the page it opens must name that item.
		single_prd product = next(main, single_prd.class);
		assertEquals("Samsung Headset", text(product, R.id.pname));
	}

	@Test
	public void brandsListTheirItemsAndAnItemOpensItsProduct() {
		MainActivity main = home();
		// On the page, imageView1 is the mobiles entry; the action bar's cart button shares the
		// id, hence page().
		page(main, R.id.imageView1).performClick();
		brand mobiles = next(main, brand.class);
		assertEquals(Arrays.asList("Samsung", "Motorola", "Micromax", "Nokia"),
				texts(mobiles, R.id.brand_grid, R.id.brand_single));
		assertTrue(pictures(mobiles.findViewById(R.id.brand_grid)));

		// Row 0 of the brand grid is Samsung; its list holds three models, and row 2, Galaxy Core,
		// opens its own page.
		rows(mobiles, R.id.brand_grid).get(0).performClick();
		mobile samsung = next(mobiles, mobile.class);
		assertEquals(Arrays.asList("Galaxy S5", "Galaxy Grand 2", "Galaxy Core"),
				texts(samsung, R.id.listView1, R.id.modellist_name));
		rows(samsung, R.id.listView1).get(2).performClick();
		assertEquals("Galaxy Core", text(next(samsung, single_prd.class), R.id.pname));

		// Nokia has no items: the list stays empty and the screen stays open rather than finishing
		// itself.
		rows(mobiles, R.id.brand_grid).get(3).performClick();
		mobile nokia = next(mobiles, mobile.class);
		assertTrue(rows(nokia, R.id.listView1).isEmpty());
		assertFalse(nokia.isFinishing());

		// The category grid opens the same brand screen: Tablets lists its brands, and Asus (row
		// 1) lists one item.
		rows(main, R.id.gridview3).get(0).performClick();
		brand tablets = next(main, brand.class);
		assertEquals(Arrays.asList("Lenovo", "Asus"), texts(tablets, R.id.brand_grid, R.id.brand_single));
		rows(tablets, R.id.brand_grid).get(1).performClick();
		assertEquals(Arrays.asList("Fonepad 7"), texts(next(tablets, mobile.class), R.id.listView1, R.id.modellist_name));

		// For Accessories the same screen lists item types instead of brands; Chargers (row 1)
		// lists two items, and row 1 of those opens the power bank.
		rows(main, R.id.gridview3).get(1).performClick();
		brand types = next(main, brand.class);
		assertEquals(Arrays.asList("Headphones", "Chargers"), texts(types, R.id.brand_grid, R.id.brand_single));
		rows(types, R.id.brand_grid).get(1).performClick();
		mobile chargers = next(types, mobile.class);
		assertEquals(Arrays.asList("Samsung Travel Charger", "Micromax Power Bank"),
				texts(chargers, R.id.listView1, R.id.modellist_name));
		rows(chargers, R.id.listView1).get(1).performClick();
		assertEquals("Micromax Power Bank", text(next(chargers, single_prd.class), R.id.pname));
	}

	@Test
	public void offersListTheOfferItemsAndOneOpensItsProduct() {
		MainActivity main = home();
		click(main, R.id.main_offers);
		offers offers = next(main, offers.class);
		// The offers screen reuses brand_grid for its list and prdoff for its title.
		assertEquals("Offers", text(offers, R.id.prdoff));
		assertEquals(Arrays.asList("Bolt A35", "Samsung Travel Charger", "Galaxy S5"),
				texts(offers, R.id.brand_grid, R.id.productoffers_name));
		assertEquals("Rs. 3999.0", texts(offers, R.id.brand_grid, R.id.productoffers_price).get(0));
		rows(offers, R.id.brand_grid).get(1).performClick();
		assertEquals("Samsung Travel Charger", text(next(offers, single_prd.class), R.id.pname));
	}

	@Test
	public void shareAppFromTheAccountMenuSignedOutAndIn() {
		// Runs signed out, then signed in; the preferences signIn() writes stay for the rest of
		// the test, so the second home() sees a signed-in user.
		for (boolean signedIn : new boolean[] {false, true}) {
			if (signedIn) signIn();
			MainActivity main = home();
			menu(main, "Share App");
			// The account menu has two more items when signed in.
			assertEquals(signedIn ? 7 : 5, ShadowPopupMenu.getLatestPopupMenu().getMenu().size());
			// Share App starts a chooser wrapping an ACTION_SEND whose text is the shop's link.
			Intent chooser = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals("http://shop.example", share.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	@Test
	public void thanksScreenLeadsToOrdersOrHomeAndIgnoresBack() {
		// home() is opened first only for the database it copies into place.
		home();
		thanksorder thanks = open(thanksorder.class);
		click(thanks, R.id.order);
		next(thanks, order_details.class);
		// The thanks screen stays open after starting order history, so the same instance takes
		// the next tap.
		click(thanks, R.id.home);
		next(thanks, MainActivity.class);
		// Back neither finishes the screen nor starts another.
		thanks.onBackPressed();
		assertFalse(thanks.isFinishing());
		assertNull(shadowOf(thanks).getNextStartedActivity());
	}

	@Test
	public void withoutANetworkHomeOpensNoInternetAndDownloadsNothing() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// A null active network is what the app reads as being offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = home();
		// Offline, home shows a toast but no loading dialog and fills no banner or row.
		assertEquals("No internet found", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(0, ((ViewGroup) main.findViewById(R.id.my_flipper)).getChildCount());
		assertTrue(tiles(main, R.id.offer).isEmpty());
		assertTrue(tiles(main, R.id.newarrival).isEmpty());
		nointernet screen = next(main, nointernet.class);
		// Opened while still offline, the no-internet screen must not start itself again.
		assertNull("it opened itself again", shadowOf(screen).getNextStartedActivity());
		// Once a connected Wi-Fi network is active, a fresh no-internet screen goes back to home.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		next(open(nointernet.class), MainActivity.class);
	}

	@Test
	public void noSpecialPriceShowsTheMrpOnTilesAndListRows() {
		MainActivity main = home();
		// These items are expected to show their MRP; the three Samsung list prices below match
		// the home tiles for the same models.
		assertEquals("Galaxy Grand 2|Rs. 19999.0", tiles(main, R.id.sale).get(0));
		assertEquals("Yoga Tab 10|Rs. 21999.0", tiles(main, R.id.feature).get(1));
		page(main, R.id.imageView1).performClick();
		brand mobiles = next(main, brand.class);
		rows(mobiles, R.id.brand_grid).get(0).performClick();
		mobile samsung = next(mobiles, mobile.class);
		assertEquals(Arrays.asList("Rs. 28999.0", "Rs. 19999.0", "Rs. 7999.0"),
				texts(samsung, R.id.listView1, R.id.modellist_price));
	}

	@Test
	public void eachViewMoreListsOnlyItsSection() {
		MainActivity main = home();
		// The four links pair by index with the four home rows whose names each should list.
		int[] links = {R.id.Viewmore_dealofday, R.id.Viewmore_topsale, R.id.Viewmore_featureprd,
				R.id.Viewmore_newarrival};
		int[] rows = {R.id.offer, R.id.sale, R.id.feature, R.id.newarrival};
		for (int i = 0; i < links.length; i++) {
			click(main, links[i]);
			productoffers more = next(main, productoffers.class);
			List<String> names = new ArrayList<>();
			// Cuts each "name|price" tile at the bar to keep the name; the screen's title is the
			// failure message, so a mismatch says which section.
			for (String t : tiles(main, rows[i])) names.add(t.substring(0, t.indexOf('|')));
			assertEquals(text(more, R.id.prdoff), names, texts(more, R.id.brand_grid, R.id.productoffers_name));
		}
	}

	@Test
	public void aFailedBannerDownloadLeavesTheOtherRowsFilled() throws Exception {
		// With tasks held, home() queues every download without running any; the first queued is
		// the banner download.
		List<Runnable> held = holdTasks();
		MainActivity main = home();
		// Only the banner download runs with the service down; it is started again before the rest
		// run.
		shop.service().stop();
		held.remove(0).run(); // the banners, with the service down
		idle();
		assertEquals("No resources found", ShadowToast.getTextOfLatestToast());
		shop.service().start();
		// Clears the banner toast, so the last assertion shows the other downloads raised none.
		ShadowToast.reset();
		held.forEach(Runnable::run);
		idle();
		assertEquals(4, tiles(main, R.id.offer).size());
		assertEquals(3, tiles(main, R.id.newarrival).size());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void brandsAndListsClosedWhileLoadingTakeTheirDialogAlong() {
		home();
		// closeWhileLoading checks that closing each screen mid-load dismisses its loading dialog
		// and that the late result does not crash the closed screen.
		Intent brands = new Intent(RuntimeEnvironment.getApplication(), brand.class).putExtra("product_id", "1");
		closeWhileLoading(brand.class, brands);
		closeWhileLoading(mobile.class, new Intent(RuntimeEnvironment.getApplication(), mobile.class)
				.putExtra("product_id", "1").putExtra("brand_id", "1"));
	}

	@Test
	public void aFailedDownloadShowsNoResourcesFound() {
		// Stopped before home(), so every download fails.
		shop.service().stop();
		MainActivity main = home();
		assertEquals("No resources found", ShadowToast.getTextOfLatestToast());
		assertTrue(tiles(main, R.id.offer).isEmpty());
		// The loading dialog is dismissed even though the download failed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Reset so the toast checked at the end comes from the brand screen, not from home.
		ShadowToast.reset();
		page(main, R.id.imageView1).performClick();
		brand brands = next(main, brand.class);
		assertTrue(rows(brands, R.id.brand_grid).isEmpty());
		assertEquals("No resources found", ShadowToast.getTextOfLatestToast());
	}
}
