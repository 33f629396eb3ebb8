/*
 * Caches the child views of one top-summary row for TopSummaryAdapter. Its userId view is the text
 * that ProfileClickListener parses on an avatar tap.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class TopSummaryHolder {
    final TopSummaryAdapter adapter;
    TextView userId;
    TextView name;
    TextView status;
    TextView viewCount;
    TextView loveCount;
    TextView commentCount;
    ImageView avatar;
    ImageView attachImage;
    TextView lastAction;

    private TopSummaryHolder(TopSummaryAdapter adapter) {
        this.adapter = adapter;
    }

    TopSummaryHolder(TopSummaryAdapter adapter, byte unused) {
        this(adapter);
    }
}
