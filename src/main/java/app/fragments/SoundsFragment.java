/*
 * Rebuilds the whole sound list as ListItems on every refresh, from the fragment's own state: one
 * MediaPlayer, the sound it plays, the set of sounds marked to loop, and whether rows are
 * collapsed. Each action changes that state and then calls refresh, which hands a new item list to
 * the adapter. While a sound plays, a main-thread Handler reposts refresh every 100 ms so the
 * progress bar moves. Saving and setting a ringtone go through MainActivity permission requests
 * and act only in the listener it calls back; leaving the view stops playback and polling.
 */
package app.fragments;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.robinvanrodeman.robot.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import adapter.ListItem;
import adapter.ListItemAdapter;
import items.GridHeaderItem;
import items.SoundItem;
import kotlin.Unit;
import sound.Sound;
import sounds.robin.com.soundsfw3.MainActivity;

/**
 * The list of bundled sounds under a header: plays, loops, saves them or sets one as ringtone.
 */
public class SoundsFragment extends BaseFragment {
    /**
     * Row tints cycled by index: row i gets COLORS[i % 3], so a fourth sound would reuse the first
     * colour.
     */
    private static final int[] COLORS = {0xFFBBDEFB, 0xFFFFE0B2, 0xFFC8E6C9};
    private final List<Sound> sounds = Arrays.asList(new Sound("Low tone", R.raw.tone_low),
            new Sound("Middle tone", R.raw.tone_mid), new Sound("High tone", R.raw.tone_high));
    /**
     * Loop marks outlive a single play; each new player copies the sound's mark when it starts.
     */
    private final Set<Sound> looping = new HashSet<>();
    private final ListItemAdapter adapter = new ListItemAdapter();
    /**
     * Bound to the main looper so refresh, which updates the adapter, runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every 100 ms until stop removes it; toggle calls stop before starting it, so
     * only one chain runs at a time.
     */
    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            refresh();
            handler.postDelayed(this, 100);
        }
    };
    /**
     * Set and cleared together with playing: both are non-null only while a sound plays.
     */
    private MediaPlayer player;
    private Sound playing;
    private boolean collapsed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.sounds_fragment, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // Builds the rows before the list is first shown.
        refresh();
        return list;
    }

    @Override
    public void onDestroyView() {
        // Releases the player and removes the 100 ms refresh, which would otherwise keep running
        // after the view is gone.
        stop();
        super.onDestroyView();
    }

    private void refresh() {
        List<ListItem> items = new ArrayList<>();
        // The stop text and stop action are both null when nothing plays, and GridHeaderItem
        // treats that as no secondary button.
        items.add(new GridHeaderItem(getString(R.string.drawer_item_sounds), playing == null ? null : getString(R.string.stop),
                this::toggleCollapsed, playing == null ? null : this::stop));
        // When collapsed the loop never runs, so only the header row is left.
        for (int i = 0; !collapsed && i < sounds.size(); i++) {
            Sound sound = sounds.get(i);
            // Position over duration, e.g. 500 ms into a 1000 ms sound gives 0.5; rows that are
            // not playing get 0.
            float progress = sound == playing ? player.getCurrentPosition() / (float) player.getDuration() : 0f;
            // Each lambda captures this iteration's sound: a tap toggles it, a long press saves
            // it, the loop button sets its mark, and overflow sets it as ringtone.
            items.add(new SoundItem(sound, sound == playing, looping.contains(sound), progress, COLORS[i % COLORS.length],
                    row -> toggle(sound), () -> save(sound), loop -> setLooping(sound, loop), () -> setAsRingtone(sound)));
        }
        adapter.setItems(items);
    }

    private Unit toggleCollapsed() {
        collapsed = !collapsed;
        refresh();
        return Unit.INSTANCE;
    }

    private Unit toggle(Sound sound) {
        // Tapping the playing sound only stops it. Tapping another sound stops the current one
        // first and then starts the new one, so at most one player exists.
        boolean start = sound != playing;
        stop();
        if (start) {
            player = MediaPlayer.create(requireContext(), sound.getRawId());
            player.setLooping(looping.contains(sound));
            // Completion does not fire while the player loops, so only a non-looping end resets
            // the row here.
            player.setOnCompletionListener(mediaPlayer -> stop());
            player.start();
            playing = sound;
            // Refreshes now, showing the new play state, and schedules the next refresh 100 ms
            // later.
            progressUpdate.run();
        }
        return Unit.INSTANCE;
    }

    private Unit stop() {
        // Removes the refresh callback first, which ends polling even when no player exists.
        handler.removeCallbacks(progressUpdate);
        if (player != null) {
            player.release();
            player = null;
        }
        playing = null;
        refresh();
        return Unit.INSTANCE;
    }

    private Unit setLooping(Sound sound, boolean loop) {
        if (loop) {
            looping.add(sound);
        } else {
            looping.remove(sound);
        }
        // Only the playing sound has a player to update; other sounds take their mark at their
        // next start.
        if (sound == playing) {
            player.setLooping(loop);
        }
        refresh();
        return Unit.INSTANCE;
    }

    private Unit setAsRingtone(Sound sound) {
        // The ringtone is set only in the listener MainActivity calls once writing settings is
        // allowed; the context is captured now, while the fragment is attached.
        Context context = requireContext();
        ((MainActivity) requireActivity()).requestWriteSettings((dialog, which) ->
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,
                        Uri.parse("android.resource://" + context.getPackageName() + "/" + sound.getRawId())));
        return Unit.INSTANCE;
    }

    private Unit save(Sound sound) {
        Context context = requireContext();
        ((MainActivity) requireActivity()).requestExternalStorage((dialog, which) -> {
            // Writes into the shared Ringtones folder as the sound name plus .wav, e.g. "High
            // tone.wav", replacing any file with that name.
            File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
            File file = new File(directory, sound.getName() + ".wav");
            directory.mkdirs();
            try (InputStream in = context.getResources().openRawResource(sound.getRawId());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies the raw resource in 8 KB chunks until read returns -1 at the end of the
                // stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // On success the toast shows the saved path; on an IOException it shows the
                // exception message instead.
                Toast.makeText(context, file.getPath(), Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        return Unit.INSTANCE;
    }
}
