/*
 * Lazy initializer used by SoundsListitemView for its duration progress bar: when invoked, it
 * looks up prg_loading inside the owning view and returns it.
 */
package sounds.robin.com.soundsfw3.views;

import android.widget.ProgressBar;

import com.robinvanrodeman.robot.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LoadingBarLookup extends Lambda implements Function0 {
    @Override
    public final ProgressBar invoke() {
        return owner.findViewById(R.id.prg_loading);
    }

    LoadingBarLookup(SoundsListitemView view) {
        super(0);
        owner = view;
    }

    final SoundsListitemView owner;
}
