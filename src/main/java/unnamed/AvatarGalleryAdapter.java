package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows one avatar image per item, each fetched from the resize service at a square size.
 */
public final class AvatarGalleryAdapter
  extends BaseAdapter
{
  private Activity activity;
  private ArrayList<HashMap<String, String>> items;
  
  public AvatarGalleryAdapter(Activity paramActivity, ArrayList<HashMap<String, String>> paramArrayList)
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
   * A recycled row reuses the holder kept in its tag. If that lookup or inflation throws, the
   * incoming view is returned unchanged.
   */
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    LayoutInflater localLayoutInflater = (LayoutInflater)activity.getSystemService("layout_inflater");
    GalleryViewHolder localGalleryViewHolder;
    View localView;
    try
    {
      if (paramView != null)
      {
        localGalleryViewHolder = (GalleryViewHolder)paramView.getTag();
        localView = paramView;
      }
      else
      {
        localGalleryViewHolder = new GalleryViewHolder(this, (byte)0);
        localView = localLayoutInflater.inflate(R.layout.summary_gallery, null);
      }
    }
    catch (Exception localException)
    {
      // May be null when there was no view to recycle.
      return paramView;
    }
    // A freshly inflated row still needs its views looked up
    if (paramView == null)
    {
      try
      {
        localGalleryViewHolder.avatarView = ((ImageView)localView.findViewById(R.id.ivAvatar));
        localView.setTag(localGalleryViewHolder);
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
      localHashMap.get("avatar");
      // With selectedSortIndex 200 and avatar "a.jpg" the query ends "w=200&h=200&avatar=a.jpg".
      // The same value sets both width and height.
      String str = "http://img.dating.example/imgresize?w=" + AppSettings.selectedSortIndex + "&h=" + AppSettings.selectedSortIndex + "&avatar=" + (String)localHashMap.get("avatar");
      DatingApp.imageLoader.displayImage(str, localGalleryViewHolder.avatarView);
    }
    catch (Exception localException) {}
    return localView;
  }
}
