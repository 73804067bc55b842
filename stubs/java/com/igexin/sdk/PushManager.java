/*
 * Stand-in for com.igexin.sdk.PushManager, the push SDK's entry point (served only from its vendor's repository).
 * Written from its callers UserManager and SettingNotificationActivity, which read the client id, and BaseApplication,
 * which registers the app's receiving service. There is no push service here: the client id is a random id made on
 * first use and kept in the app's SharedPreferences, so it stays the same across runs; deliver() is where the push
 * service's message for this client id comes in (the tests call it for the vendor's service), and
 * it hands the message to the registered service class as the SDK does.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {

    private static final String PREFS = "push_client";
    private static final String KEY_CLIENT_ID = "clientid";
    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends GTIntentService> intentService;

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

    /** The app's service that receives the messages pushed to this client id. */
    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
    }

    /**
     * A message the push service sent to this client id: handed to the registered service's onReceiveMessageData on
     * the main thread (the SDK calls it from its own thread). Dropped when no service is registered.
     */
    public void deliver(Context context, byte[] payload) {
        Class<? extends GTIntentService> service;
        synchronized (this) {
            service = intentService;
        }
        if (service == null) return;
        Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                service.newInstance().onReceiveMessageData(app, new GTTransmitMessage(payload));
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("push service " + service.getName(), e);
            }
        });
    }
}
