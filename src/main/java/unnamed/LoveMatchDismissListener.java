/*
 * Click listener that dismisses the Dialog handed to its constructor whenever the bound view is
 * tapped; the activity is not touched.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.rentavik.dating.activity.LoveMatchActivity;

public final class LoveMatchDismissListener implements View.OnClickListener
{
	
	final LoveMatchActivity activity;
	final Dialog dialog;
	
	public LoveMatchDismissListener(final LoveMatchActivity activity,
			final Dialog dialog)
	{
		
		this.activity = activity;
		this.dialog = dialog;
		
	}
	
	@Override
	public final void onClick(View view)
	{
		
		dialog.dismiss();
		
	}
	
}
