package com.talnevio

import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.TextView
import com.igexin.sdk.PushManager
import com.talnevio.view.activity.ChatRoomActivity
import com.talnevio.view.activity.MainActivity
import com.talnevio.view.activity.SignInActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer

/** Notifications of messages that come while the app has no connection, and the launcher badge. */
@RunWith(RobolectricTestRunner::class)
class ChatPushTest {
    private val server get() = Screens.server
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aMessageWhileOfflineIsNotifiedItsTapOpensTheChatAndTheLauncherBadgeFollows() {
        launcher()
        // the push vendor's service: what the server sends to this device's client id reaches its SDK
        server.setPushChannel { clientId, payload ->
            if (clientId == PushManager.getInstance().getClientid(app)) PushManager.getInstance().deliver(app, payload.toByteArray())
        }
        val me = App.account("阿雄")
        val friend = App.account("阿蘭", manager = me)
        val conversation = StubServer.singleConversation(me, friend)
        App.signIn(me)

        // the connection is lost, and a message comes meanwhile
        server.dropConnection(me)
        server.sendText(friend, conversation, "回個電話")
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        Screens.waitUntil(what = "notification") { notifications.allNotifications.size == 1 }
        val notification = notifications.allNotifications[0]
        assertEquals("阿蘭", shadowOf(notification).contentTitle)
        assertEquals("回個電話", shadowOf(notification).contentText)
        // the app connects again by itself and gets the message; the launcher shows it unread
        Screens.waitUntil(what = "launcher badge 1") { badge() == 1 }

        // the tap: the sign-in screen, the main screen, the chat
        val tap = shadowOf(notification.contentIntent).savedIntent
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, tap).setup().get()
        Screens.waitUntil(what = "sign in again") { Screens.shows(R.id.bFrsPasswordSignIn) }
        App.type(R.id.etVpiPasswordEdit, App.PASSWORD)
        App.click(R.id.bFrsPasswordSignIn)
        val main = open(signIn, MainActivity::class.java)
        val room = open(main.get(), ChatRoomActivity::class.java).get()
        main.pause().stop()
        assertEquals(conversation, room.intent.getStringExtra("conversation_id"))
        assertEquals("阿蘭", room.findViewById<TextView>(R.id.tvAccChatRoomToolbarTitle).text.toString())
        Screens.waitUntil(what = "the message") { Screens.texts().contains("回個電話") }

        // back on the main screen, read: the launcher badge goes
        room.onBackPressed()
        shadowOf(main.get()).receiveResult(room.intent, shadowOf(room).resultCode, null)
        main.restart().resume()
        Screens.waitUntil(what = "launcher badge cleared") { badge() == 0 }
    }

    /** Waits until [from] starts an activity of [type] and runs it, as the system does. */
    private fun <T : Activity> open(from: Activity, type: Class<T>): ActivityController<T> {
        var intent: Intent? = null
        Screens.waitUntil(what = "${type.simpleName} to open") {
            intent = shadowOf(from).peekNextStartedActivity()?.takeIf { it.component?.className == type.name }
            intent != null
        }
        shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** A launcher that takes badge counts (the home screen is a device's). */
    private fun launcher() {
        val receiver = ComponentName("com.example.launcher", "com.example.launcher.BadgeReceiver")
        val packages = shadowOf(app.packageManager)
        packages.addReceiverIfNotPresent(receiver)
        packages.addIntentFilterForReceiver(receiver, IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"))
    }

    /** The count the app last handed the launcher, or -1 before any. */
    private fun badge(): Int = shadowOf(app).broadcastIntents
        .lastOrNull { it.action == "android.intent.action.BADGE_COUNT_UPDATE" }?.getIntExtra("badge_count", -1) ?: -1
}
