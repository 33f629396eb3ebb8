/*
 * Adapts a list of comment maps to summary_blog_view rows, reading the keys id, name, comment,
 * blog_id, lastAction and avatar. getView fills a CommentBlogViewHolder kept as the row tag, and
 * chooses between a cached thumbnail and the default avatar. It then wires two listeners that read
 * the row's TextViews: the avatar opens a profile through CommentAuthorClickListener, and the
 * panel opens the blog through CommentBlogOpenListener. getItem returns the id string rather than
 * the whole map.
 */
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

public final class CommentBlogAdapter extends BaseAdapter {

    /**
     * The list is stored as given, and getCount and getView read it directly, so changes to it
     * reach the rows.
     */
    public CommentBlogAdapter(Activity activity, ArrayList<HashMap<String, String>> blogs) {
        this.activity = activity;
        this.blogs = blogs;
    }

    @Override
    public final int getCount() {
        return blogs.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the row's "id" value, which is null when the map lacks that key; a position
        // outside the list makes get throw.
        return blogs.get(position).get("id");
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    final int avatarRes = R.drawable.default_avatar;
    Activity activity;
    private ArrayList<HashMap<String, String>> blogs;

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CommentBlogViewHolder holder = null;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");

        try {
            // A recycled view already carries its holder as its tag, so only new rows inflate the
            // layout and look up views; the setTag below is what makes this cast valid.
            if (convertView != null) {
                holder = (CommentBlogViewHolder) convertView.getTag();
            } else {
                holder = new CommentBlogViewHolder(this, (byte) 0);
                convertView = inflater.inflate(R.layout.summary_blog_view, null);

                holder.userIdText = (TextView) convertView.findViewById(R.id.tvUserId);
                holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
                holder.commentText = (TextView) convertView.findViewById(R.id.tvComment);
                holder.blogIdText = (TextView) convertView.findViewById(R.id.tvBlogId);
                holder.avatarImage = (ImageView) convertView.findViewById(R.id.ivAvatar);
                holder.attachImage = (ImageView) convertView.findViewById(R.id.ivAttachImage);
                holder.lastActionText = (TextView) convertView.findViewById(R.id.tvLastAction);
                holder.blogPanel = (RelativeLayout) convertView.findViewById(R.id.panelBlogView);

                convertView.setTag(holder);
            }

            HashMap<String, String> blogData = blogs.get(position);
            // Stays empty unless the avatar has a record in the "thumbnail" table and its cached
            // file exists. An empty path makes the avatar show the fixed drawable below.
            String imgPath = "";

            if (!MediaUtils.isBlank(blogData.get("avatar"))) {
                // A non-zero count for the avatar in "thumbnail" is taken to mean a cached
                // thumbnail exists at <appCacheDirectory>/<avatar>_thumb; for avatar "abc" that
                // path ends in /abc_thumb.
                Cursor cursor = DatingApp.database.queryImageCache(blogData.get("avatar"), "thumbnail");
                if (cursor.getCount() > 0) {
                    imgPath = AppSettings.appCacheDirectory + "/" + blogData.get("avatar") + "_thumb";
                    File thumbFile = new File(imgPath);
                    // drop the stale record when the cached thumbnail is gone
                    if (!thumbFile.exists()) {
                        DatingApp.database.deleteImageCache(blogData.get("avatar"), "thumbnail");
                        imgPath = "";
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }

            holder.userIdText.setText(blogData.get("id"));
            holder.nameText.setText(blogData.get("name"));
            holder.commentText.setText(blogData.get("comment"));
            holder.blogIdText.setText(blogData.get("blog_id"));
            holder.lastActionText.setText(blogData.get("lastAction"));
            // The attachment image is hidden on every comment row.
            holder.attachImage.setVisibility(View.GONE);
            // New listeners are made on each bind because a recycled row now shows a different
            // comment; they read the TextViews only when tapped, so they see the values set just
            // above.
            holder.avatarImage.setOnClickListener(new CommentAuthorClickListener(this, holder.userIdText));
            holder.blogPanel.setOnClickListener(new CommentBlogOpenListener(this, holder.blogIdText));

            if (MediaUtils.isBlank(imgPath)) {
                DatingApp.imageLoader.displayImage("drawable://" + R.drawable.default_avatar, holder.avatarImage);
            } else {
                DatingApp.imageLoader.displayImage("file://" + imgPath, holder.avatarImage);
            }
        } catch (Exception e) {

        }

        return convertView;
    }

}
