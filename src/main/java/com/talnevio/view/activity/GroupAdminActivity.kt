/*
 * Shows a group's members with their manager flags and lets the user pick a new set of managers,
 * talking to the server over a shared WebSocket. onCreate installs socketListener and then asks
 * for the manager list. Each encrypted reply is decrypted, rejected with an error dialog unless
 * its statusCode is "0000", and a list reply rebuilds the adapter, originalManagerIds and
 * checkedManagerIds. Ticks from the adapter edit checkedManagerIds and tint the finish button grey
 * or primary, and the finish handler reads that tint to decide whether to send an update. A local
 * broadcast receiver, live only between onResume and onPause, reacts to the group being disbanded
 * or a member being removed.
 */
package com.talnevio.view.activity

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.adapter.GroupAdminAdapter
import com.talnevio.base.BaseActivity
import com.talnevio.base.BaseApplication
import com.talnevio.bean.GroupAdminBean
import com.talnevio.bean.RemoveMemberGroupBroadCastBean
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.listener.OnGroupAdminClickListener
import com.talnevio.logic.AesManager
import com.talnevio.logic.ChatListRoomManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.GetGroupManagerListMessageFactory
import com.talnevio.logic.factory.sendfactory.UpdateGroupManagerListMessageFactory
import com.talnevio.logic.factory.sendproduct.SendProfileProduct
import com.talnevio.utils.LinearSectionDecoration
import com.talnevio.utils.dialog.DialogUtils
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_group_admin.*
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject

