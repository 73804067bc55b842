package com.talnevio

import android.content.Intent
import android.net.Uri
import com.talnevio.base.BaseConstants
import com.talnevio.logic.AesManager
import com.talnevio.logic.UserManager
import com.talnevio.view.activity.SignInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The signed-in session: the main screen, the connection's upkeep, and its ends. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    /** It opens on the chat tab; the badges count the unread message and friend request the app stored. */
    @Test
    fun theMainScreenOpensOnChatsCountsBadgesAndSwitchesTabs() {
        val manager = App.account("老闆")
        val member = App.account("阿明", manager)
        Screens.server.sendText(manager, StubServer.singleConversation(manager, member), "歡迎加入")
        val stranger = App.account("路人")
        Screens.server.act(stranger, "addContact", "{\"appID\":\"${App.appId(member)}\",\"introduction\":\"你好\",\"mode\":1}")

        val main = App.signIn(member)
        assertTrue(Screens.shows(R.id.bFppCreateChatRoom))
        Screens.waitUntil(what = "badges") { SignInSteps.badge(main, 0) == "1" && SignInSteps.badge(main, 1) == "1" }

        SignInSteps.tab(main, 1)
        assertTrue(Screens.shows(R.id.rvfcContact) && !Screens.shows(R.id.bFppCreateChatRoom))
        SignInSteps.tab(main, 2)
        assertTrue(Screens.shows(R.id.tvFreWallet) && !Screens.shows(R.id.rvfcContact))
        SignInSteps.tab(main, 3)
        assertTrue(Screens.shows(R.id.tvPfLogout) && !Screens.shows(R.id.tvFreWallet))
        SignInSteps.tab(main, 0)
        assertTrue(Screens.shows(R.id.bFppCreateChatRoom) && !Screens.shows(R.id.tvPfLogout))
    }

    /** The banner is up from the start of the connection until the server has answered it. */
    @Test
    fun theBannerShowsWhileTheAppConnects() {
        Screens.server
        if (com.talnevio.logic.SocketManager.instance.isSocketActive) App.restart(keepData = false)
        val start = Robolectric.buildActivity(SignInActivity::class.java).create()
        assertNotNull(start.get().supportFragmentManager.findFragmentByTag("connectDialogFragment"))
        start.start().resume().visible()
        Screens.waitUntil(what = "privacy policy") { Screens.shows(R.id.tvVppdAccept) }
        assertFalse(Screens.shows(R.id.tvVscConnect))
    }

    /** A lost connection comes back by itself, signed in with a new key, and pushes flow again. */
    @Test
    fun theAppSignsInAgainAfterTheConnectionDrops() {
        val manager = App.account("老闆")
        val member = App.account("阿明", manager)
        App.signIn(member)
        val key = Screens.server.aesKey(member)

        Screens.server.dropConnection(member)
        Screens.waitUntil(what = "signed in again") { Screens.server.aesKey(member).let { it != null && it != key } }
        assertEquals(Screens.server.aesKey(member), UserManager.instance.aesKey)
        val conversation = StubServer.singleConversation(manager, member)
        Screens.server.sendText(manager, conversation, "還在嗎？")
        Screens.waitUntil(what = "the message stored") {
            SignInSteps.stored { it.chatMessageRoomDao().getRxChatMessageList(conversation, member.toLong()).blockingFirst() }
                .any { it.chatMessageRoomBean?.content == "還在嗎？" }
        }
    }

    /** Another version on the server stops the start at the update prompt, which leads to the store. */
    @Test
    fun anotherVersionOnTheServerAsksForTheUpdate() {
        Screens.server.setVersion("1.0.1")
        try {
            val start = App.launch()
            Screens.waitUntil(what = "update prompt") { Screens.texts().contains(start.getString(R.string.update_application, "1.0.1")) }
            assertFalse(Screens.shows(R.id.tvVppdAccept) || Screens.shows(R.id.bFscSignIn))
            Screens.withText(start.getString(R.string.confirm)).performClick()
            Screens.settle(50)
            val store = shadowOf(start).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, store.action)
            assertEquals(Uri.parse(BaseConstants.PLAY_STORE_URL), store.data)
        } finally {
            Screens.server.setVersion("1.0.0")
        }
    }

    /** The same account signing in elsewhere ends this session with the app's notice. */
    @Test
    fun signingInElsewhereEndsTheSessionWithTheRepeatLoginNotice() {
        val member = App.account("阿明")
        App.signIn(member)
        Screens.server.act(member, "login", "{\"mode\":\"C\",\"account\":\"${App.appId(member)}\"," +
            "\"password\":\"${AesManager.md5(App.PASSWORD)}\",\"deviceOS\":\"Android\",\"notificationCID\":\"\"}")

        SignInSteps.signInStartedByTheApp()
        SignInSteps.confirm(SignInSteps.message(R.string.repeat_login, "login", "0127"))
        Screens.waitUntil(what = "register / sign in") { Screens.shows(R.id.bFscSignIn) }
        assertEquals(0L, UserManager.instance.memberId)
    }

    /** The personal tab's logout, once confirmed, ends the session on both sides and returns to the start. */
    @Test
    fun loggingOutFromThePersonalTabReturnsToSignIn() {
        val member = App.account("阿明")
        val main = App.signIn(member)
        SignInSteps.tab(main, 3)
        App.click(R.id.tvPfLogout)
        Screens.withText(main.getString(R.string.personal_logout)).performClick()

        SignInSteps.signInStartedByTheApp()
        Screens.waitUntil(what = "register / sign in") { Screens.shows(R.id.bFscSignIn) }
        assertEquals(0L, UserManager.instance.memberId)
        assertEquals("", UserManager.instance.lastLoginMode)
        assertNull(Screens.server.aesKey(member))
    }
}
