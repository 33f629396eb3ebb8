/*
 * Binds blog summary rows, each a string map, into list-item views. getView inflates the row
 * layout once per new view and caches its children in a BlogViewHolder tag. Each bind fills blog
 * id, user id, name, title and last action, hides the attach image and loads the avatar through
 * DatingApp.imageLoader. Avatar taps go to ProfileOpenListener and panel taps go to
 * BlogOpenListener; both read their ids from the holder's TextViews when clicked.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class BlogViewAdapter extends BaseAdapter {
    final int defaultAvatar = R.drawable.default_avatar;
    /**
     * Package-visible so ProfileOpenListener and BlogOpenListener can start activities from it.
     */
    Activity activity;
    private ArrayList<HashMap<String, String>> items;

    public BlogViewAdapter(Activity activity, ArrayList<HashMap<String, String>> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's user id under "id", not its "blog_id".
        return items.get(position).get("id");
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BlogViewHolder holder = null;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            // Recycled rows reuse the BlogViewHolder from their tag, so only new rows pay for
            // inflate and findViewById.
            if (convertView == null) {
                holder = new BlogViewHolder(this, (byte) 0);
                convertView = inflater.inflate(R.layout.summary_blog_view, null);

                holder.blogId = (TextView) convertView.findViewById(R.id.tvBlogId);
                holder.userId = (TextView) convertView.findViewById(R.id.tvUserId);
                holder.name = (TextView) convertView.findViewById(R.id.tvName);
                holder.title = (TextView) convertView.findViewById(R.id.tvComment);
                holder.avatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
                holder.attachImage = (ImageView) convertView.findViewById(R.id.ivAttachImage);
                holder.lastAction = (TextView) convertView.findViewById(R.id.tvLastAction);
                holder.panel = (RelativeLayout) convertView.findViewById(R.id.panelBlogView);
                convertView.setTag(holder);
            } else {
                holder = (BlogViewHolder) convertView.getTag();
            }

            HashMap<String, String> data = items.get(position);

            holder.blogId.setText(data.get("blog_id"));
            holder.userId.setText(data.get("id"));
            holder.name.setText(data.get("name"));
            holder.title.setText(data.get("title"));
            holder.lastAction.setText(data.get("lastAction"));
            // The listeners get the TextViews, not the id strings, so the ids set just above are
            // read only when tapped. Text that does not parse as an int makes the click throw.
            holder.avatar.setOnClickListener(new ProfileOpenListener(this, holder.userId));
            holder.panel.setOnClickListener(new BlogOpenListener(this, holder.blogId));
            // The attach image is hidden on every bind, recycled rows included.
            holder.attachImage.setVisibility(View.GONE);

            // AppSettings.screenWidth is used as both width and height of the resized
            // avatar.
            String url = "http://a.avatarhost.example/imgresize?w=" + AppSettings.screenWidth + "&h=" + AppSettings.screenWidth + "&avatar=" + data.get("avatar");
            DatingApp.imageLoader.displayImage(url, holder.avatar);
        } catch (Exception e) {
        }

        return convertView;
    }
}
