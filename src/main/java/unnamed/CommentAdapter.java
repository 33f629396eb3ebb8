/*
 * Binds a blog's comment rows, each a string map, into list-item views, treating position 0
 * differently from the rest. getView inflates the comment layout once per new view and caches its
 * children in a CommentHolder tag. Row 0 shows only the dummy panel, filled from its "dummy" key.
 * Every later row shows the comment panel with avatar, ids, name, comment text and last action,
 * and hides the dummy panel.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class CommentAdapter extends BaseAdapter {
	final int defaultAvatar = R.drawable.default_avatar;
	private Activity activity;
	private ArrayList<HashMap<String, String>> items;
	private Map<ImageView, String> pendingUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	
	public CommentAdapter(Activity activity, ArrayList<HashMap<String, String>> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position).get("id");
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    CommentHolder holder = null;
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {

            // A recycled view reuses its CommentHolder from the tag, so one inflated layout serves
            // both the placeholder row and comment rows.
            if (convertView == null) {
                holder = new CommentHolder(this, (byte) 0);
                convertView = inflater.inflate(R.layout.summary_comment, null);

                holder.commentId = (TextView) convertView.findViewById(R.id.tvCommentId);
                holder.userId = (TextView) convertView.findViewById(R.id.tvUserId);
                holder.name = (TextView) convertView.findViewById(R.id.tvName);
                holder.avatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
                holder.lastAction = (TextView) convertView.findViewById(R.id.tvLastAction);
                holder.comment = (TextView) convertView.findViewById(R.id.tvComment);
                holder.commentPanel = (RelativeLayout) convertView.findViewById(R.id.panelComment);
                holder.dummyPanel = (RelativeLayout) convertView.findViewById(R.id.panelDummy);
                holder.dummy = (TextView) convertView.findViewById(R.id.tvDummy);
                convertView.setTag(holder);
            } else {
                holder = (CommentHolder) convertView.getTag();
            }

            HashMap<String, String> data = items.get(position);

            System.out.println("AVATAR DETAIL BLOG: "+data.get("avatar"));
			// the first row is a placeholder shown in the dummy panel
			if (position > 0) {
				// The avatar URL uses the screen width as both w and h, as the other adapters do.
				String url = "http://a.avatarhost.example/imgresize?w=" + AppSettings.screenWidth + "&h=" + AppSettings.screenWidth + "&avatar=" + data.get("avatar");
				DatingApp.imageLoader.displayImage(url, holder.avatar);

				holder.userId.setText(data.get("id"));
				holder.commentId.setText(data.get("comment_id"));
				holder.name.setText(data.get("name"));
				holder.comment.setText(data.get("comment"));
				holder.lastAction.setText(data.get("lastAction"));
				// Both panels are set on every bind because a recycled view may last have shown
				// the other kind of row. Dropping either setVisibility call would leave a comment
				// row showing the placeholder, or the reverse.
				holder.commentPanel.setVisibility(View.VISIBLE);
				// The holder assignments above never set attachImage, so this null check keeps the
				// call from running on a null field.
				if (holder.attachImage != null) {
					holder.attachImage.setVisibility(View.GONE);
				}
				holder.dummyPanel.setVisibility(View.GONE);
			} else {
				// Row 0 binds only the dummy text. A recycled comment row keeps its old texts, but
				// they stay hidden with the comment panel.
				holder.commentPanel.setVisibility(View.GONE);
				holder.dummyPanel.setVisibility(View.VISIBLE);
				holder.dummy.setText(data.get("dummy"));
			}
    }catch(Exception e){
    }


	    return convertView;
	}
}
