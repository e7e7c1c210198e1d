package br.gov.syverel

import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onAllNodesWithText
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper

typealias AppRule = ComposeTestRule

/** Types into the text field with this label. */
fun AppRule.type(label: String, text: String) {
    onNode(hasSetTextAction() and hasText(label)).performScrollTo().performTextInput(text)
}

fun AppRule.click(text: String) {
    onNodeWithText(text).performScrollTo().performClick()
}

/** Waits in real time too, as the database and the network answer on their own threads. */
fun AppRule.waitForText(text: String, substring: Boolean = false) {
    val deadline = System.currentTimeMillis() + 15_000
    while (onAllNodesWithText(text, substring).fetchSemanticsNodes().isEmpty()) {
        check(System.currentTimeMillis() < deadline) { "'$text' did not show in " + onAllNodes(isRoot()).printToString(Int.MAX_VALUE) }
        Thread.sleep(20)
    }
}

/** Logs in from the login screen and waits for the main screen to list the cached routes. */
fun AppRule.logIn(user: String, pin: String) {
    onNode(hasSetTextAction() and hasText("Usuário")).performTextInput(user)
    onNode(hasSetTextAction() and hasText("PIN")).performTextInput(pin)
    onNodeWithText("Entrar").performClick()
    waitForText("Iniciar")
}

/** Waits for a message, dismisses it with OK, and checks that it is gone. */
fun AppRule.dismiss(message: String) {
    waitForText(message)
    onNodeWithText("OK").performClick()
    waitForIdle()
    onNodeWithText(message).assertDoesNotExist()
}

/** Types the operator and starts a survey on the route row at this index. */
fun AppRule.startSurvey(row: Int, operator: String) {
    type("Operador", operator)
    onAllNodesWithText("Iniciar")[row].performScrollTo().performClick()
}

/** Sets up WorkManager's test support, logs in as the collector and starts a survey on the first route. */
fun AppRule.logInAndStartSurvey(app: Context) {
    WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    logIn("coletor", "1234")
    startSurvey(0, "Ana")
    dismiss("Levantamento iniciado")
}
