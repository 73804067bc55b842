/*
 * Runs the registration form against the server that Screens starts, checking the refusals and
 * detours on the way to an account. Each test first calls registrationForm to open the form, then
 * fill to type every field. fill needs the form on screen, since it types into the form's views by
 * id.
 */
package com.talnevio

import android.widget.TextView
import com.talnevio.logic.UserManager
import com.talnevio.view.activity.MainActivity
import com.talnevio.view.activity.SignInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegisterRulesTest {
    /** A second attempt for the same phone goes through the safety code, which must match the picture. */
    @Test
    fun aRepeatedAttemptAsksForTheSafetyCodeFirst() {
        val phone = SignInSteps.newPhone()
        // The returned SignInActivity is kept for its strings and its fragment manager.
        val start = registrationForm()
        fill("小安", "888888", phone)
        App.click(R.id.bFruNextStep)
        SignInSteps.page(R.id.etFssVerificationCodeEdit, "SMS code page")
        // Closing the SMS page and confirming returns to the form with this phone's attempt
        // already made, so the next tap on Next counts as a repeat.
        App.click(R.id.ivFssCloseSend)
        Screens.withText(start.getString(R.string.confirm)).performClick()
        Screens.waitUntil(what = "registration form") { !Screens.shows(R.id.etFssVerificationCodeEdit) }
        Screens.settle(500)

        App.click(R.id.bFruNextStep)
        SignInSteps.page(R.id.etFsvSafetyVerificationInput, "safety verification")
        // The expected code is read from the fragment's "code" argument rather than from the
        // picture; requireArguments throws if the fragment has none.
        val code = start.supportFragmentManager.findFragmentByTag("safetyVerificationFragment")!!
            .requireArguments().getString("code")!!
        // The code typed always differs from the real one: "YYYY" if the real code is "ZZZZ",
        // otherwise "ZZZZ".
        App.type(R.id.etFsvSafetyVerificationInput, if (code == "ZZZZ") "YYYY" else "ZZZZ")
        App.click(R.id.bFsvSafetyVerificationSend)
        SignInSteps.confirm(SignInSteps.message(R.string.wrong_security_code, "securePass", "0027"))
        // Gives the error dialog time to close before the field is typed into again.
        Screens.settle(600)
        App.type(R.id.etFsvSafetyVerificationInput, code)
        App.click(R.id.bFsvSafetyVerificationSend)

        SignInSteps.page(R.id.etFssVerificationCodeEdit, "SMS code page")
        // The `!!` fails the test if the server recorded no SMS for +886 and this phone.
        App.type(R.id.etFssVerificationCodeEdit, Screens.server.lastSmsCode("886", phone)!!)
        App.click(R.id.bFssRegisterFinish)
        App.next(start, MainActivity::class.java)
        assertEquals(Screens.server.memberId("886", phone).toLong(), UserManager.instance.memberId)
    }

    /** A phone that has an account brings its nickname and the way to the sign-in form. */
    @Test
    fun aRegisteredPhoneOffersToSignIn() {
        val phone = SignInSteps.newPhone()
        App.account("阿忠", phone = phone)
        registrationForm()
        fill("阿忠二號", "888888", phone)
        App.click(R.id.bFruNextStep)

        Screens.waitUntil(what = "already registered") { Screens.shows(R.id.tvFarNickname) }
        // The nickname shown is the existing account's, not the "阿忠二號" typed into the form.
        assertEquals("阿忠", (Screens.view(R.id.tvFarNickname) as TextView).text.toString())
        App.click(R.id.bFarSignIn)
        Screens.waitUntil(what = "sign-in form") { Screens.shows(R.id.tvFsiSignInSelect) }
        assertFalse(Screens.shows(R.id.etFruNicknameEdit))
    }

    /**
     * The form holds back an empty nickname; a wrong invitation code and a phone number with other
     * characters than digits come back from the server as the app's own messages.
     */
    @Test
    fun theFormAndTheServerRefuseWrongFields() {
        val phone = SignInSteps.newPhone()
        registrationForm()
        // An empty nickname with otherwise valid fields: after a second, neither a message dialog
        // nor the SMS page has appeared, so the form stopped the request itself.
        fill("", "888888", phone)
        App.click(R.id.bFruNextStep)
        Screens.settle(1000)
        assertFalse(Screens.shows(android.R.id.message))
        assertFalse(Screens.shows(R.id.etFssVerificationCodeEdit))

        App.type(R.id.etFruNicknameEdit, "小林")
        App.type(R.id.etFruInvitationCodeEdit, "123450")
        App.click(R.id.bFruNextStep)
        SignInSteps.confirm(SignInSteps.message(R.string.friend_invitation_code_error, "registerValidate", "0020"))

        App.type(R.id.etFruInvitationCodeEdit, "888888")
        // Inserts a hyphen after the fourth character and keeps the next five; for example,
        // "0912345678" becomes "0912-34567".
        App.type(R.id.etFruPhoneEdit, phone.substring(0, 4) + "-" + phone.substring(4, 9))
        App.click(R.id.bFruNextStep)
        SignInSteps.confirm(SignInSteps.message(R.string.phone_format_error, "registerValidate", "0023"))
        // memberId must still be -1 for this phone, so neither refused attempt left an account.
        assertEquals(-1, Screens.server.memberId("886", phone))
    }

    private fun registrationForm(): SignInActivity {
        val start = App.start()
        App.click(R.id.bFscRegister)
        SignInSteps.page(R.id.etFruNicknameEdit, "registration form")
        return start
    }

    /**
     * The country is picked before the phone is typed, and the privacy box is ticked last, after
     * every field is filled.
     */
    private fun fill(nickname: String, invitation: String, phone: String) {
        App.type(R.id.etFruNicknameEdit, nickname)
        App.type(R.id.etFruPasswordEdit, App.PASSWORD)
        App.type(R.id.etFruInvitationCodeEdit, invitation)
        SignInSteps.pickCountry(R.id.tvFruCountryCodeTitle, "台灣")
        App.type(R.id.etFruPhoneEdit, phone)
        App.click(R.id.ivFruPrivacyPolicyCheck)
    }
}
