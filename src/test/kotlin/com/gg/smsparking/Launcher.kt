/*
 * Starts MainActivity under Robolectric and saves what its window draws as a PNG. It also provides
 * a main entry point that runs just that class through JUnitCore and reports the result as the
 * exit code.
 */
package com.gg.smsparking

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Boots the real MainActivity under Robolectric and writes a screenshot (not picked up by surefire: no *Test name). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {
    @Test
    fun launch() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Lets queued main-thread work run for half a second so the first frame is laid out before
        // drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val decor = activity.window.decorView
        val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bmp))
        // The path comes from the screenshot property; making it absolute guarantees a parent
        // directory exists for mkdirs.
        val out = File(System.getProperty("screenshot", "target/launch.png")).absoluteFile
        out.parentFile.mkdirs()
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("MainActivity started; screenshot ${decor.width}x${decor.height} -> $out")
    }
}

object Launcher {
    @JvmStatic
    fun main(args: Array<String>) {
        args.getOrNull(0)?.let { System.setProperty("screenshot", it) }
        // Defaults to non-preinstrumented jars unless the caller has already chosen a value.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null)
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
        val result = JUnitCore.runClasses(LaunchApp::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        // The exit code is 0 only when the run succeeded, so a calling script can test it.
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
