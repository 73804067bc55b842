/*
 * Supplies the group-avatar upload path word: each read of createWord builds a new
 * ForwardSlashUploadGroupAvatarWordProduct, and assignments are dropped.
 */
package com.talnevio.logic.factory.wordfactory

import com.talnevio.logic.factory.wordproduct.ForwardSlashUploadGroupAvatarWordProduct
import com.talnevio.logic.factory.wordproduct.WordProduct

class ForwardSlashUploadGroupAvatarWordFactory : WordFactory {
    override var createWord: WordProduct
        get() = ForwardSlashUploadGroupAvatarWordProduct()
        set(value) {}


}
