// Stand-in for Tencent MTA analytics (com.tencent.stat.StatConfig); the stand-in records nothing,
// so the settings have no effect.
package com.tencent.stat;

public final class StatConfig {

    private StatConfig() {
    }

    public static void setDebugEnable(boolean debugEnable) {
    }
}
