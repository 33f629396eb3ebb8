/*
 * Shows a one-to-one chat with the friend whose id is in AppSettings.selectedItemId, drawing every
 * row from the shared messages list that the EmoticonAdapter renders. Rows come from the local
 * chat_message table in loadMessages, from the send button, from picked pictures, and from helper
 * classes that call the static wrappers to reach private state. Each adder appends a HashMap row,
 * and refreshOnUiThread posts an adapter refresh to the main thread. A picked image is scaled,
 * stored in the media store and uploaded; onResponse then takes the server's id and asks for a
 * thumbnail. Broadcast receivers and the upload listener are registered in onResume and removed in
 * onPause, so they are active only while the screen is in front.
 */
package com.rentavik.dating.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;
import com.rentavik.dating.util.ToastUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppSettings;
import unnamed.ChatAdapterRefreshRunnable;
import unnamed.ChatAvatarReceiver;
import unnamed.ChatImageMessageHandler;
import unnamed.ChatImageSaveHandler;
import unnamed.ChatInitTask;
import unnamed.ChatKeyboardLayoutListener;
import unnamed.ChatMediaScanListener;
import unnamed.ChatMessageReceiver;
import unnamed.ChatStatusReceiver;
import unnamed.ChatThumbnailTask;
import unnamed.DateUtils;
import unnamed.EmoticonAdapter;
import unnamed.MessageHandler;
import unnamed.FileScanner;
import unnamed.ImageMatcher;
import unnamed.ImageUtils;
import unnamed.WrappedException;
import unnamed.Packet;
import unnamed.MessageRequest;
import unnamed.ExpectedValueMatcher;
import unnamed.MediaUtils;

/**
 * Implements MessageHandler so that onResponse receives the packets accepted by uploadMatcher
 * while it is registered.
 */
public class ChatActivity extends BaseActivity implements MessageHandler
{
	/**
	 * Set in onCreate, so showProfilePopup and getChatContext use the most recently created chat
	 * screen.
	 */
	private static Context chatContext;
	/**
	 * True between onStart and onStop.
	 */
	public static boolean visible = false;
	private EditText messageInput;
	private TextView nameText;
	
	/**
	 * One map per chat row, with keys such as msg_id, my_msg, friend_msg, my_msg_status, msg_time
	 * and msg_date, plus attach or other_attach for pictures. The adapter is built on this same
	 * list object, so rows added here show up after the next refresh.
	 */
	private ArrayList<HashMap<String, String>> messages;
	
	private EmoticonAdapter adapter;
	private ListView chatList;
	private ToastUtils toast = new ToastUtils();
	private ImageView friendAvatar;
	
	/**
	 * Pattern used to parse created_time values read from the database; timeFormat and dateFormat
	 * then produce the shown time and day.
	 */
	private String fullDateFormat = "MM-dd-yyyy HH:mm:ss";
	private String dateFormat = "dd MMM";
	private String timeFormat = "HH:mm";
	/**
	 * Both paths are set in onActivityResult from the picked image's Uri.
	 */
	private String filePath;
	private String rawFilePath;
	/**
	 * Id the server returned for the last upload, read in onResponse.
	 */
	private String uploadedId;
	private MessageRequest uploadMatcher;
	/**
	 * Size the picked image is scaled to before it is stored and uploaded.
	 */
	private int imageWidth, imageHeight;
	
	private RelativeLayout emoticonPanel;
	
	/**
	 * Friend picture ids from the last loadMessages run whose thumbnails still have to be fetched.
	 * loadMessages assigns a new list, and volatile makes that new reference visible to other
	 * threads.
	 */
	private volatile List<String> pendingIds = new ArrayList<String>();
	/**
	 * Set by onResponse once an upload reply arrives, and cleared only through resetUploadDone.
	 */
	private boolean uploadDone = false;
	private int scrollPosition = 0;
	private boolean uploading = false;
	
	/**
	 * These three receivers are created once and registered or unregistered in onResume and
	 * onPause.
	 */
	private BroadcastReceiver jsonMessageReceiver = new ChatMessageReceiver(this);
	private BroadcastReceiver jsonStatusReceiver = new ChatStatusReceiver(this);
	private BroadcastReceiver actionMessageReceiver = new ChatAvatarReceiver(this);
	
	int layoutHeightDiff = 0;
	int lastLayoutHeightDiff = 0;
	
	/**
	 * Returns the value it stored, so a caller can use the assignment as an expression.
	 */
	public static int setScrollPosition(ChatActivity activity, int position)
	{
		activity.scrollPosition = position;
		return position;
	}
	
