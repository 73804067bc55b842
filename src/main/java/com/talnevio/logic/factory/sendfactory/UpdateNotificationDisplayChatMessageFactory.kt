/*
 * Turns a nullable display flag into a notification display product, building a new one on every
 * createSend read, and forwards null as is.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.SendProfileProduct
import com.talnevio.logic.factory.sendproduct.UpdateNotificationDisplayChatMessageProduct

class UpdateNotificationDisplayChatMessageFactory(
    val display: Boolean?
) : SendProfileFactory {
    override var createSend: SendProfileProduct
        get() = UpdateNotificationDisplayChatMessageProduct(display)
        set(value) {}

}
