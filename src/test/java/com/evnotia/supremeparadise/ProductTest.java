/*
 * Tests the product page (single_prd) and the screens it opens, for item "1" and a few other ids.
 * Every test first calls home(), signs in when buying must not lead to login, and opens the page
 * the way a list tap does. Results are read from views, started intents, toasts and the app's
 * DatabaseHelper. Picture checks read ImageLoader's private static views map by reflection. await
 * pumps the paused main looper while loader threads post the pictures they fetched. One test drops
 * the network by clearing the active network info, and another stops the shop service before the
 * page loads.
 */
package com.evnotia.supremeparadise;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.evnotia.supremeparadise.bean.Listaddtocart;
import com.evnotia.supremeparadise.imageloader.ImageLoader;
import com.imagezoom.ImageAttacher;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * home, signIn, open, next, click, text, idle and menu, and the shop field, come from AppHarness,
 * since this class declares none of them.
 */
public class ProductTest extends AppHarness {
	@Test
	public void productPageShowsTheItemItsPicturesColoursAndOffers() {
		home();
		signIn();
		// The test signs in first so that buy now starts buynow rather than login, the case the
		// guest test checks.
		single_prd product = product("1");
		assertEquals("Galaxy S5", text(product, R.id.pname));
		assertEquals("5.1 inch screen, 16 MP camera, water resistant", text(product, R.id.srt_desc));
		assertEquals("Rs. 32999.0", text(product, R.id.mrp_price));
		assertEquals("Rs. 28999.0", text(product, R.id.offer_price));
		assertEquals("1 Year Manufacturer Warranty", text(product, R.id.warrant_text));
		assertEquals("In Stock", text(product, R.id.stockavail));

		ImageView main = product.findViewById(R.id.ImageView01);
		Gallery gallery = product.findViewById(R.id.examplegallery);
		// The gallery holds three pictures, and before any click the main view has asked for the
		// first of them.
		assertEquals(3, gallery.getAdapter().getCount());
		assertEquals("http://127.0.0.1/img/item1.png", shown(main));
		// The URL in the views map changes as soon as an item is clicked, but the new drawable
		// arrives later from a loader thread. The old drawable is kept so await can wait until it
		// is replaced.
		Drawable first = main.getDrawable();
		gallery.performItemClick(gallery.getChildAt(1), 1, 1);
		assertEquals("http://127.0.0.1/img/item1b.png", shown(main));
		await(() -> main.getDrawable() != first);

		// Tapping the main picture opens a zoom dialog whose picture has an ImageAttacher as its
		// touch listener. It asks for the picture picked in the gallery, not the first one.
		main.performClick();
		AlertDialog zoom = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(zoom.isShowing());
		ImageView popup = zoom.findViewById(R.id.imageView1);
		assertTrue(shadowOf(popup).getOnTouchListener() instanceof ImageAttacher);
		assertEquals("http://127.0.0.1/img/item1b.png", shown(popup));
		// Closes the dialog before the page's own buttons are tapped.
		zoom.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		Spinner colours = product.findViewById(R.id.spinner1);
		assertEquals(3, colours.getAdapter().getCount());
		assertEquals("Gold", colours.getAdapter().getItem(2));
		// idle runs the work the selection posts. Choosing position 1 then makes buy now send
		// colorid "2", and the cart line also stores "2".
		colours.setSelection(1);
		idle();
		click(product, R.id.buynow);
		Intent buy = shadowOf(product).getNextStartedActivity();
		assertEquals(buynow.class.getName(), buy.getComponent().getClassName());
		assertEquals("2", buy.getStringExtra("colorid"));
		assertEquals("Rs. 28999.0", buy.getStringExtra("price"));
		// The saving is MRP minus offer price: 32999.0 - 28999.0 = 4000.0.
		assertEquals("4000.0", buy.getStringExtra("saving"));
		click(product, R.id.addtocart);
		assertEquals("2", cartLine("1").getcolorid());

		ViewGroup free = product.findViewById(R.id.productoffer);
		assertEquals(2, free.getChildCount());
		// texts counts only TextView children. Index 0 is the item name and index 2 is the "Get As
		// Free" label, whatever image views sit between them.
		assertEquals("Samsung Headset", texts(free.getChildAt(0))[0]);
		assertEquals("Get As Free", texts(free.getChildAt(0))[2]);
		assertEquals("Samsung Travel Charger", texts(free.getChildAt(1))[0]);
		ViewGroup combos = product.findViewById(R.id.combooffer);
		// combo 1: headset + power bank (a plus between), combo 2: headphones
		assertEquals(4, combos.getChildCount());
		// Child 0 holds the combo label and then its first item, child 1 is the plus sign, child 2
		// is the second item, and child 3 starts the second combo.
		assertEquals("Combo1", texts(combos.getChildAt(0))[0]);
		assertEquals("Samsung Headset", texts(combos.getChildAt(0))[1]);
		assertEquals("Micromax Power Bank", texts(combos.getChildAt(2))[0]);
		assertEquals("Combo2", texts(combos.getChildAt(3))[0]);
		// Both offer sections are visible because this item has offers; item "8", which has none,
		// hides them.
		assertEquals(View.VISIBLE, product.findViewById(R.id.otheroffers).getVisibility());
		assertEquals(View.VISIBLE, product.findViewById(R.id.combooffers).getVisibility());
	}