	// Marks the friend's delivered messages as read and notifies the server
	public static void markDeliveredMessagesRead()
	{
		// Finds the friend's messages with status 3 (shown as Delivered), oldest first, sets each
		// to 4 (shown as Read) locally, and sends a delivery request with status 4 for each one.
		int friendId = AppSettings.selectedItemId;
		Cursor cursor = DatingApp.database.database.query("chat_message",
				new String[] { "message_id", "message", "attach_id", "destination_id", "from_id", "status",
				"created_time", "avatar_id", "display_name" }, "from_id=" + friendId + " AND status=3", null, null, null,
				"created_time Asc");
		
		if (cursor != null)
		{
			// moveToFirst puts the cursor on the first row so the do-while can read it before
			// advancing; with zero rows the count check below skips the loop.
			cursor.moveToFirst();
		}
		
		if (cursor.getCount() > 0)
		{
			System.out.println("MSG DELIVERED: " + cursor.getCount());
			
			do
			{
				String msgId = cursor.getString(0);
				DatingApp.database.updateChatStatus(msgId, 4);
				// One network send per message, in created_time order.
				DatingApp.getInstance().send(DatingApp.getInstance().messageRequests.deliveryRequest(AppSettings.selectedItemId, msgId, 4));
			}
			while (cursor.moveToNext());
		}
		
		cursor.close();
	}
	
	// Loads the conversation with the selected friend from the local database
	public static void loadMessages(ChatActivity activity)
	{
		// The pending list is replaced on each load, so ids from an earlier load are not queued
		// twice.
		int friendId = AppSettings.selectedItemId;
		activity.pendingIds = new ArrayList<String>();
		// Every message to or from the friend, in ascending created_time order, so rows are
		// appended in chat order.
		Cursor cursor = DatingApp.database.database.query("chat_message",
				new String[] { "message_id", "message", "attach_id", "destination_id", "from_id", "status",
				"created_time", "avatar_id", "display_name" }, "destination_id=" + friendId + " OR from_id=" + friendId, null, null,
				null, "created_time Asc");
		
		if (cursor != null)
		{
			cursor.moveToFirst();
		}
		
		if (cursor.getCount() > 0)
		{
			System.out.println("ISI MSG: " + cursor.getCount());
			System.out.println("STATUS: " + cursor.getInt(5));
			// The list is cleared only when rows exist; with no rows, whatever it already holds
			// stays on screen.
			activity.messages.clear();
			
			if (cursor.getCount() > 0)
			{
				do
				{
					String msgId = cursor.getString(0);
					
					// Rows fall into four cases, checked in this order: destination_id set with no
					// attachment is my text, from_id set with no attachment is the friend's text,
					// an attachment with destination_id is my picture, and an attachment with
					// from_id is the friend's picture. A row with both ids set is treated as mine.
					if (cursor.getInt(3) > 0 && MediaUtils.isBlank(cursor.getString(2)))
					{
						// addMyMessage reads the text from AppSettings.myMessageText, so it has
						// to be set before that call.
						AppSettings.myMessageText = cursor.getString(1);
						int status = cursor.getInt(5);
						String msgTime = cursor.getString(6);
						System.out.println("CONVERT STRING: " + msgTime);
						System.out.println("STATUS: " + status);
						String msgDate = "";
						
						try
						{
							// If parsing fails, msgTime keeps the raw database string and msgDate
							// stays empty, so addMyMessage shows the raw string as the time.
							Date date = new SimpleDateFormat(activity.fullDateFormat).parse(msgTime);
							msgTime = new SimpleDateFormat(activity.timeFormat).format(date);
							msgDate = new SimpleDateFormat(activity.dateFormat).format(date);
						}
						catch (ParseException ex)
						{
							ex.printStackTrace();
						}
						
						// Status 3 is labelled Delivered, 4 is Read, and any other value gets an
						// empty label.
						String dlvStatus = "";
						if (status == 3)
						{
							dlvStatus = "Delivered";
						}
						else if (status == 4)
						{
							dlvStatus = "Read";
						}
						
						activity.addMyMessage(msgDate, msgTime, dlvStatus, msgId);
					}
					else if (cursor.getInt(4) > 0 && MediaUtils.isBlank(cursor.getString(2)))
					{
						activity.addFriendMessage(cursor.getString(1), friendId, msgId);
						// Marks the friend's text as read only in the local database; nothing is
						// sent to the server here.
						DatingApp.database.updateChatStatus(msgId, 4);
					}
					else if (!MediaUtils.isBlank(cursor.getString(2)) && cursor.getInt(3) > 0)
					{
						// Because addMyAttachment is called inside the try, a row whose time does
						// not parse is left out of the list.
						try
						{
							Date date = new SimpleDateFormat(activity.fullDateFormat).parse(cursor.getString(6));
							SimpleDateFormat timeSdf = new SimpleDateFormat(activity.timeFormat);
							int status = cursor.getInt(5);
							String dlvStatus = "";
							if (status == 3)
							{
								dlvStatus = "Delivered";
							}
							else if (status == 4)
							{
								dlvStatus = "Read";
							}
							
							activity.addMyAttachment(new SimpleDateFormat(activity.dateFormat).format(date), timeSdf.format(date),
									cursor.getString(2), dlvStatus, msgId);
						}
						catch (ParseException ex)
						{
							ex.printStackTrace();
						}
					}
					else if (!MediaUtils.isBlank(cursor.getString(2)) && cursor.getInt(4) > 0)
					{
						activity.addOtherAttachment(cursor.getString(2), friendId, msgId);
						
						// The literal text "null" is still shown as an attachment but is not
						// queued for a thumbnail.
						if (!"null".equals(cursor.getString(2)))
						{
							activity.pendingIds.add(cursor.getString(2));
						}
					}
				}
				while (cursor.moveToNext());
			}
		}
		
		cursor.close();
		// The list is refreshed only after all rows are added, and then the first pending
		// thumbnail download starts.
		activity.refreshOnUiThread();
		activity.sendPendingCache();
	}
	
