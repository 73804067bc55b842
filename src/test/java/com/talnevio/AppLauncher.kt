package com.talnevio

import com.talnevio.view.activity.SignInActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (see README): does the host's part and no more. It starts the stand-in
 * server, launches the app's launcher Activity, lets it run, prints the texts on screen and writes
 * target/screen.png. Not a test: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun start() {
        Screens.server
        Robolectric.buildActivity(SignInActivity::class.java).setup()
        Screens.settle(System.getProperty("launcher.ms", "5000").toLong())
        println("On screen:")
        Screens.texts().forEach { println("  $it") }
        val png = File("target/screen.png")
        Screens.screenshot(png)
        println("Screen written to ${png.absolutePath}")
    }
}
