/*
 * Turns decrypted socket pushes into Room writes and then into local broadcasts, through one
 * shared instance. insertRoom reads the push's data.action and deserializes its parameter with
 * Gson. It records the bean in pendingData, appends a broadcast key to actionList and asks
 * ReceiveRoomManager to write it. The Room success callbacks in receiveListener then queue any
 * result bean and send a check message back over SocketManager. When the server answers with a
 * receiveCheckMessage event, socketReceiveListener takes the head of actionList, sends an insert
 * broadcast for it (with the head of the matching result queue for six actions) and refreshes
 * unread counts; firstSignInSendSocket separately requests four lists once per member id, and
 * their inserts together trigger the first-login broadcast.
 */
package com.talnevio.logic

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talnevio.base.BaseApplication
import com.talnevio.bean.AcceptFriendRequestBean
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.BaseActionData
import com.talnevio.bean.ChatMessageWithAddressBookBean
import com.talnevio.bean.DisbandGroupMessageBean
import com.talnevio.bean.DrawRedEnvelopeResultBean
import com.talnevio.bean.FriendRequestBean
import com.talnevio.bean.InsertChatMessageBean
import com.talnevio.bean.InvitedGroupMessageBean
import com.talnevio.bean.LeaveGroupMessageBean
import com.talnevio.bean.NewFriendRoomBean
import com.talnevio.bean.ReadChatBean
import com.talnevio.bean.ReadFriendRequestBean
import com.talnevio.bean.RemoveFriendBean
import com.talnevio.bean.RemoveFriendInvitionBean
import com.talnevio.bean.RemoveMemberGroupBroadCastBean
import com.talnevio.bean.RemoveMemberGroupMessageBean
import com.talnevio.bean.SendMessageBean
import com.talnevio.bean.StorageGroupBean
import com.talnevio.bean.SwitchChatRoomNoticeMessageBean
import com.talnevio.bean.SwitchChatRoomStickyMessageBean
import com.talnevio.bean.SwitchGroupSpeakMessageBean
import com.talnevio.bean.TransferGroupOwnerMessageBean
import com.talnevio.bean.UnSendMessageBean
import com.talnevio.bean.UpdateGroupAvatarBean
import com.talnevio.bean.UpdateGroupManagerReceiveBean
import com.talnevio.bean.UpdateGroupMessageBean
import com.talnevio.listener.SocketReceiveListener
import com.talnevio.listener.room.OnReceiveListener
import com.talnevio.logic.factory.sendfactory.GetAddressBookMessageFactory
import com.talnevio.logic.factory.sendfactory.GetGroupListMessageFactory
import com.talnevio.logic.factory.sendfactory.GetNewFriendListMessageFactory
import com.talnevio.logic.factory.sendfactory.GetOfficialAccountListMessageFactory
import com.talnevio.logic.factory.sendfactory.ReceiveCheckMessageFactory

import java.lang.reflect.Type

import org.json.JSONObject

/**
 * 用來 : 處理從 Socket 收到的資料，再判斷加工後，儲存到 Room/Session
 */
class ReceiveManager {

    /**
     * Shared instance created by SingletonHolder; the socket and Room listeners installed by
     * firstSignInSendSocket and insertRoom close over this instance's queues and flags.
     */
    companion object {
        val instance = SingletonHolder.holder
    }

    /**
     * Completion flags for the four lists requested by firstSignInSendSocket. Each is set by its
     * list insert success callback and none is cleared in this class, so the first-login broadcast
     * fires on whichever insert finishes last, in any order.
     */
    private var isAddressBookInsertSuccess = false
    private var isNewFriendInsertSuccess = false
    private var isGroupListInsertSuccess = false
    private var isOfficialAccountListInsertSuccess = false

    /**
     * Builds a Gson Type that keeps generic arguments, such as BaseActionData<SendMessageBean>, by
     * capturing T in an anonymous TypeToken subclass. reified inline is needed because a plain
     * generic T would be erased at runtime and Gson would not know the parameter class.
     */
    private inline fun <reified T> jsonType(): Type = object : TypeToken<T>() {}.type

    /**
     * Sends the first-login broadcast only once all four flags are true. Example: the address
     * book, group and official account inserts succeed first, leaving one flag false; the
     * new-friend insert success then sets the last flag and this call broadcasts. Calls after that
     * broadcast again, since nothing here resets the flags.
     */
    private fun sendIntentAction() {
        if (isAddressBookInsertSuccess && isNewFriendInsertSuccess && isGroupListInsertSuccess && isOfficialAccountListInsertSuccess) {
            val intent = Intent("insert")
            intent.putExtra("message", "broadcastReceiverMemberIsFirstLogin")
            LocalBroadcastManager.getInstance(BaseApplication.context()).sendBroadcast(intent)
        }
    }

    /**
     * FIFO of broadcast keys, one per handled push, appended by insertRoom and consumed from index
     * 0 by onReceiveCheckMessage, one per receiveCheckMessage event. The marker 1090423 stands for
     * a push with no handled action and is dropped without a broadcast. onRoomError removes from
     * the tail instead.
     */
    val actionList: ArrayList<String> = ArrayList()
    /**
     * Parsed parameter of each push, keyed by its broadcast key; a second push of the same kind
     * overwrites the first. In this class only onAddressBookInsertObjectSuccess reads it; the
     * other success callbacks just remove their key.
     */
    val pendingData = mutableMapOf<String, Any>()
    /**
     * Inserted chat messages handed over by onInsertChatMessageSuccess, consumed from the head by
     * each broadcastReceiverSend action, so the nth send key pairs with the nth insert.
     */
    val messages: MutableList<InsertChatMessageBean> = mutableListOf()
    /**
     * Red envelope results queued by insertRoom when the push arrives, before the Room write, and
     * consumed by broadcastReceiverDrawRedEnvelopeResult.
     */
    val drawRedEnvelopes: MutableList<DrawRedEnvelopeResultBean> = mutableListOf()
    /**
     * Shared by unsend and unsendPerson: both success callbacks append here and both broadcast
     * keys take the head, so pairing holds only while results arrive in the same order as their
     * keys.
     */
    val unSendMessages: MutableList<ChatMessageWithAddressBookBean> = mutableListOf()
    /**
     * Ids passed to doLeaveGroupSuccess, consumed by broadcastReceiverLeaveGroup.
     */
    val leaveGroupBeans: MutableList<Long> = mutableListOf()
    /**
     * Results from removeMemberGroupSuccess, consumed by broadcastReceiverRemovedGroup.
     */
    val removedGroupBeans: MutableList<RemoveMemberGroupBroadCastBean> = mutableListOf()

