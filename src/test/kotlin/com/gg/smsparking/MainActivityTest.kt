/*
 * Starts MainActivity and checks that all four tabs are shown, with София on the pay screen. It
 * also checks that opening the Коли tab offers the add-car button.
 */
package com.gg.smsparking

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsWithTheTabsAndThePayScreen() {
        for (tab in listOf("Плащане", "Коли", "Градове", "История")) rule.onNodeWithText(tab).assertExists()
        rule.onNodeWithText("София").assertExists()
        rule.onNodeWithText("Коли").performClick()
        rule.onNodeWithText("Добави кола").assertExists()
    }
}
