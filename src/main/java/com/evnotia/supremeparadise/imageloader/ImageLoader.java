package com.evnotia.supremeparadise.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures off the main thread: memory cache, then a file in the app's cache folder, then
 * HTTP. A view only takes the picture of the last URL asked for it, since list rows are reused.
 */
public class ImageLoader {

	/**
	 * The limit is in bytes, because sizeOf returns each bitmap's byte count. For example, a 64 MB
	 * heap gives an 8 MB cache. The cache is static, so all loaders share it.
	 */
	static LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/**
	 * Weak keys let views of closed screens be collected while still listed here.
	 */
	static Map<ImageView, String> views = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * At most five fetches run at once, and further requests wait in the queue.
	 */
	static ExecutorService executor = Executors.newFixedThreadPool(5);
	Handler handler = new Handler(Looper.getMainLooper());
	// Only stored here: the callers build this before their activity is attached, so the cache
	// folder is looked up when a picture is fetched.
	Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before the cache check, so a fetch still running for an older URL cannot
		// overwrite this one.
		views.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.submit(new Runnable() {
			public void run() {
				final Bitmap bmp = getBitmap(url);
				handler.post(new Runnable() {
					public void run() {
						// Checked on the main thread, after the fetch. A reused row drops a
						// picture meant for its previous URL, and a null leaves the view as it
						// was.
						if (bmp != null && url.equals(views.get(imageView))) {
							imageView.setImageBitmap(bmp);
						}
					}
				});
			}
		});
	}

	Bitmap getBitmap(String url) {
		// The file name is the URL's hashCode, which is the same on every run, so the file
		// outlives the process.
		File f = new File(context.getCacheDir(), String.valueOf(url.hashCode()));
		try {
			if (!f.exists()) {
				// written aside and renamed, so another thread never reads half a file
				InputStream is = new URL(url).openStream();
				File tmp = File.createTempFile("img", null, context.getCacheDir());
				OutputStream os = new FileOutputStream(tmp);
				byte[] buf = new byte[4096];
				for (int n; (n = is.read(buf)) != -1;) {
					os.write(buf, 0, n);
				}
				os.close();
				is.close();
				tmp.renameTo(f);
			}
			InputStream in = new FileInputStream(f);
			// An undecodable file gives null. Null is not cached, and the file is decoded again on
			// the next request.
			Bitmap b = BitmapFactory.decodeStream(in);
			in.close();
			if (b != null) {
				memoryCache.put(url, b);
			}
			return b;
		} catch (Exception e) {
			Log.e("ImageLoader", url + " " + e);
			return null;
		}
	}
}
