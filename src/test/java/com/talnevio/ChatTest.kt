package com.talnevio

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.talnevio.database.QPlusRoomDatabase
import com.talnevio.logic.UserManager
import com.talnevio.view.activity.ChatCreateActivity
import com.talnevio.view.activity.ChatRoomActivity
import com.talnevio.view.activity.MainActivity
import com.talnevio.view.activity.SignInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The chat list and the chat room: what they show, creating chats, texts, the message menu, chat settings. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    private val server get() = Screens.server

    @Test
    fun chatListShowsNewestFirstPinnedOnTopWithUnreadMarks() {
        val me = App.account("阿美")
        val bo = App.account("阿博", manager = me)
        val cai = App.account("阿財", manager = me)
        server.sendText(bo, StubServer.singleConversation(me, bo), "早安")
        App.signIn(me)
        Screens.waitUntil(what = "阿博's chat") { Chats.names() == listOf("阿博") }
        server.sendText(cai, StubServer.singleConversation(me, cai), "午安")
        Screens.waitUntil(what = "阿財's chat on top") { Chats.names() == listOf("阿財", "阿博") }
        assertEquals("午安", Chats.text(Chats.row("阿財"), R.id.tvRclChatListConversation))
        assertEquals("1", Chats.text(Chats.row("阿財"), R.id.tvRclNotReadCount))

        // long press: pin the older chat, mark the newer one read
        Chats.menu("阿博", R.id.tvDclmSettingTop)
        Screens.waitUntil(what = "阿博 pinned") { Chats.names() == listOf("阿博", "阿財") }
        assertTrue(Chats.row("阿博").findViewById<View>(R.id.ivRclChatListStickyIcon).isShown)
        Chats.menu("阿財", R.id.tvDclmRead)
        Screens.waitUntil(what = "阿財 read") { !Chats.row("阿財").findViewById<View>(R.id.tvRclNotReadCount).isShown }

        // search, then delete
        App.click(R.id.bFclStartSearch)
        App.type(R.id.etFclEditSearchText, "財")
        Screens.waitUntil(what = "search result") { Chats.names() == listOf("阿財") }
        App.type(R.id.etFclEditSearchText, "")
        Screens.waitUntil(what = "all chats") { Chats.names().size == 2 }
        Chats.menu("阿博", R.id.tvDcimDelete)
        Screens.waitUntil(what = "阿博's chat deleted") { Chats.names() == listOf("阿財") }
        assertEquals(0, Chats.db { chatMessageRoomDao().getChatMessageRoomList(StubServer.singleConversation(me, bo)).size })
    }

    @Test
    fun createChatOpensASingleRoomOrAManagersNewGroup() {
        val me = App.account("老陳")
        App.account("小林", manager = me)
        App.account("小吳", manager = me)
        val main = App.signIn(me)

        Screens.waitUntil(what = "chat list") { Screens.shows(R.id.bFppCreateChatRoom) }
        App.click(R.id.bFppCreateChatRoom)
        var create = App.next(main, ChatCreateActivity::class.java)
        Screens.waitUntil(what = "contacts") { Chats.rows(R.id.rvAccAddressBook).size == 2 }
        Chats.row("小林").findViewById<View>(R.id.ivRabCheckBox).performClick()
        App.click(R.id.bAccCreateConfirm)
        var room = App.next(create, ChatRoomActivity::class.java)
        assertEquals("小林", room.findViewById<TextView>(R.id.tvAccChatRoomToolbarTitle).text.toString())
        room.finish()

        App.click(R.id.bFppCreateChatRoom)
        create = App.next(main, ChatCreateActivity::class.java)
        Screens.waitUntil(what = "contacts") { Chats.rows(R.id.rvAccAddressBook).size == 2 }
        Chats.row("小林").findViewById<View>(R.id.ivRabCheckBox).performClick()
        Chats.row("小吳").findViewById<View>(R.id.ivRabCheckBox).performClick()
        App.click(R.id.bAccCreateConfirm)
        room = App.next(create, ChatRoomActivity::class.java)
        assertEquals("(3)", room.findViewById<TextView>(R.id.tvAcrAccChatRoomToolbarPeople).text.toString())
        val group = room.intent.getStringExtra("conversation_id")!!
        assertEquals(3, server.members(group).size)
    }

    @Test
    fun aSentTextReachesTheOtherAccount() {
        val me = App.account("阿寶")
        val friend = App.account("阿珠", manager = me)
        val conversation = StubServer.singleConversation(me, friend)
        server.sendText(friend, conversation, "在嗎？")
        val main = App.signIn(me)
        val room = Chats.openRoom(main, "阿珠", conversation)

        App.type(R.id.etAcrEditMessage, "晚上一起吃飯？")
        App.click(R.id.ivAcrSendMessage)
        Screens.waitUntil(what = "sent bubble") { Screens.texts().contains("晚上一起吃飯？") }
        assertEquals("", (Screens.view(R.id.etAcrEditMessage) as EditText).text.toString())
        assertEquals(listOf("$friend text 在嗎？", "$me text 晚上一起吃飯？"), server.messages(conversation))
        room.finish()

        // the other account signs in on this device: the message waits for it
        Chats.logOut(main)
        val friendMain = Chats.sendSignIn(friend)
        Screens.waitUntil(what = "the received chat") { Chats.names() == listOf("阿寶") }
        assertEquals("晚上一起吃飯？", Chats.text(Chats.row("阿寶"), R.id.tvRclChatListConversation))
        assertEquals("1", Chats.text(Chats.row("阿寶"), R.id.tvRclNotReadCount))
        assertEquals("1", Chats.tabBadge(friendMain))
        val stored = Chats.db { chatMessageRoomDao().getChatMessageRoomList(conversation) }
        assertEquals(listOf("在嗎？", "晚上一起吃飯？"), stored.map { it.content })
        assertEquals(listOf(friend.toLong(), friend.toLong()), stored.map { it.owner })
        assertEquals(listOf(1, 0), stored.map { it.status })
    }
}

