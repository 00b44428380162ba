/* Stand-in for React Native's bridge, which cannot run on the JVM. */
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
