/*
 * Callback for the add-zone button: it passes setEditingZone a zone made by newZone from the
 * city's id and the captured zone list.
 */
package com.gg.smsparking.ui

import androidx.compose.runtime.MutableState

import com.gg.smsparking.data.City
import com.gg.smsparking.data.Zone

internal class NewZoneAction(
    private val city: City,
    private val cityZones: List<Zone>,
    private val editingZoneDelegate: MutableState<Zone?>,
) : Function0<Unit> {
    /**
     * newZone runs on each invoke, not at construction, using cityZones as captured when
     * CityCardContent last built this action.
     */
    override fun invoke(): Unit = setEditingZone(
        editingZoneDelegate,
        newZone(
            cityId = city.id,
            existing = cityZones,
        ),
    )
}