	@Test
	public void specificationLinkShowsTheGroupsAndRows() {
		home();
		single_prd product = product("1");
		click(product, R.id.specification_layout);
		specification spec = next(product, specification.class);
		assertEquals("Galaxy S5", text(spec, R.id.spec_pname));
		TableLayout table = spec.findViewById(R.id.tableLayout1);
		// The table mixes one-cell group headings ("General", "Display", "Battery") with two-cell
		// name|value rows, 10 rows in all.
		assertEquals(10, table.getChildCount());
		assertEquals("General", cells(table, 0));
		assertEquals("Model|SM-G900H", cells(table, 1));
		assertEquals("SIM|Single SIM", cells(table, 2));
		assertEquals("Display", cells(table, 3));
		assertEquals("Battery", cells(table, 8));
		assertEquals("Capacity|2800 mAh", cells(table, 9));

		// Item "8" has no specification, so its table stays empty.
		single_prd plain = product("8");
		click(plain, R.id.specification_layout);
		assertEquals(0, ((TableLayout) next(plain, specification.class).findViewById(R.id.tableLayout1)).getChildCount());
	}

	@Test
	public void wishlistAddsOnceListsOpensAndRemoves() {
		home();
		single_prd product = product("1");
		click(product, R.id.wishlistadd);
		assertEquals("Add Galaxy S5 to wishlist ", ShadowToast.getTextOfLatestToast());
		// A second tap gives the "already in wishlist" toast and adds no second row, as the count
		// of 1 below shows.
		click(product, R.id.wishlistadd);
		assertEquals("Galaxy S5 already in wishlist ", ShadowToast.getTextOfLatestToast());

		menu(product, "Wish List");
		wishlist list = next(product, wishlist.class);
		ListView rows = list.findViewById(R.id.listView1);
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getChildAt(0);
		assertEquals("Galaxy S5", ((TextView) row.findViewById(R.id.wishlist_name)).getText().toString());
		assertEquals("Rs. 28999.0", ((TextView) row.findViewById(R.id.wishlist_price)).getText().toString());
		assertEquals("http://127.0.0.1/img/item1.png", shown(row.findViewById(R.id.wishlist_image)));

		row.findViewById(R.id.wishlist_view).performClick();
		assertEquals("Galaxy S5", text(next(list, single_prd.class), R.id.pname));
		// After removal, idle lets the list refresh, the adapter reaches 0 rows and the empty-list
		// view shows.
		row.findViewById(R.id.wishlist_remove).performClick();
		idle();
		assertEquals(0, rows.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.findViewById(R.id.emptyElement).getVisibility());
	}

	@Test
	public void offerPriceFallsBackToMrpAndStockShowsOutOfStock() {
		home();
		signIn();
		single_prd noOffer = product("2");
		// With no offer price, the page shows the MRP as the price, buy now sends a saving of
		// "0.0", and the wishlist stores the bare number without the "Rs. " prefix.
		assertEquals("Rs. 19999.0", text(noOffer, R.id.offer_price));
		click(noOffer, R.id.buynow);
		Intent buy = shadowOf(noOffer).getNextStartedActivity();
		assertEquals("Rs. 19999.0", buy.getStringExtra("price"));
		assertEquals("0.0", buy.getStringExtra("saving"));
		click(noOffer, R.id.wishlistadd);
		assertEquals("19999.0", new DatabaseHelper(noOffer).getAllwishlist().get(0).getprice());

		single_prd moto = product("4");
		assertEquals("Out of Stock", text(moto, R.id.stockavail));
		// An out-of-stock item shows its stock text in the red1 colour.
		assertEquals(moto.getResources().getColor(R.color.red1), ((TextView) moto.findViewById(R.id.stockavail)).getCurrentTextColor());
	}

