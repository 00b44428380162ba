/* Stand-in for React Native's host, which cannot run on the JVM. */
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

/** Creates one bridge context, with the modules of every listed package, on first use. */
public abstract class ReactNativeHost {
    private final Application application;
    private ReactApplicationContext reactContext;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected abstract List<ReactPackage> getPackages();

    /**
     * Built synchronously on first call here, whereas React Native creates its context in the
     * background.
     */
    public synchronized ReactApplicationContext getReactContext() {
        if (reactContext == null) {
            reactContext = new ReactApplicationContext(application);
            for (ReactPackage reactPackage : getPackages()) {
                reactContext.modules.addAll(reactPackage.createNativeModules(reactContext));
            }
        }
        return reactContext;
    }
}
