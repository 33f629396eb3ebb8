/*
 * Item click handler for the flower-gift grid. The activity maps the clicked position to a user
 * id, which is stored in AppSettings.selectedItemId before openProfile is called, so that call
 * already sees the new value.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.rentavik.dating.activity.FlowerGiftActivity;

public final class FlowerGiftItemClickListener
    implements AdapterView.OnItemClickListener
{
    final FlowerGiftActivity activity;

    public FlowerGiftItemClickListener(FlowerGiftActivity flowerGiftActivity)
    {
        activity = flowerGiftActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        AppSettings.selectedItemId = FlowerGiftActivity.getClickedId(activity, position);
        FlowerGiftActivity.openProfile(activity);
    }
}
