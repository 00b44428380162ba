/*
 * Registers the app's two native modules with the React Native host; each call builds new module
 * instances bound to the given bridge context.
 */
package com.cytevo.modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

public class CytevoReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactContext) {
        return Arrays.asList(new AppInfoModule(reactContext), new GouwuMannagerModule(reactContext));
    }
}
