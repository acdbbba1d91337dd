package com.gg.smsparking.sync

import android.content.Context
import com.gg.smsparking.data.Changes
import com.gg.smsparking.data.ParkingRepository
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

// Turn repository data into pending changes, skip repeats and empty change sets, and debounce them before syncing.
suspend fun startSync(app: Context) {
    // Repeats are dropped before empties, so A, empty, A can deliver A twice; a set is collected
    // only after 2 s without newer sets.
    ParkingRepository.get(app).data
        .map { Changes.pending(it) }
        .distinctUntilChanged()
        .filter { changeset -> !changeset.isEmpty() }
        .debounce(2000L)
        .collect(SyncCollector(app))
}
