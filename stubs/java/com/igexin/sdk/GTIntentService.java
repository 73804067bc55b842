/*
 * Stand-in for com.igexin.sdk.GTIntentService, the push SDK's base class for the app's own receiving service (served
 * only from its vendor's repository). Written from its caller, the app's PushIntentService, which overrides
 * onReceiveMessageData only. With the vendor's SDK the subclass is a service declared in the manifest and registered
 * with PushManager.registerPushIntentService; the SDK hands it each message it receives. Here PushManager.deliver
 * does that (see PushManager).
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    /** A message (payload) the push service sent to this device. */
    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
