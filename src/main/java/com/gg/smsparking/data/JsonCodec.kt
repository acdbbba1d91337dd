/*
 * Converts the whole app state to and from indented JSON text, and converts changesets to and from
 * JSONObject trees. Both paths share one private encoder and decoder per entity, so a vehicle,
 * zone, session or tombstone has the same keys in either shape. Cities are the exception: the full
 * state writes their SIM fields, while a changeset leaves them out. Decoding fills most missing
 * keys with defaults, but an entity without its id key makes the whole decode throw JSONException.
 * The "dirty" set and the settings exist only in the full state.
 */
package com.gg.smsparking.data

import org.json.JSONArray
import org.json.JSONObject

/**
 * The JSON format for the app state and for changesets.
 */
object JsonCodec {
    /**
     * encode writes this number under the "version" key; decode does not read it back.
     */
    private const val VERSION = 2

    /**
     * The output is pretty-printed, and nested objects are built by the same per-entity encoders
     * that encodeChangeset uses.
     */
    fun encode(d: AppData): String {
        val root = JSONObject()
        root.put("version", VERSION)
        root.put("vehicles", JSONArray(d.vehicles.map { encodeVehicle(it) }))
        root.put("cities", JSONArray(d.cities.map { encodeCity(it, withSim = true) }))
        root.put("zones", JSONArray(d.zones.map { encodeZone(it) }))
        root.put("sessions", JSONArray(d.sessions.map { encodeSession(it) }))
        root.put(
            "settings",
            JSONObject()
                .put("lastCityId", d.settings.lastCityId)
                .put("lastZoneId", d.settings.lastZoneId)
                .put("lastVehicleId", d.settings.lastVehicleId)
                .put("autoDetectCity", d.settings.autoDetectCity),
        )
        root.put("deleted", JSONArray(d.deleted.map { encodeTombstone(it) }))
        // The array order is whatever order the set iterates in, so two encodes of equal data can
        // list dirty ids differently.
        root.put("dirty", JSONArray(d.dirty.toList()))
        // 2-space indent.
        return root.toString(2)
    }

    /** Tolerant reader: missing arrays → empty, missing settings → defaults. */
    fun decode(text: String): AppData {
        // Malformed text, or text whose root is not an object, throws JSONException here, and
        // nothing in decode catches it.
        val root = JSONObject(text)
        // Each list goes through objects(), so an absent array becomes an empty list. Duplicate
        // dirty ids collapse into one entry. If the settings object exists but has no
        // autoDetectCity key, the value defaults to true.
        return AppData(
            vehicles = root.optJSONArray("vehicles").objects().map { decodeVehicle(it) },
            cities = root.optJSONArray("cities").objects().map { decodeCity(it) },
            zones = root.optJSONArray("zones").objects().map { decodeZone(it) },
            sessions = root.optJSONArray("sessions").objects().map { decodeSession(it) },
            settings = root.optJSONObject("settings").let { s ->
                if (s == null) Settings() else Settings(
                    lastCityId = s.stringOrNull("lastCityId"),
                    lastZoneId = s.stringOrNull("lastZoneId"),
                    lastVehicleId = s.stringOrNull("lastVehicleId"),
                    autoDetectCity = s.optBoolean("autoDetectCity", true),
                )
            },
            deleted = root.optJSONArray("deleted").objects().map { decodeTombstone(it) },
            dirty = root.optJSONArray("dirty").let { arr ->
                if (arr == null) emptySet() else HashSet<String>().also { set ->
                    for (i in 0 until arr.length()) set.add(arr.getString(i))
                }
            },
        )
    }

    /** Changeset shape — no dirty/settings, and cities without SIM fields. */
    fun encodeChangeset(c: Changeset): JSONObject {
        // Unlike encode, this returns the object tree rather than text and writes no version key.
        val root = JSONObject()
        root.put("vehicles", JSONArray(c.vehicles.map { encodeVehicle(it) }))
        root.put("cities", JSONArray(c.cities.map { encodeCity(it, withSim = false) }))
        root.put("zones", JSONArray(c.zones.map { encodeZone(it) }))
        root.put("sessions", JSONArray(c.sessions.map { encodeSession(it) }))
        root.put("deleted", JSONArray(c.deleted.map { encodeTombstone(it) }))
        return root
    }

