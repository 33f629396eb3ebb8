/*
 * Leaves the splash screen: run starts MainActivity with a fade-in and fade-out transition, then
 * finishes the splash screen.
 */
package unnamed;

import android.content.Intent;

import com.rentavik.dating.activity.MainActivity;
import com.rentavik.dating.activity.SplashScreen;
import com.rentavik.dating.fundate.R;

public final class SplashNavigator implements Runnable {

   final SplashScreen screen;


   public SplashNavigator(SplashScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      this.screen.startActivity(new Intent(this.screen, MainActivity.class));
      // It is called right after startActivity so that the fade pair replaces the default
      // transition.
      this.screen.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
      screen.finish();
   }
}
