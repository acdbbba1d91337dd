/*
 * Holds the app's data in a StateFlow and writes it to a JSON file after each accepted change.
 * Every edit passes through change, which is synchronized, ignores a result equal to the current
 * data and saves to the active store's file. Local edits go through local, which compares the old
 * and new lists by id to stamp, dirty and tombstone records. applyRemote merges server records by
 * updatedAt without marking anything, and markSynced then drops the marks and tombstones that went
 * up. Switching store replaces the whole flow value and records the active id in its own file.
 */
package com.gg.smsparking.data

import android.content.Context
import com.gg.smsparking.reminders.ReminderScheduler
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Keeps vehicles, towns, zones, settings and tombstones, and drops the sessions and the dirty
 * marks.
 */
private fun AppData.withoutSyncState(): AppData = copy(sessions = emptyList(), dirty = emptySet())

/**
 * Replaces each element whose key equals the item's, or appends the item when none does. For
 * example, upserting id "b" into [a, b, c] keeps the order, and into [a, c] gives [a, c, b].
 */
private inline fun <T> List<T>.upsert(item: T, key: (T) -> Any?): List<T> {
    return if (any { key(it) == key(item) }) map { if (key(it) == key(item)) item else it } else this + item
}

private fun List<Vehicle>.withOneDefault(): List<Vehicle> {
    // An empty list, or one that already has one or more defaults, is returned unchanged.
    if (isEmpty() || any { it.isDefault }) return this
    return mapIndexed { i, v -> v.copy(isDefault = i == 0) }
}

/**
 * The app's data: the guest's, or the active account's, each in its own file under filesDir, and
 * the first start seeded with [Seed]. Local changes stamp `updatedAt`, mark the id dirty and leave
 * a [Tombstone] for a deletion; what comes from the server does neither.
 */
class ParkingRepository private constructor(private val app: Context) {

    /** The active account's id, or null for the guest. */
    var accountId: String? = File(app.filesDir, ACTIVE).takeIf { it.exists() }?.readText()?.ifBlank { null }
        /**
         * Changed only by activateAccount and activateGuest, which also rewrite or delete the
         * active-id file.
         */
        private set

    /**
     * Initialised after accountId, so it loads the store of the account found at start.
     */
    private val _data = MutableStateFlow(loadOrSeed(accountId))
    val data: StateFlow<AppData> = _data.asStateFlow()

    private fun file(account: String?) = File(app.filesDir, if (account == null) GUEST else "account-$account.json")

    private fun load(f: File): AppData? = if (f.exists()) JsonCodec.decode(f.readText()) else null

    private fun save(f: File, d: AppData) = f.writeText(JsonCodec.encode(d))

    /**
     * With no file, the seed is saved at once, so later loads read the file instead.
     */
    private fun loadOrSeed(account: String?): AppData = load(file(account)) ?: Seed.data().also { save(file(account), it) }

    /**
     * Synchronized so that concurrent edits each start from the previous result.
     */
    @Synchronized
    private fun change(mutator: (AppData) -> AppData) {
        val next = mutator(_data.value)
        if (next == _data.value) return
        _data.value = next
        // The file is chosen from accountId at save time, so a change always lands in the store
        // active now.
        save(file(accountId), next)
    }

    /** A change made here: what it adds or alters is stamped and dirty, what it removes leaves a tombstone. */
    private fun local(mutator: (AppData) -> AppData) = change { old ->
        val now = System.currentTimeMillis()
        val new = mutator(old)
        val dirty = old.dirty.toHashSet()
        val deleted = old.deleted.toMutableList()
        // Handles one record type. An id present before and gone after gets a tombstone dated now
        // and loses its dirty mark. A record that is new, or differs from its previous version,
        // gets updatedAt = now and is marked dirty. For example, renaming vehicle v1 stamps v1 and
        // adds "v1" to dirty, while an untouched v2 stays as it was.
        fun <T> stamp(type: String, before: List<T>, after: List<T>, id: (T) -> String, touch: (T) -> T): List<T> {
            val previous = before.associateBy(id)
            val ids = after.map(id).toHashSet()
            for (gone in before.filter { id(it) !in ids }) {
                deleted += Tombstone(type, id(gone), now)
                dirty -= id(gone)
            }
            // Bringing back a deleted id cancels its pending deletion. Dirty marks share one set
            // across types, keyed by id alone.
            deleted.removeAll { it.type == type && it.id in ids }
            return after.map { if (previous[id(it)] == it) it else touch(it).also { t -> dirty += id(t) } }
        }
        new.copy(
            vehicles = stamp(RecordType.VEHICLE, old.vehicles, new.vehicles, { it.id }) { it.copy(updatedAt = now) },
            cities = stamp(RecordType.CITY, old.cities, new.cities, { it.id }) { it.copy(updatedAt = now) },
            zones = stamp(RecordType.ZONE, old.zones, new.zones, { it.id }) { it.copy(updatedAt = now) },
            sessions = stamp(RecordType.SESSION, old.sessions, new.sessions, { it.id.toString() }) { it.copy(updatedAt = now) },
            deleted = deleted,
            dirty = dirty,
        )
    }

