/*
 * Lists friends from string maps; the first row is always shown in full, and later rows are shown
 * in full only when AppSettings.isPremium is true. Otherwise those rows hide the name and info
 * panel and show a blurred copy of a locally cached thumbnail. The thumbnail is found through
 * DatingApp.database's image cache records and files under AppSettings.appCacheDirectory. Row
 * views are reused through a CachedFriendViewHolder kept in each view's tag.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public final class CachedFriendListAdapter
  extends BaseAdapter
{
  private Activity activity;
  private ArrayList<HashMap<String, String>> items;
  
  public CachedFriendListAdapter(Activity paramActivity, ArrayList<HashMap<String, String>> paramArrayList)
  {
    activity = paramActivity;
    items = paramArrayList;
  }
  
  public final int getCount()
  {
    return items.size();
  }
  
  /**
   * Returns the row's "id" string rather than the whole map.
   */
  public final Object getItem(int paramInt)
  {
    return ((HashMap)items.get(paramInt)).get("id");
  }
  
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    LayoutInflater localLayoutInflater = (LayoutInflater)activity.getSystemService("layout_inflater");
    CachedFriendViewHolder localCachedFriendViewHolder;
    View localView;
    try
    {
      if (paramView != null)
      {
        localCachedFriendViewHolder = (CachedFriendViewHolder)paramView.getTag();
        localView = paramView;
      }
      else
      {
        localCachedFriendViewHolder = new CachedFriendViewHolder(this, (byte)0);
        localView = localLayoutInflater.inflate(R.layout.summary_friends, null);
      }
    }
    catch (Exception localException)
    {
      // A tag that is not a CachedFriendViewHolder makes the cast throw, and the recycled view is
      // returned unbound.
      return paramView;
    }
    // A freshly inflated row still needs its views looked up
    if (paramView == null)
    {
      try
      {
        localCachedFriendViewHolder.userIdView = ((TextView)localView.findViewById(R.id.tvUserId));
        localCachedFriendViewHolder.nameView = ((TextView)localView.findViewById(R.id.tvName));
        localCachedFriendViewHolder.ageView = ((TextView)localView.findViewById(R.id.tvAge));
        localCachedFriendViewHolder.avatarView = ((ImageView)localView.findViewById(R.id.ivAvatar));
        localCachedFriendViewHolder.onlineBadge = ((ImageView)localView.findViewById(R.id.ivBadge1));
        localCachedFriendViewHolder.favBadge = ((ImageView)localView.findViewById(R.id.ivBadge2));
        localCachedFriendViewHolder.infoPanel = ((RelativeLayout)localView.findViewById(R.id.infoPanel));
        localView.setTag(localCachedFriendViewHolder);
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
      String str1 = (String)localHashMap.get("avatar");
      String str2 = "";
      // A blank avatar key skips the cache lookup and leaves the thumbnail path empty.
      if (!MediaUtils.isBlank(str1))
      {
        // Only a cache record of type "thumbnail" for this avatar yields a path; for example,
        // directory "/c" and avatar "a.jpg" give "/c/a.jpg_thumb".
        Cursor localCursor = DatingApp.database.queryImageCache(str1, "thumbnail");
        if (localCursor.getCount() > 0)
        {
          str2 = AppSettings.appCacheDirectory + "/" + str1 + "_thumb";
          // When the record exists but the file is gone, the record is deleted. The path stays
          // set, so a non-premium row then gets a null bitmap.
          if (!new File(str2).exists()) {
            DatingApp.database.deleteImageCache(str1, "thumbnail");
          }
        }
        // The cursor is closed whether or not a path was built.
        localCursor.close();
      }
      else
      {
        str2 = "";
      }
      // Position 0 gets the full binding regardless of premium status.
      if (paramInt == 0)
      {
        // 0 is View.VISIBLE and 8 is View.GONE.
        localCachedFriendViewHolder.nameView.setVisibility(0);
        localCachedFriendViewHolder.infoPanel.setVisibility(0);
        localCachedFriendViewHolder.ageView.setText((CharSequence)localHashMap.get("age"));
        localCachedFriendViewHolder.nameView.setText((CharSequence)localHashMap.get("name"));
        // A missing "onactive" or "onfav" key throws a NullPointerException that the outer catch
        // swallows, leaving the rest of the row unbound.
        if (((String)localHashMap.get("onactive")).equals("1")) {
          localCachedFriendViewHolder.onlineBadge.setVisibility(0);
        } else {
          localCachedFriendViewHolder.onlineBadge.setVisibility(8);
        }
        if (((String)localHashMap.get("onfav")).equals("1")) {
          localCachedFriendViewHolder.favBadge.setVisibility(0);
        } else {
          localCachedFriendViewHolder.favBadge.setVisibility(8);
        }
        String str3 = "http://img.dating.example/imgresize?w=" + AppSettings.screenWidth + "&h=" + AppSettings.screenWidth + "&avatar=" + (String)localHashMap.get("avatar");
        DatingApp.imageLoader.displayImage(str3, localCachedFriendViewHolder.avatarView);
      }
      else if ((paramInt > 0) && (!AppSettings.isPremium))
      {
        // Rows after the first only show the cached thumbnail unless the user is premium
        File localFile = new File(str2);
        // Decoding and blurring happen only when the cached file exists; ImageUtils.stackBlur
        // receives whatever BitmapFactory.decodeFile returns.
        Bitmap localBitmap = localFile.exists() ? ImageUtils.stackBlur(BitmapFactory.decodeFile(localFile.getAbsolutePath())) : null;
        localCachedFriendViewHolder.nameView.setVisibility(8);
        localCachedFriendViewHolder.infoPanel.setVisibility(8);
        if (MediaUtils.isBlank(str2)) {
          // An empty thumbnail path shows a drawable URI through the image loader instead of a
          // bitmap.
          DatingApp.imageLoader.displayImage("drawable://2130837536", localCachedFriendViewHolder.avatarView);
        } else {
          localCachedFriendViewHolder.avatarView.setImageBitmap(localBitmap);
        }
      }
      else if ((paramInt > 0) && (AppSettings.isPremium))
      {
        // Premium users get the same binding as position 0 on every later row: name, age, badges
        // and remote avatar.
        localCachedFriendViewHolder.nameView.setVisibility(0);
        localCachedFriendViewHolder.infoPanel.setVisibility(0);
        localCachedFriendViewHolder.ageView.setText((CharSequence)localHashMap.get("age"));
        localCachedFriendViewHolder.nameView.setText((CharSequence)localHashMap.get("name"));
        if (((String)localHashMap.get("onactive")).equals("1")) {
          localCachedFriendViewHolder.onlineBadge.setVisibility(0);
        } else {
          localCachedFriendViewHolder.onlineBadge.setVisibility(8);
        }
        if (((String)localHashMap.get("onfav")).equals("1")) {
          localCachedFriendViewHolder.favBadge.setVisibility(0);
        } else {
          localCachedFriendViewHolder.favBadge.setVisibility(8);
        }
        String str3 = "http://img.dating.example/imgresize?w=" + AppSettings.screenWidth + "&h=" + AppSettings.screenWidth + "&avatar=" + (String)localHashMap.get("avatar");
        DatingApp.imageLoader.displayImage(str3, localCachedFriendViewHolder.avatarView);
      }
    }
    catch (Exception localException) {}
    // Any exception during binding is swallowed, and the view is returned as far as it was bound.
    return localView;
  }
}
