/*
 * Shows one blog entry with its author, counters and comment thread, and lets the reader comment,
 * toggle the favourite flag or, as owner, open the editor. onCreate registers five
 * ExpectedValueMatcher listeners and sends the detail request. onResponse routes each reply by the
 * quoted key it contains, turns a detail reply into a comment-list request, and hands reply JSON
 * to BlogDetailCommentTask. parseResponse fills the fields from that JSON, and updateViews copies
 * them into the header views. The static methods take the activity as an argument so code outside
 * the class can reach its private fields and views, and onDestroy unregisters the listeners.
 */
package com.rentavik.dating.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;
import com.rentavik.dating.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppSettings;
import unnamed.BlogDetailCommentTask;
import unnamed.BlogDetailMessageRunnable;
import unnamed.BlogDetailPostRunnable;
import unnamed.BlogDetailRefreshListener;
import unnamed.BlogDetailScrollRunnable;
import unnamed.BlogDetailShowRunnable;
import unnamed.BlogDetailSuccessRunnable;
import unnamed.BlogDetailTextRunnable;
import unnamed.BlogDetailViewRunnable;
import unnamed.CommentAdapter;
import unnamed.DateUtils;
import unnamed.MessageHandler;
import unnamed.JsonArrayWrapper;
import unnamed.JsonObjectWrapper;
import unnamed.Packet;
import unnamed.MessageRequest;
import unnamed.ExpectedValueMatcher;
import unnamed.MediaUtils;

public class BlogDetailActivity extends BaseActivity implements MessageHandler {
	
	private PullToRefreshListView commentList;
	/**
	 * Rows for CommentAdapter. Index 0 is the placeholder from addDummyComment, and parsed
	 * comments are appended after it.
	 */
	private ArrayList<HashMap<String, String>> comments;
	private CommentAdapter adapter;
	private RelativeLayout loadingPanel;
	/**
	 * Raw tick from the detail reply; lastAction holds its DateUtils.timeAgo text.
	 */
	private long tick;
	private int commentCount, viewCount, favCount;
	private String blogTitle, blogContent, avatarId, lastAction, displayName;
	private boolean isFav;
	private ImageView avatarImage, attachImage, editImage, favImage;
	private TextView nameText, lastActionText, titleText, contentText, viewText, loveText, commentCountText;
	private EditText commentInput;
	/**
	 * One matcher per reply kind. Each one registered in onCreate is removed and nulled in
	 * onDestroy.
	 */
	private MessageRequest detailMatcher, deleteCommentMatcher, listCommentMatcher, addCommentMatcher, favMatcher;
	private ToastUtils toast = new ToastUtils();
	/**
	 * Static, so these are shared by every instance; setImageSize overwrites both before each
	 * image URL is built.
	 */
	private static int imageWidth = 0, imageHeight = 0;
	private Button editButton;
	
	private int modeDefault = 0;
	private int modeLoaded = 1;
	/**
	 * mode starts at modeDefault and becomes modeLoaded once a clist reply is parsed. updateViews
	 * sets the favourite icon only while mode is still modeDefault, so later icon changes come
	 * only from the bFav branch of onClick.
	 */
	private int mode = modeDefault;

	public static ArrayList<HashMap<String, String>> getComments(BlogDetailActivity activity) {
		return activity.comments;
	}
	
	public static void showToast(BlogDetailActivity activity, String message) {
		activity.toast.show(activity, message);
	}
	
	public static void addDummyCommentFor(BlogDetailActivity activity) {
		activity.addDummyComment();
	}
	
