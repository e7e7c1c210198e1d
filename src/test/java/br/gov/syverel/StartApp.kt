package br.gov.syverel

import android.content.Context
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app for a person to look at, not a test: MainActivity from its launcher intent with the
 * app's own manifest, against the server stand-in, printing what the screen shows (its Compose
 * semantics tree). With -Duser=… -Dpin=… it logs in first. The command is in README.md.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule val rule = createEmptyComposeRule()

    @Test
    fun start() {
        StubServer().use {
            val context = ApplicationProvider.getApplicationContext<Context>()
            val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            ActivityScenario.launch<MainActivity>(launcher).use {
                val user = System.getProperty("user")
                if (user != null) rule.logIn(user, System.getProperty("pin").orEmpty())
                println(rule.onAllNodes(isRoot()).printToString(Int.MAX_VALUE))
            }
        }
    }
}
