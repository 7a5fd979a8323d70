// Stand-in for androidx.multidex.MultiDex: on the JVM there is no dex method limit, so install does
// nothing.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
