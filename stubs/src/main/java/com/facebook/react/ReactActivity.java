/* Stand-in for React Native's host, which cannot run on the JVM. */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

/** Starts the app's React Native host, as the real activity does. */
public class ReactActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ReactApplication) getApplication()).getReactNativeHost().getReactContext();
    }
}