    /**
     * socket 接收長 connection 之後的回應
     */
    private val socketReceiveListener: SocketReceiveListener = object :
        SocketReceiveListener() {
        // Handles the server's answer to a check message. Each receiveCheckMessage event settles
        // the action at the head of actionList, and its result bean must already be queued, which
        // holds because beans are added before the check is sent. Trace: actionList
        // [broadcastReceiverSend, broadcastReceiverReadChat] and messages [m1]. The first event
        // broadcasts m1, refreshes the chat unread count and leaves [broadcastReceiverReadChat].
        // The second refreshes the count, broadcasts without data and empties the list.
        override fun onReceiveCheckMessage(decryptMessage: String) {
            super.onReceiveCheckMessage(decryptMessage)
            Lcg.d("socketReceiveListener: $decryptMessage")
            // Other events pass through untouched; only receiveCheckMessage consumes an action.
            if (JSONObject(decryptMessage).optString("event") == "receiveCheckMessage") {
                // The marker from insertRoom's else branch: the push had no handled action, so the
                // key is dropped with no broadcast and no count refresh.
                if (actionList[0] == "1090423") {
                    actionList.remove("1090423")
                } else {
                    // Receivers tell actions apart by the message extra, which is the broadcast
                    // key itself; the third when reuses this same intent for actions without data.
                    val intent = Intent("insert")
                    intent.putExtra("message", actionList[0])
                    Lcg.d("if socketReceiveListener: ${actionList[0]}")
                    // add a message and data into the action.
                    when (actionList[0]) {
                        "broadcastReceiverSend" -> {
                            // The head of messages belongs to this key because
                            // onInsertChatMessageSuccess appends before it sends the check that
                            // triggers this event; the remaining items are only logged.
                            val item: InsertChatMessageBean = messages[0]
                            intent.putExtra("data", item)
                            LocalBroadcastManager.getInstance(BaseApplication.context())
                                .sendBroadcast(intent)
                            messages.remove(item)
                            messages.forEach { e ->
                                Lcg.d(
                                    "broadcastReceiverSend",
                                    "item: ${Gson().toJson(e)}"
                                )
                            }
                        }
                        "broadcastReceiverUnSend" -> {
                            // Same head-of-queue pairing as the send case; unSendMessages is also
                            // drained by broadcastReceiverUnSendPerson.
                            val item: ChatMessageWithAddressBookBean = unSendMessages[0]
                            intent.putExtra("data", item)
                            LocalBroadcastManager.getInstance(BaseApplication.context())
                                .sendBroadcast(intent)
                            unSendMessages.remove(item)
                            unSendMessages.forEach { e ->
                                Lcg.d("unsend", "item: ${Gson().toJson(e)}")
                            }
                        }
                        "broadcastReceiverUnSendPerson" -> {
                            // Takes from the same unSendMessages queue as broadcastReceiverUnSend,
                            // so the item is whichever unsend or unsendPerson result was stored
                            // first.
                            val item: ChatMessageWithAddressBookBean = unSendMessages[0]
                            intent.putExtra("data", item)
                            LocalBroadcastManager.getInstance(BaseApplication.context())
                                .sendBroadcast(intent)
                            unSendMessages.remove(item)
                            unSendMessages.forEach { e ->
                                Lcg.d("unsendPerson", "item: ${Gson().toJson(e)}")
                            }
                        }
                        "broadcastReceiverDrawRedEnvelopeResult" -> {
                            // drawRedEnvelopes is filled by insertRoom when the push arrives
                            // rather than by a Room callback, so this head is the parsed push
                            // parameter, not a Room result.
                            val item: DrawRedEnvelopeResultBean = drawRedEnvelopes[0]
                            intent.putExtra("data", item)
                            LocalBroadcastManager.getInstance(BaseApplication.context())
                                .sendBroadcast(intent)
                            drawRedEnvelopes.remove(item)
                            drawRedEnvelopes.forEach { e ->
                                Lcg.d("drawRedEnvelopes", "item: ${Gson().toJson(e)}")
                            }
                        }
                        "broadcastReceiverLeaveGroup" -> {
                            // remove here takes the Long element, not an index; it drops the first
                            // equal id, which is the head just read, even if the same id is queued
                            // twice.
                            val item: Long = leaveGroupBeans[0]
                            intent.putExtra("data", item)
                            LocalBroadcastManager.getInstance(BaseApplication.context())
                                .sendBroadcast(intent)
                            leaveGroupBeans.remove(item)
                            leaveGroupBeans.forEach { e ->
                                Lcg.d("leaveGroupEnd", "item: ${Gson().toJson(e)}")
                            }
                        }
                        "broadcastReceiverRemovedGroup" -> {
                            // Pairs with removeMemberGroupSuccess, which appends the bean before
                            // sending the check.
                            val item: RemoveMemberGroupBroadCastBean = removedGroupBeans[0]
                            intent.putExtra("data", item)
                            LocalBroadcastManager.getInstance(BaseApplication.context())
                                .sendBroadcast(intent)
                            removedGroupBeans.remove(item)
                            removedGroupBeans.forEach { e ->
                                Lcg.d("removeGroupEnd", "item: ${Gson().toJson(e)}")
                            }
                        }
                    }
                    // Refreshes unread counters once the write has been acknowledged: chat counts
                    // for send and readChat, new-friend counts for the four friend-request
                    // actions. For broadcastReceiverSend the refresh runs after its data
                    // broadcast; for the others it runs before their broadcast in the next when.
                    when (actionList[0]) {
                        "broadcastReceiverSend" -> {
                            Lcg.d(
                                "socketReceiveListener",
                                "getNotReadChatMessageCount"
                            )
                            ChatMessageRoomManager
                                .getInstance().getNotReadChatMessageCount()
                        }
                        "broadcastReceiverReadChat" -> {
                            Lcg.d("socketReceiveListener", "getNotReadChatMessageCount")
                            ChatMessageRoomManager
                                .getInstance().getNotReadChatMessageCount()
                        }
                        "broadcastReceiverReadFriendRequest" -> {
                            Lcg.d("socketReceiveListener", "getNewFriendNotReadCount")
                            NewFriendRoomManager.getInstance().getNewFriendNotReadCount()
                        }
                        "broadcastReceiverFriendRequest" -> {
                            Lcg.d("socketReceiveListener", "getNewFriendNotReadCount")
                            NewFriendRoomManager.getInstance().getNewFriendNotReadCount()
                        }
                        "broadcastReceiverAcceptFriendRequest" -> {
                            Lcg.d("socketReceiveListener", "getNewFriendNotReadCount")
                            NewFriendRoomManager.getInstance().getNewFriendNotReadCount()
                        }
                        "broadcastReceiverRemoveFriendInvition" -> {
                            Lcg.d("socketReceiveListener", "getNewFriendNotReadCount")
                            NewFriendRoomManager.getInstance().getNewFriendNotReadCount()
                        }
                    }
                    // Dequeues the head exactly once per event. The six data actions were already
                    // broadcast above, so only the remaining actions are broadcast here, without a
                    // data extra.
                    when (actionList[0]) {
                        "broadcastReceiverSend",
                        "broadcastReceiverDrawRedEnvelopeResult",
                        "broadcastReceiverUnSend",
                        "broadcastReceiverUnSendPerson",
                        "broadcastReceiverLeaveGroup",
                        "broadcastReceiverRemovedGroup" -> {
                            // Their intent was sent in the first when; sending it again here would
                            // deliver it twice.
                            actionList.remove(actionList[0])
                        }
                        else -> {
                            // Actions such as readChat or updateGroupName have no queued result,
                            // so receivers get only the message key.
                            LocalBroadcastManager.getInstance(BaseApplication.context())
                                .sendBroadcast(intent)
                            actionList.remove(actionList[0])
                        }
                    }
                }
            }
        }

        // Reply to the address book request sent by firstSignInSendSocket. The manager's
        // receiveListener is set before insertList so its insert callbacks reach this class and
        // set isAddressBookInsertSuccess.
        override fun onGetAddressBookMessage(decryptMessage: String) {
            super.onGetAddressBookMessage(decryptMessage)
            val addressBookRoomManager =
                AddressBookRoomManager.getInstance()
            addressBookRoomManager.receiveListener = receiveListener
            addressBookRoomManager.insertList(decryptMessage)
        }

        // Same pattern for the new-friend list; its success sets isNewFriendInsertSuccess.
        override fun onGetNewFriendListMessage(decryptMessage: String) {
            super.onGetNewFriendListMessage(decryptMessage)
            val newFriendRoomManager =
                NewFriendRoomManager.getInstance()
            newFriendRoomManager.receiveListener = receiveListener
            newFriendRoomManager.insertList(decryptMessage)
        }

        // Same pattern for the group list; its success sets isGroupListInsertSuccess.
        override fun onGetGroupListMessage(decryptMessage: String) {
            super.onGetGroupListMessage(decryptMessage)
            val groupListRoomManager =
                GroupListRoomManager.getInstance()
            groupListRoomManager.receiveListener = receiveListener
            groupListRoomManager.insertList(decryptMessage)
        }

        // Same pattern for the official account list, the fourth of the first-login inserts.
        override fun onGetOfficialAccountListMessage(decryptMessage: String) {
            super.onGetOfficialAccountListMessage(decryptMessage)
            val officialAccountRoomManager =
                OfficialAccountRoomManager.getInstance()
            officialAccountRoomManager.receiveListener = receiveListener
            officialAccountRoomManager.insertList(decryptMessage)
        }
    }

