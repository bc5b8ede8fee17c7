/*
 * Keeps a launch counter in the private app_settings preferences and derives gates from it: banner
 * from the second launch, interstitial from the third, and rating only on exactly the fifth. Every
 * read goes back to SharedPreferences, and apply updates the in-memory value at once, so a gate
 * checked just after onLaunch already sees the new count.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the app's launches and decides from that count which prompts and ads may show.
 */
public final class AppSettings {
    public static final Companion Companion = new Companion();
    /**
     * Shared through Companion.getInstance, whose synchronized method guards it.
     */
    private static AppSettings instance;
    private final Context context;
    private final SharedPreferences preferences;

    private AppSettings(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    private int getLaunchCount() {
        return preferences.getInt("launch_count", 0);
    }

    public final void onLaunch() {
        preferences.edit().putInt("launch_count", getLaunchCount() + 1).apply();
    }

    public final boolean canShowBanner() {
        return getLaunchCount() >= 2;
    }

    public final boolean canShowInterstitial() {
        return getLaunchCount() >= 3;
    }

    public final boolean shouldShowRating() {
        // Uses equality, so the prompt fires on launch 5 and not on 6 or later.
        return getLaunchCount() == 5;
    }

    public static final class Companion {
        private Companion() {
        }

        /** One instance for the running application. */
        public final synchronized AppSettings getInstance(Context context) {
            Context application = context.getApplicationContext();
            // Makes a new instance when the application context differs; otherwise the same object
            // is reused.
            if (instance == null || instance.context != application) {
                instance = new AppSettings(application);
            }
            return instance;
        }
    }
}
