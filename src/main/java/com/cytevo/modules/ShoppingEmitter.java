/*
 * String constants shared by the native side and React Native: the map keys that routerPage reads
 * and the name of the bridge module. The rest are the event name for native-to-JS calls and the
 * method names sent with it. eventToRn wraps a method name and data into one map and emits it on
 * NATIVE_CALL_RN_METHOD. It sends through the context held by GouwuMannagerModule, so that module
 * must already be constructed.
 */
package com.cytevo.modules;

import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/***
 * 深层设置 原生与RN之间的通信前缀值，路由参数，跳转类型 以及方法
 * rn-------->原生：
 * 原生------->rn
 */
public class ShoppingEmitter {
    /*
    --------导出方法--------
     */
    public static final String NATIVE_ROUTER_PAGE = "nativeRouter";

    /**
     * Its value is a JSON string that routerPage parses to get "orderNo".
     */
    public static final String NATIVE_ROUTER_PARAM = "nativeRouterParam";


    public static final String VIDEO_DIAGNOSE_ROUTER_PARAM= "fillMedicalPageParam";


    /*  更新后原生安卓下载apk 文件进度更新
     */
    public static final String NATIVE_ROUTER_PARAM_DOWNLOAD_PROGRESS = "NATIVE_ROUTER_PARAM_DOWNLOAD_PROGRESS";

    /**
     * Returned by GouwuMannagerModule.getName, so JS finds that module under this value.
     */
    public static final String HYWREACT_NATIVE_BRIDGE_MANAGER = "HYWReactNativeBridgeManage";

    /**
     * 原生调用rn方法的事件名
     */
    public static final String NATIVE_CALL_RN_METHOD = "NATIVE_CALL_RN_METHOD";

    /**
     * 立即购买
     */
    public static final String IMMEDIATELY_BUY = "immediatelyBuy";

    /**
     * 选中的id
     */
    public static final String SELECT_IDS = "selectIds";



    public static final String RAPID_VISIT = "rapidVisit";



    public static final String GO_GUSTER = "goGuseter";

    /**
     * 跳转登录页面
     */
    public static final String GET_LOGIN_TOKEN = "goLogin";

    /**
     * 跳转填写医疗表格页面
     */
    public static final String GET_MAKE_FORM_INFO = "goFillMedical";

    /**
     * 刷新token
     */
    public static final String REFRESH_TOKEN  = "refreshToken";
    /**
     * 更新下载时修改按钮文案
     */

    public static final String UPDATE_DOWLOAD_JINDU  = "changeUpdateButtonText";


    /**
     * 界面类型
     */
    public interface RouterActivity {
        String DETAIL_ACTIVITY = "productDetail";
        String PRODUCT_SEARCH_ACTIVITY = "productSearch";
        String PRODUCT_LIST_ACTIVITY = "productList";
        String SHOPPING_CAR_ACTIVITY = "shoppingCard";

    }

    /**
     * 数据事件处理
     *
     * @param method 方法名
     * @param data   数据
     */
    public static void eventToRn(String method, WritableNativeMap data) {
        /*创建参数MAP对象*/
        WritableNativeMap params = new WritableNativeMap();
        // For example, eventToRn("refreshToken", data) emits
        // {"method":"refreshToken","data":{...}} for JS to dispatch on.
        params.putString("method", method);
        params.putMap("data", data);
        // getGouwuReactContext returns null before GouwuMannagerModule is constructed, so calling
        // this earlier throws NullPointerException.
        GouwuMannagerModule.getGouwuReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(ShoppingEmitter.NATIVE_CALL_RN_METHOD, params);
    }


}
