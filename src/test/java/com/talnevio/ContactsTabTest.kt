package com.talnevio

import androidx.recyclerview.widget.RecyclerView
import com.talnevio.ContactSteps.text
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.viewholderbean.SystemTip
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactsTabTest {
    @Test
    fun friendsSortedAndSectionedByPinyinUnderTheNewFriendsAndGroupsEntries() {
        val me = App.account("阿明")
        for (name in listOf("張偉", "bob", "9號", "李娜", "安琪")) App.account(name, manager = me)
        val main = App.signIn(me)

        val tab = ContactSteps.contacts(main)
        Screens.waitUntil(what = "friends") { Screens.texts().contains("安琪") }
        ContactSteps.request(App.account("小王"), me, "我是小王")
        ContactSteps.request(App.account("趙六"), me, "我是趙六")
        Screens.waitUntil(what = "new friends") { Screens.texts().contains("我是趙六") }
        val rows = ContactSteps.rows(tab.requireView().findViewById<RecyclerView>(R.id.rvfcContact))
        val friends = rows.indices.filter { rows[it] is AddressBookRoomBean }
        assertEquals(listOf("安琪", "bob", "李娜", "張偉", "9號"), friends.map { (rows[it] as AddressBookRoomBean).nickname })
        assertEquals(listOf("A", "B", "L", "Z", "#"), friends.map { tab.getItemSectionStr(it) })
        assertEquals(text(R.string.contact_persons, "5"), (rows.last() as SystemTip).tip)
        // the new-friend entry: the last unread request in pinyin order, and how many there are
        assertEquals(listOf("趙六", "我是趙六", "2"), ContactSteps.newFriendsEntry(tab))
        Screens.withText(text(R.string.contact_group))
        assertEquals(listOf("官方小幫手"), App.query { it.officialAccountRoomDao().getOfficialAccountRoomList() }.map { it.name })
    }
}
