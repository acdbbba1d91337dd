/*
 * Shows the user's saved vehicles from the given AppData as tappable cards and lets them add, edit
 * or delete one through a single dialog. Tapping a card sets the vehicle being edited, and the
 * floating button opens a blank dialog. Either of these shows VehicleDialog, whose callbacks write
 * through ParkingRepository and then clear the dialog state. The list drawn here is always
 * data.vehicles as passed in, so saved changes appear only when the caller recomposes with updated
 * AppData.
 */
package com.gg.smsparking.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import com.gg.smsparking.data.AppData
import com.gg.smsparking.data.ParkingRepository
import com.gg.smsparking.data.Plate
import com.gg.smsparking.data.Vehicle
import java.util.UUID

@Composable
fun VehiclesScreen(data: AppData) {
    val ctx = LocalContext.current
    // Looked up from the current context on each composition, but used only inside the dialog's
    // save and delete callbacks.
    val repository = ParkingRepository.get(ctx)
    // showDialog opens the dialog for a new vehicle, while editing holds the vehicle being
    // changed. The dialog is shown while either one is set.
    var showDialog by remember { mutableStateOf(false) }
    var editing by remember { mutableStateOf<Vehicle?>(null) }

    Box(modifier = Modifier.fillMaxSize()) {
        // The hint sits in the same Box behind the LazyColumn, which is still composed but has no
        // items.
        if (data.vehicles.isEmpty()) {
            Text(
                "Нямате добавени коли.\nДобавете марка, модел и регистрационен номер.",
                modifier = Modifier.align(Alignment.Center).padding(24.dp)
            )
        }
        // The 96dp bottom padding lets the last card scroll clear of the floating button anchored
        // at the bottom end.
        LazyColumn(
            contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 96.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Keying by id keeps each card's identity stable when vehicles are added, removed or
            // reordered.
            items(data.vehicles, key = { it.id }) { v ->
                Card(
                    onClick = { editing = v },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(v.displayName, style = MaterialTheme.typography.titleMedium)
                        if (v.isDefault) {
                            Text("По подразбиране", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.primary)
                        }
                    }
                }
            }
        }

        // editing stays null on this path, so the dialog opens with blank fields and the title for
        // a new car.
        FloatingActionButton(
            onClick = { showDialog = true },
            modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp)
        ) {
            Text("Добави кола")
        }
    }

    // If both are set, the dialog edits the vehicle in editing, because that is what it receives
    // as vehicle.
    if (showDialog || editing != null) {
        VehicleDialog(
            vehicle = editing,
            isFirst = data.vehicles.isEmpty(),
            onDismiss = { showDialog = false; editing = null },
            onSave = { saved ->
                repository.upsertVehicle(saved)
                showDialog = false
                editing = null
            },
            onDelete = { v -> repository.deleteVehicle(v.id); editing = null }
        )
    }
}

/**
 * Edits a copy of one vehicle in local fields and hands a newly built Vehicle to onSave. An edited
 * vehicle keeps its id, and a new one gets a random UUID. Brand, model and note are trimmed, and
 * the plate is stored in its normalized form. Save stays disabled until normalization gives
 * non-empty text.
 */
@Composable
private fun VehicleDialog(
    vehicle: Vehicle?,
    isFirst: Boolean,
    onDismiss: () -> Unit,
    onSave: (Vehicle) -> Unit,
    onDelete: (Vehicle) -> Unit
) {
    // The remembered values are read from vehicle only when the dialog enters composition. Closing
    // and reopening it reloads them.
    var note by remember { mutableStateOf(vehicle?.note ?: "") }
    var brand by remember { mutableStateOf(vehicle?.brand ?: "") }
    var model by remember { mutableStateOf(vehicle?.model ?: "") }
    var plateInput by remember { mutableStateOf(vehicle?.plate ?: "") }
    var isDefault by remember { mutableStateOf(vehicle?.isDefault ?: isFirst) }
    // This is recomputed on every keystroke. The same string is shown in the preview and saved, so
    // the user sees exactly what will be stored.
    val normalized = Plate.normalize(plateInput)

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (vehicle == null) "Нова кола" else "Редакция") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    note, { note = it },
                    label = { Text("Бележка (пр. ”Моята кола”)") },
                    placeholder = { Text("Моята кола") },
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
                    singleLine = true
                )
                OutlinedTextField(
                    brand, { brand = it },
                    label = { Text("Марка (пр. Audi)") },
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
                    singleLine = true
                )
                OutlinedTextField(
                    model, { model = it },
                    label = { Text("Модел (пр. A4)") },
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
                    singleLine = true
                )
                OutlinedTextField(
                    plateInput, { plateInput = it },
                    label = { Text("Рег. номер") },
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters),
                    singleLine = true
                )
                // A plate that fails looksValid only triggers a warning and can still be saved.
                if (normalized.isNotEmpty()) {
                    Text("Ще се изпраща: $normalized", style = MaterialTheme.typography.bodySmall)
                    if (!Plate.looksValid(normalized)) {
                        Text(
                            "Нестандартен формат – проверете номера.",
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
                Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
                    Checkbox(isDefault, { isDefault = it })
                    Text("Кола по подразбиране")
                }
                // New vehicles have nothing to delete, so the button appears only when an existing
                // vehicle is being edited.
                if (vehicle != null) {
                    TextButton(onClick = { onDelete(vehicle) }) { Text("Изтрий") }
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    onSave(Vehicle(
                        id = vehicle?.id ?: UUID.randomUUID().toString(),
                        brand = brand.trim(),
                        model = model.trim(),
                        plate = normalized,
                        isDefault = isDefault,
                        note = note.trim()
                    ))
                },
                enabled = normalized.isNotEmpty()
            ) { Text("Запази") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Отказ") } }
    )
}
