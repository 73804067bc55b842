/*
 * Pairs the old and new password values into a set-password product each time createSend is read.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.SendProfileProduct
import com.talnevio.logic.factory.sendproduct.SetPasswordMessageProduct

/**
 * Both values are passed through in order, old first and then new.
 */
class  SetPasswordMessageFactory(val oldPasswordMd5:String,val newPasswordMd5 : String)  : SendProfileFactory{
    override var createSend: SendProfileProduct
        get() =  SetPasswordMessageProduct(oldPasswordMd5,newPasswordMd5)
        set(value) {}
}
