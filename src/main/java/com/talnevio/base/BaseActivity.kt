package com.talnevio.base

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.util.CommonUtils
import com.talnevio.R
import com.talnevio.listener.SocketConnectListener
import com.talnevio.logic.LanguageManager
import com.talnevio.logic.SocketManager
import com.talnevio.view.fragment.ConnectDialogFragment
import io.reactivex.ObservableTransformer
import okhttp3.WebSocketListener

/**
 * Every screen shows the chosen language and takes the socket's replies while it is in front.
 * While in front it also hears the socket's connection state: the connecting banner and the
 * update prompt.
 */
open class BaseActivity : AppCompatActivity(), SocketConnectListener {

    val context: Context get() = this

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageManager.instance.setLocale(newBase))
    }

    override fun onResume() {
        super.onResume()
        SocketManager.instance.setOnSocketConnectListener(this)
    }

    override fun onPause() {
        super.onPause()
        SocketManager.instance.setOnSocketConnectListener(null)
    }

    /** Replies the socket does not handle itself go to this screen's listener from now on. */
    fun changeSocketListener(listener: WebSocketListener) {
        SocketManager.instance.changeListener(listener)
    }

    fun <T> observeMainSkip(skipCount: Long) =
        ObservableTransformer<T, T> { CommonUtils.observeMainSkip(it, skipCount) }

    // The socket calls these on its own thread.

    override fun onConnectStart(isFirstConnect: Boolean) {
        runOnUiThread {
            val manager = supportFragmentManager
            if (manager.isStateSaved || manager.findFragmentByTag(CONNECT_DIALOG) != null) return@runOnUiThread
            ConnectDialogFragment.newInstance().showNow(manager, CONNECT_DIALOG)
        }
    }

    override fun onConnectSuccess(isFirstConnect: Boolean) {
        runOnUiThread {
            (supportFragmentManager.findFragmentByTag(CONNECT_DIALOG) as? DialogFragment)?.dismissAllowingStateLoss()
        }
    }

    override fun onAesMessage(message: String) {
    }

    override fun onUpdateApplication(version: String) {
        runOnUiThread {
            AlertDialog.Builder(this)
                .setMessage(getString(R.string.update_application, version))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(BaseConstants.PLAY_STORE_URL)))
                }
                .show()
        }
    }

    companion object {
        private const val CONNECT_DIALOG = "connectDialogFragment"
    }
}
