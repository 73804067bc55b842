/*
 * Tests the red envelope tab for a manager and for a member. Data is set up on the server first,
 * through points, sends, draws and exchanges; then the test signs in and reads the tab's lists.
 * Each paged list must show the server's rows in the server's order, end with the all-loaded
 * footer, and pick up a new row after a pull from the top. The member tests also cover the wallet
 * text, the sliding banners, and an exchange made through the form.
 */
package com.talnevio

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.talnevio.bean.PlatformExchangeRecord
import com.talnevio.bean.RedEnvelopeDetailAward
import com.talnevio.bean.RedEnvelopeList
import com.talnevio.bean.RedEnvelopeRecord
import com.talnevio.logic.UserManager
import com.talnevio.view.activity.SendRedEnvelopeDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The red envelope tab: wallet and banners, the manager's sent list and detail, a member's history and exchange. */
@RunWith(RobolectricTestRunner::class)
class RedEnvelopeTabTest {
    @Test
    fun tabShowsTheWalletAndBannersThatSlideAndOpenTheirLinks() {
        // The member is created under a second account and given 250 points, which the tab must
        // show as "250.0".
        val member = App.account("阿明", App.account("老闆"))
        Screens.server.addPoints(member, 250.0)
        val main = App.signIn(member)
        RedEnvelopes.tab(main)
        Screens.waitUntil(what = "the wallet") { RedEnvelopes.wallet(main) == "250.0" }
        // The indicator has three tabs.
        assertEquals(3, main.findViewById<TabLayout>(R.id.vpFreIndicator).tabCount)

        val pager = main.findViewById<ViewPager2>(R.id.vpFreBanner)
        // This wait is given 8000 ms, and nothing in the test swipes, so the pager has to move to
        // item 1 by itself.
        Screens.waitUntil(8000, "the banners to slide") { pager.currentItem == 1 }
        Screens.waitUntil(what = "the indicator to follow") {
            main.findViewById<TabLayout>(R.id.vpFreIndicator).selectedTabPosition == 1
        }
        // ViewPager2 holds its pages in an inner RecyclerView as child 0; the holder at position 1
        // is the page now shown.
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView
        page.findViewById<android.view.View>(R.id.ivVrebBanner).performClick()
        val link = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        // The banner opens a VIEW intent to the test server on any port at the banner's platform
        // path; the link is passed as the assertion message so a mismatch shows it.
        assertTrue(link.dataString, link.dataString!!.matches(Regex("https://127\\.0\\.0\\.1:\\d+/platform/2")))
    }

    @Test
    fun managerPagesHisSentEnvelopesAndSeesWhoDrewWhat() {
        val team = RedEnvelopes.team()
        (1..10).forEach { RedEnvelopes.send(team.boss, team.group, "紅包$it", 1.0, 1) }
        // Ten one-point envelopes fill the first page, so the eleventh, drawn twice from 3 shares,
        // only loads with the second page.
        val drawn = RedEnvelopes.send(team.boss, team.group, "紅包11", 10.0, 3)
        RedEnvelopes.draw(team.ming, team.group, drawn)
        RedEnvelopes.draw(team.hua, team.group, drawn)
        val main = App.signIn(team.boss)
        RedEnvelopes.tab(main)
        // Scrolling to the end loads the second page; the last row must then be the all-loaded
        // footer.
        RedEnvelopes.scrollToEnd(R.id.rvFsrelRedEnvelopeList)
        Screens.waitUntil(what = "the second page") {
            RedEnvelopes.rows(R.id.rvFsrelRedEnvelopeList).last() == RedEnvelopes.text(R.string.all_loaded)
        }
        // All eleven envelopes show newest first, with the footer dropped.
        assertEquals((11 downTo 1).map { "紅包$it" },
            RedEnvelopes.rows(R.id.rvFsrelRedEnvelopeList).dropLast(1).map { (it as RedEnvelopeList).content })

        // a new one shows after a pull from the top
        RedEnvelopes.send(team.boss, team.group, "紅包12", 1.0, 1)
        Screens.view(R.id.rvFsrelRedEnvelopeList).let { (it as RecyclerView).scrollToPosition(0) }
        // The pull must bring in the envelope sent after the list loaded, now at the top.
        RedEnvelopes.pull(R.id.srlFsrelRefresh)
        Screens.waitUntil(what = "the refreshed list") {
            (RedEnvelopes.rows(R.id.rvFsrelRedEnvelopeList).first() as? RedEnvelopeList)?.content == "紅包12"
        }

        RedEnvelopes.tapRow(R.id.rvFsrelRedEnvelopeList, RedEnvelopes.rows(R.id.rvFsrelRedEnvelopeList)
            .indexOfFirst { (it as? RedEnvelopeList)?.id == drawn })
        val detail = App.next(main, SendRedEnvelopeDetailActivity::class.java)
        Screens.waitUntil(what = "the detail") { Groups.text(R.id.tvCsredName) == "紅包11" }
        val awards = RedEnvelopes.rows(R.id.rvCsredReceiveList).map { it as RedEnvelopeDetailAward }
        assertEquals(setOf("阿明", "小華"), awards.map { it.nickname }.toSet())
        // 3 shares minus 2 draws leaves "1".
        assertEquals("1", Groups.text(R.id.tvCsredRemainCount))
        // the split: what is left and what was drawn make up the points sent
        assertEquals(10.0, Groups.text(R.id.tvCsredRemainMoney).toDouble() + awards.sumOf { it.points }, 1e-9)
        // An envelope with shares left shows the processing status.
        assertEquals(RedEnvelopes.text(R.string.processing), Groups.text(R.id.tvCsredStatus))
        // The detail screen is closed directly, since nothing after it needs the back navigation.
        detail.finish()
    }

