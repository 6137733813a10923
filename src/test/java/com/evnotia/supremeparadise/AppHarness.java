package com.evnotia.supremeparadise;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import com.evnotia.supremeparadise.stub.ShopServiceRule;
import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Shared set-up of the job tests: a fresh service stand-in per test, AsyncTasks run where they are
 * started (their results still arrive through the main looper), and helpers that follow the app
 * from screen to screen as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	@Rule
	public ShopServiceRule shop = new ShopServiceRule();

	@Before
	public void runTasksInline() {
		// Each task's background work runs on the calling thread before execute returns, but its
		// result is still posted to the main looper, so idle() must follow.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** From here on, AsyncTasks wait in the returned list until the test runs them. */
	static List<Runnable> holdTasks() {
		List<Runnable> held = new ArrayList<>();
		// This replaces the inline executor for the rest of this test only, because runTasksInline
		// sets it again before the next test. Tasks wait in the order they were started.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		return held;
	}

	/** Opens the screen, closes it while its load is still running, then lets the load finish. */
	static void closeWhileLoading(Class<? extends Activity> screen, Intent intent) {
		List<Runnable> held = holdTasks();
		ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, intent).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// The screen is destroyed while every load is still held, so the dialog must be dismissed
		// by the close itself and not by a result arriving.
		c.pause().stop().destroy();
		assertFalse("the closed screen's dialog is still up", loading.isShowing());
		// Results now reach a destroyed screen. The test fails if delivering them throws.
		held.forEach(Runnable::run);
		idle();
	}

	/** In place of the stopped stand-in, a server on its address that answers every call with an error page. */
	static HttpServer errorPage() throws IOException {
		// Binding throws IOException while the port is still held, so the service must be stopped
		// first. A backlog of 0 takes the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", ex -> {
			byte[] page = "<html><body>Service Unavailable</body></html>".getBytes();
			// The length sent must match the bytes written, or the exchange fails.
			ex.sendResponseHeaders(503, page.length);
			ex.getResponseBody().write(page);
			// Closing ends the exchange. Without it the client waits for the rest of the response.
			ex.close();
		});
		server.start();
		return server;
	}

	static void idle() {
		// Runs everything already queued on the main thread, including task results posted by the
		// app.
		shadowOf(getMainLooper()).idle();
	}

	static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** The home screen, which also copies the app's database into place. */
	static MainActivity home() {
		return open(MainActivity.class);
	}

	/** Opens the screen that {@code from} started last, with the intent it was started with. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		// Reading the intent also consumes it, so a second next() for the same start fails with
		// "nothing started".
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Presses the positive button of the dialog shown last. */
	static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void signIn() {
		// commit writes synchronously, so a screen opened or resumed right after this sees the
		// signed-in user.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
				.putString("id", "1").putString("username", "Asha").putString("emailid", "user@example.com").commit();
	}

	/** Opens the action bar's account menu and picks the item with that title. */
	static void menu(Activity activity, String title) {
		activity.getActionBar().getCustomView().findViewById(R.id.imageButton2).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		for (int i = 0; i < popup.getMenu().size(); i++) {
			MenuItem item = popup.getMenu().getItem(i);
			if (item.getTitle().toString().equals(title)) {
				// Calls the app's own listener, as tapping the item would.
				shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
				idle();
				return;
			}
		}
		// Titles must match exactly, including case.
		throw new AssertionError("no menu item " + title);
	}
}
