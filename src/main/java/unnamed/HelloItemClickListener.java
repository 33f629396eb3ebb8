package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rentavik.dating.activity.HelloActivity;
import com.rentavik.dating.activity.OtherProfileActivity;

import java.util.HashMap;

public final class HelloItemClickListener
    implements AdapterView.OnItemClickListener
{
    final HelloActivity activity;

    public HelloItemClickListener(HelloActivity helloActivity)
    {
        activity = helloActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Logged-out users are sent to login instead of a profile.
        if(HelloActivity.isLoggedOut())
        {
            HelloActivity.startLoginActivity(activity);
        } else
        {
            // Grid items are the rows' maps, whose "id" must be numeric, or NumberFormatException
            // is thrown. The id is stored before the profile screen starts.
            AppSettings.selectedItemId = Integer.parseInt(((HashMap<String, String>) HelloActivity.getGridView(activity).getItemAtPosition(position)).get("id"));
            activity.startActivity(new Intent(HelloActivity.getActivity(activity), OtherProfileActivity.class));
        }
    }
}
