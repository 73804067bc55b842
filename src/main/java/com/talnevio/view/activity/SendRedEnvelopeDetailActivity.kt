/*
 * Shows the details of one red envelope the user sent. onCreate registers socketListener, reads
 * the envelope id from the intent, builds the title bar and receive list, then sends a detail
 * request through SocketManager. Each reply frame is JSON whose message field is AES-decrypted
 * with the user's keys. A status other than "0000" opens an error dialog. A
 * "getRedEnvelopeDetailMessage" event in mode "C" is parsed and passed to initDetailView on the UI
 * thread, which fills the header and replaces the list's data.
 */
package com.talnevio.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.adapter.UtilAdapter
import com.talnevio.base.BaseActivity
import com.talnevio.base.BaseApplication
import com.talnevio.bean.GetRedEnvelopeDetailMessageBean
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.logic.AesManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.GetRedEnvelopeDetailMessageFactory
import com.talnevio.utils.DateUtils
import com.talnevio.utils.LinearSectionDecoration
import com.talnevio.utils.dialog.DialogUtils
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class SendRedEnvelopeDetailActivity : BaseActivity() {

    /**
     * Falls back to 0 when the intent carries no "id" extra, and that value is sent in the request
     * unchanged.
     */
    private var envelopeId: Int = 0
    /**
     * Holds the most recent detail reply and is overwritten on every successful response.
     */
    private var detailBean: GetRedEnvelopeDetailMessageBean? = null

    private lateinit var titleBar: ConstraintLayout
    private lateinit var titleText: MaterialTextView
    private lateinit var leftButton: ImageButton
    private lateinit var rightButton: ImageButton

    private var adapter: UtilAdapter? = null
    /**
     * Starting list handed to the adapter in initView; later replies pass the adapter a new list
     * rather than filling this one.
     */
    private val dataList: ArrayList<Any>? = ArrayList()

    /**
     * Callbacks run on the WebSocket's thread, not the main thread, so every view change below is
     * posted with runOnUiThread.
     */
    private val socketListener: WebSocketListener = object : WebSocketListener() {

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            Lcg.d(
                "okHttpClientWebSocket", " txt: ${bytes.utf8()}"
            )
            // A TypeToken keeps the generic argument String, which a plain class literal would
            // lose to erasure.
            val type = object : TypeToken<SocketOnMessageBean<String>>() {}.type
            val bean = Gson().fromJson<SocketOnMessageBean<String>>(bytes.utf8(), type)
            // bean.message is ciphertext; both keys come from UserManager, so they must already be
            // set when a frame arrives.
            val decryptMessage = AesManager.decryptAES(
                UserManager.instance.shaKey,
                UserManager.instance.aesKey,
                bean.message
            )
            Lcg.d("okHttpClientWebSocket", " decryptMessage: $decryptMessage")
            // Throws if the decrypted text is not a JSON object, because nothing here catches it.
            val decryptMessageJsonObject = JSONObject(decryptMessage)
            val eventCode = decryptMessageJsonObject.optString("eventCode")
            val statusCode = decryptMessageJsonObject.optString("statusCode")
            // Only "0000" counts as success; a missing statusCode becomes "" through optString and
            // also triggers the dialog.
            if (statusCode != "0000") {
                runOnUiThread {
                    DialogUtils(this@SendRedEnvelopeDetailActivity).createErrorMessageDialog(
                        eventCode,
                        statusCode
                    )
                }
            } else {
                // Frames whose mode is not "C" fall through and are ignored.
                when (bean.mode) {
                    "C" -> {
                        // A missing event yields "jsonValueNull", which matches no branch, so the
                        // frame is dropped.
                        when (val event =
                            decryptMessageJsonObject.optString("event", "jsonValueNull")) {
                            "getRedEnvelopeDetailMessage" -> {
                                // The data field is itself JSON text and is parsed a second time
                                // into the detail bean.
                                val getRedEnvelopeDetailMessage =
                                    Gson().fromJson(
                                        decryptMessageJsonObject.optString("data"),
                                        GetRedEnvelopeDetailMessageBean::class.java
                                    )
                                runOnUiThread { initDetailView(getRedEnvelopeDetailMessage) }
                            }
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // throttleFirst passes only the first click in each 300 ms window, so a double tap calls
        // back() once.
        leftButton.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe { back() }
    }

    /**
     * Stores the bean, then writes each header field and the receive list from it.
     */
    private fun initDetailView(bean: GetRedEnvelopeDetailMessageBean) {
        detailBean = bean
        if (detailBean == null)
            return
        /*
            Header
         */
        this.findViewById<MaterialTextView>(R.id.tvCsredDate).text =
            DateUtils.instance.longConvertToString(detailBean?.createAt!!, null)
        this.findViewById<MaterialTextView>(R.id.tvCsredName).text = detailBean?.content
        this.findViewById<MaterialTextView>(R.id.tvCsredSendMoney).text =
            detailBean?.points.toString()
        this.findViewById<MaterialTextView>(R.id.tvCsredSendCount).text =
            detailBean?.quantity.toString()
        this.findViewById<MaterialTextView>(R.id.tvCsredRemainMoney).text =
            detailBean?.remainPoints.toString()
        this.findViewById<MaterialTextView>(R.id.tvCsredRemainCount).text =
            detailBean?.remainQuantity.toString()
        // A true status shows the processing string, and false shows the end string.
        this.findViewById<MaterialTextView>(R.id.tvCsredStatus).text =
            resources.getString(if (detailBean?.status!!) R.string.processing else R.string.end)

        /*
            Receive list
         */
        if (detailBean?.awardList.isNullOrEmpty()) {
            // With a null or empty award list, the list is only hidden; whatever the adapter held
            // before stays in it.
            this.findViewById<RecyclerView>(R.id.rvCsredReceiveList).visibility = View.GONE
        } else {
            this.findViewById<RecyclerView>(R.id.rvCsredReceiveList).visibility = View.VISIBLE

            // This local list shadows the field; it copies awardList's items as Any for
            // resetDatas.
            val dataList = ArrayList<Any>()
            dataList.addAll(detailBean?.awardList!!)
            adapter?.resetDatas(dataList)
        }
    }

    private fun initView() {
        titleBar = this.findViewById(R.id.bar)
        titleText = this.findViewById(R.id.tvActivityTitle)
        leftButton = this.findViewById(R.id.ibLeftBtn)

        rightButton = this.findViewById(R.id.ibRightBtn)
        // INVISIBLE hides the right button but keeps its space in the layout, unlike GONE.
        rightButton.visibility = View.INVISIBLE

        leftButton.setImageResource(R.drawable.back_262626)
        titleText.text = resources.getString(R.string.red_envelope_detail)
        titleText.setTextColor(
            ContextCompat.getColor(
                BaseApplication.context(),
                R.color.color_2d2d2d
            )
        )
        titleText.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            22.toFloat()
        )
        titleBar.setBackgroundColor(
            ContextCompat.getColor(
                BaseApplication.context(),
                R.color.color_ededed
            )
        )

        /*
            Receive list
         */
        adapter = UtilAdapter(context!!, dataList)
        this.findViewById<RecyclerView>(R.id.rvCsredReceiveList).layoutManager =
            LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
        // Draws the section spacing between rows, using the colors loaded from resources.
        this.findViewById<RecyclerView>(R.id.rvCsredReceiveList).addItemDecoration(
            LinearSectionDecoration(
                context = context!!,
                sectionHeight = ContextCompat.getColor(
                    BaseApplication.context(),
                    R.color.color_ededed
                ),
                sectionBackground = ContextCompat.getColor(
                    BaseApplication.context(),
                    R.color.color_f8f8f8
                )
            )
        )
        // Declares that item changes do not alter the RecyclerView's own size, which lets it skip
        // re-measuring itself.
        this.findViewById<RecyclerView>(R.id.rvCsredReceiveList).setHasFixedSize(true)
        this.findViewById<RecyclerView>(R.id.rvCsredReceiveList).adapter = adapter
    }

    private fun back() {
        // Returns RESULT_OK to the caller, passing back the same intent that started this screen.
        setResult(Activity.RESULT_OK, intent)
        finish()
        // Called after finish() so that these animations replace the default exit transition.
        overridePendingTransition(
            R.anim.left_to_right_enter,
            R.anim.right_to_left_exit
        )
    }

    /**
     * Sends the system back action through back(), so it sets the same result and plays the same
     * animation as the title button.
     */
    override fun onBackPressed() {
        back()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_red_envelope_detail)
        // Registered before the request is sent, so this screen's listener handles the reply.
        changeSocketListener(socketListener)

        // Read before initView, so envelopeId is set when the request is built below.
        envelopeId = intent.getIntExtra("id", 0)
        initView()
        initClickListener()

        // The reply comes back asynchronously through socketListener, not as a return value.
        SocketManager.instance.sendProfileMessage(
            GetRedEnvelopeDetailMessageFactory(
                envelopeId
            ).createSend
        )
    }

}
