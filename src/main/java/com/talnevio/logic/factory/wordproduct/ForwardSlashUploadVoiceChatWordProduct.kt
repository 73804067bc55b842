package com.talnevio.logic.factory.wordproduct

/**
 * The path of the voice message upload.
 */
class ForwardSlashUploadVoiceChatWordProduct : WordProduct {
    override fun getMakeWord(): String = "/uploadVoiceChat"
}
