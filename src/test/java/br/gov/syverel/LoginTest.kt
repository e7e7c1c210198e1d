/*
 * Login screen behaviour against a stub server. The first test checks that the launcher opens
 * MainActivity and that a collector login lists route ESC-002. It also checks that route 101 is
 * stored locally as ESC-001 outbound, and that location and notification permissions are then
 * requested. The second test runs three failing logins in turn, each after seeding a valid
 * session. Each failure must show its error, leave no cached session and stay on the login screen.
 */
package br.gov.syverel

import android.Manifest
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import br.gov.syverel.model.RouteDirection
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun collectorLogsInCachesRoutesAndIsAskedForPermissions() {
        // Resolves the launcher entry for the app's package, proving MainActivity is the declared
        // launch activity.
        val launcher = rule.activity.packageManager.getLaunchIntentForPackage("br.gov.syverel")!!
        assertEquals(MainActivity::class.java.name, launcher.component!!.className)
        rule.onNodeWithText("Entrar").assertExists()
        rule.logIn("coletor", "1234")
        rule.onNodeWithText("ESC-002", substring = true).assertExists()
        val route = runBlocking { (rule.activity.application as RouteCertificationApp).db.routes().byId(101) }!!
        assertEquals("ESC-001" to RouteDirection.OUTBOUND, route.code to route.direction)
        assertEquals(
            listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS),
            shadowOf(rule.activity).lastRequestedPermission.requestedPermissions.toList(),
        )
    }

    @Test
    fun failedLoginShowsTheErrorClearsTheSessionAndStaysOnLogin() {
        // Binding to port 0 picks a free port, and use closes it at once, so connections there are
        // refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        listOf(
            listOf(server.url, "coletor", "0000", "Usuário ou PIN inválido"),
            listOf(server.url, "gestor", "4321", "Use um usuário com perfil Coletor"),
            listOf("http://localhost:$closedPort", "coletor", "1234", "Servidor indisponível"),
        ).forEach { (url, user, pin, error) ->
            CertRotasApi.baseUrl = server.url
            // A direct API login stores a session first, so the null check after each failure
            // shows the failed attempt removed it.
            CertRotasApi.login(rule.activity, "coletor", "1234")
            CertRotasApi.baseUrl = url
            // Fields keep their text from the previous case, so they are cleared before typing.
            rule.onNode(hasSetTextAction() and hasText("Usuário")).performTextClearance()
            rule.onNode(hasSetTextAction() and hasText("PIN")).performTextClearance()
            rule.onNode(hasSetTextAction() and hasText("Usuário")).performTextInput(user)
            rule.onNode(hasSetTextAction() and hasText("PIN")).performTextInput(pin)
            rule.onNodeWithText("Entrar").performClick()
            // Matched as a substring because the shown text may carry more, such as the base URL
            // after "Servidor indisponível".
            rule.waitForText(error, substring = true)
            assertNull(CertRotasApi.cached(rule.activity))
            rule.onNodeWithText("Entrar").assertExists()
        }
        // CertRotasApi is one object for the whole process, so the base URL is restored for later
        // tests.
        CertRotasApi.baseUrl = server.url
    }

    companion object {
        private lateinit var server: StubServer
        @BeforeClass @JvmStatic fun startServer() { server = StubServer() }
        @AfterClass @JvmStatic fun stopServer() = server.close()
    }
}
