/*
 * Holds a close-button drawable loaded once from the application context, and a read-only text
 * field that stays empty.
 */
package com.talnevio.viewmodel

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.lifecycle.AndroidViewModel
import com.talnevio.R

class SendSmsViewModel(application: Application) : AndroidViewModel(application) {
    val ivFssCloseSend: Drawable? = application.getDrawable(R.drawable.close_262626)
    val tvFssCountryCodePhoneNumber: String = ""
}
