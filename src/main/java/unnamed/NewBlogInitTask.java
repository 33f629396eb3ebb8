package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.fundate.DatingApp;

/**
 * Sends one new-blog list request and returns null. Parsing is left to
 * NewBlogFragment.onDataReceived.
 */
final class NewBlogInitTask extends AsyncTask<Void, Void, String[]> {
    final NewBlogFragment owner;

    private NewBlogInitTask(NewBlogFragment fragment) {
        this.owner = fragment;
    }

    NewBlogInitTask(NewBlogFragment fragment, byte b) {
        this(fragment);
    }

    @Override // android.os.AsyncTask
    protected final String[] doInBackground(Void[] voidArr) {
        DatingApp.getInstance().send(DatingApp.getInstance().socialRequests.newRequest());
        return null;
    }
}
