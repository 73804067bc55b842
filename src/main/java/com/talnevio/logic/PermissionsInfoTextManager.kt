package com.talnevio.logic

import android.Manifest
import com.talnevio.R
import com.talnevio.base.BaseApplication

/**
 * The app's own line for each Android permission that PermissionsAlertDialog lists. Both storage
 * permissions share one text, so the dialog shows it once.
 */
class PermissionsInfoTextManager {

    /**
     * A permission the app never asks for is shown by its own name, e.g.
     * "android.permission.READ_CONTACTS".
     */
    fun getText(permission: String): String {
        val resId = when (permission) {
            Manifest.permission.CAMERA -> R.string.no_lens_permissions
            Manifest.permission.RECORD_AUDIO -> R.string.no_record_permissions
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> R.string.no_file_permissions
            else -> return permission
        }
        return BaseApplication.context().getString(resId)
    }
}
