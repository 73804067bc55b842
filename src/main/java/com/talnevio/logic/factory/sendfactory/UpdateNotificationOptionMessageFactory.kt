/*
 * Creates a notification option product from a nullable option flag and a nullable conversation ID
 * each time createSend is read.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.SendProfileProduct
import com.talnevio.logic.factory.sendproduct.UpdateNotificationOptionMessageProduct

class UpdateNotificationOptionMessageFactory(val option :Boolean?,val notificationCID : String?) : SendProfileFactory{
    /**
     * Values written to this property have no effect.
     */
    override var createSend: SendProfileProduct
        get() =  UpdateNotificationOptionMessageProduct(option,notificationCID)
        set(value) {}
}
