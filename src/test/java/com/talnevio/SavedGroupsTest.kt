package com.talnevio

import com.talnevio.ContactSteps.text
import com.talnevio.view.activity.ChatRoomActivity
import com.talnevio.view.activity.GroupActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SavedGroupsTest {
    private val server get() = Screens.server

    @Test
    fun onlySavedGroupsAreListedAndEachOpensItsRoom() {
        val me = App.account("阿明")
        val (a, b, c) = listOf("張偉", "李娜", "安琪").map { App.account(it, manager = me) }
        val saved = server.act(me, "createGroup", """{"memberList":[$a,$b]}""").getAsJsonObject("parameter")
        server.act(me, "createGroup", """{"memberList":[$a,$c]}""")
        val conversation = saved.get("conversation").asString
        server.act(me, "storageGroup", """{"conversation":"$conversation","display":true}""")
        val main = App.signIn(me)
        Screens.waitUntil(what = "groups stored") {
            App.query { it.groupListRoomDao().getGroupListOwnerDisplayList().blockingFirst() }.isNotEmpty()
        }

        ContactSteps.contacts(main)
        App.tap(text(R.string.contact_group))
        val groups = App.next(main, GroupActivity::class.java)
        Screens.waitUntil(what = "saved groups") { Screens.texts().contains(text(R.string.search_group_size, "1")) }
        App.tap(saved.get("name").asString)

        val room = App.next(groups, ChatRoomActivity::class.java)
        assertEquals(conversation, room.intent.getStringExtra("conversation_id"))
        assertEquals("group", room.intent.getStringExtra("conversationType"))
    }
}
