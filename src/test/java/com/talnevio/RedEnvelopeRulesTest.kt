package com.talnevio

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talnevio.view.activity.RedEnvelopeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the envelope form and the server refuse, and envelopes a member can no longer draw. */
@RunWith(RobolectricTestRunner::class)
class RedEnvelopeRulesTest {
    @Test
    fun theFormSendsNothingIncompleteAndShowsTheServersRefusals() {
        val team = RedEnvelopes.team()
        val main = App.signIn(team.boss)
        val room = Groups.openFromChatList(main, RedEnvelopes.GROUP)
        App.click(R.id.ivAcrUploadSelect)
        val form = Groups.tap(room, R.id.bAcrRedEnvelope, RedEnvelopeActivity::class.java)
        // no name: the finish button stays grey and sends nothing
        App.type(R.id.etAreRedEnvelopeMoneyInput, "10")
        App.type(R.id.etAreRedEnvelopeCount, "2")
        App.click(R.id.bAreRedEnvelopeFinish)
        Screens.settle(300)
        assertTrue(sent(team.boss).isEmpty())
        assertFalse(form.isFinishing)

        // hours and minutes are capped
        App.type(R.id.etAreRedEnvelopeHour, "30")
        App.type(R.id.etAreRedEnvelopeMinute, "75")
        Screens.settle(400)
        assertEquals("23" to "59", Groups.text(R.id.etAreRedEnvelopeHour) to Groups.text(R.id.etAreRedEnvelopeMinute))

        App.type(R.id.etAreRedEnvelopeName, "年終紅包")
        refused(R.id.etAreRedEnvelopeCount, "0", R.string.the_number_of_red_envelopesc_is_wrong, "0109")
        App.type(R.id.etAreRedEnvelopeCount, "2")
        App.type(R.id.etAreRedEnvelopeHour, "0")
        App.type(R.id.etAreRedEnvelopeMinute, "10")
        assertTrue(sent(team.boss).isEmpty())

        // a bare point is no amount: nothing is sent
        App.type(R.id.etAreRedEnvelopeMoneyInput, ".")
        App.click(R.id.bAreRedEnvelopeFinish)
        Screens.settle(300)
        assertTrue(sent(team.boss).isEmpty())

        // the risk type sends the points times the count
        App.type(R.id.etAreRedEnvelopeMoneyInput, "2.5")
        App.click(R.id.tvAreRedEnvelopeChangeType)
        App.type(R.id.etAreRedEnvelopeCount, "4")
        App.click(R.id.bAreRedEnvelopeFinish)
        Screens.waitUntil(what = "the form to close") { form.isFinishing }
        val envelope = sent(team.boss).single()
        assertEquals(10.0 to 4, envelope["points"].asDouble to envelope["quantity"].asInt)
        assertEquals(600_000L, envelope["endTime"].asLong - envelope["createAt"].asLong)
    }

    @Test
    fun envelopesDrawnOutOrAlreadyDrawnGiveNothing() {
        val team = RedEnvelopes.team()
        val drawnOut = RedEnvelopes.send(team.boss, team.group, "搶光了", 1.0, 1)
        RedEnvelopes.draw(team.hua, team.group, drawnOut)
        val drawn = RedEnvelopes.send(team.boss, team.group, "領過了", 3.0, 2)
        val main = App.signIn(team.ming)
        val room = Groups.openFromChatList(main, RedEnvelopes.GROUP)
        Screens.waitUntil(what = "the envelopes") { Screens.texts().contains("領過了") }

        open(room, "搶光了")
        App.click(R.id.tvVrepOpen)
        Screens.waitUntil(what = "none left, saved") {
            Screens.shows(R.id.iDereRedEnvelopeOver) && bubble(room, "搶光了") == RedEnvelopes.text(R.string.look_red_envelope)
        }
        // the refusal and the server's result each show it
        Screens.waitUntil(what = "the dialogs to close") {
            if (Screens.shows(R.id.iDereRedEnvelopeOver)) Screens.view(R.id.ivVreoClose).performClick()
            !Screens.shows(R.id.iDereRedEnvelopeOver)
        }

        // drawn on another phone while this one shows it closed: the server's refusal, no second share
        open(room, "領過了")
        RedEnvelopes.draw(team.ming, team.group, drawn)
        App.click(R.id.tvVrepOpen)
        Groups.waitForMessage(R.string.cannot_receive_red_envelopes_repeatedly, "0117")
        assertEquals(1, RedEnvelopes.detail(team.boss, drawn)["remainQuantity"].asInt)
    }

    /** Sets [field] to [value], sends the form, and waits for the app's message for the server's [status]. */
    private fun refused(field: Int, value: String, message: Int, status: String) {
        App.type(field, value)
        App.click(R.id.bAreRedEnvelopeFinish)
        Groups.waitForMessage(message, status)
        Groups.confirm()
    }

    /** Taps the open button of the envelope bubble named [name]: the closed envelope shows. */
    private fun open(room: Activity, name: String) {
        row(room, name).findViewById<View>(R.id.tvRcrfregmFriendRedEnvelopeOpen).performClick()
        Screens.waitUntil(what = "the closed envelope") { Screens.shows(R.id.tvVrepOpen) }
    }

    /** The open button's text of the envelope bubble named [name]. */
    private fun bubble(room: Activity, name: String): String =
        (row(room, name).findViewById<View>(R.id.tvRcrfregmFriendRedEnvelopeOpen) as TextView).text.toString()

    /** The chat's row named [name], scrolled to from the chat's top. */
    private fun row(room: Activity, name: String): View {
        val list = room.findViewById<RecyclerView>(R.id.rvAcrMessage)
        list.scrollToPosition(0)
        Screens.waitUntil(what = name) {
            Groups.texts(room).contains(name).also {
                if (!it) if (list.canScrollVertically(1)) list.scrollBy(0, 100) else list.scrollToPosition(0)
            }
        }
        return Groups.rowOf(room, name)
    }

    /** The envelopes [manager] sent, as the server lists them. */
    private fun sent(manager: Int) = Screens.server.act(manager, "getRedEnvelopeList", """{"mode":"refresh","lastindexof":-1}""")
        .getAsJsonArray("list").map { it.asJsonObject }
}
