/*
 * Caches the child views of one BloggerListAdapter row, so getView looks them up once per inflated
 * row and reuses them through the view tag. The fields are package-private and filled directly by
 * the adapter, and instances are made through the two-argument constructor.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class SummaryHolder {
    TextView blogIdView;
    ImageView avatarView;
    ImageView attachView;
    TextView commentView;
    TextView loveView;
    TextView viewCountView;
    TextView lastActionView;
    TextView nameView;
    final BloggerListAdapter owner;
    TextView statusView;
    TextView userIdView;
    RelativeLayout panelView;

    private SummaryHolder(BloggerListAdapter adapter) {
        this.owner = adapter;
    }

    SummaryHolder(BloggerListAdapter adapter, byte unused) {
        this(adapter);
    }
}
