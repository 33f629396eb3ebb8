package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.rentavik.dating.activity.LoginActivity;
import com.rentavik.dating.fundate.R;

/**
 * Shows the login success popup. Its OK button closes the popup and the login screen.
 */
public final class ActivityHolder implements Runnable {

   final LoginActivity activity;


   public ActivityHolder(LoginActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      Dialog dialog = new Dialog(activity);
      dialog.setCancelable(false);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.dialog_login);
      WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
      attributes.windowAnimations = R.style.DialogAnimation;
      Button okButton = (Button)dialog.findViewById(R.id.bOk);
      okButton.setOnClickListener(new LoginDismissListener(this, dialog));
      dialog.show();
   }
}
