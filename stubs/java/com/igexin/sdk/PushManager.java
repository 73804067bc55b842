/*
 * Stand-in for com.igexin.sdk.PushManager, the push SDK's entry point (served only from its vendor's repository).
 * Written from its callers UserManager and SettingNotificationActivity, which only read the client id. There is no
 * push service here: the client id is a random id made on first use and kept in the app's SharedPreferences, so it
 * stays the same across runs.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final String PREFS = "push_client";
    private static final String KEY_CLIENT_ID = "clientid";
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** This installation's client id (32 hex digits); never null. */
    public synchronized String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, id).commit();
        }
        return id;
    }
}
