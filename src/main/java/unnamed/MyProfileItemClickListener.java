/*
 * Handles taps on the profile photo grid. It looks up the avatar at the tapped position and opens
 * it in a photo popup, passing AppSettings.screenWidth as read at tap time.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.rentavik.dating.activity.MyProfileActivity;

public final class MyProfileItemClickListener implements AdapterView.OnItemClickListener
{
	
	final MyProfileActivity activity;
	
	public MyProfileItemClickListener(final MyProfileActivity activity)
	{
		
		this.activity = activity;
		
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		
		final String avatar = MyProfileActivity.getAvatarAt(activity, position);
		MyProfileActivity.showPhotoPopup(activity, avatar,
				AppSettings.screenWidth);
		
	}
	
}
