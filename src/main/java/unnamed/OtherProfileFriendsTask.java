/*
 * Adds one avatar to the other-profile gallery. The background step wraps the first parameter in a
 * map under "avatar" and publishes it. The UI-thread progress step appends that map to the gallery
 * list shared with OtherProfileActivity and refreshes. The post step then removes duplicate maps
 * and refreshes again, so here the list is changed only on the UI thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.OtherProfileActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;

public final class OtherProfileFriendsTask extends AsyncTask {
    final OtherProfileActivity activity;

    public OtherProfileFriendsTask(OtherProfileActivity activity) {
        this.activity = activity;
    }

    private String publishAvatar(String... params) {
        // With an empty params array, params[0] throws; the outer catch prints it, nothing is
        // published and null is returned.
        try {
            String avatar = params[0];
            HashMap hashMap;
            try {
                hashMap = new HashMap();
                hashMap.put("avatar", avatar);
                publishProgress(new HashMap[]{hashMap});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return publishAvatar((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        System.out.println("ON POST");
        // LinkedHashSet dedup relies on map equality and keeps the first of each in its place.
        HashSet hashSet = new LinkedHashSet();
        // For [{avatar=a}, {avatar=b}, {avatar=a}] the list becomes [{avatar=a}, {avatar=b}].
        hashSet.addAll(OtherProfileActivity.getGalleryItems(this.activity));
        OtherProfileActivity.getGalleryItems(this.activity).clear();
        OtherProfileActivity.getGalleryItems(this.activity).addAll(hashSet);
        // The gallery is told in this same UI step, as the dedup may have shrunk the list.
        OtherProfileActivity.refreshGallery(this.activity);
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        HashMap[] progress = (HashMap[]) values;
        super.onProgressUpdate(progress);
        OtherProfileActivity.getGalleryItems(this.activity).add(progress[0]);
        OtherProfileActivity.refreshGallery(this.activity);
    }
}
