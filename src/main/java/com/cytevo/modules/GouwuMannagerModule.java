/*
 * React Native module exposed to JavaScript under ShoppingEmitter.HYWREACT_NATIVE_BRIDGE_MANAGER.
 * Its constructor stores the React context in static fields, and ShoppingEmitter.eventToRn uses
 * that context to send events back to JS. From JS it routes to native pages by flag, stores the
 * access token and passes a prescription id to the video inquiry screen over EventBus. On logout
 * or exit, if that screen exists, it sets VideoInquiryActivity.isMainLogOut and relaunches the
 * screen.
 */
package com.cytevo.modules;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.cytevo.MainActivity;
import com.cytevo.bean.VideoEvent;
import com.cytevo.constant.Constants;
import com.cytevo.mvp.utils.SharePreferenceUtils;
import com.cytevo.utils.AppManager;
import com.cytevo.utils.SystemUtils;
import com.cytevo.videoquery.VideoInquiryActivity;

import io.reactivex.functions.Action;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * @ReactMethod 是用于导出方法的注解。被注解的方法可以被 JavaScript 调用
 * 编写功能模块， 编写bridge 连接rn 和 android ios
 * 实现导出 原生的能力，给rn方法
 */
public class GouwuMannagerModule extends ReactContextBaseJavaModule {
    /**
     * Both static fields are replaced by each new construction and are null before the first one.
     */
    private static Context mContext;
    private static ReactApplicationContext mReactApplicationContext;

    public Action refreshTokenAction;


    public GouwuMannagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        mReactApplicationContext = reactContext;
    }


    /****
     * 路由跳转方法
     *
     * @param routerParams
     */
    @ReactMethod
    public void routerPage(ReadableMap routerParams) {
        // The page flag comes from the "nativeRouter" key; a null map or an empty flag ends the
        // call with no navigation.
        if (routerParams == null) return;
        try {
            String pageFlag = routerParams.getString(ShoppingEmitter.NATIVE_ROUTER_PAGE);
            if (TextUtils.isEmpty(pageFlag)) return;
            //如果没有navtiveRouterParam 也不会报错，直接返回null
            String nativeRouterParam = routerParams.getString(ShoppingEmitter.NATIVE_ROUTER_PARAM);
            // orderNo stays "" unless nativeRouterParam is a non-empty JSON string, from which
            // "orderNo" is required; for example {"orderNo":"A1"} gives "A1", and a missing key
            // throws JSONException, which is caught, so no page opens.
            String orderNo = "";
            if (!TextUtils.isEmpty(nativeRouterParam) && nativeRouterParam != null) {
                JSONObject jsonObject = new JSONObject(nativeRouterParam);
                orderNo = jsonObject.getString("orderNo");
            }
            // Only "videoDiagnose" is handled; any other flag is ignored.
            switch (pageFlag) {
                //视诊
                case "videoDiagnose":
                    MainActivity.getMainactivityContext().startActivity(VideoInquiryActivity.intentFor(MainActivity.getMainactivityContext(), orderNo));
                    break;

            }
        } catch (JSONException err) {
            err.printStackTrace();
        }
    }


    /**
     * 删除界面关键字
     *
     * @param cls
     */
    private void removeHaveActivityStr(Class cls) {
        // Removes the class name from AppManager's record only when getExactActivityName returns a
        // non-empty value for it.
        if (!TextUtils.isEmpty(AppManager.getExactActivityName(cls.getName())))
            AppManager.removeExactNameStr(cls.getName());
    }


    /**
     * 获取rn传来的 token
     */
    @ReactMethod
    public void userInfo(ReadableMap rn) {
        // Reads "access_token", unlike AppInfoModule.userInfo, which reads "token"; both write
        // LOCAL_REFRESH_TOKEN, so the later call wins.
        try {
            if (rn != null && rn.toHashMap().get("access_token") != null) {
                String rnTokenStr = Objects.requireNonNull(rn.toHashMap().get("access_token")).toString();
                Log.v("myTag", "getFromRnToken");
                //给 公共remember 存储
                  SharePreferenceUtils.putString(Constants.LOCAL_REFRESH_TOKEN, rnTokenStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 诊断界面　rn传来的　医生开的处方 id
     */
    @ReactMethod
    public void medicalAdvice(ReadableMap rn) {
        try {
            Log.v("myTag","medicalAdvice");
            // preId is read as an int and turned into text, so 42 becomes "42"; without the key it
            // stays "" and nothing happens, and a null map throws inside the try and is only
            // logged.
            String preId = "";
            if(rn.hasKey("preId")){
                preId = rn.getInt("preId")+"";
            }
            if(!TextUtils.isEmpty(preId)){
                // The screen is started before the VideoEvent tagged "sendMessageToClient" is
                // posted with the prescription id.
                MainActivity.getMainactivityContext().startActivity
                        (VideoInquiryActivity.intentFor(MainActivity.getMainactivityContext()));
                EventBus.getDefault().post(new VideoEvent("sendMessageToClient",preId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 从rn 流程串过来，告诉native  退出登录了
     * 处理，如果native存在视诊界面，直接退出到首页
     */
    @ReactMethod
    public void logout() {
        Log.v("myTag","logout");
        // Acts only if VideoInquiryActivity exists; the static flag is set before startActivity so
        // it is already true when the intent reaches that screen.
        if(SystemUtils.isExistSomeOneActivity(MainActivity.getMainactivityContext(),VideoInquiryActivity.class)){
            VideoInquiryActivity.isMainLogOut = true;
            MainActivity.getMainactivityContext().startActivity
                    (VideoInquiryActivity.intentFor(MainActivity.getMainactivityContext()));
        }
    }

    /**
     *处理，如果native存在视诊界面，直接退出到首页，然后结束进程
     */
    @ReactMethod
    public void systemExit() {
        // Same relaunch step as logout, but System.exit(0) follows whether or not the screen
        // existed.
        if(SystemUtils.isExistSomeOneActivity(MainActivity.getMainactivityContext(),VideoInquiryActivity.class)){
            VideoInquiryActivity.isMainLogOut = true;
            MainActivity.getMainactivityContext().startActivity
                    (VideoInquiryActivity.intentFor(MainActivity.getMainactivityContext()));
        }
        System.exit(0);
    }

    /**
     * 记录当前开发环境 还是正式环境
     *
     * @param type
     */
    @ReactMethod
    public void getDebugAppType(String type) {
        try {
            // A null or empty type is ignored and the previously stored value is kept.
            if(!TextUtils.isEmpty(type)){
                SharePreferenceUtils.putString(Constants.LOCAL_DEV_OR_PRO, type);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * ShoppingEmitter.eventToRn emits through this context, which is null until the module is
     * constructed.
     */
    public static ReactApplicationContext getGouwuReactContext() {
        return mReactApplicationContext;
    }


    public Action getRefreshTokenAction() {
        return refreshTokenAction;
    }

    public void setRefreshTokenAction(Action refreshTokenAction) {
        this.refreshTokenAction = refreshTokenAction;
    }

    /**
     * The JS-facing name is defined in ShoppingEmitter.
     */
    @Override
    public String getName() {
        return ShoppingEmitter.HYWREACT_NATIVE_BRIDGE_MANAGER;
    }


}
