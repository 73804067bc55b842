package com.talnevio

import android.Manifest
import android.graphics.Color
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.talnevio.ContactSteps.status
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.qrcode.MemberQrCodeMessage
import com.talnevio.logic.ToolManager
import com.talnevio.view.activity.QrCodeScanActivity
import com.talnevio.view.activity.ShowMemberCardActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ContactRulesTest {
    @Test
    fun aNicknameFilesUnderItsFirstCharactersPinyinInitial() {
        val initials = listOf("張偉", "綠島", "bob", "Émile", "9號", "", null).map { ToolManager.getInstance().getTextFirstWordPinyin(it) }
        assertEquals(listOf("Z", "L", "B", "^", "^", "^", "^"), initials)
        // the stored sort key follows the nickname
        val friend = AddressBookRoomBean().apply { nickname = "李娜" }
        assertEquals("L", friend.nicknameFirstWordPinyin)
        friend.nickname = "安琪"
        assertEquals("A", friend.nicknameFirstWordPinyin)
    }

    @Test
    fun theScannerSendsOnlyTypedCodesAndShowsWhyTheServerRefusesOne() {
        val me = App.account("阿明")
        val stranger = App.account("李娜")
        val main = App.signIn(me)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        val add = ContactSteps.addFriend(main)
        App.click(R.id.vCafScanQrCode)
        val scanner = App.next(add, QrCodeScanActivity::class.java)
        val camera = scanner.findViewById<ZXingView>(R.id.zvCqcsScan)
        fun hold(code: String) = camera.decodeQRCode(QRCodeEncoder.syncEncodeQRCode(code, 500, Color.BLACK))

        hold("A-0123456789abcdef")
        ContactSteps.confirm(status(R.string.the_barcode_is_invalid_please_refresh_the_barcode))
        val expired = ContactSteps.qrCode(stranger)
        Screens.server.expireMemberQrCodes()
        hold(expired)
        ContactSteps.confirm(status(R.string.the_barcode_time_limit_has_expired_please_refresh_the_barcode))
        // without its "<type>-" a code is not sent and the scanner looks on; of "A-<code>-..." only <code> is sent
        hold(ContactSteps.qrCode(App.account("趙六")).removePrefix("A-"))
        hold(ContactSteps.qrCode(stranger) + "-0")
        val card = App.next(scanner, ShowMemberCardActivity::class.java)
        assertEquals(stranger.toLong(), card.intent.getParcelableExtra<MemberQrCodeMessage>("memberInfo")!!.id)
    }
}
