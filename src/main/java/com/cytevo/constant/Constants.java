/*
 * Shared string constants: the storage-permission introduction text shown before and after a
 * permission request, and preference keys used with SharePreferenceUtils, including the refresh
 * token, the dev-or-production marker and two deferred push markers read once React Native
 * finishes starting.
 */
package com.cytevo.constant;

public class Constants {

    /**
     * 申请存储权限介绍语加在权限申请后的过渡语
     */
    public static final String PERMISSION_INTRODUCE_BEFORE = "申请存储权限，用于图片上传（如头像）、视频上传、数据缓存等场景。";
    public static final String PERMISSION_INTRODUCE_AFTER = "请您同意授权";


    public final static String DATA_ID = "DATA_ID";
    public static final String LOCAL_REFRESH_TOKEN = "LOCAL_REFRESH_TOKEN";

    //记录当前开发环境 还是正式环境
    public static final String LOCAL_DEV_OR_PRO = "LOCAL_DEV_OR_PRO";

    /**
     * UMENG_OFFLINE_PUSH_NEED_DELAY_SEND_PUSH_MESSAGE
     * XIAOMI_VIVO_NEED_DELAY_SEND_PUSH_MESSAGE
     * 小米和vivo 手机在杀死app的情况下推送，一定要等到rn初始化完成再给rn发通知
     * 要不然rn没有初始化完成，收不到通知
     */

    public static final String UMENG_OFFLINE_PUSH_NEED_DELAY_SEND_PUSH_MESSAGE = "UMENG_OFFLINE_PUSH_NEED_DELAY_SEND_PUSH_MESSAGE";
    public static final String XIAOMI_VIVO_NEED_DELAY_SEND_PUSH_MESSAGE = "XIAOMI_VIVO_NEED_DELAY_SEND_PUSH_MESSAGE";

}
