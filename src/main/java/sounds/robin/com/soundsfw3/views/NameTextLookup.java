/*
 * Lazy initializer used by SoundsListitemView for the sound's name label: when invoked, it looks
 * up txt_name inside the owning view and returns it.
 */
package sounds.robin.com.soundsfw3.views;

import android.widget.TextView;

import com.robinvanrodeman.robot.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NameTextLookup extends Lambda implements Function0 {
    @Override
    public final TextView invoke() {
        return owner.findViewById(R.id.txt_name);
    }

    NameTextLookup(SoundsListitemView view) {
        super(0);
        owner = view;
    }

    final SoundsListitemView owner;
}