/** Steps the chat tests share: the rows of lists, long presses, the database. */
object Chats {
    fun rows(listId: Int): List<View> {
        val list = Screens.view(listId) as RecyclerView
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The chat list's names, top first. */
    fun names(): List<String> = if (!Screens.shows(R.id.rvFclChatList)) emptyList()
    else rows(R.id.rvFclChatList).map { text(it, R.id.tvRclChatListName) }

    /** The row of a list on screen that shows [text]. */
    fun row(text: String): View {
        var view = Screens.withText(text)
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    fun text(row: View, id: Int): String = row.findViewById<TextView>(id).text.toString()

    /** Long-presses a chat list row and picks [item] of its menu. */
    fun menu(name: String, item: Int) {
        row(name).performLongClick()
        Screens.waitUntil(what = "chat menu") { Screens.shows(item) }
        App.click(item)
        Screens.settle(100)
    }

    /** The chat tab's unread count as shown, "" when hidden. */
    fun tabBadge(main: MainActivity): String = main.findViewById<TabLayout>(R.id.mTabLayout).getTabAt(0)!!
        .customView!!.findViewById<TextView>(R.id.tvVtiCount).let { if (it.isShown) it.text.toString() else "" }

    /** Opens the chat with [name] from the chat list, once the list shows it. */
    fun openRoom(main: MainActivity, name: String, conversation: String): ChatRoomActivity {
        Screens.waitUntil(what = "chat with $name") { names().contains(name) }
        row(name).performClick()
        val room = App.next(main, ChatRoomActivity::class.java)
        assertEquals(conversation, room.intent.getStringExtra("conversation_id"))
        Screens.settle(200)
        return room
    }

    /** Runs [query] on the app's database off the main thread, as Room requires. */
    fun <T> db(query: QPlusRoomDatabase.() -> T): T {
        var result: Result<T>? = null
        val thread = Thread { result = runCatching { QPlusRoomDatabase.database.query() } }
        thread.start()
        thread.join()
        return result!!.getOrThrow()
    }

    fun clipboard(context: Context): String =
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    /** Logs out through the personal tab and its dialog; the sign-in screen opens at its choice. */
    fun logOut(main: MainActivity): SignInActivity {
        main.findViewById<TabLayout>(R.id.mTabLayout).getTabAt(3)!!.select()
        Screens.settle(100)
        App.click(R.id.tvPfLogout)
        Screens.withText(main.getString(R.string.personal_logout)).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = null
        Screens.waitUntil(what = "sign-in screen after logout") {
            intent = app.peekNextStartedActivity()?.takeIf { it.component?.className == SignInActivity::class.java.name }
            intent != null
        }
        app.nextStartedActivity
        main.finish()
        val activity = Robolectric.buildActivity(SignInActivity::class.java, intent).setup().get()
        Screens.waitUntil(what = "register / sign in") { Screens.shows(R.id.bFscSignIn) }
        signIn = activity
        return activity
    }

    private var signIn: SignInActivity? = null

    /** From the register / sign-in choice: signs in by app ID; returns the main screen. */
    fun sendSignIn(memberId: Int): MainActivity {
        App.click(R.id.bFscSignIn)
        Screens.waitUntil(what = "sign-in form") { Screens.shows(R.id.tvFsiSignInSelect) }
        Screens.settle(400)
        App.click(R.id.tvFsiSignInSelect)
        App.type(R.id.etViiAccountEdit, App.appId(memberId))
        App.type(R.id.etViiPasswordEdit, App.PASSWORD)
        App.click(R.id.bFsiAppIdPasswordSignIn)
        return App.next(signIn!!, MainActivity::class.java)
    }
}
