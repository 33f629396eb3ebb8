/*
 * On every global layout, guesses whether the soft keyboard is open and switches the watched
 * view's background between the half-height and the full chat drawable.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.rentavik.dating.activity.ChatActivity;
import com.rentavik.dating.fundate.R;

public final class ChatKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	public void onGlobalLayout() {
	    int heightDiff = view.getRootView().getHeight() - view.getHeight();
	    // A gap over 100 pixels between root and view height counts as the keyboard shown; for
	    // example, 1920 minus 1100 gives 820.
	    if (heightDiff > 100) {
	    	System.out.println("KEYBOARD SHOWN");
	    	view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.foreground_chat_half));
	    } else {
	    	System.out.println("KEYBOARD HIDE");
	    	view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.foreground_chat));
	    }
	 }
	
	public ChatKeyboardLayoutListener(ChatActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	
	final ChatActivity activity;
	final View view;
}
