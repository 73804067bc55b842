/*
 * Checks the sign-in form's refusals under Robolectric. One test fails with a wrong password, then
 * with a wrong SMS code, and requires the app's own message for each; afterwards the right
 * password must still open the main screen. The other test feeds the form incomplete input and
 * requires that it neither advances nor signs in. Both tests move through the form with
 * SignInSteps and App and read the outcome from Screens and UserManager.
 */
package com.talnevio

import com.talnevio.logic.UserManager
import com.talnevio.view.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInRulesTest {
    /** Each refusal shows the app's own text; the sign-ins that failed leave the next one working. */
    @Test
    fun aWrongPasswordAndAWrongSmsCodeShowTheAppsMessages() {
        val phone = SignInSteps.newPhone()
        val member = App.account("阿德", phone = phone)
        val start = App.start()
        SignInSteps.signInForm()
        SignInSteps.phonePage(phone)

        App.type(R.id.etVppPasswordEdit, "wrong-secret")
        App.click(R.id.bFppPhonePasswordSignIn)
        // The expected text is the app's resource filled with the event code for "login" and the
        // status, and confirm dismisses the dialog.
        SignInSteps.confirm(SignInSteps.message(R.string.incorrect_account_and_password, "login", "0039"))

        App.click(R.id.tvFppSignInSelect)
        App.click(R.id.ivVpsGetVerificationCode)
        Screens.withText(start.getString(R.string.confirm)).performClick()
        Screens.waitUntil(what = "the SMS code") { Screens.server.lastSmsCode("886", phone) != null }
        // The code is chosen to differ from the one the server sent: "111111" when the server's
        // code is "000000", otherwise "000000".
        val wrong = if (Screens.server.lastSmsCode("886", phone) == "000000") "111111" else "000000"
        App.type(R.id.etVpsVerificationCodeEdit, wrong)
        App.click(R.id.bFppSmsSignIn)
        SignInSteps.confirm(SignInSteps.message(R.string.sms_verification_code_error, "login", "0026"))
        // A refused SMS sign-in starts no other screen.
        assertFalse(shadowOf(start).peekNextStartedActivity() != null)

        // The form is switched back to password sign-in, which must still work after both
        // refusals.
        App.click(R.id.tvFppSignInSelect)
        App.type(R.id.etVppPasswordEdit, App.PASSWORD)
        App.click(R.id.bFppPhonePasswordSignIn)
        App.next(start, MainActivity::class.java)
        assertEquals(member.toLong(), UserManager.instance.memberId)
    }

    /** The sign-in form sends nothing until its phone number fits the country code and its app ID page is filled. */
    @Test
    fun theSignInFormWaitsForAWholePhoneNumberAndBothAppIdFields() {
        App.start()
        SignInSteps.signInForm()
        App.type(R.id.etVpiPhoneEdit, "1381234567")
        App.click(R.id.bFsiNextStep)
        // After the short pause, the password page must not have appeared.
        Screens.settle(300)
        assertFalse(Screens.shows(R.id.etVppPasswordEdit))

        App.click(R.id.tvFsiSignInSelect)
        App.type(R.id.etViiPasswordEdit, App.PASSWORD)
        App.click(R.id.bFsiAppIdPasswordSignIn)
        // The settle of 1100 ms lets the one-tap-a-second button accept the next tap.
        Screens.settle(1100)
        App.type(R.id.etViiAccountEdit, "user100001")
        App.type(R.id.etViiPasswordEdit, "short")
        App.click(R.id.bFsiAppIdPasswordSignIn)
        Screens.settle(1500)
        // With no dialog and memberId still 0, neither incomplete attempt got an answer or signed
        // in.
        assertFalse(Screens.shows(android.R.id.message))
        assertEquals(0L, UserManager.instance.memberId)
    }
}
