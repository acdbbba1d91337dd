package com.gg.smsparking.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.gg.smsparking.account.AccountService
import com.gg.smsparking.account.AccountState
import com.gg.smsparking.account.AccountStore
import com.gg.smsparking.account.ApiException
import com.gg.smsparking.account.User
import com.gg.smsparking.data.Changes
import com.gg.smsparking.data.ParkingRepository
import com.gg.smsparking.sync.SyncManager
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState

internal fun nameDialogName(state: MutableState<String>): String = state.value

internal fun emailDialogEmail(state: MutableState<String>): String = state.value

internal fun emailDialogPassword(state: MutableState<String>): String = state.value

internal fun passwordDialogCurrent(state: MutableState<String>): String = state.value

internal fun passwordDialogNew(state: MutableState<String>): String = state.value

internal fun deleteDialogPassword(state: MutableState<String>): String = state.value

private enum class SignInMode { LOGIN, REGISTER, RESET }

private enum class ProfileDialog { NAME, EMAIL, PASSWORD, DELETE, UNSYNCED, UNSYNCED_EVERYWHERE }

/** Runs an account call, showing the server's message when it fails. */
private typealias Runner = (suspend () -> Unit) -> Unit

@Composable
fun AccountScreen() {
    val context = LocalContext.current
    val account by AccountStore.get(context).state.collectAsState()
    val oauthError by AccountService.oauthError.collectAsState()
    val scope = rememberCoroutineScope()
    var busy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    var info by remember { mutableStateOf<String?>(null) }
    val run: Runner = { action ->
        scope.launch {
            busy = true
            error = null
            info = null
            try {
                action()
            } catch (e: ApiException) {
                error = e.message
            } finally {
                busy = false
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        oauthError?.let {
            Text(it, color = MaterialTheme.colorScheme.error)
            TextButton(onClick = { AccountService.clearOauthError() }) { Text("OK") }
        }
        error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        info?.let { Text(it, color = MaterialTheme.colorScheme.primary) }
        val user = account.user
        if (user == null) SignInForm(busy, run) { info = it } else Profile(user, account, busy, error, run) { info = it }
    }
}

@Composable
private fun SignInForm(busy: Boolean, run: Runner, onInfo: (String) -> Unit) {
    val context = LocalContext.current
    var mode by remember { mutableStateOf(SignInMode.LOGIN) }
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val name = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    val login = remember { SignInLoginAction(context, email, password) }
    val register = remember { SignInRegisterAction(context, email, password, name) }
    val forgot = remember { SignInForgotPasswordAction(context, email) }
    val resend = remember { SignInForgotPasswordFromFormAction(context, email) }
    val reset = remember { SignInResetPasswordAction(context, email, code, password) }

    Text(
        when (mode) {
            SignInMode.LOGIN -> "Вход"
            SignInMode.REGISTER -> "Регистрация"
            SignInMode.RESET -> "Нова парола"
        },
        style = MaterialTheme.typography.titleLarge,
    )
    Field(email, "Имейл")
    if (mode == SignInMode.RESET) Field(code, "Код от имейла")
    Field(password, if (mode == SignInMode.RESET) "Нова парола" else "Парола", secret = true)
    if (mode == SignInMode.REGISTER) Field(name, "Име (по желание)")

    when (mode) {
        SignInMode.LOGIN -> {
            Button(onClick = { run { login() } }, enabled = !busy, modifier = Modifier.fillMaxWidth()) { Text("Вход") }
            TextButton(onClick = {
                run {
                    forgot()
                    mode = SignInMode.RESET
                    onInfo("Изпратихме код на ${email.value}.")
                }
            }) { Text("Забравена парола?") }
            TextButton(onClick = { mode = SignInMode.REGISTER }) { Text("Нямате профил? Регистрация") }
            OutlinedButton(
                onClick = { context.startActivity(AccountService.googleSignInIntent(context)) },
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Вход с Google") }
        }
        SignInMode.REGISTER -> {
            Button(onClick = { run { register() } }, enabled = !busy, modifier = Modifier.fillMaxWidth()) {
                Text("Регистрация")
            }
            TextButton(onClick = { mode = SignInMode.LOGIN }) { Text("Имате профил? Вход") }
        }
        SignInMode.RESET -> {
            Button(onClick = { run { reset() } }, enabled = !busy, modifier = Modifier.fillMaxWidth()) {
                Text("Смени паролата и влез")
            }
            TextButton(onClick = { run { resend(); onInfo("Изпратихме нов код.") } }) { Text("Изпрати кода отново") }
            TextButton(onClick = { mode = SignInMode.LOGIN }) { Text("Назад към вход") }
        }
    }
}

@Composable
private fun Profile(user: User, account: AccountState, busy: Boolean, error: String?, run: Runner, onInfo: (String) -> Unit) {
    val context = LocalContext.current
    val data by ParkingRepository.get(context).data.collectAsState()
    var dialog by remember { mutableStateOf<ProfileDialog?>(null) }
    val code = remember { mutableStateOf("") }
    val first = remember { mutableStateOf("") }
    val second = remember { mutableStateOf("") }

    fun open(d: ProfileDialog, initial: String = "") {
        first.value = initial
        second.value = ""
        dialog = d
    }

    Text(user.name.ifBlank { user.email }, style = MaterialTheme.typography.titleLarge)
    Text(user.email)
    if (!user.verified) {
        Text("Имейлът не е потвърден.", color = MaterialTheme.colorScheme.error)
        Field(code, "Код от имейла")
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = { run { verifyEmailAction(context, code.value); code.value = "" } }, enabled = !busy) {
                Text("Потвърди")
            }
            TextButton(onClick = { run { resendVerificationAction(context); onInfo("Изпратихме нов код.") } }) {
                Text("Изпрати отново")
            }
        }
    }
    user.pendingEmail?.let { pending ->
        Text("Нов имейл $pending: въведете кода от писмото.")
        Field(code, "Код от имейла")
        Button(onClick = { run { confirmEmailChangeAction(context, code.value); code.value = "" } }, enabled = !busy) {
            Text("Потвърди")
        }
    }

    val pending = Changes.pending(data).isNotEmpty()
    Text(if (pending) "Има промени, които още не са качени." else "Всичко е синхронизирано.")
    account.lastSyncAt?.let { Text("Последна синхронизация: ${formatTime(it)}", style = MaterialTheme.typography.bodySmall) }
    OutlinedButton(onClick = { run { SyncManager.syncNow(context) } }, enabled = !busy) { Text("Синхронизирай сега") }

    TextButton(onClick = { open(ProfileDialog.NAME, user.name) }) { Text("Смяна на име") }
    TextButton(onClick = { open(ProfileDialog.EMAIL) }) { Text("Смяна на имейл") }
    TextButton(onClick = { open(ProfileDialog.PASSWORD) }) { Text("Смяна на парола") }
    TextButton(onClick = {
        run {
            try {
                logoutAction(context)
            } catch (e: ApiException) {
                if (e.error == AccountService.UNSYNCED) dialog = ProfileDialog.UNSYNCED else throw e
            }
        }
    }) { Text("Изход") }
    TextButton(onClick = {
        run {
            try {
                AccountService.logoutEverywhere(context)
            } catch (e: ApiException) {
                if (e.error == AccountService.UNSYNCED) dialog = ProfileDialog.UNSYNCED_EVERYWHERE else throw e
            }
        }
    }) { Text("Изход от всички устройства") }
    TextButton(onClick = { open(ProfileDialog.DELETE) }) { Text("Изтрий профила", color = MaterialTheme.colorScheme.error) }

    val shown = dialog ?: return
    val close = { dialog = null }
    val confirm: (suspend () -> Unit) -> Unit = { action -> run { confirmDialogAction(action); dialog = null } }
    AlertDialog(
        onDismissRequest = close,
        title = {
            Text(
                when (shown) {
                    ProfileDialog.NAME -> "Смяна на име"
                    ProfileDialog.EMAIL -> "Смяна на имейл"
                    ProfileDialog.PASSWORD -> "Смяна на парола"
                    ProfileDialog.DELETE -> "Изтрий профила"
                    ProfileDialog.UNSYNCED, ProfileDialog.UNSYNCED_EVERYWHERE -> "Некачени промени"
                },
            )
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                when (shown) {
                    ProfileDialog.NAME -> Field(first, "Име")
                    ProfileDialog.EMAIL -> {
                        Field(first, "Нов имейл")
                        if (user.hasPassword) Field(second, "Парола", secret = true)
                    }
                    ProfileDialog.PASSWORD -> {
                        if (user.hasPassword) Field(first, "Текуща парола", secret = true)
                        Field(second, "Нова парола", secret = true)
                    }
                    ProfileDialog.DELETE -> {
                        Text("Профилът и данните му на сървъра ще бъдат изтрити.")
                        if (user.hasPassword) Field(first, "Парола", secret = true)
                    }
                    ProfileDialog.UNSYNCED, ProfileDialog.UNSYNCED_EVERYWHERE ->
                        Text("Има промени, които още не са качени в профила (няма връзка). Ако излезете сега, те ще се загубят.")
                }
                error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
        },
        confirmButton = {
            TextButton(enabled = !busy, onClick = {
                when (shown) {
                    ProfileDialog.NAME -> confirm { nameUpdateAction(context, first) }
                    ProfileDialog.EMAIL -> confirm { emailChangeAction(context, first, second, user) }
                    ProfileDialog.PASSWORD -> confirm { passwordChangeAction(context, first, user, second) }
                    ProfileDialog.DELETE -> confirm { deleteAccountAction(context, first, user) }
                    ProfileDialog.UNSYNCED -> confirm { AccountService.logout(context, discardUnsynced = true) }
                    ProfileDialog.UNSYNCED_EVERYWHERE ->
                        confirm { AccountService.logoutEverywhere(context, discardUnsynced = true) }
                }
            }) {
                Text(
                    when (shown) {
                        ProfileDialog.DELETE -> "Изтрий"
                        ProfileDialog.UNSYNCED, ProfileDialog.UNSYNCED_EVERYWHERE -> "Изход въпреки това"
                        else -> "Запази"
                    },
                )
            }
        },
        dismissButton = { TextButton(onClick = close) { Text("Отказ") } },
    )
}

@Composable
private fun Field(state: MutableState<String>, label: String, secret: Boolean = false) {
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it },
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (secret) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
        modifier = Modifier.fillMaxWidth(),
    )
}
