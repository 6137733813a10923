package com.evnotia.supremeparadise;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Fetches a URL and parses the body as a JSON object; any failure gives an empty object, so the
 * caller's JSONException branch runs.
 */
public class JSONfunctions {

	/**
	 * This blocks until the whole body has been read, so it belongs off the UI thread. A body that
	 * is not a JSON object, such as an array, also ends in the catch.
	 */
	public static JSONObject getJSONfromURL(String url) {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(new HttpGet(url));
			HttpEntity httpEntity = httpResponse.getEntity();
			return new JSONObject(EntityUtils.toString(httpEntity));
		} catch (Exception e) {
			Log.e("JSONfunctions", "Error " + e.toString());
			// An empty object rather than null, so a caller reading a key gets a JSONException
			// instead of a NullPointerException.
			return new JSONObject();
		}
	}

	/**
	 * A value for a service URL's query, with '&', '=', '+' and every other reserved character
	 * percent-encoded (a space as %20), for a URL built with the one-argument URI constructor.
	 */
	public static String encode(Object value) {
		try {
			// URLEncoder writes a space as '+', which a query reads as a literal plus, so it is
			// rewritten. For example, "a b&c" becomes "a%20b%26c".
			return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e); // every Java runtime has UTF-8
		}
	}
}
