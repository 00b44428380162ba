/*
 * Asserts what each bridge method does. Each test drives the methods through JsSide as JS would,
 * then checks callbacks, events to JS, stored preferences, started activities and services, and
 * the video screen's state. Every test gets a new JsSide with MainActivity open. closeScreens
 * destroys each screen that JsSide built, so AppManager's static lists start the next test empty.
 */
package com.cytevo;

import static com.cytevo.JsSide.CALLBACK;
import static com.cytevo.JsSide.map;
import static com.cytevo.mvp.utils.SharePreferenceUtils.getString;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cytevo.constant.Constants;
import com.cytevo.modules.ShoppingEmitter;
import com.cytevo.mvp.utils.SharePreferenceUtils;
import com.cytevo.um.MyPreferences;
import com.cytevo.videoquery.VideoInquiryActivity;
import com.facebook.react.bridge.ReadableMap;
import com.learnium.RNDeviceInfo.RNDeviceModule;
import com.microsoft.codepush.react.CodePushNativeModule;
import com.videocall.VideoCall;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemClock;
import org.wonday.orientation.OrientationModule;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeJobsTest {
    private static final String RN = "RNManager", HYW = "HYWReactNativeBridgeManage";
    private static final String PERMISSIONS = "android.permission.CAMERA;android.permission.RECORD_AUDIO";
    private static final String A100 = "{\"orderNo\":\"A100\"}";
    /**
     * NO_FIND is the callback answer for a request that cannot be served; TRUE and FALSE are
     * single-boolean answers.
     */
    private static final Object[] NO_FIND = {"", "noFind"}, TRUE = {true}, FALSE = {false};
    private final JsSide js = new JsSide();

    @After
    public void closeScreens() {
        js.close();
    }

    private Activity openVideoScreen() throws Throwable {
        // With the videoDiagnose router, routerPage starts VideoInquiryActivity for order A100,
        // and launchNext runs that start.
        js.call(HYW, "routerPage", map("nativeRouter", "videoDiagnose", "nativeRouterParam", A100));
        return js.launchNext();
    }

    @Test
    public void initUmenSdkSavesConsentRegistersPushAndReleasesSetups() throws Throwable {
        // Before consent nothing has registered for push, so getDeviceToken calls back with two
        // nulls.
        assertArrayEquals(new Object[]{null, null}, js.call(RN, "getDeviceToken", CALLBACK));
        js.call(RN, "initUmenSdk");
        // initUmenSdk registers push, and its callback sets deviceId, which is read back here as
        // the second value.
        assertNotNull(js.call(RN, "getDeviceToken", CALLBACK)[1]);
        // Consent is now stored, so the next launch starts the SDK in MainApplication.onCreate.
        assertTrue(MyPreferences.getInstance(js.app).isAgreePrivacyAgreement());
        assertTrue(RNDeviceModule.setupReleased && CodePushNativeModule.setupReleased && OrientationModule.setupReleased);
    }

    @Test
    public void rnInitCompleteSendsEachPendingClickOnce() throws Throwable {
        String umeng = Constants.UMENG_OFFLINE_PUSH_NEED_DELAY_SEND_PUSH_MESSAGE;
        // Sets up two pending clicks: the Xiaomi/vivo flag and a stored payload with a NATIVE
        // jump.
        SharePreferenceUtils.saveBoolean(Constants.XIAOMI_VIVO_NEED_DELAY_SEND_PUSH_MESSAGE, true);
        SharePreferenceUtils.putString(umeng, "{\"extra\":{\"jumpType\":\"NATIVE\",\"jumpContent\":\"hyw://href/OrderPage\"}}");
        js.call(RN, "rnInitComplete");
        // The second call must add nothing, which shows that each pending click is sent once and
        // then cleared.
        js.call(RN, "rnInitComplete");
        assertEquals(2, js.rn.emittedEvents.size());
        // The flag produces a message-page jump, which is sent before the stored payload's own
        // jumpContent.
        assertEquals("hyw://href/MessagePage", ((ReadableMap) js.rn.emittedEvents.get(0)[1]).getString("jumpContent"));
        assertEquals("hyw://href/OrderPage", ((ReadableMap) js.rn.emittedEvents.get(1)[1]).getString("jumpContent"));
        // A payload without extra is neither sent nor removed, and stays stored exactly as
        // written.
        SharePreferenceUtils.putString(umeng, "{\"jumpType\":\"NATIVE\"}");
        js.call(RN, "rnInitComplete");
        assertEquals(2, js.rn.emittedEvents.size());
        assertEquals("{\"jumpType\":\"NATIVE\"}", getString(umeng));
    }

    @Test
    public void userInfoOfBothBridgesAndDebugAppTypeAreStored() throws Throwable {
        js.call(RN, "userInfo", map("token", "rn-token"));
        // Both bridges store the token under the same key, so the later call overwrites the
        // earlier one.
        assertEquals("rn-token", getString(Constants.LOCAL_REFRESH_TOKEN));
        js.call(HYW, "userInfo", map("access_token", "hyw-token"));
        assertEquals("hyw-token", getString(Constants.LOCAL_REFRESH_TOKEN));
        js.call(HYW, "getDebugAppType", "pro");
        // An empty app type leaves the stored "pro" in place.
        js.call(HYW, "getDebugAppType", "");
        assertEquals("pro", getString(Constants.LOCAL_DEV_OR_PRO));
    }

    @Test
    public void goAndroidMarketOpensTheMakersStoreElseAnswersNoFind() throws Throwable {
        // On Xiaomi there is no callback answer, and the started intent opens the maker's store
        // app on the package's market page.
        ShadowBuild.setManufacturer("Xiaomi");
        assertNull(js.call(RN, "goAndroidMarket", CALLBACK));
        Intent market = shadowOf(js.app).getNextStartedActivity();
        assertEquals("market://details?id=com.cytevo", market.getDataString());
        assertEquals("com.xiaomi.market", market.getPackage());
        ShadowBuild.setManufacturer("Google");
        // A maker with no known store gets the noFind answer.
        assertArrayEquals(NO_FIND, js.call(RN, "goAndroidMarket", CALLBACK));
        ShadowBuild.setManufacturer("vivo");
        // checkActivities(true) makes a start fail when no activity can handle the intent, so
        // vivo's store intent cannot open and the call answers noFind.
        shadowOf(js.app).checkActivities(true);
        assertArrayEquals(NO_FIND, js.call(RN, "goAndroidMarket", CALLBACK));
    }

    @Test
    public void permissionIntroduceShowsWhileTheSystemDialogWould() throws Throwable {
        // Neither permission is granted nor marked as requested, so the system dialog would show
        // and the answer is true.
        assertArrayEquals(TRUE, js.call(RN, "getIsShowTopPermissionIntroduce", PERMISSIONS, CALLBACK));
        js.call(RN, "setPermissionsIsNotFirstRequest", PERMISSIONS);
        // Both are now marked as requested and no rationale applies, so the answer is false.
        assertArrayEquals(FALSE, js.call(RN, "getIsShowTopPermissionIntroduce", PERMISSIONS, CALLBACK));
        // A rationale for one permission makes the system dialog show again, so the answer returns
        // to true.
        shadowOf(js.app.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO", true);
        assertArrayEquals(TRUE, js.call(RN, "getIsShowTopPermissionIntroduce", PERMISSIONS, CALLBACK));
        // Granted permissions are skipped, so neither the flags nor the rationale count any more.
        shadowOf(js.app).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        assertArrayEquals(FALSE, js.call(RN, "getIsShowTopPermissionIntroduce", PERMISSIONS, CALLBACK));
        // A null list gets noFind instead of a boolean.
        assertArrayEquals(NO_FIND, js.call(RN, "getIsShowTopPermissionIntroduce", null, CALLBACK));
    }

    @Test
    public void androidUpdateDownloadReportsProgressAndCommitsOnlyAWholeApk() throws Throwable {
        // Serves 300000 bytes with status 200; the last event holds 100 percent inside its data
        // map.
        js.download(200);
        Object[] last = js.rn.emittedEvents.get(js.rn.emittedEvents.size() - 1);
        ReadableMap data = (ReadableMap) ((ReadableMap) last[1]).toHashMap().get("data");
        assertEquals(100, data.getInt(ShoppingEmitter.NATIVE_ROUTER_PARAM_DOWNLOAD_PROGRESS));
        // More than two events show that progress arrived in steps.
        assertTrue(js.rn.emittedEvents.size() > 2);
        // The installer's status callback started the service again, which shows the session was
        // committed.
        assertNotNull(shadowOf(js.app).getNextStartedService());
        js.rn.emittedEvents.clear();
        // A 404 throws before any session or progress exists, so there are no events and the
        // service is not started again.
        js.download(404);
        assertTrue(js.rn.emittedEvents.isEmpty());
        assertNull(shadowOf(js.app).getNextStartedService());
    }

    @Test
    public void secondDownloadWithinASecondStartsNoService() throws Throwable {
        String apk = "http://127.0.0.1:9/app.apk";
        // Moves the clock two seconds forward so the first request falls outside the one-second
        // window.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        js.call(RN, "androidUpdateDownload", apk, CALLBACK);
        // 500 ms later is still inside the window, so the second request starts nothing: exactly
        // one service start is queued.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        js.call(RN, "androidUpdateDownload", apk, CALLBACK);
        assertNotNull(shadowOf(js.app).getNextStartedService());
        assertNull(shadowOf(js.app).getNextStartedService());
    }

    @Test
    public void routerPageOpensTheVideoScreenForTheOrder() throws Throwable {
        // Neither a different router nor a param without orderNo starts an activity.
        js.call(HYW, "routerPage", map("nativeRouter", "productDetail", "nativeRouterParam", A100));
        js.call(HYW, "routerPage", map("nativeRouter", "videoDiagnose", "nativeRouterParam", "{}"));
        assertNull(shadowOf(js.app).peekNextStartedActivity());
        // The title shows the order from nativeRouterParam.
        assertEquals("A100", openVideoScreen().getTitle());
    }

    @Test
    public void medicalAdviceSendsOrderAndPrescriptionToTheClient() throws Throwable {
        Activity video = openVideoScreen();
        VideoCall.sentToClient.clear();
        // A non-numeric preId and a missing one both send nothing; only the number 7 reaches the
        // client, as the string "7".
        js.call(HYW, "medicalAdvice", map("preId", "x"));
        js.call(HYW, "medicalAdvice", map());
        js.call(HYW, "medicalAdvice", map("preId", 7));
        // The video screen is brought forward, not recreated.
        assertSame(video, js.launchNext());
        // The sent JSON combines the screen's order A100 with the prescription id.
        assertEquals(List.of("{\"order_no\":\"A100\",\"pre_id\":\"7\"}"), VideoCall.sentToClient);
    }

    @Test
    public void goVideoInquiryOpensOrBringsForwardTheVideoScreen() throws Throwable {
        // Opens the video screen, then stacks a second MainActivity above it.
        js.call(RN, "goVideoInquiry");
        Activity video = js.launchNext();
        js.screens.add(Robolectric.buildActivity(MainActivity.class).setup());
        js.call(RN, "goVideoInquiry");
        // Index 2 is the MainActivity above the video screen, which goVideoInquiry closes.
        assertTrue(js.screens.get(2).get().isFinishing());
        assertSame(video, js.launchNext());
        // The video screen and the first home screen below it stay open.
        assertFalse(video.isFinishing() || js.screens.get(0).get().isFinishing());
    }

    @Test
    public void logoutClosesTheVideoScreenToTheHomePage() throws Throwable {
        // With no video screen alive, logout starts nothing.
        js.call(HYW, "logout");
        assertNull(shadowOf(js.app).peekNextStartedActivity());
        Activity video = openVideoScreen();
        js.call(HYW, "logout");
        // Logout brings the video screen forward with isMainLogOut set; its onNewIntent clears the
        // flag and finishes it, leaving the home screen open.
        js.launchNext();
        assertTrue(video.isFinishing());
        assertFalse(VideoInquiryActivity.isMainLogOut || js.screens.get(0).get().isFinishing());
    }
}
