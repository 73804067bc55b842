/*
 * Mutable group member row whose two visibility fields hold View constants and start hidden.
 */
package com.talnevio.bean

import android.view.View
import com.talnevio.logic.ToolManager

class GroupAdminBean {
    var id = 0
    var isGroupManagerChecked = false
    var nickname = ""
    var avatarUrl = ""
    var avatarToken = ""
    var groupManagerTextVisible = View.GONE
    var groupManagerCheckVisible = View.GONE
    /**
     * Getter recomputes from nickname on every read, so an assigned value is never returned.
     */
    var nicknameFirstWordPinyin = ""
        get() = ToolManager.getInstance().getTextFirstWordPinyin(nickname)

}
