/*
 * Caches the views of one summary_blog_view row. CommentBlogAdapter creates it for a new row,
 * stores it as the row's tag and reuses it when the row is recycled.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CommentBlogViewHolder {
    final CommentBlogAdapter owner;
    TextView userIdText;
    TextView nameText;
    TextView commentText;
    TextView blogIdText;
    ImageView avatarImage;
    ImageView attachImage;
    TextView lastActionText;
    RelativeLayout blogPanel;

    private CommentBlogViewHolder(CommentBlogAdapter adapter) {
        owner = adapter;
    }

    CommentBlogViewHolder(CommentBlogAdapter adapter, byte unused) {
        this(adapter);
    }
}
