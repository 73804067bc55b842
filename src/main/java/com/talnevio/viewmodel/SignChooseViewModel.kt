/*
 * Loads two drawables from separate resources at construction and keeps them in mutable fields a
 * view can read or replace.
 */
package com.talnevio.viewmodel

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.lifecycle.AndroidViewModel
import com.talnevio.R

class SignChooseViewModel(application: Application) : AndroidViewModel(application) {
    var ivFscQplusIcon: Drawable? = application.getDrawable(R.drawable.qplus_messenger_icon)
    var ivFscQplusString: Drawable? = application.getDrawable(R.drawable.qplus_messenger_string)
}