	@Test
	public void itemWithoutColoursOrOffersHidesTheRowsAndSendsColourZero() {
		home();
		signIn();
		single_prd plain = product("8");
		assertEquals("Bolt A35", text(plain, R.id.pname));
		assertEquals(View.GONE, plain.findViewById(R.id.otheroffers).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.combooffers).getVisibility());
		// With no colours, the spinner gets no adapter and both buy now and add to cart use colour
		// id "0".
		assertNull(((Spinner) plain.findViewById(R.id.spinner1)).getAdapter());
		click(plain, R.id.buynow);
		assertEquals("0", shadowOf(plain).getNextStartedActivity().getStringExtra("colorid"));
		click(plain, R.id.addtocart);
		assertEquals("0", cartLine("8").getcolorid());
	}

	@Test
	public void buyNowAsGuestOpensLoginAndOfflinePagesSayNoInternet() {
		home();
		single_prd guest = product("3");
		click(guest, R.id.buynow);
		// Without signIn, buy now starts login instead of buynow.
		assertEquals(login.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection. The page then toasts and leaves
		// its fields empty.
		shadowOf(cm).setActiveNetworkInfo(null);
		single_prd offline = product("3");
		assertEquals("No internet found", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(offline, R.id.pname));
		// Clearing the toast makes sure the next check sees a toast raised by the specification
		// screen itself, not the leftover one from the product page.
		ShadowToast.reset();
		click(offline, R.id.specification_layout);
		next(offline, specification.class);
		assertEquals("No internet found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPageThatCouldNotLoadNeitherCrashesNorAddsAnything() {
		home();
		signIn();
		// With the service stopped the page loads nothing. None of the three buttons then stores a
		// cart line or wishlist row, or starts an activity.
		shop.service().stop();
		single_prd product = product("1");
		assertEquals("", text(product, R.id.pname));
		click(product, R.id.addtocart);
		click(product, R.id.buynow);
		click(product, R.id.wishlistadd);
		DatabaseHelper db = new DatabaseHelper(product);
		assertEquals(0, db.getcount());
		assertTrue(db.getAllwishlist().isEmpty());
		assertNull(shadowOf(product).getNextStartedActivity());
	}

	/** Opens the product page as a tap in a list does. */
	static single_prd product(String id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), single_prd.class);
		// The "pname" extra carries the item id, not its name.
		i.putExtra("pname", id);
		return open(single_prd.class, i);
	}

	/** The picture URL the app's ImageLoader last set for the view. */
	@SuppressWarnings("unchecked")
	static String shown(ImageView view) {
		try {
			// get(null) reads a static field. The map holds the URL last requested for each
			// ImageView, so it can be checked before the bitmap arrives.
			Field views = ImageLoader.class.getDeclaredField("views");
			views.setAccessible(true);
			return ((Map<ImageView, String>) views.get(null)).get(view);
		} catch (ReflectiveOperationException e) {
			// Rethrows as AssertionError so a missing field fails the test, and callers need no
			// throws clause.
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds (pictures arrive from loader threads). */
	static void await(BooleanSupplier done) {
		ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(getMainLooper());
		long end = System.currentTimeMillis() + 20_000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			// poll blocks up to 500 ms for the next post to the main thread, and idle then runs
			// it. The loop gives up after 20 seconds.
			looper.poll(500);
			looper.idle();
		}
		// Checks once more so that a timeout fails loudly instead of passing silently.
		assertTrue("timed out", done.getAsBoolean());
	}

	static String[] texts(View tile) {
		ViewGroup g = (ViewGroup) tile;
		List<String> out = new ArrayList<>();
		for (int i = 0; i < g.getChildCount(); i++) {
			// Only TextView children are kept, in order, so images and other views shift no index.
			if (g.getChildAt(i) instanceof TextView) out.add(((TextView) g.getChildAt(i)).getText().toString());
		}
		return out.toArray(new String[0]);
	}

	static String cells(TableLayout table, int r) {
		TableRow row = (TableRow) table.getChildAt(r);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++) {
			// Joins the cell texts with "|": a two-cell row gives "Model|SM-G900H", and a heading
			// row gives just its one text.
			s.append(i > 0 ? "|" : "").append(((TextView) row.getChildAt(i)).getText());
		}
		return s.toString();
	}

	static Listaddtocart cartLine(String id) {
		// Returns the first cart line with that product id, and throws when none matches.
		for (Listaddtocart l : new DatabaseHelper(RuntimeEnvironment.getApplication()).getAllproduts1()) {
			if (l.getpid().equals(id)) return l;
		}
		throw new AssertionError("not in cart: " + id);
	}
}
