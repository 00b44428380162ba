/*
 * Holds a global click throttle, plus a check that predicts whether the system permission dialog
 * will show, based on stored per-permission flags.
 */
package com.cytevo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.cytevo.mvp.utils.SharePreferenceUtils;

public class CommonUtils {
    private static final long FAST_CLICK_INTERVAL = 1000;
    /**
     * Starting one interval below zero lets the first call pass even at elapsed time 0, because
     * the interval is then exactly 1000.
     */
    private static long lastClickTime = -FAST_CLICK_INTERVAL;

    /** 距上次放行的调用不到一秒时返回 true */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        long interval = time - lastClickTime;
        // Example: a call at 2000 ms passes, and one at 2500 gives an interval of 500, which is
        // refused without moving lastClickTime, so a call at 3000 passes. An interval of 0 also
        // passes.
        if (0 < interval && interval < FAST_CLICK_INTERVAL) return true;
        lastClickTime = time;
        return false;
    }

    /** 系统权限弹窗是否会弹出：有未授权的权限从未申请过，或系统会显示申请理由 */
    public static boolean isNeedShowIntroduceDialog(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) continue;
            // The flag is keyed by the permission name itself and set by
            // setLocalStroagePreference. Not granted and never marked means the dialog will show.
            if (!SharePreferenceUtils.getBoolean(permission, false)) return true;
            // Only an Activity can report a rationale, so with any other Context this check is
            // skipped.
            if (context instanceof Activity && ((Activity) context).shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    public static void setLocalStroagePreference(String[] permissions) {
        for (String permission : permissions) {
            // Marks each permission as requested once, so later checks rely on the rationale only.
            SharePreferenceUtils.saveBoolean(permission, true);
        }
    }
}
