/*
 * Robolectric tests of MainActivity's launch-driven behaviour: the launch count and its banner,
 * interstitial and rating gates; the promo extra; interstitials on tab changes; the about buttons;
 * and the storage permission flow. The count is stored in preferences and persists across activity
 * builds within a test, so launch(n) builds n activities in turn and returns the last one. A fake
 * InterstitialAd counts shows instead of displaying anything.
 */
package sounds.robin.com.soundsfw3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.robinvanrodeman.robot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.config.RemoteConfigHolder;
import config.InterstitialPolicy;
import settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * How many times the fake ad was shown.
     */
    private int shown;
    private final InterstitialAd ad = new InterstitialAd() {
        @Override
        public void show(Activity activity) {
            shown++;
        }
    };

    private MainActivity launch(int times) {
        MainActivity activity = null;
        for (int i = 0; i < times; i++) {
            // Each setup counts as one launch and adds one to the stored count.
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        // Runs work the launches posted, up to 100 ms ahead.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void launchCountDecidesBannerInterstitialAndRating() {
        // Launch 1 is below the banner threshold of 2.
        MainActivity activity = launch(1);
        AppSettings settings = AppSettings.Companion.getInstance(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.banner).getVisibility());
        assertFalse(settings.canShowBanner());
        // Launch 2 shows the banner, but the interstitial needs launch 3.
        activity = launch(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner).getVisibility());
        assertFalse(settings.canShowInterstitial());
        launch(1);
        assertTrue(settings.canShowInterstitial());
        assertFalse(settings.shouldShowRating());
        // Launches 4 and 5; the rating prompt is due only at exactly 5.
        launch(2);
        assertTrue(settings.shouldShowRating());
        // Launch 6: rating is off again and the banner still shows.
        activity = launch(1);
        assertFalse(settings.shouldShowRating());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner).getVisibility());
        // Any policy value above zero means preload.
        assertTrue(InterstitialPolicy.INSTANCE.shouldLoad(1));
        assertFalse(InterstitialPolicy.INSTANCE.shouldLoad(0));
        // The test expects a preload value of 1.0, which the policy reads as load.
        assertEquals(1.0, new RemoteConfigHolder().getPreloadInterstitialAdValue(), 0.0);
    }

    @Test
    public void promoUrlExtraOpensTheBrowserOnce() {
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("app_promo_url", "https://promo.example/app");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://promo.example/app", started.getDataString());
        // The extra is removed once it is handled, so the browser opens only once.
        assertFalse(activity.getIntent().hasExtra("app_promo_url"));
    }

    @Test
    public void tabSelectionShowsAnInterstitialOnlyWhenOneLoads() {
        // Third launch, so interstitials are allowed.
        MainActivity activity = launch(3);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        idle();
        // Nothing was filled, so no ad is held after the tab change.
        assertNull(ReflectionHelpers.getField(activity, "interstitialAd"));
        // Hands the fake ad to the next load.
        InterstitialAd.fillNextLoad(ad);
        tabs.getTabAt(0).select();
        idle();
        // The ad is shown on this tab change.
        assertEquals(1, shown);
        tabs.getTabAt(1).select();
        idle();
        // Not shown again; the held ad is cleared after use.
        assertEquals(1, shown);
        assertNull(ReflectionHelpers.getField(activity, "interstitialAd"));
    }

    @Test
    public void interstitialPreloadedAtLaunchIsShownOnTabSelection() {
        // Two launches first, so the next one is the third, which may preload.
        launch(2);
        InterstitialAd.fillNextLoad(ad);
        MainActivity activity = launch(1);
        // Preloaded but not yet shown.
        assertEquals(0, shown);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        // Shown at once on selection, with no idle, because it was already loaded.
        assertEquals(1, shown);
    }

    @Test
    @Config(qualifiers = "+land")
    public void aboutButtonsStartContactRateAndShare() {
        // In landscape the about fragment's buttons are on screen without switching tabs.
        MainActivity activity = launch(1);
        activity.findViewById(R.id.btn_contact).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The email intent sits inside the chooser as EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:feedback@mail.example", Uri.decode(email.getDataString()));
        activity.findViewById(R.id.btn_rate).performClick();
        // Rate opens the app's store page.
        assertEquals("market://details?id=com.robinvanrodeman.robot", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
    }

    @Test
    public void ratingPromptOnFifthLaunchFallsBackToTheStore() {
        // On the fifth launch the rating snackbar shows and the banner stays hidden.
        MainActivity activity = launch(5);
        assertEquals(View.GONE, activity.findViewById(R.id.banner).getVisibility());
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.rating_description), text.getText().toString());
        // Tapping the snackbar action ends with the store page being opened.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.robinvanrodeman.robot", store.getDataString());
    }

    @Test
    public void storagePermissionDialogAsksAndRunsTheListenerOnGrant() {
        MainActivity activity = launch(1);
        int[] runs = new int[1];
        DialogInterface.OnClickListener listener = (dialog, which) -> runs[0]++;
        // At the default SDK level the listener runs at once, with no dialog.
        activity.requestExternalStorage(listener);
        assertEquals(1, runs[0]);
        // At SDK 28 the activity asks first, through a dialog.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        activity.requestExternalStorage(listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Request code 1 is used for the storage permission.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        // A denial leaves the listener unrun.
        activity.onRequestPermissionsResult(1, permissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(1, runs[0]);
        // A grant runs the listener once more.
        activity.onRequestPermissionsResult(1, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(2, runs[0]);
    }
}
