/* Stand-in for Umeng push registration (a service with servers): it answers with a new device token. */
package com.umeng.message;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.UUID;

public class PushAgent {
    public interface RegisterCallback {
        void onSuccess(String deviceToken);
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent();
    }

    public void register(RegisterCallback callback) {
        if (!UMConfigure.isInit()) throw new IllegalStateException("UMConfigure.init was not called");
        // Answers at once, on the caller's thread; Umeng answers later, asynchronously.
        callback.onSuccess(UUID.randomUUID().toString().replace("-", ""));
    }
}
