package com.talnevio

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The rules the chat list rests on: its order, in the list and in search results, and the unread counts. */
@RunWith(RobolectricTestRunner::class)
class ChatRulesTest {
    private val server get() = Screens.server

    @Test
    fun pinnedChatsComeFirstThenTheNewestAlsoInSearchResults() {
        val me = App.account("王大")
        val names = listOf("王二", "王三", "王四", "李五")
        val friends = names.map { App.account(it, manager = me) }
        App.signIn(me)
        // one message each, oldest first
        friends.forEachIndexed { i, friend ->
            server.sendText(friend, StubServer.singleConversation(me, friend), "第${i + 1}則")
            Screens.waitUntil(what = "${names[i]}'s chat on top") { Chats.names().firstOrNull() == names[i] }
        }

        // two pinned: the one pinned last comes first
        Chats.menu("王二", R.id.tvDclmSettingTop)
        Chats.menu("王三", R.id.tvDclmSettingTop)
        Screens.waitUntil(what = "both pinned") { Chats.names() == listOf("王三", "王二", "李五", "王四") }

        App.click(R.id.bFclStartSearch)
        App.type(R.id.etFclEditSearchText, "王")
        Screens.waitUntil(what = "search results") { Chats.names() == listOf("王三", "王二", "王四") }
        // unpinned, a chat goes back to its place by time
        Chats.menu("王三", R.id.tvDclmSettingTop)
        Screens.waitUntil(what = "王三 unpinned") { Chats.names() == listOf("王二", "李五", "王四", "王三") }
    }

    @Test
    fun unreadCountsAddUpCapAt99AndFollowReadAndUnreadMarks() {
        val me = App.account("林一")
        val busy = App.account("林二", manager = me)
        val quiet = App.account("林三", manager = me)
        repeat(100) { server.sendText(busy, StubServer.singleConversation(me, busy), "訊息$it") }
        repeat(2) { server.sendText(quiet, StubServer.singleConversation(me, quiet), "你好$it") }
        val main = App.signIn(me)
        Screens.waitUntil(30000, "both chats") { Chats.names().size == 2 && unread("林二") == "99+" && unread("林三") == "2" }
        Screens.waitUntil(what = "chat tab badge") { Chats.tabBadge(main) == "99+" }

        Chats.menu("林二", R.id.tvDclmRead)
        Screens.waitUntil(what = "林二 read") { unread("林二") == null && Chats.tabBadge(main) == "2" }
        Chats.menu("林三", R.id.tvDclmRead)
        Screens.waitUntil(what = "all read") { unread("林三") == null && Chats.tabBadge(main) == "" }
        // marked unread by hand: the mark without a number; nothing more to read
        Chats.menu("林二", R.id.tvDclmRead)
        Screens.waitUntil(what = "林二 marked unread") { unread("林二") == "" }
        assertEquals("", Chats.tabBadge(main))
    }

    /** The unread mark of a chat: its number, "" for a mark without one, null when there is none. */
    private fun unread(name: String): String? {
        val mark = Chats.row(name).findViewById<android.widget.TextView>(R.id.tvRclNotReadCount)
        return if (mark.isShown) mark.text.toString() else null
    }
}
