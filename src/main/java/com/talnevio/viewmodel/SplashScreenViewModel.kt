/*
 * Loads one drawable at construction and keeps it in the view-model, so configuration changes do
 * not reload it.
 */
package com.talnevio.viewmodel

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.lifecycle.AndroidViewModel
import com.talnevio.R

class SplashScreenViewModel(application: Application) : AndroidViewModel(application) {
    var ivFssQplusIconString: Drawable? = application.getDrawable(R.drawable.qplus_messenger_icon_string)
}
