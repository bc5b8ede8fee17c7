/*
 * Reads tuning values from Firebase Remote Config, with defaults taken from an XML resource. The
 * constructor applies the settings and the defaults, and the getter reads the double stored under
 * "preload_interstitial_ad".
 */
package app.config;

import com.google.firebase.Firebase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.RemoteConfigKt;
import com.robinvanrodeman.robot.R;

import kotlin.Unit;

public final class RemoteConfigHolder {
    public RemoteConfigHolder() {
        // Both fields are initialized before this body runs, so remoteConfig and configSettings
        // are already set here.
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
    }

    public final double getPreloadInterstitialAdValue() {
        return remoteConfig.getDouble("preload_interstitial_ad");
    }

    private final FirebaseRemoteConfig remoteConfig = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE);

    /**
     * The settings lambda changes nothing, so the library's default settings apply.
     */
    private final FirebaseRemoteConfigSettings configSettings = RemoteConfigKt.remoteConfigSettings(settings -> Unit.INSTANCE);
}
