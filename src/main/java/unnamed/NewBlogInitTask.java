package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.fundate.DatingApp;

/**
 * Sends one new-blog list request and returns null. Parsing is left to
 * NewBlogFragment.onResponse.
 */
final class NewBlogInitTask extends AsyncTask<Void, Void, String[]> {
    final NewBlogFragment owner;

    private NewBlogInitTask(NewBlogFragment fragment) {
        this.owner = fragment;
    }

    NewBlogInitTask(NewBlogFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    protected final String[] doInBackground(Void[] params) {
        DatingApp.getInstance().send(DatingApp.getInstance().socialRequests.newRequest());
        return null;
    }
}
