/*
 * Adds one avatar to the own-profile avatar list. The background step wraps the first parameter in
 * a map under "avatar" and publishes it. The UI-thread progress step appends that map and
 * refreshes the gallery. The post step drops duplicate maps.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.MyProfileActivity;

import java.util.HashMap;
import java.util.HashSet;

public final class ProfileAvatarTask extends AsyncTask {
    final MyProfileActivity activity;

    public ProfileAvatarTask(MyProfileActivity myProfileActivity) {
        this.activity = myProfileActivity;
    }

    private String publishAvatar(String... params) {
        // With an empty params array, params[0] throws; the exception is printed, nothing is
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
        // HashSet keeps each equal map once but not the order; [{avatar=a}, {avatar=b},
        // {avatar=a}] becomes two maps in hash order.
        HashSet hashSet = new HashSet();
        hashSet.addAll(MyProfileActivity.getAvatarList(this.activity));
        MyProfileActivity.getAvatarList(this.activity).clear();
        MyProfileActivity.getAvatarList(this.activity).addAll(hashSet);
        // The gallery is refreshed here only when the list ends up empty.
        if (MyProfileActivity.getAvatarList(this.activity).size() == 0) {
            MyProfileActivity.refreshGallery(this.activity);
        }
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        HashMap[] progress = (HashMap[]) values;
        super.onProgressUpdate(progress);
        MyProfileActivity.getAvatarList(this.activity).add(progress[0]);
        MyProfileActivity.refreshGallery(this.activity);
    }
}
