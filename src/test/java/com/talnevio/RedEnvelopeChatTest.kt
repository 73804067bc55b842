/*
 * Checks red envelopes inside a group chat, driven from both sides. A manager fills in the
 * envelope form, and the test checks the chat bubble, the wallet and what the server stored. A
 * member opens an envelope the server already holds and must see the same points the server
 * awarded. Opening it a second time must show the saved record and not trigger another draw.
 * `RedEnvelopes.team()` builds the group, its manager and its members on the server before any
 * sign-in.
 */
package com.talnevio

import android.widget.TextView
import com.talnevio.logic.UserManager
import com.talnevio.view.activity.RedEnvelopeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Envelopes in a group chat: a manager sends one, a member opens it. */
@RunWith(RobolectricTestRunner::class)
class RedEnvelopeChatTest {
    @Test
    fun managerSendsAnEnvelopeThatShowsInTheGroupChat() {
        val team = RedEnvelopes.team()
        val main = App.signIn(team.boss)
        val room = Groups.openFromChatList(main, RedEnvelopes.GROUP)
        App.click(R.id.ivAcrUploadSelect)
        // The attach menu opened by the tap above holds the envelope entry, which opens the form.
        val form = Groups.tap(room, R.id.bAcrRedEnvelope, RedEnvelopeActivity::class.java)
        App.type(R.id.etAreRedEnvelopeName, "新春紅包")
        App.type(R.id.etAreRedEnvelopeMoneyInput, "88.8")
        App.type(R.id.etAreRedEnvelopeCount, "3")
        // The hour and minute fields set how long the envelope lasts: here 2 h 30 min.
        App.type(R.id.etAreRedEnvelopeHour, "2")
        App.type(R.id.etAreRedEnvelopeMinute, "30")
        App.click(R.id.bAreRedEnvelopeFinish)
        Groups.back(form, room)
        Screens.waitUntil(what = "the envelope's bubble") { Screens.texts().contains("新春紅包") }
        // On the sender's own bubble the button offers to look at the envelope rather than to open
        // it.
        assertEquals(RedEnvelopes.text(R.string.look_red_envelope), Groups.text(R.id.tvRcrmremMyRedEnvelopeOpen))
        // The wallet drops by exactly the points sent, from the 10000 it starts with, so the 88.8
        // goes to the envelope in one piece.
        Screens.waitUntil(what = "the wallet to drop") { UserManager.instance.wallet == 10000 - 88.8 }

        // The manager's list holds only this envelope, which `single()` checks.
        val sent = Screens.server.act(team.boss, "getRedEnvelopeList", """{"mode":"refresh","lastindexof":-1}""")
            .getAsJsonArray("list").single().asJsonObject
        assertEquals("新春紅包", sent["content"].asString)
        assertEquals(88.8, sent["points"].asDouble, 0.0)
        assertEquals(3, sent["quantity"].asInt)
        // The lifetime is end time minus creation time: (2 × 60 + 30) min × 60000 ms = 9,000,000
        // ms.
        assertEquals(9000_000L, sent["endTime"].asLong - sent["createAt"].asLong)
        // the members' apps get it in the group
        assertEquals(listOf("${team.ming} text 大家好", "${team.boss} redEnvelope 新春紅包"), Screens.server.messages(team.group))
    }

    @Test
    fun memberOpensAnEnvelopeAndSeesThePointsWon() {
        val team = RedEnvelopes.team()
        // The envelope is sent through the server before the member signs in: 30 points in 2
        // shares.
        val id = RedEnvelopes.send(team.boss, team.group, "開工紅包", 30.0, 2)
        val main = App.signIn(team.ming)
        val room = Groups.openFromChatList(main, RedEnvelopes.GROUP)
        Screens.waitUntil(what = "the envelope's bubble") { Screens.texts().contains("開工紅包") }
        // A member's bubble offers to open the envelope.
        assertEquals(RedEnvelopes.text(R.string.get_red_envelope), Groups.text(R.id.tvRcrfregmFriendRedEnvelopeOpen))
        App.click(R.id.tvRcrfregmFriendRedEnvelopeOpen)
        Screens.waitUntil(what = "the closed envelope") { Screens.shows(R.id.tvVrepOpen) }
        // The closed envelope names its sender by nickname.
        assertEquals("老闆", Groups.text(R.id.tvVrepNickname))
        App.click(R.id.tvVrepOpen)
        Screens.waitUntil(what = "the points won") { Screens.shows(R.id.tvVregMoney) }
        // The server's award list for the envelope holds exactly one draw, and its points are the
        // amount the screen must show.
        val won = RedEnvelopes.detail(team.boss, id).getAsJsonArray("awardList").single().asJsonObject["points"].asDouble
        assertEquals(won, Groups.text(R.id.tvVregMoney).toDouble(), 0.0)
        // The check passes only once the member's wallet equals that single draw.
        Screens.waitUntil(what = "the wallet to grow") { UserManager.instance.wallet == won }
        Screens.waitUntil(what = "the bubble opened") {
            Groups.text(R.id.tvRcrfregmFriendRedEnvelopeOpen) == RedEnvelopes.text(R.string.look_red_envelope)
        }
        App.click(R.id.ivVregClose)

        // again: the saved record, no second draw
        Screens.settle(500)
        // The bubble now says "look", and tapping it shows the stored amount again.
        App.click(R.id.tvRcrfregmFriendRedEnvelopeOpen)
        Screens.waitUntil(what = "the saved record") { Screens.shows(R.id.tvVregMoney) }
        assertEquals(won, Groups.text(R.id.tvVregMoney).toDouble(), 0.0)
        // Two shares minus one draw leaves one, so the second tap drew nothing.
        assertEquals(1, RedEnvelopes.detail(team.boss, id)["remainQuantity"].asInt)
    }
}
