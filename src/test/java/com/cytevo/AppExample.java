/*
 * Walks through the bridge methods in the order a user session might call them and prints a
 * transcript. For each call it prints what the JS callback received, the events sent to JS, any
 * activity or outside intent started, and the preferences whenever they change. It shares JsSide
 * with the assertion tests but checks nothing itself, so it fails only when a call throws.
 */
package com.cytevo;

import static com.cytevo.JsSide.CALLBACK;
import static com.cytevo.JsSide.map;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cytevo.constant.Constants;
import com.cytevo.mvp.utils.SharePreferenceUtils;
import com.videocall.VideoCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;

/** The README's example: starts the app, calls each bridge method as RN's JS does and prints what came back. */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    private static final String RN = "RNManager", HYW = "HYWReactNativeBridgeManage";
    /**
     * A new JsSide per test instance opens MainActivity and holds the single bridge context.
     */
    private final JsSide js = new JsSide();
    /**
     * The last printed dump of the "cytevo" preferences, kept so that only changes are printed.
     */
    private String lastStored = "";

    private void js(String module, String method, Object... args) throws Throwable {
        // This prints before js.call swaps the marker in this same array for a real Callback, so
        // the word callback appears instead of the marker's toString.
        System.out.println(module + "." + method + Arrays.toString(args).replace(CALLBACK.toString(), "callback"));
        Object[] answer = js.call(module, method, args);
        if (answer != null) System.out.println("  callback: " + Arrays.toString(answer));
        for (Object[] event : js.rn.emittedEvents) System.out.println("  event to JS: " + event[0] + " " + event[1]);
        // Cleared so that each call prints only its own events.
        js.rn.emittedEvents.clear();
        Intent started = shadowOf(js.app).peekNextStartedActivity();
        // An intent without a component, such as the market link, is only printed. One that names
        // an activity is run through launchNext so the screen's title and state can be shown.
        if (started != null && started.getComponent() == null) {
            System.out.println("  started: " + shadowOf(js.app).getNextStartedActivity().toUri(0));
        } else if (started != null) {
            Activity screen = js.launchNext();
            System.out.println("  screen: " + screen.getLocalClassName() + " '" + screen.getTitle() + "'"
                    + (screen.isFinishing() ? " closing" : "") + ", sent to the video client: " + VideoCall.sentToClient);
        }
        // The whole file is dumped as a map, so any key written by the call shows up.
        String stored = js.app.getSharedPreferences("cytevo", Context.MODE_PRIVATE).getAll().toString();
        if (!stored.equals(lastStored)) System.out.println("  stored: " + (lastStored = stored));
    }

    @Test
    public void run() throws Throwable {
        js(RN, "getDeviceToken", CALLBACK);
        js(RN, "initUmenSdk");
        js(RN, "getDeviceToken", CALLBACK);
        // Stores two pending push clicks, the flag and a payload with a NATIVE jump, for
        // rnInitComplete to send.
        SharePreferenceUtils.saveBoolean(Constants.XIAOMI_VIVO_NEED_DELAY_SEND_PUSH_MESSAGE, true);
        SharePreferenceUtils.putString(Constants.UMENG_OFFLINE_PUSH_NEED_DELAY_SEND_PUSH_MESSAGE,
                "{\"extra\":{\"jumpType\":\"NATIVE\",\"jumpContent\":\"hyw://href/OrderPage\"}}");
        js(RN, "rnInitComplete");
        // A payload without extra, shown so the transcript records that rnInitComplete neither
        // sends nor removes it.
        SharePreferenceUtils.putString(Constants.UMENG_OFFLINE_PUSH_NEED_DELAY_SEND_PUSH_MESSAGE, "{\"jumpType\":\"NATIVE\"}");
        js(RN, "rnInitComplete");
        js(RN, "userInfo", map("token", "rn-token"));
        js(HYW, "userInfo", map("access_token", "hyw-token"));
        js(HYW, "getDebugAppType", "pro");
        js(HYW, "getDebugAppType", "");
        js(HYW, "routerPage", map("nativeRouter", "videoDiagnose", "nativeRouterParam", "{\"orderNo\":\"A100\"}"));
        js(HYW, "medicalAdvice", map("preId", 7));
        js(RN, "goVideoInquiry");
        js(HYW, "logout");
        // Xiaomi gets an intent to its own store, while Google gets the noFind answer.
        ShadowBuild.setManufacturer("Xiaomi");
        js(RN, "goAndroidMarket", CALLBACK);
        ShadowBuild.setManufacturer("Google");
        js(RN, "goAndroidMarket", CALLBACK);
        // The permissions go as one semicolon-separated string, as JS passes them.
        String permissions = "android.permission.CAMERA;android.permission.RECORD_AUDIO";
        js(RN, "getIsShowTopPermissionIntroduce", permissions, CALLBACK);
        js(RN, "setPermissionsIsNotFirstRequest", permissions);
        js(RN, "getIsShowTopPermissionIntroduce", permissions, CALLBACK);
        System.out.println("RNManager.androidUpdateDownload[<a 300 KB apk served on 127.0.0.1>, callback]");
        // Serves a whole APK with status 200. The progress events print afterwards, because
        // download() returns only once the service has stopped.
        js.download(200);
        for (Object[] event : js.rn.emittedEvents) System.out.println("  event to JS: " + event[0] + " " + event[1]);
        // download() already consumed the module's start of the service, so a further start here
        // is the installer's status callback after the commit.
        System.out.println("  the installer's answer to the service: " + shadowOf(js.app).getNextStartedService());
    }
}
