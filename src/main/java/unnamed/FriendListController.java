/*
 * Adapts friend rows, each a map with id, name, avatar, ask and rcv, to summary_friendlist views,
 * and sends the accept or delete packet for a user. getView picks the row state from ask and rcv.
 * Ask "1" shows the pending-status text, and ask or rcv "2" shows the online icon and subtitle.
 * Rcv "1" shows a button panel wired to FirstActionClickListener and SecondActionClickListener,
 * which receive this controller, the user id and the holder. getItem flattens a row into a
 * semicolon-separated string, and onResponse returns true for every packet without reading it.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class FriendListController extends BaseAdapter implements MessageHandler {

    // Sends the reply to a friend request; mode 1 and mode 2 choose the packet.
    static void sendFriendResponse(int mode, int userId) {
        // Any mode other than 1 or 2 sends nothing. Both packets come from the same socialRequests
        // builder and go out through DatingApp.getInstance().send.
        if (mode == 1) {
            DatingApp.getInstance().send(DatingApp.getInstance().socialRequests.friendAcceptRequest(userId));
        } else if (mode == 2) {
            DatingApp.getInstance().send(DatingApp.getInstance().socialRequests.friendDeleteRequest(userId));
        }
    }

    /**
     * Makes both buttons unclickable and greys their text with R.color.disabled; the controller is
     * passed only to reach its activity's resources.
     */
    static void disableButtons(FriendListController controller, ActionViewHolder holder) {
        holder.firstButton.setClickable(false);
        holder.firstButton.setTextColor(controller.activity.getResources().getColor(R.color.disabled));
        holder.secondButton.setClickable(false);
        holder.secondButton.setTextColor(controller.activity.getResources().getColor(R.color.disabled));
    }

    /**
     * The row list is stored as given and read directly by getCount, getItem and getView.
     */
    public FriendListController(Activity hostActivity, ArrayList<HashMap<String, String>> rows) {
        avatarRes = R.drawable.default_avatar;
        activity = hostActivity;
        friends = rows;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ActionViewHolder holder = null;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");

        try {
            if (convertView != null) {
                // A recycled view returns its ActionViewHolder from the tag; only a new row
                // inflates the layout and finds its views.
                holder = (ActionViewHolder) convertView.getTag();
            } else {
                holder = new ActionViewHolder(this, (byte) 0);
                convertView = inflater.inflate(R.layout.summary_friendlist, null);

                holder.detailView = (TextView) convertView.findViewById(R.id.tvUserId);
                holder.titleView = (TextView) convertView.findViewById(R.id.tvName);
                holder.subtitleView = (TextView) convertView.findViewById(R.id.tvStatus);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.ivAvatar);
                holder.panel = (LinearLayout) convertView.findViewById(R.id.panelButton);
                holder.statusView = (TextView) convertView.findViewById(R.id.tvPendingStatus);
                holder.thumbView = (ImageView) convertView.findViewById(R.id.ivOnlineStatus);
                holder.firstButton = (Button) convertView.findViewById(R.id.bAccept);
                holder.secondButton = (Button) convertView.findViewById(R.id.bReject);

                convertView.setTag(holder);
            }

            HashMap<String, String> data = friends.get(position);

            holder.detailView.setText(data.get("id"));

            String userId = data.get("id");

            System.out.println("ASK: " + data.get("ask"));
            System.out.println("RCV: " + data.get("rcv"));

            // ask must be non-null, and past this test so must rcv. A missing key throws
            // NullPointerException inside the try, leaving the row partly bound.
            if (data.get("ask").equals("1")) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.panel.setVisibility(View.GONE);
                holder.thumbView.setVisibility(View.GONE);
                holder.subtitleView.setVisibility(View.GONE);
            } else {
                // This test runs only when ask is not "1", so a row with ask "1" and rcv "2" still
                // shows as pending.
                if(data.get("ask").equals("2") || data.get("rcv").equals("2")) {
                    holder.statusView.setVisibility(View.GONE);
                    holder.panel.setVisibility(View.GONE);
                    holder.thumbView.setVisibility(View.VISIBLE);
                    holder.subtitleView.setVisibility(View.VISIBLE);
                    holder.thumbView.setImageResource(R.drawable.status_online);
                } else {
                    // A row matching none of the three tests, such as ask "0" with rcv "0", sets
                    // no visibility, so it keeps the state the recycled view last had.
                    if(data.get("rcv").equals("1")) {
                        holder.statusView.setVisibility(View.GONE);
                        holder.panel.setVisibility(View.VISIBLE);
                        holder.thumbView.setVisibility(View.GONE);
                        holder.subtitleView.setVisibility(View.GONE);
                        // Each bind creates listeners that hold this row's id and holder,
                        // replacing those from the view's previous row.
                        holder.firstButton.setOnClickListener(new FirstActionClickListener(this, userId, holder));
                        holder.secondButton.setOnClickListener(new SecondActionClickListener(this, userId, holder));
                    }
                }
            }
            holder.titleView.setText(data.get("name"));

            // The same AppSettings.screenWidth value is sent as both w and h, so the
            // requested avatar is square.
            String urlAvatar = "http://media.example/imgresize?w=" + AppSettings.screenWidth + "&h=" + AppSettings.screenWidth
                    + "&avatar=" + data.get("avatar");
            // The avatar is fetched by URL on every bind; the default avatar resource is not used
            // as a fallback here.
            DatingApp.imageLoader.displayImage(urlAvatar, holder.avatarView);

        } catch (Exception e) {

        }

        return convertView;
    }

    @Override
    public final Object getItem(int i) {
        // ask and rcv must be non-null here as well. online is "1" when either is "2", the same
        // rule that shows the online icon in getView.
        String ask = friends.get(i).get("ask");
        String rcv = friends.get(i).get("rcv");
        String avatar = friends.get(i).get("avatar");

        String online = "0";
        if (!ask.equals("2") && !rcv.equals("2")) {
            online = "0";
        } else {
            online = "1";
        }
        // For id 7, name n, ask "2", rcv "0" and avatar a.jpg, the result is "7;n;1;a.jpg"; a null
        // field is written as "null".
        return (new StringBuilder())
                .append(friends.get(i).get("id"))
                .append(";")
                .append(friends.get(i).get("name")).append(";").append(online).append(";").append(avatar).toString();
    }

    @Override
    public final boolean onResponse(Packet packet) {
        return true;
    }

    @Override
    public final long getItemId(int i) {
        // The row position serves as its id, so ids shift when the list changes.
        return i;
    }

    @Override
    public final int getCount() {
        return friends.size();
    }

    final int avatarRes;
    Activity activity;
    private ArrayList<HashMap<String, String>> friends;

}
