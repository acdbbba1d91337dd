package com.gg.smsparking.data

private fun AppData.withoutSyncState(): AppData = copy(sessions = emptyList(), syncedIds = emptySet())

/**
 * Replaces key matches in place, else appends.
 */
private inline fun <T> List<T>.upsert(item: T, key: (T) -> Any?): List<T> {
    return if (any { key(it) == key(item) }) map { if (key(it) == key(item)) item else it } else this + item
}

private fun List<Vehicle>.withOneDefault(): List<Vehicle> {
    if (isEmpty() || any { it.isDefault }) return this
    // Without a default, the first vehicle becomes default.
    return mapIndexed { i, v -> v.copy(isDefault = i == 0) }
}
