/*
 * Loads one close-button drawable from the application context when the view-model is created.
 */
package com.talnevio.viewmodel

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.lifecycle.AndroidViewModel
import com.talnevio.R

class SignInViewModel(application: Application) : AndroidViewModel(application) {
    var ivFsiCloseSignIn: Drawable? = application.getDrawable(R.drawable.close_262626)

}
