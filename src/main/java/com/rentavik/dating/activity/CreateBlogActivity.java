/*
 * Lets the user write a blog post with a title, a body and an optional picture, then sends it
 * through DatingApp. A picture picked in the system chooser is resized into the media store and
 * previewed, and fileSizeKb then decides which path Post takes. Without a picture, one write
 * request is sent. With one, an upload request goes first, its "upload" reply triggers an image
 * request, and the id in the "image" reply is attached to the write request. A "write" reply
 * containing "ok" returns RESULT_OK and closes the screen, while any other "write" reply turns
 * Post back on.
 */
package com.rentavik.dating.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;
import com.rentavik.dating.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

import unnamed.AppSettings;
import unnamed.ExpectedValueMatcher;
import unnamed.ImageUtils;
import unnamed.JsonObjectWrapper;
import unnamed.MediaUtils;
import unnamed.MessageHandler;
import unnamed.MessageRequest;
import unnamed.Packet;
import unnamed.PostNowRunnable;
import unnamed.ResizePictureRunnable;
import unnamed.WrappedException;

public class CreateBlogActivity extends BaseActivity implements MessageHandler {
   
	private ToastUtils			toast			= new ToastUtils ();
	/**
	 * title and content are kept in fields because, for a post with a picture, the write request
	 * is built later in onResponse, after the upload and image replies have come back.
	 */
	private String				title, content, uriPath;
	private EditText			titleEdit, contentEdit;
	/**
	 * These select the "write", "image" and "upload" replies for this activity; all three are
	 * added in onCreate and removed in onDestroy.
	 */
	private MessageRequest		writeMatcher, imageMatcher, uploadMatcher;
	private ImageView			addPhotoView, attachImageView;
	/**
	 * Path of the picked file as resolved by getRealPath; Post resizes from this path again rather
	 * than reusing the preview copy.
	 */
	private String				filePath;
	/**
	 * Overwritten by each saveResizedImage call with the size the picture was scaled to.
	 */
	private int					scaledWidth, scaledHeight;
	/**
	 * Size of the picked picture in kilobytes, rounded up. It stays 0 until a picked file shows as
	 * a picture, and only a value above 0 sends the post through the upload path. Example: a
	 * 1,500,000-byte picture gives 1465, a 900-byte one gives 1, and a file that is no picture 0.
	 */
	private long				fileSizeKb = 0;
	
	@Override
	public void onBackPressed () {
		finish ();
		slideInLeft ();
	}
	
	@Override
	protected void onDestroy () {
		super.onDestroy ();
		// All three listeners are removed here, since the Back button removes only writeMatcher
		// before finishing.
		DatingApp.getInstance ().removeMessageListener (writeMatcher);
		DatingApp.getInstance ().removeMessageListener (imageMatcher);
		DatingApp.getInstance ().removeMessageListener (uploadMatcher);
	}
	
	@Override
	protected void onCreate (final Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.create_blog);
		this.titleEdit = (EditText) findViewById (R.id.edBlogTitle);
		this.contentEdit = (EditText) findViewById (R.id.edBlogContent);
		this.addPhotoView = (ImageView) findViewById (R.id.ivPhotoAdd);
		this.attachImageView = (ImageView) findViewById (R.id.ivAttachImage);
		
		this.writeMatcher = new ExpectedValueMatcher (3, "write");
		DatingApp.getInstance ().addMessageListener (this, writeMatcher);
		
		this.imageMatcher = new ExpectedValueMatcher (8, "image");
		DatingApp.getInstance ().addMessageListener (this, imageMatcher);
		
