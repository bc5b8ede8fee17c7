/*
 * Stateless singleton: any remote value above zero means preload, so 1 loads and 0 or a negative
 * value does not.
 */
package config;

/**
 * Decides from the remote config value whether an interstitial is preloaded at launch.
 */
public final class InterstitialPolicy {
    public static final InterstitialPolicy INSTANCE = new InterstitialPolicy();

    private InterstitialPolicy() {
    }

    public final boolean shouldLoad(int value) {
        return value > 0;
    }
}
