package unnamed;

import android.database.Cursor;

import com.rentavik.dating.activity.ChatActivity;
import com.rentavik.dating.activity.MainActivity;
import com.rentavik.dating.fundate.DatingApp;

import java.io.File;

/**
 * Handles image packets according to AppSettings.imageRequestMode: "attach" stores the image
 * and shows it, "save_pict" stores it if new and saves a file.
 */
public final class ChatImageSaveHandler implements MessageHandler {

	public boolean onResponse(Packet message) {
		String rawMessage = message.toString();
		if (rawMessage.contains("\"image\"")) {
			try {				
				// Any other value leaves the packet unhandled.
				if (AppSettings.imageRequestMode.equals("attach")) {
					JsonObjectWrapper chatObject = message.getMap("data");
					String attachId = chatObject.getString("id");
					int width = chatObject.getInt("width");
					int height = chatObject.getInt("height");
					String cType = chatObject.getString("ctype");
					
					DatingApp.database.insertImageCache(attachId, width, height, cType, "profile", DateUtils.currentTime());
					MainActivity.currentActivity.runOnUiThread(new ChatImageRefreshRunnable(this, attachId));

					
				} else if (AppSettings.imageRequestMode.equals("save_pict")) {
					JsonObjectWrapper chatObject = message.getMap("data");
					String attachId = chatObject.getString("id");
					int width = chatObject.getInt("width");
					int height = chatObject.getInt("height");
					String cType = chatObject.getString("ctype");

					Cursor cursor = DatingApp.database.queryImageCache(attachId, "profile");
					// Inserted only when no "profile" row exists for this id, so repeated saves
					// keep a single row.
					if (cursor.getCount() == 0) {
						DatingApp.database.insertImageCache(attachId, width, height, cType, "profile", DateUtils.currentTime());
					}
					cursor.close();

					// The parts are joined with no added separator, so downloadDirectory must end
					// with one. The extension is the ctype's subtype, as ImageRequests wrote the file.
					File file = new File(AppSettings.downloadDirectory + attachId + "." + cType.substring(cType.indexOf("/") + 1));
					ChatActivity.scanSavedImage(activity, file);
					MainActivity.currentActivity.runOnUiThread(new ChatImageSavedRunnable(this));
				}
			} catch (WrappedException e) {
				e.printStackTrace();
			}
		}
		// Returns false for every packet.
		return false;
	}

	public ChatImageSaveHandler(ChatActivity activity) {
		this.activity = activity;
	}

	final ChatActivity activity;
}
