/*
 * Callback CityCardContent attaches to each zone row; invoking it calls setEditingZone with the
 * captured zone and holder.
 */
package com.gg.smsparking.ui

import androidx.compose.runtime.MutableState

import com.gg.smsparking.data.Zone

internal class EditZoneAction(
    private val zone: Zone,
    private val editingZoneDelegate: MutableState<Zone?>,
) : Function0<Unit> {
    override fun invoke(): Unit = setEditingZone(editingZoneDelegate, zone)
}
