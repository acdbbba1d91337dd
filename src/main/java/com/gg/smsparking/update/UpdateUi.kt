/*
 * Offers app updates in two places: a banner while Updater.available holds a release, and a dialog
 * that shows the installed and available versions and can run a check. Both use update(), which
 * downloads and installs in a coroutine and reports each step as text. If this app may not yet
 * request package installs, both send the person to the system setting for unknown apps instead.
 * Each composable keeps its own status state, so the banner and the dialog do not share progress
 * text.
 */
package com.gg.smsparking.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * This is read during composition, so a grant made in settings shows only after the next
 * recomposition.
 */
private fun canInstall(context: Context) = context.packageManager.canRequestPackageInstalls()

/**
 * This opens the unknown-sources setting for this package. FLAG_ACTIVITY_NEW_TASK lets it start
 * from a context that is not an activity.
 */
private fun openInstallSetting(context: Context) = context.startActivity(
    Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${context.packageName}"))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
)

/** Downloads, verifies and installs [info]; reports each step through [status]. */
private fun CoroutineScope.update(context: Context, info: UpdateInfo, status: (String) -> Unit) = launch {
    // The status is set before any work. The downloaded result feeds install, so a failed download
    // skips the install step.
    status("Изтегляне на ${info.versionName}…")
    try {
        Updater.install(context, Updater.download(context, info))
        status("Файлът е проверен и предаден за инсталиране.")
    } catch (e: Exception) {
        status(e.message ?: "Обновлението не успя.")
    }
}

/** Shown above the tabs while a newer release is known. */
@Composable
fun UpdateBanner() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val info by Updater.available.collectAsState()
    var status by remember { mutableStateOf<String?>(null) }
    // With no known release the banner returns before any layout. collectAsState recomposes it
    // once Updater.available gets a value.
    val update = info ?: return
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text("Нова версия ${update.versionName}", style = MaterialTheme.typography.titleSmall)
            status?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        }
        // Update is offered only when installs can be requested; otherwise the button opens the
        // setting.
        if (canInstall(context)) {
            Button(onClick = { scope.update(context, update) { status = it } },
                content = `ComposableSingletons$UpdateUiKt`.bannerUpdateLabel)
        } else {
            Button(onClick = { openInstallSetting(context) }, content = `ComposableSingletons$UpdateUiKt`.bannerAllowLabel)
        }
    }
}

@Composable
fun UpdateDialog(onDismiss: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val info by Updater.available.collectAsState()
    var status by remember { mutableStateOf<String?>(null) }
    // The installed version code is read once and kept for as long as the dialog stays composed.
    val current = remember { Updater.currentVersionCode(context) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = `ComposableSingletons$UpdateUiKt`.dialogTitle,
        text = {
            Column {
                Text("Инсталирана версия: $current")
                info?.let { Text("Налична версия: ${it.versionName} (${it.versionCode})") }
                status?.let { Text(it) }
            }
        },
        confirmButton = {
            val update = info
            when {
                // Availability is tested before permission, so with no release the button always
                // runs a check.
                update == null -> TextButton(
                    onClick = {
                        scope.launch {
                            status = "Проверка…"
                            // When check returns null, the status says there is no newer version;
                            // a non-null result clears the status. A failure without a message
                            // shows its class's simple name.
                            status = try {
                                if (Updater.check(context) == null) "Няма по-нова версия за това устройство." else null
                            } catch (e: Exception) {
                                "Проверката не успя: ${e.message ?: e.javaClass.simpleName}"
                            }
                        }
                    },
                    content = `ComposableSingletons$UpdateUiKt`.checkNowLabel,
                )
                !canInstall(context) -> TextButton(onClick = { openInstallSetting(context) },
                    content = `ComposableSingletons$UpdateUiKt`.dialogAllowLabel)
                else -> TextButton(onClick = { scope.update(context, update) { status = it } },
                    content = `ComposableSingletons$UpdateUiKt`.dialogUpdateLabel)
            }
        },
        dismissButton = { TextButton(onClick = onDismiss, content = `ComposableSingletons$UpdateUiKt`.closeLabel) },
    )
}
