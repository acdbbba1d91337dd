/*
 * Drives the pay screen with two active SIMs and a town set to ask. It checks that the SIM chooser
 * appears and that the chosen SIM's label ends up on the new session.
 */
package com.gg.smsparking

import android.Manifest
import android.telephony.SubscriptionManager
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.gg.smsparking.data.ParkingRepository
import com.gg.smsparking.data.SimMode
import com.gg.smsparking.data.Vehicle
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PayScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun aTownOnAskPaysFromTheChosenSim() {
        grant(Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE)
        // Builds two subscriptions whose slot index is one less than their id, named A1 and
        // Yettel.
        val sims = listOf(1 to "A1", 2 to "Yettel").map { (id, name) ->
            SubscriptionInfoBuilder.newBuilder().setId(id).setSimSlotIndex(id - 1).setCarrierName(name).setDisplayName(name).buildSubscriptionInfo()
        }
        shadowOf(app().getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfoList(sims)
        val repo = ParkingRepository.get(app())
        // Runs the changes once the UI is idle, on its thread, so the screen shows the car and the
        // ask mode before the pay button is looked up.
        rule.runOnIdle {
            repo.upsertVehicle(Vehicle("v", "Audi", "A4", "CB1234AB"))
            repo.upsertCity(repo.data.value.cities.first { it.id == "sofia" }.copy(simMode = SimMode.ASK))
        }
        rule.onNodeWithText("Плати: CB1234AB → 1302 (60 мин)").tap()
        rule.onNodeWithText("От коя SIM да се изпрати?").assertExists()
        rule.onNodeWithText("SIM 2 · Yettel").tap()
        val session = repo.data.value.sessions.single()
        // No send result is delivered in this test, so the session is still PENDING.
        assertEquals(listOf("SIM 2 · Yettel", "1302", "PENDING"), listOf(session.simLabel, session.shortNumber, session.status.name))
    }
}
