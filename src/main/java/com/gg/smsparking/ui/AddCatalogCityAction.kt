package com.gg.smsparking.ui

import androidx.compose.runtime.MutableState as r

import com.gg.smsparking.data.CatalogCity

/**
 * Callback that passes this catalog city and its delegate to setAddingFromCatalog.
 */
internal class AddCatalogCityAction(
    private val catalogCity: CatalogCity,
    private val addingFromCatalogDelegate: r<CatalogCity?>,
) : Function0<Unit> {
    override fun invoke(): Unit = setAddingFromCatalog(addingFromCatalogDelegate, catalogCity)
}
