/*
 * Member row holding id, nickname, avatar fields and an int check marker starting at -1, with
 * pinyin derived from nickname on each read.
 */
package com.talnevio.bean

import com.talnevio.logic.ToolManager

class GroupTransferBean {
    var id = 0
    var nickname = ""
    var avatarUrl = ""
    var avatarToken = ""
    var groupTransferChecked = -1
    var nicknameFirstWordPinyin = ""
        get() = ToolManager.getInstance().getTextFirstWordPinyin(nickname)

}
