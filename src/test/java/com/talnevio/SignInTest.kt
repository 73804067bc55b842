/*
 * Signs in three ways under Robolectric: with an app ID and password, with a phone number and
 * password, and with a phone number and SMS code. Each way must end on the main screen with
 * UserManager holding the new account's memberId. The phone paths also check lastLoginMode, which
 * is "A" after a password and "B" after an SMS code.
 */
package com.talnevio

import com.talnevio.logic.UserManager
import com.talnevio.view.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @Test
    fun appIdAndPasswordOpenTheMainScreen() {
        val member = App.account("阿明")
        val main = App.signIn(member)
        Screens.waitUntil(what = "tabs") { Screens.shows(R.id.mTabLayout) }
        assertEquals(member.toLong(), UserManager.instance.memberId)
        // The main screen is finished once the checks are done.
        main.finish()
    }

    @Test
    fun phoneAndPasswordOpenTheMainScreen() {
        val phone = SignInSteps.newPhone()
        val member = App.account("阿美", phone = phone)
        val start = App.start()
        SignInSteps.signInForm()
        SignInSteps.phonePage(phone)
        App.type(R.id.etVppPasswordEdit, App.PASSWORD)
        App.click(R.id.bFppPhonePasswordSignIn)

        App.next(start, MainActivity::class.java)
        assertEquals(member.toLong(), UserManager.instance.memberId)
        assertEquals("A", UserManager.instance.lastLoginMode)
    }

    @Test
    fun phoneAndSmsCodeOpenTheMainScreen() {
        val phone = SignInSteps.newPhone()
        val member = App.account("阿花", phone = phone)
        val start = App.start()
        SignInSteps.signInForm()
        SignInSteps.phonePage(phone)
        App.click(R.id.tvFppSignInSelect)
        App.click(R.id.ivVpsGetVerificationCode)
        Screens.withText(start.getString(R.string.confirm)).performClick()
        Screens.waitUntil(what = "the SMS code") { Screens.server.lastSmsCode("886", phone) != null }
        // The code typed is the last one the stub server sent to this phone.
        App.type(R.id.etVpsVerificationCodeEdit, Screens.server.lastSmsCode("886", phone)!!)
        App.click(R.id.bFppSmsSignIn)

        App.next(start, MainActivity::class.java)
        assertEquals(member.toLong(), UserManager.instance.memberId)
        assertEquals("B", UserManager.instance.lastLoginMode)
    }
}
