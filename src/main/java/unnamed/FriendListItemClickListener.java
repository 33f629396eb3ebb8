/*
 * Item click handler for the friend list. It reads the clicked entry as a semicolon-separated
 * string, pulls out the id, name and avatar, and opens the friend action dialog with them.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.rentavik.dating.activity.FriendListActivity;

public final class FriendListItemClickListener
    implements AdapterView.OnItemClickListener
{
    final FriendListActivity activity;

    public FriendListItemClickListener(FriendListActivity friendListActivity)
    {
        activity = friendListActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        String entry = (String)FriendListActivity.getFriendListView(activity).getItemAtPosition(position);
        System.out.println("TEMP: " + entry);
        // entry format: id;name;online;avatar
        String[] fields = entry.split(";", -1);
        String friendIdText = fields[0];
        String friendName = fields[1];
        String friendAvatar = fields[3];
        // A non-numeric id throws NumberFormatException. Neither that nor a short entry is caught
        // here.
        int friendId = Integer.parseInt(friendIdText);
        // fields[2] is not read; the constant "1" is passed in its place.
        FriendListActivity.showFriendActionDialog(activity, friendId, friendName, "1", friendAvatar);
    }
}