	public static void scanSavedImage(ChatActivity activity, File file)
	{
		// The media scanner indexes the saved file so it appears in the gallery, and
		// ChatMediaScanListener is called when the scan finishes.
		new FileScanner(activity, file);
		MediaScannerConnection.scanFile(activity, new String[] { file.getAbsolutePath() }, null, new ChatMediaScanListener(activity));
	}
	
	public static void requestThumbnail(ChatActivity activity, String imageId)
	{
		activity.downloadThumbnail(imageId);
	}
	
	/**
	 * Looks up the row with the given msg_id and stops at the first match. Status 3 sets
	 * Delivered. Status 4 sets Read and updates the database only if fromId is the open friend. An
	 * exception on one row is logged and the search goes on, and the list is refreshed in every
	 * case.
	 */
	public static void applyMessageStatus(ChatActivity activity, String msgId, int status, int fromId)
	{
		for (int idx = 0; idx < activity.messages.size(); idx++)
		{
			try
			{
				if (activity.messages.get(idx).get("msg_id").equals(msgId))
				{
					if (status == 3)
					{
						activity.messages.get(idx).put("my_msg_status", "Delivered");
						break;
					}
					
					if (status == 4 && fromId == AppSettings.selectedItemId)
					{
						activity.messages.get(idx).put("my_msg_status", "Read");
						DatingApp.database.updateChatStatus(msgId, 4);
					}
					break;
				}
			}
			catch (Exception ex)
			{
				System.out.println("ERROR APA NIH: " + ex.getMessage());
			}
		}
		
		activity.refreshOnUiThread();
	}
	
	/**
	 * The static wrappers below let helper classes reach this activity's private adders, fields
	 * and refresh.
	 */
	public static void showOtherAttachment(ChatActivity activity, String attachment, int fromId, String msgId)
	{
		activity.addOtherAttachment(attachment, fromId, msgId);
	}
	
	public static void showMyAttachment(ChatActivity activity, String msgDate, String msgTime, String attachment, String dlvStatus, String msgId)
	{
		activity.addMyAttachment(msgDate, msgTime, attachment, dlvStatus, msgId);
	}
	
	public static boolean setUploading(ChatActivity activity, boolean value)
	{
		activity.uploading = value;
		return value;
	}
	
	public static List<String> getPendingIds(ChatActivity activity)
	{
		return activity.pendingIds;
	}
	
	public static void showFriendMessage(ChatActivity activity, String message, int id, String msgId)
	{
		activity.addFriendMessage(message, id, msgId);
	}
	
	public static void processPendingCache(ChatActivity activity)
	{
		activity.sendPendingCache();
	}
	
	public static void refreshList(ChatActivity activity)
	{
		activity.refreshOnUiThread();
	}
	
	/**
	 * Returns 32 hex characters, a random UUID with its hyphens removed.
	 */
	public static String createMessageId()
	{
		return generateUuid();
	}
	
	public static boolean isUploading(ChatActivity activity)
	{
		return activity.uploading;
	}
	
	public static Context getChatContext()
	{
		return chatContext;
	}
	
	public static boolean isUploadDone(ChatActivity activity)
	{
		return activity.uploadDone;
	}
	
	public static int getScrollPosition(ChatActivity activity)
	{
		return activity.scrollPosition;
	}
	
	public static ToastUtils getToast(ChatActivity activity)
	{
		return activity.toast;
	}
	
	public static EmoticonAdapter getAdapter(ChatActivity activity)
	{
		return activity.adapter;
	}
	
	public static ListView getChatList(ChatActivity activity)
	{
		return activity.chatList;
	}
	
	/**
	 * Always returns false, the value just stored.
	 */
	public static boolean resetUploadDone(ChatActivity activity)
	{
		activity.uploadDone = false;
		return false;
	}
	
	@Override
	public void onBackPressed() 
	{
		// Finishes without calling super, then runs the slide transition.
		finish();
		slideInLeft();
	}
	
	@Override
    protected void onDestroy() 
    {
        super.onDestroy();
        // Removes the upload listener on destroy as well as in onPause.
        DatingApp.getInstance().removeMessageListener(uploadMatcher);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);

		chatContext = this;
		messageInput = (EditText)findViewById(R.id.etChat);
		nameText = (TextView)findViewById(R.id.tvName);
		emoticonPanel = (RelativeLayout)findViewById(R.id.emoticonPanel);
		friendAvatar = (ImageView)findViewById(R.id.ivFriendAvatar);
		
