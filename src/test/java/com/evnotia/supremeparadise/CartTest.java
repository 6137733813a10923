/*
 * Drives the cart and checkout screens: adding a product with its free items and a combo, the
 * arithmetic of cart lines and totals, changing and removing lines, the login gate on buying,
 * placing orders through the cart or buy-now, and the shipping charge. Some tests reach screens
 * the way a user does, following each started intent; others fill the cart table directly through
 * DatabaseHelper and open the cart. Orders reaching the service are read back with
 * shop.service().orders() and orderLines(); the service already holds one order, so the one placed
 * is at index 1 and has id 2.
 */
package com.evnotia.supremeparadise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A screen this tall lays out every cart row, which lines() and row() depend on.
 */
@Config(qualifiers = "w640dp-h1440dp")
public class CartTest extends AppHarness {
	/** Opens the screen {@code from} started last, keeping its controller to pause and resume it. */
	private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
		// No null check here, unlike next(): if nothing was started the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		idle();
		return c;
	}

	/** Home, then the product page of an item as its tile opens it. */
	private static ActivityController<single_prd> product(String id) {
		MainActivity main = home();
		// Starts the product page with the item id in the "pname" extra, then opens it from that
		// intent.
		main.startActivity(new Intent(main, single_prd.class).putExtra("pname", id));
		return follow(main, single_prd.class);
	}

	private static View bar(Activity a, int id) {
		// In the action bar's custom view, imageView1 is the cart button and textView4 the cart
		// count.
		return a.getActionBar().getCustomView().findViewById(id);
	}

	private static ActivityController<addtocart> cart(Activity from) {
		bar(from, R.id.imageView1).performClick();
		return follow(from, addtocart.class);
	}

	/** A signed-out tap opened login; signing in there returns to the screen. */
	private static void signInThroughLogin(ActivityController<?> screen) {
		// Only checks that login was started; the sign-in is written to preferences while the
		// screen is paused, so its resume step runs with the user signed in, as returning from
		// login would.
		next(screen.get(), login.class);
		screen.pause();
		signIn();
		screen.resume();
		idle();
	}

	private static String t(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static View row(Activity a, int i) {
		// getChildAt indexes laid-out rows, which match adapter positions only while the list
		// shows from its top.
		return ((ListView) a.findViewById(R.id.listView1)).getChildAt(i);
	}

	/** Each cart line as "name price xqty = line total" (the screen is tall enough to show them all). */
	private static List<String> lines(addtocart c) {
		List<String> out = new ArrayList<>();
		ListView list = c.findViewById(R.id.listView1);
		// Fails if any line is not laid out, instead of silently dropping lines.
		assertEquals(list.getAdapter().getCount(), list.getChildCount());
		for (int i = 0; i < list.getChildCount(); i++) {
			View r = row(c, i);
			out.add(t(r, R.id.Ac_productname) + " " + t(r, R.id.AC_price) + " x" + t(r, R.id.AC_qty) + " = "
					+ t(r, R.id.AC_subprice));
		}
		return out;
	}

	private static String totals(addtocart c) {
		// Each figure on the screen is prefixed by ": ", which is why the expected strings start
		// that way.
		return text(c, R.id.addtocart_subtotal) + " " + text(c, R.id.addtocart_savingamt) + " "
				+ text(c, R.id.addtocart_shipping) + " " + text(c, R.id.addtocart_total);
	}

	private static void quantity(addtocart c, int line, String qty) {
		View r = row(c, line);
		((EditText) r.findViewById(R.id.AC_qty)).setText(qty);
		r.findViewById(R.id.AC_reload).performClick();
		idle();
	}

	@Test
	public void addToCartAddsTheItemItsFreeItemsAndACombo() {
		single_prd p = product("1").get();
		// Product 1 brings two free items, so one tap puts three lines in the cart; a second tap
		// leaves the count at 3.
		click(p, R.id.addtocart);
		assertEquals("3", ((TextView) bar(p, R.id.textView4)).getText().toString());
		click(p, R.id.addtocart);
		assertEquals("3", ((TextView) bar(p, R.id.textView4)).getText().toString());
		((LinearLayout) p.findViewById(R.id.combooffer)).findViewById(2).performClick();
		// The combo button is the view with id 2 inside combooffer; its confirmation must be
		// accepted before the combo item is added, raising the count to 4.
		assertEquals("Add combo offer", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		ok();
		assertEquals("4", ((TextView) bar(p, R.id.textView4)).getText().toString());
		// Free lines show "Free" for price and total; the combo item's prices carry no "Rs. "
		// prefix.
		assertEquals(List.of("Galaxy S5 Rs. 28999.0 x1 = Rs. 28999.0", "Samsung Headset Free x1 = Free",
				"Samsung Travel Charger Free x1 = Free", "Moto Pulse Headphones 2499.0 x1 = 2499.0"), lines(cart(p).get()));
	}

	@Test
	public void cartShowsLinesAndTotalsReloadsAQuantityRemovesAndEmpties() {
		single_prd p = product("1").get();
		click(p, R.id.addtocart);
		addtocart c = cart(p).get();
		assertEquals(List.of("Galaxy S5 Rs. 28999.0 x1 = Rs. 28999.0", "Samsung Headset Free x1 = Free",
				"Samsung Travel Charger Free x1 = Free"), lines(c));
		// Subtotal 28999, saving 4000, no shipping since 28999 is over the threshold, total 28999.
		assertEquals(": 28999.0 : 4000.0 : 0.0 : 28999.0", totals(c));
		row(c, 0).findViewById(R.id.addtocart_viewsingle).performClick();
		assertEquals("1", next(c, single_prd.class).getIntent().getStringExtra("pname"));
		quantity(c, 0, "2");
		// After a reload the line total is 2 × 28999 = 57998 without the "Rs. " prefix, and the
		// saving doubles from 4000 to 8000.
		assertEquals("Galaxy S5 Rs. 28999.0 x2 = 57998.0", lines(c).get(0));
		assertEquals(": 57998.0 : 8000.0 : 0.0 : 57998.0", totals(c));
		// Removing Galaxy S5 also takes its two free lines, leaving the cart empty and the bar
		// count at 0.
		row(c, 0).findViewById(R.id.Remove).performClick();
		idle();
		assertEquals("Galaxy S5 is removed from list", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), lines(c));
		assertEquals("No items in Cart.", text(c, R.id.notext));
		assertEquals("0", ((TextView) bar(c, R.id.textView4)).getText().toString());
		// With an empty cart, buy now only shows a toast and starts nothing.
		click(c, R.id.addtocart_buynow);
		assertEquals("No items to buy", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(c).getNextStartedActivity());
	}

	@Test
	public void checkoutFromTheCartPlacesTheOrderAndListsItInOrderHistory() throws Exception {
		single_prd p = product("1").get();
		click(p, R.id.addtocart);
		ActivityController<addtocart> cart = cart(p);
		// Signed out, buy now opens login instead of the address screen.
		click(cart.get(), R.id.addtocart_buynow);
		signInThroughLogin(cart);
		click(cart.get(), R.id.addtocart_buynow);
		shippingaddress s = next(cart.get(), shippingaddress.class);
		// The address fields come prefilled for the signed-in user.
		assertEquals("12 Park Street Chennai 600020 Near Bus Stand", text(s, R.id.shipdet_address) + " "
				+ text(s, R.id.shipdet_city) + " " + text(s, R.id.shipdet_pincode) + " " + text(s, R.id.shipdet_landmark));
		// AC_price holds the line count here, 3, followed by subtotal, saving, shipping and total
		// as on the cart.
		assertEquals("3 28999.0 4000.0 0.0 28999.0", text(s, R.id.AC_price) + " " + text(s, R.id.AC_subprice) + " "
				+ text(s, R.id.AC_saving) + " " + text(s, R.id.AC_shipping) + " " + text(s, R.id.AC_total));
		EditText city = s.findViewById(R.id.shipdet_city);
		city.setText("");
		click(s, R.id.shipdet_submit);
		// An empty city blocks submission with an error, and the service still holds only its one
		// earlier order.
		assertEquals("enter city", city.getError().toString());
		assertEquals(1, shop.service().orders().size());
		city.setText("Madurai");
		((EditText) s.findViewById(R.id.shipdet_address)).setText("Flat 3 & 4, A+B Road");
		// The address now has '&' and '+', so the check below shows they reach the service
		// unchanged.
		click(s, R.id.shipdet_submit);
		assertEquals("Order Sucessfully", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Map<String, String> order = shop.service().orders().get(1);
		assertEquals("Flat 3 & 4, A+B Road Madurai 28999.0", order.get("Address") + " " + order.get("City") + " "
				+ order.get("GrandTotal"));
		ok();
		thanksorder thanks = next(s, thanksorder.class);
		// Placing the order empties the cart table.
		assertEquals(0, new DatabaseHelper(s).getcount());
		click(thanks, R.id.order);
		order_details history = next(thanks, order_details.class);
		View first = row(history, 0);
		// Row 0 of the history is the new order, id 2.
		assertEquals("2", t(first, R.id.orderdetails_id));
		first.performClick();
		oreder_itemdetails items = next(history, oreder_itemdetails.class);
		ListView list = items.findViewById(R.id.listView1);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View r = list.getChildAt(i);
			names.add(t(r, R.id.order_item_name) + " " + t(r, R.id.order_item_qty));
		}
		assertEquals(List.of("Galaxy S5 Qty: 1", "Samsung Headset Qty: 1", "Samsung Travel Charger Qty: 1"), names);

		// The address screen stays open after the thanks screen starts, so it can submit again;
		// with the service down the order fails.
		shop.service().stop(); // back on the address screen, the network gone
		click(s, R.id.shipdet_submit);
		assertEquals("Order Not sucess", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void buyNowShowsTheItemWithShippingAndPlacesAOneLineOrder() throws Exception {
		ActivityController<single_prd> page = product("8");
		// Product 8 bought directly: MRP 3999, price 3499, saving 500, and shipping 100 because
		// 3499 is under the threshold, giving 3599.
		click(page.get(), R.id.buynow);
		signInThroughLogin(page);
		click(page.get(), R.id.buynow);
		buynow b = next(page.get(), buynow.class);
		assertEquals("Rs. 3999.0 Rs. 3499.0 Rs. 500.0 Rs. 100.0 Rs. 3599.0", text(b, R.id.AC_price) + " "
				+ text(b, R.id.AC_subprice) + " " + text(b, R.id.AC_saving) + " " + text(b, R.id.AC_shipping) + " "
				+ text(b, R.id.AC_total));
		assertEquals("12 Park Street", text(b, R.id.shipdet_address));
		((EditText) b.findViewById(R.id.shipdet_address)).setText("Flat 3 & 4, A+B Road");
		click(b, R.id.shipdet_submit);
		assertEquals("Order Sucessfully", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ok();
		next(b, thanksorder.class);
		// The grand total includes shipping, 3499 + 100 = 3599, and so does the single order
		// line's Total.
		Map<String, String> order = shop.service().orders().get(1);
		assertEquals("3599.0 100.0 Flat 3 & 4, A+B Road", order.get("GrandTotal") + " " + order.get("ShippingCharge")
				+ " " + order.get("Address"));
		assertEquals(List.of(Map.of("ItemId", "8", "Qty", "1", "Price", "3499.0", "Total", "3599.0", "Mrp", "3999.0",
				"Colorid", "0", "Saving", "500.0")), shop.service().orderLines(2));
	}

	@Test
	public void shippingIsChargedUpToTheThresholdAndNotOverItOrForAnEmptyCart() {
		home();
		// One Canvas 4 line at 2500 with no saving; the quantities below move the subtotal across
		// the shipping threshold.
		new DatabaseHelper(RuntimeEnvironment.getApplication()).insertitem("5", "Canvas 4", "Rs. 2500.0", "", "0", "0",
				"0", "0", "Rs. 2500.0");
		addtocart c = open(addtocart.class);
		// 2500 is charged 100 shipping, 7500 is not, 5000 is again, so the charge applies up to
		// and including 5000.
		assertEquals(": 2500.0 : 0.0 : 100.0 : 2600.0", totals(c));
		quantity(c, 0, "3");
		assertEquals(": 7500.0 : 0.0 : 0.0 : 7500.0", totals(c));
		quantity(c, 0, "2");
		assertEquals(": 5000.0 : 0.0 : 100.0 : 5100.0", totals(c));
		row(c, 0).findViewById(R.id.Remove).performClick();
		idle();
		assertEquals("No items in Cart.", text(c, R.id.notext));
		// After the last line goes, the static shipping and total fields on addtocart are back to
		// 0.0, so no charge is left for an empty cart.
		assertEquals("0.0 0.0", addtocart.shipping + " " + addtocart.total);
		signIn();
		// Buy now keeps the same boundary: 5000.0 is charged 100 while 5000.5 ships free.
		for (String[] b : new String[][] {{"Rs. 5000.0", "Rs. 100.0 Rs. 5100.0"}, {"Rs. 5000.5", "Rs. 0.0 Rs. 5000.5"}}) {
			buynow n = open(buynow.class, new Intent(RuntimeEnvironment.getApplication(), buynow.class)
					.putExtra("pname", "5").putExtra("p_name1", "Canvas 4").putExtra("price", b[0]).putExtra("saving", "0.0")
					.putExtra("colorid", "0").putExtra("image", "http://127.0.0.1/img/item5.png").putExtra("org_price", b[0]));
			assertEquals(b[1], text(n, R.id.AC_shipping) + " " + text(n, R.id.AC_total));
		}
	}

	@Test
	public void removingALineRemovesTheLinesItsOfferOrComboLinks() {
		home();
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// Product id, Productoff_id, Combo_id: 1 with its free 12 and 14; the combo of 13 and 15; 5 and 6 alone.
		for (String[] r : new String[][] {{"1", "11", "0"}, {"12", "11", "0"}, {"14", "11", "0"}, {"13", "0", "2"},
				{"15", "0", "2"}, {"5", "0", "0"}, {"6", "0", "0"}}) {
			// Arguments 1, 5 and 6 take the id, offer id and combo id from the table above.
			db.insertitem(r[0], "Item " + r[0], "Rs. 1.0", "", r[1], r[2], "0", "0", "Rs. 1.0");
		}
		List<String> left = new ArrayList<>();
		for (String id : new String[] {"1", "15", "5"}) {
			// Deleting 1 also drops 12 and 14, which share offer 11; deleting 15 drops 13 of combo
			// 2; deleting 5 drops nothing else, so links of 0 group nothing.
			db.delete(id);
			List<String> ids = new ArrayList<>();
			for (cartitem item : db.getAllproduts()) {
				ids.add(item.getpid());
			}
			left.add(String.join(",", ids));
		}
		assertEquals(List.of("13,15,5,6", "5,6", "6"), left);
	}

	@Test
	public void reloadMultipliesThePriceAndSavingByTheQuantityAndFreeLinesCannotChange() {
		home();
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// The eighth argument is the saving per unit, as the saving total below shows: 1000 × 2 +
		// 500 × 3 = 3500.
		db.insertitem("3", "Moto G", "Rs. 11999.0", "", "0", "0", "0", "1000.0", "Rs. 12999.0");
		db.insertitem("15", "Micromax Power Bank", "1799.0", "", "2", "2", "0", "500.0", "1799.0");
		// This line is priced 0 and is listed as a free item.
		db.insertitem("12", "Samsung Headset", "0", "", "11", "0", "9", "0", "Rs. 12999.0");
		addtocart c = open(addtocart.class);
		quantity(c, 0, "2");
		quantity(c, 1, "3");
		// 23998 = 2 × 11999 and 5397 = 3 × 1799; their sum 29395 is over the threshold, so no
		// shipping is added.
		assertEquals(List.of("Moto G Rs. 11999.0 x2 = 23998.0", "Micromax Power Bank 1799.0 x3 = 5397.0",
				"Samsung Headset Free x1 = Free"), lines(c));
		assertEquals(": 29395.0 : 3500.0 : 0.0 : 29395.0", totals(c));
		// An empty quantity sets an error on the field and leaves the stored quantity at 2.
		quantity(c, 0, "");
		assertEquals("Enter quantity", ((EditText) row(c, 0).findViewById(R.id.AC_qty)).getError().toString());
		assertEquals("2", ProductTest.cartLine("3").getqty());
		// A free line's quantity cannot be edited, reloaded or removed from its row.
		View free = row(c, 2);
		assertFalse(free.findViewById(R.id.AC_qty).isEnabled());
		assertEquals(View.GONE, free.findViewById(R.id.AC_reload).getVisibility());
		assertEquals(View.GONE, free.findViewById(R.id.Remove).getVisibility());
	}
}
