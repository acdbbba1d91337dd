package com.gg.smsparking.data

/**
 * A blank label, or one equal to the plate, yields the plate alone.
 */
fun withPlate(label: String, plate: String): String =
    if (label.isBlank() || label == plate) plate else "$label - $plate"

data class Vehicle(
    val id: String,
    val brand: String = "",
    val model: String = "",
    val plate: String = "",
    val isDefault: Boolean = false,
    val note: String = "",
    val updatedAt: Long = 0,
) {
    /** The note, or brand and model when there is none. */
    val label: String get() = note.ifBlank { "$brand $model".trim() }

    val displayName: String get() = withPlate(label, plate)
}

enum class SimMode { DEFAULT, FIXED, ASK }

data class SimCard(
    val subId: Int,
    val slot: Int,
    val carrierName: String = "",
    val displayName: String = "",
    val isEmbedded: Boolean = false,
) {
    val label: String
        get() = "SIM ${slot + 1}" + displayName.ifBlank { carrierName }.let { if (it.isBlank()) "" else " · $it" } +
            if (isEmbedded) " (eSIM)" else ""
}

data class City(
    val id: String,
    val name: String,
    val lat: Double? = null,
    val lon: Double? = null,
    val simMode: SimMode = SimMode.DEFAULT,
    val sim: SimCard? = null,
    val updatedAt: Long = 0,
)

data class Zone(
    val id: String,
    val cityId: String,
    val name: String,
    val shortNumber: String,
    val minutesPerSms: Int = 60,
    val replyFrom: String = "",
    val note: String = "",
    val updatedAt: Long = 0,
)

enum class SessionStatus { PENDING, SENT, CONFIRMED, ERROR }

data class ParkingSession(
    val id: Long,
    val vehicleId: String,
    val zoneId: String,
    val vehicleLabel: String,
    val plate: String,
    val cityName: String,
    val zoneName: String,
    val shortNumber: String,
    val simLabel: String,
    val sentAt: Long,
    val minutes: Int,
    val status: SessionStatus = SessionStatus.PENDING,
    val expiresAt: Long? = null,
    val replyText: String? = null,
    val error: String? = null,
    val lat: Double? = null,
    val lon: Double? = null,
    val accuracyM: Float? = null,
    val updatedAt: Long = 0,
)

data class Settings(
    val lastCityId: String? = null,
    val lastZoneId: String? = null,
    val lastVehicleId: String? = null,
    val autoDetectCity: Boolean = true,
)

/** A deleted record, kept until the deletion has gone up to the server. */
data class Tombstone(val type: String, val id: String, val deletedAt: Long)

data class AppData(
    val vehicles: List<Vehicle> = emptyList(),
    val cities: List<City> = emptyList(),
    val zones: List<Zone> = emptyList(),
    val sessions: List<ParkingSession> = emptyList(),
    val settings: Settings = Settings(),
    val deleted: List<Tombstone> = emptyList(),
    /** Ids of the records changed here and not yet uploaded. */
    val dirty: Set<String> = emptySet(),
)

data class Changeset(
    val vehicles: List<Vehicle> = emptyList(),
    val cities: List<City> = emptyList(),
    val zones: List<Zone> = emptyList(),
    val sessions: List<ParkingSession> = emptyList(),
    val deleted: List<Tombstone> = emptyList(),
) {
    fun isEmpty(): Boolean =
        vehicles.isEmpty() && cities.isEmpty() && zones.isEmpty() && sessions.isEmpty() && deleted.isEmpty()

    fun isNotEmpty(): Boolean = !isEmpty()
}

/** A town offered by the catalog, with its zones. */
data class CatalogCity(
    val id: String,
    val name: String,
    val lat: Double? = null,
    val lon: Double? = null,
    val zones: List<Zone> = emptyList(),
) {
    fun toCity(): City = City(id, name, lat, lon)
}

object Plate {
    /** Cyrillic plate letters and their Latin twins. */
    private const val CYRILLIC = "АВЕКМНОРСТУХ"
    private const val LATIN = "ABEKMHOPCTYX"
    private val standard = Regex("[A-Z]{1,2}[0-9]{4}[A-Z]{1,2}")

    /** The plate as it is sent by SMS: upper case, letters and digits only, Latin letters. */
    fun normalize(input: String): String = input.uppercase()
        .map { c -> CYRILLIC.indexOf(c).let { if (it >= 0) LATIN[it] else c } }
        .filter { it.isLetterOrDigit() }
        .joinToString("")

    /** The usual Bulgarian shape: one or two letters, four digits, one or two letters. */
    fun looksValid(plate: String): Boolean = standard.matches(plate)
}

object Changes {
    /** What has to go up: the dirty records and every tombstone. */
    fun pending(data: AppData): Changeset = Changeset(
        vehicles = data.vehicles.filter { it.id in data.dirty },
        cities = data.cities.filter { it.id in data.dirty },
        zones = data.zones.filter { it.id in data.dirty },
        sessions = data.sessions.filter { it.id.toString() in data.dirty },
        deleted = data.deleted,
    )
}
