/*
 * Lists the catalog towns not yet present, matching by id or by trimmed, case-insensitive name. It
 * adds a chosen town and only its zones that are new to the data.
 */
package com.gg.smsparking.data

object Catalog {

    fun missing(data: AppData, catalog: List<CatalogCity>): List<CatalogCity> {
        val ids = data.cities.map { it.id }.toHashSet()
        val names = data.cities.map { key(it.name) }.toHashSet()
        return catalog.filter { it.id !in ids && key(it.name) !in names }
    }

    fun add(data: AppData, city: CatalogCity): AppData {
        // A town already present by id is kept as it is, but its new zones are still added below.
        val newCities = if (data.cities.any { it.id == city.id }) {
            data.cities
        } else {
            data.cities + city.toCity()
        }
        val existingZoneIds = data.zones.map { it.id }.toHashSet()
        val newZones = city.zones
            .filter { it.id !in existingZoneIds }
            .map { it.copy(cityId = city.id) }
        return data.copy(cities = newCities, zones = data.zones + newZones)
    }

    private fun key(name: String): String = name.trim().lowercase()
}
