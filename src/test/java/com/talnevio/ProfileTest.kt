/*
 * Drives the app through Robolectric against a local test server and checks the personal tab, the
 * user-info screen and their edits. Each test creates accounts on the server and signs one in. It
 * walks the screens with the shared `App` and `Screens` steps, then checks both the views and what
 * the server and `UserManager.instance` now hold. Pictures are compared by their centre colour:
 * `waitForPicture` fetches the served file, and `centre` reads the pixel the image view shows.
 * Native graphics mode makes the bitmaps hold real pixels that can be read this way.
 */
package com.talnevio

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.TextView
import com.talnevio.logic.UserManager
import com.talnevio.view.activity.MainActivity
import com.talnevio.view.activity.UpdateAppIdActivity
import com.talnevio.view.activity.UpdateAvatarActivity
import com.talnevio.view.activity.UpdateGenderActivity
import com.talnevio.view.activity.UpdateNickNameActivity
import com.talnevio.view.activity.UserInfoActivity
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.math.abs

/** The personal tab and the user-info screen: what they show, the avatar, nickname, gender and app ID. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileTest {
    @Test
    fun managerSeesTheProfileAndCopiesTheInviteCode() {
        // The nickname typed here is what both the personal tab and the info screen must show
        // later.
        val manager = App.account("阿福")
        // The server's own app ID and invite code are the expected values, so the test holds no
        // literal ID.
        val (appId, inviteCode) = server.accountInfo(manager)
        val main = App.signIn(manager)
        App.tab(main, 3)
        assertEquals("阿福", text(R.id.tvPfNickName))
        // The personal tab puts the fixed "ID : " label in front of the app ID, while the info
        // screen below shows the bare value.
        assertEquals("ID : $appId", text(R.id.tvPfId))
        // Waits until the tab's avatar matches the file at the URL the app holds, not just until
        // some image is set.
        waitForPicture(R.id.ivPfMemberAvatar, UserManager.instance.avatarUrl)

        App.click(R.id.vPfInfo)
        val info = App.next(main, UserInfoActivity::class.java)
        waitForPicture(R.id.ivCuMemberAvatar, UserManager.instance.avatarUrl)
        assertEquals("阿福", text(R.id.tvCuNickName))
        assertEquals(appId, text(R.id.tvCuId))
        // Before any edit the gender row shows the app's default gender string rather than a value
        // from the server.
        assertEquals(info.getString(R.string.userInfo_gender_default), text(R.id.tvCuGender))
        assertEquals(inviteCode, text(R.id.tvCuInvite))
        // Tapping the invite row puts the code on the system clipboard; the first clip item must
        // be exactly the server's invite code.
        App.click(R.id.vCuInvite)
        val clipboard = info.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(inviteCode, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun newAvatarShowsAtOnceAndAfterTheNextSignIn() {
        val member = App.account("小雲")
        val main = App.signIn(member)
        // The URL before the change lets the waits below tell that an upload happened.
        val before = UserManager.instance.avatarUrl
        App.tab(main, 3)
        App.click(R.id.vPfInfo)
        val info = App.next(main, UserInfoActivity::class.java)
        App.click(R.id.vCuAvatar)
        val avatar = App.next(info, UpdateAvatarActivity::class.java)
        // The storage permissions are granted before the upload buttons are tapped, so the gallery
        // picker can open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // the gallery hands back a picture; the crop screen crops it
        App.click(R.id.ibRightBtn)
        App.click(R.id.bVsuFileUpload)
        val pick = shadowOf(avatar).nextStartedActivityForResult
        // Picking from the gallery starts a GET_CONTENT request for a result, not a camera
        // capture.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // Answers the picker with the PNG written into the cache directory, standing in for the
        // picture the user chose.
        shadowOf(avatar).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture(avatar))))
        // The crop screen follows the pick; its result goes back to the avatar screen, which then
        // uploads.
        App.result(App.next(avatar, UCropActivity::class.java), avatar)

        // uploaded: the server keeps it, and the screen shows it at once
        Screens.waitUntil(what = "upload") { avatarUrl(member) != before }
        val url = avatarUrl(member)
        Screens.waitUntil(what = "the app to keep the new avatar") { UserManager.instance.avatarUrl == url }
        // The avatar screen itself must show the new picture before the user leaves it.
        waitForPicture(R.id.ivCpaMemberAvatar, url)
        // Going back through each screen checks that the info screen and then the personal tab
        // pick up the new avatar from their results.
        App.click(R.id.ibLeftBtn)
        App.result(avatar, info)
        waitForPicture(R.id.ivCuMemberAvatar, url)
        App.click(R.id.ibLeftBtn)
        App.result(info, main)
        waitForPicture(R.id.ivPfMemberAvatar, url)

        // A full log-out and a fresh sign-in show that the avatar comes from the server and is not
        // just left over from memory.
        val signIn = App.logOut(main)
        App.sendSignIn(member)
        App.tab(App.next(signIn, MainActivity::class.java), 3)
        waitForPicture(R.id.ivPfMemberAvatar, url)
    }

    @Test
    fun cameraPhotoIsCroppedSquareAndUploaded() {
        val member = App.account("小雨")
        val main = App.signIn(member)
        // Used below so the wait only passes once the URL has really changed.
        val before = UserManager.instance.avatarUrl
        App.tab(main, 3)
        App.click(R.id.vPfInfo)
        val info = App.next(main, UserInfoActivity::class.java)
        App.click(R.id.vCuAvatar)
        val avatar = App.next(info, UpdateAvatarActivity::class.java)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // the camera writes its photo where the app asked, then answers
        App.click(R.id.ibRightBtn)
        App.click(R.id.bVsuLensUpload)
        val shot = shadowOf(avatar).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.action)
        // The app chooses where the camera writes; the test reads that output URI from the capture
        // intent.
        val output = shot.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Writes an 800 x 600 JPEG at that URI, the way a camera app would, before answering.
        avatar.contentResolver.openOutputStream(output)!!.use { picture(800, 600).compress(Bitmap.CompressFormat.JPEG, 95, it) }
        // The result carries no data intent because the photo already sits at the output URI.
        shadowOf(avatar).receiveResult(shot.intent, Activity.RESULT_OK, null)
        App.result(App.next(avatar, UCropActivity::class.java), avatar)

        // Both conditions are needed: a changed URL on its own could still lag behind the
        // server's.
        Screens.waitUntil(what = "the app to keep the new avatar") {
            UserManager.instance.avatarUrl != before && UserManager.instance.avatarUrl == avatarUrl(member)
        }
        val bytes = server.file(UserManager.instance.avatarUrl)!!
        val uploaded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        // The 800 x 600 photo comes back from the server as 500 x 500, so the crop made it square
        // at that size.
        assertEquals(listOf(500, 500), listOf(uploaded.width, uploaded.height))
        waitForPicture(R.id.ivCpaMemberAvatar, UserManager.instance.avatarUrl)
    }

    @Test
    fun nicknameGenderAndAppIdChangeTheAppIdOnce() {
        val member = App.account("阿明")
        val main = App.signIn(member)
        App.tab(main, 3)
        App.click(R.id.vPfInfo)
        val info = App.next(main, UserInfoActivity::class.java)

        App.click(R.id.vCuNickName)
        val nickname = App.next(info, UpdateNickNameActivity::class.java)
        // Each edit screen is confirmed with its right-hand button and returns its result to the
        // info screen, which must then show the new value.
        App.type(R.id.etCunNickName, "明仔")
        App.click(R.id.ivRightBtn)
        App.result(nickname, info)
        assertEquals("明仔", text(R.id.tvCuNickName))

        App.click(R.id.vCuGender)
        val gender = App.next(info, UpdateGenderActivity::class.java)
        App.click(R.id.vCugFemale)
        App.click(R.id.ivRightBtn)
        App.result(gender, info)
        assertEquals(info.getString(R.string.userInfo_gender_female), text(R.id.tvCuGender))

        // The app ID row is edited last because, once it is set, the row no longer opens its edit
        // screen.
        App.click(R.id.vCuId)
        val appId = App.next(info, UpdateAppIdActivity::class.java)
        App.type(R.id.etCuaAppId, "ming_2024")
        App.click(R.id.ivRightBtn)
        App.result(appId, info)
        assertEquals("ming_2024", text(R.id.tvCuId))
        // After the one change the row's arrow is hidden, and a second tap starts no activity at
        // all.
        assertFalse(Screens.shows(R.id.ivCuIdArrow))
        App.click(R.id.vCuId)
        assertNull(shadowOf(info).peekNextStartedActivity())

        // The server's profile must hold the nickname, the gender as "F", the new app ID, and the
        // ID's modify flag as "false", so no further change is allowed.
        val kept = server.profile(member)
        assertEquals(listOf("明仔", "F", "ming_2024", "false"), listOf(kept["nickname"].asString, kept["gender"].asString,
            kept["appID"].asJsonObject["value"].asString, kept["appID"].asJsonObject["modify"].asString))
        val user = UserManager.instance
        // `UserManager` must hold the same four values as the server, with the modify flag turned
        // into a string so the lists compare equal.
        assertEquals(listOf("明仔", "F", "ming_2024", "false"),
            listOf(user.nickname, user.gender, user.appIdValue, user.appIdModify.toString()))
        App.click(R.id.ibLeftBtn)
        App.result(info, main)
        // Back on the personal tab, the name and the "ID : "-prefixed app ID come through from the
        // info screen's result.
        assertEquals("明仔", text(R.id.tvPfNickName))
        assertEquals("ID : ming_2024", text(R.id.tvPfId))
    }
}

/**
 * A getter rather than a stored value, so each use reads `Screens.server` as it stands at the time
 * of the call.
 */
