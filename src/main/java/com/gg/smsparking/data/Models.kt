package com.gg.smsparking.data

/**
 * A blank label, or one equal to the plate, yields the plate alone.
 */
fun withPlate(label: String, plate: String): String =
    if (label.isBlank() || label == plate) plate else "$label - $plate"
