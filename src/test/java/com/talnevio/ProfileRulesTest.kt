/*
 * Checks the profile and settings forms in two ways. The server must refuse some values, and the
 * forms must enable saving only for valid changes. Each test signs an account in, opens a screen
 * from the main activity with App.next, and closes it with App.result so the screen below gets its
 * result. After each refusal the test checks that the server profile, and for the nickname and app
 * ID also UserManager, keep their old values. The last test turns notifications off. It then signs
 * out and back in to show that the next sign-in sends an empty push client id.
 */
package com.talnevio

import android.content.Context
import com.talnevio.logic.AesManager
import com.talnevio.logic.UserManager
import com.talnevio.view.activity.MainActivity
import com.talnevio.view.activity.SettingActivity
import com.talnevio.view.activity.SettingLanguageActivity
import com.talnevio.view.activity.SettingNotificationActivity
import com.talnevio.view.activity.SettingPasswordActivity
import com.talnevio.view.activity.UpdateAppIdActivity
import com.talnevio.view.activity.UpdateGenderActivity
import com.talnevio.view.activity.UpdateNickNameActivity
import com.talnevio.view.activity.UserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The checks the profile and settings forms and the server make. */
@RunWith(RobolectricTestRunner::class)
class ProfileRulesTest {
    @Test
    fun serverRefusesAMalformedNicknameAndATakenAppId() {
        // The app ID of another account, to be submitted again as taken.
        val taken = App.appId(App.account("阿甲"))
        val member = App.account("阿乙")
        val info = openInfo(App.signIn(member))

        App.click(R.id.vCuNickName)
        val nickname = App.next(info, UpdateNickNameActivity::class.java)
        // Twenty-one characters; the form accepts them, and the server refuses them.
        App.type(R.id.etCunNickName, "一二三四五六七八九十一二三四五六七八九十一")
        App.click(R.id.ivRightBtn)
        waitForMessage(R.string.malformed_nickname)
        assertFalse(nickname.isFinishing)
        Screens.withText(app.getString(R.string.confirm)).performClick()
        App.click(R.id.ibLeftBtn)
        // Backing out returns the nickname screen's result to the info screen before the next form
        // opens.
        App.result(nickname, info)

        App.click(R.id.vCuId)
        val appId = App.next(info, UpdateAppIdActivity::class.java)
        App.type(R.id.etCuaAppId, taken)
        App.click(R.id.ivRightBtn)
        // The taken app ID is refused with the format error message, and the form stays open.
        waitForMessage(R.string.id_format_error)
        assertFalse(appId.isFinishing)

        val kept = server.profile(member)
        assertEquals("阿乙", kept["nickname"].asString)
        // The app ID can still be modified, since no change was saved.
        assertTrue(kept["appID"].asJsonObject["modify"].asBoolean)
        assertEquals(listOf("阿乙", App.appId(member)), listOf(UserManager.instance.nickname, UserManager.instance.appIdValue))
    }

    @Test
    fun passwordFormRefusesAWrongOldPasswordTheSameOneAgainAndBadNewOnes() {
        val member = App.account("阿丙")
        val main = App.signIn(member)
        App.tab(main, 3)
        App.click(R.id.vPfSetting)
        val settings = App.next(main, SettingActivity::class.java)
        App.click(R.id.vCsSetPassword)
        App.next(settings, SettingPasswordActivity::class.java)

        // Fills all three fields, submits, waits for the message and dismisses its dialog, so the
        // next call starts from the same form.
        fun refused(old: String, new: String, confirm: String, message: Int) {
            App.type(R.id.etCspOldPassword, old)
            App.type(R.id.etCspNewPassword, new)
            App.type(R.id.etCspConfirmPassword, confirm)
            App.click(R.id.ivRightBtn)
            waitForMessage(message)
            Screens.withText(app.getString(R.string.confirm)).performClick()
            Screens.settle(100)
        }
        refused("wrongpass1", "newpass99", "newpass99", R.string.the_old_password_does_not_match)
        // A confirmation that differs from the new password gives the format error, not a separate
        // message.
        refused(App.PASSWORD, "newpass99", "newpass98", R.string.password_format_error)
        refused(App.PASSWORD, App.PASSWORD, App.PASSWORD, R.string.the_new_password_is_the_same_as_the_old_password)
        // "short1" is only six characters and is refused with the format error.
        refused(App.PASSWORD, "short1", "short1", R.string.password_format_error)
        // After four refusals the server still holds the MD5 of the starting password.
        assertEquals(AesManager.md5(App.PASSWORD), server.profile(member)["password"].asString)
    }

