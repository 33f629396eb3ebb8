/*
 * Binds a list of blocked-user rows, each a string map, into list-item views, each with an unblock
 * button. getView inflates the row layout once per new view and caches its children in a
 * BlockListHolder kept as the view's tag. On every bind it fills the id and name, loads the avatar
 * through DatingApp.imageLoader and attaches an UnblockClickListener carrying that row's id. The
 * constructor also registers the adapter with DatingApp as a message listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class BlockListAdapter extends BaseAdapter implements MessageHandler {

	final int defaultAvatar = R.drawable.default_avatar;
	Activity activity;
	/**
	 * The caller's list is kept by reference, so getCount and getView read whatever it holds when
	 * they run.
	 */
	private ArrayList<HashMap<String, String>> items;
	private MessageRequest deleteAction;
	
	public BlockListAdapter(Activity activity, ArrayList<HashMap<String, String>> items) {
		this.activity = activity;
		this.items = items;
		// The adapter registers itself for messages matched by deleteAction as soon as it is
		// built.
		deleteAction = new ExpectedValueMatcher(7, "rptdel");
		DatingApp.getInstance().addMessageListener(this, deleteAction);
	}
	
	@Override
	public boolean onResponse(Packet data) {
		
		return true;
	}

	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		// id;name;status, status is 1 when ask or rcv is 2
		String ask = items.get(position).get("ask");
		String rcv = items.get(position).get("rcv");
        String status ="0";
		// A missing "ask" or "rcv" key makes get return null and the equals call throw. Example:
		// ask "0" and rcv "2" set status to "1", so id "12" with name "x" returns "12;x;1".
		if (ask.equals("2") || rcv.equals("2")){
            status = "1";
        }

		return items.get(position).get("id") + ";" +
			items.get(position).get("name") + ";" +
			status;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    BlockListHolder holder = null;
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
            // A recycled row already carries its BlockListHolder in its tag, so the findViewById
            // lookups run only for newly inflated rows.
            if (convertView == null) {
                holder = new BlockListHolder(this, (byte) 0);
                convertView = inflater.inflate(R.layout.summary_block, null);

                holder.userId = (TextView) convertView.findViewById(R.id.tvUserId);
                holder.name = (TextView) convertView.findViewById(R.id.tvName);
                holder.avatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
                holder.unblockButton = (Button) convertView.findViewById(R.id.bUnblock);
                convertView.setTag(holder);
            } else {
                holder = (BlockListHolder) convertView.getTag();
            }

            HashMap<String, String> data = items.get(position);

            holder.userId.setText(data.get("id"));
            String userId = data.get("id");
            System.out.println("POSITION: " + position);
            // A new listener is set on every bind because a recycled button would otherwise keep
            // the previous row's user id.
            holder.unblockButton.setOnClickListener(new UnblockClickListener(this, userId));
            holder.name.setText(data.get("name"));

            String url = "http://a.avatarhost.example/imgresize?w=" + AppSettings.screenWidth + "&h=" + AppSettings.screenWidth + "&avatar=" + data.get("avatar");
            DatingApp.imageLoader.displayImage(url, holder.avatar);
        }catch(Exception e){
        }


	    return convertView;
	}

}
