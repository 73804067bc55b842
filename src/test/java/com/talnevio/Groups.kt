package com.talnevio

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.talnevio.bean.GroupListRoomBean
import com.talnevio.view.activity.ChatCreateActivity
import com.talnevio.view.activity.ChatRoomActivity
import com.talnevio.view.activity.ChatSettingActivity
import com.talnevio.view.activity.MainActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowInstrumentation

/**
 * The steps of the group tests: a group made in the app or by the server's own createGroup, what the
 * server tells each account about it, the group's settings screen, the screens it opens and closes,
 * and the group as the app stored it.
 */
object Groups {
    /** A signed-in owner's group, with its room and settings screen open. */
    class Group(
        val owner: Int, val members: List<Int>, val conversation: String,
        val main: MainActivity, val room: ChatRoomActivity, val settings: ChatSettingActivity
    )

    /**
     * A manager ("老闆") with two members of his ("阿明", "小華") and, for each of [managers], a
     * manager account he is friends with; signs the manager in, creates the group of them all in the
     * app (new chat, every friend picked) and opens its settings.
     */
    fun ownersGroup(vararg managers: String): Group {
        val boss = App.account("老闆")
        val members = listOf(App.account("阿明", boss), App.account("小華", boss)) +
            managers.map { name -> App.account(name).also { Screens.server.makeFriends(boss, it) } }
        val main = App.signIn(boss)
        val room = createInApp(main, "阿明", "小華", *managers)
        val conversation = room.intent.getStringExtra("conversation_id")!!
        return Group(boss, members, conversation, main, room, settings(room))
    }

    /** A group of [owner] with [members], made by the server's createGroup as the owner's app sends it. */
    fun create(owner: Int, vararg members: Int): String =
        Screens.server.act(owner, "createGroup", "{\"memberList\":[${members.joinToString(",")}]}")
            .getAsJsonObject("parameter").get("conversation").asString

    /** Sends [event] as [memberId] about the group, through the server's own event code. */
    fun act(memberId: Int, event: String, conversation: String, more: String = ""): JsonObject =
        Screens.server.act(memberId, event, "{\"conversation\":\"$conversation\"$more}")

    /** The group as getGroupList tells [memberId] (name, role, announcementInfo, avatar, switches); null: not in it. */
    fun seenBy(memberId: Int, conversation: String): JsonObject? =
        Screens.server.act(memberId, "getGroupList", "{}").getAsJsonArray("groupList")
            .map { it.asJsonObject }.firstOrNull { it["conversationID"].asString == conversation }

    /** Member id to role (C owner, A manager, M member), as getGroupMemberList answers [memberId]. */
    fun roles(memberId: Int, conversation: String): Map<Int, String> =
        act(memberId, "getGroupMemberList", conversation).getAsJsonArray("memberList")
            .associate { it.asJsonObject["id"].asInt to it.asJsonObject["role"].asString }

    /** The chat list's new chat: picks [names], confirms; the new group's room. */
    fun createInApp(main: MainActivity, vararg names: String): ChatRoomActivity {
        Screens.waitUntil(what = "chat list") { Screens.shows(R.id.bFppCreateChatRoom) }
        App.click(R.id.bFppCreateChatRoom)
        val create = App.next(main, ChatCreateActivity::class.java)
        Screens.waitUntil(what = "friends") {
            (create.findViewById<RecyclerView>(R.id.rvAccAddressBook).adapter?.itemCount ?: 0) >= names.size
        }
        names.forEach { rowOf(create, it).findViewById<View>(R.id.ivRabCheckBox).performClick() }
        App.click(R.id.bAccCreateConfirm)
        return open(main, create, ChatRoomActivity::class.java)
    }

    /** Taps the chat list's row of the group [name]; its room. */
    fun openFromChatList(main: MainActivity, name: String): ChatRoomActivity {
        Screens.waitUntil(what = "$name in the chat list") { texts(main).contains(name) }
        rowOf(main, name).performClick()
        return open(main, main, ChatRoomActivity::class.java)
    }

