/*
 * Keeps the registration form's icons and typed text in a view-model, so they outlive the views
 * that show them. Every drawable is loaded once from the application context at construction. The
 * text fields start empty except the country code, and each field is a mutable var that a view can
 * write back to.
 */
package com.talnevio.viewmodel

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.lifecycle.AndroidViewModel
import com.talnevio.R

class RegisterUserViewModel(application: Application) : AndroidViewModel(application) {
    var ivFruCloseRegister: Drawable? = application.getDrawable(R.drawable.close_262626)
    var ivFruUserPicture: Drawable? = application.getDrawable(R.drawable.default_user_head_picture_cccccc)
    var ivFruCountryCodeSelect: Drawable? = application.getDrawable(R.drawable.arrow_down_ffffff_background_04a99d)
    var ivFruPrivacyPolicyCheck: Drawable? = application.getDrawable(R.drawable.oval_hollow_00a99d_width2)
    var ivFruPrivacyPolicyOval: Drawable? = application.getDrawable(R.drawable.oval_hollow_00a99d_width2)
    var ivFruPasswordEditIcon: Drawable? = application.getDrawable(R.drawable.password_visible_04a99d)
    var ivFruPasswordTextVisible: Drawable? = application.getDrawable(R.drawable.password_gone_04a99d)
    var ivFruUserPictureIcon: Drawable? = application.getDrawable(R.drawable.camera_04a99d)

    /**
     * Formats the plus_country_code string resource with "86" as its argument, giving the code
     * shown before any selection.
     */
    var tvFruCountryCode: String = application.getString(R.string.plus_country_code, "86")
    var etFruNicknameEdit: String = ""
    var etFruPhoneEdit: String = ""
    var etFruPasswordEdit: String = ""
    var etFruInvitationCodeEdit: String = ""
}
