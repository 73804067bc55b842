/*
 * Supplies the voice-chat upload path word: each read of createWord builds a new
 * ForwardSlashUploadVoiceChatWordProduct, and assignments are dropped.
 */
package com.talnevio.logic.factory.wordfactory

import com.talnevio.logic.factory.wordproduct.ForwardSlashUploadVoiceChatWordProduct
import com.talnevio.logic.factory.wordproduct.WordProduct

class ForwardSlashUploadVoiceChatWordFactory : WordFactory {
    override var createWord: WordProduct
        get() = ForwardSlashUploadVoiceChatWordProduct()
        set(value) {}


}
