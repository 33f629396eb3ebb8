package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.ViewMeActivity;
import com.rentavik.dating.fundate.DatingApp;

/**
 * Sends a refresh request built by profileRequests off the UI thread; nothing is returned to
 * onPostExecute.
 */
public final class RefreshTask extends AsyncTask<Void, Void, String[]> {
	final ViewMeActivity activity;

	private RefreshTask(ViewMeActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; it only selects this public constructor.
	 */
	public RefreshTask(ViewMeActivity activity, byte unused) {
		this(activity);
	}

	@Override
	protected String[] doInBackground(Void... params) {
		DatingApp.getInstance().send(
				DatingApp.getInstance().profileRequests.myViewsRequest());

		return null;
	}

}
