/*
 * Follows friend requests between accounts through the app and the stub server. The first test
 * sends a request from the member search with an edited introduction. It then logs out and signs
 * the other account in on the same device to see the request in the new-friend entry and mark it
 * read. The second test starts with two requests waiting, accepts one from its card and declines
 * the other. After each, it checks the local lists and both accounts' server lists.
 */
package com.talnevio

import android.widget.EditText
import com.talnevio.ContactSteps.text
import com.talnevio.view.activity.InviteMemberCardActivity
import com.talnevio.view.activity.MainActivity
import com.talnevio.view.activity.NewFriendActivity
import com.talnevio.view.activity.SendInvitationRequestActivity
import com.talnevio.view.activity.ShowMemberCardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Friend requests: sent with an introduction, read, accepted or declined. */
@RunWith(RobolectricTestRunner::class)
class FriendRequestTest {
    @Test
    fun requestWithAnIntroductionReachesTheOtherAccountAndIsReadThere() {
        val me = App.account("阿明")
        val other = App.account("李娜")
        val main = App.signIn(me)

        val search = ContactSteps.searchMember(ContactSteps.addFriend(main), App.appId(other))
        val card = App.next(search, ShowMemberCardActivity::class.java)
        App.click(R.id.vCsmcAddContact)
        val send = App.next(card, SendInvitationRequestActivity::class.java)
        // The introduction field starts filled with who_am_i, formatted with the sender's own
        // nickname.
        assertEquals(text(R.string.who_am_i, "阿明"), send.findViewById<EditText>(R.id.etCsirInviteMessage).text.toString())
        App.type(R.id.etCsirInviteMessage, "我是阿明，上週見過")
        App.click(R.id.ivRightBtn)
        Screens.waitUntil(what = "sent") { Screens.texts().contains(text(R.string.send_finish)) }
        // The success text shows first and the screen then closes itself; both are awaited.
        Screens.waitUntil(what = "the request screen to close") { send.isFinishing }
        val request = ContactSteps.serverRequests(other).single()
        // The server keeps the sender's id as an Int, so it compares with me directly.
        assertEquals(me, request.get("id").asInt)
        assertEquals("我是阿明，上週見過", request.get("introduction").asString)

        // the other account, on this phone
        val signIn = App.logOut(main)
        // logOut returns the sign-in screen, and the other account's main screen is expected to
        // open from it.
        App.sendSignIn(other)
        val theirs = App.next(signIn, MainActivity::class.java)
        val tab = ContactSteps.contacts(theirs)
        Screens.waitUntil(what = "the request") { Screens.texts().contains("我是阿明，上週見過") }
        assertEquals(listOf("阿明", "我是阿明，上週見過", "1"), ContactSteps.newFriendsEntry(tab))
        App.tap("阿明")
        App.next(theirs, NewFriendActivity::class.java)
        // Opening the list marks the request read, both locally and on the server. The local flag
        // is polled because it may be set after the screen opens.
        Screens.waitUntil(what = "the request read") { ContactSteps.requests().single().isRead == true }
        assertEquals("我是阿明，上週見過", ContactSteps.requests().single().introduction)
        assertTrue(ContactSteps.serverRequests(other).single().get("isRead").asBoolean)
    }

    @Test
    fun acceptedRequestMakesBothFriendsDeclinedOneIsGone() {
        val me = App.account("李娜")
        val first = App.account("阿明")
        val second = App.account("趙六")
        ContactSteps.request(first, me, "我是阿明")
        ContactSteps.request(second, me, "我是趙六")
        val main = App.signIn(me)
        ContactSteps.contacts(main)
        // The entry shows 趙六's request, so tapping that name opens the new-friend list.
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
        // Accepting removes the request from the local list, and only the second one stays.
        assertEquals(listOf(second.toLong()), ContactSteps.requests().map { it.id })
        assertEquals(listOf(me), ContactSteps.serverFriends(first))
        assertEquals(listOf(first), ContactSteps.serverFriends(me))

        ContactSteps.examine("趙六")
        App.next(list, InviteMemberCardActivity::class.java)
        App.click(R.id.vCimcRemoveInvite)
        // Declining asks first, with a message naming 趙六.
        ContactSteps.confirm(text(R.string.remove_invite_tip, "趙六"))
        Screens.waitUntil(what = "request gone") { ContactSteps.requests().isEmpty() }
        assertTrue(ContactSteps.serverRequests(me).isEmpty())
        assertEquals(listOf(first.toLong()), ContactSteps.friends().map { it.id })
    }
}
