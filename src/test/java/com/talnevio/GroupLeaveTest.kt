/*
 * Tests a group ending from a member's side: quitting it after pinning it, the owner disbanding it
 * from the settings, and open screens when the owner disbands it on the server. Each test checks
 * the server's view through Groups.seenBy or Groups.roles. It also checks the local stored group
 * or chat list row after the screens close.
 */
package com.talnevio

import com.talnevio.view.activity.GroupAnnouncementActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Leaving a group, the owner disbanding it, and the group screens closing when it goes. */
@RunWith(RobolectricTestRunner::class)
class GroupLeaveTest {
    @Test
    fun memberPinsTheGroupThenDeletesAndQuits() {
        val boss = App.account("老闆")
        val ming = App.account("阿明", boss)
        // 阿強 is tied to the boss only through makeFriends, not as an account the boss manages.
        val me = App.account("阿強").also { Screens.server.makeFriends(boss, it) }
        val conversation = Groups.create(boss, ming, me)
        val main = App.signIn(me)
        val room = Groups.openFromChatList(main, Groups.seenBy(me, conversation)!!["name"].asString)
        val settings = Groups.settings(room)
        Groups.touch(R.id.smAcsChatGroupStickySwitch)
        // The pin is checked on the server's copy of the group.
        Screens.waitUntil(what = "pinned") { Groups.seenBy(me, conversation)!!["sticky"].asBoolean }

        // quitting unpins first, then leaves
        App.click(R.id.bAcsChatGroupDeleteQuitGroup)
        Groups.confirm()
        Groups.back(settings, room)
        // The settings screen closes with result code 996 before the room finishes.
        assertEquals(996, shadowOf(settings).resultCode)
        Screens.waitUntil(what = "the room to close") { room.isFinishing }
        assertNull(Groups.seenBy(me, conversation))
        // The server keeps only the owner as C and 阿明 as M; 阿強 is gone.
        assertEquals(mapOf(boss to "C", ming to "M"), Groups.roles(boss, conversation))
        assertNull(App.query { it.chatListRoomDao().getChatRoom(conversation) })
    }

    @Test
    fun ownerDisbandsTheGroup() {
        val g = Groups.ownersGroup()
        App.click(R.id.bAcsChatGroupDisbandGroup)
        Groups.confirm()
        Groups.back(g.settings, g.room)
        Screens.waitUntil(what = "the room to close") { g.room.isFinishing }
        // After disbanding, asking the server for the roles fails with the code 0066.
        assertEquals("0066", runCatching { Groups.roles(g.members[0], g.conversation) }.exceptionOrNull()?.message)
        assertNull(Groups.stored(g.conversation))
    }

    @Test
    fun openGroupScreensCloseWhenTheOwnerDisbandsAndTheRoomDeletesAndQuits() {
        val boss = App.account("老闆")
        val ming = App.account("阿明", boss)
        val me = App.account("阿強").also { Screens.server.makeFriends(boss, it) }
        val conversation = Groups.create(boss, ming, me)
        // The last argument is a JSON fragment appended after the conversation field, hence its
        // leading comma.
        Groups.act(boss, "updateGroup", conversation, ",\"announcement\":\"明天休息\"")
        val main = App.signIn(me)
        val room = Groups.openFromChatList(main, Groups.seenBy(me, conversation)!!["name"].asString)
        val settings = Groups.settings(room)
        val page = Groups.tap(settings, R.id.bAcsChatGroupAnnouncementGroup, GroupAnnouncementActivity::class.java)
        Screens.waitUntil(what = "the announcement") { Groups.texts(page).contains("明天休息") }

        Groups.act(boss, "disbandGroup", conversation)
        Screens.waitUntil(what = "the announcement to close") { page.isFinishing }
        // Each open screen closes with 995 in turn: first the announcement page, then the
        // settings.
        assertEquals(995, shadowOf(page).resultCode)
        Groups.back(page, settings)
        assertEquals(995, shadowOf(settings).resultCode)
        Groups.back(settings, room)
        // The local row stays, marked with status false, instead of being deleted.
        assertEquals(false, Groups.stored(conversation)!!.status)

        // the room stays, offering to delete it and quit
        Screens.waitUntil(what = "delete and quit") { Screens.shows(R.id.bAcrDeleteAndQuit) }
        App.click(R.id.bAcrDeleteAndQuit)
        Screens.waitUntil(what = "the room to close") { room.isFinishing }
        assertNull(App.query { it.chatListRoomDao().getChatRoom(conversation) })
        // The announcement no longer shows on the main screen either.
        assertFalse(Groups.texts(main).contains("明天休息"))
    }
}
