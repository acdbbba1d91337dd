/*
 * Sends an SMS through the platform SmsManager and arranges for the send outcome to arrive as a
 * broadcast to SmsSentReceiver carrying the session id. send checks the SEND_SMS permission first,
 * then builds the result PendingIntent, then picks a subscription-specific or default manager to
 * send with.
 */
package com.gg.smsparking.sms

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.telephony.SmsManager
import android.telephony.SubscriptionManager

import com.gg.smsparking.Permissions

/**
 * Sends parking SMS; the send result is delivered to [SmsSentReceiver].
 */
object SmsSender {

    const val ACTION_SENT = "com.gg.smsparking.SMS_SENT"
    const val EXTRA_SESSION_ID = "sessionId"

    /**
     * Send [text] to [number] on [subId] (null/-1 = system default).
     * Throws SecurityException if the SEND_SMS permission is missing.
     */
    fun send(context: Context, subId: Int?, number: String, text: String, sessionId: Long) {
        if (!Permissions.granted(context, Manifest.permission.SEND_SMS)) {
            throw SecurityException("Няма разрешение за изпращане на SMS")
        }
        val intent = Intent(context, SmsSentReceiver::class.java)
            .setAction(ACTION_SENT)
            .putExtra(EXTRA_SESSION_ID, sessionId)
        // The request code comes from sessionId, so distinct sessions get distinct PendingIntents
        // (sessionId 42 gives 42), and FLAG_UPDATE_CURRENT refreshes the extras when a code
        // repeats.
        val pi = PendingIntent.getBroadcast(
            context,
            (sessionId % Int.MAX_VALUE).toInt(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // The delivery intent is null, so only the sent result is reported back.
        smsManager(context, subId).sendTextMessage(number, null, text, pi, null)
    }

    @Suppress("DEPRECATION")
    private fun smsManager(context: Context, subId: Int?): SmsManager {
        // Both null and INVALID_SUBSCRIPTION_ID fall back to the default manager.
        val useSub = subId != null && subId != SubscriptionManager.INVALID_SUBSCRIPTION_ID
        return when {
            // Android 12 and later get the manager as a system service; older versions use the
            // deprecated static factories, hence the suppression.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                val base = context.getSystemService(SmsManager::class.java)
                if (useSub) base.createForSubscriptionId(subId!!) else base
            }
            useSub -> SmsManager.getSmsManagerForSubscriptionId(subId!!)
            else -> SmsManager.getDefault()
        }
    }
}
