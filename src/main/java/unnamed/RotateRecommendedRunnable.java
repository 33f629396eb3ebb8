/*
 * Moves the first gallery item to the end so the gallery cycles, redraws the gallery, and
 * reschedules itself through the fragment's handler.
 */
package unnamed;

import com.rentavik.dating.activity.MainActivity;

import java.util.HashMap;

final class RotateRecommendedRunnable implements Runnable {
    final RecommendedFragment fragment;

    RotateRecommendedRunnable(RecommendedFragment fragment){this.fragment = fragment;}

    @Override
    public final void run() {
      // A copy built from the six keys the parse tasks write, so any other key in the row would
      // not be carried over.
      HashMap<String, String> movedItem = new HashMap<String, String>();
      movedItem.put("id", this.fragment.galleryItems.get(0).get("id"));
      movedItem.put("name", this.fragment.galleryItems.get(0).get("name"));
      movedItem.put("avatar", this.fragment.galleryItems.get(0).get("avatar"));
      movedItem.put("age", this.fragment.galleryItems.get(0).get("age"));
      movedItem.put("onactive", this.fragment.galleryItems.get(0).get("onactive"));
      movedItem.put("onfav", this.fragment.galleryItems.get(0).get("onfav"));

      // With items A, B, C the list becomes B, C, A. The list must not be empty, and it is only
      // posted while at least two items were present.
      this.fragment.galleryItems.remove(0);
      this.fragment.galleryItems.add(movedItem);
      MainActivity.currentActivity.runOnUiThread(new NotifyGalleryRunnable(this.fragment));

      // Stops for good with one item or fewer. Otherwise it repeats after AppSettings.galleryRotateSeconds
      // seconds; a value of 5 gives 5000 ms.
      if ((this.fragment.galleryItems.size() <= 1) || (!this.fragment.autoRotate))
        this.fragment.autoRotate = false;
      else
        this.fragment.handler.postDelayed(this.fragment.rotateRunnable, AppSettings.galleryRotateSeconds * 1000);
    }
  }
