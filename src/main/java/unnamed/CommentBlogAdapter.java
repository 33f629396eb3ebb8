package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter for blog comments. Each row map supplies "id", "name", "comment", "blog_id",
 * "lastAction" and an optional "avatar".
 */
public final class CommentBlogAdapter extends BaseAdapter {

    public CommentBlogAdapter(Activity activity1, ArrayList<HashMap<String, String>> blogs1) {
        activity = activity1;
        blogs = blogs1;
    }

    @Override
    public final int getCount() {
        return blogs.size();
    }

    @Override
    public final Object getItem(int i) {
        return blogs.get(i).get("id");
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    final int avatarRes = R.drawable.default_avatar;
    Activity activity;
    private ArrayList<HashMap<String, String>> blogs;

    @Override
    public final View getView(int postition, View aView, ViewGroup parent) {
        BlogViewHolder2 holder = null;
        LayoutInflater layout = (LayoutInflater) activity.getSystemService("layout_inflater");

        try {
            if (aView != null) {
                holder = (BlogViewHolder2) aView.getTag();
            } else {
                holder = new BlogViewHolder2(this, (byte) 0);
                aView = layout.inflate(R.layout.summary_blog_view, null);

                holder.userIdText = (TextView) aView.findViewById(R.id.tvUserId);
                holder.nameText = (TextView) aView.findViewById(R.id.tvName);
                holder.commentText = (TextView) aView.findViewById(R.id.tvComment);
                holder.blogIdText = (TextView) aView.findViewById(R.id.tvBlogId);
                holder.avatarImage = (ImageView) aView.findViewById(R.id.ivAvatar);
                holder.attachImage = (ImageView) aView.findViewById(R.id.ivAttachImage);
                holder.lastActionText = (TextView) aView.findViewById(R.id.tvLastAction);
                holder.blogPanel = (RelativeLayout) aView.findViewById(R.id.panelBlogView);

                aView.setTag(holder);
            }

            HashMap<String, String> blogData = new HashMap();
            blogData = (HashMap<String, String>) blogs.get(postition);
            // Stays empty unless the avatar has a record in the "thumbnail" table and its cached
            // file exists. An empty path makes the avatar show the fixed drawable below.
            String imgPath = "";

            if (!MediaUtils.isBlank(blogData.get("avatar"))) {
                Cursor c = DatingApp.database.queryImageCache(blogData.get("avatar"), "thumbnail");
                if (c.getCount() > 0) {
                    imgPath = AppSettings.appCacheDirectory + "/" + blogData.get("avatar") + "_thumb";
                    File thumbFile = new File(imgPath);
                    // drop the stale record when the cached thumbnail is gone
                    if (!thumbFile.exists()) {
                        DatingApp.database.deleteImageCache(blogData.get("avatar"), "thumbnail");
                        imgPath = "";
                    }
                }
                // Closed whether or not a record was found. A blank avatar never opens a cursor.
                c.close();
            }

            holder.userIdText.setText(blogData.get("id"));
            holder.nameText.setText(blogData.get("name"));
            holder.commentText.setText(blogData.get("comment"));
            holder.blogIdText.setText(blogData.get("blog_id"));
            holder.lastActionText.setText(blogData.get("lastAction"));
            // Hidden on every bind, so no row of this list shows an attachment image.
            holder.attachImage.setVisibility(View.GONE);
            // Listeners are rebound on every bind and read these TextViews at click time, so a
            // recycled row opens the ids it currently shows.
            final TextView textId = holder.userIdText;
            final TextView blogId = holder.blogIdText;
            holder.avatarImage.setOnClickListener(new CommentAuthorClickListener(this, textId));
            holder.blogPanel.setOnClickListener(new BlogClickListener2(this, blogId));

            if (MediaUtils.isBlank(imgPath)) {
                DatingApp.imageLoader.displayImage("drawable://" + R.drawable.default_avatar, holder.avatarImage);
            } else {
                DatingApp.imageLoader.displayImage("file://" + imgPath, holder.avatarImage);
            }
        } catch (Exception ex) {

        }

        // If binding throws, the row keeps whatever was set before the failure and the view is
        // still returned.
        return aView;
    }

}
