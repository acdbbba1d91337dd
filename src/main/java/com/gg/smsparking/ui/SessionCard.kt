/*
 * Renders one parking session as a card showing the vehicle and plate, the place and SIM, the send
 * time with its status, the remaining validity and any error text. The formatters use fixed
 * Locale.ROOT patterns together with SimpleDateFormat's default time zone.
 */
package com.gg.smsparking.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gg.smsparking.data.ParkingSession
import com.gg.smsparking.data.SessionStatus
import com.gg.smsparking.data.withPlate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The clock time, HH:mm. */
fun formatTime(millis: Long): String = SimpleDateFormat("HH:mm", Locale.ROOT).format(Date(millis))

/**
 * This gives the full date and time the session was sent, and like formatTime it builds a new
 * formatter on each call.
 */
private fun formatDateTime(millis: Long): String = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ROOT).format(Date(millis))

/**
 * The when covers every SessionStatus, so adding a status stops compilation until it has text
 * here.
 */
private fun statusText(status: SessionStatus): String = when (status) {
    SessionStatus.PENDING -> "Изпраща се"
    SessionStatus.SENT -> "Изпратено"
    SessionStatus.CONFIRMED -> "Потвърдено"
    SessionStatus.ERROR -> "Грешка"
}

@Composable
fun SessionCard(session: ParkingSession, now: Long) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(withPlate(session.vehicleLabel, session.plate), style = MaterialTheme.typography.titleMedium)
            Text("${session.cityName}, ${session.zoneName} → ${session.shortNumber} · ${session.simLabel}")
            Text("Платено: ${formatDateTime(session.sentAt)} · ${statusText(session.status)}",
                style = MaterialTheme.typography.bodySmall)
            val expiresAt = session.expiresAt
            // Validity is shown only for a non-error session whose expiry is known and later than
            // now. The minutes round up: 90,001 ms gives (90,001 + 59,999) / 60,000 = 2, and 1 ms
            // gives 1.
            if (session.status != SessionStatus.ERROR && expiresAt != null && expiresAt > now) {
                Text("Валидно до ${formatTime(expiresAt)} (още ${(expiresAt - now + 59_999) / 60_000} мин)",
                    color = MaterialTheme.colorScheme.primary)
            }
            session.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        }
    }
}
