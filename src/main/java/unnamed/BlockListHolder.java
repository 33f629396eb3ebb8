/*
 * Caches the child views of one block-list row so BlockListAdapter can rebind a recycled row
 * without repeating findViewById.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class BlockListHolder {
    final BlockListAdapter adapter;
    TextView name;
    TextView userId;
    ImageView avatar;
    Button unblockButton;

    private BlockListHolder(BlockListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The byte argument is ignored.
     */
    BlockListHolder(BlockListAdapter adapter, byte unused) {
        this(adapter);
    }
}
