package com.talnevio

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.talnevio.adapter.UtilAdapter
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.NewFriendRoomBean
import com.talnevio.logic.UserManager
import com.talnevio.view.activity.AddFriendActivity
import com.talnevio.view.activity.MainActivity
import com.talnevio.view.activity.SearchActivity
import com.talnevio.view.fragment.ContactFragment
import org.robolectric.RuntimeEnvironment

/** Steps the contact, friend-request and QR code tests share. */
object ContactSteps {
    fun text(id: Int, vararg args: Any): String = RuntimeEnvironment.getApplication().getString(id, *args)

    /** A status message as the app shows it, without the code it adds in brackets. */
    fun status(id: Int) = text(id, "").replace("()", "")

    /** [from] asks [to] to be friends through the server, as [from]'s app would. */
    fun request(from: Int, to: Int, introduction: String): JsonObject =
        Screens.server.act(from, "addContact", """{"appID":"${App.appId(to)}","introduction":"$introduction","mode":1}""")

    /** The server's new-friend list of [member]. */
    fun serverRequests(member: Int) = Screens.server.act(member, "getNewFriendList", "{}")
        .getAsJsonArray("newFriendList").map { it.asJsonObject }

    /** The ids in the server's address book of [member]. */
    fun serverFriends(member: Int) = Screens.server.act(member, "getAddressBook", "{}")
        .getAsJsonArray("addressBook").map { it.asJsonObject.get("id").asInt }

    /** A member QR code of [member] as the server issues it. */
    fun qrCode(member: Int): String = Screens.server.act(member, "createMemberQRCode", "{}").get("qrcodeData").asString

    /** The signed-in account's friends and friend requests in the app's database. */
    fun friends(): List<AddressBookRoomBean> = App.query {
        it.addressBookDao().getAddressBookOwnerFriendList(UserManager.instance.memberId).blockingFirst()
    }
    fun requests(): List<NewFriendRoomBean> = App.query { it.newFriendDao().getNewFriendOwnerList().blockingFirst() }

    /** Shows the contacts tab and waits until its list is built; returns the tab. */
    fun contacts(main: MainActivity): ContactFragment {
        App.tab(main, 1)
        val tab = main.supportFragmentManager.fragments.filterIsInstance<ContactFragment>().single()
        Screens.waitUntil(what = "contact list") { rows(tab.requireView().findViewById(R.id.rvfcContact)).isNotEmpty() }
        return tab
    }

    /** What the contacts tab's new-friend entry shows: name, introduction and count of the latest request. */
    fun newFriendsEntry(tab: ContactFragment) = listOf(R.id.tvVcsnfName, R.id.tvVcsnfMessage, R.id.tvVnfNewFriendInviteCount)
        .map { tab.requireView().findViewById<TextView>(it).text.toString() }

    fun rows(list: RecyclerView): List<Any> = (list.adapter as UtilAdapter).listData

    /** The contacts tab's add button: the add-friend screen. */
    fun addFriend(main: MainActivity): AddFriendActivity {
        contacts(main).requireView().findViewById<View>(R.id.ibRightBtn).performClick()
        return App.next(main, AddFriendActivity::class.java)
    }

    /** From the add-friend screen: a search for a member by app ID or phone, sent. */
    fun searchMember(add: AddFriendActivity, filter: String): SearchActivity {
        add.findViewById<View>(R.id.ivCafSelectBackGround).performClick()
        val search = App.next(add, SearchActivity::class.java)
        find(filter)
        return search
    }

    /** On the member search: types [filter] and taps the search line under it. */
    fun find(filter: String) {
        App.type(R.id.etIttsSearch, filter)
        App.click(R.id.clCsSearchArea)
    }

    /** On the new-friend list: opens the request of [nickname] with the row's examine button. */
    fun examine(nickname: String) {
        (Screens.withText(nickname).parent as View).findViewById<View>(R.id.ivVimExamine).performClick()
        Screens.settle(50)
    }

    /** Waits for the dialog that shows [message] and closes it with its confirm button. */
    fun confirm(message: String, button: String = text(R.string.confirm)) {
        Screens.waitUntil(what = "\"$message\"") { Screens.texts().any { it == message || it.startsWith("$message(") } }
        Screens.withText(button).performClick()
        Screens.settle(50)
    }
}