    /**
     * room 成功回應後的邏輯處理
     */
    private var receiveListener: OnReceiveListener = object : OnReceiveListener() {
        // One of the four first-login lists is stored; sendIntentAction broadcasts only if the
        // other three are done as well.
        override fun onAddressBookInsertListSuccess(countList: List<Long>) {
            isAddressBookInsertSuccess = true
            sendIntentAction()
        }

        // Runs after insertRoom's acceptFriendRequest write to the address book. The pending bean
        // is read and removed first, so its key is cleared even when the method returns early.
        override fun onAddressBookInsertObjectSuccess(count: Long) {
            val data = pendingData["broadcastReceiverAcceptFriendRequest"] as? AcceptFriendRequestBean
            pendingData.remove("broadcastReceiverAcceptFriendRequest")
            // With no bean or no removeNewFriend value, it returns without sending a check message
            // from here.
            if (data?.parameter?.removeNewFriend == null) return
            // True deletes the new-friend entry with the same id and sends no check from this
            // branch; false sends the check right away.
            if (data.parameter.removeNewFriend) {
                ReceiveRoomManager.getInstance().deleteNewFriend(data.parameter.id)
            } else {
                val socketManager = SocketManager.getInstance()
                val createCheckSend = ReceiveCheckMessageFactory().createSend
                socketManager.sendProfileMessage(createCheckSend)
            }
        }

        // Sets the new-friend list flag, as onAddressBookInsertListSuccess does for the address
        // book.
        override fun onNewFriendInsertListSuccess(countList: List<Long>) {
            isNewFriendInsertSuccess = true
            sendIntentAction()
        }

        // Success for the single new-friend row written by insertRoom's friendRequest case. It
        // acknowledges the push and drops the pending bean.
        override fun onNewFriendInsertObjectSuccess(count: Long) {
            val socketManager = SocketManager.getInstance()
            val createCheckSend = ReceiveCheckMessageFactory().createSend
            socketManager.sendProfileMessage(createCheckSend)
            pendingData.remove("broadcastReceiverFriendRequest")
        }

        // Sets the group list flag for the first-login broadcast.
        override fun onGetGroupListInsertListSuccess(countList: List<Long>) {
            isGroupListInsertSuccess = true
            sendIntentAction()
        }

        // Sets the official account list flag for the first-login broadcast.
        override fun onOfficialAccountInsertListSuccess(countList: List<Long>) {
            isOfficialAccountListInsertSuccess = true
            sendIntentAction()
        }

        // Success for removeFriendInvition's deleteInvite; it acknowledges the push and clears its
        // pending key.
        override fun onDeleteInviteSuccess() {
            val socketManager = SocketManager.getInstance()
            val createCheckSend = ReceiveCheckMessageFactory().createSend
            socketManager.sendProfileMessage(createCheckSend)
            pendingData.remove("broadcastReceiverRemoveFriendInvition")
        }

        // Sends a check message without clearing any pendingData key.
        override fun onDeleteSuccess() {
            val socketManager = SocketManager.getInstance()
            val createCheckSend = ReceiveCheckMessageFactory().createSend
            socketManager.sendProfileMessage(createCheckSend)
        }

        // Success for readFriendRequest's updateAll. The new-friend unread count is refreshed
        // later, when the check's answer reaches onReceiveCheckMessage.
        override fun onReadInviteSuccess() {
            val socketManager = SocketManager.getInstance()
            val createCheckSend = ReceiveCheckMessageFactory().createSend
            socketManager.sendProfileMessage(createCheckSend)
            pendingData.remove("broadcastReceiverReadFriendRequest")
        }

        // Success for removeFriend's deleteAddressFriend; its broadcast carries only the key.
        override fun onDeleteAddressFriendSuccess() {
            val socketManager = SocketManager.getInstance()
            val createCheckSend = ReceiveCheckMessageFactory().createSend
            socketManager.sendProfileMessage(createCheckSend)
            pendingData.remove("broadcastReceiverRemoveFriend")
        }

        // The bean must join unSendMessages before the check is sent, since the server's answer
        // makes onReceiveCheckMessage read the queue head.
        override fun onUnSendSuccess(chatMessageWithAddressBookBean: ChatMessageWithAddressBookBean) {
            super.onUnSendSuccess(chatMessageWithAddressBookBean)
            unSendMessages.add(chatMessageWithAddressBookBean)
            val socketManager = SocketManager.getInstance()
            val createCheckSend = ReceiveCheckMessageFactory().createSend
            socketManager.sendProfileMessage(createCheckSend)
            pendingData.remove("broadcastReceiverUnSend")
        }

        // Same as onUnSendSuccess but for unsendPerson; both feed the one unSendMessages queue.
        override fun onUnSendPersonSuccess(chatMessageWithAddressBookBean: ChatMessageWithAddressBookBean) {
            super.onUnSendPersonSuccess(chatMessageWithAddressBookBean)
            unSendMessages.add(chatMessageWithAddressBookBean)
            val socketManager = SocketManager.getInstance()
            val createCheckSend = ReceiveCheckMessageFactory().createSend
            socketManager.sendProfileMessage(createCheckSend)
            pendingData.remove("broadcastReceiverUnSendPerson")
        }

        // Appends the stored message for broadcastReceiverSend before acknowledging, for the same
        // head-of-queue reason as onUnSendSuccess.
        override fun onInsertChatMessageSuccess(insertChatMessageBean: InsertChatMessageBean) {
            super.onInsertChatMessageSuccess(insertChatMessageBean)
            Lcg.v("onInsertChatMessageSuccess insertChatMessageBean:$insertChatMessageBean")
            messages.add(insertChatMessageBean)
            val socketManager = SocketManager.getInstance()
            val createCheckSend = ReceiveCheckMessageFactory().createSend
            socketManager.sendProfileMessage(createCheckSend)
            pendingData.remove("broadcastReceiverSend")
        }

        // Queues nothing, because insertRoom already put the parsed bean into drawRedEnvelopes.
        override fun onDrawRedEnvelopeSuccess(drawRedEnvelopeResultBean: DrawRedEnvelopeResultBean) {
            super.onDrawRedEnvelopeSuccess(drawRedEnvelopeResultBean)
            val socketManager = SocketManager.getInstance()
            val createCheckSend = ReceiveCheckMessageFactory().createSend
            socketManager.sendProfileMessage(createCheckSend)
            pendingData.remove("broadcastReceiverDrawRedEnvelopeResult")
        }

        // No check message is sent for a failed write. The server sends one push at a time, so
        // the failed write's action is the last queued; it leaves the queue, and later
        // acknowledgements still settle their own actions.
        override fun onRoomError(e: Throwable) {
            Lcg.d("onRoomError: ${e.message}")
            // The size check means an error with nothing queued removes nothing; pendingData is
            // left untouched either way.
            if (actionList.isNotEmpty()) actionList.removeAt(actionList.size - 1)
        }

        // Success for readChat; the chat unread count is recomputed when the server's answer
        // arrives.
        override fun updateChatListIsReadSuccess(count: Int) {
            super.updateChatListIsReadSuccess(count)
            val socketManager = SocketManager.getInstance()
            val createCheckSend = ReceiveCheckMessageFactory().createSend
            socketManager.sendProfileMessage(createCheckSend)
            pendingData.remove("broadcastReceiverReadChat")
        }

        // Success for switchChatRoomSticky; its broadcast carries only the key.
        override fun updateChatListStickyOrNotSuccess(isSuccess: Boolean) {
            super.updateChatListStickyOrNotSuccess(isSuccess)
            val socketManager = SocketManager.getInstance()
            val createCheckSend = ReceiveCheckMessageFactory().createSend
            socketManager.sendProfileMessage(createCheckSend)
            pendingData.remove("broadcastReceiverSwitchChatRoomSticky")
        }

        // Acknowledges the switchChatRoomNotice write and clears its pending key.
        override fun switchChatRoomSuccess(notice: Boolean) {
            super.updateChatListStickyOrNotSuccess(notice)
            val socketManager = SocketManager.getInstance()
            val createCheckSend = ReceiveCheckMessageFactory().createSend
            socketManager.sendProfileMessage(createCheckSend)
            pendingData.remove("broadcastReceiverSwitchChatRoomNotice")
        }

        // Success for updateGroupAvatar. Its key is broadcastUpdateGroupAvatar, without the
        // Receiver part used elsewhere, and must match the spelling insertRoom queued.
        override fun updateGroupAvatarSuccess(isSuccess: Boolean) {
            super.updateGroupAvatarSuccess(isSuccess)
            val socketManager = SocketManager.getInstance()
            val createCheckSend = ReceiveCheckMessageFactory().createSend
            socketManager.sendProfileMessage(createCheckSend)
            pendingData.remove("broadcastUpdateGroupAvatar")
        }

        // Queues the result bean before the check so broadcastReceiverRemovedGroup can send it as
        // data.
        override fun removeMemberGroupSuccess(removeMemberGroupBroadCastBean: RemoveMemberGroupBroadCastBean) {
            super.removeMemberGroupSuccess(removeMemberGroupBroadCastBean)
            removedGroupBeans.add(removeMemberGroupBroadCastBean)
            val socketManager = SocketManager.getInstance()
            val createCheckSend = ReceiveCheckMessageFactory().createSend
            socketManager.sendProfileMessage(createCheckSend)
            pendingData.remove("broadcastReceiverRemovedGroup")
        }

        // Success for updateGroupName; no result is queued for it.
        override fun updateGroupNameSuccess(isSuccess: Boolean) {
            super.updateGroupNameSuccess(isSuccess)
            val socketManager = SocketManager.getInstance()
            val createCheckSend = ReceiveCheckMessageFactory().createSend
            socketManager.sendProfileMessage(createCheckSend)
            pendingData.remove("broadcastReceiverUpdateGroupName")
        }

        // Success for transferredGroup; no result is queued for it.
        override fun transferredGroupSuccess(isSuccess: Boolean) {
            super.transferredGroupSuccess(isSuccess)
            val socketManager = SocketManager.getInstance()
            val createCheckSend = ReceiveCheckMessageFactory().createSend
            socketManager.sendProfileMessage(createCheckSend)
            pendingData.remove("broadcastReceiverTransferredGroup")
        }

        // Success for updateGroupManager; no result is queued for it.
        override fun updateGroupManagerSuccess(isSuccess: Boolean) {
            super.updateGroupManagerSuccess(isSuccess)
            val socketManager = SocketManager.getInstance()
            val createCheckSend = ReceiveCheckMessageFactory().createSend
            socketManager.sendProfileMessage(createCheckSend)
            pendingData.remove("broadcastReceiverUpdateGroupManager")
        }

        // Success for updateGroupAnnouncement; no result is queued for it.
        override fun updateGroupAnnouncementSuccess(isSuccess: Boolean) {
            super.updateGroupAnnouncementSuccess(isSuccess)
            val socketManager = SocketManager.getInstance()
            val createCheckSend = ReceiveCheckMessageFactory().createSend
            socketManager.sendProfileMessage(createCheckSend)
            pendingData.remove("broadcastReceiverUpdateGroupAnnouncement")
        }

        // Success for switchGroupSpeak; no result is queued for it.
        override fun doSwitchGroupSpeakSuccess(forbidSpeak: Boolean) {
            super.doSwitchGroupSpeakSuccess(forbidSpeak)
            val socketManager = SocketManager.getInstance()
            val createCheckSend = ReceiveCheckMessageFactory().createSend
            socketManager.sendProfileMessage(createCheckSend)
            pendingData.remove("broadcastReceiverSwitchGroupSpeak")
        }

        // Success for storageGroup; no result is queued for it.
        override fun doStorageGroupSuccess(display: Boolean) {
            super.doStorageGroupSuccess(display)
            val socketManager = SocketManager.getInstance()
            val createCheckSend = ReceiveCheckMessageFactory().createSend
            socketManager.sendProfileMessage(createCheckSend)
            pendingData.remove("broadcastReceiverStorageGroup")
        }

        // Success for disbandGroup; no result is queued for it.
        override fun doDisbandGroupSuccess(isSuccess: Boolean) {
            super.doDisbandGroupSuccess(isSuccess)
            val socketManager = SocketManager.getInstance()
            val createCheckSend = ReceiveCheckMessageFactory().createSend
            socketManager.sendProfileMessage(createCheckSend)
            pendingData.remove("broadcastReceiverDisbandGroup")
        }

        // Queues the leaver id before the check so broadcastReceiverLeaveGroup can send it.
        override fun doLeaveGroupSuccess(leaver: Long) {
            super.doLeaveGroupSuccess(leaver)
            leaveGroupBeans.add(leaver)
            val socketManager = SocketManager.getInstance()
            val createCheckSend = ReceiveCheckMessageFactory().createSend
            socketManager.sendProfileMessage(createCheckSend)
            pendingData.remove("broadcastReceiverLeaveGroup")
        }

        // Success for invitedGroup; nothing is queued, so its broadcast carries only the key.
        override fun onInviteGroupSuccess(isSuccess: Boolean) {
            super.onInviteGroupSuccess(isSuccess)
            Lcg.d("onInviteGroupSuccess isSuccess:$isSuccess")
            val socketManager = SocketManager.getInstance()
            val createCheckSend = ReceiveCheckMessageFactory().createSend
            socketManager.sendProfileMessage(createCheckSend)
            pendingData.remove("broadcastReceiverInvitedGroup")
        }

    }

