/*
 * Offers a choice between registering and signing in: it inflates its layout with data binding,
 * attaches a SignChooseViewModel, and forwards throttled clicks on two buttons to the host's
 * FragmentListener.
 */
package com.talnevio.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.listener.FragmentListener
import com.talnevio.viewmodel.SignChooseViewModel
import java.util.concurrent.TimeUnit

class SignChooseFragment : Fragment() {

    companion object {
        fun newInstance(): SignChooseFragment {
            return SignChooseFragment()
        }
    }

    private lateinit var viewModel: SignChooseViewModel
    private lateinit var binding: ViewDataBinding
    private var listener: FragmentListener? = null

    @SuppressLint("CheckResult")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(SignChooseViewModel::class.java)
        // binding is already set because onCreateView runs first, and initClickListener can use
        // requireView since the view exists by now.
        binding.setVariable(14, viewModel)

        initClickListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sign_choose, container, false)
        // Setting the lifecycle owner lets LiveData expressions in the layout follow this
        // fragment's lifecycle.
        binding.lifecycleOwner = this
        return binding.root
    }

    /**
     * Each button lets its first click through and drops further clicks for 500 ms, and a click
     * only reaches the host if a listener has been set.
     */
    @SuppressLint("CheckResult")
    private fun initClickListener() {
        requireView().findViewById<MaterialButton>(R.id.bFscRegister).clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { listener?.onOpenRegisterUserFragment() }

        requireView().findViewById<MaterialButton>(R.id.bFscSignIn).clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { listener?.onOpenSignInFragment() }
    }

    /**
     * Must be called for the buttons to have any effect, because both click handlers use
     * listener?..
     */
    fun setOnFragmentListener(listener: FragmentListener) {
        this.listener = listener
    }
    override fun onDestroyView( )
    {
        super.onDestroyView( );
    }
}
