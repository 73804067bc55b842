/*
 * Tests the screen that shows my own QR code and the add-friend scanner, reading and feeding codes
 * as bitmaps instead of a camera. Codes are read with `QrCodes.read`, and bitmaps are fed straight
 * to the scanner view's `decodeQRCode`. The server's decode call tells whose code it is, or the
 * status it refuses it with. The first test shows and resets my code, then signs another account
 * in on the same app and scans both my code and a friend's. The second test feeds the scanner bad,
 * prefix-less and suffixed codes.
 */
package com.talnevio

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.view.View
import android.widget.ImageView
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.talnevio.ContactSteps.status
import com.talnevio.ContactSteps.text
import com.talnevio.bean.qrcode.MemberQrCodeMessage
import com.talnevio.view.activity.AddFriendActivity
import com.talnevio.view.activity.ContactCardActivity
import com.talnevio.view.activity.MainActivity
import com.talnevio.view.activity.QrCodeGenerateActivity
import com.talnevio.view.activity.QrCodeScanActivity
import com.talnevio.view.activity.ShowMemberCardActivity
import com.talnevio.view.activity.UserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import kotlin.math.abs

/** My QR code and the scanner. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrCodeTest {
    private val server get() = Screens.server

    /** Who the server says a scanned code belongs to, or the status it refuses it with. */
    private fun owner(code: String, scanner: Int): String = try {
        // The server answers a valid code with its owner's id; the code goes into the JSON body as
        // it is.
        server.act(scanner, "decodeMemberQRCode", """{"qrcodeData":"$code"}""").get("id").asString
    } catch (refused: IllegalStateException) {
        // A refused decode surfaces as an IllegalStateException whose message is the server's
        // status, so the return value is either an id or a status.
        refused.message!!
    }

    /** Whether [inner] sits in the middle of [outer] (to a pixel). */
    private fun centred(inner: View, outer: View) = abs((inner.left + inner.right) - (outer.left + outer.right)) <= 2 &&
        abs((inner.top + inner.bottom) - (outer.top + outer.bottom)) <= 2

    /** The colour in the middle of the picture an image view shows (the last layer of a cross-fade). */
    private fun middleColour(view: ImageView): Int? {
        // Reads the centre pixel the same way as the profile tests do: the last layer of a
        // cross-fade, or null while no bitmap is shown.
        var drawable = view.drawable ?: return null
        if (drawable is TransitionDrawable) drawable = drawable.getDrawable(drawable.numberOfLayers - 1)
        val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return null
        return bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)
    }

    /** Opens the scanner from the add-friend screen and holds [code] before its camera. */
    private fun scan(add: AddFriendActivity, code: Bitmap): QrCodeScanActivity {
        Screens.settle(350) // the scan entry takes one tap in 300 ms
        // The click goes straight to the view rather than through `App.click`, which ties it to
        // the given add-friend activity.
        add.findViewById<View>(R.id.vCafScanQrCode).performClick()
        val scanner = App.next(add, QrCodeScanActivity::class.java)
        // Hands the bitmap to the scanner view as if its camera had seen it.
        scanner.findViewById<ZXingView>(R.id.zvCqcsScan).decodeQRCode(code)
        return scanner
    }

    /**
     * Every card screen carries the scanned member in the "memberInfo" parcelable extra; the
     * not-null assertion fails if it is missing.
     */
    private fun member(card: Activity) = card.intent.getParcelableExtra<MemberQrCodeMessage>("memberInfo")!!

    @Test
    fun myCodeShowsMyAvatarResetsAndOpensMyCardOnAnotherAccountsScanner() {
        val me = App.account("李娜")
        val other = App.account("阿明")
        val othersFriend = App.account("張偉", manager = other)
        val main = App.signIn(me)
        App.tab(main, 3)
        App.click(R.id.vPfInfo)
        val info = App.next(main, UserInfoActivity::class.java)
        App.click(R.id.vCuQrcode)
        val screen = App.next(info, QrCodeGenerateActivity::class.java)
        val code = screen.findViewById<ImageView>(R.id.ivVqcgQrCode)
        var first = ""
        // Keeps the first text read so the reset further down can be shown to produce a different
        // code.
        Screens.waitUntil(what = "my QR code") { QrCodes.read(code)?.also { first = it } != null }
        // My code starts with the "A-" type prefix.
        assertTrue(first.startsWith("A-"))
        // The server resolves the code to my account id when another account asks.
        assertEquals("$me", owner(first, other))
        val logo = screen.findViewById<ImageView>(R.id.ivVqcgQrCodeLogo)
        // The logo must sit within a pixel of the code's centre on both axes, since the check
        // compares left+right and top+bottom sums within 2.
        assertTrue(centred(logo, code))
        val avatar = Color.parseColor("#8EBCA6") // the stand-in server's default avatar
        // Same colour test as the profile pictures: the logo's middle is within a summed channel
        // gap of 24 of the expected colour.
        Screens.waitUntil(what = "my avatar on the code") {
            middleColour(logo)?.let { abs(Color.red(it) - Color.red(avatar)) + abs(Color.green(it) - Color.green(avatar)) +
                abs(Color.blue(it) - Color.blue(avatar)) < 24 } == true
        }

        App.click(R.id.ibRightBtn)
        // Resetting asks for confirmation first; only after confirming does a new, different code
        // appear.
        App.click(R.id.btnResetQrCode)
        ContactSteps.confirm(text(R.string.qr_code_alert_msg), text(R.string.qr_code_alert_btn_txt))
        Screens.waitUntil(what = "a new QR code") { QrCodes.read(code).let { it != null && it != first } }
        // The old code is now refused, and `owner` returns the refusal status in place of an id.
        assertEquals("0054", owner(first, other))
        // The new code's bitmap is kept so the other account can scan it after my session ends.
        val mine = (code.drawable as BitmapDrawable).bitmap

        // the other account, on this phone, scans it; then its friend's code
        val signIn = App.logOut(main)
        // The other account signs in on the same app, so the scan below happens with a different
        // user.
        App.sendSignIn(other)
        val theirs = App.next(signIn, MainActivity::class.java)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        val add = ContactSteps.addFriend(theirs)
        // A stranger's code opens the member card, carrying my id and add-friend mode 3 in its
        // extras.
        val card = App.next(scan(add, mine), ShowMemberCardActivity::class.java)
        assertEquals(me.toLong(), member(card).id)
        assertEquals(3, card.intent.getIntExtra("addFriendMode", 0))
        Screens.withText("李娜")

        // An existing friend's code is encoded at 500 px in black and opens the contact card
        // instead of the member card.
        val friendsCode = QRCodeEncoder.syncEncodeQRCode(ContactSteps.qrCode(othersFriend), 500, Color.BLACK)
        val contact = App.next(scan(add, friendsCode), ContactCardActivity::class.java)
        assertEquals(othersFriend.toLong(), member(contact).id)
    }

    @Test
    fun theScannerSendsOnlyTypedCodesAndShowsWhyTheServerRefusesOne() {
        val me = App.account("阿明")
        val stranger = App.account("李娜")
        val main = App.signIn(me)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        // my code's dialog, still showing a code when the screen is made anew (a rotation)
        val shown = ContactSteps.addFriend(main)
        // Opens my code's dialog from the add-friend screen and waits until it shows a readable
        // code.
        App.click(R.id.ivCafQrCode)
        Screens.waitUntil(what = "my QR code") { QrCodes.read(Screens.view(R.id.ivFqQrCode) as ImageView) != null }
        // Recreating the activity as a rotation would; `App.live` then gives the new instance, and
        // the dialog must show a code again.
        shown.recreate()
        val add = App.live(shown)
        Screens.waitUntil(what = "my QR code after a rotation") { QrCodes.read(Screens.view(R.id.ivFqQrCode) as ImageView) != null }
        App.click(R.id.vCafScanQrCode)
        val scanner = App.next(add, QrCodeScanActivity::class.java)
        val camera = scanner.findViewById<ZXingView>(R.id.zvCqcsScan)
        // Encodes any text as a 500 px black QR bitmap and feeds it to the scanner.
        fun hold(code: String) = camera.decodeQRCode(QRCodeEncoder.syncEncodeQRCode(code, 500, Color.BLACK))

        // A well-formed code that belongs to nobody is sent to the server, and the app shows the
        // server's invalid-code status.
        hold("A-0123456789abcdef")
        ContactSteps.confirm(status(R.string.the_barcode_is_invalid_please_refresh_the_barcode))
        // without its "<type>-" a code is not sent and the scanner looks on; of "A-<code>-..." only <code> is sent
        hold(ContactSteps.qrCode(App.account("趙六")).removePrefix("A-"))
        hold(ContactSteps.qrCode(stranger) + "-0")
        // The next screen is the card from the suffixed code, which shows that the prefix-less
        // code before it started nothing.
        val card = App.next(scanner, ShowMemberCardActivity::class.java)
        assertEquals(stranger.toLong(), card.intent.getParcelableExtra<MemberQrCodeMessage>("memberInfo")!!.id)
    }
}