    /** The room's settings, once they show the group. */
    fun settings(room: ChatRoomActivity): ChatSettingActivity {
        App.click(R.id.bAccChatRoomMore)
        val settings = open(room, room, ChatSettingActivity::class.java)
        Screens.waitUntil(what = "group settings") { text(R.id.tvAcsChatGroupName).isNotEmpty() }
        return settings
    }

    /** Taps [id] on [from] and returns the screen it opens; [from] goes to the background. */
    fun <T : Activity> tap(from: Activity, id: Int, type: Class<T>): T {
        App.click(id)
        return open(from, from, type)
    }

    /** The screen [starter] starts; [below] (the screen it covers) goes to the background. */
    fun <T : Activity> open(below: Activity, starter: Activity, type: Class<T>): T {
        val next = App.next(starter, type)
        if (!below.isFinishing) {
            instrumentation.callActivityOnPause(below)
            instrumentation.callActivityOnStop(below)
        }
        return next
    }

    /** Once [closing] finishes, [below] comes back to the front with its result, as the system does it. */
    fun back(closing: Activity, below: Activity) {
        Screens.waitUntil(what = "${closing.javaClass.simpleName} to close") { closing.isFinishing }
        instrumentation.callActivityOnRestart(below)
        instrumentation.callActivityOnStart(below)
        shadowOf(below).receiveResult(closing.intent, shadowOf(closing).resultCode, shadowOf(closing).resultIntent)
        instrumentation.callActivityOnResume(below)
        Screens.settle(100)
    }

    private val instrumentation get() = ShadowInstrumentation.getInstrumentation()

    /** The texts [screen] shows (screens below the top one stay attached, so tests ask a screen). */
    fun texts(screen: Activity): List<String> = Screens.views(screen.window.decorView)
        .filter { it.isShown && it is TextView && it.text.isNotEmpty() }.map { (it as TextView).text.toString() }

    /** The row of a list of [screen] that shows [text], scrolled to when it is off the screen. */
    fun rowOf(screen: Activity, text: String): View {
        fun find() = Screens.views(screen.window.decorView)
            .firstOrNull { it.isShown && it is TextView && it.text.toString() == text }
        var view = find()
        for (list in Screens.views(screen.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }) {
            for (position in 0 until (list.adapter?.itemCount ?: 0)) {
                if (view != null) break
                list.scrollToPosition(position)
                Screens.settle(50)
                view = find()
            }
        }
        view ?: throw AssertionError("no row shows \"$text\"; on screen: ${texts(screen)}")
        while (view!!.parent !is RecyclerView) view = view.parent as View
        return view
    }

    fun text(id: Int): String = (Screens.view(id) as TextView).text.toString()

    /** Taps [id] again until [done] holds, as a finger does when the button ignores taps within 500 ms of its last one. */
    fun tapUntil(id: Int, what: String, done: () -> Boolean) {
        Screens.waitUntil(what = what) {
            if (!done()) App.click(id)
            done()
        }
    }

    /** Taps a switch as a finger does: pressed while it clicks (the settings send only touched switches). */
    fun touch(id: Int) {
        val switch = Screens.view(id)
        switch.isPressed = true
        switch.performClick()
        switch.isPressed = false
        Screens.settle(50)
    }

    /** Taps the positive button of the dialog on top. */
    fun confirm() {
        Screens.withText(RuntimeEnvironment.getApplication().getString(R.string.confirm)).performClick()
        Screens.settle(50)
    }

    /** Waits for the app's message for a refusal the server reported with [status]. */
    fun waitForMessage(message: Int, status: String) {
        val text = RuntimeEnvironment.getApplication().getString(message, "").substringBefore("(")
        Screens.waitUntil(what = "\"$text\" ($status)") {
            Screens.texts().any { it.startsWith(text) && it.endsWith("$status)") }
        }
    }

    /** The group as the signed-in account's app stored it (Room, read off the main thread as it requires). */
    fun stored(conversation: String): GroupListRoomBean? =
        App.query { it.groupListRoomDao().getGroup(conversation) }
}
