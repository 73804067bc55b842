package com.talnevio

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.talnevio.database.QPlusRoomDatabase
import com.talnevio.view.activity.MainActivity
import com.talnevio.view.activity.SignInActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * The steps of the sign-in, registration and session tests: the forms' pages, the country list,
 * the app's error dialogs, the main screen's tabs and what the app stored.
 */
object SignInSteps {
    private val app get() = RuntimeEnvironment.getApplication()

    /** A phone number in Taiwan no account has yet. */
    fun newPhone() = "09" + (10000000..99999999).random()

    /** The app's own text for the server refusing [event] with [status]. */
    fun message(id: Int, event: String, status: String): String = app.getString(id, StubServer.eventCode(event) + status)

    /** Waits for the dialog that shows [text] and closes it with its confirm button. */
    fun confirm(text: String) {
        Screens.waitUntil(what = "\"$text\"") { Screens.texts().contains(text) }
        Screens.withText(app.getString(R.string.confirm)).performClick()
        Screens.settle(50)
    }

    /**
     * Waits for the page that shows [id]. Its fields count typing only after a first quiet 300 ms,
     * as a person's first keystroke comes later than that, so the page is given that time.
     */
    fun page(id: Int, what: String) {
        Screens.waitUntil(what = what) { Screens.shows(id) }
        Screens.settle(400)
    }

    /** From the register / sign-in choice: the sign-in form, at its phone number page. */
    fun signInForm() {
        App.click(R.id.bFscSignIn)
        page(R.id.tvFsiSignInSelect, "sign-in form")
    }

    /** Opens the country list with [opener] and picks [country] from the server's list. */
    fun pickCountry(opener: Int, country: String) {
        val clicked = System.currentTimeMillis()
        App.click(opener)
        Screens.waitUntil(what = "$country in the country list") { Screens.texts().contains(country) }
        val list = Screens.view(R.id.rvFccCountryCodeList) as RecyclerView
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvRccCountry).text.toString() == country }
        row.findViewById<View>(R.id.bRccCountryCodeClick).performClick()
        Screens.waitUntil(what = "the country list to close") { !Screens.shows(R.id.rvFccCountryCodeList) }
        // the opener takes one tap a second
        Screens.settle(maxOf(400, 1050 - (System.currentTimeMillis() - clicked)))
    }

    /** On the sign-in form: a Taiwan [phone], then the page of its password and SMS code. */
    fun phonePage(phone: String) {
        pickCountry(R.id.tvVpiCountryNameSelect, "台灣")
        App.type(R.id.etVpiPhoneEdit, phone)
        App.click(R.id.bFsiNextStep)
        page(R.id.etVppPasswordEdit, "password page")
    }

    /** Shows the main screen's tab [index] (0 chats, 1 contacts, 2 red envelopes, 3 me). */
    fun tab(main: MainActivity, index: Int) {
        main.findViewById<TabLayout>(R.id.mTabLayout).getTabAt(index)!!.select()
        Screens.settle(100)
    }

    /** The count a tab's badge shows, "" while it is hidden. */
    fun badge(main: MainActivity, index: Int): String {
        val count = main.findViewById<TabLayout>(R.id.mTabLayout).getTabAt(index)!!.customView!!
            .findViewById<TextView>(R.id.tvVtiCount)
        return if (count.visibility == View.VISIBLE) count.text.toString() else ""
    }

    /** Reads the app's database off the main thread, as its managers do. */
    fun <T> stored(read: (QPlusRoomDatabase) -> T): T {
        val thread = Executors.newSingleThreadExecutor()
        try {
            return thread.submit(Callable { read(QPlusRoomDatabase.getDatabase()) }).get()
        } finally {
            thread.shutdown()
        }
    }

    /** The sign-in screen the app itself (not a screen) starts, as after a logout; built from its Intent. */
    fun signInStartedByTheApp(): SignInActivity {
        var intent: Intent? = null
        Screens.waitUntil(what = "the sign-in screen") {
            intent = shadowOf(app).peekNextStartedActivity()
                ?.takeIf { it.component?.className == SignInActivity::class.java.name }
            intent != null
        }
        shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(SignInActivity::class.java, intent).setup().get()
    }

    /** [child] has finished: hands its result to [parent], as the system does. */
    fun result(child: Activity, parent: Activity) {
        Screens.waitUntil(what = "${child.javaClass.simpleName} to finish") { child.isFinishing }
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        Screens.settle(50)
    }
}
