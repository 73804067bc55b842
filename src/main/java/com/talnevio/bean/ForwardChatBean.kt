/*
 * Mutable conversation row for choosing forward targets, holding a checked flag and display
 * fields.
 */
package com.talnevio.bean

import com.talnevio.logic.ToolManager

/**
 * @Description 转发消息群Bean
 *
 */
class ForwardChatBean {
    var isChecked = false
    var conversationId: String = ""
    var nickname: String = ""
    var avatarUrl: String = ""
    var avatarToken: String = ""
    var numberOfPeople: String = ""
    var nicknameFirstWordPinyin: String = ""
        get() {
            // Worked out again from nickname on every read, so any value assigned is ignored.
            return ToolManager.getInstance().getTextFirstWordPinyin(nickname)
        }
}
