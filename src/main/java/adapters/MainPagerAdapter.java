/*
 * Supplies the two fragments behind the main screen's tabs to a ViewPager2, and
 * FragmentStateAdapter creates each page when it is first needed.
 */
package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.fragments.AboutFragment;
import app.fragments.SoundsFragment;

/**
 * Pages of the tabs screen: 0 is the sounds list, 1 the about page.
 */
public final class MainPagerAdapter extends FragmentStateAdapter {
    public MainPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public Fragment createFragment(int position) {
        // Any position other than 0 gives the about page, and getItemCount keeps positions to 0
        // and 1.
        return position == 0 ? new SoundsFragment() : new AboutFragment();
    }
}
