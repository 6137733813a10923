/*
 * Robolectric tests that drive the account screens end to end. They cover signing in from the home
 * menu and logging out, viewing and editing account details, changing and resetting a password,
 * order history and notifications, plus field checks and service failures. The tests talk to the
 * service reached through shop.service() and read its stored account row with SQL. They watch the
 * "MyPrefs" preferences that login writes, EditText errors, the newest alert dialog and the next
 * started activity. Going by the assertions, the service knows one account with id 1, first name
 * Asha, email EMAIL and password "secret123", one order and two notifications.
 */
package com.evnotia.supremeparadise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountTest extends AppHarness {
	/**
	 * The known account's email; its first password in these tests is "secret123".
	 */
	static final String EMAIL = "user@example.com";

	/**
	 * Same file name as login.MyPREFERENCES, so the keys "id", "username" and "emailid" are the
	 * ones login writes.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
	}

	static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	static CharSequence error(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getError();
	}

	/** The message of the dialog shown last. */
	static String dialog() {
		// getLatestAlertDialog returns null when no dialog has been shown, so this helper must
		// follow the click that opens one.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Submit runs login's checks, email then password, before any request is made.
	 */
	static void signInWith(login form, String email, String password) {
		type(form, R.id.login_email, email);
		type(form, R.id.login_pwd, password);
		click(form, R.id.login_submit);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the password exactly as the service stored it, so a test can tell whether a value with
	 * &, = and + arrived unchanged.
	 */
	String storedPassword() throws Exception {
		return shop.service().rows("SELECT Password FROM account WHERE Id=1").get(0).get("Password");
	}

	static ListView list(Activity activity) {
		return activity.findViewById(R.id.listView1);
	}

	@Test
	public void signInFromTheGuestMenuThenLogOut() {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		MainActivity main = home.get();
		menu(main, "Login");
		login form = next(main, login.class);
		signInWith(form, EMAIL, "secret123");
		// login finishes only after a Login reply parsed as JSON and the preferences were
		// committed.
		assertTrue(form.isFinishing());
		assertEquals("1", prefs().getString("id", null));
		assertEquals("Asha", prefs().getString("username", null));
		assertEquals(EMAIL, prefs().getString("emailid", null));

		home.pause().resume(); // back on the home screen
		menu(main, "LogOut");
		ok();
		// Logging out stores empty strings rather than removing the keys, so getString returns ""
		// and not its null default.
		assertEquals("", prefs().getString("id", null));
		assertEquals("", prefs().getString("username", null));
		assertEquals("", prefs().getString("emailid", null));
		menu(main, "Login");
		next(main, login.class);
	}

	@Test
	public void myAccountShowsAndUpdatesTheDetails() {
		signIn();
		MainActivity main = home();
		menu(main, "MyAccount");
		myaccount account = next(main, myaccount.class);
		// Each field shows the service record for id 1.
		assertEquals("Asha", text(account, R.id.myacc_name));
		assertEquals("9876543210", text(account, R.id.myacc_phno));
		assertEquals(EMAIL, text(account, R.id.myacc_email));
		assertEquals("12 Park Street", text(account, R.id.myacc_address));
		assertEquals("Chennai", text(account, R.id.myacc_city));
		assertEquals("Near Bus Stand", text(account, R.id.myacc_landmark));

		type(account, R.id.myacc_city, "Madurai");
		// An & or + in the address would split the query or could decode as a space, so reading
		// the exact text back shows it was encoded.
		type(account, R.id.myacc_address, "Flat 3 & 4, A+B Road");
		click(account, R.id.myacc_submit);
		assertEquals("Updated Sucessfully", dialog());
		ok();
		// After the OK, the screen moves on to MainActivity. Reopening MyAccount reloads the
		// record from the service, so the new values prove the save worked and the unchanged name
		// shows that other fields were kept.
		main = next(account, MainActivity.class);
		menu(main, "MyAccount");
		account = next(main, myaccount.class);
		assertEquals("Madurai", text(account, R.id.myacc_city));
		assertEquals("Flat 3 & 4, A+B Road", text(account, R.id.myacc_address));
		assertEquals("Asha", text(account, R.id.myacc_name));
	}

	@Test
	public void changePasswordThenSignInWithTheNewOne() throws Exception {
		signIn();
		MainActivity main = home();
		menu(main, "Change Password");
		changepwd form = next(main, changepwd.class);
		type(form, R.id.chgpwd_oldpwd, "secret123");
		// Same reasoning as the address: the service must store the exact text, and sign-in must
		// accept it.
		type(form, R.id.chgpwd_newpwd, "new&pass=99+");
		type(form, R.id.chgpwd_conpwd, "new&pass=99+");
		click(form, R.id.chgpwd_submit);
		assertEquals("Sucessfully Changed", dialog());
		assertEquals("new&pass=99+", storedPassword());
		ok();

		login signin = next(form, login.class);
		// The old password now fails; login shows its alert and stays open.
		signInWith(signin, EMAIL, "secret123");
		assertEquals("Invalid Email or Password", dialog());
		assertFalse(signin.isFinishing());
		ok();
		signInWith(signin, EMAIL, "new&pass=99+");
		assertTrue(signin.isFinishing());
	}

	@Test
	public void forgotPasswordResetsItWithTheOneTimePassword() throws Exception {
		MainActivity main = home();
		menu(main, "Login");
		login form = next(main, login.class);
		type(form, R.id.login_email, EMAIL);
		click(form, R.id.login_forgot);
		forgetpwd reset = next(form, forgetpwd.class);
		// otpFor returns the code the service issued for EMAIL; a non-null value shows the forgot
		// request reached the service.
		String otp = shop.service().otpFor(EMAIL);
		assertNotNull(otp);

		type(reset, R.id.fgtpwd_otp, otp);
		type(reset, R.id.fgtpwd_newpwd, "fresh&456=+");
		type(reset, R.id.fgtpwd_conpwd, "fresh&456=+");
		click(reset, R.id.fgtpwd_submit);
		assertEquals("Sucessfully Password change", dialog());
		assertEquals("fresh&456=+", storedPassword());
		ok();
		login signin = next(reset, login.class);
		signInWith(signin, EMAIL, "fresh&456=+");
		assertTrue(signin.isFinishing());
		assertEquals("1", prefs().getString("id", null));
	}

	@Test
	public void orderHistoryListsTheOrdersAndOpensOne() {
		signIn();
		MainActivity main = home();
		menu(main, "Order Details");
		order_details orders = next(main, order_details.class);
		ListView list = list(orders);
		// One order in the history, and its row shows that order's id and date.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		assertEquals("1", text(row, R.id.orderdetails_id));
		assertEquals("2015-03-14 11:30", text(row, R.id.orderdetails_date));

		row.performClick();
		oreder_itemdetails order = next(orders, oreder_itemdetails.class);
		// The expected total of 11999.0 equals the subtotal of 11999.0 plus shipping of 0.0; the
		// 1000.0 saving is listed but not taken off.
		assertEquals("11999.0", text(order, R.id.addtocart_subtotal));
		assertEquals("1000.0", text(order, R.id.addtocart_savingamt));
		assertEquals("0.0", text(order, R.id.addtocart_shipping));
		assertEquals("11999.0", text(order, R.id.addtocart_total));
		ListView lines = list(order);
		assertEquals(1, lines.getAdapter().getCount());
		View line = lines.getChildAt(0);
		assertEquals("Moto G", text(line, R.id.order_item_name));
		assertEquals("Qty: 1", text(line, R.id.order_item_qty));
		assertEquals("Price: Rs. 11999.0", text(line, R.id.order_item_price));
		assertEquals("Total: Rs. 11999.0", text(line, R.id.order_item_total));
		assertEquals("Saving: Rs. 1000.0", text(line, R.id.order_item_saving));
	}

	@Test
	public void notificationsListTitleAndMessage() {
		MainActivity main = home();
		menu(main, "Notification");
		ListView list = list(next(main, notification.class));
		// Two notifications, in the order the service returns them.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Summer Sale", text(list.getChildAt(0), R.id.notification_title));
		assertEquals("Up to 30% off on mobiles till 30 June", text(list.getChildAt(0), R.id.notification_msg));
		assertEquals("Free Delivery", text(list.getChildAt(1), R.id.notification_title));
		assertEquals("No shipping charge on orders above Rs. 5000", text(list.getChildAt(1), R.id.notification_msg));
	}

	@Test
	public void loginWantsBothFieldsAndStoresNothingOnAWrongPassword() {
		login form = open(login.class);
		// Submitting empty flags only the email, since login checks the password only after the
		// email passes.
		click(form, R.id.login_submit);
		assertEquals("Enter Email", error(form, R.id.login_email));
		type(form, R.id.login_email, EMAIL);
		click(form, R.id.login_submit);
		assertEquals("Enter Password", error(form, R.id.login_pwd));
		// Field errors start no activity.
		assertNull(shadowOf(form).getNextStartedActivity());

		signInWith(form, EMAIL, "wrong");
		assertEquals("Invalid Email or Password", dialog());
		assertFalse(form.isFinishing());
		// A failed sign-in writes no key at all, unlike logging out, which writes "".
		assertFalse(prefs().contains("id"));
	}

	@Test
	public void logOutCancelKeepsTheUserSignedIn() {
		signIn();
		MainActivity main = home();
		menu(main, "LogOut");
		// The negative button keeps the session, so the id stays "1" and MyAccount stays
		// reachable.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("1", prefs().getString("id", null));
		menu(main, "MyAccount");
	}

	@Test
	public void changePasswordChecksItsFieldsAndTheOldPassword() {
		signIn();
		changepwd form = open(changepwd.class);
		click(form, R.id.chgpwd_submit);
		assertEquals("Enter old password", error(form, R.id.chgpwd_oldpwd));
		type(form, R.id.chgpwd_oldpwd, "secret123");
		click(form, R.id.chgpwd_submit);
		assertEquals("Enter new password", error(form, R.id.chgpwd_newpwd));
		type(form, R.id.chgpwd_newpwd, "newpass99");
		click(form, R.id.chgpwd_submit);
		assertEquals("Enter confirm password", error(form, R.id.chgpwd_conpwd));
		type(form, R.id.chgpwd_conpwd, "newpass98");
		click(form, R.id.chgpwd_submit);
		// The mismatch is flagged on the confirm field and no dialog appears, so it is caught
		// before the service is asked.
		assertEquals("password not match", error(form, R.id.chgpwd_conpwd));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Now every field passes the screen's checks, and the service itself refuses the wrong old
		// password.
		type(form, R.id.chgpwd_oldpwd, "wrong");
		type(form, R.id.chgpwd_conpwd, "newpass99");
		click(form, R.id.chgpwd_submit);
		assertEquals("Not change old password enter is wrong", dialog());
		ok();
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void forgotPasswordRejectsAMissingEmailAndABadOneTimePassword() {
		login form = open(login.class);
		click(form, R.id.login_forgot);
		assertEquals("Enter Email", error(form, R.id.login_email));
		type(form, R.id.login_email, "nobody@example.com");
		click(form, R.id.login_forgot);
		// The service's ForgotPassword reply for an unknown email holds no "True", so login shows
		// this alert and stays put.
		assertEquals("Email not registered", dialog());
		assertNull(shadowOf(form).getNextStartedActivity());

		type(form, R.id.login_email, EMAIL);
		click(form, R.id.login_forgot);
		forgetpwd reset = next(form, forgetpwd.class);
		click(reset, R.id.fgtpwd_submit);
		// Only checks that some error is set on the code field, not its text.
		assertNotNull(error(reset, R.id.fgtpwd_otp));
		String otp = shop.service().otpFor(EMAIL);
		type(reset, R.id.fgtpwd_otp, otp);
		type(reset, R.id.fgtpwd_newpwd, "fresh456");
		type(reset, R.id.fgtpwd_conpwd, "fresh457");
		click(reset, R.id.fgtpwd_submit);
		assertEquals("Password not Match", error(reset, R.id.fgtpwd_conpwd));

		// Picks a code that surely differs from the issued one: "111111" if the issued code is
		// "000000", otherwise "000000".
		type(reset, R.id.fgtpwd_otp, otp.equals("000000") ? "111111" : "000000");
		type(reset, R.id.fgtpwd_conpwd, "fresh456");
		click(reset, R.id.fgtpwd_submit);
		assertEquals("Password Not change try again", dialog());
		ok();
		assertNull(shadowOf(reset).getNextStartedActivity());
	}

	@Test
	public void withTheServiceDownSignInAndResetFail() {
		login form = open(login.class);
		type(form, R.id.login_email, EMAIL);
		click(form, R.id.login_forgot);
		forgetpwd reset = next(form, forgetpwd.class);
		// The service is stopped after forgetpwd has opened, so both screens are available for the
		// failure checks.
		shop.service().stop();

		signInWith(form, EMAIL, "secret123");
		// With the service down, login's placeholder reply is not JSON, so it shows this alert and
		// writes no preferences; the same placeholder holds no "True", so the forgot click reports
		// an unregistered email.
		assertEquals("Invalid Email or Password", dialog());
		assertFalse(prefs().contains("id"));
		click(form, R.id.login_forgot);
		assertEquals("Email not registered", dialog());
		type(reset, R.id.fgtpwd_otp, "123456");
		type(reset, R.id.fgtpwd_newpwd, "fresh456");
		type(reset, R.id.fgtpwd_conpwd, "fresh456");
		click(reset, R.id.fgtpwd_submit);
		assertEquals("Password Not change try again", dialog());
	}

	@Test
	public void aChangeResetOrUpdateTheServiceDidNotConfirmIsReportedAsFailed() throws Exception {
		signIn();
		myaccount account = open(myaccount.class);
		changepwd change = open(changepwd.class);
		type(change, R.id.chgpwd_oldpwd, "secret123");
		type(change, R.id.chgpwd_newpwd, "newpass99");
		type(change, R.id.chgpwd_conpwd, "newpass99");
		// Carries the "email" extra the same way login's forgot path does.
		forgetpwd reset = open(forgetpwd.class,
				new Intent(RuntimeEnvironment.getApplication(), forgetpwd.class).putExtra("email", EMAIL));
		type(reset, R.id.fgtpwd_otp, "123456");
		type(reset, R.id.fgtpwd_newpwd, "fresh456");
		type(reset, R.id.fgtpwd_conpwd, "fresh456");
		// Each action must report failure first with the service stopped, then again while the
		// server from errorPage() answers.
		shop.service().stop();
		click(change, R.id.chgpwd_submit);
		assertEquals("Not change old password enter is wrong", dialog());
		click(account, R.id.myacc_submit);
		assertEquals("Updated Not sucess", dialog());

		HttpServer page = errorPage();
		try {
			click(reset, R.id.fgtpwd_submit);
			assertEquals("Password Not change try again", dialog());
			click(change, R.id.chgpwd_submit);
			assertEquals("Not change old password enter is wrong", dialog());
			click(account, R.id.myacc_submit);
			assertEquals("Updated Not sucess", dialog());
		} finally {
			// stop(0) waits no time for open exchanges and, sitting in finally, runs even when an
			// assertion fails.
			page.stop(0);
		}
	}

	@Test
	public void myAccountWithoutARecordSaysNotSuccess() {
		myaccount account = open(myaccount.class);
		// Without a signed-in user, myaccount shows the failure dialog as soon as it opens, and
		// submitting shows it again and starts nothing.
		assertEquals("Updated Not sucess", dialog());
		ok();
		click(account, R.id.myacc_submit);
		assertEquals("Updated Not sucess", dialog());
		ok();
		assertNull(shadowOf(account).getNextStartedActivity());
	}

	@Test
	public void orderHistoryClosedWhileLoadingTakesItsDialogAlong() {
		signIn();
		// Signs in first, so the history screen has a user to load for when closeWhileLoading
		// closes it mid-load.
		closeWhileLoading(order_details.class, new Intent(RuntimeEnvironment.getApplication(), order_details.class));
	}

	@Test
	public void orderHistoryShowsNothingSignedOutOrForAnUnknownOrder() {
		// Signed out, the history list is empty; the unknown order "99" leaves the total blank and
		// lists no lines.
		assertEquals(0, list(open(order_details.class)).getAdapter().getCount());
		Intent unknown = new Intent(RuntimeEnvironment.getApplication(), oreder_itemdetails.class).putExtra("orderid", "99");
		oreder_itemdetails order = open(oreder_itemdetails.class, unknown);
		assertEquals("", text(order, R.id.addtocart_total));
		assertEquals(0, list(order).getAdapter().getCount());
	}
}
