/*
 * Shows the signed-in user's profile, read from UserManager, and lets the user tap rows to open a
 * separate editor screen for each one. onCreate builds the slide animation, inflates the layout
 * and runs initView, which binds the views and fills them. It then runs initClickListener, which
 * attaches throttled click streams. Each editor is started for a result with its own request code
 * from 1040 to 1044. On RESULT_OK, onActivityResult re-reads only the matching field from
 * UserManager and redraws that row. Both the toolbar button and the back key leave through back().
 */
package com.talnevio.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.textview.MaterialTextView
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.base.BaseActivity
import com.talnevio.base.BaseConstants
import com.talnevio.logic.Lcg
import com.talnevio.logic.UserManager
import com.talnevio.utils.Tip.TipUtils
import java.util.concurrent.TimeUnit

class UserInfoActivity : BaseActivity() {
    lateinit var coordinatorLayout: CoordinatorLayout
    lateinit var titleText: MaterialTextView
    lateinit var leftButton: ImageButton
    lateinit var rightButton: ImageButton
    lateinit var avatarView: View
    lateinit var avatarImage: AppCompatImageView
    lateinit var nickNameView: View
    lateinit var nickNameText: MaterialTextView
    lateinit var appIdView: View
    lateinit var appIdText: MaterialTextView
    lateinit var appIdArrow: View
    lateinit var qrCodeView: View
    lateinit var qrCodeImage: AppCompatImageView
    lateinit var genderView: View
    lateinit var genderText: MaterialTextView
    lateinit var inviteLayout: ConstraintLayout
    lateinit var inviteView: View
    lateinit var inviteText: MaterialTextView
    /**
     * Built in onCreate and passed as the options bundle to every startActivityForResult call. If
     * it is null, the safe call passes null and the editor opens without the custom slide.
     */
    var animOptions: ActivityOptions? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before the click listeners exist, so every launch can use it.
        animOptions = ActivityOptions.makeCustomAnimation(this, R.anim.right_to_left_enter, R.anim.left_to_right_exit)
        setContentView(R.layout.activity_user_info)
        // Must run before initClickListener, because the listeners read lateinit views. If the
        // order were reversed, reading them would throw UninitializedPropertyAccessException.
        initView()
        initClickListener()
    }

    private fun back() {
        Lcg.d("back", "back")
        // Hands back the intent this activity was started with as the result data, marked
        // RESULT_OK.
        setResult(Activity.RESULT_OK, intent)
        finish()
        // Called after finish so the closing animation is the mirror of the enter pair rather than
        // the default transition.
        overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit)
    }

    private fun copyInviteCode() {
        Lcg.d("eeee", "copyInviteCode")
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val content = inviteText.text
        // The shown invite text is used both as the clip label and as the copied text.
        val clipData = ClipData.newPlainText(content, inviteText.text)
        cmb.setPrimaryClip(clipData)

        val tip = TipUtils()
        // The confirmation is anchored to coordinatorLayout. The safe call skips showing it if
        // creatStyleTip returns null.
        tip.creatStyleTip(
            this,
            coordinatorLayout,
            R.drawable.confirm_ffffff_background_04a99d,
            resources.getString(R.string.tip_copy_sucess),
            2000,
            200
        )?.show()
    }

    private fun goGender() {
        startActivityForResult(
            Intent(this, UpdateGenderActivity::class.java),
            1044,
            animOptions?.toBundle()
        )
    }

    private fun goID() {
        // The ID editor opens only when appIdModify is true; otherwise the tap does nothing. This
        // matches the arrow that updateAppId hides in that case.
        if (UserManager.instance.appIdModify) {
            startActivityForResult(
                Intent(this, UpdateAppIdActivity::class.java),
                1042,
                animOptions?.toBundle()
            )
        }
    }

    private fun goNickName() {
        startActivityForResult(
            Intent(this, UpdateNickNameActivity::class.java),
            1041,
            animOptions?.toBundle()
        )
    }

    private fun goQrcode() {
        val qrCodeIntent = Intent(this@UserInfoActivity, QrCodeGenerateActivity::class.java)
        // Opens the QR screen with isOwnMyQrCode set to false.
        qrCodeIntent.putExtra("isOwnMyQrCode", false)
        startActivityForResult(
            qrCodeIntent,
            1043,
            animOptions?.toBundle()
        )
    }

    private fun goUserPhoto() {
        // Clicks are delivered on the main thread, so the block runs right away rather than being
        // posted.
        this@UserInfoActivity.runOnUiThread {
            startActivityForResult(
                Intent(
                    this@UserInfoActivity,
                    UpdateAvatarActivity::class.java
                ), 1040, animOptions?.toBundle()
            )
        }
    }

    /**
     * The Disposables returned by subscribe are not kept, so nothing here disposes these
     * subscriptions.
     */
    @SuppressLint("CheckResult")
    private fun initClickListener() {
        // throttleFirst lets the first click through and drops any further clicks for 300 ms. A
        // quick double tap therefore opens the screen only once.
        leftButton.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            back()
        }

        avatarView.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            goUserPhoto()
        }

        nickNameView.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            goNickName()
        }

        appIdView.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            goID()
        }

        qrCodeView.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            goQrcode()
        }

        genderView.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            goGender()
        }

        inviteView.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            copyInviteCode()
        }
    }


    private fun initView() {
        coordinatorLayout = findViewById(R.id.coo)
        titleText = findViewById(R.id.tvActivityTitle)
        leftButton = findViewById(R.id.ibLeftBtn)
        rightButton = findViewById(R.id.ibRightBtn)

        // The shared toolbar title's colour and size are set in code, overriding the layout
        // values.
        titleText.setTextColor(Color.parseColor("#2d2d2d"))
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);

        avatarView = findViewById(R.id.vCuAvatar)
        avatarImage = findViewById(R.id.ivCuMemberAvatar)
        nickNameView = findViewById(R.id.vCuNickName)
        nickNameText = findViewById(R.id.tvCuNickName)
        appIdView = findViewById(R.id.vCuId)
        appIdText = findViewById(R.id.tvCuId)
        appIdArrow = findViewById(R.id.ivCuIdArrow)
        qrCodeView = findViewById(R.id.vCuQrcode)
        qrCodeImage = findViewById(R.id.ivCuQrcode)
        genderView = findViewById(R.id.vCuGender)
        genderText = findViewById(R.id.tvCuGender)
        inviteLayout = findViewById(R.id.clCu2)
        inviteView = findViewById(R.id.vCuInvite)
        inviteText = findViewById(R.id.tvCuInvite)

        // The same UserManager fields are read again by the update methods after an editor
        // returns, so this first fill and later refreshes use one path.
        Lcg.d("Glide avatarUrl", UserManager.instance.avatarUrl)
        titleText.text = getString(R.string.UserInfoTitle)
        updateAvatar()
        nickNameText.text = UserManager.instance.nickname
        updateAppId()
        updateGender()
        // The invite row is shown only when accountType is exactly "A". GONE also removes the
        // space the row takes up.
        if (UserManager.instance.accountType == "A") {
            inviteLayout.visibility = View.VISIBLE
            inviteText.text = UserManager.instance.invitationCode
        } else {
            inviteLayout.visibility = View.GONE
        }
    }

    private fun updateAppId() {
        appIdText.text = UserManager.instance.appIdValue
        appIdArrow.visibility =
            if (UserManager.instance.appIdModify) View.VISIBLE else View.GONE
        // The params object is changed in place: the end margin is 12 dp when the arrow is visible
        // and 24 dp when it is hidden. The converted value is truncated by toInt.
        val layoutParams = (appIdText.layoutParams as ConstraintLayout.LayoutParams)
        layoutParams.marginEnd = if (UserManager.instance.appIdModify) {
            BaseConstants.density.convertDpToPixel(
                12,
                this
            )
        } else {
            BaseConstants.density.convertDpToPixel(24, this)
        }.toInt()
    }

    private fun updateAvatar() {
        Lcg.d("UserInfo","updateAvatar")
        // Loads avatarUrl with a "token" header taken from avatarToken, and ties the request to
        // this activity's lifecycle. The image is sized to 150×150, cross-faded in and given 12 px
        // rounded corners. The default head drawable is shown while loading and on error.
        Glide.with(this)
            .load(
                GlideUrl(
                    UserManager.instance.avatarUrl,
                    LazyHeaders.Builder()
                        .addHeader("token", UserManager.instance.avatarToken).build()
                )
            )
            .override(150, 150)
            .placeholder(R.drawable.default_user_head_picture_cccccc)
            .error(R.drawable.default_user_head_picture_cccccc)
            .transition(DrawableTransitionOptions.withCrossFade())
            .transform(RoundedCorners(12)).into(avatarImage)
    }

    private fun updateGender() {
        Lcg.d("updateGender", "UserManager.instance.gender : " + UserManager.instance.gender)
        // Any value other than "F", "M" or "N", including null, leaves genderText as it was.
        when (UserManager.instance.gender) {
            "F" -> {
                genderText.text = getString(R.string.userInfo_gender_female)
            }
            "M" -> {
                genderText.text = getString(R.string.userInfo_gender_male)
            }
            "N" -> {
                genderText.text = getString(R.string.userInfo_gender_default)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Lcg.d("onActivityResult", "User requestCode: $requestCode , resultCode: $resultCode")
        // A cancelled or failed edit returns here, leaving every row as it was.
        if (Activity.RESULT_OK != resultCode) return
        when (requestCode) {
            // onActivityResult runs on the main thread, so this direct call and the runOnUiThread
            // blocks below all execute immediately.
            1040 -> {
                updateAvatar()
            }
            1041 -> {
                runOnUiThread {
                    nickNameText.text = UserManager.instance.nickname
                }
            }
            1042 -> {
                runOnUiThread {
                    updateAppId()
                }
            }
            // The QR screen's result triggers no refresh; the block is empty.
            1043 -> {
                runOnUiThread { }
            }
            1044 -> {
                runOnUiThread {
                    updateGender()
                }
            }
        }
    }

    /**
     * super is not called, so the result and the reverse animation always come from back().
     */
    override fun onBackPressed() {
        back()
    }

}
