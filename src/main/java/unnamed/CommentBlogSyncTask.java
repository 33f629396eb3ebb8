/*
 * Background task that sends a blog comment-view request through the app-wide DatingApp instance
 * and returns null. It has no onPostExecute, so nothing in this class handles a reply.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.CommentBlogActivity;
import com.rentavik.dating.fundate.DatingApp;

public final class CommentBlogSyncTask extends AsyncTask<Void, Void, String[]>
{
    final CommentBlogActivity activity;

    private CommentBlogSyncTask(CommentBlogActivity commentBlogActivity)
    {
        activity = commentBlogActivity;
    }

    /**
     * The byte argument is ignored. It only gives outside code a public route to the private
     * constructor.
     */
    public CommentBlogSyncTask(CommentBlogActivity commentBlogActivity, byte unused)
    {
        this(commentBlogActivity);
    }

    @Override
    protected final String[] doInBackground(Void... params)
    {
        DatingApp.getInstance().send(DatingApp.getInstance().blogRequests.commentViewRequest());
        return null;
    }
}
