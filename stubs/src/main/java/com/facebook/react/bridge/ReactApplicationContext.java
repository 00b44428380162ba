/* Stand-in for React Native's bridge, which cannot run on the JVM. */
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Holds the host's modules, calls their @ReactMethods as JS does, keeps each event emitted to JS as {name, data}. */
public class ReactApplicationContext extends ContextWrapper {
    public final List<NativeModule> modules = new ArrayList<>();
    public final List<Object[]> emittedEvents = Collections.synchronizedList(new ArrayList<>());

    public ReactApplicationContext(Context base) {
        super(base);
    }

    /**
     * Unlike React Native, which returns a proxy for any JavaScript module interface, this stub
     * serves only RCTDeviceEventEmitter and records each emit in emittedEvents; other types fail
     * the cast.
     */
    public <T> T getJSModule(Class<T> type) {
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
                (eventName, data) -> emittedEvents.add(new Object[]{eventName, data});
        return type.cast(emitter);
    }

    /** What JS does for NativeModules.module.method(args). */
    public void callFromJs(String module, String method, Object... args) throws Throwable {
        for (NativeModule nativeModule : modules) {
            if (!nativeModule.getName().equals(module)) continue;
            for (Method m : nativeModule.getClass().getMethods()) {
                if (m.getName().equals(method) && m.isAnnotationPresent(ReactMethod.class)
                        && m.getParameterCount() == args.length) {
                    try {
                        m.invoke(nativeModule, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no @ReactMethod " + module + "." + method);
    }
}
