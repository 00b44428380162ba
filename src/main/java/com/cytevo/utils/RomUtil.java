/*
 * Identifies the phone maker by comparing Build.MANUFACTURER, ignoring case, with brand names, and
 * groups sister brands under one check. For example, "Xiaomi" and "Redmi" both make isMiui return
 * true.
 */
package com.cytevo.utils;

import android.os.Build;

public class RomUtil {
    private static boolean isManufacturer(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.MANUFACTURER)) return true;
        }
        return false;
    }

    public static boolean isEmui() {
        return isManufacturer("huawei", "honor");
    }

    public static boolean isMiui() {
        return isManufacturer("xiaomi", "redmi");
    }

    public static boolean isVivo() {
        return isManufacturer("vivo");
    }

    public static boolean isOppo() {
        return isManufacturer("oppo");
    }

    public static boolean is360() {
        return isManufacturer("360", "qiku");
    }
}
