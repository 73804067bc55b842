/*
 * Selectable group member row with role, check state and a checkbox visibility starting at
 * View.GONE, plus a pinyin value recomputed from nickname on each read.
 */
package com.talnevio.bean

import android.view.View
import com.talnevio.logic.ToolManager

class GroupRosterBean {
    var id = 0
    var isChecked = false
    var nickname = ""
    var avatarUrl = ""
    var avatarToken = ""
    var role = ""
    var checkVisible = View.GONE
    var nicknameFirstWordPinyin = ""
        get() = ToolManager.getInstance().getTextFirstWordPinyin(nickname)

}
