/*
 * Lazy initializer used by SoundsListitemView for the play or pause icon: when invoked, it looks
 * up img_play_state inside the owning view and returns it.
 */
package sounds.robin.com.soundsfw3.views;

import android.widget.ImageView;

import com.robinvanrodeman.robot.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PlayStateImageLookup extends Lambda implements Function0 {
    @Override
    public final ImageView invoke() {
        return owner.findViewById(R.id.img_play_state);
    }

    PlayStateImageLookup(SoundsListitemView view) {
        super(0);
        owner = view;
    }

    final SoundsListitemView owner;
}
