/*
 * Feeds a list of blog summaries from string maps, one map per row, keyed by names such as "id",
 * "blog_id", "name", "attach" and "avatar". getView inflates a row once, caches its child views in
 * a SummaryHolder kept as the view tag, and on every bind copies the map values into those views
 * and attaches new avatar and panel click listeners. Those listeners call the static isLoggedOut
 * and showLogin helpers before they navigate.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavik.dating.activity.LoginActivity;
import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class BloggerListAdapter extends BaseAdapter {
    final int defaultAvatar = R.drawable.default_avatar;
    /**
     * Package-visible so the click listeners can start activities from it.
     */
    Activity activity;
    /**
     * The caller's list is held by reference, not copied, so getCount and getView read it live.
     */
    private ArrayList<HashMap<String, String>> items;

    /**
     * Opens the login screen over the adapter's activity with a fade transition. The listeners
     * return right after calling it.
     */
    static void showLogin(BloggerListAdapter adapter) {
        adapter.activity.startActivity(new Intent(adapter.activity, LoginActivity.class));
        adapter.activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    // No stored "user_login" setting means nobody is logged in.
    static boolean isLoggedOut() {
        // querySetting has already moved to the first row. Only the row count matters here, and
        // the cursor is closed on both branches.
        Cursor cursor = DatingApp.database.querySetting("user_login");
        boolean loggedOut;
        if (cursor.getCount() == 0) {
            cursor.close();
            loggedOut = true;
        } else {
            cursor.close();
            loggedOut = false;
        }
        return loggedOut;
    }

    public BloggerListAdapter(Activity activity, ArrayList<HashMap<String, String>> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the row's "id" string, not the map. getItemId simply returns the position.
        return this.items.get(position).get("id");
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        SummaryHolder holder;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
        try {
            // New rows get a holder filled once by findViewById, and recycled rows reuse the
            // holder stored in their tag. If a lookup throws, the row is returned untagged and
            // unbound.
            if (convertView == null) {
                holder = new SummaryHolder(this, (byte) 0);
                rowView = inflater.inflate(R.layout.summary_top, null);
                try {
                    holder.userIdView = (TextView) rowView.findViewById(R.id.tvUserId);
                    holder.blogIdView = (TextView) rowView.findViewById(R.id.tvBlogId);
                    holder.nameView = (TextView) rowView.findViewById(R.id.tvName);
                    holder.statusView = (TextView) rowView.findViewById(R.id.tvStatus);
                    holder.avatarView = (ImageView) rowView.findViewById(R.id.ivAvatar);
                    holder.attachView = (ImageView) rowView.findViewById(R.id.ivAttachImage);
                    holder.lastActionView = (TextView) rowView.findViewById(R.id.tvLastAction);
                    holder.viewCountView = (TextView) rowView.findViewById(R.id.tvView);
                    holder.loveView = (TextView) rowView.findViewById(R.id.tvLove);
                    holder.commentView = (TextView) rowView.findViewById(R.id.tvComment);
                    holder.panelView = (RelativeLayout) rowView.findViewById(R.id.panelTopBlogger);
                    rowView.setTag(holder);
                } catch (Exception e) {
                    return rowView;
                }
            } else {
                rowView = convertView;
                holder = (SummaryHolder) convertView.getTag();
            }
        } catch (Exception e) {
            // If the tag cannot be cast to SummaryHolder, the recycled view is returned without
            // rebinding.
            return convertView;
        }
        try {
            // Any exception while binding, such as a position outside the list or a missing view,
            // is swallowed, and the partly bound row is returned.
            HashMap<String, String> row = this.items.get(position);
            holder.blogIdView.setText(row.get("blog_id"));
            holder.userIdView.setText(row.get("id"));
            holder.nameView.setText(row.get("name"));
            holder.statusView.setText(row.get("title"));
            holder.viewCountView.setText(row.get("view"));
            holder.loveView.setText(row.get("love"));
            holder.commentView.setText(row.get("comment"));
            holder.lastActionView.setText(row.get("lastAction"));
            // Only the literal text "null" hides the attachment icon. A missing key gives Java
            // null, which leaves the icon visible.
            if ("null".equals(row.get("attach"))) {
                holder.attachView.setVisibility(View.GONE);
            } else {
                holder.attachView.setVisibility(View.VISIBLE);
            }
            // A new listener pair is made on every bind, so a recycled row never keeps the
            // previous row's listeners. Both listeners read ids from the holder's views at click
            // time.
            holder.avatarView.setOnClickListener(new AvatarClickListener(this, holder.userIdView));
            holder.panelView.setOnClickListener(new BlogClickListener(this, holder.blogIdView));
            String avatar = row.get("avatar");
            // The avatar is requested resized, with AppSettings.screenWidth as both width
            // and height.
            String url = "http://a.images.example/imgresize?w=" + AppSettings.screenWidth + "&h="
                    + AppSettings.screenWidth + "&avatar=" + avatar;
            DatingApp.imageLoader.displayImage(url, holder.avatarView);
        } catch (Exception e) {
        }
        return rowView;
    }
}
