/*
 * Builds and shows the registration dialog for RegisterActivity. The dialog has a transparent
 * window background, no title bar and the DialogAnimation window style. Its OK button gets a
 * RegisterDialogClickListener, which closes the dialog and finishes the activity.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.rentavik.dating.activity.RegisterActivity;
import com.rentavik.dating.fundate.R;

public final class RegisterDialogRunnable implements Runnable {

   final RegisterActivity activity;


   public RegisterDialogRunnable(RegisterActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      Dialog dialog = new Dialog(activity);
      // Back presses and touches outside the dialog do not dismiss it.
      dialog.setCancelable(false);
      Window window = dialog.getWindow();
      ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);
      window.setBackgroundDrawable(background);
      // The no-title feature has to be requested before setContentView, or the framework throws.
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.dialog_register);
      WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
      attributes.windowAnimations = R.style.DialogAnimation;
      Button okButton = (Button)dialog.findViewById(R.id.bOk);
      RegisterDialogClickListener clickListener = new RegisterDialogClickListener(this, dialog);
      okButton.setOnClickListener(clickListener);
      dialog.show();
   }
}
