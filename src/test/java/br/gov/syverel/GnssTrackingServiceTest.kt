/*
 * Runs the real tracking service under Robolectric. It logs in and starts a survey, takes the
 * service intent the app asked to start, grants fine location and starts the service. It then
 * feeds four fixes: two plain, one with accuracy 90 and one mock. All four are counted, but only
 * two enter the track. Finishing must ask to stop the service, and a fix fed after destroy must
 * not change the stored point count.
 */
package br.gov.syverel

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import br.gov.syverel.tracking.GnssTrackingService
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GnssTrackingServiceTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val app get() = rule.activity.application as RouteCertificationApp

    private fun feed(latitude: Double, longitude: Double, accuracy: Float = 4f, mock: Boolean = false) {
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            this.accuracy = accuracy
            // Both clocks are set to now, so each fix is current when it arrives.
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            isMock = mock
        }
        // The simulated location reaches listeners registered with the shadowed LocationManager.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(location)
        // Advancing the main looper delivers the callback, which the service registered on that
        // looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun fixesFedToTheRunningServiceBuildTheTrackUntilTheSurveyFinishes() {
        rule.logInAndStartSurvey(app)
        // Android starts the service that the app asked for, once the collector granted location.
        val intent = shadowOf(app).nextStartedService
        assertEquals(GnssTrackingService::class.java.name, intent.component!!.className)
        // Granted before startCommand, since the service requests location updates there.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val service = Robolectric.buildService(GnssTrackingService::class.java, intent).create().startCommand(0, 1)

        feed(-15.0, -47.0)
        feed(-15.0, -47.001)
        feed(-15.0, -47.002, accuracy = 90f)
        feed(-15.0, -47.003, mock = true)
        rule.waitForText("Pontos GNSS: 4")
        rule.waitForText("Trilha: 2 pontos aceitos")
        // The 107.4 m spans only the first two fixes, which are 0.001° of longitude apart at
        // latitude -15; the rejected fixes add nothing.
        rule.onNodeWithText("Distância: 107.4 m").assertExists()

        rule.click("Finalizar")
        rule.dismiss("Levantamento finalizado. Envio automático agendado.")
        assertEquals(GnssTrackingService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // Robolectric does not destroy the service on stopService, so the test calls destroy to
        // unregister the listener.
        service.destroy()
        feed(-15.0, -47.004)
        // Still 4 after the fifth feed, so no fix was stored once the service was destroyed.
        assertEquals(4, runBlocking { app.db.surveys().byId(1)!!.pointCount })
    }

    companion object {
        private lateinit var server: StubServer
        @BeforeClass @JvmStatic fun startServer() { server = StubServer() }
        @AfterClass @JvmStatic fun stopServer() = server.close()
    }
}
