/*
 * Handles a tap on the open button of a received attachment row. It first posts an "Open Image"
 * toast to the UI thread, then calls queryImageCache with the attachment name and "profile". An
 * empty cursor leads to an ACTION_MESSAGE broadcast carrying AVATAR_ID and MODE 1; any row found
 * leads to OpenChatTask being posted with that name.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.rentavik.dating.activity.MainActivity;
import com.rentavik.dating.fundate.DatingApp;

final class ChatOpenClickListener implements View.OnClickListener {
    final TextView attachNameView;
    final EmoticonAdapter adapter;

    ChatOpenClickListener(EmoticonAdapter emoticonAdapter, TextView nameView) {
        adapter = emoticonAdapter;
        attachNameView = nameView;
    }

    @Override
    public final void onClick(View v) {
        System.out.println("CLICKED OPEN");
        MainActivity.currentActivity.runOnUiThread(new OpenImageToast(this));
        // The name is read from the row's TextView when the tap happens, so a recycled row reports
        // whatever name getView last wrote there.
        Cursor cursor = DatingApp.database.queryImageCache(attachNameView.getText().toString(), "profile");

        if (cursor.getCount() == 0) {
            cursor.close();
            Intent intent = new Intent("ACTION_MESSAGE");
            intent.putExtra("AVATAR_ID", attachNameView.getText().toString());
            intent.putExtra("MODE", 1);
            adapter.activity.sendBroadcast(intent);
        } else {
            cursor.close();
            final String attachName = attachNameView.getText().toString();
            MainActivity.currentActivity.runOnUiThread(new OpenChatTask(this, attachName));
        }
    }
}
