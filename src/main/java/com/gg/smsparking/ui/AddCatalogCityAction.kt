/*
 * Zero-argument callback: invoking it passes the captured catalog city and state holder to
 * setAddingFromCatalog, the same arguments every time.
 */
package com.gg.smsparking.ui

import androidx.compose.runtime.MutableState

import com.gg.smsparking.data.CatalogCity

internal class AddCatalogCityAction(
    private val catalogCity: CatalogCity,
    private val addingFromCatalogDelegate: MutableState<CatalogCity?>,
) : Function0<Unit> {
    override fun invoke(): Unit = setAddingFromCatalog(addingFromCatalogDelegate, catalogCity)
}
