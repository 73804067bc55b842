/*
 * Declares the contract for factories whose createSend property yields a SendProfileProduct.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.SendProfileProduct

interface  SendProfileFactory {
    var  createSend : SendProfileProduct
}
