package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.fundate.DatingApp;

final class NewBlogRefreshTask extends AsyncTask<Void, Void, String[]> {
    final NewBlogFragment owner;

    private NewBlogRefreshTask(NewBlogFragment fragment) {
        this.owner = fragment;
    }

    NewBlogRefreshTask(NewBlogFragment fragment, byte b) {
        this(fragment);
    }

    @Override // android.os.AsyncTask
    protected final String[] doInBackground(Void[] voidArr) {
        // The cache is dropped and the listener re-registered before the request goes out.
        DatingApp.database.deleteCache("new");
        this.owner.unregister();
        this.owner.register();
        DatingApp.getInstance().send(DatingApp.getInstance().chatHandler.newBlogListRequest());
        return null;
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(String[] strArr) {
        this.owner.listView.l();
        super.onPostExecute(strArr);
    }
}
