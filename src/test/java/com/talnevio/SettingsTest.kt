/*
 * Drives the settings screens under Robolectric against the stub server that Screens holds. Each
 * test creates an account on the server, signs it in and reaches settings with openSettings. It
 * then checks what both the server profile and UserManager hold after the change. Screens are
 * advanced by hand: App.next waits for the child a screen starts, and App.result hands a finished
 * child's result back to its parent, so a parent is used only after its child's result has reached
 * it. The file-level helpers read views from whatever Screens shows and build a Context in a
 * chosen locale, so the expected texts come from that language's resources.
 */
package com.talnevio

import android.content.Context
import android.content.res.Configuration
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.igexin.sdk.PushManager
import com.talnevio.logic.AesManager
import com.talnevio.logic.UserManager
import com.talnevio.view.activity.MainActivity
import com.talnevio.view.activity.SettingActivity
import com.talnevio.view.activity.SettingLanguageActivity
import com.talnevio.view.activity.SettingNotificationActivity
import com.talnevio.view.activity.SettingPasswordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale
import stubserver.StubServer

/** Settings: the password, notifications, the language and the version. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Test
    fun theNextSignInTakesOnlyTheNewPassword() {
        val member = App.account("阿珠")
        val main = App.signIn(member)
        val settings = openSettings(main)
        App.click(R.id.vCsSetPassword)
        val password = App.next(settings, SettingPasswordActivity::class.java)
        App.type(R.id.etCspOldPassword, App.PASSWORD)
        App.type(R.id.etCspNewPassword, "newpass99")
        App.type(R.id.etCspConfirmPassword, "newpass99")
        App.click(R.id.ivRightBtn)
        App.close(password)
        // The server profile and UserManager must both hold the value AesManager.md5 gives for the
        // new password, so neither stores the typed text.
        assertEquals(AesManager.md5("newpass99"), server.profile(member)["password"].asString)
        assertEquals(AesManager.md5("newpass99"), UserManager.instance.password)
        App.click(R.id.ibLeftBtn)
        // The settings result has to reach main before main is used to log out.
        App.result(settings, main)

        val signIn = App.logOut(main)
        App.sendSignIn(member)
        // The resource is formatted with an empty argument and the leftover "()" removed, so
        // startsWith compares only the text that comes before the brackets and matches whatever
        // the app puts inside them.
        val refused = app.getString(R.string.incorrect_account_and_password, "").replace("()", "")
        Screens.waitUntil(what = "refusal of the old password") { Screens.texts().any { it.startsWith(refused) } }
        Screens.withText(app.getString(R.string.confirm)).performClick()
        App.type(R.id.etViiPasswordEdit, "newpass99")
        Screens.settle(1000) // the sign-in button takes one tap a second
        App.click(R.id.bFsiAppIdPasswordSignIn)
        App.next(signIn, MainActivity::class.java)
        // Success is a main screen whose memberId is this account's.
        assertEquals(member.toLong(), UserManager.instance.memberId)
    }

    @Test
    fun notificationSettingsAreKeptByTheServerAndTheApp() {
        val member = App.account("阿寶")
        val settings = openSettings(App.signIn(member))
        App.click(R.id.vCsNotification)
        val notifications = App.next(settings, SettingNotificationActivity::class.java)
        // Both switches start on for a new account.
        assertTrue(switch(R.id.scCsnNotification).isChecked && switch(R.id.scCsnNotificationInfo).isChecked)

        App.click(R.id.scCsnNotificationInfo)
        // The wait on UserManager comes before each profile read, and the assertion then checks
        // that the server kept the same choice.
        Screens.waitUntil(what = "message text hidden") { !UserManager.instance.notificationInfoDisplay }
        assertFalse(server.profile(member)["notificationInfoDisplay"].asBoolean)
        App.click(R.id.scCsnNotification)
        Screens.waitUntil(what = "notifications off") { !UserManager.instance.notificationOption }
        assertFalse(server.profile(member)["notificationOption"].asBoolean)
        // The profile must also hold the client ID that PushManager gives for this app.
        assertEquals(PushManager.getInstance().getClientid(app), server.profile(member)["notificationCID"].asString)

        App.click(R.id.ibLeftBtn)
        App.close(notifications)
        App.click(R.id.vCsNotification)
        App.next(settings, SettingNotificationActivity::class.java)
        // After the screen is reopened, both switches are off, so it shows the saved values rather
        // than its defaults.
        assertFalse(switch(R.id.scCsnNotification).isChecked || switch(R.id.scCsnNotificationInfo).isChecked)
    }

    @Test
    fun chosenLanguageShowsAtOnceAndAfterARestart() {
        val member = App.account("阿蘭")
        val friend = App.account("阿福", manager = member)
        // The message is sent before sign-in so that the chat list has a row to long-press after
        // the restart.
        server.sendText(friend, StubServer.singleConversation(member, friend), "早安")
        val main = App.signIn(member)
        val settings = openSettings(main)
        val simplified = strings(Locale.SIMPLIFIED_CHINESE)
        // This is a precondition: the test locale's title must differ from the Simplified Chinese
        // one, or the switch could not be seen.
        assertNotEquals(simplified.getString(R.string.setting), settings.getString(R.string.setting))
        App.click(R.id.vCsLanguage)
        val language = App.next(settings, SettingLanguageActivity::class.java)
        App.click(R.id.vCslChina)
        App.click(R.id.ivRightBtn)
        App.result(language, settings)
        Screens.waitUntil(what = "settings in Simplified Chinese") { text(R.id.tvActivityTitle) == simplified.getString(R.string.setting) }
        // The server profile records the choice as "zh-CHS".
        assertEquals("zh-CHS", server.profile(member)["language"].asString)
        App.click(R.id.ibLeftBtn)
        App.result(App.live(settings), main)
        Screens.waitUntil(what = "tabs in Simplified Chinese") { Screens.texts().contains(simplified.getString(R.string.Main_Tab_Contacts)) }

        // a restart: the process ends, a new one starts in the device's locale, and the app signs in again by itself
        App.live(main).finish()
        App.close(App.live(main))
        App.restart(keepData = true)
        // The default locale is set to US after the restart, so Chinese texts can only come from
        // the choice the app stored.
        Locale.setDefault(Locale.US)
        App.next(App.launch(), MainActivity::class.java)
        Screens.waitUntil(what = "tabs in Simplified Chinese after a restart") {
            Screens.texts().contains(simplified.getString(R.string.Main_Tab_Contacts))
        }
        // the texts read through the application's context too, as the chat list's menu
        Screens.waitUntil(what = "阿福's chat") { Chats.names().contains("阿福") }
        Chats.row("阿福").performLongClick()
        Screens.waitUntil(what = "chat menu") { Screens.shows(R.id.tvDclmRead) }
        // Text read through the application's context, not just the activity's, must also follow
        // the chosen language.
        assertEquals(simplified.getString(R.string.mark_is_read), text(R.id.tvDclmRead))
    }

    @Test
    fun settingsShowTheAppsVersion() {
        val settings = openSettings(App.signIn(App.account("阿德")))
        // The expected version is read from the package manager and formatted with setting_version
        // in the settings screen's own context.
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        assertEquals(settings.getString(R.string.setting_version, version), text(R.id.tvCsVersion))
    }
}

private val server get() = Screens.server

private val app: Context get() = RuntimeEnvironment.getApplication()

/**
 * App.tab is given index 3 here, and the next screen must be SettingActivity.
 */
private fun openSettings(main: MainActivity): SettingActivity {
    App.tab(main, 3)
    App.click(R.id.vPfSetting)
    return App.next(main, SettingActivity::class.java)
}

private fun text(id: Int) = (Screens.view(id) as TextView).text.toString()

private fun switch(id: Int) = Screens.view(id) as SwitchCompat

/**
 * The current configuration is copied before the locale is set, so the app's own resources keep
 * their locale; getString on the result gives that locale's texts.
 */
private fun strings(locale: Locale): Context =
    app.createConfigurationContext(Configuration(app.resources.configuration).apply { setLocale(locale) })
