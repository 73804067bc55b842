/*
 * Checks that a first start shows the privacy policy, and that accepting it leads to the choice
 * between registering and signing in.
 */
package com.talnevio

import com.talnevio.view.activity.SignInActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun firstStartAsksForThePrivacyPolicyThenOffersRegisterAndSignIn() {
        // This bare read of Screens.server is kept for its side effect and made before the
        // activity is built.
        Screens.server
        Robolectric.buildActivity(SignInActivity::class.java).setup()
        Screens.waitUntil(what = "privacy policy") { Screens.shows(R.id.tvVppdAccept) }

        Screens.view(R.id.tvVppdAccept).performClick()

        Screens.waitUntil(what = "register / sign in") {
            Screens.shows(R.id.bFscRegister) && Screens.shows(R.id.bFscSignIn)
        }
    }
}