    fun addSession(session: ParkingSession) = local { it.copy(sessions = it.sessions + session) }

    /**
     * An unknown id leaves the data equal, so change saves nothing.
     */
    fun updateSession(id: Long, mutator: (ParkingSession) -> ParkingSession) =
        local { d -> d.copy(sessions = d.sessions.map { if (it.id == id) mutator(it) else it }) }

    /** The same change on the guest's copy, whichever data is active. */
    @Synchronized
    fun updateGuestSession(id: Long, mutator: (ParkingSession) -> ParkingSession) {
        // With the guest active this is an ordinary local edit. Otherwise the guest file is
        // rewritten directly, with no stamp, no dirty mark and no flow update.
        if (accountId == null) return updateSession(id, mutator)
        // With no guest file, or no such session in it, nothing is written.
        val guest = load(file(null)) ?: return
        if (guest.sessions.none { it.id == id }) return
        save(file(null), guest.copy(sessions = guest.sessions.map { if (it.id == id) mutator(it) else it }))
    }

    /**
     * Settings are saved but never stamped or marked dirty, so Changes.pending leaves them out.
     */
    fun updateSettings(mutator: (Settings) -> Settings) = change { it.copy(settings = mutator(it.settings)) }

    /** Removes the sessions that are no longer active. */
    fun clearHistory() = local { d -> d.copy(sessions = d.sessions.filter { ReminderScheduler.isActive(it, d.sessions) }) }

    /**
     * A new default first clears the flag on every other vehicle. withOneDefault then gives the
     * flag to the first vehicle if none has it.
     */
    fun upsertVehicle(vehicle: Vehicle) = local { d ->
        val others = if (vehicle.isDefault) d.vehicles.map { it.copy(isDefault = false) } else d.vehicles
        d.copy(vehicles = others.upsert(vehicle) { it.id }.withOneDefault())
    }

    /**
     * Deleting the default hands the flag to the first remaining vehicle.
     */
    fun deleteVehicle(id: String) = local { d -> d.copy(vehicles = d.vehicles.filter { it.id != id }.withOneDefault()) }

    fun upsertCity(city: City) = local { d -> d.copy(cities = d.cities.upsert(city) { it.id }) }

    /** Deletes the town with its zones. */
    fun deleteCity(id: String) = local { d ->
        d.copy(cities = d.cities.filter { it.id != id }, zones = d.zones.filter { it.cityId != id })
    }

    fun upsertZone(zone: Zone) = local { d -> d.copy(zones = d.zones.upsert(zone) { it.id }) }

    fun deleteZone(id: String) = local { d -> d.copy(zones = d.zones.filter { it.id != id }) }

    /**
     * Catalog additions go through local, so the new towns and zones are stamped and marked dirty.
     */
    fun addFromCatalog(city: CatalogCity) = local { Catalog.add(it, city) }

    /** Switches to the account's data; its first start takes the sample, or the guest's records without history. */
    @Synchronized
    fun activateAccount(id: String, seedWithSample: Boolean) {
        // Activating the account already active changes neither data nor files.
        if (accountId == id) return
        val current = _data.value
        accountId = id
        // Recorded before loading, so a restart opens this account.
        File(app.filesDir, ACTIVE).writeText(id)
        // An existing file wins. Otherwise the account starts from the seed, or from the data
        // active now without sessions and dirty marks.
        _data.value = load(file(id)) ?: (if (seedWithSample) Seed.data() else current.withoutSyncState())
        // Saved even when loaded, so the account's file exists from now on.
        save(file(id), _data.value)
    }

