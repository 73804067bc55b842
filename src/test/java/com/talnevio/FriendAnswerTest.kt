package com.talnevio

import com.talnevio.ContactSteps.text
import com.talnevio.view.activity.InviteMemberCardActivity
import com.talnevio.view.activity.NewFriendActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FriendAnswerTest {
    @Test
    fun acceptedRequestMakesBothFriendsDeclinedOneIsGone() {
        val me = App.account("李娜")
        val first = App.account("阿明")
        val second = App.account("趙六")
        ContactSteps.request(first, me, "我是阿明")
        ContactSteps.request(second, me, "我是趙六")
        val main = App.signIn(me)
        ContactSteps.contacts(main)
        Screens.waitUntil(what = "requests") { Screens.texts().contains("我是趙六") }
        App.tap("趙六")
        val list = App.next(main, NewFriendActivity::class.java)
        Screens.waitUntil(what = "request list") { Screens.texts().contains("我是阿明") }

        ContactSteps.examine("阿明")
        val accept = App.next(list, InviteMemberCardActivity::class.java)
        Screens.withText("我是阿明")
        App.click(R.id.vCimcAddContact)
        App.result(accept, list)
        assertEquals(listOf(first.toLong()), ContactSteps.friends().map { it.id })
        assertEquals(listOf(second.toLong()), ContactSteps.requests().map { it.id })
        assertEquals(listOf(me), ContactSteps.serverFriends(first))
        assertEquals(listOf(first), ContactSteps.serverFriends(me))

        ContactSteps.examine("趙六")
        App.next(list, InviteMemberCardActivity::class.java)
        App.click(R.id.vCimcRemoveInvite)
        ContactSteps.confirm(text(R.string.remove_invite_tip, "趙六"))
        Screens.waitUntil(what = "request gone") { ContactSteps.requests().isEmpty() }
        assertTrue(ContactSteps.serverRequests(me).isEmpty())
        assertEquals(listOf(first.toLong()), ContactSteps.friends().map { it.id })
    }
}
