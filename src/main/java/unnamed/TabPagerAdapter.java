/*
 * Fragment-backed PagerAdapter for a ViewPager: subclasses supply each page's fragment through
 * getItem, and this class finds, attaches, detaches and shows those fragments. instantiateItem and
 * destroyItem collect their changes in one shared transaction, which finishUpdate commits, so the
 * pager's usual call order of instantiate or destroy, then setPrimaryItem, then finishUpdate must
 * hold. currentFragment tracks the one page whose menu and user-visible hint are on.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class TabPagerAdapter extends PagerAdapter {
    private FragmentTransaction fragmentTransaction = null;
    private Fragment currentFragment = null;
    private final FragmentManager fragmentManager;

    public abstract Fragment getItem(int position);

    public TabPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        if (this.fragmentTransaction == null) {
            this.fragmentTransaction = this.fragmentManager.beginTransaction();
        }
        long itemId = position;
        // The tag ties a fragment to its container and position; a container id of 5 and position
        // 2 give "android:switcher:5:2".
        String tag = makeFragmentTag(container.getId(), itemId);
        Fragment fragment = this.fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            // A fragment found by tag was detached earlier and kept its state, so it is reattached
            // instead of created again.
            this.fragmentTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            this.fragmentTransaction.add(container.getId(), fragment, makeFragmentTag(container.getId(), itemId));
        }
        // New or reattached pages start with menu and hint off; setPrimaryItem turns them on for
        // the current page.
        if (fragment != this.currentFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (this.fragmentTransaction == null) {
            this.fragmentTransaction = this.fragmentManager.beginTransaction();
        }
        // Detach rather than remove keeps the fragment in the manager, so instantiateItem can find
        // it by tag later.
        this.fragmentTransaction.detach((Fragment) object);
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != this.currentFragment) {
            if (this.currentFragment != null) {
                this.currentFragment.setMenuVisibility(false);
                this.currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            this.currentFragment = fragment;
        }
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        if (this.fragmentTransaction != null) {
            this.fragmentTransaction.commit();
            this.fragmentTransaction = null;
            // Running pending transactions now gives the fragments their views before
            // isViewFromObject compares them.
            this.fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    private static String makeFragmentTag(int viewId, long itemId) {
        return "android:switcher:" + viewId + ":" + itemId;
    }
}
