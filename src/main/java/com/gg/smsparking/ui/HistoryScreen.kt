/*
 * Shows the parking sessions from the given AppData newest first, with a button that opens a
 * confirmation dialog whose confirm action clears the history through ParkingRepository.
 */
package com.gg.smsparking.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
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
import androidx.compose.ui.unit.dp
import com.gg.smsparking.data.AppData
import com.gg.smsparking.data.ParkingRepository

@Composable
fun HistoryScreen(data: AppData) {
    val repo = ParkingRepository.get(LocalContext.current)
    // Controls whether the confirmation dialog is shown; remember keeps the flag across
    // recompositions.
    var confirmClear by remember { mutableStateOf(false) }
    // Read once per composition and given to every card, so all cards measure against the same
    // instant.
    val now = System.currentTimeMillis()

    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        // With no sessions, only a centred message appears and the clear button is absent.
        if (data.sessions.isEmpty()) {
            Text("Още няма плащания.", modifier = Modifier.align(Alignment.Center))
        } else {
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The clear button is the first list item, so it scrolls away with the sessions.
                item {
                    TextButton(onClick = { confirmClear = true }) {
                        Text("Изтрий историята")
                    }
                }
                // Sorted again on every recomposition, and each session id must be unique because
                // LazyColumn rejects duplicate keys.
                items(
                    data.sessions.sortedByDescending { it.sentAt },
                    key = { it.id }
                ) { s ->
                    SessionCard(s, now)
                }
            }
        }
    }

    // Every exit path resets the flag, and confirming calls clearHistory before hiding the dialog.
    if (confirmClear) {
        AlertDialog(
            onDismissRequest = { confirmClear = false },
            confirmButton = {
                TextButton(onClick = { repo.clearHistory(); confirmClear = false }) { Text("Да") }
            },
            dismissButton = { TextButton(onClick = { confirmClear = false }) { Text("Отказ") } },
            title = { Text("Изтриване") },
            text = { Text("Да изтрия ли цялата история?") }
        )
    }
}
