/*
 * Builds the app's root screen: a scaffold with a top bar, a bottom tab bar and a content area
 * that shows either the account screen or the screen for the selected tab. Repository data is
 * collected as state and passed to each tab screen, so they recompose when it changes. A
 * permission counter rises after every permission-request result and on every resume; it is
 * handed, with a request callback, to the pay and cities screens so they re-check permissions. The
 * update dialog is composed after the scaffold while its flag is set.
 */
package com.gg.smsparking.ui

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.gg.smsparking.Permissions
import com.gg.smsparking.data.AppData
import com.gg.smsparking.data.ParkingRepository
import com.gg.smsparking.update.UpdateBanner
import com.gg.smsparking.update.UpdateDialog

@Composable
fun AppRoot() {
    val context = LocalContext.current
    // remember keeps one repository instance across recompositions instead of calling get on each
    // one.
    val repository = remember { ParkingRepository.get(context) }

    val data: AppData by repository.data.collectAsState()
    // rememberSaveable keeps the chosen tab across configuration changes.
    var tab by rememberSaveable { mutableStateOf(Tab.PAY) }
    // Bumped whenever permissions may have changed so screens re-check them
    var permTick by remember { mutableIntStateOf(0) }

    val permLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permTick++ }
    // The launcher runs only when at least one permission is missing, so no system dialog appears
    // when all are granted.
    val requestPermissions: () -> Unit = {
        val missing = Permissions.missing(context)
        if (missing.isNotEmpty()) permLauncher.launch(missing.toTypedArray())
    }
    // The Unit key makes the first request run once when AppRoot enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { requestPermissions() }
    // Resume also covers permissions changed in system settings while the app was in the
    // background.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { permTick++ }

    // Plain remember, unlike the account flag below, so an open update dialog is not restored
    // after recreation.
    var showUpdates by remember { mutableStateOf(false) }
    var showAccount by rememberSaveable { mutableStateOf(false) }

    // Back is only intercepted while the account view is open; otherwise default handling applies.
    BackHandler(showAccount) { showAccount = false }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(if (showAccount) "Профил" else if (tab == Tab.PAY) "SMS Паркиране" else tab.title)
                },
                navigationIcon = {
                    if (showAccount) {
                        IconButton(onClick = { showAccount = false }) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
                        }
                    }
                },
                actions = {
                    IconButton(onClick = { showAccount = !showAccount }) {
                        Icon(Icons.Default.Person, null)
                    }
                    IconButton(onClick = { showUpdates = true }) {
                        Icon(Icons.Default.SystemUpdate, null)
                    }
                },
            )
        },
        bottomBar = {
            NavigationBar {
                Tab.entries.forEach { t ->
                    NavigationBarItem(
                        selected = tab == t && !showAccount,
                        onClick = { tab = t; showAccount = false },
                        icon = { Text(t.icon) },
                        label = { Text(t.title) },
                    )
                }
            }
        },
    ) { padding ->
        androidx.compose.foundation.layout.Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize(),
        ) {
            UpdateBanner()
            // weight(1f) gives this box the height left below the banner.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize(),
            ) {
                if (showAccount) {
                    AccountScreen()
                } else {
                    when (tab) {
                        // The pay screen gets a callback that lets it switch the selected tab.
                        Tab.PAY -> PayScreen(data, permTick, requestPermissions) { tab = it }
                        Tab.VEHICLES -> VehiclesScreen(data)
                        Tab.CITIES -> CitiesScreen(data, permTick, requestPermissions)
                        Tab.HISTORY -> HistoryScreen(data)
                    }
                }
            }
        }
    }

    if (showUpdates) UpdateDialog(onDismiss = { showUpdates = false })
}
