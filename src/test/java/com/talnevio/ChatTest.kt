/*
 * Drives the app's chat screens through Robolectric against a stub server, checking what appears
 * on screen, on the server and in the app's local database. Each test creates its accounts and
 * server-side data (messages, groups, friendships, group settings) first, then signs in with
 * App.signIn. It then acts on views and waits on conditions with Screens.waitUntil before
 * asserting, because the app loads and updates its lists on its own schedule. The Chats object
 * holds the shared steps: it finds rows in RecyclerViews by the text they show, opens long-press
 * menus, creates groups through the server and reads the clipboard.
 */
package com.talnevio

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.talnevio.view.activity.ChatCreateActivity
import com.talnevio.view.activity.ChatRoomActivity
import com.talnevio.view.activity.ChatSettingActivity
import com.talnevio.view.activity.ForwardGroupActivity
import com.talnevio.view.activity.ForwardPersonActivity
import com.talnevio.view.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The chat list and the chat room: what they show, creating chats, texts, the message menu, chat settings. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    /**
     * A getter, not a stored field, so each use reads whatever server Screens holds at that
     * moment.
     */
    private val server get() = Screens.server

    @Test
    fun chatListShowsNewestFirstPinnedOnTopWithUnreadMarks() {
        val me = App.account("阿美")
        val bo = App.account("阿博", manager = me)
        val cai = App.account("阿財", manager = me)
        // Sent before sign-in, so 阿博's chat is already on the server when the list first loads;
        // 阿財's message comes later, while the list is on screen.
        server.sendText(bo, StubServer.singleConversation(me, bo), "早安")
        App.signIn(me)
        Screens.waitUntil(what = "阿博's chat") { Chats.names() == listOf("阿博") }
        server.sendText(cai, StubServer.singleConversation(me, cai), "午安")
        // A newer message puts its chat above older ones: 阿財 (second message) over 阿博 (first).
        Screens.waitUntil(what = "阿財's chat on top") { Chats.names() == listOf("阿財", "阿博") }
        assertEquals("午安", Chats.text(Chats.row("阿財"), R.id.tvRclChatListConversation))
        // One unread message shows the count "1" on the row.
        assertEquals("1", Chats.text(Chats.row("阿財"), R.id.tvRclNotReadCount))

        // long press: pin the older chat, mark the newer one read
        Chats.menu("阿博", R.id.tvDclmSettingTop)
        // Pinning beats recency: the older 阿博 now sits above the newer 阿財, and the row shows its
        // pin icon.
        Screens.waitUntil(what = "阿博 pinned") { Chats.names() == listOf("阿博", "阿財") }
        assertTrue(Chats.row("阿博").findViewById<View>(R.id.ivRclChatListStickyIcon).isShown)
        Chats.menu("阿財", R.id.tvDclmRead)
        // Read is shown by hiding the count view, not by a "0".
        Screens.waitUntil(what = "阿財 read") { !Chats.row("阿財").findViewById<View>(R.id.tvRclNotReadCount).isShown }

        // search, then delete
        App.click(R.id.bFclStartSearch)
        App.type(R.id.etFclEditSearchText, "財")
        Screens.waitUntil(what = "search result") { Chats.names() == listOf("阿財") }
        // Clearing the search text brings back the full list of two chats.
        App.type(R.id.etFclEditSearchText, "")
        Screens.waitUntil(what = "all chats") { Chats.names().size == 2 }
        Chats.menu("阿博", R.id.tvDcimDelete)
        Screens.waitUntil(what = "阿博's chat deleted") { Chats.names() == listOf("阿財") }
        // Deleting a chat also removes its stored messages from the local database, so the query
        // returns zero rows.
        assertEquals(0, App.query { it.chatMessageRoomDao().getChatMessageRoomList(StubServer.singleConversation(me, bo)).size })
    }

    @Test
    fun createChatOpensASingleRoomOrAManagersNewGroup() {
        val me = App.account("老陳")
        App.account("小林", manager = me)
        App.account("小吳", manager = me)
        val main = App.signIn(me)

        // The create button is waited for because the main screen may not have shown it yet right
        // after sign-in.
        Screens.waitUntil(what = "chat list") { Screens.shows(R.id.bFppCreateChatRoom) }
        App.click(R.id.bFppCreateChatRoom)
        var create = App.next(main, ChatCreateActivity::class.java)
        // Both accounts that 老陳 manages are listed as contacts.
        Screens.waitUntil(what = "contacts") { Chats.rows(R.id.rvAccAddressBook).size == 2 }
        // picked and un-picked again: the chat is with the one still picked
        Chats.row("小吳").findViewById<View>(R.id.ivRabCheckBox).performClick()
        Chats.row("小林").findViewById<View>(R.id.ivRabCheckBox).performClick()
        // After the three taps (小吳 on, 小林 on, 小吳 off), only 小林 is picked, so the confirm opens a
        // single room titled 小林.
        Chats.row("小吳").findViewById<View>(R.id.ivRabCheckBox).performClick()
        App.click(R.id.bAccCreateConfirm)
        var room = App.next(create, ChatRoomActivity::class.java)
        assertEquals("小林", room.findViewById<TextView>(R.id.tvAccChatRoomToolbarTitle).text.toString())
        // Finishing the room makes the main screen current again for the next click.
        room.finish()

        App.click(R.id.bFppCreateChatRoom)
        create = App.next(main, ChatCreateActivity::class.java)
        Screens.waitUntil(what = "contacts") { Chats.rows(R.id.rvAccAddressBook).size == 2 }
        Chats.row("小林").findViewById<View>(R.id.ivRabCheckBox).performClick()
        Chats.row("小吳").findViewById<View>(R.id.ivRabCheckBox).performClick()
        App.click(R.id.bAccCreateConfirm)
        room = App.next(create, ChatRoomActivity::class.java)
        // Two picked contacts plus the signed-in account make three people, shown as "(3)" and
        // confirmed by the server's member list.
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
        // server.messages lists each message as "<account id> <type> <content>", oldest first.
        assertEquals(listOf("$friend text 在嗎？", "$me text 晚上一起吃飯？"), server.messages(conversation))
        room.finish()

        // the other account signs in on this device: the message waits for it (after its own
        // "在嗎？": the pushes come one at a time)
        val signIn = App.logOut(main)
        App.sendSignIn(friend)
        val friendMain = App.next(signIn, MainActivity::class.java)
        Screens.waitUntil(what = "the received chat") {
            Chats.names() == listOf("阿寶") && Chats.text(Chats.row("阿寶"), R.id.tvRclChatListConversation) == "晚上一起吃飯？"
        }
        // Only 阿寶's message counts as unread for 阿珠; her own earlier "在嗎？" does not.
        assertEquals("1", Chats.text(Chats.row("阿寶"), R.id.tvRclNotReadCount))
        Screens.waitUntil(what = "the tab badge") { Chats.tabBadge(friendMain) == "1" }
        val stored = App.query { it.chatMessageRoomDao().getChatMessageRoomList(conversation) }
        assertEquals(listOf("在嗎？", "晚上一起吃飯？"), stored.map { it.content })
        // Both rows carry the signed-in account as owner, whoever wrote the message. toLong
        // matches the stored type, since account ids are Ints.
        assertEquals(listOf(friend.toLong(), friend.toLong()), stored.map { it.owner })
        // The two rows differ in status: 1 for 阿珠's own earlier message, 0 for the one received
        // from 阿寶.
        assertEquals(listOf(1, 0), stored.map { it.status })
    }

    @Test
    fun messageMenuRecallsOwnAndAsGroupManagerAnothersCopiesAndDeletes() {
        val me = App.account("阿強")
        val owner = App.account("老王")
        val member = App.account("小美", manager = owner)
        server.makeFriends(owner, me)
        val group = Chats.group(owner, me, member)
        // Without this manager role, the friend-admin recall item used below would not apply to
        // 阿強.
        server.act(owner, "updateGroupManagerList", "{\"conversation\":\"$group\",\"managerList\":[$me]}")
        val main = App.signIn(me)
        // A group's list name is its members' names joined by 、, in the order the group was
        // created with.
        val room = Chats.openRoom(main, "老王、阿強、小美", group)
        // the member writes once the room has listed what it stored (a message stored while the room
        // opens comes both in that list and in its later broadcast, and would show twice)
        Screens.waitUntil(what = "the room's list") { Chats.texts(room).contains("老王 邀請 阿強、小美 加入群組") }
        server.sendText(member, group, "大家好")
        server.sendText(member, group, "明天見")
        Screens.waitUntil(what = "the member's messages") { Chats.texts(room).containsAll(listOf("大家好", "明天見")) }
        App.type(R.id.etAcrEditMessage, "我先走了")
        App.click(R.id.ivAcrSendMessage)
        Screens.waitUntil(what = "sent bubble") { Screens.texts().contains("我先走了") }

        // copy and recall my own message
        Chats.messageMenu("我先走了", R.id.tvVmmlcMyMessageCopy)
        assertEquals("我先走了", Chats.clipboard(room))
        Chats.messageMenu("我先走了", R.id.tvVmmlcMyMessageRecycler)
        Screens.waitUntil(what = "my message recalled") { Chats.texts(room).contains("阿強 收回了一則訊息") }
        // as a group manager, recall a member's message; delete another on this device only
        Chats.messageMenu("大家好", R.id.tvVfamlcFriendAdminMessageRecycler)
        // Both recall notices read the same text, since 阿強 did both recalls, so the count rising
        // to 2 marks the second one.
        Screens.waitUntil(what = "member's message recalled") { Chats.texts(room).count { it == "阿強 收回了一則訊息" } == 2 }
        Chats.messageMenu("明天見", R.id.tvVfamlcFriendAdminMessageDelete)
        Screens.waitUntil(what = "message deleted") { !Chats.texts(room).contains("明天見") }

        // The server keeps recalled messages, marked "(recalled)". The delete was local only, so
        // 明天見 stays on the server unmarked.
        assertEquals(listOf("$member text 大家好 (recalled)", "$member text 明天見", "$me text 我先走了 (recalled)"),
            server.messages(group))
        val stored = App.query { it.chatMessageRoomDao().getChatMessageRoomList(group) }
        // the group's invitation notice, then the two recalls in place of their messages
        assertEquals(listOf("老王 邀請 阿強、小美 加入群組", "阿強 收回了一則訊息", "阿強 收回了一則訊息"), stored.map { it.content })
        assertEquals(listOf("notice", "notice", "notice"), stored.map { it.messageType })
    }

    @Test
    fun forwardToPeopleWithANoteAndToGroupsWhereAMutedOneRefuses() {
        val me = App.account("阿光")
        val fen = App.account("小芬", manager = me)
        val jie = App.account("小傑", manager = me)
        val boss = App.account("老闆")
        // The boss befriends all three so each can be put in the boss's groups.
        listOf(me, fen, jie).forEach { server.makeFriends(boss, it) }
        val open = Chats.group(boss, me, jie)
        val muted = Chats.group(boss, me, fen)
        server.act(boss, "switchGroupSpeak", "{\"conversation\":\"$muted\",\"forbidSpeak\":true}")
        // Both groups are saved for 阿光; the forward group list below expects exactly these two
        // rows.
        listOf(open, muted).forEach { server.act(me, "storageGroup", "{\"conversation\":\"$it\",\"display\":true}") }
        server.sendText(fen, StubServer.singleConversation(me, fen), "好消息")
        val main = App.signIn(me)
        val room = Chats.openRoom(main, "小芬", StubServer.singleConversation(me, fen))

        // to a person, with a note
        Chats.messageMenu("好消息", R.id.tvVfmlcFriendMessageForward)
        var people = App.next(room, ForwardPersonActivity::class.java)
        // Three rows: 小芬 and 小傑, whom 阿光 manages, and the befriended 老闆.
        Screens.waitUntil(what = "friends") { Chats.rows(R.id.rvAfpForwardList).size == 3 }
        Chats.row("小傑").findViewById<View>(R.id.ivRfcCheckBox).performClick()
        App.click(R.id.bAfpFinish)
        Screens.waitUntil(what = "forward dialog") { Screens.shows(R.id.etDcfSendFriend) }
        App.type(R.id.etDcfSendFriend, "你看看")
        App.click(R.id.tvDcfBottomForward)
        // The forward is done once the picker activity is finishing.
        Screens.waitUntil(what = "forwarded") { people.isFinishing }
        // The note arrives as its own text after the forwarded one, and both are sent as 阿光.
        assertEquals(listOf("$me text 好消息", "$me text 你看看"), server.messages(StubServer.singleConversation(me, jie)))

        // to groups: the muted one refuses
        Chats.messageMenu("好消息", R.id.tvVfmlcFriendMessageForward)
        people = App.next(room, ForwardPersonActivity::class.java)
        App.click(R.id.bAfpSelectGroup)
        val groups = App.next(people, ForwardGroupActivity::class.java)
        Screens.waitUntil(what = "saved groups") { Chats.rows(R.id.rvAfgForwardList).size == 2 }
        Chats.row("老闆、阿光、小傑").findViewById<View>(R.id.ivRfcCheckBox).performClick()
        Chats.row("老闆、阿光、小芬").findViewById<View>(R.id.ivRfcCheckBox).performClick()
        App.click(R.id.bAfgFinish)
        Screens.waitUntil(what = "forward dialog") { Screens.shows(R.id.tvDcfBottomForward) }
        App.click(R.id.tvDcfBottomForward)
        val refusal = groups.getString(R.string.already_delete_group, "[老闆、阿光、小芬]")
        // startsWith, because the shown refusal may go on after the formatted text naming the
        // muted group.
        Screens.waitUntil(what = "refusal") { Screens.texts().any { it.startsWith(refusal) } }
        assertEquals(listOf("$me text 好消息"), server.messages(open))
        // The muted group gets nothing, while the open group still gets the forward.
        assertEquals(emptyList<String>(), server.messages(muted))
    }

    @Test
    fun chatSettingsMutePinAndClearHistory() {
        val me = App.account("阿德")
        val friend = App.account("阿芳", manager = me)
        val conversation = StubServer.singleConversation(me, friend)
        server.sendText(friend, conversation, "明天見")
        val main = App.signIn(me)
        val room = Chats.openRoom(main, "阿芳", conversation)
        App.click(R.id.bAccChatRoomMore)
        App.next(room, ChatSettingActivity::class.java)
        // The notice switch reads checked once the settings have loaded, which is when it is safe
        // to press.
        Screens.waitUntil(what = "settings") { (Screens.view(R.id.smAcsChatGroupNoticeSwitch) as Checkable).isChecked }

        Chats.press(R.id.smAcsChatGroupNoticeSwitch)
        Chats.press(R.id.smAcsChatGroupStickySwitch)
        Screens.waitUntil(what = "muted and pinned here") {
            // Both changes are checked in the local database: notice off in the address book row,
            // sticky on in the chat room row.
            App.query { it.addressBookDao().getAddressBook(friend.toString())?.notice } == false &&
                App.query { it.chatListRoomDao().getChatRoom(conversation).sticky } == true
        }
        // The server's address book row for 阿芳 carries the same two flags, so the settings also
        // reached the server.
        val row = server.act(me, "getAddressBook", "{}").getAsJsonArray("addressBook")
            .map { it.asJsonObject }.first { it["id"].asInt == friend }
        assertEquals(false, row["notice"].asBoolean)
        assertEquals(true, row["sticky"].asBoolean)

        App.click(R.id.bAcsChatGroupDeleteGroup)
        // The confirm button of the dialog is found by its text.
        Screens.withText(room.getString(R.string.confirm)).performClick()
        Screens.waitUntil(what = "history cleared") {
            App.query { it.chatMessageRoomDao().getChatMessageRoomList(conversation) }.isEmpty()
        }
        // Clearing history is local only: the server still holds 阿芳's message.
        assertEquals(listOf("$friend text 明天見"), server.messages(conversation))
    }
}

