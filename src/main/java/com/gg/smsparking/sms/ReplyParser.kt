package com.gg.smsparking.sms

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId

/** Reads the town's reply SMS. */
object ReplyParser {

    private val time = Regex("""(?<!\d)([01]?\d|2[0-3]):([0-5]\d)(?!\d)""")
    private val date = Regex("""(?<!\d)(\d{1,2})\.(\d{1,2})\.(\d{4}|\d{2})(?!\d)""")

    /** The same number, written with or without the country prefix, spaces or dashes. */
    fun senderMatches(sender: String, expected: String): Boolean {
        if (expected.isBlank()) return false
        val a = national(sender)
        val b = national(expected)
        return if (a.isEmpty() || b.isEmpty()) sender.trim().equals(expected.trim(), ignoreCase = true) else a == b
    }

    private fun national(number: String): String {
        val digits = number.filter { it.isDigit() }
        val international = number.trim().startsWith("+") || digits.startsWith("00")
        return (if (international) digits.removePrefix("00").removePrefix("359") else digits).removePrefix("0")
    }

    /**
     * The expiry that the reply gives, as local time: its date and time, or the first such clock
     * time after [sentAt]; null when the reply holds no time.
     */
    fun parseExpiry(body: String, sentAt: Long): Long? {
        val t = time.find(body) ?: return null
        val clock = LocalTime.of(t.groupValues[1].toInt(), t.groupValues[2].toInt())
        val zone = ZoneId.systemDefault()
        val sent = LocalDateTime.ofInstant(Instant.ofEpochMilli(sentAt), zone)
        val d = date.find(body)
        val day = d?.let {
            val year = it.groupValues[3].toInt().let { y -> if (y < 100) 2000 + y else y }
            runCatching { LocalDate.of(year, it.groupValues[2].toInt(), it.groupValues[1].toInt()) }.getOrNull()
        }
        var at = LocalDateTime.of(day ?: sent.toLocalDate(), clock)
        if (day == null && at.isBefore(sent)) at = at.plusDays(1)
        return at.atZone(zone).toInstant().toEpochMilli()
    }
}
