/*
 * Supplies the chat-picture upload path word: each read of createWord builds a new
 * ForwardSlashUploadChatPictureWordProduct, and assignments are dropped.
 */
package com.talnevio.logic.factory.wordfactory

import com.talnevio.logic.factory.wordproduct.ForwardSlashUploadChatPictureWordProduct
import com.talnevio.logic.factory.wordproduct.WordProduct

class ForwardSlashUploadChatPictureWordFactory : WordFactory {
    override var createWord: WordProduct
        get() = ForwardSlashUploadChatPictureWordProduct()
        set(value) {}


}
