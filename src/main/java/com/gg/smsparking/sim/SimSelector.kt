/*
 * Chooses which SIM sends a city's parking SMS, returning either a direct choice or a request to
 * ask the user, optionally with a reason. With zero or one SIM there is nothing to choose.
 * Otherwise the city's SimMode picks the saved SIM, the system default SMS SIM, or always asks.
 */
package com.gg.smsparking.sim

import com.gg.smsparking.data.City
import com.gg.smsparking.data.SimCard
import com.gg.smsparking.data.SimMode

/**
 * Чиста логика (без Android API) за избор на SIM карта при изпращане на SMS,
 * според настройката на града и наличните SIM карти.
 */
object SimSelector {

    fun resolve(city: City, sims: List<SimCard>, defaultSmsSubId: Int): SimResolution {
        // No SIM gives Direct(null), not Ask, so callers must accept a null card.
        if (sims.isEmpty()) return SimResolution.Direct(null)
        if (sims.size == 1) return SimResolution.Direct(sims.single())
        return when (city.simMode) {
            SimMode.FIXED -> {
                val fixed = city.sim
                val match = sims.firstOrNull {
                    // Both the subscription id and the carrier name must agree. A different card
                    // with the same id therefore leads to Ask, labelled with the saved SIM's
                    // label, or "?" when none is saved.
                    fixed != null && it.subId == fixed.subId && it.carrierName == fixed.carrierName
                }
                if (match != null) {
                    SimResolution.Direct(match)
                } else {
                    val label = fixed?.label ?: "?"
                    SimResolution.Ask("Запазената SIM ($label) не е налична")
                }
            }
            SimMode.DEFAULT -> {
                val match = sims.firstOrNull { it.subId == defaultSmsSubId }
                if (match != null) SimResolution.Direct(match) else SimResolution.Ask(null)
            }
            SimMode.ASK -> SimResolution.Ask(null)
        }
    }
}
