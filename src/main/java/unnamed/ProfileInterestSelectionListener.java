/*
 * Spinner listener on the interest screen that stores the chosen interest as the profile's only
 * interest.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.rentavik.dating.activity.ProfileInterestActivity;

import java.util.Collections;

public final class ProfileInterestSelectionListener implements AdapterView.OnItemSelectedListener {
    final ProfileInterestActivity activity;

    public ProfileInterestSelectionListener(ProfileInterestActivity profileInterestActivity) {
        this.activity = profileInterestActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // spinner positions are zero-based, stored values start at 1
        ProfileInterestActivity.getProfileData(this.activity).interests = Collections.singletonList(((int) ProfileInterestActivity.getInterestSpinner(this.activity).getSelectedItemId()) + 1);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
