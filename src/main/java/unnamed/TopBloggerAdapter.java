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
 * Lists top blog posts. The avatar opens the author's profile and the panel opens the post.
 */
public final class TopBloggerAdapter
  extends BaseAdapter
{
  final int defaultAvatarId = R.drawable.default_avatar;
  Activity activity;
  private ArrayList<HashMap<String, String>> items;
  
  public TopBloggerAdapter(Activity paramActivity, ArrayList<HashMap<String, String>> paramArrayList)
  {
    activity = paramActivity;
    items = paramArrayList;
  }
  
  public final int getCount()
  {
    return items.size();
  }
  
  /**
   * Returns the author's "id" value, not the map.
   */
  public final Object getItem(int paramInt)
  {
    return ((HashMap)items.get(paramInt)).get("id");
  }
  
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  /**
   * The avatar is loaded before the texts, so a missing text key still leaves the new avatar
   * shown.
   */
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    LayoutInflater localLayoutInflater = (LayoutInflater)activity.getSystemService("layout_inflater");
    TopBloggerHolder localTopBloggerHolder;
    View localView;
    try
    {
      if (paramView != null)
      {
        localTopBloggerHolder = (TopBloggerHolder)paramView.getTag();
        localView = paramView;
      }
      else
      {
        localTopBloggerHolder = new TopBloggerHolder(this, (byte)0);
        localView = localLayoutInflater.inflate(R.layout.summary_top, null);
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
        localTopBloggerHolder.blogIdView = ((TextView)localView.findViewById(R.id.tvBlogId));
        localTopBloggerHolder.userIdView = ((TextView)localView.findViewById(R.id.tvUserId));
        localTopBloggerHolder.nameView = ((TextView)localView.findViewById(R.id.tvName));
        localTopBloggerHolder.statusView = ((TextView)localView.findViewById(R.id.tvStatus));
        localTopBloggerHolder.avatarView = ((ImageView)localView.findViewById(R.id.ivAvatar));
        localTopBloggerHolder.attachView = ((ImageView)localView.findViewById(R.id.ivAttachImage));
        localTopBloggerHolder.lastActionView = ((TextView)localView.findViewById(R.id.tvLastAction));
        localTopBloggerHolder.viewCountView = ((TextView)localView.findViewById(R.id.tvView));
        localTopBloggerHolder.loveView = ((TextView)localView.findViewById(R.id.tvLove));
        localTopBloggerHolder.commentView = ((TextView)localView.findViewById(R.id.tvComment));
        localTopBloggerHolder.panelView = ((RelativeLayout)localView.findViewById(R.id.panelTopBlogger));
        localView.setTag(localTopBloggerHolder);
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
      // With screenWidth 200 and avatar "a.jpg" the query ends "w=200&h=200&avatar=a.jpg".
      String str = "http://img.dating.example/imgresize?w=" + AppSettings.screenWidth + "&h=" + AppSettings.screenWidth + "&avatar=" + (String)localHashMap.get("avatar");
      DatingApp.imageLoader.displayImage(str, localTopBloggerHolder.avatarView);
      localTopBloggerHolder.blogIdView.setText((CharSequence)localHashMap.get("blog_id"));
      localTopBloggerHolder.userIdView.setText((CharSequence)localHashMap.get("id"));
      localTopBloggerHolder.nameView.setText((CharSequence)localHashMap.get("name"));
      localTopBloggerHolder.statusView.setText((CharSequence)localHashMap.get("title"));
      localTopBloggerHolder.viewCountView.setText((CharSequence)localHashMap.get("view"));
      localTopBloggerHolder.loveView.setText((CharSequence)localHashMap.get("love"));
      localTopBloggerHolder.commentView.setText((CharSequence)localHashMap.get("comment"));
      localTopBloggerHolder.lastActionView.setText((CharSequence)localHashMap.get("lastAction"));
      // The attachment image is hidden on every row.
      localTopBloggerHolder.attachView.setVisibility(8);
      TextView localTextView1 = localTopBloggerHolder.userIdView;
      TextView localTextView2 = localTopBloggerHolder.blogIdView;
      // New listeners are attached on each bind. They read ids from the TextViews at click time,
      // so recycled rows open the right item.
      localTopBloggerHolder.avatarView.setOnClickListener(new BloggerProfileClickListener(this, localTextView1));
      localTopBloggerHolder.panelView.setOnClickListener(new BlogDetailClickListener(this, localTextView1, localTextView2));
    }
    catch (Exception localException) {}
    return localView;
  }
}
