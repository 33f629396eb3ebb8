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

/**
 * The holder field is static, so every instance writes to the same field on each getView call.
 */
public final class FriendListAdapter
  extends BaseAdapter
{
  private static FriendViewHolder holder;
  private static String defaultText = "";
  private Activity activity;
  private ArrayList<HashMap<String, String>> items;
  
  public FriendListAdapter(Activity paramActivity, ArrayList<HashMap<String, String>> paramArrayList)
  {
    activity = paramActivity;
    items = paramArrayList;
  }
  
  /**
   * A null item list counts as empty rather than throwing.
   */
  public final int getCount()
  {
    if (items != null) {
      return items.size();
    }
    return 0;
  }
  
  /**
   * Returns null for a null list. Out-of-range positions still throw from ArrayList.get.
   */
  public final Object getItem(int paramInt)
  {
    if (items != null) {
      return (HashMap)items.get(paramInt);
    }
    return null;
  }
  
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  /**
   * The row's texts and badges are set before the avatar load, so a failure partway leaves the
   * avatar from a recycled row.
   */
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    LayoutInflater localLayoutInflater = (LayoutInflater)activity.getSystemService("layout_inflater");
    View localView;
    try
    {
      if (paramView != null)
      {
        holder = (FriendViewHolder)paramView.getTag();
        localView = paramView;
      }
      else
      {
        holder = new FriendViewHolder(this, (byte)0);
        localView = localLayoutInflater.inflate(R.layout.summary_friends, null);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return paramView;
    }
    // A freshly inflated row still needs its views looked up
    if (paramView == null)
    {
      try
      {
        holder.userIdView = ((TextView)localView.findViewById(R.id.tvUserId));
        holder.nameView = ((TextView)localView.findViewById(R.id.tvName));
        holder.ageView = ((TextView)localView.findViewById(R.id.tvAge));
        holder.avatarView = ((ImageView)localView.findViewById(R.id.ivAvatar));
        holder.onlineBadge = ((ImageView)localView.findViewById(R.id.ivBadge1));
        holder.favBadge = ((ImageView)localView.findViewById(R.id.ivBadge2));
        localView.setTag(holder);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        return localView;
      }
    }
    try
    {
      new HashMap();
      HashMap localHashMap = (HashMap)items.get(paramInt);
      holder.ageView.setText((CharSequence)localHashMap.get("age"));
      holder.nameView.setText((CharSequence)localHashMap.get("name"));
      // Only the exact string "1" shows a badge; any other value hides it with GONE (8). A missing
      // key throws and skips the rest of the binding.
      if (((String)localHashMap.get("onactive")).equals("1")) {
        holder.onlineBadge.setVisibility(0);
      } else {
        holder.onlineBadge.setVisibility(8);
      }
      if (((String)localHashMap.get("onfav")).equals("1")) {
        holder.favBadge.setVisibility(0);
      } else {
        holder.favBadge.setVisibility(8);
      }
      // Same resize URL as the other lists, e.g. "w=200&h=200&avatar=a.jpg" when screenWidth
      // is 200.
      String str = "http://img.dating.example/imgresize?w=" + AppSettings.screenWidth + "&h=" + AppSettings.screenWidth + "&avatar=" + (String)localHashMap.get("avatar");
      DatingApp.imageLoader.displayImage(str, holder.avatarView);
      return localView;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localView;
  }
}
