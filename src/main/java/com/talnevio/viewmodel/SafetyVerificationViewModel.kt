/*
 * Loads a single refresh drawable once at construction and exposes it read-only, so it cannot be
 * replaced afterwards.
 */
package com.talnevio.viewmodel

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.lifecycle.AndroidViewModel
import com.talnevio.R

class SafetyVerificationViewModel(application: Application) : AndroidViewModel(application) {
    val ivFsvSafetyVerificationRefreshPicture: Drawable? = application.getDrawable(R.drawable.refresh_04a99d)
}
