/*
 * Produces a storage-group product from a possibly null conversation and a display flag on every
 * createSend read.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.SendProfileProduct
import com.talnevio.logic.factory.sendproduct.StorageGroupMessageProduct

class StorageGroupMessageFactory(val conversation: String?,val display : Boolean) : SendProfileFactory{
    /**
     * Values written to this property are discarded.
     */
    override var createSend: SendProfileProduct
        get() =  StorageGroupMessageProduct(conversation,display)
        set(value) {}

}
