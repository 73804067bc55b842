/*
 * Takes no arguments and returns a new GetNewFriendListMessageProduct on every read of createSend;
 * assigned values are dropped.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.GetNewFriendListMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class GetNewFriendListMessageFactory : SendProfileFactory {
    override var createSend: SendProfileProduct
        get() = GetNewFriendListMessageProduct()
        set(value) {}
}
