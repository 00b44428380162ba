/*
 * Reports whether an activity of the given class is currently alive, using AppManager's name list;
 * the context argument is not used.
 */
package com.cytevo.utils;

import android.content.Context;
import android.text.TextUtils;

public class SystemUtils {
    public static boolean isExistSomeOneActivity(Context context, Class<?> cls) {
        return !TextUtils.isEmpty(AppManager.getExactActivityName(cls.getName()));
    }
}
