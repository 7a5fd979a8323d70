// Stand-in for the Baidu push SDK (com.baidu.android.pushservice.PushConstants): the login type the
// app starts the service with, and the actions and extras of the intents the stand-in push service
// sends to the app's PushMessageReceiver (see PushManager).
package com.baidu.android.pushservice;

public final class PushConstants {

    public static final int LOGIN_TYPE_API_KEY = 0;

    /** Answer of the push service to a request of the app (method = METHOD_BIND for startWork). */
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    /** A pass-through message for the app. */
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    /** The user tapped a notification that the push service showed. */
    public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

    public static final String EXTRA_METHOD = "method";
    public static final String METHOD_BIND = "method_bind";
    public static final String EXTRA_ERROR_CODE = "error_msg";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_REQUEST_ID = "request_id";
    /** Text of a pass-through message. */
    public static final String EXTRA_PUSH_MESSAGE_STRING = "message_string";
    /** Title and text of a notification. */
    public static final String EXTRA_NOTIFICATION_TITLE = "notification_title";
    public static final String EXTRA_NOTIFICATION_CONTENT = "notification_content";
    /** The custom content (a JSON string chosen by the sender) of a message or notification. */
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

    private PushConstants() {
    }
}
