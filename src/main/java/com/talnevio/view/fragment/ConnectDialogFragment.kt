/*
 * Hosts the socket connect layout in a dialog and otherwise leaves DialogFragment's show and
 * dismiss behaviour unchanged. The two private helpers create and hide a TSnackbar anchored on
 * cool. Because cool is lateinit, it must be assigned before showTipSnackBar runs.
 */
package com.talnevio.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import com.talnevio.R
import com.wu.augus.tipbar.TSnackbar

class ConnectDialogFragment : DialogFragment() {

    /** 狀態列所在的版面 */
    private lateinit var cool: ConstraintLayout

    /** 宣告 TipsSnackBar */
    private var snackbar: TSnackbar? = null

    companion object {

        /** 取得元件 */
        fun newInstance(): ConnectDialogFragment {
            return ConnectDialogFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.view_socket_connect, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * @method   showTipSnackBar
     * @description 顯示狀態列
     */
    private fun showTipSnackBar() {
        // The created snackbar is kept in the field so dissTipSnackBar dismisses the same
        // instance. Dismissing before any show does nothing because the field is still null.
        snackbar = TSnackbar.make(cool, -2, R.layout.tip_style_icon_and_text, 400L)
        snackbar?.show()
    }

    /**
     * @method   dissTipSnackBar
     * @description 隱藏狀態列
     */
    private fun dissTipSnackBar() {
        snackbar?.dismiss()
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        return super.show(transaction, tag)
    }
}
