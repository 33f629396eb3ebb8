/*
 * Opens HTTP connections with 30-second connect and read timeouts. One session cookie is shared
 * across all of them through a static field. readStream collects a response stream into a single
 * string.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpHelper {
	private static int connectTimeout = 30 * 1000;
	private static int readTimeout = 30 * 1000;

	public static String sessionCookie;
	
	/**
	 * While no cookie is stored, the Set-Cookie header of this connection is read and kept, and
	 * every later connection sends it. Reading a header makes HttpURLConnection connect, so on
	 * that first call the request is already sent when the caller gets the connection.
	 */
	public static HttpURLConnection openConnection(String uri) throws IOException {
		URL url = new URL(uri);
		
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		
		conn.setDoInput(true);
		conn.setDoOutput(true);
		if (sessionCookie != null) {
			conn.setRequestProperty ("Cookie", sessionCookie);
		}
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		if (sessionCookie == null) {
			sessionCookie = conn.getHeaderField("Set-Cookie");
		}
		return conn;
	}
	
	/**
	 * Lines are joined without separators, so "a\nb" becomes "ab". On an IOException the text read
	 * so far is returned. The stream is not closed here.
	 */
	public static String readStream(InputStream is) {
	    StringBuilder sb = new StringBuilder();
	    BufferedReader r = new BufferedReader(new InputStreamReader(is));
	    try {
			for (String line = r.readLine(); line != null; line = r.readLine()){
			    sb.append(line);
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
	    return sb.toString();
	}
}
