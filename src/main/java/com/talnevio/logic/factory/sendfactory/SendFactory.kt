/*
 * Declares the contract for factories whose createSend property yields a SendProduct.
 */
package com.talnevio.logic.factory.sendfactory

import com.talnevio.logic.factory.sendproduct.SendProduct

interface  SendFactory {
     var  createSend : SendProduct
    }
