/*
 * Builds and shows a non-cancelable alert as soon as it is constructed. The alert lists the
 * readable text for each missing permission and has one confirm button that leads to the app
 * settings. Each permission string is mapped through PermissionsInfoTextManager, repeated texts
 * are dropped, and the rest are joined one per line under the open-permissions prompt.
 */
package com.talnevio.view.dialog

import android.app.Activity
import android.app.AlertDialog
import com.talnevio.R
import com.talnevio.base.BaseApplication
import com.talnevio.logic.PermissionsInfoTextManager

class PermissionsAlertDialog {

    constructor()
    constructor(context: Activity, list: List<String>) {

        // permission
        val permissionInfoList = arrayListOf<String>()
        val permissionInfoManager = PermissionsInfoTextManager()

        var permissionsString = StringBuilder()

        list.forEach {
            permissionInfoList.add(permissionInfoManager.getText(it))
        }

        // drop duplicate texts
        val distinctInfoList = ArrayList(HashSet(permissionInfoList))
        distinctInfoList.forEach {
            permissionsString.append(it).append("\n")
        }

        AlertDialog.Builder(context)
                .setTitle(BaseApplication.context().resources.getString(R.string.noPermissions))
                .setCancelable(false)
                .setMessage(BaseApplication.context().resources.getString(R.string.openPermissions) + "\n\n" + permissionsString)
                .setPositiveButton(BaseApplication.context().resources.getString(R.string.confirm), SettingsOnClickListener(context))
                .show()

    }

}
