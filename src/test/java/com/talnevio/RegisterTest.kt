/*
 * Drives registration through its full path: the country picker limiting the phone number, the
 * privacy page, picking a gallery photo, cropping it with UCrop, and finishing with the SMS code.
 * The second test follows the one flow from the start screen to MainActivity, then checks the
 * signed-in user, the server's copy of the avatar and the friendship stored locally. tint turns a
 * button's background tint back into a colour resource so that assertions can compare ids. photo
 * writes the picture that is handed back as the gallery's result.
 */
package com.talnevio

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.talnevio.logic.UserManager
import com.talnevio.view.activity.MainActivity
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Native graphics mode makes the bitmaps below real, so the cropped file decodes with its true
 * size and bytes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RegisterTest {
    /** The country picked from the server's list sets the phone number's length. */
    @Test
    fun theCountryCodeSetsThePhoneNumbersLength() {
        App.start()
        SignInSteps.signInForm()
        // A lambda, so each call reads the field's current text after typing.
        val phone = { (Screens.view(R.id.etVpiPhoneEdit) as EditText).text.toString() }

        SignInSteps.pickCountry(R.id.tvVpiCountryNameSelect, "台灣")
        assertEquals("+886", (Screens.view(R.id.tvVpiCountryCodeHeader) as TextView).text.toString())
        // Eleven digits typed leave ten ("0912345678"), so for +886 the field caps at ten; the
        // primary tint means Next takes taps.
        App.type(R.id.etVpiPhoneEdit, "09123456789")
        assertEquals("0912345678", phone())
        assertEquals(R.color.color_primary, tint(R.id.bFsiNextStep))

        SignInSteps.pickCountry(R.id.tvVpiCountryNameSelect, "香港")
        assertEquals("+852", (Screens.view(R.id.tvVpiCountryCodeHeader) as TextView).text.toString())
        // For +852 the cap is eight: "9123456789" keeps "91234567".
        App.type(R.id.etVpiPhoneEdit, "9123456789")
        assertEquals("91234567", phone())
        assertEquals(R.color.color_primary, tint(R.id.bFsiNextStep))
    }

    /**
     * A new user fills the form (reading the privacy policy from it, picking and cropping an
     * avatar) with a manager's invitation code; the SMS code finishes it on the main screen, as
     * that manager's member and friend, with the cropped picture as the account's avatar.
     */
    @Test
    fun aNewUserRegistersWithAManagersCodeAndTheSmsCode() {
        val manager = App.account("老闆")
        val phone = SignInSteps.newPhone()
        val start = App.start()
        App.click(R.id.bFscRegister)
        SignInSteps.page(R.id.etFruNicknameEdit, "registration form")

        App.click(R.id.tvFruReadAndAgreePrivacyPolicy)
        Screens.waitUntil(what = "privacy policy page") { Screens.shows(R.id.tvFppPrivacyPolicyWebViewLayout) }
        // The policy WebView must have loaded the server's base URL plus "/privacy".
        assertEquals(Screens.server.baseUrl() + "/privacy",
            shadowOf(Screens.view(R.id.tvFppPrivacyPolicyWebViewLayout) as android.webkit.WebView).lastLoadedUrl)
        App.click(R.id.bFppCreateChatRoom)
        Screens.waitUntil(what = "registration form") { !Screens.shows(R.id.tvFppPrivacyPolicyWebViewLayout) }

        val picture = Screens.view(R.id.ivFruUserPicture) as ImageView
        // The old drawable is kept so the wait below can tell, by identity, that a new avatar was
        // set.
        val before = picture.drawable
        App.click(R.id.ivFruUserPicture)
        App.click(R.id.bVsuFileUpload)
        // Pops the gallery request; answering it with the photo's URI is what makes the form start
        // the crop.
        val pick = shadowOf(start).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(start).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo(start)))
        val cropRequest = shadowOf(start).nextStartedActivityForResult
        assertEquals(UCrop.REQUEST_CROP, cropRequest.requestCode)
        // The recorded crop intent is run in a real UCropActivity taken through its lifecycle.
        val crop = Robolectric.buildActivity(UCropActivity::class.java, cropRequest.intent).setup().get()
        SignInSteps.result(crop, start)
        // The cropped file's path comes from the output URI in the crop activity's result intent.
        val croppedFile = File(UCrop.getOutput(shadowOf(crop).resultIntent)!!.path!!)
        val cropped = BitmapFactory.decodeFile(croppedFile.path)
        // The 800×600 photo comes out as a 500×500 square.
        assertEquals(500, cropped.width)
        assertEquals(500, cropped.height)
        Screens.waitUntil(what = "the avatar on the form") { picture.drawable != null && picture.drawable !== before }

        App.type(R.id.etFruNicknameEdit, "小美")
        App.type(R.id.etFruPasswordEdit, App.PASSWORD)
        // The manager's invitation code is the second entry of accountInfo.
        App.type(R.id.etFruInvitationCodeEdit, Screens.server.accountInfo(manager)[1])
        SignInSteps.pickCountry(R.id.tvFruCountryCodeTitle, "台灣")
        App.type(R.id.etFruPhoneEdit, phone)
        App.click(R.id.ivFruPrivacyPolicyCheck)
        App.click(R.id.bFruNextStep)

        SignInSteps.page(R.id.etFssVerificationCodeEdit, "SMS code page")
        App.type(R.id.etFssVerificationCodeEdit, Screens.server.lastSmsCode("886", phone)!!)
        App.click(R.id.bFssRegisterFinish)

        App.next(start, MainActivity::class.java)
        val member = Screens.server.memberId("886", phone)
        assertEquals(member.toLong(), UserManager.instance.memberId)
        assertEquals("小美", UserManager.instance.nickname)
        assertEquals("M", UserManager.instance.accountType)
        val avatar = avatarUrl(member)
        assertEquals(avatar, UserManager.instance.avatarUrl)
        // The server must hold exactly the cropped file's bytes at the avatar URL.
        assertArrayEquals(croppedFile.readBytes(), Screens.server.file(avatar))
        // Reads the local database: the new member's friend list must include the manager.
        assertTrue(SignInSteps.stored { it.addressBookDao().getAddressBookOwnerFriendList(member.toLong()).blockingFirst() }
            .any { it.id == manager.toLong() })
    }

    /** The colour the app tints a button with: primary while it takes taps, grey while it doesn't. */
    private fun tint(id: Int): Int {
        val tint = (Screens.view(id) as MaterialButton).backgroundTintList
        // first throws if the tint matches neither resource, so any other colour fails the test.
        return listOf(R.color.color_primary, R.color.color_aaaaaa)
            .first { ContextCompat.getColorStateList(RuntimeEnvironment.getApplication(), it) == tint }
    }

    /** A landscape picture in the app's files, as a gallery hands it over. */
    private fun photo(activity: Activity): Uri {
        // A landscape 800×600 bitmap in one solid colour.
        val bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.rgb(30, 140, 200))
        val file = File(activity.cacheDir, "pick.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }
}
