/*
 * Holds the same set of row views as SummaryHolder, but is bound to a TopBloggerAdapter. The
 * fields are package-private and assigned from outside, and instances are made through the
 * two-argument constructor.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class TopBloggerHolder {
    TextView blogIdView;
    ImageView avatarView;
    ImageView attachView;
    TextView commentView;
    TextView loveView;
    TextView viewCountView;
    TextView lastActionView;
    TextView nameView;
    final TopBloggerAdapter owner;
    TextView statusView;
    TextView userIdView;
    RelativeLayout panelView;

    private TopBloggerHolder(TopBloggerAdapter adapter) {
        this.owner = adapter;
    }

    TopBloggerHolder(TopBloggerAdapter adapter, byte unused) {
        this(adapter);
    }
}
