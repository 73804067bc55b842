/*
 * Keeps appId, introduction and mode and passes them, in that order, to a new
 * AddContactMessageProduct each time createSend is read.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.AddContactMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class AddContactMessageFactory(private val appId: String, private val introduction: String, private val mode: Int) : SendProfileFactory {
    override var createSend: SendProfileProduct
        get() = AddContactMessageProduct(appId, introduction, mode)
        set(value) {}
}
