/*
 * Page-change listener for the main pager that keeps the selection on even pages. It compares the
 * new position with MainActivity's stored tab to get the swipe direction, then stores the new
 * position. An odd page jumps to its even neighbour in that direction; an even page has its tab
 * highlighted.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.rentavik.dating.activity.MainActivity;

public final class MainPageListener implements ViewPager.OnPageChangeListener
{
	
	final MainActivity activity;
	
	public MainPageListener(final MainActivity activity)
	{
		
		this.activity = activity;
		
	}
	
	@Override
	public final void onPageScrollStateChanged(int state)
	{
		
		
		
	}
	
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		
		
		
	}
	
	@Override
	public final void onPageSelected(int position)
	{
		
		// swipeLeft ends true unless the new page index is greater than the previous tab.
		boolean swipeLeft = true;
		
		if (MainActivity.getSelectedTab() <= position) swipeLeft = true;
		
		// Example: stored tab 2 and new position 3 give swipeLeft false, so the pager moves on to
		// 4. Stored tab 4 and position 3 give true, so it moves back to 2.
		if (MainActivity.getSelectedTab() < position)
		{
			
			swipeLeft = false;
			
		}
		
		// The position is stored before any redirect, so the follow-up selection of the even page
		// compares against the odd one; for example, 3 then 4 counts as a forward move.
		MainActivity.setSelectedTab(position);
		
		// odd pages are separators: skip on to the next tab in the swipe direction
		switch (position)
		{
			
			case 1:
			
			if (!swipeLeft)
			{
				
				MainActivity.getViewPager(activity).setCurrentItem(2);
				
			} else
			{
				
				MainActivity.getViewPager(activity).setCurrentItem(0);
				
			}
			
			break;
			
			case 3:
			
			if (!swipeLeft)
			{
				
				MainActivity.getViewPager(activity).setCurrentItem(4);
				
			} else
			{
				
				MainActivity.getViewPager(activity).setCurrentItem(2);
				
			}
			
			break;
			
			case 5:
			
			if (!swipeLeft)
			{
				
				MainActivity.getViewPager(activity).setCurrentItem(6);
				
			} else
			{
				
				MainActivity.getViewPager(activity).setCurrentItem(4);
				
			}
			
			break;
			
			case 7:
			
			if (!swipeLeft)
			{
				
				MainActivity.getViewPager(activity).setCurrentItem(8);
				
			} else
			{
				
				MainActivity.getViewPager(activity).setCurrentItem(6);
				
			}
			
			break;
			
			// Even positions 0 to 8 only highlight their tab. Positions above 8 match no case and
			// just update the stored tab.
			case 0:
			
			activity.highlightTab(position);
			
			break;
			
			case 2:
			
			activity.highlightTab(position);
			
			break;
			
			case 4:
			
			activity.highlightTab(position);
			
			break;
			
			case 6:
			
			activity.highlightTab(position);
			
			break;
			
			case 8:
			
			activity.highlightTab(position);
			
			break;
			
		}
		
	}
	
}
