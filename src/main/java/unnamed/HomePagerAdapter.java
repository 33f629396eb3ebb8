/*
 * Supplies the home screen's pager fragments by position over nine pages.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public final class HomePagerAdapter extends TabPagerAdapter {
    private Context context;

    public HomePagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment fragment = new Fragment();
        switch (position) {
            case 0: {
                fragment = HelloFragment.newInstance();
                break;
            }
            case 2: {
                fragment = RecommendedFragment.newInstance();
                break;
            }
            case 4: {
                fragment = TopFragment.newInstance();
                break;
            }
            case 6: {
                fragment = NewBlogFragment.newInstance();
                break;
            }
            case 8: {
                fragment = FavouriteFragment.newInstance();
                break;
            }
            default:
                break;
        }
        return fragment;
    }

    @Override
    public final int getCount() {
        // Nine positions, so 8 is the highest index and maps to the favourites page.
        return 9;
    }
}
