/*
 * Stand-in for com.igexin.sdk.message.GTTransmitMessage, a message of the push SDK (served only from its vendor's
 * repository). Written from its caller, the app's PushIntentService, which reads the payload the sender put in it.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