    @Test
    fun memberPagesHisEnvelopesAndExchanges() {
        val team = RedEnvelopes.team()
        (1..11).forEach { RedEnvelopes.draw(team.ming, team.group, RedEnvelopes.send(team.boss, team.group, "紅包$it", 10.0, 1)) }
        (1..11).forEach { exchange(team.ming, it) }
        val main = App.signIn(team.ming)
        RedEnvelopes.tab(main)
        val list = R.id.rvFmreMemberRedEnvelopeList
        RedEnvelopes.scrollToEnd(list)
        Screens.waitUntil(what = "all envelopes received") { RedEnvelopes.rows(list).last() == RedEnvelopes.text(R.string.all_loaded) }
        // both pages, as the server orders them (draws in one millisecond tie)
        val pages = listOf(-1, 10).flatMap { index ->
            Screens.server.act(team.ming, "getRedEnvelopeRecord", """{"mode":"load","lastindexof":$index}""")
                .getAsJsonArray("record").map { it.asJsonObject["content"].asString }
        }
        // Eleven distinct contents across the two server pages show the paging neither skips nor
        // repeats a row.
        assertEquals(11, pages.toSet().size)
        // The app's rows follow the server's own order, not a sorted one, because draws in the
        // same millisecond tie.
        assertEquals(pages, RedEnvelopes.rows(list).dropLast(1).map { (it as RedEnvelopeRecord).content })

        App.click(R.id.tvFmreRedEnvelopeExchangeHistory)
        // Switching to the exchange history replaces the rows in the same list; the wait lasts
        // until the first row is an exchange record.
        Screens.waitUntil(what = "exchanges") { RedEnvelopes.rows(list).firstOrNull() is PlatformExchangeRecord }
        RedEnvelopes.scrollToEnd(list)
        Screens.waitUntil(what = "all exchanges") { RedEnvelopes.rows(list).last() == RedEnvelopes.text(R.string.all_loaded) }
        // Exchanges show newest first: the points 11 down to 1.
        assertEquals((11 downTo 1).map { "$it" }, RedEnvelopes.rows(list).dropLast(1).map { (it as PlatformExchangeRecord).point })

        // a new exchange shows after a pull from the top
        exchange(team.ming, 12)
        (Screens.view(list) as RecyclerView).scrollToPosition(0)
        // After the pull, the 12-point exchange made outside the app is at the top.
        RedEnvelopes.pull(R.id.srlFmreRefresh)
        Screens.waitUntil(what = "the refreshed exchanges") { (RedEnvelopes.rows(list).first() as PlatformExchangeRecord).point == "12" }
    }

    @Test
    fun memberExchangesPoints() {
        val member = App.account("阿明", App.account("老闆"))
        // With 100 points, an exchange of 30 must leave the wallet text at "70.0".
        Screens.server.addPoints(member, 100.0)
        val main = App.signIn(member)
        RedEnvelopes.tab(main)
        App.click(R.id.ivRightBtn)
        Screens.waitUntil(what = "the exchange form") { Screens.shows(R.id.vVeadSubmit) }
        App.click(R.id.vVeadBannerSpinnerControl)
        // The platform is picked by name from the spinner's list.
        App.tap("好運兌換站")
        App.type(R.id.etVrercdCost, "30")
        App.click(R.id.vVeadSubmit)
        Screens.waitUntil(what = "the wallet to drop") { RedEnvelopes.wallet(main) == "70.0" }
        // `UserManager` holds the same balance the tab shows.
        assertEquals(70.0, UserManager.instance.wallet, 0.0)

        App.click(R.id.tvFmreRedEnvelopeExchangeHistory)
        val list = R.id.rvFmreMemberRedEnvelopeList
        Screens.waitUntil(what = "the record") { RedEnvelopes.rows(list).firstOrNull() is PlatformExchangeRecord }
        val record = RedEnvelopes.rows(list).first() as PlatformExchangeRecord
        // The newest exchange record holds the chosen platform and the points as typed.
        assertEquals("好運兌換站" to "30", record.platformName to record.point)
        // A new exchange shows as pending review.
        assertTrue(Screens.texts().contains(RedEnvelopes.text(R.string.red_envelope_record_pending_review)))
    }

    /** [member] exchanges [points] at the first platform through the server, as the member's app does. */
    private fun exchange(member: Int, points: Int) {
        // Always uses platform 1, with the points written into the JSON as an integer.
        Screens.server.act(member, "createPlatformExchange", """{"platformID":1,"point":$points}""")
    }
}
