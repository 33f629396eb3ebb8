/*
 * Used by HelloFragment when there is no cached hello list or the cached one is too old. The byte
 * constructor argument is ignored and only reaches the private constructor.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.fundate.DatingApp;

/**
 * Sends one hello-list request and returns null. Parsing is left to HelloFragment.onResponse.
 */
final class HelloInitTask extends AsyncTask<Void, Void, String[]> {
    final HelloFragment owner;

    private HelloInitTask(HelloFragment fragment) {
        this.owner = fragment;
    }

    HelloInitTask(HelloFragment fragment, byte marker) {
        this(fragment);
    }

    @Override
    protected final String[] doInBackground(Void[] params) {
        System.out.println("INIT LOAD");
        DatingApp.getInstance().send(DatingApp.getInstance().socialRequests.helloRequest());
        return null;
    }
}
