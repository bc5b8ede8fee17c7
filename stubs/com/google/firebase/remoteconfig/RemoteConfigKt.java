// Stand-in for Firebase Remote Config's Kotlin helpers, which are not served here.
package com.google.firebase.remoteconfig;

import com.google.firebase.Firebase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RemoteConfigKt {
    private RemoteConfigKt() {
    }

    /**
     * Each call returns a new instance, unlike Firebase's single shared one.
     */
    public static FirebaseRemoteConfig getRemoteConfig(Firebase firebase) {
        return new FirebaseRemoteConfig();
    }

    public static FirebaseRemoteConfigSettings remoteConfigSettings(Function1<FirebaseRemoteConfigSettings.Builder, Unit> init) {
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        init.invoke(builder);
        return builder.build();
    }
}
