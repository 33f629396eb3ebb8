/*
 * Runnable that shows a "Saving Image" toast on the listener's adapter activity;
 * ChatSaveClickListener posts it to the UI thread.
 */
package unnamed;

import com.rentavik.dating.util.ToastUtils;

final class SaveImageToast implements Runnable {
    final ChatSaveClickListener owner;

    SaveImageToast(ChatSaveClickListener listener) {
        owner = listener;
    }

    @Override
    public final void run() {
        ToastUtils.show(owner.adapter.activity, "Saving Image");
    }
}
