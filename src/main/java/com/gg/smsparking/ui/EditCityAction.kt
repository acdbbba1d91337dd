/*
 * Callback CityCardContent gives the edit button; invoking it calls setEditingCity with the
 * captured city and holder.
 */
package com.gg.smsparking.ui

import androidx.compose.runtime.MutableState

import com.gg.smsparking.data.City

internal class EditCityAction(
    private val city: City,
    private val editingCityDelegate: MutableState<City?>,
) : Function0<Unit> {
    override fun invoke(): Unit = setEditingCity(editingCityDelegate, city)
}
