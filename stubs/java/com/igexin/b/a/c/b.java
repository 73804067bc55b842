/*
 * Stand-in for com.igexin.b.a.c.b, the push SDK's internal logger (the SDK is served only from its vendor's
 * repository). Written from its caller app/util/CommonUtils.kt, which calls only the static a(String).
 */
package com.igexin.b.a.c;

import android.util.Log;

public final class b {

    private static final String TAG = "PushSDK";

    private b() {
    }

    /** Logs {@code message} at debug level. */
    public static void a(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