private val server get() = Screens.server

/**
 * Throws if the view with this id is not a TextView.
 */
private fun text(id: Int) = (Screens.view(id) as TextView).text.toString()

/** The address of [member]'s avatar as the server holds it. */
fun avatarUrl(member: Int) = server.profile(member)["avatar"].asJsonObject["url"].asString

/** A picture in one colour, as a camera or the gallery would hand it over. */
private fun picture(width: Int, height: Int): Bitmap =
    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 40, 40)) }

/** A picture file in the gallery. */
private fun picture(context: Context): File {
    // The file lives in the context's cache directory under one fixed name, so each call writes
    // over the last one.
    val file = File(context.cacheDir, "gallery.png")
    // A 640 x 480 PNG at quality 100, so the picked file differs in size from the 800 x 600 camera
    // photo.
    file.outputStream().use { picture(640, 480).compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}

/** Waits until the image view [id] shows the picture the server serves at [url] (compared at its centre). */
private fun waitForPicture(id: Int, url: String) {
    // The file is fetched once, before the wait, so the server must already serve it; otherwise
    // the not-null assertion fails at once.
    val bytes = server.file(url)!!
    val served = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    // Only the centre pixel is used, which works because the test pictures are a single colour.
    val expected = served.getPixel(served.width / 2, served.height / 2)
    Screens.waitUntil(what = "the picture at $url in view $id") {
        val shown = centre(Screens.view(id) as ImageView)
        // The summed per-channel gap must stay below 24; for example, a shown (200,40,40) against
        // an expected (190,45,38) gives 10+5+2=17 and passes. This leaves room for JPEG and
        // scaling losses.
        shown != null && abs(Color.red(shown) - Color.red(expected)) + abs(Color.green(shown) - Color.green(expected)) +
            abs(Color.blue(shown) - Color.blue(expected)) < 24
    }
}

/** The centre colour of the picture an image view shows (the last layer of a cross-fade). */
private fun centre(view: ImageView): Int? {
    // With no drawable yet the result is null, and the caller's wait keeps polling.
    var drawable = view.drawable ?: return null
    // In a cross-fade the last layer is the picture being faded in, so that is the one compared.
    if (drawable is TransitionDrawable) drawable = drawable.getDrawable(drawable.numberOfLayers - 1)
    // Placeholders or any other non-bitmap drawable give null rather than a colour.
    val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return null
    return bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)
}
