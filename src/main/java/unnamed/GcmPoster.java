/*
 * Runnable that sends one GET request to a fixed base URL with the given query appended, then
 * discards the response body. Any failure, including a malformed URL, is printed and swallowed.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.net.URL;

public final class GcmPoster implements Runnable {
	Context context;
	String query;
	/**
	 * Ends with "?", so query must be an already encoded parameter string.
	 */
	String baseUrl="http://a.chatserver.example:9090/plugins/buzz/droid?";
	public GcmPoster (Context context, String query) {
		this.context = context;
		this.query = query;
	}
	@Override
	public final void run() {
		try {
        	System.out.println("POSTER GCM: "+baseUrl+query);
			URL url = new URL(baseUrl+query);
	        InputStream stream = url.openStream ();
	        stream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
	}
}
