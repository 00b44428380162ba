/*
 * Stores and reads the user's privacy-consent flag in the shared preferences file; MainApplication
 * checks it at launch to decide whether to start the SDK.
 */
package com.cytevo.um;

import android.content.Context;

import com.cytevo.mvp.utils.SharePreferenceUtils;

public class MyPreferences {
    private static final String AGREE_PRIVACY_AGREEMENT = "AGREE_PRIVACY_AGREEMENT";
    private static final MyPreferences INSTANCE = new MyPreferences();

    /**
     * Returns the single shared instance. The context argument is not used, because storage goes
     * through MainApplication's static context.
     */
    public static MyPreferences getInstance(Context context) {
        return INSTANCE;
    }

    public void setAgreePrivacyAgreement(boolean agree) {
        SharePreferenceUtils.saveBoolean(AGREE_PRIVACY_AGREEMENT, agree);
    }

    public boolean isAgreePrivacyAgreement() {
        // Defaults to false, so a fresh install counts as not having agreed.
        return SharePreferenceUtils.getBoolean(AGREE_PRIVACY_AGREEMENT, false);
    }
}
