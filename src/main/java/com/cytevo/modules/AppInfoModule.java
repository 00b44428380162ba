/*
 * React Native module, exposed to JavaScript as "RNManager", that gives app information and device
 * actions to the JS side. Its constructor saves the React context in a static field so that static
 * helpers can emit "clickNotification" events to JS. Pushes that arrive while the process is dead
 * are first recorded in SharePreferenceUtils. When JS calls rnInitComplete after startup, those
 * records are replayed as events and then cleared. Other methods return the device id and store
 * the JS token. They also open the video inquiry screen and run the SDK setup deferred until
 * privacy consent. The rest open an app store chosen by ROM, start the APK download service and
 * track permission-introduction state.
 */
package com.cytevo.modules;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.cytevo.MainActivity;
import com.cytevo.MainApplication;
import com.cytevo.constant.Constants;
import com.cytevo.mvp.utils.SharePreferenceUtils;
import com.cytevo.mvp.versionUpdate.UpdateService;
import com.cytevo.um.MyPreferences;
import com.cytevo.utils.AppManager;
import com.cytevo.utils.CommonUtils;
import com.cytevo.utils.RomUtil;
import com.cytevo.videoquery.VideoInquiryActivity;
import com.learnium.RNDeviceInfo.RNDeviceModule;
import com.microsoft.codepush.react.CodePushNativeModule;

import java.util.Objects;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;
import org.wonday.orientation.OrientationModule;

/***
 * rn 的bridge  获取app信息
 */
public class AppInfoModule extends ReactContextBaseJavaModule {
    /**
     * Static, so it is overwritten by the most recent construction and stays null until the module
     * is first built; the static notify methods do nothing while it is null.
     */
    private static ReactApplicationContext appReactContext;

