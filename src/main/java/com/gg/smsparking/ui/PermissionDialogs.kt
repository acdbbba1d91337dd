package com.gg.smsparking.ui

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.ActivityCompat

import com.gg.smsparking.PermissionGroup

/**
 * Returns a requester that asks for a permission group.
 *
 * If the group is already granted the callback fires immediately with no UI.
 * Otherwise a disclosure dialog explains what is used and why before the
 * system prompt. If the system won't show its prompt any more (permanently
 * denied), a dialog points the person to the app-info page in Settings.
 */
@Composable
fun rememberPermissionRequester(onChanged: () -> Unit): PermissionRequester {
    val context = LocalContext.current
    val activity = LocalActivity.current

    // The disclosure dialog currently on screen for a group, + what to
    // do once the person answers it.
    var disclosure by remember { mutableStateOf<PendingRequest?>(null) }

    // The request waiting for the system permission result.
    var asking by remember { mutableStateOf<PendingRequest?>(null) }

    // a group the system has permanently blocked — surface "open
    // settings" instead of re-asking (asking again does nothing).
    var blocked by remember { mutableStateOf<PermissionGroup?>(null) }

    // Latest onChanged, read when the system result arrives.
    val onChangedState = androidx.compose.runtime.rememberUpdatedState(onChanged)
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { results ->
        onChangedState.value()
        // onChanged has already run above, even when no request is pending. In that case onResult
        // is never called.
        val req = asking ?: return@rememberLauncherForActivityResult
        // Cleared before onResult runs, so a request started from inside that callback is not
        // wiped out afterwards.
        asking = null
        // Re-read from the group rather than from `results`, which only holds the missing
        // permissions that were just asked for.
        val nowGranted = req.group.granted(context)
        // Right after a denial, no rationale for any required permission means the system won't
        // prompt again. Without an activity this check is skipped, so the group is never marked
        // blocked.
        if (!nowGranted && activity != null && req.group.required.none {
                ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
            }
        ) {
            // No rationale left to show → permanently denied. Remember
            // it so the next request steers to Settings, not a dead dialog.
            blocked = req.group
        }
        // Runs after `blocked` is set, so the Settings dialog is already showing when the caller
        // learns of the denial.
        req.onResult(nowGranted)
    }

    // the disclosure dialog
    disclosure?.let { req ->
        val dismiss = remember(req) {
            {
                // Closing the dialog any way other than confirming counts as a refusal: it is
                // cleared first, then false is reported.
                disclosure = null
                req.onResult(false)
            }
        }
        // Confirming sets `asking` before launching, because the result callback ignores results
        // that arrive with nothing pending. Only the permissions still missing are requested.
        AlertDialog(
            onDismissRequest = dismiss,
            confirmButton = {
                TextButton(
                    onClick = {
                        disclosure = null
                        asking = req
                        launcher.launch(req.group.missing(context).toTypedArray())
                    },
                ) {
                    Text("Разреши")
                }
            },
            dismissButton = {
                TextButton(onClick = dismiss) { Text("Не сега") }
            },
            title = { Text(getTitle(req.group)) },
            text = { Text(getDisclosure(req.group)) },
        )
    }

    // FLAG_ACTIVITY_NEW_TASK is added because `context` may not be an Activity.
    blocked?.let { group ->
        AlertDialog(
            onDismissRequest = { blocked = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        blocked = null
                        context.startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:${context.packageName}"),
                            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                        )
                    },
                ) { Text("Отвори настройките") }
            },
            dismissButton = { TextButton(onClick = { blocked = null }) { Text("Точно") } },
            title = { Text("Разреши ръчно в Настройки") },
            text = {
                Text(
                    "Системата вече не пита за ${getWhat(group)}. Разрешете го от " +
                        "Настройки → Разрешения на приложението.",
                )
            },
        )
    }

    // Built once with no keys. It captures `context` and the state holders, and later onChanged
    // values reach it through rememberUpdatedState.
    return remember {
        PermissionRequester { group, onResult ->
            if (group.granted(context)) {
                // Already granted: answers synchronously, with no dialog and no onChanged call.
                onResult(true)
            } else {
                // show OUR disclosure first — never a bare system dialog
                disclosure = PendingRequest(group, onResult)
            }
        }
    }
}

/**
 * These `when` blocks are exhaustive over PermissionGroup, so a new group won't compile until each
 * one gets its strings.
 */
private fun getTitle(group: PermissionGroup) = when (group) {
    PermissionGroup.PAY -> "Разрешения за плащане"
    PermissionGroup.LOCATION -> "Достъп до местоположението"
}

/** strings a human can tell apart in a sentence ("системата вече не пита за …"). */
private fun getWhat(group: PermissionGroup) = when (group) {
    PermissionGroup.PAY -> "изпращане на SMS"
    PermissionGroup.LOCATION -> "местоположението"
}

/**
 * Prominent disclosure shown before the system prompt — written so a
 * non-technical person can see what the permission is used for.
 */
private fun getDisclosure(group: PermissionGroup): String = when (group) {
    PermissionGroup.PAY ->
        "За да платите паркирането, приложението изпраща SMS с регистрационния " +
            "номер на колата до краткия номер на зоната — само когато натиснете " +
            "„Плати“. SMS-ът се таксува от оператора на избраната SIM.\n" +
            "\n" +
            "• SMS: изпращане на плащането и четене на отговора от общината, " +
            "за да се покаже до кога е платено. Други SMS не се четат и не се пазят.\n" +
            "• Телефон: списък на SIM/eSIM картите, за да изберете от коя да се плати.\n" +
            "• Известия: потвърждението от общината и напомняния 10 и 5 минути преди изтичане."
    PermissionGroup.LOCATION ->
        "Приложението ползва местоположението на телефона, само докато е отворено:\n" +
            "\n" +
            "• за да определи в кой град сте и да избере зоните му;\n" +
            "• ако сте включили „Запазвай мястото на колата“ — за да запише къде е " +
            "паркирана колата при плащане, за да я намерите после. Без профил " +
            "мястото се пази само на този телефон; с профил се синхронизира през " +
            "сървъра с другите ви устройства.\n" +
            "\n" +
            "Без това разрешение плащането работи, но градът се избира ръчно " +
            "и мястото на колата не се пази."
}
