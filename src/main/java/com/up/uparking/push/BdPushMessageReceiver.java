package com.up.uparking.push;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.up.common.utils.http.HttpUtil;
import com.up.common.utils.logger.Logger;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.ui.activity.HomeActivity;
import com.up.uparking.ui.activity.UparkingApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度推送消息接收
 *
 * The channel id of the bind is kept as the push token, which HomeActivity uploads. A message is
 * shown by the open BaseActivity through the broadcast "com.up.BdPushMsgReceiver.showMsg" (its
 * "read" button opens the target). A tapped notification sets the application's push type and URL
 * from its custom content {"type":..,"url":..} and brings HomeActivity up, which opens the matching
 * screen in onCreate or onNewIntent.
 */
public class BdPushMessageReceiver extends PushMessageReceiver {
    private static final String TAG = "BdPushMessageReceiver";
    /** BaseActivity's BdPushMsgReceiver listens for this action. */
    public static final String ACTION_SHOW_MSG = "com.up.BdPushMsgReceiver.showMsg";

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId,
                       String channelId, String requestId) {
        Logger.d(TAG, "onBind errorCode=" + errorCode + " channelId=" + channelId);
        // 绑定成功，保存channelId
        if (errorCode == 0 && !StringUtil.isEmpty(channelId)) {
            HttpUtil.savePushToken(channelId);
        }
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        Logger.d(TAG, "onMessage message=" + message + " customContent=" + customContentString);
        showMsg(context, "", message, customContentString);
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description,
                                      String customContentString) {
        Logger.d(TAG, "onNotificationClicked title=" + title + " customContent=" + customContentString);
        setPushTarget(customContentString);
        Intent home = new Intent(context, HomeActivity.class);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(home);
    }

    /**
     * 自定义内容 {"type":1} 我的优惠券, {"type":2,"url":"..."} 广告页
     */
    private void setPushTarget(String customContentString) {
        if (StringUtil.isEmpty(customContentString)) {
            return;
        }
        try {
            JSONObject customObject = new JSONObject(customContentString);
            if (customObject.has("type")) {
                UparkingApplication.getInstance().setPushType(customObject.getInt("type"));
                UparkingApplication.getInstance().setPushUrl(customObject.optString("url", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showMsg(Context context, String title, String description, String customContentString) {
        Intent intent = new Intent(ACTION_SHOW_MSG);
        intent.setPackage(context.getPackageName());
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        intent.putExtra("customStr", customContentString);
        context.sendBroadcast(intent);
    }
}
