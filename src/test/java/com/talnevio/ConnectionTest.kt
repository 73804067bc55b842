package com.talnevio

import com.talnevio.logic.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The socket, its key exchange, the lists a first sign-in stores and the pushes after it. */
@RunWith(RobolectricTestRunner::class)
class ConnectionTest {
    @Test
    fun theKeyExchangeGivesAppAndServerOneAesKey() {
        val member = App.account("阿明")
        App.signIn(member)
        assertEquals(Screens.server.aesKey(member), UserManager.instance.aesKey)
    }

    /** The main screen opens once all four lists are stored; each holds what the server has. */
    @Test
    fun aFirstSignInStoresTheFourLists() {
        val manager = App.account("老闆")
        val member = App.account("阿明", manager)
        val other = App.account("小華", manager)
        val group = Screens.server.act(manager, "createGroup", "{\"memberList\":[$member,$other]}")
            .getAsJsonObject("parameter")["conversation"].asString
        val stranger = App.account("路人")
        Screens.server.act(stranger, "addContact", "{\"appID\":\"${App.appId(member)}\",\"introduction\":\"你好\",\"mode\":1}")

        App.signIn(member)
        val id = member.toLong()
        assertEquals(listOf("老闆"),
            SignInSteps.stored { it.addressBookDao().getAddressBookOwnerFriendList(id).blockingFirst() }.map { it.nickname })
        assertEquals(listOf("路人"),
            SignInSteps.stored { it.newFriendDao().getNewFriendOwnerList(id).blockingFirst() }.map { it.nickname })
        assertEquals(group, SignInSteps.stored { it.groupListRoomDao().getGroup(group, id) }.conversationId)
        assertEquals(listOf("官方小幫手"),
            SignInSteps.stored { it.officialAccountRoomDao().getOfficialAccountRoomList(id) }.map { it.name })
    }

    /** Each push is stored and acknowledged; the next one comes only after that acknowledgement. */
    @Test
    fun pushesAreStoredAndAcknowledgedOneByOne() {
        val manager = App.account("老闆")
        val member = App.account("阿明", manager)
        App.signIn(member)
        val conversation = StubServer.singleConversation(manager, member)
        Screens.server.sendText(manager, conversation, "第一則")
        Screens.server.sendText(manager, conversation, "第二則")

        Screens.waitUntil(what = "both messages stored") {
            SignInSteps.stored { it.chatMessageRoomDao().getRxChatMessageList(conversation, member.toLong()).blockingFirst() }
                .map { it.chatMessageRoomBean?.content } == listOf("第一則", "第二則")
        }
        Screens.waitUntil(what = "the chat list's last message") { Screens.texts().contains("第二則") }
    }
}
