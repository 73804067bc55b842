// cancelConsumed is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util

import android.graphics.Canvas
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.igexin.b.a.c.b
import com.talnevio.base.BaseApplication
import com.talnevio.bean.SendBean
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.factory.sendfactory.ReceiveCheckMessageFactory
import com.talnevio.logic.factory.sendproduct.SendProduct
import com.talnevio.logic.factory.sendproduct.SendProfileProduct
import com.talnevio.view.activity.SignInActivity

import io.reactivex.FlowableEmitter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no state of its own, so calls can come in any order. Several helpers append to a
 * StringBuilder the caller passes in, and that builder stays changed after the call.
 */
@Suppress("SpellCheckingInspection")
object CommonUtils {
    /**
     * Multiplies the offset from fromStart by fromEnd, then adds toStart, so fromEnd works as a
     * scale factor. For example, value 3, fromStart 1, fromEnd 2 and toStart 10 give 2 * (3 - 1) +
     * 10 = 14.
     */
    fun mapRange(value: Float, fromStart: Float, fromEnd: Float, toStart: Float): Float {
        return fromEnd * (value - fromStart) + toStart
    }

    /**
     * Resolves the dimension through the application context, so the float returned is already in
     * pixels for the current display metrics.
     */
    fun getResourceDimension(application: BaseApplication.Companion, id: Int): Float {
        return application.context().resources.getDimension(id)
    }

    /**
     * Starts a transaction on the activity's support fragment manager with the given transition
     * constant; the caller still has to add operations and commit. transactionTag and
     * enterAnimation only show up in the IllegalStateException message that checkNotNull throws.
     */
    fun beginTransitionTransaction(activity: SignInActivity, transactionTag: String?, transition: Int,
                                     enterAnimation: String?): FragmentTransaction {
        val supportFragmentManager: FragmentManager? = activity.supportFragmentManager
        checkNotNull(supportFragmentManager) { "$transactionTag must not be null" }
        val transaction: FragmentTransaction? = supportFragmentManager.beginTransaction().setTransition(transition)
        checkNotNull(transaction) { "$enterAnimation must not be null" }
        return transaction
    }

    /**
     * Builds a new factory on every call and returns its createSend value.
     */
    fun createReceiveCheckProfileProduct(): SendProfileProduct {
        return ReceiveCheckMessageFactory().createSend
    }

    /**
     * observeOn comes before skip, so the first skipCount items are dropped after the switch and
     * the rest arrive on the Android main thread. A count of 0 lets everything through.
     */
    fun <T> observeMainSkip(observable: Observable<T>, skipCount: Long): Observable<T> {
        return observable.observeOn(AndroidSchedulers.mainThread())
                .skip(skipCount)
    }

    fun <T> skipItems(observable: Observable<T>, count: Long): Observable<T> = observable.skip(count)

    /**
     * Indexes cs before calling transform, so an out-of-range index throws and transform never
     * runs.
     */
    fun invokeCharAt(cs: CharSequence, index: Int, transform: (Char) -> Any?): Any? {
        return transform(cs[index])
    }

    /**
     * Returns the builder's whole contents, so any text already in builder stays in front of the
     * label.
     */
    fun appendExceptionLabel(recyclerView: RecyclerView, builder: StringBuilder): String {
        builder.append(recyclerView.exceptionLabel())
        return builder.toString()
    }

    /**
     * Creates a new Gson for each call. A null bean serializes to the text "null", so the check
     * passes and that text is returned.
     */
    fun beanToJson(bean: SendBean<*>?, logTag: String?): String {
        val json: String? = Gson().toJson(bean)
        checkNotNull(json) { "$logTag must not be null" }
        return json
    }

    /**
     * Kotlin's nullable String plus turns a null prefix into the text "null"; for example,
     * concatLong(null, 5) gives "null5". The same happens in the concat helpers below.
     */
    fun concatLong(prefix: String?, counter: Long): String {
        return prefix + counter
    }

    fun concatFragment(prefix: String?, fragment: Fragment?, suffix: String?): String {
        return prefix + fragment + suffix
    }

    fun concatObject(prefix: String?, obj: Any?): String {
        return prefix + obj
    }

    /**
     * A missing key gives an empty string, while malformed json throws JSONException from the
     * JSONObject constructor.
     */
    fun optJsonString(json: String, key: String?): String {
        return JSONObject(json).optString(key)
    }

    @Throws(JSONException::class)
    fun optJsonStringDefault(json: String, key: String?, default: String?): String? {
        return JSONObject(json).optString(key, default)
    }

    /**
     * Appends to the caller's builder and returns all of its text, earlier content included. A
     * null String argument is appended as "null", as in the append helpers that follow.
     */
    fun appendIntChar(sb: StringBuilder, number: Int, suffix: Char): String {
        return sb.append(number).append(suffix).toString()
    }

    fun appendIntString(sb: StringBuilder, number: Int, separator: String?): String {
        return sb.append(number).append(separator).toString()
    }

    fun appendTwoStrings(sb: StringBuilder, first: String?, second: String?): String {
        return sb.append(first).append(second).toString()
    }

    fun appendBoolString(sb: StringBuilder, value: Boolean, cmd: String?): String {
        return sb.append(value).append(cmd).toString()
    }

    fun newBuilderWith(text: String?): StringBuilder {
        return StringBuilder().append(text)
    }

