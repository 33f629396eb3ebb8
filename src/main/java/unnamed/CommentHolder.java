/*
 * Caches the child views of one comment row for CommentAdapter. It holds both the comment panel
 * and the dummy panel so one recycled view can show either kind of row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CommentHolder {
    final CommentAdapter adapter;
    TextView commentId;
    TextView userId;
    TextView name;
    TextView comment;
    TextView lastAction;
    ImageView avatar;
    ImageView attachImage;
    RelativeLayout commentPanel;
    RelativeLayout dummyPanel;
    TextView dummy;

    private CommentHolder(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    CommentHolder(CommentAdapter adapter, byte unused) {
        this(adapter);
    }
}
