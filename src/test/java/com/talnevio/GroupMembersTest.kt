/*
 * Drives the owner's group screens on a group built by Groups.ownersGroup. Its members list holds
 * 阿明 and 小華, followed by any names passed in. The first test removes a member in the roster and
 * adds him back. The second sets two managers and hands ownership over through the transfer
 * search. Each change is checked against the server's roles, where C, A and M mark owner, manager
 * and member, and against the locally stored group.
 */
package com.talnevio

import android.view.View
import com.talnevio.view.activity.GroupAdminActivity
import com.talnevio.view.activity.GroupRosterActivity
import com.talnevio.view.activity.GroupTransferActivity
import com.talnevio.view.activity.RosterAddActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The owner's members, managers and ownership of a group made in the app. */
@RunWith(RobolectricTestRunner::class)
class GroupMembersTest {
    @Test
    fun ownerSeesTheMembersRemovesOneAndAddsHimBack() {
        val g = Groups.ownersGroup()
        val (ming, hua) = g.members
        val roster = Groups.tap(g.settings, R.id.bAcsChatGroupRosterGroup, GroupRosterActivity::class.java)
        Screens.waitUntil(what = "the members") { Groups.texts(roster).containsAll(listOf("老闆", "阿明", "小華")) }

        // Removing means opening the edit menu and choosing removal, then finishing once 小華's row
        // is ticked.
        App.click(R.id.bAgrRosterEdit)
        App.click(R.id.bVsrRemoveRoster)
        Groups.rowOf(roster, "小華").findViewById<View>(R.id.ivRgrCheckBox).performClick()
        App.click(R.id.bAgrRosterRemoveFinish)
        Screens.waitUntil(what = "小華 removed") { !Groups.texts(roster).contains("小華") }
        assertEquals(mapOf(g.owner to "C", ming to "M"), Groups.roles(g.owner, g.conversation))
        // The stored group counts two people: the owner and 阿明.
        assertEquals(2, Groups.stored(g.conversation)!!.numberOfPeople)

        // The menu is reopened by tapping until its add button shows.
        Groups.tapUntil(R.id.bAgrRosterEdit, "the edit menu again") { Screens.shows(R.id.bVsrAddRoster) }
        val add = Groups.tap(roster, R.id.bVsrAddRoster, RosterAddActivity::class.java)
        // The add screen offers 小華 again after his removal.
        Screens.waitUntil(what = "the friends") { Groups.texts(add).contains("小華") }
        Groups.rowOf(add, "小華").findViewById<View>(R.id.ivRgrCheckBox).performClick()
        App.click(R.id.bAraAddConfirm)
        Groups.back(add, roster)
        Screens.waitUntil(what = "小華 back") { Groups.texts(roster).contains("小華") }
        assertEquals(mapOf(g.owner to "C", ming to "M", hua to "M"), Groups.roles(g.owner, g.conversation))
    }

    @Test
    fun ownerSetsManagersAndHandsTheGroupToOne() {
        val g = Groups.ownersGroup("阿強", "阿珍")
        val (ming, hua, qiang, zhen) = g.members
        val admin = Groups.tap(g.settings, R.id.bAcsChatGroupAdminGroup, GroupAdminActivity::class.java)
        // only manager accounts may become managers
        Screens.waitUntil(what = "the manager accounts") { Groups.texts(admin).containsAll(listOf("阿強", "阿珍")) }
        // 阿明, an ordinary member, is not offered.
        assertEquals(false, Groups.texts(admin).contains("阿明"))

        App.click(R.id.bAgaAdminEdit)
        Groups.rowOf(admin, "阿強").findViewById<View>(R.id.ivRgaCheckBox).performClick()
        App.click(R.id.bAgaAdminEditFinish)
        Screens.waitUntil(what = "阿強 a manager") { Groups.roles(g.owner, g.conversation)[qiang] == "A" }
        // The list is rebuilt after the edit, and 阿強's row shows its manager label.
        Screens.waitUntil(what = "the list again") { Groups.rowOf(admin, "阿強").findViewById<View>(R.id.tvRgaAdminText).isShown }

        // a second one joins the first
        Groups.tapUntil(R.id.bAgaAdminEdit, "editing again") { Screens.shows(R.id.bAgaAdminEditFinish) }
        Groups.rowOf(admin, "阿珍").findViewById<View>(R.id.ivRgaCheckBox).performClick()
        // Finishing is retried until the edit button returns, which shows the edit was sent.
        Groups.tapUntil(R.id.bAgaAdminEditFinish, "the edit sent") { Screens.shows(R.id.bAgaAdminEdit) }
        Screens.waitUntil(what = "阿珍 a manager") { Groups.roles(g.owner, g.conversation)[zhen] == "A" }
        assertEquals(mapOf(g.owner to "C", qiang to "A", zhen to "A", ming to "M", hua to "M"),
            Groups.roles(g.owner, g.conversation))
        App.click(R.id.ivAgaCloseGroupAdmin)
        Groups.back(admin, g.settings)

        val transfer = Groups.tap(g.settings, R.id.bAcsChatGroupTransferGroup, GroupTransferActivity::class.java)
        Screens.waitUntil(what = "the candidates") { Groups.texts(transfer).contains("阿珍") }
        // a pick that a search has hidden is not handed the group
        Groups.rowOf(transfer, "阿珍").performClick()
        App.click(R.id.bAgtStartSearch)
        // the field's first, empty text passes its debounce before a search is typed
        Screens.settle(300)
        App.type(R.id.etAgtEditSearchText, "阿強")
        // The search hides 阿珍 while she stays ticked. Finishing now changes nothing, so the owner
        // is still C after a 300 ms settle.
        Screens.waitUntil(what = "the search") { !Groups.texts(transfer).contains("阿珍") }
        App.click(R.id.bAgtTransferFinish)
        Screens.settle(300)
        assertEquals("C", Groups.roles(g.owner, g.conversation)[g.owner])
        // Clearing the search shows 阿珍 again, and she is picked anew before finishing.
        App.type(R.id.etAgtEditSearchText, "")
        Screens.waitUntil(what = "the candidates again") { Groups.texts(transfer).contains("阿珍") }
        Groups.rowOf(transfer, "阿珍").performClick()
        App.click(R.id.bAgtTransferFinish)
        Groups.back(transfer, g.settings)
        assertEquals("C", Groups.roles(g.owner, g.conversation)[zhen])
        assertEquals("M", Groups.roles(g.owner, g.conversation)[g.owner])
        // The locally stored role follows the server: the former owner is now M.
        assertEquals("M", Groups.stored(g.conversation)!!.role)
        // the settings now offer what a member may do
        Screens.waitUntil(what = "the member's settings") { !Screens.shows(R.id.bAcsChatGroupTransferGroup) }
        assertEquals(false, Screens.shows(R.id.bAcsChatGroupAdminGroup))
        // Transfer and managers are hidden, and quitting is offered.
        assertEquals(true, Screens.shows(R.id.bAcsChatGroupDeleteQuitGroup))
    }
}
