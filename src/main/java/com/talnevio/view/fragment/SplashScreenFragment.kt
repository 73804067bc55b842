/*
 * Displays the splash layout through data binding and attaches a SplashScreenViewModel scoped to
 * this fragment. It adds no listeners or logic of its own, so what the screen shows comes from the
 * layout and that view model.
 */
package com.talnevio.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.talnevio.R
import com.talnevio.viewmodel.SplashScreenViewModel

class SplashScreenFragment : Fragment() {

    companion object {
        fun newInstance(): SplashScreenFragment {
            return SplashScreenFragment()
        }
    }

    private lateinit var viewModel: SplashScreenViewModel
    private lateinit var binding: ViewDataBinding

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(SplashScreenViewModel::class.java)
        // onCreateView has already run by this point, so binding is initialized when the view
        // model is attached.
        binding.setVariable(16, viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_splash_screen, container, false)
        // Setting the lifecycle owner lets LiveData used in the layout follow this fragment's
        // lifecycle.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onDestroyView( )
    {
        super.onDestroyView( );
    }
}
