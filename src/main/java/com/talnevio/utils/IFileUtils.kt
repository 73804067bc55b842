/*
 * Declares the file helper contract and a callback interface through which implementations report
 * errors, saves and gallery updates.
 */
package com.talnevio.utils

import android.content.Context
import android.graphics.Bitmap

interface IFileUtils {
    interface onFileListener {
        fun error(errorMsg: String)
        fun saveSucess(filePath: String)
        fun updateSystemSucess()
    }

    fun saveFile(bm: Bitmap, fileName: String, path: String)
    fun getFileName(path: String): String
    fun updateSystemGallery(context: Context, filePath: String, fileName: String)
}
