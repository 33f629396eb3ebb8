/*
 * Shows the current text of a blog post in editable fields and, when a cached copy exists, its
 * picture. Update sends an edit request for AppSettings.selectedBlogId. A reply containing "ok"
 * returns RESULT_OK and closes the screen, and the listener for the "edit" reply is removed on
 * each way out.
 */
package com.rentavik.dating.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;
import com.rentavik.dating.util.ToastUtils;

import java.io.File;

import unnamed.AppSettings;
import unnamed.ExpectedValueMatcher;
import unnamed.MediaUtils;
import unnamed.MessageHandler;
import unnamed.MessageRequest;
import unnamed.Packet;
import unnamed.ShowBitmapRunnable;

/**
 * Edits an existing blog post. The current title, content and picture id are read from
 * AppSettings.blogTitle, AppSettings.blogContent and AppSettings.blogPhotoId.
 */
public class EditBlogActivity extends BaseActivity implements MessageHandler {
	
	private ToastUtils		toast	= new ToastUtils ();
	private EditText		titleEdit, contentEdit;
	private ImageView		attachImageView;
	private MessageRequest	editMatcher;
	
	/**
	 * Exposes the private preview view to code outside this class.
	 */
	public static ImageView getAttachImageView (final EditBlogActivity act) {
		return act.attachImageView;
	}
	
	@Override
	public void onBackPressed () {
		DatingApp.getInstance ().removeMessageListener (editMatcher);
		finish ();
		slideInLeft ();
	}
	
	@Override
	protected void onCreate (final Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.edit_blog);
		
		this.titleEdit = (EditText) findViewById (R.id.edBlogTitle);
		this.contentEdit = (EditText) findViewById (R.id.edBlogContent);
		
		this.titleEdit.setText (AppSettings.blogTitle);
		this.contentEdit.setText (AppSettings.blogContent);
		
		this.attachImageView = (ImageView) findViewById (R.id.ivAttachImage);
		
		// The picture is shown only when the image cache has a "blog" row for the id and the file
		// exists under AppSettings.appCacheDirectory; otherwise nothing is fetched and the preview
		// stays as laid out.
		String photoId = AppSettings.blogPhotoId;
		if (!MediaUtils.isBlank (photoId)) {
			Cursor imageCursor = DatingApp.database.queryImageCache(photoId, "blog");
			if (imageCursor.getCount () > 0) {
				String filePath = AppSettings.appCacheDirectory + "/" + photoId;
				File photoFile = new File (filePath);
				if (photoFile.exists ()) {
					MainActivity.currentActivity.runOnUiThread (new ShowBitmapRunnable (this, filePath));
				}
			}
			
			imageCursor.close ();
		}
		
		this.editMatcher = new ExpectedValueMatcher (3, "edit");
		DatingApp.getInstance ().addMessageListener (this, editMatcher);
	}
	
	@Override
	public final boolean onResponse (final Packet message) {
		// Any reply whose text contains the quoted ok token counts as success; other replies are
		// ignored and the screen stays open.
		if (message.toString ().contains ("\"ok\"")) {
			DatingApp.getInstance ().removeMessageListener (editMatcher);
			editMatcher = null;
			
			setResult (RESULT_OK, getIntent ());
			finish ();
		}
		
		return true;
	}
	
	public void onClick (final View v) {
		switch (v.getId ()) {
		case R.id.bBack:
			DatingApp.getInstance ().removeMessageListener (editMatcher);
			
			finish ();
			slideInLeft ();
			break;
		
		case R.id.bUpdate:
			String title = titleEdit.getText ().toString ();
			String content = contentEdit.getText ().toString ();
			
			// The shared fields take the new text before the server answers, so they hold it even
			// if no "ok" reply ever comes.
			AppSettings.blogTitle = title;
			AppSettings.blogContent = content;
			
			// The post being edited is identified by AppSettings.selectedBlogId.
			Packet editPacket = DatingApp.getInstance ().blogRequests.editRequest (AppSettings.selectedBlogId, title, content);

			DatingApp.getInstance ().send (editPacket);
			
			// The toast only confirms that the request was sent; the screen closes later, when the
			// reply arrives.
			toast.show (this, "Update Now");
			
			break;
		}
	}
}
