/*
 * Collects nickname, password, invite, country, phone and notificationCID, all non-null, and
 * passes them in exactly that order to a new RegisterValidateMessageProduct on each createSend
 * read.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.RegisterValidateMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProduct

class RegisterValidateMessageFactory(val nickname: String, val password: String, val invite: String, val country: String, val phone: String, val notificationCID: String) : SendFactory {

    override var createSend: SendProduct
        get() = RegisterValidateMessageProduct(nickname, password, invite, country, phone, notificationCID)
        set(value) {}

}