/** Steps the chat tests share: the rows of lists, long presses, the database. */
object Chats {
    /**
     * RecyclerView's children are only the rows currently laid out, so rows scrolled off screen
     * are not in this list.
     */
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
        // Climbs from the text's view to the direct child of the RecyclerView. If the text has no
        // RecyclerView above it, the climb reaches a parent that is not a View and the cast fails.
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    /** The texts shown in [activity]'s own window. */
    fun texts(activity: Activity): List<String> = Screens.views(activity.window.decorView)
        .filter { it.isShown && it is TextView }.map { (it as TextView).text.toString() }

    fun text(row: View, id: Int): String = row.findViewById<TextView>(id).text.toString()

    /** Long-presses a chat list row and picks [item] of its menu. */
    fun menu(name: String, item: Int) {
        row(name).performLongClick()
        Screens.waitUntil(what = "chat menu") { Screens.shows(item) }
        App.click(item)
        // The short settle lets the menu action run before the caller checks its result.
        Screens.settle(100)
    }

    /** A group [owner] makes with [members] on the server; returns its conversation. */
    fun group(owner: Int, vararg members: Int): String =
        Screens.server.act(owner, "createGroup", "{\"memberList\":${members.toList()}}")
            .getAsJsonObject("parameter")["conversation"].asString

    /** Long-presses the message that shows [text] and picks [item] of its menu. */
    fun messageMenu(text: String, item: Int) {
        Screens.withText(text).performLongClick()
        Screens.waitUntil(what = "message menu") { Screens.shows(item) }
        App.click(item)
        Screens.settle(100)
    }

    /** Taps a switch as a finger does: the app acts only on pressed switches. */
    fun press(id: Int) {
        val view = Screens.view(id)
        view.isPressed = true
        view.performClick()
        // The pressed state is cleared after the click so the view does not stay pressed for later
        // taps.
        view.isPressed = false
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
        // Checks that the row opened the expected conversation before the test goes on to use the
        // room.
        assertEquals(conversation, room.intent.getStringExtra("conversation_id"))
        // The settle gives the room time to load its messages before the caller acts on them.
        Screens.settle(200)
        return room
    }

    /**
     * Reads the first clip item's text. The !! fails if nothing has been copied yet.
     */
    fun clipboard(context: Context): String =
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
}
