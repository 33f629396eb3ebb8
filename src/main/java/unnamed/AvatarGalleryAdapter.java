/*
 * Feeds a gallery of avatars from a list of string maps, one image per entry, and reuses row views
 * through a GalleryViewHolder kept in each view's tag. getView inflates summary_gallery when no
 * recycled view is given and looks up the avatar ImageView once. It then asks
 * DatingApp.imageLoader to load a square resized image for the entry's "avatar" key.
 */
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

public final class AvatarGalleryAdapter
  extends BaseAdapter
{
  private Activity activity;
  private ArrayList<HashMap<String, String>> items;
  
  public AvatarGalleryAdapter(Activity activity, ArrayList<HashMap<String, String>> items)
  {
    this.activity = activity;
    this.items = items;
  }
  
  public final int getCount()
  {
    return items.size();
  }
  
  /**
   * Returns the whole map for the position, not a single field.
   */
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
    LayoutInflater inflater = (LayoutInflater)activity.getSystemService("layout_inflater");
    GalleryViewHolder holder;
    View rowView;
    try
    {
      if (convertView != null)
      {
        holder = (GalleryViewHolder)convertView.getTag();
        rowView = convertView;
      }
      else
      {
        holder = new GalleryViewHolder(this, (byte)0);
        rowView = inflater.inflate(R.layout.summary_gallery, null);
      }
    }
    catch (Exception e)
    {
      // If a recycled view's tag is not a GalleryViewHolder, the cast throws and the recycled view
      // is returned unbound.
      return convertView;
    }
    // A freshly inflated row still needs its views looked up
    if (convertView == null)
    {
      try
      {
        holder.avatarView = (ImageView)rowView.findViewById(R.id.ivAvatar);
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
      // The same value sets both width and height.
      String url = "http://img.dating.example/imgresize?w=" + AppSettings.screenWidth + "&h=" + AppSettings.screenWidth + "&avatar=" + item.get("avatar");
      DatingApp.imageLoader.displayImage(url, holder.avatarView);
    }
    catch (Exception e) {}
    // A failure while building the URL or loading is swallowed, and the row keeps whatever image
    // it already had.
    return rowView;
  }
}
