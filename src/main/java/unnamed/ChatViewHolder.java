/*
 * Holds the views of one summary_chat row, so EmoticonAdapter.getView can rebind a recycled row
 * through its tag instead of calling findViewById again. A row has four panels: my text, friend
 * text, my attachment and other attachment. Each branch of getView makes one panel visible and
 * fills only that panel's fields.
 */
package unnamed;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ChatViewHolder {

    final EmoticonAdapter adapter;
    TextView idText;
    RelativeLayout myPanel;
    TextView myUserIdText;
    EditText myMessageEdit;
    TextView myTimeText;
    TextView myDateText;
    TextView myStatusText;
    RelativeLayout friendPanel;
    TextView friendUserIdText;
    EditText friendMessageEdit;
    TextView friendTimeText;
    TextView friendDateText;
    ImageView myAttachImage;
    RelativeLayout myAttachPanel;
    TextView myAttachStatusText;
    TextView myAttachTimeText;
    TextView myAttachDateText;
    ImageView otherAttachImage;
    RelativeLayout otherAttachPanel;
    TextView otherAttachStatusText;
    TextView otherAttachTimeText;
    TextView otherAttachDateText;
    TextView otherAttachNameText;
    Button saveButton;
    Button openButton;

    private ChatViewHolder(EmoticonAdapter emoticonAdapter) {
        adapter = emoticonAdapter;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one that records
     * the adapter.
     */
    ChatViewHolder(EmoticonAdapter emoticonAdapter, byte unused) {
        this(emoticonAdapter);
    }
}
