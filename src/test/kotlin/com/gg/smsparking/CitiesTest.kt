/*
 * Checks the towns tab through the Compose UI and checks the catalog logic directly. The UI tests
 * cover editing a town's fields and SIM mode, adding a zone, deleting towns and restoring one from
 * the catalog. Each UI step is followed by a look at the repository's data, so both the screen and
 * the stored result are verified.
 */
package com.gg.smsparking

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.gg.smsparking.data.AppData
import com.gg.smsparking.data.Catalog
import com.gg.smsparking.data.CatalogCity
import com.gg.smsparking.data.City
import com.gg.smsparking.data.ParkingRepository
import com.gg.smsparking.data.Zone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CitiesTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val repo get() = ParkingRepository.get(rule.activity)

    /**
     * Matches the editable field that carries the label, not plain text that only shows the same
     * words.
     */
    private fun field(label: String) = rule.onNode(hasText(label) and hasSetTextAction())

    @Test
    fun editATownAndAddAZone() {
        rule.onNodeWithText("Градове").tap()
        rule.onAllNodesWithText("Редакция").onFirst().tap()
        field("Име").performTextReplacement("София-град")
        // The comma decimal must be stored as 42.7.
        field("Ширина").performTextReplacement("42,7")
        rule.onNodeWithText("Питай всеки път").tap()
        rule.onNodeWithText("Запази").tap()
        val sofia = repo.data.value.cities.first { it.id == "sofia" }
        assertEquals(Triple("София-град", 42.7, com.gg.smsparking.data.SimMode.ASK), Triple(sofia.name, sofia.lat, sofia.simMode))
        rule.onNodeWithText("📍 GPS · SIM: питай").assertExists()

        rule.onAllNodesWithText("+ Зона / номер").onFirst().tap()
        field("Име").performTextInput("Жълта зона")
        field("Кратък номер").performTextInput("1304")
        field("Минути за 1 SMS").performTextReplacement("30")
        rule.onNodeWithText("Запази").tap()
        // The new zone must land in sofia with the id sofia-3; updatedAt is copied from the stored
        // zone because it is a timestamp.
        val zone = repo.data.value.zones.last()
        assertEquals(Zone("sofia-3", "sofia", "Жълта зона", "1304", 30, updatedAt = zone.updatedAt), zone)
        rule.onNodeWithText("Жълта зона → 1304 (30 мин)").assertExists()
    }

    @Test
    fun aDeletedTownComesBackFromTheCatalog() {
        rule.onNodeWithText("Градове").tap()
        // The second edit button must belong to plovdiv and the first to sofia; deleting a town
        // removes its zones as well.
        rule.onAllNodesWithText("Редакция")[1].tap()
        rule.onNodeWithText("Изтрий града и зоните му").tap()
        assertTrue(repo.data.value.cities.none { it.id == "plovdiv" })

        rule.onAllNodesWithText("Редакция").onFirst().tap()
        rule.onNodeWithText("Изтрий града и зоните му").tap()
        assertTrue(repo.data.value.zones.none { it.cityId == "sofia" })

        // The search field may be off screen, so the list is scrolled to it before typing; the
        // query plovdiv must leave Пловдив listed and hide София.
        val list = rule.onNode(hasScrollToNodeAction())
        list.performScrollToNode(hasSetTextAction())
        rule.onNode(hasSetTextAction()).performTextInput("plovdiv")
        list.performScrollToNode(hasText("Пловдив"))
        rule.onNodeWithText("София").assertDoesNotExist()
        rule.onNodeWithText("Пловдив").tap()
        // Cancelling the confirmation must add nothing; only Добави Пловдив restores the town.
        rule.onNodeWithText("Отказ").tap()
        assertTrue(repo.data.value.cities.none { it.id == "plovdiv" })
        rule.onNodeWithText("Пловдив").tap()
        rule.onNodeWithText("Добави Пловдив").tap()
        assertTrue(repo.data.value.cities.any { it.id == "plovdiv" })
    }

    @Test
    fun theCatalogOffersOnlyMissingTownsAndKeepsZoneIds() {
        val zone = Zone("z", "elsewhere", "Синя зона", "1302")
        val data = AppData(cities = listOf(City("sofia", "София")), zones = listOf(zone))
        val catalog = listOf(
            CatalogCity("sofia", "Other"), CatalogCity("x", "  софия "), CatalogCity("ruse", "Русе", zones = listOf(zone, zone.copy(id = "r1"))),
        )
        // Neither sofia entry is offered: one shares the id, the other the name once spaces and
        // case are ignored, so only ruse is missing.
        assertEquals(listOf("ruse"), Catalog.missing(data, catalog).map { it.id })
        val added = Catalog.add(data, catalog[2])
        assertEquals(listOf("sofia", "ruse"), added.cities.map { it.id })
        // Zone z already exists, so it keeps its city elsewhere; only the new zone r1 is added,
        // and it is reassigned to ruse.
        assertEquals(listOf("z" to "elsewhere", "r1" to "ruse"), added.zones.map { it.id to it.cityId })
    }
}
