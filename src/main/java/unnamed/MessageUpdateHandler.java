/*
 * Handles a response carrying a sender's display name, avatar and user id after a message arrives.
 * It alerts the user, rewrites stored chat rows with the new name and avatar, and requests a
 * thumbnail for a pending attachment. It then broadcasts the pending message held in
 * MessageService's static fields, clears those fields and broadcasts a display refresh. The static
 * last-message state must be filled before this runs, and it is empty afterwards.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Intent;

import com.rentavik.dating.activity.ChatActivity;
import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.service.MessageService;

public final class MessageUpdateHandler implements MessageHandler {
	final MessageService service;

	public MessageUpdateHandler(MessageService service) {
		this.service = service;
	}
	@Override
	public final boolean onResponse(Packet response) {
		// ganti gambar, nama depan
		String senderName = response.get("displayname").toString();
		
			// Shows a notification when the chat screen is hidden, otherwise only plays a sound.
			if (!ChatActivity.visible) {
				MessageService.showNotification(this.service, senderName, AppSettings.lastMessageText);
				
			} else {
				MessageService.playSound(this.service);
			}
		
		String avatar = response.get("avatar").toString();
		String displayName = response.get("displayname").toString();
		int userId = response.getInt("userid"); 
		
        //update nama gambar
		ContentValues values = new ContentValues();
		values.put("avatar_id", avatar);
		values.put("display_name", displayName);
		// Updates every row where the user is sender or recipient; userId is an int, so the
		// selection string holds only digits.
		int updatedRows = DatingApp.database.database.update("chat_message", values, "from_id = "+userId+" OR destination_id = "+userId,null);
			
		System.out.println("UPDATE : "+updatedRows);
				
		if(!MediaUtils.isBlank(MessageService.getLastAttachment())) {
			// Changing this global mode makes the matching image response be saved as a "_thumb"
			// cache file. The height sent equals the width.
			AppSettings.imageRequestMode = "thumbnail";
			DatingApp.getInstance().send(DatingApp.getInstance().imageRequests.imageRequest(AppSettings.screenWidth, AppSettings.screenWidth, MessageService.getLastAttachment()));
			System.out.println("SEND DL");
		}
		if(!MediaUtils.isBlank(MessageService.getLastText()) || !MediaUtils.isBlank(MessageService.getLastAttachment())) {
			Intent intent = new Intent("JSON_MESSAGE");
			intent.putExtra("MSG", MessageService.getLastText());
			intent.putExtra("ATTACH", MessageService.getLastAttachment());
			intent.putExtra("FROM", MessageService.getLastMessageFrom());
			intent.putExtra("MSGID",MessageService.getLastMessageId());
			this.service.sendBroadcast(intent);
		}
		// Clearing here keeps the next response from broadcasting the same message again.
		MessageService.setLastText("");
		MessageService.setLastAttachment("");
		MessageService.resetLastMessageFrom();
	    MessageService.setLastMessageId("");
	     
	    Intent intent = new Intent("UPDATE_DISPLAY");
		intent.putExtra("UPDATE", "UPDATE");
		service.sendBroadcast(intent);
	    
		return false;
	}
}
