package com.gg.smsparking

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.robolectric.Shadows.shadowOf

fun app(): Application = ApplicationProvider.getApplicationContext()

fun grant(vararg permissions: String) = shadowOf(app()).grantPermissions(*permissions)

/** Another install of the app (its own files), or the same files after a restart when [dir] is the app's. */
class Device(dir: File) : ContextWrapper(app()) {
    private val files = dir.apply { mkdirs() }
    override fun getApplicationContext(): Context = this
    override fun getFilesDir(): File = files
}

/** A click through the node's semantics, which reaches it wherever a dialog has it scrolled. */
fun SemanticsNodeInteraction.tap() = performSemanticsAction(SemanticsActions.OnClick)
