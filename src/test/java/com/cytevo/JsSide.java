/*
 * Opens MainActivity, which builds the bridge context with the app's modules, and then calls
 * native methods by module and method name the way RN's JS side does. A marker object among the
 * arguments is turned into a callback that records its answer. It also plays the activity manager,
 * running each recorded start as a new screen or as onNewIntent on a live one, and it runs an
 * update download against a local HTTP server.
 */
package com.cytevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;

import com.cytevo.mvp.versionUpdate.UpdateService;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app's home page, then plays RN's JS side and the system's activity manager. */
public class JsSide {
    /** Stands for a JS callback in {@link #call}. */
    public static final Object CALLBACK = new Object();
    /**
     * MainApplication.onCreate has already run by the time the application is handed out.
     */
    public final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    /**
     * Controllers in creation order; index 0 is the home screen opened in the constructor.
     */
    public final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    public final ReactApplicationContext rn;

    public JsSide() {
        // ReactActivity.onCreate asks the host for its context, which is created only once, so rn
        // is the same context the modules were built with.
        screens.add(Robolectric.buildActivity(MainActivity.class).setup());
        rn = app.getReactNativeHost().getReactContext();
    }

    /** NativeModules.module.method(args) in JS; gives what the callback got, or null. */
    public Object[] call(String module, String method, Object... args) throws Throwable {
        // A one-slot holder that the lambda can write to. It stays null if the method does not
        // call back before callFromJs returns.
        Object[][] answer = new Object[1][];
        for (int i = 0; i < args.length; i++) {
            // Replaces the marker in the caller's own array, so the caller's args hold the
            // Callback afterwards.
            if (args[i] == CALLBACK) args[i] = (Callback) values -> answer[0] = values;
        }
        rn.callFromJs(module, method, args);
        return answer[0];
    }

    public static WritableMap map(Object... keysAndValues) {
        WritableMap map = Arguments.createMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Keys and values must alternate, and each value must be a String or an Integer.
            // Integers are stored as ints, anything else is cast to String, and an odd count
            // throws. With no arguments the result is an empty map.
            if (keysAndValues[i + 1] instanceof Integer) map.putInt((String) keysAndValues[i], (Integer) keysAndValues[i + 1]);
            else map.putString((String) keysAndValues[i], (String) keysAndValues[i + 1]);
        }
        return map;
    }

    /** Runs the next activity started: brings a live one forward for REORDER_TO_FRONT, else makes one. */
    public Activity launchNext() throws ClassNotFoundException {
        // Assumes an activity start is queued; it is taken off the queue here.
        Intent intent = shadowOf(app).getNextStartedActivity();
        for (ActivityController<? extends Activity> screen : screens) {
            // Only a REORDER_TO_FRONT intent reuses a live screen of the same class, and screens
            // that are finishing are skipped.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0 && !screen.get().isFinishing()
                    && screen.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                return screen.newIntent(intent).get();
            }
        }
        // Otherwise it builds and fully sets up a new activity of the intent's class, with that
        // intent.
        screens.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
        return screens.get(screens.size() - 1).get();
    }

    /** Serves 300 KB with that HTTP status on 127.0.0.1 to androidUpdateDownload, and runs the service until it stops. */
    public void download(int status) throws Throwable {
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // Declares and sends 300000 bytes. With a 404 the body is sent too, but the service
            // throws on the status before reading it.
            exchange.sendResponseHeaders(status, 300_000);
            exchange.getResponseBody().write(new byte[300_000]);
            exchange.close();
        });
        server.start();
        // Moves the clock past the one-second window so an earlier request in the same test does
        // not block this one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        call("RNManager", "androidUpdateDownload", "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk", CALLBACK);
        // Runs the service start the module asked for; startCommand launches the download thread.
        Service service = Robolectric.buildService(UpdateService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        // Polls every 10 ms, at most 500 times or about five seconds, until the download thread
        // calls stopSelf.
        for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) Thread.sleep(10);
        // Stops at once, because the service has read the body by now unless the wait timed out.
        server.stop(0);
    }

    /** Leaves no screen in the app's activity stack for the next test. */
    public void close() {
        // Destroying each controller runs onActivityDestroyed, which removes every screen from
        // AppManager's static lists.
        for (ActivityController<? extends Activity> screen : screens) screen.destroy();
    }
}
