package com.talnevio.logic.factory.wordproduct

/**
 * The path of the chat picture upload.
 */
class ForwardSlashUploadChatPictureWordProduct : WordProduct {
    override fun getMakeWord(): String = "/uploadChatPicture"
}