    public AppInfoModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        appReactContext = reactContext;
    }

    /**
     * Uses a Node-style callback: on success the first argument is null and the second is
     * MainApplication.deviceId; on an exception only the exception is passed.
     */
    @ReactMethod
    public void getDeviceToken(Callback callback) {
        try {
            String deviceToken = MainApplication.deviceId;
            Log.d("getDeviceToken", "注册成功：deviceToken：--------> 11111111 " + deviceToken);
            callback.invoke(null, deviceToken);
        } catch (Exception e) {
            callback.invoke(e);
        }
    }

    /**
     * reactNative 初始化完成调用
     */
    @ReactMethod
    public void rnInitComplete() {
        // The boolean marker defaults to false, so nothing is replayed unless a push stored true
        // earlier.
        if (SharePreferenceUtils.getBoolean(Constants.XIAOMI_VIVO_NEED_DELAY_SEND_PUSH_MESSAGE, false)) {
            Log.v("myTag", "sendYunxinOfflineNotify");
            sendYunxinOfflineNotify();
        }
        // An empty string or the literal "{}" both count as nothing pending; any other cached text
        // is handed to sendUmengOfflineNotify for parsing.
        if ((!TextUtils.isEmpty(SharePreferenceUtils.getString(Constants.UMENG_OFFLINE_PUSH_NEED_DELAY_SEND_PUSH_MESSAGE))) && !TextUtils.equals("{}", SharePreferenceUtils.getString(Constants.UMENG_OFFLINE_PUSH_NEED_DELAY_SEND_PUSH_MESSAGE))) {
            Log.v("myTag", "sendUmengOfflineNotify");
            sendUmengOfflineNotify();
        }
    }


    /**
     * Stores the map's "token" value under LOCAL_REFRESH_TOKEN; a null map or a missing key leaves
     * the stored value unchanged, and any exception is only logged.
     */
    @ReactMethod
    public void userInfo(ReadableMap rn) { //map
        try {
            if (rn != null && rn.toHashMap().get("token") != null) {
                String rnTokenStr = Objects.requireNonNull(rn.toHashMap().get("token")).toString();
                Log.v("myTag", "getFromRnToken");
                //给 公共remember 存储
                SharePreferenceUtils.putString(Constants.LOCAL_REFRESH_TOKEN, rnTokenStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 进入视诊
     */

    @ReactMethod
    public void goVideoInquiry() {
        // Activities above an existing VideoInquiryActivity are closed first; REORDER_TO_FRONT
        // then brings that instance forward rather than creating another.
        AppManager.finishActivityAbove(VideoInquiryActivity.class);
        Intent intent = new Intent(MainActivity.getMainactivityContext(), VideoInquiryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        MainActivity.getMainactivityContext().startActivity(intent);
    }

    /**
     * 同意隐私协议   关于日志埋点相关的数据初始化  初始化sdk
     */
    @ReactMethod
    public void initUmenSdk() {
        // Consent is recorded before the SDK setup runs, and then the deferred initialisations of
        // the other modules follow in this order.
        MyPreferences.getInstance(appReactContext).setAgreePrivacyAgreement(true);
        MainApplication.initUmentSdk();
        CodePushNativeModule.deleySetUniquId();
        OrientationModule.deleyInitOritentienLisenner();
        RNDeviceModule.deleySetUniqueAndroidId();
    }

    /**
     * Returns null until an AppInfoModule has been constructed.
     */
    public static ReactApplicationContext getAppReactContext() {
        return appReactContext;
    }

    /**
     * 小米 vivo进程被杀后的推送，等rn初始化完成后补发通知
     */
    public static void sendYunxinOfflineNotify() {
        // With no context yet the marker is left set, so a later rnInitComplete call can still
        // replay the notification.
        if (AppInfoModule.getAppReactContext() != null) {
            WritableMap writableMap = Arguments.createMap();
            // The replayed event always carries the fixed jumpType "NATIVE" and the message page
            // route as jumpContent.
            writableMap.putString("jumpType", "NATIVE");
            writableMap.putString("jumpContent", "hyw://href/MessagePage");
            AppInfoModule.getAppReactContext().getJSModule
                    (DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("clickNotification", writableMap);
            // The marker is cleared only after the event has been emitted.
            SharePreferenceUtils.saveBoolean(Constants.XIAOMI_VIVO_NEED_DELAY_SEND_PUSH_MESSAGE, false);
        }
    }

    /**
     * 将缓存的友盟离线推送参数（extra 中的 jumpType、jumpContent）发给rn，发送后清空缓存
     */

    public static void sendUmengOfflineNotify() {
        if (AppInfoModule.getAppReactContext() != null) {
            // Expects a cached object such as {"extra":{"jumpType":"A","jumpContent":"B"}}, which
            // emits jumpType "A" and jumpContent "B"; a missing key throws JSONException, the
            // cache stays unchanged, and the next rnInitComplete tries again.
            String sendString = SharePreferenceUtils.getString(Constants.UMENG_OFFLINE_PUSH_NEED_DELAY_SEND_PUSH_MESSAGE);
            try {
                JSONObject json = new JSONObject(sendString);
                JSONObject objectExtra = json.getJSONObject("extra");
                Log.v("myTag", "objectExtra=" + objectExtra);
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("jumpType", objectExtra.getString("jumpType"));
                writableMap.putString("jumpContent", objectExtra.getString("jumpContent"));
                AppInfoModule.getAppReactContext().getJSModule
                        (DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("clickNotification", writableMap);
                // Reset to an empty string, which rnInitComplete's isEmpty check treats as nothing
                // pending.
                SharePreferenceUtils.putString(
                        Constants.UMENG_OFFLINE_PUSH_NEED_DELAY_SEND_PUSH_MESSAGE, "");
            } catch (JSONException err) {
                err.printStackTrace();
            }
        }

    }

    /**
     * ROM checks run in order and the first match picks the store package; the callback gets ("",
     * "noFind") only when no ROM matches or a step throws, and it is not invoked after a
     * successful jump.
     */
    @ReactMethod
    public void goAndroidMarket(Callback callback) {
        try {
            if (RomUtil.isEmui()) {
                startJump("com.huawei.appmarket");
            } else if (RomUtil.isMiui()) {// 小米
                startJump("com.xiaomi.market");
            } else if (RomUtil.isVivo()) {// vivo
                startJump("com.vivo.market");
            } else if (RomUtil.isOppo()) {// oppo
                startJump("com.oppo.market");
            } else if (RomUtil.is360()) {//360手机
                startJump("com.qihoo.appstore");
            } else {
                callback.invoke("", "noFind");
            }
        } catch (Exception e) {
            callback.invoke("", "noFind");
            e.printStackTrace();
        }
    }


    /**
     * 应用市场
     *
     * @param packageName 应用市场包名
     */
    private void startJump(String packageName) {
        Uri uri = Uri.parse("market://details?id=" + MainApplication.getContex().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        MainApplication.getContex().startActivity(intent);
    }

    /****
     * 安卓更新 apk下载
     * @param apkUrl
     * @param callback
     */
    @ReactMethod
    public void androidUpdateDownload(String apkUrl, Callback callback) {
        // Calls that come in quick succession are dropped by isFastDoubleClick; otherwise
        // UpdateService starts with the URL in the "apkUrl" extra.
        if (CommonUtils.isFastDoubleClick()) return;
        Intent intent = new Intent(MainActivity.getMainactivityContext(), UpdateService.class);
        intent.putExtra("apkUrl", apkUrl);
        MainActivity.getMainactivityContext().startService(intent);
    }

    /**
     * 是否需要显示权限介绍弹窗，多个权限用;分隔
     *
     */
    @ReactMethod
    public void getIsShowTopPermissionIntroduce(String permissionArray, Callback callback) {
        // Permissions are split on ";", so "a;b" becomes ["a","b"]; the dialog decision is passed
        // as the first callback argument, and on an exception the callback gets ("", "noFind").
        try {
            Log.d("getIsShow=", permissionArray);
            callback.invoke(CommonUtils.isNeedShowIntroduceDialog(MainActivity.getMainactivityContext(), permissionArray.split(";")));
        } catch (Exception e) {
            callback.invoke("", "noFind");
            e.printStackTrace();
        }
    }


    /**
     * 设置已不是第一次请求权限
     * @param permissionArray
     */
    @ReactMethod
    public void  setPermissionsIsNotFirstRequest(String permissionArray){
        // Uses the same ";"-separated format as getIsShowTopPermissionIntroduce to mark each
        // listed permission as already requested.
        CommonUtils.setLocalStroagePreference(permissionArray.split(";"));
    }


    /**
     * JavaScript reaches this module as NativeModules.RNManager.
     */
    @Override
    public String getName() {
        return "RNManager";
    }
}
