/*
 * Builds and sends a red envelope for one conversation from a form with name, amount, count, hour
 * and minute fields and a type toggle. RxBinding streams feed each field edit into handlers that
 * cache money and count, refresh a product preview and recolour the finish button, whose tint also
 * serves as the "form complete" flag. Pressing finish fills a CreateRedEnvelopeBean and sends it
 * through SocketManager. The socket listener decrypts each reply and, on a
 * createRedEnvelopeMessage event, inserts the returned message through ChatMessageRoomManager,
 * whose listener callback then closes the screen with RESULT_OK. The listeners are registered in
 * onCreate, before any send can happen.
 */
package com.talnevio.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.util.CommonUtils
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.talnevio.R
import com.talnevio.base.BaseActivity
import com.talnevio.base.BaseApplication
import com.talnevio.bean.CreateRedEnvelopeBean
import com.talnevio.bean.InsertChatMessageBean
import com.talnevio.bean.SendMessageBean
import com.talnevio.bean.SocketOnMessageBean
import com.talnevio.listener.room.OnChatRoomPageListener
import com.talnevio.logic.AesManager
import com.talnevio.logic.ChatMessageRoomManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.CreateRedEnvelopeMessageFactory
import com.talnevio.utils.dialog.DialogUtils
import io.reactivex.functions.Consumer
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class RedEnvelopeActivity : BaseActivity() {
    /**
     * Read from the "conversation_id" extra in initBundle; it stays "" when the intent has no
     * extras.
     */
    private var conversationId: String = ""
    /**
     * Latest debounced texts of the money and count fields, kept so that a change to either one
     * can recompute the preview from both.
     */
    private var money: String = ""
    private var count: String = ""

    private fun setWindow() {
        val window = window
        val decorView = window.decorView
        decorView.background = ContextCompat.getDrawable(this, R.color.color_ededed)
    }

    private fun initBundle() {
        val bundle = intent.extras

        if (bundle != null)
            conversationId = bundle.getString("conversation_id", "")
    }

    /**
     * Presetting hour "0" and minute "59" means both time fields start non-empty, giving a default
     * duration of 0*3600 + 59*60 = 3540 seconds.
     */
    private fun initComponent() {
        Glide.with(this)
            .load(R.drawable.close_262626)
            .into(findViewById<AppCompatImageView>(R.id.ivAreCloseRedEnvelope))

        findViewById<TextInputEditText>(R.id.etAreRedEnvelopeHour).setText("0")
        findViewById<TextInputEditText>(R.id.etAreRedEnvelopeMinute).setText("59")
    }

    /**
     * Routes decrypted socket replies to socketListener and chat insertion results to
     * chatRoomPageListener.
     */
    private fun initListener() {
        changeSocketListener(socketListener)
        ChatMessageRoomManager.getInstance().chatRoomPageListener = chatRoomPageListener
    }

    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // throttleFirst passes the first click and drops further clicks inside the window, so a
        // double tap cannot send two envelopes.
        findViewById<AppCompatImageView>(R.id.ivAreCloseRedEnvelope).clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(onCloseClick)

        findViewById<MaterialTextView>(R.id.tvAreRedEnvelopeChangeType).clicks()
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(onChangeTypeClick)

        findViewById<MaterialButton>(R.id.bAreRedEnvelopeFinish).clicks()
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(onFinishClick)

        // Each field waits for 300 ms without edits before emitting, and the CharSequence is
        // mapped to a String for the handlers.
        findViewById<TextInputEditText>(R.id.etAreRedEnvelopeName).textChanges()
            .debounce(300, TimeUnit.MILLISECONDS)
            .compose(observeMainSkip(1))
            .map { it.toString() }
            .subscribe(onNameChanged)

        findViewById<TextInputEditText>(R.id.etAreRedEnvelopeMoneyInput).textChanges()
            .debounce(300, TimeUnit.MILLISECONDS)
            .compose(observeMainSkip(1))
            .map { it.toString() }
            .subscribe(onMoneyChanged)

        findViewById<TextInputEditText>(R.id.etAreRedEnvelopeCount).textChanges()
            .debounce(300, TimeUnit.MILLISECONDS)
            .compose(observeMainSkip(1))
            .map { it.toString() }
            .subscribe(onCountChanged)

        findViewById<TextInputEditText>(R.id.etAreRedEnvelopeHour).textChanges()
            .debounce(300, TimeUnit.MILLISECONDS)
            .compose(observeMainSkip(1))
            .map { it.toString() }
            .subscribe(onHourChanged)

        findViewById<TextInputEditText>(R.id.etAreRedEnvelopeMinute).textChanges()
            .debounce(300, TimeUnit.MILLISECONDS)
            .compose(observeMainSkip(1))
            .map { it.toString() }
            .subscribe(onMinuteChanged)
    }

    /**
     * A name edit changes nothing but the button state, because the name is read straight from the
     * field at send time.
     */
    private val onNameChanged = Consumer<String> {
        changeFinishButtonBackground()
    }

    /**
     * Empty input only updates the tint, which turns grey. Typing "75" resets the field to "59",
     * and that setText produces another emission that then passes the check.
     */
    private val onMinuteChanged = Consumer<String> {
        changeFinishButtonBackground()

        if (it.isEmpty())
            return@Consumer

        val minute = it.toInt()

        if (minute > 59)
            findViewById<TextInputEditText>(R.id.etAreRedEnvelopeMinute).setText("59")
    }

    /**
     * Same clamp as the minute handler, capping hours at 23.
     */
    private val onHourChanged = Consumer<String> {
        changeFinishButtonBackground()

        if (it.isEmpty())
            return@Consumer

        val hour = it.toInt()

        if (hour > 23)
            findViewById<TextInputEditText>(R.id.etAreRedEnvelopeHour).setText("23")
    }

    /**
     * The count and money handlers mirror each other: each stores its value, then recomputes the
     * preview using the other's cached value.
     */
    private val onCountChanged = Consumer<String> {
        count = it
        findViewById<MaterialTextView>(R.id.tvAreRedEnvelopeMoneyText)
            .text = multiplyMoneyAndCount(money, count)

        changeFinishButtonBackground()
    }

    private val onMoneyChanged = Consumer<String> {
        money = it
        findViewById<MaterialTextView>(R.id.tvAreRedEnvelopeMoneyText)
            .text = multiplyMoneyAndCount(money, count)

        changeFinishButtonBackground()
    }

    /**
     * Toggles by comparing the current label with R.string.risk, swapping the label, its
     * background and the explanatory text. The label later decides which amount onFinishClick
     * sends.
     */
    private val onChangeTypeClick = Consumer<Any> {
        val type = findViewById<MaterialTextView>(R.id.tvAreRedEnvelopeChangeType)
        val typeText = findViewById<MaterialTextView>(R.id.tvAreRedEnvelopeTypeText)

        if (type.text == resources.getString(R.string.risk)) {
            type.background = ContextCompat.getDrawable(this, R.drawable.rounded_e39c72_radius8)
            type.text = resources.getString(R.string.general)
            typeText.text = resources.getString(R.string.normal_type_change_risk_type)
        } else {
            type.background = ContextCompat.getDrawable(this, R.drawable.rounded_cb5b5b_radius8)
            type.text = resources.getString(R.string.risk)
            typeText.text = resources.getString(R.string.risk_type_change_normal_type)
        }
    }

    /**
     * Closing goes through onBackPressed, so it uses the same result and exit animation as the
     * back key.
     */
    private val onCloseClick = Consumer<Any> {
        setResult(Activity.RESULT_OK)
        onBackPressed()
    }

    /**
     * Returns "_" when either value is empty or money starts with ".". Otherwise it multiplies the
     * values as Floats, so "2.5" and "4" give 10.0, which appears as "10.0".
     */
    private fun multiplyMoneyAndCount(money: String, count: String): String {
        return when {
            money.isEmpty() || count.isEmpty() -> {
                "_"
            }
            money[0].toString() == "." -> {
                "_"
            }
            else -> {
                val moneyFloat = money.toFloat()
                val countInt = count.toFloat()

                (moneyFloat * countInt).toString()
            }
        }
    }

    /**
     * Sets RESULT_OK, closes the screen and plays the top_to_bottom_exit animation with no enter
     * animation.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
        finish()
        overridePendingTransition(0, R.anim.top_to_bottom_exit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_red_envelope)
        setWindow()
        initBundle()
        initComponent()
        initListener()
        initClickListener()
    }

    /**
     * A successful insertion of the sent message ends the screen with RESULT_OK. Room errors are
     * only logged, so the screen stays open.
     */
    private val chatRoomPageListener = object : OnChatRoomPageListener() {
        override fun InsertChatMessageSuccess(insertChatMessageBean: InsertChatMessageBean) {
            super.InsertChatMessageSuccess(insertChatMessageBean)
            setResult(Activity.RESULT_OK)
            finish()
        }

        override fun onRoomError(e: Throwable) {
            Lcg.d("onRoomError: $e")
        }
    }

    /**
     * Primary tint only when all five fields are non-empty; any empty field falls through to the
     * grey tint. onFinishClick reads this tint as its gate.
     */
    private fun changeFinishButtonBackground() {
        if (findViewById<TextInputEditText>(R.id.etAreRedEnvelopeName).text.toString().isNotEmpty()) {
            if (findViewById<TextInputEditText>(R.id.etAreRedEnvelopeMoneyInput).text.toString().isNotEmpty()) {
                if (findViewById<TextInputEditText>(R.id.etAreRedEnvelopeCount).text.toString().isNotEmpty()) {
                    if (findViewById<TextInputEditText>(R.id.etAreRedEnvelopeHour).text.toString().isNotEmpty()) {
                        if (findViewById<TextInputEditText>(R.id.etAreRedEnvelopeMinute).text.toString().isNotEmpty()) {
                            findViewById<MaterialButton>(R.id.bAreRedEnvelopeFinish).backgroundTintList =
                                ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_primary)
                            return
                        }
                    }
                }
            }
        }

        findViewById<MaterialButton>(R.id.bAreRedEnvelopeFinish).backgroundTintList =
            ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_aaaaaa)
    }

    /**
     * The tint is recomputed first so the gate reflects the current text, not only the last
     * debounced emission. A grey ColorStateList aborts the send.
     */
    private val onFinishClick = Consumer<Any> {
        changeFinishButtonBackground()
        if (findViewById<MaterialButton>(R.id.bAreRedEnvelopeFinish).backgroundTintList == ContextCompat.getColorStateList(BaseApplication.context(), R.color.color_aaaaaa))
            return@Consumer

        val bean = CreateRedEnvelopeBean()

        bean.conversation = conversationId
        bean.content = findViewById<TextInputEditText>(R.id.etAreRedEnvelopeName).text.toString().trim()
        // Duration in seconds; for example, hour 1 and minute 30 give 3600 + 1800 = 5400.
        bean.time = findViewById<TextInputEditText>(R.id.etAreRedEnvelopeHour).text.toString().toInt()*60*60 + findViewById<TextInputEditText>(R.id.etAreRedEnvelopeMinute).text.toString().toInt()*60
        bean.quantity = findViewById<TextInputEditText>(R.id.etAreRedEnvelopeCount).text.toString().toInt()

        if (findViewById<MaterialTextView>(R.id.tvAreRedEnvelopeChangeType).text == resources.getString(R.string.risk)) {
            bean.points = findViewById<MaterialTextView>(R.id.tvAreRedEnvelopeMoneyText).text.toString().toDoubleOrNull() ?: return@Consumer
            bean.type = "random"

            SocketManager.getInstance().sendProfileMessage(CreateRedEnvelopeMessageFactory(bean).createSend)
        } else {
            // Otherwise points are the raw money input; both branches set type "random".
            bean.points = findViewById<TextInputEditText>(R.id.etAreRedEnvelopeMoneyInput).text.toString().toDoubleOrNull() ?: return@Consumer
            bean.type = "random"

            SocketManager.getInstance().sendProfileMessage(CreateRedEnvelopeMessageFactory(bean).createSend)
        }
    }

    /**
     * Each binary frame is parsed as a SocketOnMessageBean<String>, and its message is decrypted
     * with the current user's keys before eventCode and statusCode are read from the JSON.
     */
    private val socketListener = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)

            val type = object : TypeToken<SocketOnMessageBean<String>>() {}.type
            val bean = Gson().fromJson<SocketOnMessageBean<String>>(bytes.utf8(), type)
            val decryptMessage = AesManager.decryptAES(UserManager.getInstance().shaKey, UserManager.getInstance().aesKey, bean.message)
            val eventCode = CommonUtils.optJsonString(decryptMessage, "eventCode")
            val statusCode = CommonUtils.optJsonString(decryptMessage, "statusCode")

            // Any status other than "0000" shows an error dialog and stops processing.
            // runOnUiThread is needed because OkHttp delivers listener callbacks on its own
            // thread.
            if (statusCode != "0000") {
                runOnUiThread {
                    DialogUtils(this@RedEnvelopeActivity).createErrorMessageDialog(eventCode, statusCode)
                }

                return
            }

            Lcg.d("decryptMessage: $decryptMessage")

            // Only mode "C" with event createRedEnvelopeMessage is acted on. An absent event
            // yields "jsonValueNull", which matches no branch.
            when (bean.mode) {
                "C" ->
                    when (CommonUtils.optJsonStringDefault(decryptMessage, "event", "jsonValueNull")) {
                        "createRedEnvelopeMessage" -> {
                            val gson = Gson()
                            // The "parameter" string inside the "data" object holds the created
                            // message as JSON for SendMessageBean.
                            val parameter = JSONObject(decryptMessage).getJSONObject("data").optString("parameter")
                            val type = object : TypeToken<SendMessageBean>() {}.type
                            val sendMessageBean = gson.fromJson<SendMessageBean>(parameter, type)

                            // The result of this insertion reaches chatRoomPageListener, which
                            // finishes the activity.
                            ChatMessageRoomManager.getInstance().insertChatMessage(sendMessageBean)
                        }
                    }
            }
        }
    }
}
