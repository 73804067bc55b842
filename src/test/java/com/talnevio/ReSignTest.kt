package com.talnevio

import android.widget.TextView
import com.talnevio.logic.AesManager
import com.talnevio.logic.UserManager
import com.talnevio.view.activity.MainActivity
import com.talnevio.view.activity.SignInActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A returning user: the app starts again with the sign-in it stored, but the password changed on
 * another device, so its own sign-in is refused and the returning user's screen asks again.
 */
@RunWith(RobolectricTestRunner::class)
class ReSignTest {
    private val phone = SignInSteps.newPhone()

    @Test
    fun aReturningUserSignsInAgainWithThePassword() {
        val (member, start) = returning()
        App.type(R.id.etVpiPasswordEdit, NEW_PASSWORD)
        App.click(R.id.bFrsPasswordSignIn)
        App.next(start, MainActivity::class.java)
        assertEquals(member.toLong(), UserManager.instance.memberId)
        assertEquals(AesManager.md5(NEW_PASSWORD), UserManager.instance.password)
    }

    @Test
    fun aReturningUserSignsInAgainWithAnSmsCode() {
        val (member, start) = returning()
        App.click(R.id.tvFrsReSignSelect)
        App.click(R.id.bVviGetVerificationCode)
        Screens.waitUntil(what = "the SMS code") { Screens.server.lastSmsCode("886", phone) != null }
        App.type(R.id.etVviVerificationCodeEdit, Screens.server.lastSmsCode("886", phone)!!)
        App.click(R.id.bFrsVerificationCodeSignIn)
        App.next(start, MainActivity::class.java)
        assertEquals(member.toLong(), UserManager.instance.memberId)
    }

    /** Signed in once, the password changed elsewhere, the app restarted: the refusal, then the screen. */
    private fun returning(): Pair<Int, SignInActivity> {
        val member = App.account("阿偉", phone = phone)
        App.signIn(member).finish()
        Screens.server.act(member, "updatePassword",
            "{\"oldPassword\":\"${AesManager.md5(App.PASSWORD)}\",\"newPassword\":\"${AesManager.md5(NEW_PASSWORD)}\"}")
        App.restart(keepData = true)

        val start = App.launch()
        SignInSteps.confirm(SignInSteps.message(R.string.incorrect_account_and_password, "login", "0039"))
        SignInSteps.page(R.id.bFrsPasswordSignIn, "returning user's screen")
        assertEquals(App.appId(member), (Screens.view(R.id.tbFrsNickname) as TextView).text.toString())
        return Pair(member, start)
    }

    companion object {
        const val NEW_PASSWORD = "renewed99"
    }
}
