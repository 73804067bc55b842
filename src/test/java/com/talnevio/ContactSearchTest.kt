/*
 * Drives the app's three searches against the stub server and checks what each hit opens. Friends
 * are searched by name from the contacts tab, saved groups from the groups screen, and server
 * members by app ID or phone from the add-friend screen. The second test walks the same screens
 * into their refusals and ends by checking that the server holds no request. Hits are read as
 * adapter rows through found, and the card's member through member.
 */
package com.talnevio

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talnevio.ContactSteps.status
import com.talnevio.ContactSteps.text
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.GroupListRoomBean
import com.talnevio.bean.qrcode.MemberQrCodeMessage
import com.talnevio.view.activity.ContactCardActivity
import com.talnevio.view.activity.GroupActivity
import com.talnevio.view.activity.SearchActivity
import com.talnevio.view.activity.SendInvitationRequestActivity
import com.talnevio.view.activity.ShowMemberCardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The searches, and the errors the search and request forms show. */
@RunWith(RobolectricTestRunner::class)
class ContactSearchTest {
    private val server get() = Screens.server

    /**
     * The rows are the adapter's own data, so their type depends on the search:
     * AddressBookRoomBean for friends and GroupListRoomBean for groups.
     */
    private fun found(search: SearchActivity) = ContactSteps.rows(search.findViewById<RecyclerView>(R.id.rvCsSearch))

    /**
     * Reads the member the card was opened for from its memberInfo extra; the !! fails the test if
     * the card got none.
     */
    private fun member(card: android.app.Activity) = card.intent.getParcelableExtra<MemberQrCodeMessage>("memberInfo")!!

    @Test
    fun friendsAndGroupsFoundHereMembersByAppIdOrPhoneAndEachOpensItsCard() {
        val me = App.account("阿明")
        // A random eight-digit suffix makes a ten-digit number, e.g. 09 + 12345678 gives
        // 0912345678, set on 張偉's account.
        val phone = "09" + (10000000..99999999).random()
        val friend = App.account("張偉", manager = me, phone = phone)
        val other = App.account("李娜", manager = me)
        val stranger = App.account("趙六")
        val group = server.act(me, "createGroup", """{"memberList":[$friend,$other]}""").getAsJsonObject("parameter")
        // display true saves the group, so it reaches the groups screen and its search. The wait
        // below holds the searches back until that list is stored.
        server.act(me, "storageGroup", """{"conversation":"${group.get("conversation").asString}","display":true}""")
        val main = App.signIn(me)
        Screens.waitUntil(what = "groups stored") {
            App.query { it.groupListRoomDao().getGroupListOwnerDisplayList().blockingFirst() }.isNotEmpty()
        }

        // friends by name, on this phone
        val tab = ContactSteps.contacts(main)
        tab.requireView().findViewById<View>(R.id.ivfcSelectBackGround).performClick()
        val byName = App.next(main, SearchActivity::class.java)
        App.type(R.id.etIttsSearch, "張")
        Screens.waitUntil(what = "friend found") { found(byName).isNotEmpty() }
        assertEquals(listOf("張偉"), found(byName).map { (it as AddressBookRoomBean).nickname })
        App.tap("張偉")
        assertEquals(friend.toLong(), member(App.next(byName, ContactCardActivity::class.java)).id)

        // groups by name, from the saved groups
        App.tap(ContactSteps.text(R.string.contact_group))
        val groups = App.next(main, GroupActivity::class.java)
        App.click(R.id.ivCgSelectBackGround)
        val byGroup = App.next(groups, SearchActivity::class.java)
        // The filter is a member's name, not the group's. The expected hit is whatever name the
        // server gave the group.
        App.type(R.id.etIttsSearch, "李娜")
        Screens.waitUntil(what = "group found") { found(byGroup).isNotEmpty() }
        assertEquals(listOf(group.get("name").asString), found(byGroup).map { (it as GroupListRoomBean).name })

        // members on the server: anyone else by app ID opens the member card, a friend by phone the contact card
        val search = ContactSteps.searchMember(ContactSteps.addFriend(main), App.appId(stranger))
        val card = App.next(search, ShowMemberCardActivity::class.java)
        assertEquals(stranger.toLong(), member(card).id)
        // The card must get addFriendMode 2; a missing extra reads as the default 0 and fails.
        assertEquals(2, card.intent.getIntExtra("addFriendMode", 0))
        Screens.withText("趙六")
        // The same search screen is reused with a new filter and a new tap. A friend's phone opens
        // the contact card instead.
        ContactSteps.find(phone)
        assertEquals(friend.toLong(), member(App.next(search, ContactCardActivity::class.java)).id)
    }

    @Test
    fun blankSearchUnknownMemberAddingMyselfAndATooLongIntroductionAreRefused() {
        val me = App.account("阿明")
        val other = App.account("李娜")
        val main = App.signIn(me)
        val add = ContactSteps.addFriend(main)

        val search = ContactSteps.searchMember(add, " ")
        // status drops the empty () left by the message's code placeholder. confirm also accepts
        // the shown text with a code appended in brackets.
        ContactSteps.confirm(status(R.string.abnormal_search_criteria_format))
        ContactSteps.find("nobody")
        Screens.waitUntil(what = "no such member") { Screens.texts().contains(text(R.string.search_member_null)) }

        // Searching one's own app ID still opens a member card. The refusal only comes when the
        // request is sent.
        ContactSteps.find(App.appId(me))
        val card = App.next(search, ShowMemberCardActivity::class.java)
        App.click(R.id.vCsmcAddContact)
        App.next(card, SendInvitationRequestActivity::class.java)
        App.click(R.id.ivRightBtn)
        ContactSteps.confirm(status(R.string.you_can_not_add_yourself_as_a_friend))

        val again = ContactSteps.searchMember(add, App.appId(other))
        val card2 = App.next(again, ShowMemberCardActivity::class.java)
        App.click(R.id.vCsmcAddContact)
        App.next(card2, SendInvitationRequestActivity::class.java)
        // Four characters repeated 13 times make a 52-character introduction, which the form
        // refuses.
        App.type(R.id.etCsirInviteMessage, "我是阿明".repeat(13))
        App.click(R.id.ivRightBtn)
        ContactSteps.confirm(status(R.string.abnormal_format_of_introduction))
        // Neither refused request reached the server, so the other account's new-friend list is
        // empty.
        assertTrue(ContactSteps.serverRequests(other).isEmpty())
    }
}
