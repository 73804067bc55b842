/*
 * Checks the contacts tab and the screens it opens against the stub server. Friend rows are sorted
 * and sectioned by pinyin initial, with a count footer and a new-friend entry. The contact card
 * refreshes a renamed friend and then removes them, and the groups screen lists only saved groups.
 * State is set up through Screens.server.act, and results are read from adapter rows, the Room
 * DAOs and the server's lists. The last test calls the initial function directly on inputs that no
 * row exercises.
 */
package com.talnevio

import androidx.recyclerview.widget.RecyclerView
import com.talnevio.ContactSteps.text
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.viewholderbean.SystemTip
import com.talnevio.logic.ToolManager
import com.talnevio.view.activity.ChatRoomActivity
import com.talnevio.view.activity.ContactCardActivity
import com.talnevio.view.activity.GroupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The contacts tab, the contact card, the saved groups, and the pinyin initials the tab sorts by. */
@RunWith(RobolectricTestRunner::class)
class ContactTest {
    private val server get() = Screens.server

    @Test
    fun friendsSortedAndSectionedByPinyinUnderTheNewFriendsAndGroupsEntries() {
        val me = App.account("阿明")
        // The names start with Chinese, Latin and a digit. The expected order is 安琪 A, bob B, 李娜
        // L, 張偉 Z, then 9號 last under #.
        for (name in listOf("張偉", "bob", "9號", "李娜", "安琪")) App.account(name, manager = me)
        val main = App.signIn(me)

        val tab = ContactSteps.contacts(main)
        Screens.waitUntil(what = "friends") { Screens.texts().contains("安琪") }
        // These requests are sent after the tab is built, so the new-friend entry must update
        // while it is shown.
        ContactSteps.request(App.account("小王"), me, "我是小王")
        ContactSteps.request(App.account("趙六"), me, "我是趙六")
        Screens.waitUntil(what = "new friends") { Screens.texts().contains("我是趙六") }
        val rows = ContactSteps.rows(tab.requireView().findViewById<RecyclerView>(R.id.rvfcContact))
        // Indices are kept instead of rows because getItemSectionStr takes an adapter position.
        // The entry rows and the SystemTip footer are skipped.
        val friends = rows.indices.filter { rows[it] is AddressBookRoomBean }
        assertEquals(listOf("安琪", "bob", "李娜", "張偉", "9號"), friends.map { (rows[it] as AddressBookRoomBean).nickname })
        assertEquals(listOf("A", "B", "L", "Z", "#"), friends.map { tab.getItemSectionStr(it) })
        // The footer counts the five friends, formatted from the string "5".
        assertEquals(text(R.string.contact_persons, "5"), (rows.last() as SystemTip).tip)
        // the new-friend entry: the last unread request in pinyin order, and how many there are
        assertEquals(listOf("趙六", "我是趙六", "2"), ContactSteps.newFriendsEntry(tab))
        Screens.withText(text(R.string.contact_group))
        assertEquals(listOf("官方小幫手"), App.query { it.officialAccountRoomDao().getOfficialAccountRoomList() }.map { it.name })
    }

    @Test
    fun cardFetchesTheFriendsInfoOpensTheirRoomAndDeletesThem() {
        val me = App.account("阿明")
        val friend = App.account("張偉", manager = me)
        val main = App.signIn(me)
        ContactSteps.contacts(main)
        Screens.waitUntil(what = "friend") { Screens.texts().contains("張偉") }
        // The rename happens on the server after the list was built. The tab still shows 張偉, and
        // only the card can fetch 張大偉.
        server.act(friend, "updateProfile", """{"nickname":"張大偉"}""")

        App.tap("張偉")
        val card = App.next(main, ContactCardActivity::class.java)
        Screens.waitUntil(what = "fresh info") { Screens.texts().contains("張大偉") }
        // The card also writes the fetched nickname into the local address book.
        Screens.waitUntil(what = "stored info") { ContactSteps.friends().single().nickname == "張大偉" }
        App.click(R.id.vCccSendMessage)
        val room = App.next(card, ChatRoomActivity::class.java)
        // The room id is the single conversation that StubServer derives from the two account ids.
        assertEquals(StubServer.singleConversation(me, friend), room.intent.getStringExtra("conversation_id"))
        assertEquals("single", room.intent.getStringExtra("conversationType"))
        room.finish()
        App.result(room, card)

        App.click(R.id.vCccRemoveFriend)
        // The confirm text carries the fetched nickname, not the one shown in the list.
        ContactSteps.confirm(text(R.string.remove_friend_message, "張大偉"))
        Screens.waitUntil(what = "the card to close") { card.isFinishing }
        assertTrue(ContactSteps.friends().isEmpty())
        // Removal is checked on both sides: the local address book and the server's.
        assertTrue(ContactSteps.serverFriends(me).isEmpty())
        App.result(card, main)
        Screens.waitUntil(what = "the list without them") { !Screens.texts().contains("張偉") }
    }

    @Test
    fun onlySavedGroupsAreListedAndEachOpensItsRoom() {
        val me = App.account("阿明")
        val (a, b, c) = listOf("張偉", "李娜", "安琪").map { App.account(it, manager = me) }
        val saved = server.act(me, "createGroup", """{"memberList":[$a,$b]}""").getAsJsonObject("parameter")
        // This second group is never saved, so the count of one below shows that the screen
        // filters it out.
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
        // Rows are tapped by the name the server gave the saved group.
        App.tap(saved.get("name").asString)

        val room = App.next(groups, ChatRoomActivity::class.java)
        assertEquals(conversation, room.intent.getStringExtra("conversation_id"))
        assertEquals("group", room.intent.getStringExtra("conversationType"))
    }

    /** What the sectioning test shows no row of: a letter outside a-z, an empty name and none go under "^". */
    @Test
    fun aNicknameFilesUnderItsFirstCharactersPinyinInitial() {
        // É is not a letter from a to z, so it files under ^ like the empty and null names. This
        // differs from 9號, which the tab put under #.
        val initials = listOf("Émile", "", null).map { ToolManager.getInstance().getTextFirstWordPinyin(it) }
        assertEquals(listOf("^", "^", "^"), initials)
    }
}
