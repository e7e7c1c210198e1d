package br.gov.syverel

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onAllNodesWithText

typealias AppRule = AndroidComposeTestRule<*, MainActivity>

/** Types into the text field with this label. */
fun AppRule.type(label: String, text: String) {
    onNode(hasSetTextAction() and hasText(label)).performScrollTo().performTextInput(text)
}

fun AppRule.click(text: String) {
    onNodeWithText(text).performScrollTo().performClick()
}

fun AppRule.waitForText(text: String, substring: Boolean = false) {
    waitUntil(15_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
}

/** Logs in from the login screen and waits for the main screen. */
fun AppRule.logIn(user: String, pin: String) {
    onNode(hasSetTextAction() and hasText("Usuário")).performTextInput(user)
    onNode(hasSetTextAction() and hasText("PIN")).performTextInput(pin)
    onNodeWithText("Entrar").performClick()
    waitForText("Rotas")
}
