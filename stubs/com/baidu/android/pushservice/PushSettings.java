// Stand-in for the Baidu push SDK (com.baidu.android.pushservice.PushSettings): in debug mode the
// stand-in push service logs what it does.
package com.baidu.android.pushservice;

import android.content.Context;

public final class PushSettings {

    static volatile boolean debugMode = false;

    private PushSettings() {
    }

    public static void enableDebugMode(Context context, boolean debugEnabled) {
        debugMode = debugEnabled;
    }
}
