package com.gg.smsparking.data

/** Type tags for records. */
object RecordType {
    /**
     * Tags compare as plain strings, so each value must stay distinct.
     */
    const val CITY = "city"
    const val ZONE = "zone"
    const val VEHICLE = "vehicle"
    const val SESSION = "session"
}