    @Test
    fun formsSaveOnlyAValidChangeAndMembersHaveNoInviteCode() {
        val manager = App.account("阿丁")
        val main = App.signIn(App.account("阿戊", manager))
        val info = openInfo(main)
        // For an account made under a manager, clCu2 is hidden.
        assertFalse(Screens.shows(R.id.clCu2))

        App.click(R.id.vCuNickName)
        val nickname = App.next(info, UpdateNickNameActivity::class.java)
        // Save stays disabled until the nickname differs from the current one and is not empty.
        assertFalse(saveEnabled())
        App.type(R.id.etCunNickName, "")
        assertFalse(saveEnabled())
        App.type(R.id.etCunNickName, "阿戊戊")
        assertTrue(saveEnabled())
        App.click(R.id.ibLeftBtn)
        App.result(nickname, info)

        App.click(R.id.vCuGender)
        val gender = App.next(info, UpdateGenderActivity::class.java)
        assertFalse(saveEnabled())
        App.click(R.id.vCugMale)
        assertTrue(saveEnabled())
        App.click(R.id.ibLeftBtn)
        App.result(gender, info)

        App.click(R.id.vCuId)
        val appId = App.next(info, UpdateAppIdActivity::class.java)
        assertFalse(saveEnabled())
        // A leading digit, five characters, a space and a '#' each keep save disabled; the message
        // names the failing value.
        for (bad in listOf("1abcde", "abc12", "abc 123", "abc#123")) {
            App.type(R.id.etCuaAppId, bad)
            assertFalse(bad, saveEnabled())
        }
        App.type(R.id.etCuaAppId, "abc123")
        assertTrue(saveEnabled())

        App.click(R.id.ibLeftBtn)
        App.result(appId, info)
        App.click(R.id.ibLeftBtn)
        App.result(info, main)
        App.click(R.id.vPfSetting)
        val settings = App.next(main, SettingActivity::class.java)
        App.click(R.id.vCsLanguage)
        App.next(settings, SettingLanguageActivity::class.java)
        assertFalse(saveEnabled())
        App.click(R.id.vCslChina)
        assertTrue(saveEnabled())
        // Picking Taiwan again after China turns save back off.
        App.click(R.id.vCslTaiwan)
        assertFalse(saveEnabled())
    }

    @Test
    fun withNotificationsOffTheNextSignInGivesNoPushClientId() {
        val member = App.account("阿己")
        val main = App.signIn(member)
        // The first sign-in gave the server a push client id.
        assertTrue(server.profile(member)["notificationCID"].asString.isNotEmpty())
        App.tab(main, 3)
        App.click(R.id.vPfSetting)
        val settings = App.next(main, SettingActivity::class.java)
        App.click(R.id.vCsNotification)
        val notifications = App.next(settings, SettingNotificationActivity::class.java)
        App.click(R.id.scCsnNotification)
        // The option is read from UserManager, which the switch updates.
        Screens.waitUntil(what = "notifications off") { !UserManager.instance.notificationOption }
        App.click(R.id.ibLeftBtn)
        App.close(notifications)
        App.click(R.id.ibLeftBtn)
        App.result(settings, main)

        val signIn = App.logOut(main)
        App.sendSignIn(member)
        App.next(signIn, MainActivity::class.java)
        // The sign-in after logging out sends an empty push client id.
        assertEquals("", server.profile(member)["notificationCID"].asString)
    }
}

private val server get() = Screens.server

private val app: Context get() = RuntimeEnvironment.getApplication()

private fun openInfo(main: MainActivity): UserInfoActivity {
    App.tab(main, 3)
    App.click(R.id.vPfInfo)
    return App.next(main, UserInfoActivity::class.java)
}

private fun saveEnabled() = Screens.view(R.id.ivRightBtn).isEnabled

private fun waitForMessage(message: Int) {
    // Formatting with an empty argument leaves "()" where the argument goes; removing it leaves
    // the prefix to match.
    val text = app.getString(message, "").replace("()", "")
    Screens.waitUntil(what = "\"$text\"") { Screens.texts().any { it.startsWith(text) } }
}
