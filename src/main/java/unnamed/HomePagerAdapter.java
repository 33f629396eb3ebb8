package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public final class HomePagerAdapter extends TabPagerAdapter {
    private Context context;

    public HomePagerAdapter(Context context, FragmentManager activity) {
        super(activity);
        this.context = context;
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment fragment = new Fragment();
        switch (position) {
            case 0: {
                Context context = this.context;
                fragment = HelloFragment.newInstance();
                break;
            }
            case 2: {
                Context context = this.context;
                fragment = RecommendedFragment.newInstance();
                break;
            }
            case 4: {
                Context context = this.context;
                fragment = TopFragment.newInstance();
                break;
            }
            case 6: {
                Context context = this.context;
                fragment = NewBlogFragment.newInstance();
                break;
            }
            case 8: {
                Context context = this.context;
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
        return 9;
    }
}
