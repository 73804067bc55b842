package com.talnevio.logic.factory.wordproduct

/**
 * The path of the group avatar upload.
 */
class ForwardSlashUploadGroupAvatarWordProduct : WordProduct {
    override fun getMakeWord(): String = "/uploadGroupAvatar"
}
