/*
 * Stateless Kotlin zero-argument function object that only logs a debug line under the
 * MainActivity tag and returns Unit; one shared INSTANCE serves every call.
 */
package sounds.robin.com.soundsfw3;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Logs that an interstitial asked for on a tab change failed to load.
 */
final class OnInterstitialFailed extends Lambda implements Function0 {
    public static final OnInterstitialFailed INSTANCE = new OnInterstitialFailed();

    @Override
    public final Unit invoke() {
        Log.d("MainActivity", "Failed to load interstitial");
        return Unit.INSTANCE;
    }

    OnInterstitialFailed() {
        // Declares arity 0 to Lambda.
        super(0);
    }
}
