/*
 * Opens a profile screen when a comment author's avatar is tapped. The id is read from the row's
 * id TextView at click time and stored in the shared AppSettings.selectedItemId before the
 * activity starts.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentavik.dating.activity.MyProfileActivity;
import com.rentavik.dating.activity.OtherProfileActivity;

final class CommentAuthorClickListener implements View.OnClickListener {
    final TextView userIdView;
    final CommentBlogAdapter adapter;

    CommentAuthorClickListener(CommentBlogAdapter adapter, TextView userIdView) {
        this.adapter = adapter;
        this.userIdView = userIdView;
    }

    @Override
    public final void onClick(View v) {
        System.out.println("Clicked user Id: " + userIdView.getText().toString());
        // parseInt throws NumberFormatException on empty or non-numeric text, which ends onClick
        // before any activity starts; text "42" stores 42.
        AppSettings.selectedItemId = Integer.parseInt(userIdView.getText()
                .toString());
        // An id equal to AppSettings.myUserId opens MyProfileActivity; any other id opens
        // OtherProfileActivity.
        if (AppSettings.myUserId != AppSettings.selectedItemId) {
            adapter.activity.startActivity(new Intent(adapter.activity,
                    OtherProfileActivity.class));
        } else {
            adapter.activity.startActivity(new Intent(adapter.activity,
                    MyProfileActivity.class));
        }
    }
}
