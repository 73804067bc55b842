/*
 * Drives the group owner's settings screen in the app and checks each change in two places: the
 * Room copy the app stored and what the server reports to another account. Native graphics mode
 * makes the bitmaps real, so the encoded, cropped and downloaded pictures have true sizes. Two of
 * the tests also send a manager's change straight to the server. Only the server's push can carry
 * that change to the app, so those tests wait for the stored row to follow it.
 */
package com.talnevio

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import com.talnevio.view.activity.GroupAnnouncementActivity
import com.talnevio.view.activity.GroupNameActivity
import com.talnevio.view.activity.UpdateAvatarGroupActivity
import com.yalantis.ucrop.UCropActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The owner's settings of a group made in the app: name, announcement, avatar and the switches. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GroupSettingsTest {
    @Test
    fun ownerRenamesTheGroup() {
        val g = Groups.ownersGroup()
        val name = Groups.tap(g.settings, R.id.bAcsChatGroupNameGroup, GroupNameActivity::class.java)
        // After the rename, the owner's stored row and the first member's server view must both
        // hold the new name.
        App.type(R.id.etAgnEditGroupName, "週末爬山")
        App.click(R.id.bAgnEditGroupNameFinish)
        Groups.back(name, g.settings)

        Screens.waitUntil(what = "the new name") { Groups.text(R.id.tvAcsChatGroupName) == "週末爬山" }
        assertEquals("週末爬山", Groups.stored(g.conversation)!!.name)
        assertEquals("週末爬山", Groups.seenBy(g.members[0], g.conversation)!!["name"].asString)
    }

    @Test
    fun ownerWritesTheAnnouncementAndSeesAManagerRemoveIt() {
        val g = Groups.ownersGroup("阿強")
        // members[2] is the friend account made by ownersGroup, after the owner's two own members.
        val manager = g.members[2]
        Groups.act(g.owner, "updateGroupManagerList", g.conversation, ",\"managerList\":[$manager]")
        val page = Groups.tap(g.settings, R.id.bAcsChatGroupAnnouncementGroup, GroupAnnouncementActivity::class.java)
        Screens.waitUntil(what = "the announcement editor") { Screens.shows(R.id.etAgaAnnouncementEditText) }
        App.type(R.id.etAgaAnnouncementEditText, "週六早上八點集合")
        App.click(R.id.bAgaAnnouncementEditFinish)
        // The announcement is sent only after the confirmation dialog is accepted.
        Groups.confirm()

        Screens.waitUntil(what = "the announcement stored") {
            Groups.stored(g.conversation)!!.announcementInfo?.announcement == "週六早上八點集合"
        }
        assertEquals("週六早上八點集合", Groups.text(R.id.tvAgaAnnouncementText))
        val seen = Groups.seenBy(g.members[0], g.conversation)!!.getAsJsonObject("announcementInfo")
        assertEquals("週六早上八點集合", seen["announcement"].asString)
        // The server records the owner's id as the announcer.
        assertEquals(g.owner, seen.getAsJsonObject("announcer")["id"].asInt)

        // the manager removes it: the push empties it here and the page offers a new one
        Groups.act(manager, "updateGroup", g.conversation, ",\"announcement\":\"\"")
        Screens.waitUntil(what = "the announcement removed") {
            // The push clears the stored announcement, and the page switches back to an empty
            // editor instead of closing.
            Groups.stored(g.conversation)!!.announcementInfo?.isAnnouncement == false
        }
        Screens.waitUntil(what = "the editor again") { Screens.shows(R.id.etAgaAnnouncementEditText) }
        assertFalse(page.isFinishing)
    }

    @Test
    fun ownerChangesTheAvatarFromTheGalleryAndSeesAManagersChange() {
        val app = RuntimeEnvironment.getApplication()
        // Storage permissions are granted beforehand, so no permission request comes between the
        // tap and the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val g = Groups.ownersGroup("阿強")
        val manager = g.members[2]
        Groups.act(g.owner, "updateGroupManagerList", g.conversation, ",\"managerList\":[$manager]")
        val before = Groups.seenBy(g.members[0], g.conversation)!!.getAsJsonObject("avatar")["url"].asString
        val page = Groups.tap(g.settings, R.id.bAcsChatGroupAvatarGroup, UpdateAvatarGroupActivity::class.java)
        App.click(R.id.ivAuagGroupAvatarMore)
        App.click(R.id.bVsuFileUpload)

        // the gallery hands back a 300 x 200 picture; the crop makes it square
        val gallery = shadowOf(page).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.action)
        val picture = File(app.cacheDir, "beach.png")
        picture.outputStream().use {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // The answer points at the PNG just written to the cache, just as a picker returns a
        // content Uri.
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val crop = App.next(page, UCropActivity::class.java)
        // The uCrop screen's own result code and data are handed back to the avatar page, which
        // then uploads the crop.
        shadowOf(page).receiveResult(crop.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)

        // Upload is detected by the URL the server reports to another member differing from the
        // one read before the tap.
        Screens.waitUntil(what = "the upload") {
            Groups.seenBy(g.members[0], g.conversation)!!.getAsJsonObject("avatar")["url"].asString != before
        }
        val avatar = Groups.seenBy(g.members[0], g.conversation)!!.getAsJsonObject("avatar")
        Screens.waitUntil(what = "the avatar stored") { Groups.stored(g.conversation)!!.avatar?.url == avatar["url"].asString }
        // The picture is fetched from the reported URL, sending the avatar's token in a "token"
        // header.
        val uploaded = OkHttpClient().newCall(
            Request.Builder().url(avatar["url"].asString).header("token", avatar["token"].asString).build()
        ).execute().use { it.body!!.bytes() }
        val square = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.size)
        // The crop made the picture square: a 300 x 200 source gives 200 x 200.
        assertEquals(200, square.width)
        assertEquals(200, square.height)

        // the manager changes it again: the push reaches this app
        val png = java.io.ByteArrayOutputStream().also {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        Screens.server.uploadGroupAvatar(manager, g.conversation, png)
        val changed = Groups.seenBy(g.members[0], g.conversation)!!.getAsJsonObject("avatar")["url"].asString
        // The URL comes from the server after the upload returns; the wait lasts until the push
        // stores the same URL in the app.
        Screens.waitUntil(what = "the manager's avatar stored") { Groups.stored(g.conversation)!!.avatar?.url == changed }
    }

    @Test
    fun ownerMutesAllSavesToContactsMutesNotificationsAndPins() {
        val g = Groups.ownersGroup()
        val member = g.members[0]
        // Each call asks the server afresh what it reports to the owner.
        fun seen() = Groups.seenBy(g.owner, g.conversation)!!

        // Groups.touch presses the switch while clicking, because the settings send only touched
        // switches.
        Groups.touch(R.id.smAcsChatGroupForbiddenSwitch)
        Screens.waitUntil(what = "all muted") { Groups.stored(g.conversation)!!.forbidSpeak == true }
        assertTrue(seen()["forbidSpeak"].asBoolean)
        // Once all are muted, the member's send throws with the server's status as its message,
        // "0089".
        val refused = runCatching { Groups.act(member, "send", g.conversation, ",\"content\":\"早安\"") }
        assertEquals("0089", refused.exceptionOrNull()?.message)
        // The owner's send must still go through; an exception here would fail the test.
        Groups.act(g.owner, "send", g.conversation, ",\"content\":\"早安\"")

        Groups.touch(R.id.smAcsChatGroupDisplaySwitch)
        Screens.waitUntil(what = "saved to contacts") { Groups.stored(g.conversation)!!.display == true }
        assertTrue(seen()["display"].asBoolean)

        Groups.touch(R.id.smAcsChatGroupNoticeSwitch)
        // Muting notifications stores notice as false, the reverse sense of the other switches.
        Screens.waitUntil(what = "notifications muted") { Groups.stored(g.conversation)!!.notice == false }
        assertFalse(seen()["notice"].asBoolean)

        Groups.touch(R.id.smAcsChatGroupStickySwitch)
        Screens.waitUntil(what = "pinned") {
            // Pinning is stored in the chat list's room row, not in the group row the other
            // switches use.
            App.query { it.chatListRoomDao().getChatRoom(g.conversation) }?.sticky == true
        }
        assertTrue(seen()["sticky"].asBoolean)
    }
}
