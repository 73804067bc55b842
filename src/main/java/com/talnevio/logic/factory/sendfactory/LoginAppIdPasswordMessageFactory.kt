/*
 * Keeps account, password and notificationCID as non-null strings and hands them, in that order,
 * to a new LoginAppIdPasswordMessageProduct on each createSend read.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.LoginAppIdPasswordMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProduct

class LoginAppIdPasswordMessageFactory(val account: String, val password: String, val notificationCID: String) : SendFactory {

    override var createSend: SendProduct
        get() = LoginAppIdPasswordMessageProduct(account, password, notificationCID)
        set(value) {}

}
