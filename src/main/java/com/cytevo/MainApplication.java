/*
 * Application entry point. It stores itself in a static field for code without a Context,
 * registers AppManager to track activities, and builds the React Native host from one package. At
 * launch it starts the Umeng SDK and push registration only when a privacy consent of true is
 * already stored; otherwise initUmentSdk has to be called later, once the user agrees.
 */
package com.cytevo;

import android.app.Application;
import android.content.Context;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.cytevo.modules.CytevoReactPackage;
import com.cytevo.um.MyPreferences;
import com.cytevo.utils.AppManager;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

import java.util.Collections;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {
    /** 友盟推送注册成功后的 deviceToken */
    public static String deviceId;
    private static MainApplication context;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.singletonList(new CytevoReactPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    public static Context getContex() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come before the consent check below, because MyPreferences reads
        // SharedPreferences through getContex(), which is null until this line runs.
        context = this;
        registerActivityLifecycleCallbacks(new AppManager());
        // 已同意隐私协议的用户启动时初始化sdk
        if (MyPreferences.getInstance(this).isAgreePrivacyAgreement()) {
            initUmentSdk();
        }
    }

    public static void initUmentSdk() {
        UMConfigure.init(context, "umeng");
        // Registration answers asynchronously, so deviceId stays null until the push service calls
        // back with its token.
        PushAgent.getInstance(context).register(deviceToken -> deviceId = deviceToken);
    }
}
