/*
 * Binds chat messages, each a map of strings, to summary_chat rows. getView reuses a
 * ChatViewHolder from the row tag, then picks one of four panels from which keys are non-blank:
 * attach for my attachment, other_attach for a received one, friend_msg for the friend's text, and
 * otherwise my_msg. Text messages pass through applyEmoticons, which turns codes such as #3# into
 * image spans. Received attachments get open and save buttons wired to ChatOpenClickListener and
 * ChatSaveClickListener, which reach back into this adapter for its activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;
import com.rentavik.dating.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmoticonAdapter extends BaseAdapter {

    /**
     * The message list is stored as given; getCount, getItem and getView all read it directly.
     */
    public EmoticonAdapter(Activity activity, ArrayList<HashMap<String, String>> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public final int getCount() {
        return messages.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the message's "id" string, not the map; the position must lie inside the list.
        return messages.get(position).get("id");
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    Activity activity;
    int lastPosition = 0;
    int selectedPosition = 0;
    final int avatarRes = R.drawable.default_avatar;

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ChatViewHolder holder = null;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");

        try {
            // Only a new row inflates summary_chat and looks up its views; a recycled row gets its
            // holder back from the tag set below.
            if (convertView != null) {
                holder = (ChatViewHolder) convertView.getTag();
            } else {
                holder = new ChatViewHolder(this, (byte) 0);
                convertView = inflater.inflate(R.layout.summary_chat, null);

                holder.idText = (TextView) convertView.findViewById(R.id.tvMsgId);
                holder.myPanel = (RelativeLayout) convertView.findViewById(R.id.panelMyMessage);
                holder.myUserIdText = (TextView) convertView.findViewById(R.id.tvMyUserId);
                holder.myMessageEdit = (EditText) convertView.findViewById(R.id.etMyMessage);
                holder.myTimeText = (TextView) convertView.findViewById(R.id.tvMyTimeMessage);
                holder.myDateText = (TextView) convertView.findViewById(R.id.tvMyDateMessage);
                holder.myStatusText = (TextView) convertView.findViewById(R.id.tvMyMessageStatus);
                holder.myAttachImage = (ImageView) convertView.findViewById(R.id.ivAttachMyImage);
                holder.myAttachPanel = (RelativeLayout) convertView.findViewById(R.id.panelMyAttachFile);
                holder.myAttachStatusText = (TextView) convertView.findViewById(R.id.tvMyAttachStatus);
                holder.myAttachTimeText = (TextView) convertView.findViewById(R.id.tvMyAttachTime);
                holder.myAttachDateText = (TextView) convertView.findViewById(R.id.tvMyAttachDate);
                holder.friendPanel = (RelativeLayout) convertView.findViewById(R.id.panelFriendMessage);
                holder.friendUserIdText = (TextView) convertView.findViewById(R.id.tvFriendUserId);
                holder.friendMessageEdit = (EditText) convertView.findViewById(R.id.etFriendMessage);
                holder.friendTimeText = (TextView) convertView.findViewById(R.id.tvFriendTimeMessage);
                holder.friendDateText = (TextView) convertView.findViewById(R.id.tvFriendDateMessage);
                holder.saveButton = (Button) convertView.findViewById(R.id.bSave);
                holder.openButton = (Button) convertView.findViewById(R.id.bOpen);
                holder.otherAttachNameText = (TextView) convertView.findViewById(R.id.tvOtherAttachName);
                holder.otherAttachImage = (ImageView) convertView.findViewById(R.id.ivAttachOtherImage);
                holder.otherAttachPanel = (RelativeLayout) convertView.findViewById(R.id.panelOtherAttachFile);
                holder.otherAttachStatusText = (TextView) convertView.findViewById(R.id.tvOtherAttachStatus);
                holder.otherAttachTimeText = (TextView) convertView.findViewById(R.id.tvOtherAttachTime);
                holder.otherAttachDateText = (TextView) convertView.findViewById(R.id.tvOtherAttachDate);

                convertView.setTag(holder);
            }

            HashMap<String, String> data = messages.get(position);

            // An attachment in either key takes priority over any text fields. When both attach
            // and other_attach are set, the inner test below picks attach.
            if (!MediaUtils.isBlank(data.get("attach")) || !MediaUtils.isBlank(data.get("other_attach"))) {
                String imgPath = "";

                if (!MediaUtils.isBlank(data.get("attach"))) {
                    System.out.println("MY ATTACH STATUS: " + data.get("my_msg_status"));
                    imgPath = AppSettings.appCacheDirectory + "/" + data.get("attach") + "_thumb";

                    if (!MediaUtils.isBlank(imgPath)) {
                        DatingApp.imageLoader.displayImage("file://" + imgPath, holder.myAttachImage);
                    }

                    holder.myAttachDateText.setText(data.get("msg_date"));
                    holder.myAttachTimeText.setText(data.get("msg_time"));
                    // only the first character of the status is shown
                    if (!MediaUtils.isBlank(data.get("my_msg_status")))
                        holder.myAttachStatusText.setText(data.get("my_msg_status").subSequence(0, 1));
                    else
                        holder.myAttachStatusText.setText(data.get("my_msg_status"));

                    // Every panel gets an explicit visibility on each bind, because a recycled row
                    // may have shown a different panel before.
                    holder.friendPanel.setVisibility(View.GONE);
                    holder.myPanel.setVisibility(View.GONE);
                    holder.otherAttachPanel.setVisibility(View.GONE);
                    holder.myAttachPanel.setVisibility(View.VISIBLE);
                } else {
                    System.out.println("OTHER ATTACH");

                    imgPath = AppSettings.appCacheDirectory + "/" + data.get("other_attach") + "_thumb";

                    System.out.println("FP OTHER: " + imgPath);
                    File otherThumb = new File(imgPath);
                    // fall back to the full image when no thumbnail is cached
                    if (!MediaUtils.isBlank(imgPath) && otherThumb.exists()) {
                        DatingApp.imageLoader.displayImage("file://" + imgPath, holder.otherAttachImage);
                    } else {
                        // Removing "_thumb" gives the full-size file path, so <dir>/p2_thumb
                        // becomes <dir>/p2. replace removes every occurrence, including any inside
                        // the directory or the name itself.
                        imgPath = imgPath.replace("_thumb", "").trim();
                        DatingApp.imageLoader.displayImage("file://" + imgPath, holder.otherAttachImage);
                    }

                    // The name TextView also carries the name to the open and save listeners,
                    // which read it only when tapped.
                    holder.otherAttachNameText.setText(data.get("other_attach"));
                    holder.otherAttachTimeText.setText(data.get("msg_time"));
                    holder.otherAttachDateText.setText(data.get("msg_date"));
                    // The received attachment's status also comes from my_msg_status and is cut to
                    // its first character, as on the other panels.
                    if (!MediaUtils.isBlank(data.get("my_msg_status")))
                        holder.otherAttachStatusText.setText(data.get("my_msg_status").subSequence(0, 1));
                    else
                        holder.otherAttachStatusText.setText(data.get("my_msg_status"));

                    final TextView attachNameView = holder.otherAttachNameText;

                    holder.friendPanel.setVisibility(View.GONE);
                    holder.myPanel.setVisibility(View.GONE);
                    holder.myAttachPanel.setVisibility(View.GONE);
                    holder.otherAttachPanel.setVisibility(View.VISIBLE);
                    // Each bind installs new listeners that replace those left by the view's
                    // previous message; the text and my-attachment branches do not touch these
                    // buttons.
                    holder.openButton.setOnClickListener(new ChatOpenClickListener(this, attachNameView));
                    holder.saveButton.setOnClickListener(new ChatSaveClickListener(this, attachNameView));
                }
            } else {
                // With no attachment, a blank friend_msg means the row is my message; a map with
                // both my_msg and friend_msg set shows only the friend's text.
                if (MediaUtils.isBlank(data.get("friend_msg"))) {
                    System.out.println("PANEL MY MSG");

                    holder.myAttachPanel.setVisibility(View.GONE);
                    holder.otherAttachPanel.setVisibility(View.GONE);
                    holder.friendPanel.setVisibility(View.GONE);
                    holder.myPanel.setVisibility(View.VISIBLE);
                    holder.myUserIdText.setText(data.get("id"));
                    holder.myMessageEdit.setText(applyEmoticons(activity, data.get("my_msg")));
                    holder.myTimeText.setText(data.get("msg_time"));
                    holder.myDateText.setText(data.get("msg_date"));
                    if (!MediaUtils.isBlank(data.get("my_msg_status")))
                        holder.myStatusText.setText(data.get("my_msg_status").subSequence(0,1));
                    else
                        holder.myStatusText.setText(data.get("my_msg_status"));
                } else {
                    System.out.println("PANEL FREN MSG");

                    holder.myAttachPanel.setVisibility(View.GONE);
                    holder.otherAttachPanel.setVisibility(View.GONE);
                    holder.myPanel.setVisibility(View.GONE);
                    holder.friendPanel.setVisibility(View.VISIBLE);
                    holder.friendMessageEdit.setText(applyEmoticons(activity, data.get("friend_msg")));
                    holder.friendTimeText.setText(data.get("msg_time"));
                    holder.friendDateText.setText(data.get("msg_date"));
                }
            }

        } catch (Exception e) {

        }

        return convertView;
    }

    private ArrayList<HashMap<String, String>> messages;

    // Replaces each emoticon code in the text with an image span of its drawable.
    private static CharSequence applyEmoticons(Context context, CharSequence text) {
        // The map is rebuilt on every call, pairing emoticonCodes[i] with emo_(i+1). Being a
        // HashMap, it gives the loop below no fixed order over the codes.
        Map<String, Integer> drawableMap = new HashMap<String, Integer>();
        drawableMap.put(emoticonCodes[0], R.drawable.emo_1);
        drawableMap.put(emoticonCodes[1], R.drawable.emo_2);
        drawableMap.put(emoticonCodes[2], R.drawable.emo_3);
        drawableMap.put(emoticonCodes[3], R.drawable.emo_4);
        drawableMap.put(emoticonCodes[4], R.drawable.emo_5);
        drawableMap.put(emoticonCodes[5], R.drawable.emo_6);
        drawableMap.put(emoticonCodes[6], R.drawable.emo_7);
        drawableMap.put(emoticonCodes[7], R.drawable.emo_8);
        drawableMap.put(emoticonCodes[8], R.drawable.emo_9);
        drawableMap.put(emoticonCodes[9], R.drawable.emo_10);
        drawableMap.put(emoticonCodes[10], R.drawable.emo_11);
        drawableMap.put(emoticonCodes[11], R.drawable.emo_12);
        drawableMap.put(emoticonCodes[12], R.drawable.emo_13);
        drawableMap.put(emoticonCodes[13], R.drawable.emo_14);
        drawableMap.put(emoticonCodes[14], R.drawable.emo_15);
        drawableMap.put(emoticonCodes[15], R.drawable.emo_16);
        drawableMap.put(emoticonCodes[16], R.drawable.emo_17);
        drawableMap.put(emoticonCodes[17], R.drawable.emo_18);
        drawableMap.put(emoticonCodes[18], R.drawable.emo_19);
        drawableMap.put(emoticonCodes[19], R.drawable.emo_20);
        drawableMap.put(emoticonCodes[20], R.drawable.emo_21);
        drawableMap.put(emoticonCodes[21], R.drawable.emo_22);
        drawableMap.put(emoticonCodes[22], R.drawable.emo_23);
        drawableMap.put(emoticonCodes[23], R.drawable.emo_24);
        drawableMap.put(emoticonCodes[24], R.drawable.emo_25);
        drawableMap.put(emoticonCodes[25], R.drawable.emo_26);
        drawableMap.put(emoticonCodes[26], R.drawable.emo_27);
        drawableMap.put(emoticonCodes[27], R.drawable.emo_28);

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (Map.Entry<String, Integer> entry : drawableMap.entrySet()) {
            // Each code is compiled as a regular expression. The codes contain only # and digits,
            // so they match literally and CASE_INSENSITIVE changes nothing for them.
            Pattern pattern = Pattern.compile(entry.getKey(), Pattern.CASE_INSENSITIVE);
            // Matching runs on the original text. Its offsets line up with the builder because
            // spans only decorate characters and never change the length.
            Matcher matcher = pattern.matcher(text);

            // A bitmap is decoded for each match, so "#1# #1#" decodes emo_1 twice and gives each
            // match its own span.
            while (matcher.find()) {
                Bitmap smiley = BitmapFactory.decodeResource(context.getResources(), entry.getValue());

                // A range that already overlaps an image span is skipped. In "#1#2#" the codes
                // share the middle #, so whichever code the map visits first gets its span and the
                // other stays plain text.
                Object[] spans = builder.getSpans(matcher.start(), matcher.end(), ImageSpan.class);
                if (spans == null || spans.length == 0)
                    builder.setSpan(new ImageSpan(smiley), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The spans take effect once the builder is passed to setText on the message EditText.
        return builder;
    }

    /**
     * applyEmoticons reads entries 0 through 27 on every call, so the array must hold at least 28
     * codes; entry i maps to emo_(i+1), so "#1#" becomes emo_1.
     */
    public static String[] emoticonCodes = {"#1#", "#2#", "#3#", "#4#", "#5#", "#6#", "#7#", "#8#", "#9#", "#10#", "#11#", "#12#", "#13#", "#14#", "#15#",
            "#16#", "#17#", "#18#", "#19#", "#20#", "#21#", "#22#", "#23#", "#24#", "#25#", "#26#", "#27#", "#28#"};
    ToastUtils toaster = new ToastUtils();
}
