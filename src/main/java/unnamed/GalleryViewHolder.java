/*
 * Caches the single avatar ImageView of a summary_gallery row for AvatarGalleryAdapter.
 */
package unnamed;

import android.widget.ImageView;

final class GalleryViewHolder
{
  ImageView avatarView;
  final AvatarGalleryAdapter owner;
  
  private GalleryViewHolder(AvatarGalleryAdapter adapter)
  {
    owner = adapter;
  }
  
  /**
   * The byte argument is ignored.
   */
  GalleryViewHolder(AvatarGalleryAdapter adapter, byte marker)
  {
    this(adapter);
  }
}