    /**
     * A null object gives an empty Changeset. Any array that is missing inside the object decodes
     * to an empty list.
     */
    fun decodeChangeset(o: JSONObject?): Changeset {
        if (o == null) return Changeset()
        return Changeset(
            vehicles = o.optJSONArray("vehicles").objects().map { decodeVehicle(it) },
            cities = o.optJSONArray("cities").objects().map { decodeCity(it) },
            zones = o.optJSONArray("zones").objects().map { decodeZone(it) },
            sessions = o.optJSONArray("sessions").objects().map { decodeSession(it) },
            deleted = o.optJSONArray("deleted").objects().map { decodeTombstone(it) },
        )
    }

    // --- encoders / decoders ---

    private fun encodeVehicle(v: Vehicle): JSONObject = JSONObject()
        .put("id", v.id)
        .put("brand", v.brand)
        .put("model", v.model)
        .put("plate", v.plate)
        .put("isDefault", v.isDefault)
        .put("note", v.note)
        .put("updatedAt", v.updatedAt)

    /**
     * The "id" key is required, and getString throws if it is missing. The other fields fall back
     * to "" for text, false for flags and 0 for updatedAt.
     */
    private fun decodeVehicle(o: JSONObject) = Vehicle(
        id = o.getString("id"),
        brand = o.optString("brand"),
        model = o.optString("model"),
        plate = o.optString("plate"),
        isDefault = o.optBoolean("isDefault"),
        note = o.optString("note"),
        updatedAt = o.optLong("updatedAt"),
    )

    /**
     * The withSim flag decides whether SIM data goes out: encode passes true and encodeChangeset
     * passes false.
     */
    private fun encodeCity(city: City, withSim: Boolean): JSONObject {
        val o = JSONObject()
            .put("id", city.id)
            .put("name", city.name)
            .put("lat", city.lat)
            .put("lon", city.lon)
            .put("updatedAt", city.updatedAt)
        if (withSim) {
            o.put("simMode", city.simMode.name)
            // org.json removes the key when put is given null, so a city without a SIM has no
            // "sim" key, and decodeCity reads it back as null.
            o.put("sim", city.sim?.let { encodeSim(it) })
        }
        return o
    }

    /**
     * A changeset city has no simMode key. optString then returns "", which matches no constant,
     * so enumOr returns SimMode.DEFAULT; sim becomes null.
     */
    private fun decodeCity(o: JSONObject) = City(
        id = o.getString("id"),
        name = o.optString("name"),
        lat = o.doubleOrNull("lat"),
        lon = o.doubleOrNull("lon"),
        simMode = enumOr(o.optString("simMode"), SimMode.DEFAULT),
        sim = o.optJSONObject("sim")?.let { decodeSim(it) },
        updatedAt = o.optLong("updatedAt"),
    )

    private fun encodeZone(z: Zone): JSONObject = JSONObject()
        .put("id", z.id)
        .put("cityId", z.cityId)
        .put("name", z.name)
        .put("shortNumber", z.shortNumber)
        .put("minutesPerSms", z.minutesPerSms)
        .put("replyFrom", z.replyFrom)
        .put("note", z.note)
        .put("updatedAt", z.updatedAt)

    /**
     * Both "id" and "cityId" are required and throw if absent. minutesPerSms defaults to 60 when
     * missing.
     */
    private fun decodeZone(o: JSONObject) = Zone(
        id = o.getString("id"),
        cityId = o.getString("cityId"),
        name = o.optString("name"),
        shortNumber = o.optString("shortNumber"),
        minutesPerSms = o.optInt("minutesPerSms", 60),
        replyFrom = o.optString("replyFrom"),
        note = o.optString("note"),
        updatedAt = o.optLong("updatedAt"),
    )

    /**
     * The status is stored by its enum constant name, which decodeSession matches back through
     * enumOr.
     */
    private fun encodeSession(s: ParkingSession): JSONObject = JSONObject()
        .put("id", s.id)
        .put("vehicleId", s.vehicleId)
        .put("zoneId", s.zoneId)
        .put("vehicleLabel", s.vehicleLabel)
        .put("plate", s.plate)
        .put("cityName", s.cityName)
        .put("zoneName", s.zoneName)
        .put("shortNumber", s.shortNumber)
        .put("simLabel", s.simLabel)
        .put("sentAt", s.sentAt)
        .put("minutes", s.minutes)
        .put("status", s.status.name)
        .put("expiresAt", s.expiresAt)
        .put("replyText", s.replyText)
        .put("error", s.error)
        .put("lat", s.lat)
        .put("lon", s.lon)
        .put("accuracyM", s.accuracyM)
        .put("updatedAt", s.updatedAt)

