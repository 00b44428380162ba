/* Stand-in for React Native's bridge, which cannot run on the JVM. */
package com.facebook.react.bridge;

import java.util.HashMap;

public class ReadableMap {
    final HashMap<String, Object> values = new HashMap<>();

    public boolean hasKey(String name) {
        return values.containsKey(name);
    }

    /** Gives null for a missing key. */
    public String getString(String name) {
        return (String) values.get(name);
    }

    /** Throws when the value is missing or not a number. */
    public int getInt(String name) {
        return ((Number) values.get(name)).intValue();
    }

    public HashMap<String, Object> toHashMap() {
        // Nested maps stay ReadableMap here; React Native converts them too.
        return new HashMap<>(values);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
