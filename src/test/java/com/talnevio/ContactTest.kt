package com.talnevio

import androidx.recyclerview.widget.RecyclerView
import com.talnevio.adapter.UtilAdapter
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.viewholderbean.SystemTip
import com.talnevio.view.activity.ChatRoomActivity
import com.talnevio.view.activity.GroupActivity
import com.talnevio.view.fragment.ContactFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContactTest {
    private val server get() = Screens.server
    private fun text(id: Int, vararg args: Any) = RuntimeEnvironment.getApplication().getString(id, *args)

    private fun addContact(from: Int, to: Int, introduction: String) =
        server.act(from, "addContact", """{"appID":"${App.appId(to)}","introduction":"$introduction","mode":1}""")

    @Test
    fun contactsTabListsFriendsByPinyinWithTheNewFriendsAndGroupsEntries() {
        val me = App.account("阿明")
        for (name in listOf("張偉", "Bob", "9號", "李娜", "安琪")) App.account(name, manager = me)
        addContact(App.account("小王"), me, "我是小王")
        addContact(App.account("趙六"), me, "我是趙六")
        val main = App.signIn(me)

        App.tab(main, 1)
        Screens.waitUntil(what = "friends") { Screens.texts().contains("安琪") }
        val rows = (Screens.view(R.id.rvfcContact) as RecyclerView).adapter as UtilAdapter
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<ContactFragment>().single()
        val friends = rows.listData.indices.filter { rows.listData[it] is AddressBookRoomBean }
        assertEquals(listOf("安琪", "Bob", "李娜", "張偉", "9號"),
            friends.map { (rows.listData[it] as AddressBookRoomBean).nickname })
        assertEquals(listOf("A", "B", "L", "Z", "#"), friends.map { fragment.getItemSectionStr(it) })
        assertEquals(text(R.string.contact_persons, "5"), (rows.listData.last() as SystemTip).tip)
        // the new-friend entry shows the last request in pinyin order, and the count of unread requests
        for (shown in listOf("趙六", "我是趙六", "2", text(R.string.contact_group))) {
            Screens.withText(shown)
        }
        assertEquals("官方小幫手", App.query { it.officialAccountRoomDao().getOfficialAccountRoomList() }.single().name)
    }

    @Test
    fun savedGroupsOpenTheirRooms() {
        val me = App.account("阿明")
        val (a, b, c) = listOf("張偉", "李娜", "安琪").map { App.account(it, manager = me) }
        val saved = server.act(me, "createGroup", """{"memberList":[$a,$b]}""").getAsJsonObject("parameter")
        server.act(me, "createGroup", """{"memberList":[$a,$c]}""")
        val conversation = saved.get("conversation").asString
        server.act(me, "storageGroup", """{"conversation":"$conversation","display":true}""")
        val main = App.signIn(me)
        Screens.waitUntil(what = "groups stored") { App.query { it.groupListRoomDao().getGroupListOwnerDisplayList().blockingFirst() }.isNotEmpty() }

        App.tab(main, 1)
        Screens.waitUntil(what = "groups entry") { Screens.texts().contains(text(R.string.contact_group)) }
        App.tap(text(R.string.contact_group))
        val groups = App.next(main, GroupActivity::class.java)
        Screens.waitUntil(what = "saved groups") { Screens.texts().contains(text(R.string.search_group_size, "1")) }
        App.tap(saved.get("name").asString)

        val room = App.next(groups, ChatRoomActivity::class.java)
        assertEquals(conversation, room.intent.getStringExtra("conversation_id"))
        assertEquals("group", room.intent.getStringExtra("conversationType"))
    }
}
