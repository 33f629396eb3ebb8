/*
 * Lists top blog posts from string maps, showing the author's avatar, name, post title, and view,
 * love and comment counts. It inflates summary_top and reuses views through TopBloggerHolder tags.
 * TextViews keep each row's user id and blog id, and the click listeners attached on every bind
 * read them when clicked. The avatar opens the author's profile, and the panel opens the post.
 */
package unnamed;

import android.app.Activity;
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

public final class TopBloggerAdapter
  extends BaseAdapter
{
  final int defaultAvatarId = R.drawable.default_avatar;
  /**
   * Package-visible so the click listeners can start activities from it.
   */
  Activity activity;
  private ArrayList<HashMap<String, String>> items;
  
  public TopBloggerAdapter(Activity activity, ArrayList<HashMap<String, String>> items)
  {
    this.activity = activity;
    this.items = items;
  }
  
  public final int getCount()
  {
    return items.size();
  }
  
  /**
   * Returns the author's "id" string, not the map.
   */
  public final Object getItem(int position)
  {
    return items.get(position).get("id");
  }
  
  public final long getItemId(int position)
  {
    return position;
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    LayoutInflater inflater = (LayoutInflater)activity.getSystemService("layout_inflater");
    TopBloggerHolder holder;
    View rowView;
    try
    {
      if (convertView != null)
      {
        holder = (TopBloggerHolder)convertView.getTag();
        rowView = convertView;
      }
      else
      {
        holder = new TopBloggerHolder(this, (byte)0);
        rowView = inflater.inflate(R.layout.summary_top, null);
      }
    }
    catch (Exception e)
    {
      // A tag that is not a TopBloggerHolder makes the cast throw, and the recycled view is
      // returned unbound.
      return convertView;
    }
    // A freshly inflated row still needs its views looked up
    if (convertView == null)
    {
      try
      {
        holder.blogIdView = ((TextView)rowView.findViewById(R.id.tvBlogId));
        holder.userIdView = ((TextView)rowView.findViewById(R.id.tvUserId));
        holder.nameView = ((TextView)rowView.findViewById(R.id.tvName));
        holder.statusView = ((TextView)rowView.findViewById(R.id.tvStatus));
        holder.avatarView = ((ImageView)rowView.findViewById(R.id.ivAvatar));
        holder.attachView = ((ImageView)rowView.findViewById(R.id.ivAttachImage));
        holder.lastActionView = ((TextView)rowView.findViewById(R.id.tvLastAction));
        holder.viewCountView = ((TextView)rowView.findViewById(R.id.tvView));
        holder.loveView = ((TextView)rowView.findViewById(R.id.tvLove));
        holder.commentView = ((TextView)rowView.findViewById(R.id.tvComment));
        holder.panelView = ((RelativeLayout)rowView.findViewById(R.id.panelTopBlogger));
        rowView.setTag(holder);
      }
      catch (Exception e)
      {
        return rowView;
      }
    }
    try
    {
      HashMap<String, String> item = items.get(position);
      // With screenWidth 200 and avatar "a.jpg" the query ends "w=200&h=200&avatar=a.jpg".
      String avatarUrl = "http://img.dating.example/imgresize?w=" + AppSettings.screenWidth + "&h=" + AppSettings.screenWidth + "&avatar=" + item.get("avatar");
      DatingApp.imageLoader.displayImage(avatarUrl, holder.avatarView);
      // The ids are written before the listeners are attached, and the listeners read them only at
      // click time.
      holder.blogIdView.setText(item.get("blog_id"));
      holder.userIdView.setText(item.get("id"));
      holder.nameView.setText(item.get("name"));
      holder.statusView.setText(item.get("title"));
      holder.viewCountView.setText(item.get("view"));
      holder.loveView.setText(item.get("love"));
      holder.commentView.setText(item.get("comment"));
      holder.lastActionView.setText(item.get("lastAction"));
      // The attachment image is hidden on every row; nothing in this adapter shows it.
      holder.attachView.setVisibility(View.GONE);
      // Each bind replaces the listeners on a recycled row, so clicks use the views of the row as
      // it is now bound.
      holder.avatarView.setOnClickListener(new BloggerProfileClickListener(this, holder.userIdView));
      holder.panelView.setOnClickListener(new BlogDetailClickListener(this, holder.userIdView, holder.blogIdView));
    }
    catch (Exception e) {}
    // Reached whether or not binding succeeded; an exception leaves later fields as the recycled
    // row had them.
    return rowView;
  }
}
