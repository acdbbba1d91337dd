package com.gg.smsparking.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.CancellationSignal
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import androidx.core.util.Consumer
import java.util.concurrent.Executor
import com.gg.smsparking.PermissionGroup
import com.gg.smsparking.Permissions
import com.gg.smsparking.data.City
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/** The device's position, and the town nearest to it. */
object CityLocator {

    private const val FIX_TIMEOUT_MS = 10_000L

    fun hasPermission(context: Context): Boolean = PermissionGroup.LOCATION.granted(context)

    /** A fresh fix, else the newest last known one; null without permission or position. */
    @SuppressLint("MissingPermission")
    suspend fun currentLocation(context: Context, precise: Boolean = false): Location? {
        if (!hasPermission(context)) return null
        val manager = context.getSystemService(LocationManager::class.java) ?: return null
        val enabled = manager.getProviders(true)
        val fine = Permissions.granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
        val provider = when {
            precise && fine && LocationManager.GPS_PROVIDER in enabled -> LocationManager.GPS_PROVIDER
            LocationManager.NETWORK_PROVIDER in enabled -> LocationManager.NETWORK_PROVIDER
            // The passive provider makes no fix of its own: it only serves the last known one below.
            else -> enabled.firstOrNull { it != LocationManager.PASSIVE_PROVIDER && (fine || it != LocationManager.GPS_PROVIDER) }
        }
        val fresh = provider?.let { p ->
            withTimeoutOrNull(FIX_TIMEOUT_MS) {
                suspendCancellableCoroutine<Location?> { cont ->
                    LocationManagerCompat.getCurrentLocation(
                        manager, p, null as CancellationSignal?, Executor { it.run() }, Consumer<Location?> { cont.resume(it) },
                    )
                }
            }
        }
        return fresh ?: enabled.mapNotNull { runCatching { manager.getLastKnownLocation(it) }.getOrNull() }
            .maxByOrNull { it.time }
    }

    /** The town with coordinates nearest to [location]. */
    fun nearestCity(cities: List<City>, location: Location): City? = cities
        .filter { it.lat != null && it.lon != null }
        .minByOrNull { city ->
            FloatArray(1).also { Location.distanceBetween(location.latitude, location.longitude, city.lat!!, city.lon!!, it) }[0]
        }
}
