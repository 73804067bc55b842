/*
 * Loads one drawable from the application context at construction and keeps it in a mutable field.
 */
package com.talnevio.viewmodel

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.lifecycle.AndroidViewModel
import com.talnevio.R

class PhonePasswordViewModel(application: Application) : AndroidViewModel(application) {
    var ivFppCloseSignIn: Drawable? = application.getDrawable(R.drawable.back_262626)
}
