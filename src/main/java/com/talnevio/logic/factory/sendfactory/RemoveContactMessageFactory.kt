/*
 * Follows the same pattern for contacts: each createSend read builds a RemoveContactMessageProduct
 * from the held Int id.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.RemoveContactMessageProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct

class RemoveContactMessageFactory(val id: Int) : SendProfileFactory {

    override var createSend: SendProfileProduct
        get() = RemoveContactMessageProduct(id)
        set(value) {}

}
