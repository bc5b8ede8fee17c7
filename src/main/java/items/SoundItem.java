/*
 * Immutable snapshot of one sound row. SoundsFragment builds a new one on every refresh instead of
 * updating rows in place, so a row's flags never change after it is made. The bound view reads the
 * flags and calls back through the four actions.
 */
package items;

import android.view.View;

import com.robinvanrodeman.robot.R;

import adapter.ListItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import sound.Sound;

/**
 * A sound row: the sound, its play and loop state, progress (0..1), colour and actions.
 */
public final class SoundItem implements ListItem {
    private final Sound sound;
    private final boolean playing;
    private final boolean looping;
    /**
     * Fraction played, 0 for rows that are not playing and up to 1 at the end; not clamped here.
     */
    private final float progress;
    /**
     * ARGB colour int, stored as given, e.g. 0xFFBBDEFB.
     */
    private final int color;
    /**
     * Tap action; it receives the clicked View, which SoundsFragment ignores.
     */
    private final Function1<View, Unit> onClick;
    /**
     * Long-press action, which SoundsFragment uses to save the sound to storage.
     */
    private final Function0<Unit> onLongClick;
    /**
     * Receives the new loop state: true to loop, false to stop looping.
     */
    private final Function1<Boolean, Unit> onLoopToggle;
    /**
     * Overflow button action, which SoundsFragment uses to set the ringtone.
     */
    private final Function0<Unit> onOverflowClick;

    public SoundItem(Sound sound, boolean playing, boolean looping, float progress, int color,
                     Function1<View, Unit> onClick, Function0<Unit> onLongClick,
                     Function1<Boolean, Unit> onLoopToggle, Function0<Unit> onOverflowClick) {
        this.sound = sound;
        this.playing = playing;
        this.looping = looping;
        this.progress = progress;
        this.color = color;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onLoopToggle = onLoopToggle;
        this.onOverflowClick = onOverflowClick;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sounds_listitem;
    }

    public final Sound getSound() {
        return sound;
    }

    public final boolean isPlaying() {
        return playing;
    }

    public final boolean isLooping() {
        return looping;
    }

    public final float getProgress() {
        return progress;
    }

    public final int getColor() {
        return color;
    }

    public final Function1<View, Unit> getOnClick() {
        return onClick;
    }

    public final Function0<Unit> getOnLongClick() {
        return onLongClick;
    }

    public final Function1<Boolean, Unit> getOnLoopToggle() {
        return onLoopToggle;
    }

    public final Function0<Unit> getOnOverflowClick() {
        return onOverflowClick;
    }
}
