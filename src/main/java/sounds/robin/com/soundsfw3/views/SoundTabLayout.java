/*
 * TabLayout subclass with only the constructor that layout inflation calls; it adds no behaviour
 * of its own.
 */
package sounds.robin.com.soundsfw3.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The tab strip of the main screen.
 */
public final class SoundTabLayout extends TabLayout {
    public SoundTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
