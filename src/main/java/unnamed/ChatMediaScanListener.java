/*
 * Logs each finished media scan under the tag "CHAT MODULE", with the scanned path and the
 * resulting content URI.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.rentavik.dating.activity.ChatActivity;

public final class ChatMediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
	
	@Override
	public void onScanCompleted(String path, Uri uri) {
		// uri is null when the scan failed
		Log.i("CHAT MODULE", String.format("Scanned path %s -> URI = %s", path, String.valueOf(uri)));
	}
	
	public ChatMediaScanListener(ChatActivity activity) {
		this.activity = activity;
	}
	
	final ChatActivity activity;
}