    /**
     * Runs with the decrypted sign-in payload. It installs both listeners, then requests the
     * address book, new-friend, group and official account lists only when data.memberID is not
     * yet in the signInFirstList preference set, and records the id. Example: with the set {A},
     * member B signs in, the four requests go out and the set becomes {A, B}; when B signs in
     * again, nothing is sent.
     */
    fun firstSignInSendSocket(decryptMessage: String) {
        val socketManager = SocketManager.getInstance()
        // Both listeners must be in place before the requests go out, so that the list replies and
        // the Room callbacks reach this instance.
        socketManager.socketReceiveListener = socketReceiveListener
        val receiveRoomManager = ReceiveRoomManager.getInstance()
        receiveRoomManager.receiveListener = receiveListener
        val sp = BaseApplication.context()
            .getSharedPreferences("qplus_messenger", 0)
        val memberID = JSONObject(decryptMessage).getJSONObject("data").optString("memberID")
        // Stored ids are compared with memberID by exact string equality.
        val spList = sp.getStringSet("signInFirstList", HashSet())
        var isNotFound = true
        spList?.forEach {
            if (memberID == it) {
                isNotFound = false
            }
        }
        // The four replies arrive in onGetAddressBookMessage and its three siblings; the
        // first-login broadcast fires once all four inserts succeed.
        if (isNotFound) {
            SocketManager.getInstance()
                .sendProfileMessage(GetAddressBookMessageFactory().createSend)
            SocketManager.getInstance()
                .sendProfileMessage(GetNewFriendListMessageFactory().createSend)
            SocketManager.getInstance()
                .sendProfileMessage(GetGroupListMessageFactory().createSend)
            SocketManager.getInstance()
                .sendProfileMessage(GetOfficialAccountListMessageFactory().createSend)
            spList?.add(memberID)
            // Persists the set with memberID added; SharedPreferences.apply writes in the
            // background.
            sp.edit().remove("signInFirstList").apply()
            sp.edit().putStringSet("signInFirstList", spList).apply()
        }
    }

