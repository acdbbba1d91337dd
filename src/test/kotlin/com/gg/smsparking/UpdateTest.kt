/*
 * Tests the update flow against a StubServer that serves a fixed byte array as its apk. One test
 * drives the dialog through check, download, checksum verification and hand-off to the package
 * installer. The other calls `Updater` directly: it expects `IOException` for a wrong checksum or
 * a non-https file address, and null from `check` for a manifest with version code 1 or with
 * minSdk 99.
 */
package com.gg.smsparking

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import com.gg.smsparking.update.Updater
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UpdateTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val apk = "not really an apk, but its bytes are checked".toByteArray()
    private var server = serve(StubServer(apk = apk))

    /**
     * The manifest path is one the stub answers. The URL is set again every time a server starts,
     * because port 0 gives each server a different port.
     */
    private fun serve(stub: StubServer) = stub.start().also { Updater.manifestUrl = it.url + "/app/update.json" }

    @After
    fun stop() = server.stop()

    @Test
    fun checkDownloadVerifyAndInstallFromTheDialog() {
        // Robolectric's package manager is told the app may request package installs before the
        // dialog is opened.
        shadowOf(app().packageManager).setCanRequestPackageInstalls(true)
        // Index 1 depends on the order of the icon-only buttons in the layout, so adding another
        // one before these would change which button is tapped.
        rule.onAllNodes(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text))[1].tap() // 👤, then ⟳
        rule.onNodeWithText("Провери сега").tap()
        // "1.2" is the stub's versionName `"1.$versionCode"` with its default versionCode of 2.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Нова версия 1.2").fetchSemanticsNodes().isNotEmpty() }
        // More than one node can carry this text, so the last one is tapped.
        rule.onAllNodesWithText("Обнови сега").onLast().tap()
        rule.waitUntil(5_000) {
            rule.onAllNodesWithText("Файлът е проверен и предаден за инсталиране.").fetchSemanticsNodes().isNotEmpty()
        }
        // Exactly one installer session in Robolectric shows that the verified file was handed
        // over.
        assertEquals(1, app().packageManager.packageInstaller.allSessions.size)
        rule.onNodeWithText("Затвори").tap()
        rule.onNodeWithText("Провери сега").assertDoesNotExist()
    }

    @Test
    fun refusals() = runBlocking {
        val info = Updater.check(app())!!
        // `assertThrows` takes a plain lambda, so the suspend block runs inside `runBlocking`. The
        // helper returns the exception's message for comparison.
        fun refused(block: suspend () -> Unit) = assertThrows(IOException::class.java) { runBlocking { block() } }.message
        // Sixty-four zeros has the length of a SHA-256 hex string but differs from the real digest
        // of the apk bytes.
        assertEquals("Контролната сума на файла не съвпада.", refused { Updater.download(app(), info.copy(sha256 = "0".repeat(64))) })
        assertEquals("Адресът на файла не е https.", refused { Updater.download(app(), info.copy(apkUrl = "file:///etc/hosts")) })
        server.stop()
        // The stub's version code and minSdk are constructor values, so a new server is started in
        // place of the old one.
        server = serve(StubServer(apk = apk, versionCode = 1))
        assertNull(Updater.check(app()))
        server.stop()
        server = serve(StubServer(apk = apk, minSdk = 99))
        assertNull(Updater.check(app()))
    }
}
