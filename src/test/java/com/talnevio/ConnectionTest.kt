/*
 * Signs an account in for the first time after building its state on the server, then checks what
 * lands in the local database for that account: its friend list, its new-friend requests, its
 * group and its official accounts. Each list is read through SignInSteps.stored with the signed-in
 * id.
 */
package com.talnevio

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The socket and the lists a first sign-in stores. */
@RunWith(RobolectricTestRunner::class)
class ConnectionTest {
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
        // The DAOs take the owner id as a Long, while accounts are Ints.
        val id = member.toLong()
        assertEquals(listOf("老闆"),
            SignInSteps.stored { it.addressBookDao().getAddressBookOwnerFriendList(id).blockingFirst() }.map { it.nickname })
        assertEquals(listOf("路人"),
            SignInSteps.stored { it.newFriendDao().getNewFriendOwnerList(id).blockingFirst() }.map { it.nickname })
        assertEquals(group, SignInSteps.stored { it.groupListRoomDao().getGroup(group, id) }.conversationId)
        // No step here creates 官方小幫手, so the expected entry comes from the server as it stands for
        // 阿明.
        assertEquals(listOf("官方小幫手"),
            SignInSteps.stored { it.officialAccountRoomDao().getOfficialAccountRoomList(id) }.map { it.name })
    }
}
