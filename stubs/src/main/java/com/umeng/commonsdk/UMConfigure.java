/* Stand-in for the Umeng SDK (analytics and push, a service with servers): it only records the init. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    private static boolean initialized;

    public static void init(Context context, String channel) {
        initialized = true;
    }

    public static boolean isInit() {
        return initialized;
    }
}
