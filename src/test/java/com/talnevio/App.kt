package com.talnevio

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talnevio.logic.ReceiveManager
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.talnevio.database.QPlusRoomDatabase
import com.talnevio.view.activity.MainActivity
import com.talnevio.view.activity.SignInActivity
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * The steps every job starts with: the app's start, and a signed-in account on the main screen.
 */
object App {
    const val PASSWORD = "secret88"

    /** Starts the app from its launcher, through the privacy consent to the register / sign-in choice. */
    fun start(): SignInActivity {
        val activity = launch()
        Screens.waitUntil(what = "privacy policy") { Screens.shows(R.id.tvVppdAccept) }
        click(R.id.tvVppdAccept)
        Screens.waitUntil(what = "register / sign in") { Screens.shows(R.id.bFscSignIn) }
        return activity
    }

    fun click(id: Int) {
        Screens.view(id).performClick()
        Screens.settle(50)
    }

    /** Types into a field; forms read their fields after a 300 ms debounce. */
    fun type(id: Int, text: String) {
        (Screens.view(id) as EditText).setText(text)
        Screens.settle(450)
    }

    /** A new account on the server: a manager, or a member of [manager]. */
    fun account(nickname: String, manager: Int = 0, phone: String = "09" + (10000000..99999999).random()): Int =
        Screens.server.addAccount("886", phone, PASSWORD, nickname, manager == 0, manager)

    fun appId(memberId: Int): String = Screens.server.accountInfo(memberId)[0]

    /** Signs [memberId] in by app ID and password from the app's start and opens the main screen. */
    fun signIn(memberId: Int): MainActivity {
        val activity = start()
        sendSignIn(memberId)
        return next(activity, MainActivity::class.java)
    }

    /** From the register / sign-in choice: the sign-in form by app ID, filled in and sent. */
    fun sendSignIn(memberId: Int, password: String = PASSWORD) {
        click(R.id.bFscSignIn)
        Screens.waitUntil(what = "sign-in form") { Screens.shows(R.id.tvFsiSignInSelect) }
        Screens.settle(400)
        click(R.id.tvFsiSignInSelect)
        type(R.id.etViiAccountEdit, appId(memberId))
        type(R.id.etViiPasswordEdit, password)
        clickReady(R.id.bFsiAppIdPasswordSignIn)
    }

    /** Waits until [from] starts an activity of [type] and builds it from that Intent. */
    fun <T : Activity> next(from: Activity, type: Class<T>, timeoutMs: Long = 20000): T {
        var intent: Intent? = null
        Screens.waitUntil(timeoutMs, "${type.simpleName} to open") {
            intent = shadowOf(from).peekNextStartedActivity()?.takeIf { it.component?.className == type.name }
            intent != null
        }
        shadowOf(from).nextStartedActivity
        return build(type, intent)
    }

    /** Shows the main screen's tab [index] (0 chats, 1 contacts, 2 red envelopes, 3 me). */
    fun tab(main: MainActivity, index: Int) {
        main.findViewById<TabLayout>(R.id.mTabLayout).getTabAt(index)!!.select()
        Screens.settle(100)
    }

    /** Logs out through the personal tab and its dialog; returns the sign-in screen the app opens, at its choice. */
    fun logOut(main: MainActivity): SignInActivity {
        tab(main, 3)
        click(R.id.tvPfLogout)
        Screens.withText(main.getString(R.string.personal_logout)).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = null
        Screens.waitUntil(what = "sign-in screen after logout") {
            intent = app.peekNextStartedActivity()?.takeIf { it.component?.className == SignInActivity::class.java.name }
            intent != null
        }
        app.nextStartedActivity
        main.finish()
        close(main)
        val activity = build(SignInActivity::class.java, intent)
        Screens.waitUntil(what = "register / sign in") { Screens.shows(R.id.bFscSignIn) }
        return activity
    }

    /** [child] has finished: hands its result to [parent], as the system does when the parent comes back. */
    fun result(child: Activity, parent: Activity) {
        Screens.waitUntil(what = "${child.javaClass.simpleName} to close") { child.isFinishing }
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        close(child)
    }

    /** Takes a finished activity off the screen. */
    fun close(activity: Activity) {
        Screens.waitUntil(what = "${activity.javaClass.simpleName} to close") { activity.isFinishing }
        controller(activity).pause().stop().destroy()
        Screens.settle(50)
    }

    /** The instance now shown for [activity], which recreate() may have replaced. */
    fun <T : Activity> live(activity: T): T {
        @Suppress("UNCHECKED_CAST")
        return controller(activity).get() as T
    }

    private val controllers = HashMap<Activity, ActivityController<*>>()

