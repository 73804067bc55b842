/*
 * Builds a profile update product from nickname, account, gender and language, all nullable, each
 * time createSend is read.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.SendProfileProduct
import com.talnevio.logic.factory.sendproduct.UpdateProfileMessageProduct

class UpdateProfileMessageFactory(
    val nickname: String?,
    val account: String?,
    val gender: String?,
    val language: String?
) : SendProfileFactory {
    /**
     * The fields are forwarded in that same order, and the setter discards any value.
     */
    override var createSend: SendProfileProduct
        get() = UpdateProfileMessageProduct(nickname, account, gender, language)
        set(value) {}

}
