// Stand-in for the Google Mobile Ads SDK's banner view, which is not served here: an empty view
// that serves no ad.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdManagerAdView extends FrameLayout {
    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty: unlike the SDK's view, it requests nothing.
     */
    public void loadAd(AdManagerAdRequest request) {
    }
}
