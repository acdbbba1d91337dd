package com.gg.smsparking.sync

import android.content.Context
import com.gg.smsparking.account.AccountStore
import com.gg.smsparking.account.ApiClient
import com.gg.smsparking.account.ApiException
import com.gg.smsparking.data.Changes
import com.gg.smsparking.data.Changeset
import com.gg.smsparking.data.JsonCodec
import com.gg.smsparking.data.ParkingRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

/** Sends each debounced changeset that [startSync] collects. */
class SyncCollector(private val app: Context) : FlowCollector<Changeset> {
    override suspend fun emit(value: Changeset) {
        SyncManager.syncNow(app)
    }
}

/** Keeps an account's data in step with the server. */
object SyncManager {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()
    private var startedFor: Context? = null

    /** Once per app: while an account is signed in, its local changes go up by themselves. */
    fun start(context: Context) {
        val app = context.applicationContext
        synchronized(this) {
            if (startedFor === app) return
            startedFor = app
        }
        scope.launch {
            AccountStore.get(app).state.map { it.user?.id }.distinctUntilChanged().collectLatest { id ->
                if (id != null) startSync(app)
            }
        }
    }

    fun requestSync(context: Context) {
        val app = context.applicationContext
        scope.launch { syncNow(app) }
    }

    /**
     * Sends the pending changes, takes in the others' since the cursor, and moves the cursor on.
     * Without the server it ends quietly and the changes stay pending.
     */
    suspend fun syncNow(context: Context) = mutex.withLock {
        val repo = ParkingRepository.get(context)
        val store = AccountStore.get(context)
        val account = repo.accountId ?: return@withLock
        if (store.state.value.user?.id != account) return@withLock
        val sent = Changes.pending(repo.data.value)
        val body = JSONObject()
            .put("cursor", store.state.value.syncCursor)
            .put("changes", JsonCodec.encodeChangeset(sent))
        val json = try {
            ApiClient.request(context, "POST", "/sync", body, authorized = true)
        } catch (e: ApiException) {
            return@withLock
        }
        if (repo.accountId != account) return@withLock
        repo.applyRemote(JsonCodec.decodeChangeset(json.optJSONObject("changes")))
        repo.markSynced(sent)
        store.update { it.copy(syncCursor = json.optLong("cursor", it.syncCursor), lastSyncAt = System.currentTimeMillis()) }
    }
}
