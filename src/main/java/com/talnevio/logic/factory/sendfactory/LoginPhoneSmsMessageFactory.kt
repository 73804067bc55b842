/*
 * Has the same shape as the phone password factory but passes smsCode in the third slot to a new
 * LoginPhoneSmsMessageProduct on each createSend read.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.LoginPhoneSmsMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProduct

class LoginPhoneSmsMessageFactory(val country: String, val phone: String, val smsCode: String, val notificationCID: String) : SendFactory {

    override var createSend: SendProduct
        get() = LoginPhoneSmsMessageProduct(country, phone, smsCode, notificationCID)
        set(value) {}

}
