/*
 * Supplies the upload-avatar path word: each read of createWord builds a new
 * ForwardSlashUploadAvatarWordProduct, and assignments are dropped.
 */
package com.talnevio.logic.factory.wordfactory

import com.talnevio.logic.factory.wordproduct.ForwardSlashUploadAvatarWordProduct
import com.talnevio.logic.factory.wordproduct.WordProduct

class ForwardSlashUploadAvatarWordFactory : WordFactory {
    override var createWord: WordProduct
        get() = ForwardSlashUploadAvatarWordProduct()
        set(value) {}


}
