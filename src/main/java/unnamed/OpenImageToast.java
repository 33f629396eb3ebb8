/*
 * Runnable that shows an "Open Image" toast on the listener's adapter activity;
 * ChatOpenClickListener posts it to the UI thread.
 */
package unnamed;

import com.rentavik.dating.util.ToastUtils;

final class OpenImageToast implements Runnable {
    final ChatOpenClickListener owner;

    OpenImageToast(ChatOpenClickListener listener) {
        owner = listener;
    }

    @Override
    public final void run() {
        ToastUtils.show(owner.adapter.activity, "Open Image");
    }
}
