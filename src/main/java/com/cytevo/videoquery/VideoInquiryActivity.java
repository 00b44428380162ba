/*
 * Video consultation screen for one order. It shows the order number as its title and, because it
 * is launched with REORDER_TO_FRONT, takes later updates through onNewIntent. While it is alive it
 * listens on the event bus and forwards prescription ids, together with the order number, to the
 * video-call peer. A static logout flag lets the main flow close it on its next new intent.
 */
package com.cytevo.videoquery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cytevo.bean.VideoDiagnoseBean;
import com.cytevo.bean.VideoEvent;
import com.google.gson.Gson;
import com.videocall.VideoCall;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoInquiryActivity extends Activity {
    private static final String ORDER_NO = "orderNo";
    /** 主界面退出登录时置为 true，界面回到前台时关闭 */
    public static boolean isMainLogOut;

    /**
     * Stays empty until an intent carries an order number, and is then kept through later intents
     * that carry none.
     */
    private String orderNo = "";

    public static Intent intentFor(Context context) {
        // REORDER_TO_FRONT brings an existing instance forward and delivers the intent to
        // onNewIntent instead of creating a second screen.
        return new Intent(context, VideoInquiryActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }

    public static Intent intentFor(Context context, String orderNo) {
        return intentFor(context).putExtra(ORDER_NO, orderNo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showOrderNo(getIntent());
        // Registers only after the order from the launch intent is set, so events never see it
        // unset when the intent has one.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (isMainLogOut) {
            // The flag is cleared before finishing so it does not close a later instance.
            isMainLogOut = false;
            finish();
            return;
        }
        showOrderNo(intent);
    }

    private void showOrderNo(Intent intent) {
        String newOrderNo = intent.getStringExtra(ORDER_NO);
        // An intent without the extra, such as one from intentFor(context), keeps the current
        // order and title.
        if (newOrderNo != null) {
            orderNo = newOrderNo;
            setTitle(orderNo);
        }
    }

    /** 把订单号和处方 id 发给视频通话的对方 */
    @Subscribe
    public void onVideoEvent(VideoEvent event) {
        // Other event types are ignored. For example, order "A100" and message "7" are sent as
        // {"order_no":"A100","pre_id":"7"}.
        if ("sendMessageToClient".equals(event.type)) {
            VideoDiagnoseBean bean = new VideoDiagnoseBean();
            bean.setOrder_no(orderNo);
            bean.setPre_id(event.message);
            VideoCall.sendMessageToClient(new Gson().toJson(bean));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super pairs with the register call in onCreate, so the bus keeps no
        // reference to a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
