/*
 * Lazy initializer used by SoundsListitemView for its overflow button: when invoked, it looks up
 * btn_extra inside the owning view and returns it.
 */
package sounds.robin.com.soundsfw3.views;

import android.widget.Button;

import com.robinvanrodeman.robot.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ExtraButtonLookup extends Lambda implements Function0 {
    @Override
    public final Button invoke() {
        return owner.findViewById(R.id.btn_extra);
    }

    ExtraButtonLookup(SoundsListitemView view) {
        super(0);
        owner = view;
    }

    final SoundsListitemView owner;
}