class GroupAdminActivity : BaseActivity(), LinearSectionDecoration.LinearSectionCallback {
    /**
     * Defaults to an empty string when the launching intent carries no "conversation_id", and
     * every request below is sent with it.
     */
    private var conversationId: String = ""
    private var groupAdminAdapter :GroupAdminAdapter? = null
    /**
     * Ids currently ticked in edit mode; this whole list is what the finish handler sends.
     */
    private val checkedManagerIds:ArrayList<Int> = ArrayList()
    /**
     * Manager ids as last reported by the server, used only to tell whether the ticks differ from
     * it.
     */
    private val originalManagerIds: ArrayList<Int> = ArrayList()
    private var activityOptions: ActivityOptions? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_admin)

        setWindow()
        initBundle()
        initComponent()
        initRecyclerView()
        // The listener must be installed before the request below is sent so that the reply
        // reaches socketListener.
        initListener()
        initClickListener()
        normalVisible()
        // start.websocket発送処理
        val socketClient = SocketManager.getInstance()
        val send: SendProfileProduct = GetGroupManagerListMessageFactory(
                conversationId
        ).createSend
        // The reply arrives as "getGroupManagerListMessage" in socketListener, which fills the
        // list.
        socketClient.sendMessage(SocketManager.toJson(send))
        // end.
    }

    override fun onRestart() {
        super.onRestart()
        // onCreate runs only once, so the socket listener is installed again each time the
        // activity comes back from being stopped.
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // グループの解散・メンバー削除の通知を受け取る
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast, IntentFilter("insert"))
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast)

    }

    private fun setWindow() {
        window.decorView.background = ContextCompat.getDrawable(this, R.color.color_ededed)
        // The light status bar flag exists from API 23, so older versions get a different bar
        // color and no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Android アプリ設定ステータスバーの背景色を変更
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_ededed)
            // Android アプリ設定ステータスバーの文字色を変更
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_text)
        }
    }

    private fun initBundle() {
        intent.extras?.let { bundle ->
            conversationId = bundle.getString("conversation_id","")
        }
    }

    private fun initComponent() {
        activityOptions = ActivityOptions.makeCustomAnimation(this, R.anim.right_to_left_enter, R.anim.left_to_right_exit)
        Glide.with(this).load(R.drawable.back_262626).into(ivAgaCloseGroupAdmin)
        Glide.with(this).load(R.drawable.back_262626).into(ivAgaAdminEditCancel)
        // アダプタ
        groupAdminAdapter = context?.let {
            GroupAdminAdapter(it, groupAdminAdapterListener)
        }
    }

    private fun initRecyclerView() {
        rvAgaGroupAdmin.layoutManager = LinearLayoutManager(this)
        rvAgaGroupAdmin.adapter = groupAdminAdapter
        // With no item animator, the notifyItemChanged call made on each tick redraws the row
        // without the default change animation.
        rvAgaGroupAdmin.itemAnimator = null
        // Passing this as the callback lets the decoration ask getItemSectionStr for each row's
        // section title.
        rvAgaGroupAdmin.addItemDecoration(LinearSectionDecoration(this,
            1,
            ContextCompat.getColor(this, R.color.color_ededed),
            16,
            ContextCompat.getColor(this, R.color.color_f8f8f8),
            42,
            ContextCompat.getColor(this, R.color.color_ededed),
            ContextCompat.getColor(this, R.color.color_8e8e8e),
            18F,
            0, this))
    }

    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // 管理画面戻る
        ivAgaCloseGroupAdmin.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(closeConsumer)
        // 編集キャンセル
        ivAgaAdminEditCancel.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(cancelEditConsumer)
        // 編集
        bAgaAdminEdit.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(editClickConsumer)
        // 編集完了
        bAgaAdminEditFinish.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(finishEditConsumer)
    }

    private fun initListener() {
        // WebSocketクライアントLogicソケット
        changeSocketListener(socketListener)
    }

    /**
     * Normal mode shows the close and edit buttons; editAdminVisible is its exact inverse.
     */
    private fun normalVisible(){
        ivAgaCloseGroupAdmin.visibility = View.VISIBLE
        ivAgaAdminEditCancel.visibility = View.GONE
        bAgaAdminEdit.visibility = View.VISIBLE
        bAgaAdminEditFinish.visibility = View.GONE
    }
    private fun editAdminVisible()  {
        ivAgaCloseGroupAdmin.visibility = View.GONE
        ivAgaAdminEditCancel.visibility = View.VISIBLE
        bAgaAdminEdit.visibility = View.GONE
        bAgaAdminEditFinish.visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Plays the reverse slide animation; the close button and both broadcast cases also leave
        // through this method.
        overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit)
    }

    /**
     * グループの解散・メンバー削除の通知
     */
    private val broadcast: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Lcg.d("onReceive: " + (intent?.extras?.getString("message")))

            // A missing intent or extra gives null, which matches no branch and is ignored.
            when ((intent?.extras?.getString("message"))) {
                "broadcastReceiverDisbandGroup"-> {
                    // Result code 995 goes back to the caller before the screen closes.
                    setResult(995)
                    onBackPressed()
                }
                "broadcastReceiverRemovedGroup"-> {
                    // The cast throws if the "data" extra is missing or is of another type.
                    val removeMemberGroupBroadCastBean: RemoveMemberGroupBroadCastBean = intent.extras?.getSerializable("data") as RemoveMemberGroupBroadCastBean
                    if (removeMemberGroupBroadCastBean.removeIsMySelf) {
                        setResult(999)
                        onBackPressed()
                    } else {
                        // When someone else was removed the screen stays open and only the group's
                        // chat setting is requested for this conversation.
                        ChatListRoomManager.getInstance().getChatSetting("group", conversationId)
                    }
                }
            }
        }
    }

    /**
     * セクション見出しの文字列（"^" は "#" として表示）
     */
    override fun getItemSectionStr(position: Int): String {
        // The caret is shown as "#"; a missing row or a null pinyin value becomes the text "null"
        // through toString on a nullable.
        return if ("^" == groupAdminAdapter?.groupRosterList?.get(position)?.nicknameFirstWordPinyin.toString())
            "#"
        else groupAdminAdapter?.groupRosterList?.get(position)?.nicknameFirstWordPinyin.toString()
    }

    /**
     * WebSocketクライアントLogic
     */
    private val socketListener: WebSocketListener = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            val type = object : TypeToken<SocketOnMessageBean<String>>() {}.type
            // The frame is read as UTF-8 JSON whose message field holds the encrypted payload.
            val data: SocketOnMessageBean<String> = Gson().fromJson(bytes.utf8(), type)
            // The payload is decrypted with the user's stored keys; data.message!! throws if the
            // frame has no message.
            val decryptMessage: String = AesManager.decryptAES(//request 解密
                    UserManager.getInstance().shaKey,
                    UserManager.getInstance().aesKey,
                    data.message!!
            )
            // イベントコード
            val getEventCode = JSONObject(decryptMessage).optString("eventCode")
            // ステータスコード
            val getStatusCode = JSONObject(decryptMessage).optString("statusCode")
            // ステータスコードの判断
            if (getStatusCode != "0000") {
                // The dialog is built on the main thread because this callback runs on the
                // socket's thread.
                runOnUiThread {
                    // 失敗ダイアログ
                    val dialogUtils = DialogUtils(this@GroupAdminActivity)
                    getEventCode?.let { getStatusCode?.let { it1 ->
                        dialogUtils.createErrorMessageDialog(it, it1)
                    } }
                }
            } else {
                // websocket整理 mode値
                if (data.mode == "C") {
                    // A missing event becomes "jsonValueNull", which matches no branch.
                    val event = JSONObject(decryptMessage).optString("event", "jsonValueNull")
                    when(event) {
                        "updateGroupManagerListMessage" -> {
                            Lcg.d("UPDATE_GROUP_MANAGER_LIST_MESSAGE: $decryptMessage")
                            // start.websocket発送処理
                            val socketClient = SocketManager.getInstance()
                            // After an update is acknowledged the list is requested again, so the
                            // screen shows what the server now holds.
                            val send: SendProfileProduct = GetGroupManagerListMessageFactory(
                                conversationId
                            ).createSend
                            socketClient.sendMessage(SocketManager.toJson(send))
                            // end.
                        }
                        "getGroupManagerListMessage" -> {
                            try {
                                val dataJson = JSONObject(decryptMessage)
                                val jsonObject = dataJson.getJSONObject("data")
                                val managerList = jsonObject.getJSONArray("managerList")

                                // Posting the clear before the per-row posts keeps it ahead of
                                // them in the main-thread queue, so old rows and ids are gone
                                // before new ones arrive.
                                runOnUiThread {
                                    groupAdminAdapter?.removeAll()
                                    originalManagerIds.clear()
                                    checkedManagerIds.clear()
                                }
                                // Both are rebuilt on every list reply from the ids whose
                                // isGroupManager is true. checkedManagerIds then follows the ticks
                                // and is sent as the whole new manager list.
                                for (dt in 0 until managerList.length())    {
                                    val joMemberList = managerList.getJSONObject(dt)

                                    Lcg.d("joMemberList: $joMemberList")
                                    val grb = GroupAdminBean()
                                    // A row with no id gets 0.
                                    val id = joMemberList.optInt("id",0)
                                    grb.id = id
                                    grb.nickname = joMemberList.optString("nickname")
                                    // getJSONObject throws if "avatar" is missing, which ends the
                                    // loop in the catch below; rows already posted stay in the
                                    // list.
                                    grb.avatarUrl = joMemberList.getJSONObject("avatar").optString("url")
                                    grb.avatarToken = joMemberList.getJSONObject("avatar").optString("token")
                                    Lcg.d("IS_GROUP_MANAGER: ${joMemberList.optBoolean("isGroupManager")}")
                                    grb.isGroupManagerChecked = joMemberList.optBoolean("isGroupManager")
                                    if (joMemberList.optBoolean("isGroupManager"))  {
                                        grb.groupManagerTextVisible = View.VISIBLE
                                    }else{
                                        grb.groupManagerTextVisible = View.GONE
                                    }

                                    // The id lists are touched only on the main thread here, the
                                    // same thread that runs onGroupAdminCheck, so the two never
                                    // interleave.
                                    runOnUiThread {
                                        groupAdminAdapter?.add(grb)
                                        if (joMemberList.optBoolean("isGroupManager"))  {
                                            originalManagerIds.add(id)
                                            checkedManagerIds.add(id)
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                Lcg.d("e: $e")
                            }
                        }
                    }
                }

            }
        }
    }

    private val groupAdminAdapterListener: OnGroupAdminClickListener = object : OnGroupAdminClickListener {

        override fun onGroupAdminCheck(position: Int) {
            // チェック状態を反転
            if (groupAdminAdapter?.groupRosterList?.get(position)?.isGroupManagerChecked!!) {
                // Unchecking removes the id from the chosen managers; checking adds it below.
                groupAdminAdapter?.groupRosterList?.get(position)?.id?.let { checkedManagerIds.remove(it) }
                groupAdminAdapter?.groupRosterList?.get(position)?.isGroupManagerChecked = false
            }else{
                groupAdminAdapter?.groupRosterList?.get(position)?.id?.let { checkedManagerIds.add(it) }
                groupAdminAdapter?.groupRosterList?.get(position)?.isGroupManagerChecked = true
            }
            // アダプタは整理対象を通知
            groupAdminAdapter?.notifyItemChanged(position)

            // Both lists are sorted in place and compared with duplicates dropped. For example,
            // with original [3, 7], ticking 5 gives [3, 5, 7], so they differ and the tint is
            // primary; unticking 5 gives [3, 7] again, so the tint goes back to grey.
            checkedManagerIds.sort()
            originalManagerIds.sort()
            //distinct と同等
            if (ArrayList(HashSet(checkedManagerIds)) == ArrayList(HashSet(originalManagerIds))) {
                Lcg.d("if")
                bAgaAdminEditFinish.backgroundTintList = ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_aaaaaa)
            } else {
                Lcg.d("else")
                bAgaAdminEditFinish.backgroundTintList = ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_primary)
            }
        }
    }

    // 編集完了
    private val finishEditConsumer =
        Consumer<Any> {
            // The grey tint serves as the "nothing changed" flag: when it is grey, tapping finish
            // sends nothing and stays in edit mode.
            if (bAgaAdminEditFinish.backgroundTintList == ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_aaaaaa))    return@Consumer
            // start.websocket発送処理
            val socketClient = SocketManager.getInstance()
            // The distinct ticked ids are sent as the full new manager list; the server's
            // "updateGroupManagerListMessage" reply then triggers a fresh list request.
            val send: SendProfileProduct = UpdateGroupManagerListMessageFactory(
                conversationId, ArrayList(HashSet(checkedManagerIds))
            ).createSend
            socketClient.sendMessage(SocketManager.toJson(send))
            // end.
            normalVisible()
        }

    // 編集
    private val editClickConsumer =
        Consumer<Any> {
            // Edit mode shows the row checkboxes so that ticks reach onGroupAdminCheck.
            editAdminVisible()
            groupAdminAdapter?.setCheckedVisible(View.VISIBLE)
        }


    // 編集キャンセル
    private val cancelEditConsumer =
        Consumer<Any> {
            normalVisible()
            // start. WebSocket 発送処理
            val socketClient = SocketManager.getInstance()
            // Local ticks are discarded by asking the server for the list again; the reply
            // rebuilds the rows and both id lists.
            val send: SendProfileProduct = GetGroupManagerListMessageFactory(
                conversationId
            ).createSend
            socketClient.sendMessage(SocketManager.toJson(send))
            // end.
        }
    // 閉じる
    private val closeConsumer =
        Consumer<Any> {
            // Closing goes through onBackPressed so the exit animation plays.
            onBackPressed()
        }
}
