/*
 * Robolectric tests that drive SoundsFragment inside the real MainActivity list, where row 0 is
 * the header and rows 1 to 3 are the three tones. Every media source reports a 1000 ms duration
 * and the main looper only advances on settle, so progress, completion and the 100 ms refresh
 * depend on those calls alone.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.robinvanrodeman.robot.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import sounds.robin.com.soundsfw3.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SoundsFragmentTest {
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void launch() {
        // Gives every source a 1000 ms duration and 0 preparation delay, so progress and end times
        // are predictable.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.list);
        // Lets posted work run before any test reads the list.
        settle(50);
    }

    private void settle(long millis) {
        // Advances the paused main looper, running tasks due within the time, including the
        // refresh chain and player completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private View view(int position, int id) {
        // Child index equals adapter position only while the list is not scrolled.
        return list.getChildAt(position).findViewById(id);
    }

    private void tap(View view) {
        view.performClick();
        settle(50);
    }

    private Object playState(int position) {
        // Gives the resource id the play icon was made from, e.g. R.drawable.pause while playing.
        return shadowOf(((ImageView) view(position, R.id.img_play_state)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tapPlaysShowsProgressAndTapAgainStops() {
        // Header plus three tone rows.
        assertEquals(4, list.getChildCount());
        assertEquals("Low tone", ((TextView) view(1, R.id.txt_name)).getText().toString());
        tap(list.getChildAt(1));
        assertEquals(R.drawable.pause, playState(1));
        // Half of the 1000 ms tone; the bar should read about 50, with slack for the 100 ms
        // refresh steps.
        settle(500);
        int progress = ((ProgressBar) view(1, R.id.prg_loading)).getProgress();
        assertTrue("progress " + progress, progress >= 40 && progress <= 60);
        // Starting another tone stops the first one.
        tap(list.getChildAt(2));
        assertEquals(R.drawable.play_arrow, playState(1));
        assertEquals(R.drawable.pause, playState(2));
        tap(list.getChildAt(2));
        assertEquals(R.drawable.play_arrow, playState(2));
        tap(list.getChildAt(1));
        // 1200 ms passes the 1000 ms end, so completion resets the row.
        settle(1200);
        assertEquals(R.drawable.play_arrow, playState(1));
    }

    @Test
    public void loopButtonTogglesLoopingOfTheSoundAndItsPlayer() {
        // The loop mark is set before playing, so the player starts looping.
        tap(view(1, R.id.btn_loop));
        assertTrue(view(1, R.id.btn_loop).isActivated());
        tap(list.getChildAt(1));
        // Past the end but still playing, because the player loops.
        settle(1200);
        assertEquals(R.drawable.pause, playState(1));
        // Clearing the mark during playback reaches the running player, so its next end stops it.
        tap(view(1, R.id.btn_loop));
        assertFalse(view(1, R.id.btn_loop).isActivated());
        settle(1200);
        assertEquals(R.drawable.play_arrow, playState(1));
    }

    @Test
    public void headerCollapsesRowsAndStopsPlayback() {
        Button stop = (Button) view(0, R.id.btn_secondary);
        // No secondary button while nothing plays.
        assertEquals(View.GONE, stop.getVisibility());
        // Collapsing leaves only the header row.
        tap(list.getChildAt(0));
        assertEquals(1, list.getChildCount());
        tap(list.getChildAt(0));
        assertEquals(4, list.getChildCount());
        // Playing a tone makes the Stop button appear.
        tap(list.getChildAt(1));
        stop = (Button) view(0, R.id.btn_secondary);
        assertEquals(View.VISIBLE, stop.getVisibility());
        assertEquals("Stop", stop.getText().toString());
        tap(stop);
        assertEquals(R.drawable.play_arrow, playState(1));
        assertEquals(View.GONE, view(0, R.id.btn_secondary).getVisibility());
    }

    private void allowWritingSettings(int mode) {
        // Sets the write-settings app-op for this app, which the test uses to deny or grant
        // writing settings.
        shadowOf(activity.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), mode);
    }

    @Test
    public void overflowSetsTheRingtoneOnceWritingSettingsIsAllowed() {
        allowWritingSettings(AppOpsManager.MODE_ERRORED);
        // Overflow on row 2, the middle tone.
        tap(view(2, R.id.btn_extra));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
        // 2 is the request code used for the write-settings screen.
        assertEquals(2, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        // A cancelled result leaves the ringtone unset.
        assertNull(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
        allowWritingSettings(AppOpsManager.MODE_ALLOWED);
        // The same request returning OK after the op is allowed runs the listener, which stores
        // tone_mid's resource URI.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals("android.resource://com.robinvanrodeman.robot/" + R.raw.tone_mid,
                Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void longPressSavesTheSoundAsWav() {
        // A long press on row 3 saves the high tone; at the default SDK level no storage prompt is
        // shown, so the copy runs at once.
        assertTrue(list.getChildAt(3).performLongClick());
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), "High tone.wav");
        // The file holds all 8044 bytes of the bundled resource.
        assertEquals(8044, file.length());
        assertEquals(file.getPath(), ShadowToast.getTextOfLatestToast());
    }
}
