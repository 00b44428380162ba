/*
 * Hosts the React Native screen and exposes the most recently created instance through a static
 * getter, which returns null until the first onCreate.
 */
package com.cytevo;

import android.content.Context;
import android.os.Bundle;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {
    private static MainActivity mainActivity;

    public static Context getMainactivityContext() {
        return mainActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
    }
}
