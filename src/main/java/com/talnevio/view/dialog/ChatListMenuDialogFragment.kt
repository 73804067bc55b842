/*
 * Shows a full-screen dialog with a transparent background that lists actions for one chat-list
 * entry: pin or unpin, mark read or unread, and delete. onCreateView reads the arguments into
 * fields, uses those fields to set the labels and row visibility, and then attaches throttled
 * click streams. The arguments must therefore be set before the view is created. Each click passes
 * the entry's position and conversation ID to the listener, along with the current pin or read
 * state where that applies, and then closes the dialog.
 */
package com.talnevio.view.dialog

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.google.android.material.textview.MaterialTextView
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.base.BaseApplication
import com.talnevio.listener.OnChatListMenuListener
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class ChatListMenuDialogFragment : DialogFragment() {
    lateinit var hostActivity: Activity
    private var rootView: View? = null
    private var titleView: MaterialTextView? = null                         // title
    private var settingTopView: MaterialTextView? = null                    // 置頂
    private var settingTopDividerView: MaterialTextView? = null            // 置頂 - 分隔線
    private var readView: MaterialTextView? = null                          // 已讀
    private var deleteView: MaterialTextView? = null                  // 刪除

    // init
    private var position: Int = -1
    /**
     * initBundle fills these from the arguments. If the bundle or a key is missing, the defaults
     * stay: position is -1 and the strings are empty.
     */
    private var title: String = ""
    private var menuType: String = ""
    private var conversationId: String = ""
    private var conversationType: String = ""
    private var isSettingTop: Boolean = false
    private var isRead: Boolean = false
    /**
     * This is read only when a row is clicked. While it is null, a click still closes the dialog
     * but reports nothing.
     */
    private var listener: OnChatListMenuListener? = null

    // init bundle
    private fun initBundle() {
        arguments?.let {
            conversationId = it.getString("conversation_id", "")
            conversationType = it.getString("conversationType", "")
            position = it.getInt("position", -1)
            title = it.getString("chatListMenuTitle", "")
            menuType = it.getString("chatListMenuType", "")
            isSettingTop = it.getBoolean("chatListMenuSettingTop", false)
            isRead = it.getBoolean("chatListMenuRead", false)
        }
    }

    // init view
    private fun initComponent(view: View) {
        titleView = view.findViewById(R.id.tvDclmTitle)
        settingTopView = view.findViewById(R.id.tvDclmSettingTop)
        settingTopDividerView = view.findViewById(R.id.tvDclmSettingTopHorizontalLine)
        readView = view.findViewById(R.id.tvDclmRead)
        deleteView = view.findViewById(R.id.tvDcimDelete)

        // 設定 title
        titleView?.text = title

        // 設定 置頂 text
        if (isSettingTop) {
            // The label offers the opposite of the current state. An entry that is already pinned
            // offers to cancel pinning.
            settingTopView?.text = BaseApplication.context().getText(R.string.cancel_setting_top)
        } else {
            settingTopView?.text = BaseApplication.context().getText(R.string.is_setting_top)
        }

        // 設定 已讀 text
        if (isRead) {
            // In the same way, an entry that is already read offers to mark it unread.
            readView?.text = BaseApplication.context().getText(R.string.mark_is_not_read)
        } else {
            readView?.text = BaseApplication.context().getText(R.string.mark_is_read)
        }

        // Any non-empty menu type shows the pin row and its divider. An empty or missing type
        // hides both, which leaves only read and delete.
        if (menuType.isEmpty()) {
            settingTopView?.visibility = View.GONE
            settingTopDividerView?.visibility = View.GONE
        } else {
            settingTopView?.visibility = View.VISIBLE
            settingTopDividerView?.visibility = View.VISIBLE
        }
    }

    // init listener
    @SuppressLint("CheckResult")
    private fun initListener() {
        // throttleFirst lets the first click through and drops further clicks for the next 200 ms,
        // so a double tap calls the listener once. The returned subscriptions are not kept, which
        // is why CheckResult is suppressed.
        settingTopView?.let { it ->
            it.clicks()
                .throttleFirst(200L, TimeUnit.MILLISECONDS)
                .subscribe(settingTopClickConsumer)
        }

        readView?.let {
            it.clicks()
                .throttleFirst(200L, TimeUnit.MILLISECONDS)
                .subscribe(readClickConsumer)
        }

        deleteView?.let {
            it.clicks()
                .throttleFirst(200L, TimeUnit.MILLISECONDS)
                .subscribe(deleteClickConsumer)
        }
    }

    // 透明
    private fun setBackgroundTransparent() {
        dialog?.let {
            val window = it.window?.apply {
                setBackgroundDrawableResource(R.color.transparent)
            }
            val attributes = window?.attributes?.apply {
            }
            window?.attributes = attributes
        }
    }

    @SuppressWarnings("deprecation")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host context is not an Activity.
        this.hostActivity = context as Activity
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.hostActivity = activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.apply {
                // requestFeature must run before the dialog's content is set. setLayout makes the
                // window fill the screen.
                requestFeature(Window.FEATURE_NO_TITLE)
                setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)  // full screen
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dialogfragment_chat_list_menu, container)

        setBackgroundTransparent()

        // The order matters. initComponent reads the fields that initBundle sets, and initListener
        // subscribes to the views that initComponent finds.
        initBundle()
        rootView?.let { initComponent(it) }

        initListener()

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /** 設定 置頂、已讀、刪除 listener */
    fun setOnChatListMenuListener(listener: OnChatListMenuListener) {
        this.listener = listener
    }

    /**
     * The pin state is the one from when the dialog opened, so the listener decides whether to pin
     * or unpin. dismiss runs after the callback.
     */
    private val settingTopClickConsumer = Consumer<Any> {
        listener?.onClickSticky(isSettingTop, position, conversationId)
        dismiss()
    }

    private val readClickConsumer = Consumer<Any> {
        listener?.onClickRead(isRead, position , conversationId)
        dismiss()
    }

    private val deleteClickConsumer = Consumer<Any> {
        // Delete passes no state flag, only the entry's position and conversation ID.
        listener?.onDelete(position, conversationId)
        dismiss()
    }
}