    private fun controller(activity: Activity): ActivityController<*> =
        controllers[activity] ?: controllers.values.first { it.get() === activity }

    private fun <T : Activity> build(type: Class<T>, intent: Intent?): T {
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers[controller.get()] = controller
        return controller.get()
    }

    /**
     * Builds the launcher Activity as the app starts. After another test in this JVM the app is
     * restarted first, with the new Application's empty preferences.
     */
    fun launch(): SignInActivity {
        Screens.server
        if (SocketManager.instance.isSocketActive) restart(keepData = false)
        return Robolectric.buildActivity(SignInActivity::class.java).setup().get()
    }

    /**
     * The app's process ends, so that the next launch() starts it afresh. The app's singletons
     * outlive each test's Application in this JVM, so they are set back as a new process has them:
     * the connection ends (the server lets its account go) and the socket manager has none, the
     * receive manager has counted no lists, the database is opened again, and the user manager reads
     * the current Application's preferences ([keepData]: the ones the app stored in this
     * test, as a phone keeps them).
     */
    fun restart(keepData: Boolean) {
        val sockets = SocketManager.instance
        // a reconnect the app has begun (new keys now, the socket a second later) opens first, as
        // it would before the process ends; else it would open beside the next start's connection
        val key = { java.util.Base64.getEncoder().encodeToString(UserManager.instance.rsaPublicKey?.encoded ?: ByteArray(0)) }
        val begun = key()
        Screens.waitUntil(what = "the app's reconnect") {
            (field(sockets, "webSocket").get(sockets) as WebSocket?)?.request()?.url?.toString()?.endsWith(begun) != false
        }
        val old = field(sockets, "webSocket").get(sockets) as WebSocket?
        if (old != null) {
            val ended = CountDownLatch(1)
            field(sockets, "webSocketListener").set(sockets, object : WebSocketListener() {
                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = ended.countDown()
                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = ended.countDown()
            })
            if (old.close(1000, null)) ended.await(10, TimeUnit.SECONDS)
        }
        // one begun meanwhile (a failed close begins one, and one under way may not have made its
        // keys when they were read) has made them within the second: it is waited out in turn
        Screens.settle(1200)
        if (key() != begun) return restart(keepData)
        listOf("webSocket", "webSocketListener", "socketConnectListener").forEach { field(sockets, it).set(sockets, null) }
        sockets.socketReceiveListener = null
        field(sockets, "firstConnect").set(sockets, true)
        field(sockets, "notifyConnect").set(sockets, true)
        val receive = ReceiveManager.instance
        listOf("isAddressBookInsertSuccess", "isNewFriendInsertSuccess", "isGroupListInsertSuccess",
            "isOfficialAccountListInsertSuccess").forEach { field(receive, it).set(receive, false) }
        listOf(receive.actionList, receive.messages, receive.drawRedEnvelopes, receive.unSendMessages,
            receive.leaveGroupBeans, receive.removedGroupBeans).forEach { it.clear() }
        receive.pendingData.clear()
        // a new process has a new local broadcast manager: the receivers of this test's screens go with it
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        // and opens its database anew (the current Application's file): the queries this test left
        // observing the old one no longer hand their rows to the next test's screens
        QPlusRoomDatabase.setInstanceNull()
        if (!keepData) {
            field(UserManager.instance, "sharedPreferences").set(UserManager.instance,
                RuntimeEnvironment.getApplication().getSharedPreferences("qplus_messenger", Context.MODE_PRIVATE))
        }
        UserManager.instance.reloadUserData()
    }

    private fun field(owner: Any, name: String) = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }

    /** Taps what shows [text]: the nearest view from it up that takes taps (a row, a button). */
    fun tap(text: String) {
        var view: View = Screens.withText(text)
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        Screens.settle(50)
    }

    /** Reads the app's database off the main thread, as its managers do. */
    fun <T> query(read: (QPlusRoomDatabase) -> T): T {
        val thread = Executors.newSingleThreadExecutor()
        try {
            return thread.submit(Callable { read(QPlusRoomDatabase.getDatabase()) }).get()
        } finally {
            thread.shutdown()
        }
    }

    /**
     * Taps a form's button once the form has read its fields: the app tints it primary then and
     * ignores taps while it is grey (its fields are read after a debounce, later on a slow machine).
     */
    fun clickReady(id: Int) {
        Screens.waitUntil(what = "the button to take taps") {
            (Screens.view(id) as MaterialButton).backgroundTintList ==
                ContextCompat.getColorStateList(RuntimeEnvironment.getApplication(), R.color.color_primary)
        }
        click(id)
    }
}