    fun buildIntString(prefix: String?, code: Int, suffix: String?): StringBuilder {
        return StringBuilder().append(prefix).append(code).append(suffix)
    }

    fun buildFiveStrings(first: String?, second: String?, third: String?, fourth: String?, fifth: String?): StringBuilder {
        return StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth)
    }

    /**
     * Replaces any list already stored under key. Adding to the returned list fills the map entry,
     * and a key that was already there keeps its original place in the LinkedHashMap's iteration
     * order.
     */
    fun <K, V> putNewListLinked(target: LinkedHashMap<K, ArrayList<V>>, key: K): ArrayList<V> {
        val element = ArrayList<V>()
        target[key] = element
        return element
    }

    fun <K, V> putNewList(target: MutableMap<K, ArrayList<V>>, key: K): ArrayList<V> {
        val element = ArrayList<V>()
        target[key] = element
        return element
    }

    /**
     * restoreToCount pops canvas saves until the save count is back down to count, which is
     * normally a value returned earlier by save().
     */
    fun restoreCanvasCount(startDepth: Int, canvas: Canvas, count: Int, endDepth: Int) {
        canvas.restoreToCount(count)
    }

    fun cancelChannelConsumed(startDepth: Int, channel: ReceiveChannel<*>, cause: Throwable?, endDepth: Int) {
        channel.cancelConsumed(cause)
    }

    /**
     * payload is used as a color resource id. getColorStateList can return null, and setting null
     * removes the button's background tint.
     */
    fun setButtonTint(application: BaseApplication.Companion, payload: Int, button: MaterialButton) {
        val colorState = ContextCompat.getColorStateList(application.context(), payload)
        button.backgroundTintList = colorState
    }

    /**
     * The timestamp comes from manager.getInstance(), but the message goes out through data. These
     * two need not be the same SocketManager.
     */
    fun sendProductMessage(manager: SocketManager.Companion, seed: SendProduct, data: SocketManager) {
        val timestamp = manager.getInstance().timestamp
        data.send(seed.getSendMessage(timestamp))
    }

    fun sendProfileMessage(manager: SocketManager.Companion, product: SendProfileProduct, data: SocketManager) {
        val timestamp = manager.getInstance().timestamp
        data.send(product.getMessage(timestamp))
    }

    /**
     * Does the same as the overload above, but takes the holder and reads its instance's timestamp
     * inline.
     */
    fun sendProfileMessage(manager: SocketManager.SocketManagerHolder, product: SendProfileProduct, data: SocketManager) = data.send(product.getMessage(manager.getInstance().timestamp))

    /**
     * The exception text is appended to sb, and b.a receives everything in sb, including any text
     * that was there before.
     */
    fun logException(e: Exception, sb: StringBuilder) {
        sb.append(e.toString())
        b.a(sb.toString())
    }

    fun logStringInt(messageNumber: String?, number: Int) {
        val message = messageNumber + number
        Lcg.d(message)
    }

    fun appendStringCharString(sb: StringBuilder, prefix: String?, separator: Char, suffix: String?) {
        sb.append(prefix).append(separator).append(suffix)
    }

    fun appendFourStrings(sb: StringBuilder, first: String?, second: String?, third: String?, fourth: String?) {
        sb.append(first).append(second); sb.append(third); sb.append(fourth)
    }

    fun logAppendThrowable(sb: StringBuilder, prefix: String?, separator: String?, throwable: Throwable) {
        sb.append(prefix).append(separator).append(throwable.toString())
        b.a(sb.toString())
    }

    fun logThrowable(error: Throwable, message: StringBuilder) {
        message.append(error.toString())
        b.a(message.toString())
    }

    /**
     * Throws IllegalArgumentException naming parameterName when lists is null. Only label followed
     * by value's string form is passed to Lcg.d, while lists itself is not.
     */
    fun logLists(lists: List<Any?>?, parameterName: String?, label: String?, value: List<Any?>?) {
        requireNotNull(lists) { "Parameter specified as non-null is null: parameter $parameterName" }
        Lcg.d(label + value)
    }

    /**
     * Sends exactly one item and then completes, so any subscriber sees a single Boolean.
     */
    fun emitBoolean(value: Boolean, emitter: FlowableEmitter<Boolean>) {
        emitter.onNext(value)
        emitter.onComplete()
    }

    fun concatIntSuffix(prefix: String?, digit: Int): String {
        return prefix + digit
    }

    fun concatStrings(first: String?, second: String?): String {
        return first + second
    }

    fun concatThreeStrings(first: String?, second: String?, third: String?): String {
        return first + second + third
    }

    /**
     * Passes tag as the Android log tag; the message is prefix joined with value, and a null
     * prefix appears as "null".
     */
    fun logDebugWithValue(prefix: String?, value: Int, tag: String?) {
        Log.d(tag, prefix + value)
    }

    fun logAppendTwo(sb: StringBuilder, prefix: String?, suffix: String?) {
        sb.append(prefix).append(suffix)
        b.a(sb.toString())
    }

    fun newBuilderPair(first: String?, second: String?): StringBuilder {
        return StringBuilder().append(first).append(second)
    }

    /**
     * Passes label as the first argument and message joined with value as the second.
     */
    fun logInfoValue(message: String?, value: Int, label: String?) {
        Lcg.d(label, message + value)
    }

    fun concatIntWith(prefix: String?, code: Int, suffix: String?): String {
        return prefix + code + suffix
    }
}
