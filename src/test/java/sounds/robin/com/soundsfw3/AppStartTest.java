/*
 * Robolectric tests of the main screen's layout. In portrait there is a two-tab strip over a
 * two-page ViewPager2. In landscape the sounds and about fragments sit in their own holders with
 * no tabs. The rotation test reuses one controller, so the same activity handles both
 * configuration changes.
 */
package sounds.robin.com.soundsfw3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.robinvanrodeman.robot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.fragments.AboutFragment;
import app.fragments.SoundsFragment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsWithTabsOverThePager() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Sounds", tabs.getTabAt(0).getText().toString());
        assertEquals("About", tabs.getTabAt(1).getText().toString());
        ViewPager2 pager = activity.findViewById(R.id.viewpager);
        // Two pages, matching the two tabs.
        assertEquals(2, pager.getAdapter().getItemCount());
    }

    @Test
    public void turningToLandscapePlacesBothFragmentsWithoutTabs() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity portrait = controller.get();
        // Adds the land qualifier so the next configurationChange loads landscape resources.
        RuntimeEnvironment.setQualifiers("+land");
        MainActivity activity = controller.configurationChange().get();
        // The same instance comes back, so the activity handles the change itself instead of being
        // recreated.
        assertSame(portrait, activity);
        // Fragment transactions run on the main looper, so the looper is idled before the
        // fragments are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.tabs));
        // The more-sounds section is hidden in landscape.
        assertEquals(View.GONE, activity.findViewById(R.id.lin_more_sounds).getVisibility());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder_sounds));
        assertEquals(SoundsFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder_sounds).getClass());
        assertEquals(AboutFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder_about).getClass());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        // Back in portrait, the looper is idled again before the rebuilt tabs and pager are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pager = activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
    }
}