	//Parse a detail, comment list, fav or add / delete comment response
	public static void parseResponse(BlogDetailActivity activity, String json) {
		System.out.println("JSON COMMENT BLOG: " + json);
		try {
			// Branch order matters: a detail reply also carries a "fav" field, read below, so it
			// must be tested for "detail" before the "fav" branch could claim it. The same order
			// is used in onResponse.
			if(json.contains("\"detail\"")){
				JsonObjectWrapper detail = new JsonObjectWrapper(json);
				activity.displayName = detail.getString("displayname");
				activity.blogTitle = detail.getString("title");
				activity.blogContent = detail.getString("isi");
				activity.tick = detail.getLong("tick");
				activity.lastAction = DateUtils.timeAgo(activity.tick);
				activity.avatarId = detail.getString("avatar");
				activity.commentCount = detail.getInt("comments");
				activity.viewCount = detail.getInt("view");
				activity.favCount = detail.getInt("fav");
				activity.isFav = detail.getBoolean("isfav");
				// Title and content are also stored in AppSettings.blogTitle and
				// AppSettings.blogContent, which onActivityResult reads back after an edit.
				AppSettings.blogTitle = activity.blogTitle;
				AppSettings.blogContent = activity.blogContent;
				// AppSettings.blogPhotoId becomes an empty string when the entry has no photos.
				if(detail.getArray("photos").items.size() > 0){
					AppSettings.blogPhotoId = detail.getArray("photos").getObject(0).getString("id");
				} else {
					AppSettings.blogPhotoId = "";
				}
			}
			else if(json.contains("\"clist\"")){
				JsonArrayWrapper list = new JsonObjectWrapper(json).getArray("comments");
				for(int index = 0; index < list.items.size(); index++){
					HashMap<String, String> map = new HashMap<String, String>();
					JsonObjectWrapper item = list.getObject(index);
					int commentId = item.getInt("id");
					int userId = item.getInt("userid");
					long time = item.getLong("tick");
					String avatar = item.getString("avatar");
					String comment = item.getString("comment");
					String name = item.getString("displayname");
					// "id" holds the commenter's user id, while "comment_id" holds the comment's
					// own id.
					map.put("id", Integer.toString(userId));
					map.put("comment_id", Integer.toString(commentId));
					map.put("avatar", avatar);
					map.put("name", name);
					map.put("comment", comment);
					map.put("lastAction", DateUtils.timeAgo(time));
					// Rows are appended to whatever is already there. Within this class the list
					// is emptied only by the send branch of onClick.
					activity.comments.add(map);
				}
				System.out.println("ISI COMMENT LIST: " + activity.comments.size());
				// From here on updateViews leaves the favourite icon alone.
				activity.mode = activity.modeLoaded;
			}
			else if(json.contains("\"fav\"")){
				// A fav reply updates only the count; isFav is kept locally by onClick.
				activity.favCount = new JsonObjectWrapper(json).getInt("fav");
			}
			else if(json.contains("\"cadd\"") || json.contains("\"cdelete\"")){
				// Add and delete replies both carry the new comment total under "comments".
				activity.commentCount = new JsonObjectWrapper(json).getInt("comments");
			}
		} catch(Exception e) {
			// Fields assigned before the failing key keep their new values, and the rest keep
			// their old ones.
			System.err.println("ERROR");
			e.printStackTrace();
		}
	}
	
	public static PullToRefreshListView getCommentListView(BlogDetailActivity activity) {
		return activity.commentList;
	}
	
	public static ImageView getAvatarImage(BlogDetailActivity activity) {
		return activity.avatarImage;
	}
	
	public static ImageView getAttachImage(BlogDetailActivity activity) {
		return activity.attachImage;
	}
	
	public static String getBlogTitle(BlogDetailActivity activity) {
		return activity.blogTitle;
	}
	
	public static TextView getTitleText(BlogDetailActivity activity) {
		return activity.titleText;
	}
	
	public static String getBlogContent(BlogDetailActivity activity) {
		return activity.blogContent;
	}
	
	public static TextView getContentText(BlogDetailActivity activity) {
		return activity.contentText;
	}
	
	/**
	 * Touches views, so it has to run on the UI thread. Counters are shown through string
	 * concatenation; for example, commentCount 3 becomes "3".
	 */
	public static void updateViews(BlogDetailActivity activity) {
		activity.nameText.setText(activity.displayName);
		activity.titleText.setText(activity.blogTitle);
		activity.contentText.setText(activity.blogContent);
		activity.contentText.setVisibility(View.VISIBLE);
		activity.lastActionText.setText(activity.lastAction);
		activity.commentCountText.setText("" + activity.commentCount);
		activity.viewText.setText("" + activity.viewCount);
		activity.loveText.setText("" + activity.favCount);
		if(activity.mode == activity.modeDefault){
			if(activity.isFav){
				activity.favImage.setBackgroundResource(R.drawable.i_love_pressed);
			} else {
				activity.favImage.setBackgroundResource(R.drawable.i_love_off);
			}
		}
	}
	
	public static int getMode(BlogDetailActivity activity) {
		return activity.mode;
	}
	
	public static int getModeLoaded(BlogDetailActivity activity) {
		return activity.modeLoaded;
	}
	
