package com.talnevio

import com.talnevio.ContactSteps.status
import com.talnevio.ContactSteps.text
import com.talnevio.view.activity.SendInvitationRequestActivity
import com.talnevio.view.activity.ShowMemberCardActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactFormErrorsTest {
    @Test
    fun blankSearchUnknownMemberAddingMyselfAndATooLongIntroductionAreRefused() {
        val me = App.account("阿明")
        val other = App.account("李娜")
        val main = App.signIn(me)
        val add = ContactSteps.addFriend(main)

        val search = ContactSteps.searchMember(add, " ")
        ContactSteps.confirm(status(R.string.abnormal_search_criteria_format))
        ContactSteps.find("nobody")
        Screens.waitUntil(what = "no such member") { Screens.texts().contains(text(R.string.search_member_null)) }

        ContactSteps.find(App.appId(me))
        val card = App.next(search, ShowMemberCardActivity::class.java)
        App.click(R.id.vCsmcAddContact)
        App.next(card, SendInvitationRequestActivity::class.java)
        App.click(R.id.ivRightBtn)
        ContactSteps.confirm(status(R.string.you_can_not_add_yourself_as_a_friend))

        val again = ContactSteps.searchMember(add, App.appId(other))
        val card2 = App.next(again, ShowMemberCardActivity::class.java)
        App.click(R.id.vCsmcAddContact)
        App.next(card2, SendInvitationRequestActivity::class.java)
        App.type(R.id.etCsirInviteMessage, "我是阿明".repeat(13))
        App.click(R.id.ivRightBtn)
        ContactSteps.confirm(status(R.string.abnormal_format_of_introduction))
        assertTrue(ContactSteps.serverRequests(other).isEmpty())
    }
}
