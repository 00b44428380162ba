/* Stand-in for React Native's host, which cannot run on the JVM. */
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
