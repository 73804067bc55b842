package com.talnevio.logic.factory.wordproduct

/**
 * The path of the avatar upload.
 */
class ForwardSlashUploadAvatarWordProduct : WordProduct {
    override fun getMakeWord(): String = "/uploadAvatar"
}
