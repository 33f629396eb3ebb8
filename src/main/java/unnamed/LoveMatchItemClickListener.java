/*
 * Handles taps on the love-match grid: it records the tapped match's id in AppSettings, then opens
 * that profile or offers a badge purchase, depending on premium status.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.rentavik.dating.activity.LoveMatchActivity;

public final class LoveMatchItemClickListener implements AdapterView.OnItemClickListener
{
	
	final LoveMatchActivity activity;
	
	public LoveMatchItemClickListener(final LoveMatchActivity activity)
	{
		
		this.activity = activity;
		
	}
	
	@Override
	public final void onItemClick(AdapterView<?> arg0, View view, int index,
			long arg3)
	{
		
		// The id is stored before the premium check, so it is set even when the buy dialog appears
		// instead.
		AppSettings.selectedItemId = LoveMatchActivity.getMatchId(activity, index);
		// The first item (index 0 or below) opens for everyone; for example, index 3 with
		// isPremium false goes to showBuyBadgeDialog.
		if (index==0 || AppSettings.isPremium || index<=0)
		{
			LoveMatchActivity.openOtherProfile(activity);
		} else {
			System.out.println("PREMIUM: "+AppSettings.isPremium);
			
			LoveMatchActivity.showBuyBadgeDialog(activity);
		}
		
	}
	
}
