/*
 * Shows a member's card (avatar, nickname and gender icon) from a MemberQrCodeMessage passed in
 * the launching intent, and lets the user open SendInvitationRequestActivity. onCreate reads the
 * extras before building views, because initView reads memberInfo. The add-contact click forwards
 * memberInfo and addFriendMode unchanged, with request code 1004 and the push animation. Leaving
 * through the back button or a back press returns RESULT_OK with the received intent.
 */
package com.talnevio.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.textview.MaterialTextView
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.base.BaseActivity
import com.talnevio.base.BaseApplication
import com.talnevio.base.BaseConstants
import com.talnevio.bean.qrcode.MemberQrCodeMessage
import com.talnevio.logic.Lcg
import java.util.concurrent.TimeUnit

class ShowMemberCardActivity : BaseActivity() {
    private lateinit var barLayout: ConstraintLayout
    private lateinit var titleTextView: MaterialTextView
    private lateinit var leftButton: ImageButton
    private lateinit var rightButton: ImageButton

    private lateinit var avatarView: AppCompatImageView
    private lateinit var nicknameView: MaterialTextView
    private lateinit var genderView: AppCompatImageView
    private lateinit var addContactView: View

    /**
     * Both are built in onCreate: a right-to-left push pair used when opening the invitation page,
     * and a bottom-to-top modal pair.
     */
    var pushAnimOptions: ActivityOptions? = null
    var modalAnimOptions: ActivityOptions? = null

    var memberInfo: MemberQrCodeMessage? = null
    /**
     * Defaults to 1 when the extra is absent and is passed to the next page as-is.
     */
    var addFriendMode = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the extra is missing; every later read uses safe calls, so the screen then
        // shows the default avatar and no nickname.
        memberInfo = intent.getParcelableExtra("memberInfo")
        addFriendMode = intent.getIntExtra("addFriendMode", 1)
        setContentView(R.layout.activity_show_member_card)
        pushAnimOptions = ActivityOptions.makeCustomAnimation(this, R.anim.right_to_left_enter, R.anim.left_to_right_exit)
        modalAnimOptions = ActivityOptions.makeCustomAnimation(this, R.anim.bottom_to_top_enter, R.anim.no_animation)
        initView()
        initClickListener()
    }

    private fun initView() {
        barLayout = findViewById(R.id.bar)
        titleTextView = findViewById(R.id.tvActivityTitle)
        leftButton = findViewById(R.id.ibLeftBtn)
        rightButton = findViewById(R.id.ibRightBtn)

        rightButton.visibility = View.INVISIBLE
        titleTextView.visibility = View.INVISIBLE

        leftButton.setImageResource(R.drawable.back_262626)
        barLayout.setBackgroundColor(ContextCompat.getColor(BaseApplication.context(), R.color.color_f8f8f8))

        avatarView = findViewById(R.id.ivCsmcMemberAvatar)
        nicknameView = findViewById(R.id.tvCsmcNickName)
        genderView = findViewById(R.id.ivCsmcGender)
        addContactView = findViewById(R.id.vCsmcAddContact)

        // A GlideUrl is built only when the avatar url is non-null, and a token header is added
        // only when the avatar has a token. Otherwise the model is null and the default head
        // picture appears, since it is both the placeholder and the error image. Corners are
        // rounded by 10 dp converted to pixels and truncated to Int.
        Glide.with(this)
            .load(memberInfo?.avatar?.url?.let { url -> GlideUrl(url, LazyHeaders.Builder().apply { memberInfo?.avatar?.token?.let { addHeader("token", it) } }.build()) })
            .placeholder(R.drawable.default_user_head_picture_cccccc)
            .error(R.drawable.default_user_head_picture_cccccc)
            .transition(DrawableTransitionOptions.withCrossFade())
            .transform(RoundedCorners(BaseConstants.density.convertDpToPixel(10, this).toInt()))
            .into(avatarView)

        nicknameView.text = memberInfo?.nickname
        genderView.visibility = View.VISIBLE
        // Values other than M, F or N, or a null memberInfo, leave the gender view visible with no
        // image set here.
        when(memberInfo?.gender) {
            "M" -> genderView.setImageResource(R.drawable.male_33accb)
            "F" -> genderView.setImageResource(R.drawable.female_fabdd3)
            "N" -> genderView.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only logs; the result of the 1004 request from the invitation page is not acted on.
        Lcg.d(packageName, "requestCode:$requestCode ,resultCode:$resultCode")
    }

    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // Both clicks are throttled to one per 300 ms window, so a double tap within 300 ms opens
        // the invitation page only once.
        leftButton.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe { back() }
        addContactView.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe { goSendInvitationRequestPage() }
    }

    override fun onBackPressed() {
        back()
    }

    private fun back() {
        // Hands the received intent, with its extras, back to the caller as RESULT_OK before
        // finishing.
        setResult(Activity.RESULT_OK, intent)
        finish()
        overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit)
    }

    private fun goSendInvitationRequestPage() {
        val intent = Intent(this, SendInvitationRequestActivity::class.java)
            .putExtra("memberInfo", memberInfo)
            .putExtra("addFriendMode", addFriendMode)
        // If pushAnimOptions is null, the safe call passes null and the page starts without custom
        // animation options.
        startActivityForResult(intent, 1004, pushAnimOptions?.toBundle())
    }
}
