/*
 * Opens the ad's link in whatever app handles a view intent for that URI. The activity that starts
 * it is the one held by the MainAdTask given at construction.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Banner click: opens the ad's link.
 */
public final class MainAdLinkListener implements View.OnClickListener
{
	final MainAdTask task;
	final String link;

	public MainAdLinkListener(final MainAdTask task, final String link)
	{
		this.task = task;
		this.link = link;
	}

	@Override
	public final void onClick(View view)
	{
		task.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}
}
