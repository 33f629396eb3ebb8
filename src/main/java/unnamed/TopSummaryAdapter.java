/*
 * Binds summary rows, each a string map, into list-item views showing id, name, status, view, love
 * and comment counts, and last action. getView inflates the layout once per new view and caches
 * its children in a TopSummaryHolder tag. Each bind fills the texts, hides the attach image, sets
 * a ProfileClickListener on the avatar and loads the avatar through DatingApp.imageLoader.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class TopSummaryAdapter extends BaseAdapter {
	final int defaultAvatar = R.drawable.default_avatar;
	/**
	 * Package-visible so ProfileClickListener can start activities from it.
	 */
	Activity activity;
	private ArrayList<HashMap<String, String>> items;
	
	public TopSummaryAdapter(Activity activity, ArrayList<HashMap<String, String>> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's "id" string.
		return items.get(position).get("id");
	}

	@Override
	public long getItemId(int position) {		
		return position;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
	    TopSummaryHolder holder = null;

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    try{
            // Recycled rows take their TopSummaryHolder from the tag, so the lookups below run
            // only for newly inflated rows.
            if (convertView == null) {
                holder = new TopSummaryHolder(this, (byte) 0);
                convertView = inflater.inflate(R.layout.summary_top, null);

                holder.userId = (TextView) convertView.findViewById(R.id.tvUserId);
                holder.name = (TextView) convertView.findViewById(R.id.tvName);
                holder.status = (TextView) convertView.findViewById(R.id.tvStatus);
                holder.avatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
                holder.attachImage = (ImageView) convertView.findViewById(R.id.ivAttachImage);
                holder.lastAction = (TextView) convertView.findViewById(R.id.tvLastAction);
                holder.viewCount = (TextView) convertView.findViewById(R.id.tvView);
                holder.loveCount = (TextView) convertView.findViewById(R.id.tvLove);
                holder.commentCount = (TextView) convertView.findViewById(R.id.tvComment);

                convertView.setTag(holder);
            } else {
                holder = (TopSummaryHolder) convertView.getTag();
            }

            HashMap<String, String> data = items.get(position);

            holder.userId.setText(data.get("id"));
            holder.name.setText(data.get("name"));
            // The status view shows the map's "title" value.
            holder.status.setText(data.get("title"));
            // The counts arrive as strings in the map and are set without parsing.
            holder.viewCount.setText(data.get("view"));
            holder.loveCount.setText(data.get("love"));
            holder.commentCount.setText(data.get("comment"));
            holder.lastAction.setText(data.get("lastAction"));
            holder.attachImage.setVisibility(View.GONE);
            
            // The listener holds the userId TextView filled above and parses it only when tapped.
            holder.avatar.setOnClickListener(new ProfileClickListener(this, holder.userId));

            // AppSettings.screenWidth is used as both width and height of the resized
            // avatar.
            String url = "http://a.avatarhost.example/imgresize?w=" + AppSettings.screenWidth + "&h=" + AppSettings.screenWidth + "&avatar=" + data.get("avatar");
            DatingApp.imageLoader.displayImage(url, holder.avatar);
        }catch(Exception e){
            // A failure while binding is printed, and the row is returned as far as binding got.
            e.printStackTrace();
        }
	    
	    return convertView;
	}

}
