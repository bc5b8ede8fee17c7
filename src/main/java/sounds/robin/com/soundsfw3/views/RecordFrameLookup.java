/*
 * Lazy initializer used by SoundsListitemView for the record frame: when invoked, it looks up
 * frm_record inside the owning view and returns it.
 */
package sounds.robin.com.soundsfw3.views;

import android.widget.FrameLayout;

import com.robinvanrodeman.robot.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RecordFrameLookup extends Lambda implements Function0 {
    @Override
    public final FrameLayout invoke() {
        return owner.findViewById(R.id.frm_record);
    }

    RecordFrameLookup(SoundsListitemView view) {
        super(0);
        owner = view;
    }

    final SoundsListitemView owner;
}
