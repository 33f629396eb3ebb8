/*
 * Lists conversations from string maps, showing each partner's name, last message, unread count
 * and avatar. It inflates summary_messages and reuses views through MessageViewHolder tags. Each
 * bind attaches fresh listeners: tapping the avatar opens a profile through
 * UserProfileClickListener, and tapping the panel opens a chat through ChatClickListener. Both
 * listeners read the user id from the row's id TextView.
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

public final class MessageListAdapter
  extends BaseAdapter
{
  final int defaultAvatarId = R.drawable.default_avatar;
  /**
   * Package-visible so the click listeners can start activities from it.
   */
  Activity activity;
  private ArrayList<HashMap<String, String>> items;
  
  public MessageListAdapter(Activity activity, ArrayList<HashMap<String, String>> items)
  {
    this.activity = activity;
    this.items = items;
  }
  
  public final int getCount()
  {
    return items.size();
  }
  
  public final Object getItem(int position)
  {
    return items.get(position);
  }
  
  public final long getItemId(int position)
  {
    return position;
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    MessageViewHolder holder;
    View view;
    try
    {
      if (convertView != null)
      {
        holder = (MessageViewHolder)convertView.getTag();
        view = convertView;
      }
      else
      {
        holder = new MessageViewHolder(this, (byte)0);
        view = inflater.inflate(R.layout.summary_messages, null);
      }
    }
    catch (Exception e)
    {
      // A tag that is not a MessageViewHolder makes the cast throw, and the recycled view is
      // returned unbound.
      return convertView;
    }
    // A freshly inflated row still needs its views looked up
    if (convertView == null)
    {
      try
      {
        holder.avatarView = ((ImageView)view.findViewById(R.id.ivAvatar));
        holder.userIdView = ((TextView)view.findViewById(R.id.tvUserId));
        holder.nameView = ((TextView)view.findViewById(R.id.tvName));
        holder.messageView = ((TextView)view.findViewById(R.id.tvMessage));
        holder.countView = ((TextView)view.findViewById(R.id.tvCount));
        holder.panel = ((RelativeLayout)view.findViewById(R.id.panelMessage));
        view.setTag(holder);
      }
      catch (Exception e)
      {
        return view;
      }
    }
    try
    {
      HashMap<String, String> row = items.get(position);
      String avatar = row.get("avatar");
      // The partner id is "fromid" unless that is blank or "0", in which case it is "destid"; for
      // example, fromid "0" and destid "42" show 42.
      if ((!MediaUtils.isBlank(row.get("fromid"))) && (!row.get("fromid").equals("0"))) {
        holder.userIdView.setText(row.get("fromid"));
      } else {
        holder.userIdView.setText(row.get("destid"));
      }
      holder.nameView.setText(row.get("name"));
      holder.messageView.setText(row.get("friend_msg"));
      // New listeners replace the previous ones on a recycled row, and they read the id TextView
      // when clicked, not now.
      holder.avatarView.setOnClickListener(new UserProfileClickListener(this, holder.userIdView));
      holder.panel.setOnClickListener(new ChatClickListener(this, holder.userIdView, holder.nameView, avatar));
      // "totalmsg" must parse as an integer; a missing or non-numeric value throws, and the count
      // and avatar are then left as the recycled row had them.
      if (Integer.parseInt(row.get("totalmsg")) > 0)
      {
        holder.countView.setText(row.get("totalmsg"));
        holder.countView.setVisibility(View.VISIBLE);
      }
      else
      {
        holder.countView.setVisibility(View.GONE);
      }
      String avatarUrl = "http://img.dating.example/imgresize?w=" + AppSettings.screenWidth + "&h=" + AppSettings.screenWidth + "&avatar=" + row.get("avatar");
      DatingApp.imageLoader.displayImage(avatarUrl, holder.avatarView);
    }
    catch (Exception e) {}
    return view;
  }
}
