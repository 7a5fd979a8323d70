// Stand-in for the iflytek speech SDK (com.iflytek.cloud.SpeechUtility): registers the app with the
// speech service. The stand-in accepts any app id.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    /** params is "appid=..."; returns the process-wide utility. */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
