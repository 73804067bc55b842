/*
 * Loads two search-icon drawables from one shared resource at construction, keeping them in the
 * view-model so views can read them after configuration changes.
 */
package com.talnevio.viewmodel

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.lifecycle.AndroidViewModel
import com.talnevio.R

class ChatListViewModel(application: Application) : AndroidViewModel(application) {
    var tvFclSearchIcon: Drawable? = application.getDrawable(R.drawable.magnifier_aaaaaa)
    var ivFclEditSearchIcon: Drawable? = application.getDrawable(R.drawable.magnifier_aaaaaa)
}
