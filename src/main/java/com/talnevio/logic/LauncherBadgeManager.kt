/*
 * Sets or clears the unread count on the app's launcher icon through ShortcutBadger with the
 * application context, and exposes one shared instance built in a nested holder.
 */
package com.talnevio.logic

import com.talnevio.base.BaseApplication
import me.leolin.shortcutbadger.ShortcutBadger

class LauncherBadgeManager {
    /**
     * 设置通知消息
     */

    fun setNotReadMsgNumber(count: Int) {
        // applyCount reports whether the badge could be set; the result is only logged, never
        // returned.
        val success = ShortcutBadger.applyCount(BaseApplication.context(), count)
        Lcg.e("setNotReadMsgNumber", "success:$success,count:$count")
    }

    fun removeNotReadMsgNumber() {
        val success = ShortcutBadger.removeCount(BaseApplication.context())
        Lcg.e("removeNotReadMsgNumber", "success:$success")
    }


    companion object {
        val instance = LauncherBadgeManagerHolder.holder.launcherBadgeManagerHolder
    }

    class LauncherBadgeManagerHolder {
        val launcherBadgeManagerHolder = instance
        companion object {
            /**
             * Must be declared before holder: the holder's constructor copies this value, so
             * putting it after would leave the copied field null.
             */
            private val instance = LauncherBadgeManager()
            val holder = LauncherBadgeManagerHolder()
        }
    }
}
