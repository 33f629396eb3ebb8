/*
 * Lists friends from string maps, showing name, age, online and favourite badges and a remote
 * avatar for every row. It inflates summary_friends and reuses views through FriendViewHolder
 * tags. The holder being bound is kept in a static field, so all instances share it and each
 * getView call overwrites it.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class FriendListAdapter
  extends BaseAdapter
{
  /**
   * Reassigned at the start of each getView, so it refers only to the row currently being bound.
   */
  private static FriendViewHolder holder;
  private static String defaultText = "";
  private Activity activity;
  private ArrayList<HashMap<String, String>> items;
  
  public FriendListAdapter(Activity hostActivity, ArrayList<HashMap<String, String>> rows)
  {
    activity = hostActivity;
    items = rows;
  }
  
  /**
   * A null list counts as empty rather than throwing.
   */
  public final int getCount()
  {
    if (items != null) {
      return items.size();
    }
    return 0;
  }
  
  /**
   * Returns the whole map for the row, or null when there is no list.
   */
  public final Object getItem(int position)
  {
    if (items != null) {
      return items.get(position);
    }
    return null;
  }
  
  public final long getItemId(int position)
  {
    return position;
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    LayoutInflater inflater = (LayoutInflater)activity.getSystemService("layout_inflater");
    View rowView;
    try
    {
      if (convertView != null)
      {
        holder = (FriendViewHolder)convertView.getTag();
        rowView = convertView;
      }
      else
      {
        holder = new FriendViewHolder(this, (byte)0);
        rowView = inflater.inflate(R.layout.summary_friends, null);
      }
    }
    catch (Exception e)
    {
      // Any failure reading the tag or inflating is printed, and the recycled view is returned as
      // is.
      e.printStackTrace();
      return convertView;
    }
    // A freshly inflated row still needs its views looked up
    if (convertView == null)
    {
      try
      {
        holder.userIdView = ((TextView)rowView.findViewById(R.id.tvUserId));
        holder.nameView = ((TextView)rowView.findViewById(R.id.tvName));
        holder.ageView = ((TextView)rowView.findViewById(R.id.tvAge));
        holder.avatarView = ((ImageView)rowView.findViewById(R.id.ivAvatar));
        holder.onlineBadge = ((ImageView)rowView.findViewById(R.id.ivBadge1));
        holder.favBadge = ((ImageView)rowView.findViewById(R.id.ivBadge2));
        rowView.setTag(holder);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return rowView;
      }
    }
    try
    {
      // Age and name are set before the badge checks, so they still show when a badge key is
      // missing.
      HashMap<String, String> row = items.get(position);
      holder.ageView.setText(row.get("age"));
      holder.nameView.setText(row.get("name"));
      // Only the exact string "1" shows a badge; any other value hides it with GONE. A missing
      // key throws and skips the rest of the binding.
      if (row.get("onactive").equals("1")) {
        holder.onlineBadge.setVisibility(View.VISIBLE);
      } else {
        holder.onlineBadge.setVisibility(View.GONE);
      }
      if (row.get("onfav").equals("1")) {
        holder.favBadge.setVisibility(View.VISIBLE);
      } else {
        holder.favBadge.setVisibility(View.GONE);
      }
      // Same resize URL as the other lists, e.g. "w=200&h=200&avatar=a.jpg" when screenWidth
      // is 200.
      String avatarUrl = "http://img.dating.example/imgresize?w=" + AppSettings.screenWidth + "&h=" + AppSettings.screenWidth + "&avatar=" + row.get("avatar");
      DatingApp.imageLoader.displayImage(avatarUrl, holder.avatarView);
      // Returns from inside the try on success; the return below covers a swallowed exception.
      return rowView;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return rowView;
  }
}
