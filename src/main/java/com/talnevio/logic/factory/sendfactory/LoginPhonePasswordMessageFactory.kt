/*
 * Carries country, phone, password and notificationCID and builds a
 * LoginPhonePasswordMessageProduct from them, in that order, each time createSend is read.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.LoginPhonePasswordMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProduct

class LoginPhonePasswordMessageFactory(val country: String, val phone: String, val password: String, val notificationCID: String) : SendFactory {

    override var createSend: SendProduct
        get() = LoginPhonePasswordMessageProduct(country, phone, password, notificationCID)
        set(value) {}

}