    /**
     * An unknown or missing status becomes SessionStatus.ERROR. expiresAt, replyText, error, lat
     * and lon become null when absent or JSON null, whereas the text fields read with optString
     * become "". accuracyM is narrowed from Double to Float.
     */
    private fun decodeSession(o: JSONObject) = ParkingSession(
        id = o.getLong("id"),
        vehicleId = o.optString("vehicleId"),
        zoneId = o.optString("zoneId"),
        vehicleLabel = o.optString("vehicleLabel"),
        plate = o.optString("plate"),
        cityName = o.optString("cityName"),
        zoneName = o.optString("zoneName"),
        shortNumber = o.optString("shortNumber"),
        simLabel = o.optString("simLabel"),
        sentAt = o.optLong("sentAt"),
        minutes = o.optInt("minutes", 60),
        status = enumOr(o.optString("status"), SessionStatus.ERROR),
        expiresAt = o.longOrNull("expiresAt"),
        replyText = o.stringOrNull("replyText"),
        error = o.stringOrNull("error"),
        lat = o.doubleOrNull("lat"),
        lon = o.doubleOrNull("lon"),
        accuracyM = o.doubleOrNull("accuracyM")?.toFloat(),
        updatedAt = o.optLong("updatedAt"),
    )

    /**
     * A tombstone marks a deletion by its type and id together with the time of deletion.
     */
    private fun encodeTombstone(t: Tombstone): JSONObject = JSONObject()
        .put("type", t.type)
        .put("id", t.id)
        .put("deletedAt", t.deletedAt)

    /**
     * Both type and id are required. deletedAt defaults to 0.
     */
    private fun decodeTombstone(o: JSONObject) = Tombstone(
        type = o.getString("type"),
        id = o.getString("id"),
        deletedAt = o.optLong("deletedAt"),
    )

    private fun encodeSim(s: SimCard): JSONObject = JSONObject()
        .put("subId", s.subId)
        .put("slot", s.slot)
        .put("carrierName", s.carrierName)
        .put("displayName", s.displayName)
        .put("isEmbedded", s.isEmbedded)

    /**
     * When the key is missing, subId falls back to -1 and slot falls back to 0.
     */
    private fun decodeSim(o: JSONObject) = SimCard(
        subId = o.optInt("subId", -1),
        slot = o.optInt("slot"),
        carrierName = o.optString("carrierName"),
        displayName = o.optString("displayName"),
        isEmbedded = o.optBoolean("isEmbedded"),
    )

    // --- helpers ---

    private fun JSONArray?.objects(): List<JSONObject> {
        // A null receiver, meaning the array key was absent, gives an empty list instead of
        // throwing.
        if (this == null) return emptyList()
        // The list is presized to the array length. getJSONObject throws if any element is not an
        // object, so one bad element fails the whole decode.
        val out = ArrayList<JSONObject>(length())
        for (i in 0 until length()) out.add(getJSONObject(i))
        return out
    }

    // Treat an explicit JSONObject.NULL the same as an absent key.
    private fun JSONObject.stringOrNull(key: String): String? =
        if (isNull(key)) null else optString(key)

    /**
     * isNull is true both for an absent key and for JSONObject.NULL. A present value that is not a
     * number gives NaN from optDouble; for example, {"lat":"x"} yields NaN, not null.
     */
    private fun JSONObject.doubleOrNull(key: String): Double? =
        if (isNull(key)) null else optDouble(key)

    /**
     * For the same reason, a present non-numeric value yields 0 here rather than null.
     */
    private fun JSONObject.longOrNull(key: String): Long? =
        if (isNull(key)) null else optLong(key)

    // Enum constant with the given name, or the fallback if none matches.
    private inline fun <reified E : Enum<E>> enumOr(name: String, fallback: E): E =
        enumValues<E>().firstOrNull { it.name == name } ?: fallback
}
