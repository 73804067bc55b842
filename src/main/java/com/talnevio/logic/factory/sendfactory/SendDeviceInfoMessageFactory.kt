/*
 * Passes uuid, language and notificationCid, in that order, to a new SendDeviceInfoMessageProduct
 * on each createSend read; assigned values are discarded.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.SendDeviceInfoMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProduct

class SendDeviceInfoMessageFactory(val uuid: String, val language: String, val notificationCid: String) : SendFactory {

    override var createSend: SendProduct
        get() = SendDeviceInfoMessageProduct(uuid, language, notificationCid)
        set(value) {}

}
