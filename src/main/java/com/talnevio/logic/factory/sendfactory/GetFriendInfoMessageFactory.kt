/*
 * Keeps an integer id and builds a new GetFriendInfoMessageProduct from it whenever createSend is
 * read; writes are ignored.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.GetFriendInfoMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class GetFriendInfoMessageFactory(private val id: Int) : SendProfileFactory {
    override var createSend: SendProfileProduct
        get() = GetFriendInfoMessageProduct(id)
        set(value) {}
}
