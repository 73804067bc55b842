package com.talnevio

import com.talnevio.logic.UserManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @Test
    fun appIdAndPasswordOpenTheMainScreen() {
        val member = App.account("阿明")
        val main = App.signIn(member)
        Screens.waitUntil(what = "tabs") { Screens.shows(R.id.mTabLayout) }
        assertEquals(member.toLong(), UserManager.instance.memberId)
        main.finish()
    }
}