    /** Switches to the guest's data, deleting the account's local copy when asked. */
    @Synchronized
    fun activateGuest(deleteAccountData: Boolean) {
        // If the guest is already active, nothing happens and no file is deleted.
        val previous = accountId ?: return
        if (deleteAccountData) file(previous).delete()
        accountId = null
        File(app.filesDir, ACTIVE).delete()
        // The guest's data is read back from disk, or seeded again if its file is gone.
        _data.value = loadOrSeed(null)
    }

    /** Takes in the server's changes: the later `updatedAt` wins, and a town keeps this device's SIM choice. */
    fun applyRemote(remote: Changeset) = change { d ->
        val gone = (d.deleted + remote.deleted).associateBy({ it.type to it.id }, { it.deletedAt })
        // An incoming record replaces a local one whose updatedAt is equal or older. keep builds
        // the stored record from the winner and the local record, which is null for an id new
        // here. Any result not later than a tombstone for its type and id is then dropped; a
        // remote tombstone wins over a local one for the same key. For example, a remote zone at
        // 200 replaces a local one at 150, but a tombstone at 200 removes it.
        fun <T> merge(type: String, local: List<T>, incoming: List<T>, id: (T) -> String, at: (T) -> Long, keep: (T, T?) -> T): List<T> {
            val byId = local.associateBy(id)
            val newer = incoming.filter { r -> byId[id(r)].let { it == null || at(r) >= at(it) } }.associateBy(id)
            val merged = local.map { l -> newer[id(l)]?.let { keep(it, l) } ?: l } +
                newer.values.filter { id(it) !in byId }.map { keep(it, null) }
            return merged.filter { m -> gone[type to id(m)].let { it == null || at(m) > it } }
        }
        // Nothing here is stamped or marked dirty, and local tombstones are kept. A town takes its
        // local SIM mode and card, or DEFAULT and no card when it is new.
        d.copy(
            vehicles = merge(RecordType.VEHICLE, d.vehicles, remote.vehicles, { it.id }, { it.updatedAt }) { r, _ -> r }
                .withOneDefault(),
            cities = merge(RecordType.CITY, d.cities, remote.cities, { it.id }, { it.updatedAt }) { r, l ->
                r.copy(simMode = l?.simMode ?: SimMode.DEFAULT, sim = l?.sim)
            },
            zones = merge(RecordType.ZONE, d.zones, remote.zones, { it.id }, { it.updatedAt }) { r, _ -> r },
            sessions = merge(RecordType.SESSION, d.sessions, remote.sessions, { it.id.toString() }, { it.updatedAt }) { r, _ -> r },
        )
    }

    /** Clears what went up and has not changed here since. */
    fun markSynced(sent: Changeset) = change { d ->
        val unchanged = (d.vehicles.filter { it in sent.vehicles }.map { it.id } +
            d.cities.filter { it in sent.cities }.map { it.id } +
            d.zones.filter { it in sent.zones }.map { it.id } +
            d.sessions.filter { it in sent.sessions }.map { it.id.toString() }).toHashSet()
        // A record counts as synced only if it still equals what was sent, updatedAt included, so
        // an edit made during the upload keeps its mark. Only the tombstones that were sent are
        // removed.
        d.copy(dirty = d.dirty - unchanged, deleted = d.deleted - sent.deleted.toSet())
    }

    companion object {
        private const val GUEST = "data.json"
        private const val ACTIVE = "account-id"

        @Volatile
        private var instance: ParkingRepository? = null

        /** One repository per application. */
        fun get(context: Context): ParkingRepository {
            val app = context.applicationContext
            // The fast path skips locking when the instance already belongs to this application
            // context. Inside the lock the check is repeated, so only one repository is created.
            instance?.let { if (it.app === app) return it }
            return synchronized(this) {
                instance?.takeIf { it.app === app } ?: ParkingRepository(app).also { instance = it }
            }
        }
    }
}
