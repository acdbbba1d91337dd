/*
 * Renders the payment form: it picks a city, zone and vehicle from AppData, falling back when a
 * remembered id no longer matches, and sends the parking SMS through PaymentService. A press on
 * pay runs pay(), which asks for the PAY permission group and raises a confirmation dialog if the
 * vehicle already has an active session. After that, resolveAndSend() lets SimSelector either pick
 * a SIM directly or open a dialog that asks for one. Results and errors go to message, and the
 * keys permTick and tick both cause the permission state to be re-read and the location lookup to
 * run again.
 */
package com.gg.smsparking.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.gg.smsparking.PaymentService
import com.gg.smsparking.PermissionGroup
import com.gg.smsparking.data.AppData
import com.gg.smsparking.data.SimCard
import com.gg.smsparking.location.CityLocator
import com.gg.smsparking.reminders.ReminderScheduler
import com.gg.smsparking.sim.SimRepository
import com.gg.smsparking.sim.SimResolution
import com.gg.smsparking.sim.SimSelector
import kotlinx.coroutines.launch

@Composable
fun PayScreen(data: AppData, permTick: Int, requestPermissions: () -> Unit, onTab: (Tab) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // tick is bumped by this screen's own permission requester after each answer, and permTick
    // changes when the caller bumps it; both are keys below.
    var tick by remember { mutableIntStateOf(0) }
    val requester = rememberPermissionRequester { tick++ }
    // This is recomputed only when permTick or tick changes, not on every recomposition, so a
    // permission change is seen only after one of those keys moves.
    val payGranted = remember(permTick, tick) { PermissionGroup.PAY.granted(context) }

    // The last choice from the settings; the default vehicle otherwise.
    var cityId by remember { mutableStateOf(data.settings.lastCityId) }
    var zoneId by remember { mutableStateOf(data.settings.lastZoneId) }
    var vehicleId by remember { mutableStateOf(data.settings.lastVehicleId) }
    // Each selection falls back in order: first the remembered id, then the first entry, with the
    // default-flagged vehicle in between for vehicles. Zones are filtered to the resolved city, so
    // a zoneId from another city falls through to that city's first zone.
    val city = data.cities.firstOrNull { it.id == cityId } ?: data.cities.firstOrNull()
    val zones = data.zones.filter { it.cityId == city?.id }
    val zone = zones.firstOrNull { it.id == zoneId } ?: zones.firstOrNull()
    val vehicle = data.vehicles.firstOrNull { it.id == vehicleId }
        ?: data.vehicles.firstOrNull { it.isDefault } ?: data.vehicles.firstOrNull()

    var message by remember { mutableStateOf<String?>(null) }
    // This is non-null while the SIM choice dialog is open, and it holds the Ask resolution whose
    // message that dialog shows.
    var askSim by remember { mutableStateOf<SimResolution.Ask?>(null) }
    var confirm by remember { mutableStateOf(false) }

    // This reads the current location and selects the nearest city. With no location or no nearest
    // city it only sets a message and leaves cityId as it is.
    suspend fun locate() {
        val loc = CityLocator.currentLocation(context)
        val nearest = loc?.let { CityLocator.nearestCity(data.cities, it) }
        if (nearest == null) message = "Няма местоположение." else cityId = nearest.id
    }
    // This runs again whenever either key changes, so auto-detection is retried after a grant. It
    // runs only with the setting on and location permission already held.
    LaunchedEffect(permTick, tick) {
        if (data.settings.autoDetectCity && CityLocator.hasPermission(context)) locate()
    }

    // If any of the three selections is missing it returns without a message. The success text is
    // set once PaymentService.pay returns.
    fun send(card: SimCard?) {
        if (city == null || zone == null || vehicle == null) return
        PaymentService.pay(context, vehicle, city, zone, card)
        message = "SMS с ${vehicle.plate} е изпратен до ${zone.shortNumber}."
    }

    // Direct sends at once with its card. Ask is stored so the SIM dialog below opens, and the
    // send then waits for the person's pick.
    fun resolveAndSend() {
        val c = city ?: return
        when (val r = SimSelector.resolve(c, SimRepository.activeSims(context), SimRepository.defaultSmsSubId())) {
            is SimResolution.Direct -> send(r.card)
            is SimResolution.Ask -> askSim = r
        }
    }

    // The permission answer is checked first. The confirmation dialog opens only if a session for
    // the current vehicle is still active according to ReminderScheduler.
    fun pay() = requester.request(PermissionGroup.PAY) { granted ->
        if (!granted) {
            message = "Без разрешение за SMS плащането не може да се изпрати."
        } else if (data.sessions.any { it.vehicleId == vehicle?.id && ReminderScheduler.isActive(it, data.sessions) }) {
            confirm = true
        } else {
            resolveAndSend()
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The banner's callback bumps tick whatever the answer is, so payGranted is read again.
        if (!payGranted) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Няма разрешение за изпращане на SMS.", modifier = Modifier.weight(1f))
                Button(onClick = { requester.request(PermissionGroup.PAY) { tick++ } },
                    content = `ComposableSingletons$PayScreenKt`.allowSmsLabel)
            }
        }
        // With no cities the zone chooser is skipped as well, and the button leads to the cities
        // tab.
        if (city == null) {
            Text("Няма добавени градове.")
            Button(onClick = { onTab(Tab.CITIES) }, content = `ComposableSingletons$PayScreenKt`.addCityLabel)
        } else {
            Row(verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Box(modifier = Modifier.weight(1f)) {
                    // Choosing a city clears the message but keeps zoneId, which then falls back
                    // to the new city's first zone if it does not belong there.
                    Choice("Град", city.name, data.cities.map { it.id to it.name }) { cityId = it; message = null }
                }
                // locate suspends, so after LOCATION is granted it is launched in the remembered
                // coroutine scope.
                OutlinedButton(
                    onClick = { requester.request(PermissionGroup.LOCATION) { if (it) scope.launch { locate() } } },
                    content = `ComposableSingletons$PayScreenKt`.gpsLabel,
                )
            }
            if (zone == null) {
                Text("В ${city.name} няма зони.")
                Button(onClick = { onTab(Tab.CITIES) }, content = `ComposableSingletons$PayScreenKt`.addZoneLabel)
            } else {
                // Each option reads as "name → short number". For example, zone A with number 1302
                // shows as "A → 1302".
                Choice("Зона", "${zone.name} → ${zone.shortNumber}", zones.map { it.id to "${it.name} → ${it.shortNumber}" }) {
                    zoneId = it
                }
                if (zone.note.isNotBlank()) Text(zone.note, style = MaterialTheme.typography.bodySmall)
            }
        }
        if (vehicle == null) {
            Text("Няма добавени коли.")
            Button(onClick = { onTab(Tab.VEHICLES) }, content = `ComposableSingletons$PayScreenKt`.addVehicleLabel)
        } else {
            Choice("Кола", vehicle.displayName, data.vehicles.map { it.id to it.displayName }) { vehicleId = it }
        }
        message?.let { Text(it, color = MaterialTheme.colorScheme.primary) }
        // The pay button appears only when all three selections have resolved, which matches the
        // early return in send.
        if (city != null && zone != null && vehicle != null) {
            Button(onClick = { pay() }, modifier = Modifier.fillMaxWidth()) {
                Text("Плати: ${vehicle.plate} → ${zone.shortNumber} (${zone.minutesPerSms} мин)")
            }
        }
    }

    // "Send anyway" still goes through resolveAndSend, so a SIM dialog can follow this one.
    if (confirm) {
        AlertDialog(
            onDismissRequest = { confirm = false },
            title = `ComposableSingletons$PayScreenKt`.confirmTitle,
            text = { Text("${vehicle?.displayName} вече има платено активно паркиране.") },
            confirmButton = {
                TextButton(onClick = { confirm = false; resolveAndSend() },
                    content = `ComposableSingletons$PayScreenKt`.sendAnywayLabel)
            },
            dismissButton = {
                TextButton(onClick = { confirm = false }, content = `ComposableSingletons$PayScreenKt`.cancelConfirmLabel)
            },
        )
    }

    askSim?.let { ask ->
        val sims = remember(ask) { SimRepository.activeSims(context) }
        AlertDialog(
            onDismissRequest = { askSim = null },
            title = `ComposableSingletons$PayScreenKt`.simChoiceTitle,
            text = {
                Column {
                    ask.message?.let { Text(it) }
                    // Picking a SIM closes the dialog first, then sends with the current
                    // selections.
                    sims.forEach { card ->
                        TextButton(onClick = { askSim = null; send(card) }) { Text(card.label) }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { askSim = null }, content = `ComposableSingletons$PayScreenKt`.cancelSimLabel)
            },
        )
    }
}

/** A labelled button that opens a menu of [options] (id to text). */
@Composable
private fun Choice(label: String, selected: String, options: List<Pair<String, String>>, onSelect: (String) -> Unit) {
    // Each Choice keeps its own open flag, so every menu opens on its own.
    var open by remember { mutableStateOf(false) }
    Column {
        Text(label, style = MaterialTheme.typography.labelMedium)
        Box {
            OutlinedButton(onClick = { open = true }, modifier = Modifier.fillMaxWidth()) { Text(selected) }
            DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
                // An item closes the menu, then passes back only its id, the first value of the
                // pair.
                options.forEach { (id, text) ->
                    DropdownMenuItem(text = { Text(text) }, onClick = { open = false; onSelect(id) })
                }
            }
        }
    }
}
