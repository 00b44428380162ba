/* Stand-in for the app's patched react-native-orientation-locker module: its deferred setup only. */
package org.wonday.orientation;

public class OrientationModule {
    public static boolean setupReleased;

    public static void deleyInitOritentienLisenner() {
        setupReleased = true;
    }
}