    /**
     * Entry point for an action push. Each handled case parses data into its bean, stores it in
     * pendingData and appends its broadcast key to actionList before starting the Room write, so
     * the key is already queued when a success or error callback runs. The broadcast itself comes
     * later, from the server's receiveCheckMessage answer.
     */
    fun insertRoom(decryptMessage: String) {
        Lcg.v("insertRoom: $decryptMessage")
        // Reinstalls both listeners on every push, so callbacks route here even if
        // firstSignInSendSocket has not run.
        SocketManager.getInstance().socketReceiveListener = socketReceiveListener
        ReceiveRoomManager.getInstance().receiveListener = receiveListener
        val gson = Gson()
        // getJSONObject throws when data is absent; a data object without a known action ends in
        // the else branch.
        val action: String? = JSONObject(decryptMessage).getJSONObject("data")?.optString("action")
        when (action) {
            "unsend" -> {
                // data is re-read as a string and handed to Gson with the generic type from
                // jsonType, so parameter is built as an UnSendMessageBean.
                val response: String? =
                    JSONObject(decryptMessage).optString("data")
                val unSend: BaseActionData<UnSendMessageBean> =
                    gson.fromJson(response, jsonType<BaseActionData<UnSendMessageBean>>())
                val bean = unSend.parameter
                pendingData["broadcastReceiverUnSend"] = bean
                actionList.add("broadcastReceiverUnSend")
                ReceiveRoomManager.getInstance().updateWithUnSend(bean)
            }
            "acceptFriendRequest" -> {
                val response: String? =
                    JSONObject(decryptMessage).optString("data")
                // Parsed straight into AcceptFriendRequestBean rather than BaseActionData. The
                // whole bean is kept because onAddressBookInsertObjectSuccess needs
                // parameter.removeNewFriend after the write.
                val acceptFriendRequest: AcceptFriendRequestBean =
                    gson.fromJson(response, jsonType<AcceptFriendRequestBean>())
                pendingData["broadcastReceiverAcceptFriendRequest"] =
                    acceptFriendRequest
                actionList.add("broadcastReceiverAcceptFriendRequest")
                // Copies the accepted friend into a new address book row owned by the signed-in
                // member, with relation set to 1 for every accepted request.
                val item = AddressBookRoomBean()
                item.id = acceptFriendRequest.parameter.id
                item.avatar = acceptFriendRequest.parameter.avatar
                item.conversationId = acceptFriendRequest.parameter.conversationID
                item.nickname = acceptFriendRequest.parameter.nickname
                item.appId = acceptFriendRequest.parameter.appID
                item.gender = acceptFriendRequest.parameter.gender
                item.relation = 1
                item.owner = UserManager.getInstance().memberId
                ReceiveRoomManager.getInstance().insertAddressBookObject(item)
            }
            "removeFriend" -> {
                val response: String? =
                    JSONObject(decryptMessage).optString("data")
                // Deletes the address book row by parameter.id; onDeleteAddressFriendSuccess then
                // acknowledges the push and clears the key.
                val removeFriend: RemoveFriendBean =
                    gson.fromJson(response, jsonType<RemoveFriendBean>())
                pendingData["broadcastReceiverRemoveFriend"] = removeFriend
                actionList.add("broadcastReceiverRemoveFriend")
                ReceiveRoomManager.getInstance().deleteAddressFriend(removeFriend.parameter.id)
            }
            "updateGroupManager" -> {
                val response: String? =
                    JSONObject(decryptMessage).optString("data")
                // Only the parameter is stored and written; onReceiveCheckMessage later broadcasts
                // the key without data.
                val updateGroupManager: BaseActionData<UpdateGroupManagerReceiveBean> =
                    gson.fromJson(
                        response,
                        jsonType<BaseActionData<UpdateGroupManagerReceiveBean>>()
                    )
                pendingData["broadcastReceiverUpdateGroupManager"] =
                    updateGroupManager.parameter
                actionList.add("broadcastReceiverUpdateGroupManager")
                ReceiveRoomManager.getInstance()
                    .updateGroupManager(updateGroupManager.parameter)
            }
            "friendRequest" -> {
                val response: String? =
                    JSONObject(decryptMessage).optString("data")
                // Builds a new-friend row owned by the signed-in member, copying isRead from the
                // push. onNewFriendInsertObjectSuccess acknowledges it, and the new-friend unread
                // count is refreshed on the server's answer.
                val friendRequest: FriendRequestBean =
                    gson.fromJson(response, jsonType<FriendRequestBean>())
                pendingData["broadcastReceiverFriendRequest"] = friendRequest
                actionList.add("broadcastReceiverFriendRequest")
                val item = NewFriendRoomBean()
                item.id = friendRequest.parameter.id
                item.avatar = friendRequest.parameter.avatar
                item.nickname = friendRequest.parameter.nickname
                item.gender = friendRequest.parameter.gender
                item.introduction = friendRequest.parameter.introduction
                item.isRead = friendRequest.parameter.isRead
                item.owner = UserManager.getInstance().memberId
                ReceiveRoomManager.getInstance().insertNewFriendObject(item)
            }
            "send" -> {
                Lcg.i("SEND", JSONObject(decryptMessage).optString("data"))
                val response: String? =
                    JSONObject(decryptMessage).optString("data")
                // Chat message push. Receivers get the insert result, not this parsed bean,
                // through onInsertChatMessageSuccess and the messages queue.
                val send: BaseActionData<SendMessageBean> =
                    gson.fromJson(response, jsonType<BaseActionData<SendMessageBean>>())
                val bean = send.parameter
                pendingData["broadcastReceiverSend"] = bean
                actionList.add("broadcastReceiverSend")
                ReceiveRoomManager.getInstance().insertChatMessage(bean)
            }
            "unsendPerson" -> {
                val response: String? =
                    JSONObject(decryptMessage).optString("data")
                // Same bean type as unsend but applied with updateWithUnSendPerson; its result
                // shares unSendMessages.
                val unSendPerson: BaseActionData<UnSendMessageBean> =
                    gson.fromJson(response, jsonType<BaseActionData<UnSendMessageBean>>())
                val bean = unSendPerson.parameter
                pendingData["broadcastReceiverUnSendPerson"] = bean
                actionList.add("broadcastReceiverUnSendPerson")
                ReceiveRoomManager.getInstance().updateWithUnSendPerson(bean)
            }
            "drawRedEnvelopeResult" -> {
                val response: String? =
                    JSONObject(decryptMessage).optString("data")
                val result: BaseActionData<DrawRedEnvelopeResultBean> =
                    gson.fromJson(
                        response,
                        jsonType<BaseActionData<DrawRedEnvelopeResultBean>>()
                    )
                // Unlike the other queued actions, this bean goes into drawRedEnvelopes here,
                // before the Room call, so the broadcast carries the push data even though
                // onDrawRedEnvelopeSuccess adds nothing.
                val bean = result.parameter
                pendingData["broadcastReceiverDrawRedEnvelopeResult"] = bean
                actionList.add("broadcastReceiverDrawRedEnvelopeResult")
                drawRedEnvelopes.add(result.parameter)
                ReceiveRoomManager.getInstance().drawRedEnvelopeResult(result.parameter)
            }
            "readChat" -> {
                val response: String? =
                    JSONObject(decryptMessage).optString("data")

                // Marks chats as read; the chat unread count is recomputed when the server answers
                // the check.
                val readChat: BaseActionData<ReadChatBean> =
                    gson.fromJson(response, jsonType<BaseActionData<ReadChatBean>>())
                val bean = readChat.parameter
                pendingData["broadcastReceiverReadChat"] = bean
                actionList.add("broadcastReceiverReadChat")
                ReceiveRoomManager.getInstance().updateChatListIsRead(bean)
            }
            "switchChatRoomSticky" -> {
                Lcg.i("//region 進入點 [聊天室置頂開關功能]")
                val response: String? =
                    JSONObject(decryptMessage).optString("data")
                // Sticky switch for a chat room, acknowledged by updateChatListStickyOrNotSuccess.
                val switchChatRoomSticky: BaseActionData<SwitchChatRoomStickyMessageBean> =
                    gson.fromJson(
                        response,
                        jsonType<BaseActionData<SwitchChatRoomStickyMessageBean>>()
                    )
                val bean = switchChatRoomSticky.parameter
                pendingData["broadcastReceiverSwitchChatRoomSticky"] = bean
                actionList.add("broadcastReceiverSwitchChatRoomSticky")
                ReceiveRoomManager.getInstance().updateChatListStickyOrNot(bean)
            }
            "switchChatRoomNotice" -> {
                Lcg.i("//region 進入點 [聊天室開關通知功能]")
                val response: String? =
                    JSONObject(decryptMessage).optString("data")
                // Notice switch for a chat room, acknowledged by switchChatRoomSuccess.
                val switchChatRoomNotice: BaseActionData<SwitchChatRoomNoticeMessageBean> =
                    gson.fromJson(
                        response,
                        jsonType<BaseActionData<SwitchChatRoomNoticeMessageBean>>()
                    )
                val bean = switchChatRoomNotice.parameter
                pendingData["broadcastReceiverSwitchChatRoomNotice"] = bean
                actionList.add("broadcastReceiverSwitchChatRoomNotice")
                ReceiveRoomManager.getInstance().switchChatRoomNotice(bean)
            }
            "updateGroupAvatar" -> {
                Lcg.i("//region 進入點 [更新群組大頭貼]")
                val response: String? =
                    JSONObject(decryptMessage).optString("data")
                // Uses the key broadcastUpdateGroupAvatar, which updateGroupAvatarSuccess must
                // clear with the same spelling.
                val updateGroupAvatarMessageBean: BaseActionData<UpdateGroupAvatarBean> =
                    gson.fromJson(
                        response,
                        jsonType<BaseActionData<UpdateGroupAvatarBean>>()
                    )
                val bean = updateGroupAvatarMessageBean.parameter
                pendingData["broadcastUpdateGroupAvatar"] = bean
                actionList.add("broadcastUpdateGroupAvatar")
                ReceiveRoomManager.getInstance().updateGroupAvatar(bean)
            }
            "removeFriendInvition" ->{
                val response: String? =
                    JSONObject(decryptMessage).optString("data")
                // Parsed into RemoveFriendInvitionBean directly. The invite is deleted by
                // parameter.id, and onDeleteInviteSuccess acknowledges it.
                val removeFriendInvition: RemoveFriendInvitionBean =
                    gson.fromJson(response, jsonType<RemoveFriendInvitionBean>())
                pendingData["broadcastReceiverRemoveFriendInvition"] = removeFriendInvition
                actionList.add("broadcastReceiverRemoveFriendInvition")
                ReceiveRoomManager.getInstance().deleteInvite(removeFriendInvition.parameter.id)
            }
            "invitedGroup" -> {
                val response: String? =
                    JSONObject(decryptMessage).optString("data")
                // Acknowledged by onInviteGroupSuccess; no result is queued, so the broadcast
                // carries only the key.
                val invitedGroup: BaseActionData<InvitedGroupMessageBean> =
                    gson.fromJson(response, jsonType<BaseActionData<InvitedGroupMessageBean>>())
                val bean = invitedGroup.parameter
                pendingData["broadcastReceiverInvitedGroup"] = bean
                actionList.add("broadcastReceiverInvitedGroup")
                ReceiveRoomManager.getInstance().invitedGroup(bean)
            }
            "removedGroup" -> {
                val response: String? =
                    JSONObject(decryptMessage).optString("data")
                // Receivers get the Room result, a RemoveMemberGroupBroadCastBean. This parsed
                // message bean stays only in pendingData until removeMemberGroupSuccess removes
                // it.
                val bean: BaseActionData<RemoveMemberGroupMessageBean> =
                    gson.fromJson(
                        response,
                        jsonType<BaseActionData<RemoveMemberGroupMessageBean>>()
                    )
                val data = bean.parameter
                pendingData["broadcastReceiverRemovedGroup"] = data
                actionList.add("broadcastReceiverRemovedGroup")
                ReceiveRoomManager.getInstance().removeMemberGroup(data)
            }
            "leaveGroup" -> {
                val response: String? =
                    JSONObject(decryptMessage).optString("data")
                // doLeaveGroupSuccess reports the leaver id, which is queued and later sent as the
                // Long data extra.
                val bean: BaseActionData<LeaveGroupMessageBean> =
                    gson.fromJson(response, jsonType<BaseActionData<LeaveGroupMessageBean>>())
                val data = bean.parameter
                pendingData["broadcastReceiverLeaveGroup"] = data
                actionList.add("broadcastReceiverLeaveGroup")
                ReceiveRoomManager.getInstance().doLeaveGroup(data)
            }
            "storageGroup" -> {
                val response: String? =
                    JSONObject(decryptMessage).optString("data")
                // Acknowledged by doStorageGroupSuccess; the broadcast carries only the key.
                val bean: BaseActionData<StorageGroupBean> =
                    gson.fromJson(response, jsonType<BaseActionData<StorageGroupBean>>())
                val data = bean.parameter
                pendingData["broadcastReceiverStorageGroup"] = data
                actionList.add("broadcastReceiverStorageGroup")
                ReceiveRoomManager.getInstance().doStorageGroup(data)
            }
            "transferredGroup" -> {
                val response: String? =
                    JSONObject(decryptMessage).optString("data")
                // Acknowledged by transferredGroupSuccess; the broadcast carries only the key.
                val bean: BaseActionData<TransferGroupOwnerMessageBean> =
                    gson.fromJson(
                        response,
                        jsonType<BaseActionData<TransferGroupOwnerMessageBean>>()
                    )
                val data = bean.parameter
                pendingData["broadcastReceiverTransferredGroup"] = data
                actionList.add("broadcastReceiverTransferredGroup")
                ReceiveRoomManager.getInstance().transferredGroup(data)
            }
            "disbandGroup" -> {
                val response: String? =
                    JSONObject(decryptMessage).optString("data")
                // Acknowledged by doDisbandGroupSuccess; the broadcast carries only the key.
                val bean: BaseActionData<DisbandGroupMessageBean> =
                    gson.fromJson(response, jsonType<BaseActionData<DisbandGroupMessageBean>>())
                val data = bean.parameter
                pendingData["broadcastReceiverDisbandGroup"] = data
                actionList.add("broadcastReceiverDisbandGroup")
                ReceiveRoomManager.getInstance().doDisbandGroup(data)
            }
            "switchGroupSpeak" -> {
                val response: String? =
                    JSONObject(decryptMessage).optString("data")
                // Acknowledged by doSwitchGroupSpeakSuccess; the broadcast carries only the key.
                val bean: BaseActionData<SwitchGroupSpeakMessageBean> =
                    gson.fromJson(
                        response,
                        jsonType<BaseActionData<SwitchGroupSpeakMessageBean>>()
                    )
                val data = bean.parameter
                pendingData["broadcastReceiverSwitchGroupSpeak"] = data
                actionList.add("broadcastReceiverSwitchGroupSpeak")
                ReceiveRoomManager.getInstance().doSwitchGroupSpeak(data)
            }
            "updateGroupName" -> {
                val response: String? =
                    JSONObject(decryptMessage).optString("data")
                // Stores and passes the whole BaseActionData rather than its parameter;
                // updateGroupAnnouncement below does the same with the same bean type.
                val bean: BaseActionData<UpdateGroupMessageBean> =
                    gson.fromJson(response, jsonType<BaseActionData<UpdateGroupMessageBean>>())
                pendingData["broadcastReceiverUpdateGroupName"] = bean
                actionList.add("broadcastReceiverUpdateGroupName")
                ReceiveRoomManager.getInstance().updateGroupName(bean)
            }
            "updateGroupAnnouncement" -> {
                val response: String? =
                    JSONObject(decryptMessage).optString("data")
                val bean: BaseActionData<UpdateGroupMessageBean> =
                    gson.fromJson(response, jsonType<BaseActionData<UpdateGroupMessageBean>>())
                pendingData["broadcastReceiverUpdateGroupAnnouncement"] = bean
                actionList.add("broadcastReceiverUpdateGroupAnnouncement")
                ReceiveRoomManager.getInstance().updateGroupAnnouncement(bean)
            }
            "readFriendRequest" -> {
                val response: String? =
                    JSONObject(decryptMessage).optString("data")
                // Parsed directly into ReadFriendRequestBean; updateAll takes no argument from it,
                // and onReadInviteSuccess acknowledges the write.
                val readFriendRequest: ReadFriendRequestBean =
                    gson.fromJson(response, jsonType<ReadFriendRequestBean>())
                pendingData["broadcastReceiverReadFriendRequest"] =
                    readFriendRequest
                actionList.add("broadcastReceiverReadFriendRequest")
                ReceiveRoomManager.getInstance().updateAll()
            }
            else -> {
                // unknown or missing action: only acknowledge the message
                actionList.add("1090423")
                // The check goes out at once with no Room write, and the marker pairs with its
                // answer so the head of actionList stays aligned with later answers.
                val socketManager = SocketManager.getInstance()
                val createCheckSend = ReceiveCheckMessageFactory().createSend
                socketManager.sendProfileMessage(createCheckSend)
            }
        }
    }

    /**
     * Applies a wallet change pushed by the server. updatePoint is added to the current wallet, so
     * a negative value lowers it, and a missing or non-numeric value falls back to 0.0 and leaves
     * it unchanged. Example: a wallet of 100.0 and updatePoint -20.5 give 79.5. The broadcast
     * bypasses actionList and the check message.
     */
    fun updateMemberPoint(decryptMessage: String) {
        val data = JSONObject(decryptMessage).getJSONObject("data")
        val updatePoint = data.optDouble("updatePoint", 0.0)
        UserManager.getInstance().wallet += updatePoint

        val intent = Intent("insert")
        intent.putExtra("message", "broadcastUpdateMemberPointMessage")
        LocalBroadcastManager.getInstance(BaseApplication.context()).sendBroadcast(intent)
    }

    /**
     * Holds the one instance read through the companion's instance; a Kotlin object is initialized
     * once, on first access.
     */
    private object SingletonHolder {
        val holder = ReceiveManager()
    }
}
