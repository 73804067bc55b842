package com.talnevio

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.media.MediaRecorder
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.github.chrisbanes.photoview.PhotoView
import com.talnevio.adapter.ChatRoomAdapter
import com.talnevio.view.activity.ChatPictureActivity
import com.talnevio.view.activity.ChatRoomActivity
import com.talnevio.view.activity.MainActivity
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.util.DataSource
import stubserver.StubServer
import java.io.File
import java.time.Duration

/** Pictures and voice messages in a chat room: sending, the other side's view, full screen, playback. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ChatMediaTest.Microphone::class])
class ChatMediaTest {
    private val server get() = Screens.server

    @Test
    fun aPictureFromTheGalleryIsCroppedUploadedAndSeenFullScreenByTheOtherSide() {
        val me = App.account("阿豪")
        val friend = App.account("阿玲", manager = me)
        val conversation = StubServer.singleConversation(me, friend)
        server.sendText(friend, conversation, "拍給我看")
        val main = App.signIn(me)
        val room = Chats.openRoom(main, "阿玲", conversation)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // the gallery hands back a picture, the crop screen crops it
        App.click(R.id.ivAcrUploadSelect)
        App.click(R.id.bAcrUploadFile)
        val pick = shadowOf(room).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(room).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picture(Color.RED)))
        val crop = App.next(room, UCropActivity::class.java)
        shadowOf(room).receiveResult(crop.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)

        // at once a row with the upload mask; then the sent message in its place
        val rows = (Screens.view(R.id.rvAcrMessage) as RecyclerView).adapter as ChatRoomAdapter
        val placeholder = rows.chatMessageWithAddressBookList.last().chatMessageRoomBean!!
        assertTrue(placeholder.fileUrl!!.startsWith("/"))
        Screens.waitUntil(what = "sent picture") { rows.chatMessageWithAddressBookList.last().chatMessageRoomBean!!.fileToken != "" }
        assertEquals(2, rows.itemCount)
        assertTrue(rows.chatMessageWithAddressBookList.last().chatMessageRoomBean!!.fileUrl!!.startsWith(server.baseUrl()))
        Screens.waitUntil(what = "mask gone") { !Screens.shows(R.id.cvRcrmpmUploadMask) }
        assertEquals(listOf("$friend text 拍給我看", "$me image"), server.messages(conversation))
        room.finish()

        // the other side: the picture in the room, full screen, saved
        val signIn = App.logOut(main)
        App.sendSignIn(friend)
        val friendMain = App.next(signIn, MainActivity::class.java)
        val friendRoom = Chats.openRoom(friendMain, "阿豪", conversation)
        Screens.waitUntil(what = "received picture") { red(Screens.view(R.id.ivRcrfpmPicture) as ImageView) }
        Screens.view(R.id.ivRcrfpmPicture).performClick()
        Screens.settle(100)
        val viewer = App.next(friendRoom, ChatPictureActivity::class.java)
        Screens.waitUntil(what = "full screen picture") { red(viewer.findViewById<PhotoView>(R.id.pvAcpPicture)) }
        App.click(R.id.ivAcpSave)
        Screens.waitUntil(what = "saved tip") { Screens.texts().contains(viewer.getString(R.string.tip_save_sucess)) }
        val saved = File(viewer.getExternalFilesDir(Environment.DIRECTORY_PICTURES), viewer.getString(R.string.app_name))
            .listFiles()!!.single()
        assertTrue(saved.name.startsWith("chat_save_") && saved.length() > 0)
    }

    @Test
    fun aRecordedVoiceMessageIsUploadedAndPlaysBack() {
        val me = App.account("阿龍")
        val friend = App.account("阿鳳", manager = me)
        val conversation = StubServer.singleConversation(me, friend)
        server.sendText(friend, conversation, "講話比較快")
        // the device's player: it plays whatever it is handed, for two seconds
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        val players = ArrayList<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
        val main = App.signIn(me)
        Chats.openRoom(main, "阿鳳", conversation)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)

        App.click(R.id.ivAcrRecordVoice)
        record(300f)
        val seconds = RuntimeEnvironment.getApplication().getString(R.string.chat_room_record_text, "2")
        Screens.waitUntil(what = "sent voice message") { Screens.texts().contains(seconds) }
        assertEquals(listOf("$friend text 講話比較快", "$me sound 2"), server.messages(conversation))
        val stored = App.query { it.chatMessageRoomDao().getChatMessageRoomList(conversation) }.last()
        assertEquals("sound", stored.messageType)
        assertEquals(2, stored.soundSec)
        assertEquals(emptyList<String>(), File(RuntimeEnvironment.getApplication().cacheDir, "voice").list()!!.toList())

        // playback: the player is handed the uploaded file's address
        Screens.withText(seconds).performClick()
        Screens.waitUntil(what = "playing") { players.any { it.isReallyPlaying } }
        assertEquals(DataSource.toDataSource(stored.fileUrl), players.first { it.isReallyPlaying }.dataSource)

        // a second recording, held where the finger stays but higher up than the first, is sent too
        record(100f)
        Screens.waitUntil(what = "second voice message") { server.messages(conversation).size == 3 }
        assertEquals("$me sound 2", server.messages(conversation).last())
    }

    /** Holds the record button at the height [y] (a long press), then lets go there. */
    private fun record(y: Float) {
        val button = Screens.view(R.id.bAcrRecordControl)
        val down = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Screens.waitUntil(what = "recording") { Screens.shows(R.id.tvAcrRecordText) }
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10f, y, 0))
    }

    /** A picture of one colour, as the gallery hands it over. */
    private fun picture(color: Int): Uri {
        val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "gallery.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return Uri.fromFile(file)
    }

    /** The view shows a loaded picture that is red, the colour sent. */
    private fun red(view: ImageView): Boolean {
        val bitmap = (view.drawable as? BitmapDrawable)?.bitmap ?: return false
        val pixel = bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60
    }

    /**
     * The microphone and its encoder are a device: where a device's recorder has written its file
     * when it stops, this one writes an MPEG-4 audio file's header with the length it was held on
     * the device's clock (ftyp, then moov/mvhd: time scale 1000, duration in ms).
     */
    @Implements(MediaRecorder::class)
    class Microphone : ShadowMediaRecorder() {
        private var startedAt = 0L

        @Implementation
        override fun start() {
            super.start()
            startedAt = SystemClock.uptimeMillis()
        }

        @Implementation
        override fun stop() {
            super.stop()
            val held = (SystemClock.uptimeMillis() - startedAt).toInt()
            val mvhd = box("mvhd", ByteArray(4) + int(0) + int(0) + int(1000) + int(held) + ByteArray(80))
            File(outputPath).writeBytes(box("ftyp", "M4A ".toByteArray() + int(0)) + box("moov", mvhd))
        }

        private fun int(v: Int) = byteArrayOf((v ushr 24).toByte(), (v ushr 16).toByte(), (v ushr 8).toByte(), v.toByte())

        private fun box(type: String, body: ByteArray) = int(8 + body.size) + type.toByteArray() + body
    }
}
