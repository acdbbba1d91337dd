/*
 * Screen tabs, each with a title and an emoji icon string.
 */
package com.gg.smsparking.ui

enum class Tab(val title: String, val icon: String) {
    PAY("Плащане", "💳"),
    VEHICLES("Коли", "🚗"),
    CITIES("Градове", "🏙"),
    HISTORY("История", "🕘"),
}
