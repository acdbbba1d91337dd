/*
 * Reads the phone's active SIM subscriptions into SimCard values ordered by slot index. It returns
 * an empty list when the phone-state permission is missing, the subscription service is
 * unavailable or the platform throws SecurityException. It also exposes the system's default SMS
 * subscription id.
 */
package com.gg.smsparking.sim

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.SubscriptionManager
import com.gg.smsparking.Permissions
import com.gg.smsparking.data.SimCard

object SimRepository {

    /**
     * The lint warning is suppressed because READ_PHONE_STATE is checked first, and a
     * SecurityException is still caught below.
     */
    @SuppressLint("MissingPermission")
    fun activeSims(context: Context): List<SimCard> {
        if (!Permissions.granted(context, android.Manifest.permission.READ_PHONE_STATE)) {
            return emptyList()
        }
        val manager =
            context.getSystemService(SubscriptionManager::class.java) ?: return emptyList()
        // A null subscription list, as when no SIM is active, becomes an empty result rather than
        // an error.
        return try {
            (manager.activeSubscriptionInfoList ?: emptyList()).map { info ->
                SimCard(
                    subId = info.subscriptionId,
                    slot = info.simSlotIndex,
                    carrierName = info.carrierName?.toString().orEmpty(),
                    displayName = info.displayName?.toString().orEmpty(),
                    isEmbedded = info.isEmbedded,
                )
            }.sortedBy { it.slot }
        } catch (_: SecurityException) {
            emptyList()
        }
    }

    /** SIM картата по подразбиране за SMS изпращане. */
    @SuppressLint("MissingPermission")
    fun defaultSmsSubId(): Int = SubscriptionManager.getDefaultSmsSubscriptionId()
}
