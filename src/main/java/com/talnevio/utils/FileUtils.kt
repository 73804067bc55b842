/*
 * Saves a bitmap as a JPEG file, registers an image file with the system gallery, and takes the
 * file name from a path, reporting results through an optional listener. saveFile passes the saved
 * file's absolute path to saveSucess, and a caller can hand that path to updateSystemGallery.
 * saveFile sends any exception's message to error, while updateSystemGallery does so only for
 * FileNotFoundException. The listener is a public mutable field, so it can be replaced or cleared
 * between calls.
 */
package com.talnevio.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.nio.file.Paths

class FileUtils(var listener: IFileUtils.onFileListener?) : IFileUtils {

    override fun getFileName(path: String): String {
        val fileName: String
        // API 26+ uses java.nio Paths; older versions keep the text after the last '/'. For
        // example, "/a/b/c.jpg" gives "c.jpg", and a path with no slash gives -1 + 1 = 0, so the
        // whole string is returned.
        fileName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val targetPath = Paths.get(path)
            targetPath.fileName.toString()
        } else {
            val startIndex = path.lastIndexOf('/')
            path.substring(startIndex + 1, path.length)
        }
        return fileName
    }

    override fun saveFile(bm: Bitmap, fileName: String, path: String) {
        try {
            val dirPath = File(path)
            if (!dirPath.exists())
                dirPath.mkdirs()
            val file = File(path, fileName)
            if (!file.exists())
                file.createNewFile()
            // FileOutputStream truncates an existing file, so a file with the same name is
            // overwritten, and use closes the stream even if compress throws.
            BufferedOutputStream(FileOutputStream(file)).use { fos ->
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
            // Reached only after the stream is closed, so the reported file is complete.
            listener?.saveSucess(file.absolutePath)
        } catch (e: Exception) {
            listener?.error(e.message ?: e.toString())
        }
    }

    override fun updateSystemGallery(context: Context, filePath: String, fileName: String) {
        try {
            // insertImage adds a gallery entry from the file at filePath and throws
            // FileNotFoundException if that file can't be opened.
            MediaStore.Images.Media.insertImage(context.contentResolver,
                    filePath, fileName, null)
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://$filePath"))
            context.sendBroadcast(intent)
            listener?.updateSystemSucess()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            listener?.error(e.message ?: e.toString())
        }
    }
}
