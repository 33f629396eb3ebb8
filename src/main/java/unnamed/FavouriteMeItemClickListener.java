/*
 * Item click handler for the favourites-me grid. The activity maps the clicked position to a user
 * id, the id goes into AppSettings.selectedItemId, and only then is openProfile called, so
 * anything reading the field during that call sees the new id.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.rentavik.dating.activity.FavouriteMeActivity;

public final class FavouriteMeItemClickListener
    implements AdapterView.OnItemClickListener
{
    final FavouriteMeActivity activity;

    public FavouriteMeItemClickListener(FavouriteMeActivity favouriteMeActivity)
    {
        activity = favouriteMeActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        AppSettings.selectedItemId = FavouriteMeActivity.getClickedId(activity, position);
        FavouriteMeActivity.openProfile(activity);
    }
}
