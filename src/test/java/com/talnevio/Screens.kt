package com.talnevio

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File

/**
 * What the tests and the launcher share: the stand-in server on the address the app is set to, the
 * main looper run while the app waits for it, and the windows on screen.
 */
object Screens {
    /** Started on the port of the app's server_address setting. */
    val server: StubServer by lazy {
        val address = org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.server_address)
        StubServer.start(address.substringAfterLast(':').toInt())
    }

    /** Runs the main looper until [done] holds, as the app's background replies arrive. */
    fun waitUntil(timeoutMs: Long = 15000, what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what; on screen: ${texts()}")
            Thread.sleep(20)
        }
    }

    /** Runs the main looper for a while, for steps with nothing to wait on. */
    fun settle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The root views of the windows on screen, bottom first. */
    fun windows(): List<View> {
        val global = WindowManagerGlobal.getInstance()
        return global.viewRootNames.mapNotNull { global.getRootView(it) }.filter { it.isShown }
    }

    fun views(root: View = windows().last()): List<View> =
        if (root is ViewGroup) listOf(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) }
        else listOf(root)

    /** The texts of the shown views of every window. */
    fun texts(): List<String> = windows().flatMap { views(it) }
        .filter { it.isShown && it is TextView && it.text.isNotEmpty() }
        .map { (it as TextView).text.toString() }

    /** The shown view of the top windows that shows [text]. */
    fun withText(text: String): View = windows().reversed().flatMap { views(it) }
        .firstOrNull { it.isShown && it is TextView && it.text.toString() == text }
        ?: throw AssertionError("no view shows \"$text\"; on screen: ${texts()}")

    /** The shown view with [id] in the top-most window that has one. */
    fun view(id: Int): View = windows().reversed().mapNotNull { it.findViewById<View>(id) }
        .firstOrNull { it.isShown } ?: throw AssertionError("no view ${idName(id)} on screen: ${texts()}")

    fun shows(id: Int) = windows().any { root -> root.findViewById<View>(id)?.isShown == true }

    private fun idName(id: Int) = try {
        org.robolectric.RuntimeEnvironment.getApplication().resources.getResourceEntryName(id)
    } catch (e: Exception) {
        id.toString()
    }

    /** Draws every window into one picture, dialogs centred over the screen below them. */
    fun screenshot(file: File) {
        val roots = windows()
        val base = roots.first()
        val bitmap = Bitmap.createBitmap(base.width.coerceAtLeast(1), base.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        for (root in roots) {
            canvas.save()
            canvas.translate((base.width - root.width) / 2f, (base.height - root.height) / 2f)
            root.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
