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

/**
 * Lists message threads. Clicks read the user id from the row's TextView, not from the item map.
 */
public final class MessageListAdapter
  extends BaseAdapter
{
  final int defaultAvatarId = R.drawable.default_avatar;
  Activity activity;
  private ArrayList<HashMap<String, String>> items;
  
  public MessageListAdapter(Activity paramActivity, ArrayList<HashMap<String, String>> paramArrayList)
  {
    activity = paramActivity;
    items = paramArrayList;
  }
  
  public final int getCount()
  {
    return items.size();
  }
  
  public final Object getItem(int paramInt)
  {
    return items.get(paramInt);
  }
  
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  /**
   * Views are bound in a fixed order. The avatar image is loaded last, so a parse failure on
   * "totalmsg" skips the avatar load for that row.
   */
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    LayoutInflater localLayoutInflater = (LayoutInflater)activity.getSystemService("layout_inflater");
    MessageViewHolder localMessageViewHolder;
    View localView;
    try
    {
      if (paramView != null)
      {
        localMessageViewHolder = (MessageViewHolder)paramView.getTag();
        localView = paramView;
      }
      else
      {
        localMessageViewHolder = new MessageViewHolder(this, (byte)0);
        localView = localLayoutInflater.inflate(R.layout.summary_messages, null);
      }
    }
    catch (Exception localException)
    {
      return paramView;
    }
    // A freshly inflated row still needs its views looked up
    if (paramView == null)
    {
      try
      {
        localMessageViewHolder.avatarView = ((ImageView)localView.findViewById(R.id.ivAvatar));
        localMessageViewHolder.userIdView = ((TextView)localView.findViewById(R.id.tvUserId));
        localMessageViewHolder.nameView = ((TextView)localView.findViewById(R.id.tvName));
        localMessageViewHolder.messageView = ((TextView)localView.findViewById(R.id.tvMessage));
        localMessageViewHolder.countView = ((TextView)localView.findViewById(R.id.tvCount));
        localMessageViewHolder.panel = ((RelativeLayout)localView.findViewById(R.id.panelMessage));
        localView.setTag(localMessageViewHolder);
      }
      catch (Exception localException)
      {
        return localView;
      }
    }
    try
    {
      new HashMap();
      HashMap localHashMap = (HashMap)items.get(paramInt);
      String str = (String)localHashMap.get("avatar");
      // A blank or "0" "fromid" means the other party is "destid". That id is what both click
      // listeners later parse.
      if ((!MediaUtils.isBlank((String)localHashMap.get("fromid"))) && (!((String)localHashMap.get("fromid")).equals("0"))) {
        localMessageViewHolder.userIdView.setText((CharSequence)localHashMap.get("fromid"));
      } else {
        localMessageViewHolder.userIdView.setText((CharSequence)localHashMap.get("destid"));
      }
      localMessageViewHolder.nameView.setText((CharSequence)localHashMap.get("name"));
      localMessageViewHolder.messageView.setText((CharSequence)localHashMap.get("friend_msg"));
      TextView localTextView1 = localMessageViewHolder.userIdView;
      TextView localTextView2 = localMessageViewHolder.nameView;
      // Listeners hold the TextViews, so a click reads whatever id and name the row shows at that
      // moment, including after recycling.
      localMessageViewHolder.avatarView.setOnClickListener(new UserProfileClickListener(this, localTextView1));
      localMessageViewHolder.panel.setOnClickListener(new ChatClickListener(this, localTextView1, localTextView2, str));
      // "totalmsg" must parse as an integer. Zero or less hides the count with GONE.
      if (Integer.parseInt((String)localHashMap.get("totalmsg")) > 0)
      {
        localMessageViewHolder.countView.setText((CharSequence)localHashMap.get("totalmsg"));
        localMessageViewHolder.countView.setVisibility(0);
      }
      else
      {
        localMessageViewHolder.countView.setVisibility(8);
      }
      String str1 = "http://img.dating.example/imgresize?w=" + AppSettings.screenWidth + "&h=" + AppSettings.screenWidth + "&avatar=" + (String)localHashMap.get("avatar");
      DatingApp.imageLoader.displayImage(str1, localMessageViewHolder.avatarView);
    }
    catch (Exception localException) {}
    return localView;
  }
}
