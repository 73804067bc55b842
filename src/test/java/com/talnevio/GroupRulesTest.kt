/*
 * Checks, against the test server, what each role may do in a group and which refusals the app
 * shows. The first test uses a group the owner makes in the app. It checks that submitting the
 * unchanged name is refused and that ticking four managers at once is refused, with nothing
 * changed on the server. The second test signs in as a member of a group made through the server's
 * createGroup. The owner then promotes that member and later demotes them through server events,
 * so the open settings and announcement screens must follow those pushes while staying on screen.
 */
package com.talnevio

import android.view.View
import com.talnevio.view.activity.GroupAdminActivity
import com.talnevio.view.activity.GroupAnnouncementActivity
import com.talnevio.view.activity.GroupNameActivity
import com.talnevio.view.activity.GroupRosterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Who may do what in a group, and the app's messages for what the server refuses. */
@RunWith(RobolectricTestRunner::class)
class GroupRulesTest {
    @Test
    fun theSameNameAgainAndAFourthManagerAreRefusedWithTheAppsMessage() {
        // members holds six ids: the owner's two members first, then the four named friends in the
        // order given.
        val g = Groups.ownersGroup("阿強", "阿珍", "阿偉", "阿芳")
        val name = Groups.tap(g.settings, R.id.bAcsChatGroupNameGroup, GroupNameActivity::class.java)
        val old = Groups.text(R.id.etAgnEditGroupName)
        // Finishing without typing submits the name unchanged; waitForMessage matches the app's
        // message by its text before the parenthesis and by the server's status at its end.
        App.click(R.id.bAgnEditGroupNameFinish)
        Groups.waitForMessage(R.string.the_new_group_name_is_the_same_as_the_old_group_name, "0073")
        // After the dialog is dismissed, the name screen must still be open and the server must
        // still report the old name.
        Groups.confirm()
        assertFalse(name.isFinishing)
        assertEquals(old, Groups.seenBy(g.owner, g.conversation)!!["name"].asString)
        App.click(R.id.bAgnEditGroupNameCancel)
        Groups.back(name, g.settings)

        // Only the four friends are expected as rows; the code waits for them because the list
        // fills asynchronously.
        val admin = Groups.tap(g.settings, R.id.bAcsChatGroupAdminGroup, GroupAdminActivity::class.java)
        val managers = listOf("阿強", "阿珍", "阿偉", "阿芳")
        Screens.waitUntil(what = "the manager accounts") { Groups.texts(admin).containsAll(managers) }
        App.click(R.id.bAgaAdminEdit)
        // All four are ticked in one edit, so the refusal covers the whole batch.
        managers.forEach { Groups.rowOf(admin, it).findViewById<View>(R.id.ivRgaCheckBox).performClick() }
        App.click(R.id.bAgaAdminEditFinish)
        Groups.waitForMessage(R.string.the_number_of_administrators_has_reached_the_upper_limit, "0082")
        // No account of the group holds role A afterwards.
        assertFalse(Groups.roles(g.owner, g.conversation).containsValue("A"))
    }

    @Test
    fun aMemberOnlyReadsAManagerRemovesMembersAndAnEditAfterLosingTheOfficeIsRefused() {
        val context = RuntimeEnvironment.getApplication()
        val boss = App.account("老闆")
        val ming = App.account("阿明", boss)
        val me = App.account("阿強").also { Screens.server.makeFriends(boss, it) }
        // Because the group comes from the server's createGroup, the signed-in account never used
        // the app to make it and joins as a plain member.
        val conversation = Groups.create(boss, ming, me)
        val main = App.signIn(me)
        // The chat list row is found by the name the server reports to this account.
        val room = Groups.openFromChatList(main, Groups.seenBy(me, conversation)!!["name"].asString)
        val settings = Groups.settings(room)

        // a member: no roster, managers, transfer, mute all or disband; the name can't be changed
        listOf(R.id.bAcsChatGroupRosterGroup, R.id.bAcsChatGroupAdminGroup, R.id.bAcsChatGroupTransferGroup,
            R.id.bAcsChatGroupForbiddenGroup, R.id.bAcsChatGroupDisbandGroup).forEach { assertFalse(Screens.shows(it)) }
        assertFalse(Screens.view(R.id.bAcsChatGroupNameGroup).isEnabled)
        // and, with no announcement yet, is told who may write one
        App.click(R.id.bAcsChatGroupAnnouncementGroup)
        // This prompt appears only because the group has no announcement yet; the test dismisses
        // it with the dialog's "know" button.
        val onlyThem = context.getString(R.string.only_create_or_admin_can_modify_announcement)
        Screens.waitUntil(what = "who may write it") { Screens.texts().contains(onlyThem) }
        Screens.withText(context.getString(R.string.know)).performClick()

        // made a manager, the settings offer the members and the name, not the managers or disbanding
        Groups.act(boss, "updateGroupManagerList", conversation, ",\"managerList\":[$me]")
        Screens.waitUntil(what = "the manager's settings") { Screens.shows(R.id.bAcsChatGroupRosterGroup) }
        assertTrue(Screens.view(R.id.bAcsChatGroupNameGroup).isEnabled)
        assertFalse(Screens.shows(R.id.bAcsChatGroupAdminGroup))
        assertFalse(Screens.shows(R.id.bAcsChatGroupDisbandGroup))

        // a manager may remove members, not the owner
        val roster = Groups.tap(settings, R.id.bAcsChatGroupRosterGroup, GroupRosterActivity::class.java)
        Screens.waitUntil(what = "the members") { Groups.texts(roster).containsAll(listOf("老闆", "阿明")) }
        App.click(R.id.bAgrRosterEdit)
        App.click(R.id.bVsrRemoveRoster)
        // In remove mode the owner's row has no checkbox to tick.
        assertFalse(Groups.rowOf(roster, "老闆").findViewById<View>(R.id.ivRgrCheckBox).isShown)
        Groups.rowOf(roster, "阿明").findViewById<View>(R.id.ivRgrCheckBox).performClick()
        App.click(R.id.bAgrRosterRemoveFinish)
        Screens.waitUntil(what = "阿明 removed") { !Groups.texts(roster).contains("阿明") }
        // After the removal the roles are owner C and this account A, and the removed member is
        // gone.
        assertEquals(mapOf(boss to "C", me to "A"), Groups.roles(boss, conversation))
        App.click(R.id.ivAgrCloseGroupRoster)
        Groups.back(roster, settings)

        // writing the announcement while the owner takes the office back: refused, with the app's message
        val page = Groups.tap(settings, R.id.bAcsChatGroupAnnouncementGroup, GroupAnnouncementActivity::class.java)
        Screens.waitUntil(what = "the editor") { Screens.shows(R.id.etAgaAnnouncementEditText) }
        // The office is taken back while the editor is already open, so the page still lets the
        // account write while the server now refuses it.
        Groups.act(boss, "updateGroupManagerList", conversation, ",\"managerList\":[]")
        App.type(R.id.etAgaAnnouncementEditText, "下週聚餐")
        App.click(R.id.bAgaAnnouncementEditFinish)
        Groups.confirm()
        Groups.waitForMessage(R.string.insufficient_feature_permissions, "0072")
        // The server's announcement stays empty, and the page stays open for another try.
        assertEquals("", Groups.seenBy(boss, conversation)!!.getAsJsonObject("announcementInfo")["announcement"].asString)
        assertFalse(page.isFinishing)
    }
}
