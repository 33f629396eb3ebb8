/*
 * Opens a profile screen from a message row's avatar. It chooses the own-profile or other-profile
 * screen by comparing the row's user id with AppSettings.myUserId.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentavik.dating.activity.MyProfileActivity;
import com.rentavik.dating.activity.OtherProfileActivity;

final class UserProfileClickListener
  implements View.OnClickListener
{
  final MessageListAdapter owner;
  final TextView userIdView;
  
  UserProfileClickListener(MessageListAdapter adapter, TextView userIdView)
  {
    owner = adapter;
    this.userIdView = userIdView;
  }
  
  public final void onClick(View view)
  {
    // The id text is logged to standard output and then parsed; non-numeric text throws before
    // AppSettings.selectedItemId changes or any activity starts.
    System.out.println("Clicked user Id: " + userIdView.getText().toString());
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
