package com.talnevio

import com.talnevio.ContactSteps.text
import com.talnevio.view.activity.ChatRoomActivity
import com.talnevio.view.activity.ContactCardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class ContactCardTest {
    private val server get() = Screens.server

    @Test
    fun cardFetchesTheFriendsInfoOpensTheirRoomAndDeletesThem() {
        val me = App.account("阿明")
        val friend = App.account("張偉", manager = me)
        val main = App.signIn(me)
        ContactSteps.contacts(main)
        Screens.waitUntil(what = "friend") { Screens.texts().contains("張偉") }
        server.act(friend, "updateProfile", """{"nickname":"張大偉"}""")

        App.tap("張偉")
        val card = App.next(main, ContactCardActivity::class.java)
        Screens.waitUntil(what = "fresh info") { Screens.texts().contains("張大偉") }
        Screens.waitUntil(what = "stored info") { ContactSteps.friends().single().nickname == "張大偉" }
        App.click(R.id.vCccSendMessage)
        val room = App.next(card, ChatRoomActivity::class.java)
        assertEquals(StubServer.singleConversation(me, friend), room.intent.getStringExtra("conversation_id"))
        assertEquals("single", room.intent.getStringExtra("conversationType"))
        room.finish()
        App.result(room, card)

        App.click(R.id.vCccRemoveFriend)
        ContactSteps.confirm(text(R.string.remove_friend_message, "張大偉"))
        Screens.waitUntil(what = "the card to close") { card.isFinishing }
        assertTrue(ContactSteps.friends().isEmpty())
        assertTrue(ContactSteps.serverFriends(me).isEmpty())
        App.result(card, main)
        Screens.waitUntil(what = "the list without them") { !Screens.texts().contains("張偉") }
    }
}