	public static void postUpdate(BlogDetailActivity activity) {
		// runOnUiThread on MainActivity.currentActivity still posts to the main thread, so the
		// runnable can touch this activity's views.
		MainActivity.currentActivity.runOnUiThread(new BlogDetailPostRunnable(activity));
	}
	
	//Show the edit controls only to the owner of the blog
	public static void updateEditMode(BlogDetailActivity activity) {
		System.out.println("MODE: " + AppSettings.viewMode);
		// selectedItemId is set from the detail reply's "userid" in onResponse, so this compares
		// the signed-in user with the entry's author. The print above shows the mode left from the
		// previous call, not the one chosen here.
		if(AppSettings.myUserId != AppSettings.selectedItemId){
			AppSettings.viewMode = AppSettings.visitorMode;
		} else {
			AppSettings.viewMode = AppSettings.ownerMode;
		}
		if(AppSettings.viewMode == AppSettings.visitorMode){
			activity.editButton.setVisibility(View.GONE);
			activity.editImage.setVisibility(View.GONE);
		} else {
			activity.editButton.setVisibility(View.VISIBLE);
			activity.editImage.setVisibility(View.VISIBLE);
		}
	}
	
	public static CommentAdapter getAdapter(BlogDetailActivity activity) {
		return activity.adapter;
	}
	
	public static void hideLoading(BlogDetailActivity activity) {
		activity.loadingPanel.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		finish();
		slideInLeft();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each matcher registered in onCreate is removed here; nulling the fields afterwards drops
		// the references.
		DatingApp.getInstance().removeMessageListener(detailMatcher);
		DatingApp.getInstance().removeMessageListener(deleteCommentMatcher);
		DatingApp.getInstance().removeMessageListener(listCommentMatcher);
		DatingApp.getInstance().removeMessageListener(addCommentMatcher);
		DatingApp.getInstance().removeMessageListener(favMatcher);
		detailMatcher = null;
		deleteCommentMatcher = null;
		listCommentMatcher = null;
		addCommentMatcher = null;
		favMatcher = null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_detail);
		
		// Header and footer are inflated without a parent, so their controls are found through
		// these views rather than the activity's own findViewById.
		View header = View.inflate(this, R.layout.blog_detail_header, null);
		View footer = View.inflate(this, R.layout.blog_detail_footer, null);
		
		loadingPanel = (RelativeLayout) findViewById(R.id.panelLoading);
		nameText = (TextView) header.findViewById(R.id.tvName);
		lastActionText = (TextView) header.findViewById(R.id.tvLastAction);
		titleText = (TextView) header.findViewById(R.id.tvTitle);
		contentText = (TextView) header.findViewById(R.id.tvBlogContent);
		viewText = (TextView) header.findViewById(R.id.tvView);
		loveText = (TextView) header.findViewById(R.id.tvLove);
		commentCountText = (TextView) header.findViewById(R.id.tvComment);
		editButton = (Button) header.findViewById(R.id.bEdit);
		editImage = (ImageView) header.findViewById(R.id.ivEdit);
		avatarImage = (ImageView) header.findViewById(R.id.ivAvatar);
		// The comment box lives in the footer, below the comment rows.
		commentInput = (EditText) footer.findViewById(R.id.etComment);
		favImage = (ImageView) header.findViewById(R.id.ivFav);
		attachImage = (ImageView) header.findViewById(R.id.ivAttachImage);
		commentList = (PullToRefreshListView) findViewById(R.id.listComment);
		
		comments = new ArrayList<HashMap<String, String>>();
		adapter = new CommentAdapter(this, comments);
		
		// Added before setAdapter so the list starts with the placeholder row.
		addDummyComment();
		
		commentList.setAdapter(adapter);
		
		//setup pull to refresh
	  commentList.setOnRefreshListener(new BlogDetailRefreshListener(this));
	  
	  // Header and footer go on the inner ListView returned by getRefreshableView, so they scroll
	  // with the comments.
	  commentList.getRefreshableView().addHeaderView(header);
	  commentList.getRefreshableView().addFooterView(footer);
	  
