package unnamed;

import android.widget.ImageView;

final class GalleryViewHolder
{
  ImageView avatarView;
  final AvatarGalleryAdapter owner;
  
  private GalleryViewHolder(AvatarGalleryAdapter paramAvatarGalleryAdapter)
  {
    owner = paramAvatarGalleryAdapter;
  }
  
  /**
   * The byte argument is ignored and only forwards to the private constructor.
   */
  GalleryViewHolder(AvatarGalleryAdapter paramAvatarGalleryAdapter, byte paramByte)
  {
    this(paramAvatarGalleryAdapter);
  }
}
