/* Stand-in for the app's patched react-native-device-info module: its deferred setup only. */
package com.learnium.RNDeviceInfo;

public class RNDeviceModule {
    public static boolean setupReleased;

    public static void deleySetUniqueAndroidId() {
        setupReleased = true;
    }
}