		// The detail reply leads to a clist request in onResponse, which in turn fills the comment
		// rows. The other three matchers cover replies to actions started from onClick.
		detailMatcher = new ExpectedValueMatcher(3, "detail");
		DatingApp.getInstance().addMessageListener(this, detailMatcher);
		deleteCommentMatcher = new ExpectedValueMatcher(3, "cdelete");
		DatingApp.getInstance().addMessageListener(this, deleteCommentMatcher);
		listCommentMatcher = new ExpectedValueMatcher(3, "clist");
		DatingApp.getInstance().addMessageListener(this, listCommentMatcher);
		addCommentMatcher = new ExpectedValueMatcher(3, "cadd");
		DatingApp.getInstance().addMessageListener(this, addCommentMatcher);
		favMatcher = new ExpectedValueMatcher(3, "fav");
		DatingApp.getInstance().addMessageListener(this, favMatcher);
		
		//initial data fill
		DatingApp.getInstance().send(DatingApp.getInstance().blogRequests.detailRequest(AppSettings.selectedBlogId));
	}
	
	/**
	 * The placeholder has only a "dummy" key and none of the keys that parseResponse writes for
	 * real comments.
	 */
	private void addDummyComment(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("dummy", "Comments");
		comments.add(map);
	}
	
	/**
	 * Caps the width at 1024 and always leaves imageHeight at 0: width 720 gives 720 and 0, and
	 * width 1440 gives 1024 and 0.
	 */
	private static void setImageSize(int width){
		imageWidth = width;
		imageHeight = 0;
		if(width > 1024) {
			imageWidth = 1024;
			imageHeight = 0 / width;
		}
	}
	
	@Override
	public final boolean onResponse(Packet jsonResponse) {
		
		// Runs for replies accepted by the registered matchers. The first quoted key found picks
		// the branch, and the method returns true even when handling throws.
		System.out.println("Packet Blog Detail : " + jsonResponse);
    try {
    	
    	final String json = jsonResponse.toString();
    	
    	//REQUEST BLOG DETAIL
    	if(json.contains("\"detail\"")){
    		
    		// The width comes from AppSettings.screenWidth.
    		setImageSize(AppSettings.screenWidth);
    		
    		//Load Avatar Image
    		{
    			String avatar = jsonResponse.getString("avatar");
    			// The URL combines the sizes from setImageSize with the avatar id. Image loading
    			// is posted to the UI thread through BlogDetailShowRunnable.
    			String avatarUrl = "http://a.media.example/imgresize?w=" + imageWidth + "&h="+ imageHeight + "&avatar=" + avatar;
    			MainActivity.currentActivity.runOnUiThread(new BlogDetailShowRunnable(this, avatarUrl));
    		}
    		
    		//Load Attachment Image
    		{
    			JsonArrayWrapper photos = jsonResponse.getArray("photos");
    			if(photos.items.size() > 0){
    				String photoId = photos.getObject(0).getString("id");
    				// Recomputes the same sizes from screenWidth before the attachment URL is
    				// built. With no photos, no attachment image is requested.
    				setImageSize(AppSettings.screenWidth);
    				String photoUrl = "http://a.media.example/imgresize?w=" + imageWidth + "&h="+ imageHeight + "&avatar=" + photoId;
	    			MainActivity.currentActivity.runOnUiThread(new BlogDetailViewRunnable(this, photoUrl));
    			}
    		}
    		
    		// The author's user id, which updateEditMode reads to choose owner or visitor mode.
    		AppSettings.selectedItemId = jsonResponse.getInt("userid");
    		
    		//Request comment list
    		DatingApp.getInstance().send(DatingApp.getInstance().blogRequests.commentListRequest(AppSettings.selectedBlogId));
    		
    		//PARSE JSON
    		new BlogDetailCommentTask(this).execute(json);
    	}
    	
    	//Request Comments
    	else if(json.contains("\"clist\"")){
    		
    		System.out.println("COMMENT BLOG");
    		
    		//Save response to database
    		Cursor cursor = DatingApp.database.queryListCache("blog_detail");
	  		// Keeps at most one row under "blog_detail": an existing row is deleted before the
	  		// reply is stored with the current time.
	  		if(cursor.getCount() == 0){
	  			DatingApp.database.insertListCache(jsonResponse.toString(), "blog_detail", DateUtils.currentTime());
	  		} else {
	  			DatingApp.database.deleteListCache("blog_detail");
	  			DatingApp.database.insertListCache(jsonResponse.toString(), "blog_detail", DateUtils.currentTime());
	  		}
	  		cursor.close();
	  		
    		new BlogDetailCommentTask(this).execute(json);
    	}
    	
    	//Add Comment & Delete Comment
    	else if(json.contains("\"cadd\"") || json.contains("\"cdelete\"")){
    		
    		System.out.println("ADD / DELETE COMMENT: "+ json);
    		
    		// "ok" is tested before "error", so a reply containing both quoted words takes the
    		// success path.
    		if(json.contains("\"ok\"")){
    			
    			MainActivity.currentActivity.runOnUiThread(new BlogDetailSuccessRunnable(this));
    			// Parsing this reply updates commentCount, and the list request then refills the
    			// comment rows.
    			new BlogDetailCommentTask(this).execute(json);
    			DatingApp.getInstance().send(DatingApp.getInstance().blogRequests.commentListRequest(AppSettings.selectedBlogId));
    		}
    		else if(json.contains("\"error\"")){
    			
    			JsonObjectWrapper errorReply = new JsonObjectWrapper(json);
    			String msg = errorReply.getString("msg");
    			MainActivity.currentActivity.runOnUiThread(new BlogDetailMessageRunnable(this, msg));
    			// onClick has cleared comments already, so the list is fetched again here too.
    			DatingApp.getInstance().send(DatingApp.getInstance().blogRequests.commentListRequest(AppSettings.selectedBlogId));
    		}
    	}
    	
    	//Like / Favorites
    	else if(json.contains("\"fav\"")){
    		
    		new BlogDetailCommentTask(this).execute(json);
    	}
    	
    } catch(Exception e) {
      e.printStackTrace();
    }
    
		// Always reports the packet as handled, including after an exception.
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Code 4 is the EditBlogActivity started from bEdit. Any result code is accepted, and the
		// text is taken from the same AppSettings fields that parseResponse fills.
		if(requestCode == 4 ){
			try {
				blogTitle = AppSettings.blogTitle;
				blogContent = AppSettings.blogContent;
				runOnUiThread(new BlogDetailTextRunnable(this));
			}
			catch(Exception e){System.out.println("ERROR");}
		}
	}
	
	public void onClick(View v) {
		
		// Views are told apart by id, and taps on other ids do nothing.
		int id = v.getId();
		
		if(id == R.id.bBack){
			finish();
			slideInLeft();
			
		}
		else if(id == R.id.bCreateBlog){
			finish();
			startActivityForResult(new Intent(this, CreateBlogActivity.class), 3);
			slideInRight();
			
		}
		
		else if(id == R.id.bSendChat){
			String commentText = commentInput.getText().toString();
			// The box is emptied whether or not the text passes the blank check below.
			commentInput.setText("");
			
			boolean hasError = false;
			if(MediaUtils.isBlank(commentText)){
				// The error text comes from error_empty_param, with "Komentar" as its format
				// argument.
				String errorMsg = String.format(getResources().getString(R.string.error_empty_param), "Komentar");
				toast.show(this, errorMsg);
				hasError = true;
			}
			
			if(!hasError){
				
				MainActivity.currentActivity.runOnUiThread(new BlogDetailScrollRunnable(this));
				// Cleared before sending so the clist reload that follows the cadd reply, ok or
				// error, starts from just the dummy entry.
				comments.clear();
				addDummyComment();
				DatingApp.getInstance().send(DatingApp.getInstance().blogRequests.commentAddRequest(AppSettings.selectedBlogId, commentText));
				// Moves the list one row past the first visible position.
				commentList.getRefreshableView().setSelection(commentList.getRefreshableView().getFirstVisiblePosition() + 1 );
			}
		}
		//bFav
		else if(id == R.id.bFav){
			// Sends the negated flag and flips local state and icon right away, without waiting
			// for the reply. For example, isFav false sends true and shows i_love_pressed; the fav
			// reply later updates only favCount.
			DatingApp.getInstance().send(DatingApp.getInstance().blogRequests.favoriteRequest(AppSettings.selectedBlogId, !isFav));
			isFav = !isFav;
			if(isFav){
				favImage.setBackgroundResource(R.drawable.i_love_pressed);
			} else {
				favImage.setBackgroundResource(R.drawable.i_love_off);
			}
			
		}
		else if(id == R.id.bEdit){
			// Request code 4 is the one onActivityResult handles, reloading title and content from
			// AppSettings.
			startActivityForResult(new Intent(this, EditBlogActivity.class), 4);
			slideInRight();
		}
	}
}