		this.uploadMatcher = new ExpectedValueMatcher (8, "upload");
		DatingApp.getInstance ().addMessageListener (this, uploadMatcher);
	}
	
	@Override
	public final boolean onResponse (final Packet message) {
		
		System.out.println ("Packet Create Blog : " + message);
		String replyText = message.toString ();
		
		if (replyText.contains ("\"write\"")) {
			if (replyText.contains ("\"ok\"")) {
				// RESULT_OK tells the caller that a post was written.
				setResult (RESULT_OK, getIntent ());
				finish ();
			} else {
				// A refused post gives the Post button back and shows the server's reason.
				final String msg = message.getString ("msg");
				// Views may only be changed on the UI thread, so the button and the toast are
				// updated through runOnUiThread.
				runOnUiThread (new Runnable () {
					public void run () {
						Button postButton = (Button) findViewById (R.id.bPost);
						postButton.setClickable (true);
						postButton.setText ("Post");
						toast.show (CreateBlogActivity.this, msg);
					}
				});
			}
		} else if (message.toString ().contains ("\"upload\"")) {
			
			// If reading the data fails with a WrappedException, the trace is printed and no image
			// request follows, so the Post button stays on Please Wait.
			JsonObjectWrapper data = message.getMap ("data");
			try {
				String id = data.getString ("id");
				@SuppressWarnings ("unused") int width = data.getInt ("width");
				@SuppressWarnings ("unused") int height = data.getInt ("height");

				// The stored picture is requested at AppSettings.screenWidth for both sides.
				Packet imagePacket = DatingApp.getInstance ().imageRequests.imageRequest (AppSettings.screenWidth, AppSettings.screenWidth, id);

				DatingApp.getInstance ().send (imagePacket);
				
			} catch (WrappedException e) {
				e.printStackTrace ();
			}
		} else if (message.toString ().contains ("\"image\"")) {
			System.out.println ("DL IMAGE: " + message.toString ());
			try {
				String id = message.getMap ("data").getString ("id");
				
				// The id from the "image" reply is the only attachment, joined to the title and
				// content saved when Post was pressed.
				Packet writePacket = DatingApp.getInstance ().blogRequests.writeRequest (title, content, new String[] { id });

				DatingApp.getInstance ().send (writePacket);
				
			} catch (Exception e) {
				e.printStackTrace ();
			}
		}
		
		return true;
	}
	
	public void onClick (final View v) {
		switch (v.getId ()) {
		case R.id.bBack:
			DatingApp.getInstance ().removeMessageListener (writeMatcher);
			finish ();
			slideInLeft ();
			break;
		
		case R.id.bPost:
			this.title = titleEdit.getText ().toString ();
			this.content = contentEdit.getText ().toString ();
			
			Button postButton = (Button) findViewById (R.id.bPost);
			String failMessage = "";
			boolean allowPost = false;
			
			// Only the first failing check shows a toast, in this order: blank title, blank
			// content, title under 3 characters, content under 10. Example: a 2-character title
			// with a valid body shows the Title message with 3.
			if (!MediaUtils.isBlank (title)) {
				if (!MediaUtils.isBlank (content)) {
					
					// Lengths count the text as typed, spaces included, so a title of "a b" has 3
					// characters and passes.
					if (title.length () >= 3) {
						if (content.length () >= 10) {
							allowPost = true;
						} else {
							failMessage = String.format (getResources ().getString (R.string.error_char_required), "Content", "10");
							toast.show (this, failMessage);
						}
					} else {
						failMessage = String.format (getResources ().getString (R.string.error_char_required), "Title", "3");
						toast.show (this, failMessage);
					}
					
				} else {
					failMessage = String.format (getResources ().getString (R.string.error_empty_param), "Content");
					toast.show (this, failMessage);
				}
			} else {
				failMessage = String.format (getResources ().getString (R.string.error_empty_param), "Title");
				toast.show (this, failMessage);
			}
			
			if (allowPost) {
				// Taps are blocked until a "write" reply arrives; only a refused write turns the
				// button back on, because an accepted one closes the screen.
				postButton.setClickable (false);
				postButton.setText ("Please Wait");
				
				System.out.println ("LENGTH: " + fileSizeKb);
				MainActivity.currentActivity.runOnUiThread (new PostNowRunnable (this));
				
				// A positive fileSizeKb means a picture was previewed. The picked file is resized
				// again and the path of that new copy is uploaded, and the write request follows
				// from the reply chain in onResponse.
				if (fileSizeKb > 0) {
					String fileName = saveResizedImage (filePath);
					Packet writePacket = DatingApp.getInstance ().imageRequests.uploadRequest (fileName);

					DatingApp.getInstance ().send (writePacket);
					
				} else {
					
					// Without a picture, the write request is sent at once with a null attachment
					// list.
					Packet writePacket = DatingApp.getInstance ().blogRequests.writeRequest (title, content, null);

					DatingApp.getInstance ().send (writePacket);
				}
			}
			
			break;
		
		case R.id.addPhoto:
			Intent pickIntent = new Intent ();
			pickIntent.setType ("image/*");
			pickIntent.putExtra ("update", "no");
			pickIntent.setAction (Intent.ACTION_GET_CONTENT);
			// The chooser result comes back to onActivityResult with request code 1.
			startActivityForResult (Intent.createChooser (pickIntent, "Select Picture"), 1);
			break;
		}
	}
	
	@Override
	public void onActivityResult (final int requestCode, final int resultCode, final Intent data) {
		
		try {
			
            System.out.println ("REQ CODE: " + requestCode);
            // Only request code 1 with RESULT_OK is handled, so a cancelled pick leaves the
            // earlier picture and fileSizeKb as they were.
            if (requestCode == 1 && resultCode == RESULT_OK) {
            	MainActivity.currentActivity.runOnUiThread (new ResizePictureRunnable (this));
            	
            	Uri sourceUri = data.getData ();
            	
            	uriPath = sourceUri.getPath ();
            	System.out.println ("FILE STR: " + uriPath);
                
                filePath = getRealPath (sourceUri);
            	System.out.println ("FILE PATH: " + filePath);
            	
            	File imageFile = new File (filePath);
                // Set only once the file shows as a picture below, so any other file is posted
                // without it.
                fileSizeKb = 0;
                
                String mimeType = null;

                // The MIME type is looked up from the path's extension; for example, a path ending
                // in "photo.jpg" gives "jpg", which maps to "image/jpeg".
                String fileExtension = MimeTypeMap.getFileExtensionFromUrl (filePath);
                if (fileExtension != null) {
                	mimeType = MimeTypeMap.getSingleton ().getMimeTypeFromExtension (fileExtension);
                }
                
                if (MediaUtils.isBlank (mimeType)) {
                	// If the path has no dot, lastIndexOf gives -1 and substring throws. The outer
                	// catch then ends the method with fileSizeKb left at 0.
                	int extIx = filePath.lastIndexOf (".");
                	// When the full path yields no type, only the part from the last dot on, such
                	// as ".png", is looked up again.
                	String rawExt = filePath.substring (extIx);
                	fileExtension = MimeTypeMap.getFileExtensionFromUrl (rawExt);
                	mimeType = MimeTypeMap.getSingleton ().getMimeTypeFromExtension (fileExtension);
                }
                
                // A file whose type has no "image" in it, or whose resized copy cannot be decoded,
                // leaves the preview hidden and fileSizeKb at 0.
                if (!MediaUtils.isBlank (mimeType)) {
                	if (mimeType.contains ("image")) {
                		// Each accepted pick adds a resized copy to the media store before the
                		// preview is shown.
                		String resizedPath = saveResizedImage (filePath);
                		Bitmap preview = BitmapFactory.decodeFile (resizedPath);
                		
                		if (preview != null) {
	                		ByteArrayOutputStream bout = new ByteArrayOutputStream ();
	                		preview.compress (Bitmap.CompressFormat.JPEG, 100, bout);
	                		byte[] jpegBytes = bout.toByteArray ();
	                		String imageBase64 = Base64.encodeToString (jpegBytes, Base64.DEFAULT);
	                		
	                		attachImageView.setVisibility (View.VISIBLE);
	                		attachImageView.setImageBitmap (preview);
	                		// Rounded up, so a picture under 1 KB is posted with it too.
	                		fileSizeKb = (imageFile.length () + 1023) / 1024;
                		}
                	}
                }
                
            }
		} catch (Exception e) {
			// Any exception in this handler, such as a missing data column or a path without a
			// dot, is only reported as ERROR, and the pick is dropped.
			System.out.println ("ERROR");
		}
		
	}
	
	/**
	 * Scales the picture to fit within 1024 by 768 while keeping its aspect ratio, saves it to the
	 * media store and returns the file path of that copy. Width is capped first, then height,
	 * using integer division. Example: 3000x4000 becomes 1024x1365, then 576x768; 4000x3000
	 * becomes 1024x768; a picture already inside the box keeps its size.
	 */
	private String saveResizedImage (String filePath) {
		
		File imgFile = new File (filePath);
		String imgPath = imgFile.getAbsolutePath ();
		
        Bitmap bitmap = ImageUtils.decodeOriented (imgPath);
        int origWidth = bitmap.getWidth ();
        int origHeight = bitmap.getHeight ();
        
        int maxWidth = 1024;
        int maxHeight = 768;
        scaledWidth = origWidth;
        scaledHeight = origHeight;
        
		if (origWidth > maxWidth) {
        	int currentWidth = bitmap.getWidth ();
            int currentHeight = bitmap.getHeight ();
            
            scaledWidth = maxWidth;
            scaledHeight = (scaledWidth * currentHeight) / currentWidth;
        }
        
        if (scaledHeight > maxHeight) {
            scaledWidth = (scaledWidth * maxHeight) / scaledHeight;
            scaledHeight = maxHeight;
        }
        
        bitmap = ImageUtils.resize (bitmap, scaledWidth, scaledHeight);
		
		// insertImage adds a new gallery entry on every call and returns that entry's content URI
		// as text.
		String insertedUri = MediaStore.Images.Media.insertImage (getContentResolver (), bitmap, "", "");
		Uri savedUri = Uri.parse (insertedUri);
		
		return getRealPath (savedUri);
	}
	
	/**
	 * Turns a content URI into a file path by reading the DATA column of the cursor's first row.
	 * When the resolver returns no cursor, the URI's own path is used. If the column is absent,
	 * getColumnIndex gives -1 and getString throws.
	 */
	private String getRealPath (Uri sourceUri) {
		String result;
		Cursor cursor = getContentResolver ().query (sourceUri, null, null, null, null);
		if (cursor == null) {
			result = sourceUri.getPath ();
		} else {
			cursor.moveToFirst ();
			int idx = cursor.getColumnIndex (MediaStore.Images.ImageColumns.DATA);
			result = cursor.getString (idx);
		}
		
		return result;
	}
	
	/**
	 * Lets code outside this class show a toast with this activity's private ToastUtils.
	 */
	public static void showToast (CreateBlogActivity act, String message) {
		act.toast.show (act, message);
	}
}
