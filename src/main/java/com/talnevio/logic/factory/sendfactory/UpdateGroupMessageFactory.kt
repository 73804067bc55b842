/*
 * Builds a group update product from the conversation, name and announcement, all nullable, on
 * each createSend read.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.SendProfileProduct
import com.talnevio.logic.factory.sendproduct.UpdateGroupMessageProduct

class UpdateGroupMessageFactory(
    val conversation: String?,
    val name: String?,
    val announcement: String?
) : SendProfileFactory {
    /**
     * The arguments keep the constructor order: conversation, then name, then announcement.
     */
    override var createSend: SendProfileProduct
        get() = UpdateGroupMessageProduct(conversation, name, announcement)
        set(value) {}

}