		messages = new ArrayList<HashMap<String, String>>();
		// The adapter keeps a reference to messages, which is why every adder writes to that list.
		adapter = new EmoticonAdapter(this, messages);
		chatList = (ListView)findViewById(R.id.listChat);
		chatList.setAdapter(adapter);
		
		// Only packets accepted by this matcher reach onResponse. It is registered only while this
		// screen is in front (onResume/onPause), so an upload made on another screen is not taken
		// for a chat picture.
		uploadMatcher = new ExpectedValueMatcher(8, "upload");
		
		nameText.setText(AppSettings.selectedChatName);
		
		// The avatar is requested with width and height both set to AppSettings.screenWidth.
		String avatarUrl = "http://img.chat.example/imgresize?w=" + AppSettings.screenWidth + "&h=" + AppSettings.screenWidth + "&avatar=" + AppSettings.chatName;								
		DatingApp.imageLoader.displayImage(avatarUrl, friendAvatar);
				
		new ChatInitTask(this, (byte) 0).execute();
		
		final View activityRootView = findViewById(R.id.activityRoot);
	    // Listens for layout changes on the root view, which is how keyboard show and hide is
	    // detected.
	    activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ChatKeyboardLayoutListener(this, activityRootView));
	}
	
	@Override
	public final boolean onResponse(Packet response)
    {
		try
		{				
			// Looks only for the quoted word upload in the packet's text, then takes data.id as
			// the new image id and requests its thumbnail. It returns true even when reading the
			// id throws.
			if (response.toString().contains("\"upload\""))
			{
				uploadedId = response.getMap("data").getString("id");
				uploadDone = true;
				downloadThumbnail(uploadedId);
			}
		}
		catch(WrappedException ex)
		{
			ex.printStackTrace();
		}
    	
    	return true;
    }
	
	/**
	 * Maps a MIME type to its usual extension through the platform table, for example image/jpeg
	 * to jpg, and returns null when the type is unknown.
	 */
	public static String getFileExtension(String mimeType)
	{
	   	MimeTypeMap map = MimeTypeMap.getSingleton();
	    return map.getExtensionFromMimeType(mimeType);
	}
		
	private void toggleEmoticonPanel()
	{
		// Showing slides the panel up from 400 pixels below over 200 ms and keeps the end
		// position. Hiding slides it down 400 pixels and sets it to GONE.
		if(emoticonPanel.getVisibility() == View.GONE)
		{
			//Making the animation
			Animation slideAnimation = new TranslateAnimation(0, 0, 400, 0);
			slideAnimation.setDuration(200);
			slideAnimation.setFillAfter(true);
			emoticonPanel.setAnimation(slideAnimation);
			emoticonPanel.setVisibility(View.VISIBLE);
		}
		else
		{
			//Making the animation
			Animation slideAnimation = new TranslateAnimation(0, 0, 0, 400);
			slideAnimation.setDuration(200);
			slideAnimation.setFillAfter(false);
			emoticonPanel.setAnimation(slideAnimation);
			emoticonPanel.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onStart()
	{
	    super.onStart();
	    visible = true;
	}
	
	@Override
	public void onStop()
	{
	    super.onStop();
	    visible = false;
	}
		
	/**
	 * Starts a thumbnail task for only the first pending id and does nothing when the list is
	 * empty.
	 */
	private void sendPendingCache()
	{
		System.out.println("ISI CACHE: " + pendingIds.size());
		
		if(pendingIds.size() > 0)
		{
			new ChatThumbnailTask(this, (byte) 0).execute(pendingIds.get(0));
		}
	}
		
	public void onClick(View v) 
	{
		// Behaviour is chosen by the clicked view's id.
		final int id = v.getId();
		
		if(id == R.id.bBack)
		{				
			finish();
			slideInLeft();
		}
		else if(id == R.id.bSendChat)
		{
			String inputMsg = messageInput.getText().toString();
			int allowSend = 0;
			// The input is cleared before the check, so blank text is cleared as well, and a toast
			// is shown for it.
			messageInput.setText("");
			
			if(MediaUtils.isBlank(inputMsg)) 
			{
				toast.show(this, "Pesan Kosong");  
				allowSend = 0;
			}
			else
			{
				allowSend = 1;
			}
			
			if(allowSend == 1)
			{
				String msgId = generateUuid();

				// addMyMessage reads the text from AppSettings.myMessageText, so it is set first.
				// The message is then sent, stored and shown with blank date and time, so the
				// current time is used, and with an empty status.
				AppSettings.myMessageText = inputMsg;
				DatingApp.getInstance().send(DatingApp.getInstance().messageRequests.sendMessageRequest(AppSettings.selectedItemId, inputMsg, msgId, ""));
				DatingApp.database.insertChatMessage(msgId, inputMsg, "", 0, AppSettings.selectedItemId, 0, DateUtils.currentTime(), AppSettings.chatName, AppSettings.selectedChatName);
				addMyMessage("", "","", msgId);
				refreshOnUiThread();
			}
		}
		else if(id == R.id.ivFriendAvatar)
		{
			// The profile screen opens only for a positive friend id.
			if(AppSettings.selectedItemId > 0)
			{
				Intent otherProfilePage = new Intent(this, OtherProfileActivity.class);
				startActivity(otherProfilePage);
				slideInRight();
			}
		}
		else if(id == R.id.ivAttach)
		{
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.putExtra("update", "no");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            
            // Request code 1 is the one onActivityResult handles.
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
		}
		else if(id == R.id.bSmiley)
		{
			toggleEmoticonPanel();
		}
		else if(id == R.id.emo1)
		{
			// Buttons emo1 to emo28 pass indexes 1 to 28; insertEmoticon subtracts one to index
			// emoticonCodes.
			insertEmoticon(1);
		}
		else if(id == R.id.emo2)
		{
			insertEmoticon(2);
		}
		else if(id == R.id.emo3)
		{
			insertEmoticon(3);
		}
		else if(id == R.id.emo4)
		{
			insertEmoticon(4);
		}
		else if(id == R.id.emo5)
		{
			insertEmoticon(5);
		}
		else if(id == R.id.emo6)
		{
			insertEmoticon(6);
		}
		else if(id == R.id.emo7)
		{
			insertEmoticon(7);
		}
		else if(id == R.id.emo8)
		{
			insertEmoticon(8);
		}
		else if(id == R.id.emo9)
		{
			insertEmoticon(9);
		}
		else if(id == R.id.emo10)
		{
			insertEmoticon(10);
		}
		else if(id == R.id.emo11)
		{
			insertEmoticon(11);
		}
		else if(id == R.id.emo12)
		{
			insertEmoticon(12);
		}
		else if(id == R.id.emo13)
		{
			insertEmoticon(13);
		}
		else if(id == R.id.emo14)
		{
			insertEmoticon(14);
		}
		else if(id == R.id.emo15)
		{
			insertEmoticon(15);
		}
		else if(id == R.id.emo16)
		{
			insertEmoticon(16);
		}
		else if(id == R.id.emo17)
		{
			insertEmoticon(17);
		}
		else if(id == R.id.emo18)
		{
			insertEmoticon(18);
		}
		else if(id == R.id.emo19)
		{
			insertEmoticon(19);
		}
		else if(id == R.id.emo20)
		{
			insertEmoticon(20);
		}
		else if(id == R.id.emo21)
		{
			insertEmoticon(21);
		}
		else if(id == R.id.emo22)
		{
			insertEmoticon(22);
		}
		else if(id == R.id.emo23)
		{
			insertEmoticon(23);
		}
		else if(id == R.id.emo24)
		{
			insertEmoticon(24);
		}
		else if(id == R.id.emo25)
		{
			insertEmoticon(25);
		}
		else if(id == R.id.emo26)
		{
			insertEmoticon(26);
		}
		else if(id == R.id.emo27)
		{
			insertEmoticon(27);
		}
		else if(id == R.id.emo28)
		{
			insertEmoticon(28);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try
		{
			System.out.println("REQ CODE: " + requestCode);
			
			// Any exception while handling the picked image is caught and logged.
			if (requestCode == 1) 
			{
	            final Uri uri = data.getData();

	            rawFilePath = uri.getPath();
	            System.out.println("FILE STR: " + rawFilePath);
                
	            // Resolves the content Uri to a file path through the media store's DATA column.
	            filePath = getRealPathFromUri(uri);
	            System.out.println("FILE PATH: " + filePath);
	    		
	            System.out.println("TRY UPLOAD IMAGE FP: " + filePath);
	            Uri imgUri = null;
	            	            
	            try
	            {            	
			    		File file = new File(filePath);
			    		
				    	if (file.exists())
				    	{
				    		imageWidth = 0;
				    		imageHeight = 0;
				    		
				    		Bitmap bitmap = ImageUtils.decodeOriented(file.getAbsolutePath());				    		
			    			imageWidth = bitmap.getWidth();
			    			imageHeight = bitmap.getHeight();
			    			
			    			// Width is capped at 1024 with the aspect ratio kept, then height is
			    			// capped at 768. For example, 2048x1536 becomes 1024x768, and 800x1200
			    			// becomes 512x768 (768*800/1200). Integer division rounds down.
			    			if(imageWidth > 1024) //check width
			    			{
			    				int currPicWidth = bitmap.getWidth();
			    				int currPicHeight = bitmap.getHeight();
			    				
			    				imageWidth = 1024;
								imageHeight = imageWidth * currPicHeight / currPicWidth;
							}
							//check length
							if(imageHeight > 768)
							{
							    imageWidth = 768 * imageWidth / imageHeight;
			                    imageHeight = 768;
							}

							bitmap = ImageUtils.resize(bitmap, imageWidth, imageHeight);
				    		
				    		// Stores the scaled bitmap as a new media store image. Its path is
				    		// what gets uploaded, so the server receives the scaled copy, not the
				    		// picked original.
				    		String insertedUri = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "", "");
				    		imgUri = Uri.parse(insertedUri);	
	
				    	}
				    	
				    	System.out.println("PATH URI: " + getRealPathFromUri(imgUri));
				    	DatingApp.getInstance().send(DatingApp.getInstance().imageRequests.uploadRequest(getRealPathFromUri(imgUri)));			    	
			    	}
				    catch(Exception ex)
				    {
				    	System.out.println("ERROR WOI");
				    }			
	        	}
		}
		catch(Exception ex)
		{
			System.out.println("ERROR: " + ex.getMessage());
		}
	}
	
	private String getRealPathFromUri(Uri contentUri) 
    {
        // When no cursor comes back, the Uri's own path is used. Otherwise the DATA column of the
        // first row is returned.
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        
        if (cursor == null)
            return contentUri.getPath();
        else 
        {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(idx);
            cursor.close();
            return path;
        }
    }
		
	private void addMyAttachment(String msgDate, String msgTime, String attachment, String dlvStatus, String msgId)
	{            
		try
		{
	        System.out.println("Set up display my attach");
	
			Date now = new Date();
			SimpleDateFormat timeSdf = new SimpleDateFormat(timeFormat);
			String currTime = timeSdf.format(now);			                
			
			SimpleDateFormat dateSdf = new SimpleDateFormat(dateFormat);
			String currDate = dateSdf.format(now);			                
		
	    	HashMap<String, String> message = new HashMap<String, String>();
			message.put("attach", attachment);
			message.put("msg_id", msgId);
			message.put("id", Integer.toString(AppSettings.selectedProfileId));
			message.put("destid", Integer.toString(AppSettings.selectedItemId));
			message.put("my_msg", "");
			message.put("my_msg_status", dlvStatus);
			message.put("friend_msg", "");
			
			if(MediaUtils.isBlank(msgTime))
			{
				message.put("msg_time", currTime);
				message.put("msg_date", currDate);
			}
			else
			{
				message.put("msg_time", msgTime);
				message.put("msg_date", msgDate);
			}
			
			messages.add(message);                
			
			refreshOnUiThread();
		}
		catch(Exception ex)
		{
			Log.e("CHAT MODULE", "ERROR DISPLAY MY ATTACH: " + ex.getMessage());
		}
	}
	
	private void addOtherAttachment(String attachment, int fromId, String msgId)
	{            
		try
		{
			// Adds a row for a picture from the friend, always stamped with the current time, and
			// refreshes the list.
			Date now = new Date();
			SimpleDateFormat timeSdf = new SimpleDateFormat(timeFormat);
			String currTime = timeSdf.format(now);			                
			
			SimpleDateFormat dateSdf = new SimpleDateFormat(dateFormat);
			String currDate = dateSdf.format(now);			                
		
	    	HashMap<String, String> message = new HashMap<String, String>();
			message.put("other_attach", attachment);
			message.put("msg_id", msgId);
			message.put("msg_time", currTime);
			message.put("msg_date", currDate);
			message.put("fromid", Integer.toString(fromId));
			message.put("my_msg", "");
			message.put("my_msg_status", "");
			message.put("friend_msg", "");
				                                
			messages.add(message);                
			
			refreshOnUiThread();
		}
		catch(Exception ex)
		{
			Log.e("CHAT MODULE", "ERROR : " + ex.getMessage());
		}
	}
	
	/**
	 * The message text comes from AppSettings.myMessageText. The caller has to refresh the list.
	 */
	private void addMyMessage(String msgDate, String msgTime, String dlvStatus, String msgId)
	{
		HashMap<String, String> message = new HashMap<String, String>();
		Date now = new Date();
		SimpleDateFormat timeSdf = new SimpleDateFormat(timeFormat);
		String currTime = timeSdf.format(now);			                
		
		SimpleDateFormat dateSdf = new SimpleDateFormat(dateFormat);
		String currDate = dateSdf.format(now);			                
		
		message.put("msg_id", msgId);
		message.put("id", Integer.toString(AppSettings.selectedProfileId));
		message.put("destid", Integer.toString(AppSettings.selectedItemId));
		message.put("my_msg", AppSettings.myMessageText);
		message.put("my_msg_status", dlvStatus);
		message.put("friend_msg", "");
		
		// loadMessages passes stored times, while the send button passes blanks so the current
		// time is shown.
		if(MediaUtils.isBlank(msgTime))
		{
			message.put("msg_time", currTime);
			message.put("msg_date", currDate);
		}
		else
		{
			message.put("msg_time", msgTime);
			message.put("msg_date", msgDate);
		}
		
		messages.add(message);
	}
	
	/**
	 * messageText is stored under friend_msg, stamped with the current time.
	 */
	private void addFriendMessage(String messageText, int id, String msgId)
	{
		HashMap<String, String> message = new HashMap<String, String>();
		Date now = new Date();
		SimpleDateFormat timeSdf = new SimpleDateFormat(timeFormat);
		String currTime = timeSdf.format(now);			                
		
		SimpleDateFormat dateSdf = new SimpleDateFormat(dateFormat);
		String currDate = dateSdf.format(now);			                
		
		message.put("msg_id", msgId);
		// The sender's id is stored under both id and destid.
		message.put("id", Integer.toString(id));
		message.put("destid", Integer.toString(id));
		message.put("my_msg", "");
		message.put("friend_msg", messageText);
		message.put("msg_time", currTime);
		message.put("msg_date", currDate);
		
		messages.add(message);
	}
	
	/**
	 * The listener is added before the request is sent so that a fast reply is not missed.
	 * AppSettings.imageRequestMode is shared, and requestAttachment and requestSavedPicture
	 * overwrite it, so only the latest request's mode is in effect.
	 */
	private void downloadThumbnail(String imageId)
	{
		MessageRequest matcher;
		
		System.out.println("SEND DOWNLOAD");
		AppSettings.imageRequestMode = "thumbnail";
		
		// The matcher is keyed on imageId, so ChatImageMessageHandler gets the reply for this
		// image. The request asks for a square image whose sides are the screen width.
		matcher = new ImageMatcher(imageId);
		DatingApp.getInstance().addMessageListener(new ChatImageMessageHandler(this), matcher);
		DatingApp.getInstance().send(DatingApp.getInstance().imageRequests.imageRequest(AppSettings.screenWidth, AppSettings.screenWidth, imageId));
	}
	
	/**
	 * The image is read from appCacheDirectory/imageId. If that file is missing, the dialog opens
	 * without a picture.
	 */
	public static void showProfilePopup(String imageId)
	{
		// The dialog is built on the static chatContext, which is the last created chat screen.
		Dialog dialog = new Dialog(chatContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.pop_up_my_profile);
		final LinearLayout panelGallery = (LinearLayout) dialog.findViewById(R.id.panelGallery);
		final ImageView imageView = (ImageView) dialog.findViewById(R.id.panelMyProfilePicture);
		    
		// The gallery panel of the shared profile layout is hidden, so only the picture shows.
		panelGallery.setVisibility(View.GONE);
		final File imgFile = new File(AppSettings.appCacheDirectory + "/" + imageId);
		if(imgFile.exists())
		{
		    final Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		    imageView.setImageBitmap(bitmap);
		}
		
		dialog.show();
	}
	
	/**
	 * Sets the mode to attach, registers the save handler, then asks for a square image whose
	 * sides are the screen width. requestSavedPicture below does the same with the save_pict mode.
	 */
	public final void requestAttachment(String imageId)
	{
		AppSettings.imageRequestMode = "attach";
		
		System.out.println("AVATAR ID (A) >>> " + imageId);
		fetchImage(imageId);
		DatingApp.getInstance().send(DatingApp.getInstance().imageRequests.imageRequest(AppSettings.screenWidth, AppSettings.screenWidth, imageId));	
	}
	
	public final void requestSavedPicture(String imageId)
	{
		AppSettings.imageRequestMode = "save_pict";
		
		System.out.println("AVATAR ID (B) >>> " + imageId);
		fetchImage(imageId);
		DatingApp.getInstance().send(DatingApp.getInstance().imageRequests.imageRequest(AppSettings.screenWidth, AppSettings.screenWidth, imageId));	
	}
	
	/**
	 * Registers a ChatImageSaveHandler for replies that match this image id. Callers do this
	 * before sending the request.
	 */
	private void fetchImage(String imageId)
	{		
		final MessageRequest matcher = new ImageMatcher(imageId);
    	DatingApp.getInstance().addMessageListener(new ChatImageSaveHandler(this), matcher);
	}
	
	private void refreshOnUiThread()
	{
		// Posts the refresh through MainActivity.currentActivity so it runs on the main thread,
		// which lets background callers use it.
		MainActivity.currentActivity.runOnUiThread(new ChatAdapterRefreshRunnable(this));
	}
	
	@Override
    protected void onResume() 
    {
        super.onResume();

        // Register receivers
        IntentFilter messageFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        messageFilter.addAction(Intent.ACTION_SCREEN_OFF);
		messageFilter.addAction("JSON_MESSAGE");
		
		IntentFilter statusFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        statusFilter.addAction(Intent.ACTION_SCREEN_OFF);
		statusFilter.addAction("JSON_STATUS_MESSAGE");
		
		IntentFilter actionFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        actionFilter.addAction(Intent.ACTION_SCREEN_OFF);
		actionFilter.addAction("ACTION_MESSAGE");
		
        registerReceiver(jsonMessageReceiver, messageFilter);
        registerReceiver(jsonStatusReceiver, new IntentFilter(statusFilter));
        registerReceiver(actionMessageReceiver, actionFilter);
    	// The upload listener is active only while this screen is in front.
    	DatingApp.getInstance().addMessageListener(this, uploadMatcher);
    }
	
	@Override
    protected void onPause() 
    {
        super.onPause();

        // Unregister receivers
        unregisterReceiver(jsonMessageReceiver);
        unregisterReceiver(jsonStatusReceiver);
        unregisterReceiver(actionMessageReceiver);
        DatingApp.getInstance().removeMessageListener(uploadMatcher);
    }
	
	private static String generateUuid() 
	{
		// Produces the 32-character ids used for new messages.
		return UUID.randomUUID().toString().replaceAll("-", "");
	}
	    
	private static CharSequence buildEmoticonSpans(Context context, CharSequence cs)
	{
		// Maps each of the 28 codes in EmoticonAdapter.emoticonCodes to the drawable with the same
		// number, so code index 0 goes to emo_1.
		HashMap<String, Integer> smileyMap = new HashMap<String, Integer>();
		
		smileyMap.put(EmoticonAdapter.emoticonCodes[0], R.drawable.emo_1);
		smileyMap.put(EmoticonAdapter.emoticonCodes[1], R.drawable.emo_2);
		smileyMap.put(EmoticonAdapter.emoticonCodes[2], R.drawable.emo_3);
		smileyMap.put(EmoticonAdapter.emoticonCodes[3], R.drawable.emo_4);
		smileyMap.put(EmoticonAdapter.emoticonCodes[4], R.drawable.emo_5);
		smileyMap.put(EmoticonAdapter.emoticonCodes[5], R.drawable.emo_6);
		smileyMap.put(EmoticonAdapter.emoticonCodes[6], R.drawable.emo_7);
		smileyMap.put(EmoticonAdapter.emoticonCodes[7], R.drawable.emo_8);
		smileyMap.put(EmoticonAdapter.emoticonCodes[8], R.drawable.emo_9);
		smileyMap.put(EmoticonAdapter.emoticonCodes[9], R.drawable.emo_10);
		smileyMap.put(EmoticonAdapter.emoticonCodes[10], R.drawable.emo_11);
		smileyMap.put(EmoticonAdapter.emoticonCodes[11], R.drawable.emo_12);
		smileyMap.put(EmoticonAdapter.emoticonCodes[12], R.drawable.emo_13);
		smileyMap.put(EmoticonAdapter.emoticonCodes[13], R.drawable.emo_14);
		smileyMap.put(EmoticonAdapter.emoticonCodes[14], R.drawable.emo_15);
		smileyMap.put(EmoticonAdapter.emoticonCodes[15], R.drawable.emo_16);
		smileyMap.put(EmoticonAdapter.emoticonCodes[16], R.drawable.emo_17);
		smileyMap.put(EmoticonAdapter.emoticonCodes[17], R.drawable.emo_18);
		smileyMap.put(EmoticonAdapter.emoticonCodes[18], R.drawable.emo_19);
		smileyMap.put(EmoticonAdapter.emoticonCodes[19], R.drawable.emo_20);
		smileyMap.put(EmoticonAdapter.emoticonCodes[20], R.drawable.emo_21);
		smileyMap.put(EmoticonAdapter.emoticonCodes[21], R.drawable.emo_22);
		smileyMap.put(EmoticonAdapter.emoticonCodes[22], R.drawable.emo_23);
		smileyMap.put(EmoticonAdapter.emoticonCodes[23], R.drawable.emo_24);
		smileyMap.put(EmoticonAdapter.emoticonCodes[24], R.drawable.emo_25);
		smileyMap.put(EmoticonAdapter.emoticonCodes[25], R.drawable.emo_26);
		smileyMap.put(EmoticonAdapter.emoticonCodes[26], R.drawable.emo_27);
		smileyMap.put(EmoticonAdapter.emoticonCodes[27], R.drawable.emo_28);
		
		System.out.println("==In Spannable Function..........");
		SpannableStringBuilder builder = new SpannableStringBuilder(cs);
 		System.out.println("==================Size of Smily  : "+smileyMap.size());
		for (Map.Entry<String, Integer> entry : smileyMap.entrySet()) 
		{		
			// Each code is compiled as a case-insensitive regular expression, so characters that
			// have meaning in a regex act as pattern syntax.
			Pattern pattern = Pattern.compile(entry.getKey(), Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(cs);
			while (matcher.find())
			{
				Bitmap emoticonBitmap = BitmapFactory.decodeResource(context.getResources(), entry.getValue());
				// A match gets an image span only when its range has none yet. HashMap iteration
				// order decides which code wins where matches overlap, and the bitmap is decoded
				// again for every match.
				ImageSpan[] spans = builder.getSpans(matcher.start(), matcher.end(), ImageSpan.class);
				
				if (spans == null || spans.length == 0) 
				{
					builder.setSpan(new ImageSpan(emoticonBitmap),
				    matcher.start(), matcher.end(),
				    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}				
		return builder;
	}
	
	private void insertEmoticon(int emoIdx)
	{
		String text = messageInput.getText().toString();
		// Adds the chosen code between spaces, so for emoIdx 3 it appends emoticonCodes[2], which
		// is shown as emo_3. The whole text is then rebuilt with spans, the cursor moves to the
		// end, and the panel is toggled.
		text += " ";
		text += EmoticonAdapter.emoticonCodes[emoIdx - 1];
		text += " ";
				    	
		messageInput.setText(buildEmoticonSpans(this, text));				    	
		messageInput.setSelection(messageInput.getText().length());
		toggleEmoticonPanel();
	}
}
