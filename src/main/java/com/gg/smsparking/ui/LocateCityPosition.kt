/*
 * Waits for CityLocator.currentLocation and clears locating in both outcomes. It then either sets
 * a fixed message when no location comes back, or writes latitude and longitude as five-decimal
 * text and clears message.
 */
package com.gg.smsparking.ui

import android.content.Context

import androidx.compose.runtime.MutableState

import com.gg.smsparking.location.CityLocator

import java.util.Locale

// Fills the coordinate fields from the current device location.
internal suspend fun locateCityPosition(context: Context, locating: MutableState<Boolean>, message: MutableState<String?>, lat: MutableState<String?>, lon: MutableState<String?>) {
    val loc = CityLocator.currentLocation(context)
    locating.value = false
    if (loc == null) {
        message.value = "Няма местоположение."
    } else {
        // Locale.ROOT keeps a dot as the separator whatever the device locale, so 42.6977 becomes
        // "42.69770".
        lat.value = String.format(Locale.ROOT, "%.5f", loc.latitude)
        lon.value = String.format(Locale.ROOT, "%.5f", loc.longitude)
        message.value = null
    }
}
