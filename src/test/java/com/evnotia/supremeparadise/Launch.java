package com.evnotia.supremeparadise;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.evnotia.supremeparadise.stub.ShopServiceRule;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * The start command: {@code mvn -B test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false}.
 * Brings up the service stand-in, opens MainActivity as a user would, lets the home screen's
 * downloads (and the tiles' pictures) arrive, prints what each home row shows and saves a picture
 * of the screen to target/home.png. Not named *Test, so the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h1440dp")
public class Launch {
    /**
     * ROWS and TITLES are parallel: TITLES[r] labels the row ROWS[r], so both must keep the same
     * order and length.
     */
    static final int[] ROWS = {R.id.offer, R.id.sale, R.id.feature, R.id.newarrival};
    static final String[] TITLES = {"Deal of Day", "Top sale", "Feature", "New arrivals"};

    @Rule
    public ShopServiceRule shop = new ShopServiceRule();

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume, so the home screen's
        // downloads are already under way before the loop below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(getMainLooper());
        // Runs what the downloads and picture loads post to the main thread, and between those
        // blocks until the next post arrives (up to a minute in all).
        long end = System.currentTimeMillis() + 60_000;
        // Runs whatever is already queued first, so the first homeShown check sees it.
        looper.idle();
        // Stops once the home screen is complete or the minute is up; a timeout still falls
        // through, so the listing and picture are made before the final assert.
        while (!homeShown(activity) && System.currentTimeMillis() < end) {
            looper.poll(1_000);
            looper.idle();
        }
        // Lets anything posted with a short delay run before the rows are read and drawn.
        looper.idleFor(Duration.ofMillis(100));

        StringBuilder out = new StringBuilder("Home screen:\n");
        for (int r = 0; r < ROWS.length; r++) {
            LinearLayout row = activity.findViewById(ROWS[r]);
            out.append(TITLES[r]).append(":\n");
            for (int i = 0; i < row.getChildCount(); i++) {
                ViewGroup tile = (ViewGroup) row.getChildAt(i);
                // Child 1 and child 2 of each tile are read as TextViews; a tile laid out in
                // another order fails here with a ClassCastException.
                out.append("  ").append(((TextView) tile.getChildAt(1)).getText()).append("  ")
                    .append(((TextView) tile.getChildAt(2)).getText()).append('\n');
            }
        }
        System.out.print(out);

        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out: a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        // Creates target/ when it does not exist yet; the result is not checked, and a failure
        // shows up when the stream opens.
        png.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screen picture: " + png.getAbsolutePath());
        assertTrue("home rows filled", homeShown(activity));
    }

    /** True once every home row has its tiles, the banners are in and every picture has arrived. */
    static boolean homeShown(MainActivity activity) {
        ViewGroup flipper = activity.findViewById(R.id.my_flipper);
        // A missing flipper means the layout is not there yet, so the screen counts as not shown
        // rather than failing.
        if (flipper == null || flipper.getChildCount() == 0 || !picturesIn(flipper)) return false;
        for (int id : ROWS) {
            ViewGroup row = activity.findViewById(id);
            // An empty row counts as not shown, because picturesIn alone is true for a group with
            // no children.
            if (row.getChildCount() == 0 || !picturesIn(row)) return false;
        }
        return true;
    }

    /**
     * True when every ImageView in the tree has a drawable. A view with no ImageView under it, or
     * an empty group, also counts as true.
     */
    static boolean picturesIn(View v) {
        if (v instanceof ImageView) return ((ImageView) v).getDrawable() != null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (!picturesIn(((ViewGroup) v).getChildAt(i))) return false;
            }
        }
        return true;
    }
}
