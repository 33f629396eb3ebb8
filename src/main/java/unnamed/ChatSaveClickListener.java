/*
 * Handles a tap on the save button of a received attachment row: it posts a "Saving Image" toast
 * to the UI thread, then broadcasts an ACTION_MESSAGE intent with the attachment name as
 * AVATAR_ID.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.rentavik.dating.activity.MainActivity;
import com.rentavik.dating.fundate.DatingApp;

final class ChatSaveClickListener implements View.OnClickListener {
    final TextView attachNameView;
    final EmoticonAdapter adapter;

    ChatSaveClickListener(EmoticonAdapter emoticonAdapter, TextView nameView) {
        adapter = emoticonAdapter;
        attachNameView = nameView;
    }

    @Override
    public final void onClick(View v) {
        System.out.println("CLICKED SAVE");
        MainActivity.currentActivity.runOnUiThread(new SaveImageToast(this));
        Cursor cursor = DatingApp.database.queryImageCache(attachNameView.getText().toString(), "profile");

        cursor.getCount();

        cursor.close();

        // The broadcast is sent on every click, and MODE 2 is what sets a save apart from the open
        // button's MODE 1.
        Intent intent = new Intent("ACTION_MESSAGE");
        intent.putExtra("AVATAR_ID", attachNameView.getText().toString());
        intent.putExtra("MODE", 2);
        adapter.activity.sendBroadcast(intent);
    }
}
