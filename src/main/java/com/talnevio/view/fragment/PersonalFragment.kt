/*
 * Shows the signed-in user's profile screen and routes its three taps: opening user info, opening
 * settings, and confirming logout. The layout is bound in onCreateView, and onActivityCreated must
 * run after it because it fills the avatar, nickname and ID from UserManager and wires the click
 * streams against binding.root. The avatar, nickname and ID are read fresh from UserManager on
 * every initView call, so calling it again shows current values. Both screens are started on the
 * host activity with request codes and a shared slide animation; logout only asks for confirmation
 * here and then hands a logout message to the socket layout.
 */
package com.talnevio.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.util.CommonUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.textview.MaterialTextView
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.logic.Lcg
import com.talnevio.logic.SocketManager
import com.talnevio.logic.UserManager
import com.talnevio.logic.factory.sendfactory.LogOutMessageFactory
import com.talnevio.utils.dialog.DialogUtils
import com.talnevio.utils.dialog.IDialogUtils
import com.talnevio.view.activity.SettingActivity
import com.talnevio.view.activity.UserInfoActivity
import com.talnevio.viewmodel.PersonalViewModel
import java.util.concurrent.TimeUnit

class PersonalFragment : Fragment() {

    companion object {
        fun newInstance() = PersonalFragment()
    }

    /**
     * Assigned by both onAttach overloads, whichever the framework calls.
     */
    private lateinit var activity: Activity
    private lateinit var binding: ViewDataBinding
    private lateinit var viewModel: PersonalViewModel
    /**
     * Stays null until onActivityCreated, so a screen opened before then gets a null bundle and
     * the default transition.
     */
    var options: ActivityOptions? = null

    private fun LogOut() {
        // context!! throws if the fragment is no longer attached when logout is tapped.
        DialogUtils(context!!).CreateRequestDialog(
            null
            , resources.getString(R.string.personal_logout_dialog_msg)
            , resources.getString(R.string.personal_logout)
            , resources.getString(R.string.cancel)
            , object : IDialogUtils.PositiveButtonListener {
                override fun positiveCall() {
                    // Only the positive button runs this, building the logout message and passing
                    // it to CommonUtils together with the socket manager.
                    val instance = SocketManager.getInstance()
                    val createSend = LogOutMessageFactory().createSend
                    CommonUtils.sendProductMessage(SocketManager.Companion, createSend, instance)
                }
            }
        )
    }

    private fun goInfo(){
        Lcg.d("PersonalFragment", "goInfo")
        getActivity()?.let {
            // The request is made on the host activity, so the result for code 1003 reaches the
            // activity's onActivityResult first.
            it.startActivityForResult(
                Intent(getActivity(), UserInfoActivity::class.java),
                1003,
                options?.toBundle()
            )
        }
    }

    private fun goSetting(){
        // Code 1045 tells the settings result apart from the user info result (1003); nothing
        // starts if the fragment has no activity.
        getActivity()?.let {
            it.startActivityForResult(
                Intent(getActivity(), SettingActivity::class.java),
                1045,
                options?.toBundle()
            )
        }
    }



    @SuppressLint("CheckResult")
    private fun initClickListener(){
        // throttleFirst lets the first click through and drops others for 300 ms, so taps at 0 ms
        // and 200 ms open one screen, and a tap at 350 ms opens another.
        binding.root.findViewById<View>(R.id.vPfInfo).run {
            clicks()
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe {
                    Lcg.d("onClick","vPfInfo")
                    goInfo()
                }
        }
        binding.root.findViewById<View>(R.id.vPfSetting).run {
            clicks()
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe {
                    Lcg.d("onClick","vPfSetting")
                    goSetting()
                }
        }
        binding.root.findViewById<MaterialTextView>(R.id.tvPfLogout).run {
            clicks()
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe {
                    Lcg.d("onClick","tvPfLogout")
                    LogOut()
                }
        }
    }

    fun initView(){
        // The "token" header carries UserManager's avatar token with the request; a failed load
        // shows the default head picture, and corners are rounded by 12 px.
        Glide.with(this)
            .load(
                GlideUrl(
                    UserManager.getInstance().avatarUrl, LazyHeaders.Builder()
                        .addHeader(
                            "token",
                            UserManager.getInstance().avatarToken
                        ).build()
                )
            )
            .error(R.drawable.default_user_head_picture_cccccc)
            .transition(DrawableTransitionOptions.withCrossFade())
            .transform(RoundedCorners(12))
            .into(binding.root.findViewById<AppCompatImageView>(R.id.ivPfMemberAvatar))
        binding.root.findViewById<MaterialTextView>(R.id.tvPfNickName).run {
            text = UserManager.getInstance().nickname
        }
        // For an appIdValue of 42 the label reads "ID : 42".
        val id = UserManager.getInstance().appIdValue
        binding.root.findViewById<MaterialTextView>(R.id.tvPfId).run {
            text = StringBuffer().append("ID : ").append(id).toString()
        }
    }

    // region lifecycle
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.activity = activity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must run before onActivityCreated, since initView and initClickListener find their views
        // through binding.root.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.personal_fragment, container, false
        )
        binding.setLifecycleOwner(this)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(PersonalViewModel::class.java)
        // 7 is the layout's data binding variable id for the view model
        binding.setVariable(7, viewModel)
        // Builds the slide animation used by both screen launches in goInfo and goSetting.
        options = ActivityOptions.makeCustomAnimation(
            getActivity(),
            R.anim.right_to_left_enter, R.anim.left_to_right_exit
        )

        // Runs after binding, view model and options are ready, so the click handlers can launch
        // screens with the animation.
        initView()
        initClickListener()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the attaching context is not an Activity.
        activity = context as Activity
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Lcg.d("f onActivityResult","requestCode $requestCode ,resultCode $resultCode ")
        // Refreshes the profile for any request code, so changes made in user info or settings
        // show up on return.
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    // endregion lifecycle

}
