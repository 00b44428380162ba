/* Stand-in for the app's patched react-native-code-push module: its deferred setup only. */
package com.microsoft.codepush.react;

public class CodePushNativeModule {
    public static boolean setupReleased;

    public static void deleySetUniquId() {
        setupReleased = true;
    }
}
