// Stand-in for the Baidu push SDK (com.baidu.android.pushservice.PushManager). There is no push
// server on this host: startWork binds the app at once. It hands the app's push receiver (the
// receivers of this package that take PushConstants.ACTION_RECEIVE, or, if the manifest declares
// none, a broadcast limited to this package) a bind answer with error code 0 and a channel id.
// The channel id is generated on the first bind and kept, so later binds report the same id.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.security.SecureRandom;
import java.util.List;
import java.util.UUID;

public final class PushManager {

    private static final String TAG = "PushService";
    private static final String PREFS = "push_service_standin";
    private static final SecureRandom RANDOM = new SecureRandom();

    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String packageName = app.getPackageName();

        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String channelId = prefs.getString("channel_id", null);
        String userId = prefs.getString("user_id", null);
        if (channelId == null || userId == null) {
            channelId = String.valueOf(RANDOM.nextLong() & Long.MAX_VALUE);
            userId = String.valueOf(RANDOM.nextLong() & Long.MAX_VALUE);
            prefs.edit().putString("channel_id", channelId).putString("user_id", userId).commit();
        }

        Intent bind = new Intent(PushConstants.ACTION_RECEIVE);
        bind.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
        bind.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
        bind.putExtra(PushConstants.EXTRA_APP_ID, apiKey);
        bind.putExtra(PushConstants.EXTRA_USER_ID, userId);
        bind.putExtra(PushConstants.EXTRA_CHANNEL_ID, channelId);
        bind.putExtra(PushConstants.EXTRA_REQUEST_ID, UUID.randomUUID().toString());
        bind.setPackage(packageName);

        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(bind, 0);
        if (receivers == null || receivers.isEmpty()) {
            app.sendBroadcast(bind);
        } else {
            for (ResolveInfo receiver : receivers) {
                Intent explicit = new Intent(bind);
                explicit.setClassName(packageName, receiver.activityInfo.name);
                app.sendBroadcast(explicit);
            }
        }
        if (PushSettings.debugMode) {
            Log.d(TAG, "startWork: bound " + packageName + " with channel id " + channelId
                    + " (" + (receivers == null ? 0 : receivers.size()) + " receivers)");
        }
    }
}
