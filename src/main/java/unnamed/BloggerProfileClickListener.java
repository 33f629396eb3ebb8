/*
 * Opens a profile screen for the blogger in a TopBloggerAdapter row. It chooses between the user's
 * own profile and another user's by comparing the shown id with AppSettings.myUserId.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentavik.dating.activity.MyProfileActivity;
import com.rentavik.dating.activity.OtherProfileActivity;

final class BloggerProfileClickListener
  implements View.OnClickListener
{
  final TopBloggerAdapter owner;
  final TextView userIdView;
  
  BloggerProfileClickListener(TopBloggerAdapter owner, TextView userIdView)
  {
    this.owner = owner;
    this.userIdView = userIdView;
  }
  
  public final void onClick(View view)
  {
    // The id text is parsed at click time and saved to AppSettings.selectedItemId before either
    // activity is started.
    AppSettings.selectedItemId = Integer.parseInt(userIdView.getText().toString());
    // An id different from AppSettings.myUserId opens OtherProfileActivity; an equal id opens
    // MyProfileActivity.
    if (AppSettings.myUserId != AppSettings.selectedItemId)
    {
      owner.activity.startActivity(new Intent(owner.activity, OtherProfileActivity.class));
      return;
    }
    owner.activity.startActivity(new Intent(owner.activity, MyProfileActivity.class));
  }
}
