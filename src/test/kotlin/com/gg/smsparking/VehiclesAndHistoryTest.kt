/*
 * Drives MainActivity through Compose and then reads the results from ParkingRepository. One test
 * checks the plate preview and the saved plates, and that only the vehicle marked default carries
 * the flag. The other seeds an expired session and an active one, cancels the clear-history dialog
 * once, then confirms it and expects only the active session to remain.
 */
package com.gg.smsparking

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import com.gg.smsparking.data.ParkingRepository
import com.gg.smsparking.data.ParkingSession
import com.gg.smsparking.data.SessionStatus
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VehiclesAndHistoryTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each use looks up the repository through the activity as it is at that moment.
     */
    private val repo get() = ParkingRepository.get(rule.activity)

    /**
     * Expects the vehicles screen to be open already. Each field is matched by its label together
     * with a set-text action, and `onNode` fails if more than one node matches, so the form must
     * have a single toggleable node.
     */
    private fun addVehicle(brand: String, plate: String, asDefault: Boolean) {
        rule.onNodeWithText("Добави кола").tap()
        rule.onNode(hasText("Марка (пр. Audi)") and hasSetTextAction()).performTextInput(brand)
        rule.onNode(hasText("Рег. номер") and hasSetTextAction()).performTextInput(plate)
        if (asDefault) rule.onNode(isToggleable()).tap()
        rule.onNodeWithText("Запази").tap()
    }

    @Test
    fun vehiclesAreSavedWithTheNormalisedPlateAndOneDefault() {
        rule.onNodeWithText("Коли").tap()
        rule.onNodeWithText("Добави кола").tap()
        // The plate is typed in lower case with spaces, and the preview shows it upper-cased with
        // the spaces removed.
        rule.onNode(hasText("Рег. номер") and hasSetTextAction()).performTextInput("св 1234 ав")
        rule.onNodeWithText("Ще се изпраща: CB1234AB").assertExists()
        // Cancelling discards this first form, which is why only two vehicles are expected at the
        // end.
        rule.onNodeWithText("Отказ").tap()

        addVehicle("Audi", "св 1234 ав", asDefault = false)
        rule.onNodeWithText("Audi - CB1234AB").assertExists()
        addVehicle("Opel", "12", asDefault = true)
        // Only the second vehicle, added as default, has the flag. The short plate "12" is saved
        // as typed.
        assertEquals(listOf("CB1234AB" to false, "12" to true), repo.data.value.vehicles.map { it.plate to it.isDefault })
    }

    @Test
    fun clearingTheHistoryKeepsTheActiveSession() {
        val now = System.currentTimeMillis()
        // The id is also passed as the session's start time, so each session started at the moment
        // given as its id.
        fun session(id: Long, expiresAt: Long) =
            ParkingSession(id, "v", "sofia-blue", "", "CB1234AB", "София", "Синя зона", "1302", "SIM", id, 60, SessionStatus.SENT, expiresAt)
        rule.runOnIdle {
            // Runs on the UI thread while it is idle. The first session started two hours ago
            // (7,200,000 ms) and expired an hour ago; the second starts now and expires in an
            // hour.
            repo.addSession(session(now - 7_200_000, now - 3_600_000))
            repo.addSession(session(now, now + 3_600_000))
        }
        rule.onNodeWithText("История").tap()
        rule.onNodeWithText("Изтрий историята").tap()
        // Cancelling must leave both sessions in place.
        rule.onNodeWithText("Отказ").tap()
        assertEquals(2, repo.data.value.sessions.size)
        rule.onNodeWithText("Изтрий историята").tap()
        rule.onNodeWithText("Да").tap()
        rule.waitForIdle()
        // Only the session whose id is `now`, the one that has not yet expired, survives.
        assertEquals(listOf(now), repo.data.value.sessions.map { it.id })
    }
}
