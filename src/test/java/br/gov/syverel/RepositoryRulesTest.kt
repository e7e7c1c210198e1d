package br.gov.syverel

import androidx.test.core.app.ApplicationProvider
import br.gov.syverel.model.AuditAction
import br.gov.syverel.model.CriticalPointType
import br.gov.syverel.model.GnssSample
import br.gov.syverel.model.NewRoute
import br.gov.syverel.model.RouteDirection
import br.gov.syverel.model.StopKind
import java.security.MessageDigest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

fun fix(latitude: Double, longitude: Double, accuracy: Float = 5f, mock: Boolean = false) =
    GnssSample(latitude, longitude, null, accuracy, null, null, System.currentTimeMillis(), 0, "gps", mock)

/** The rules that the survey jobs rest on, through the app's real database. */
@RunWith(RobolectricTestRunner::class)
class RepositoryRulesTest {
    private val app = ApplicationProvider.getApplicationContext<RouteCertificationApp>()
    private val surveys = app.surveys

    private fun newRoute(code: String) =
        runBlocking { app.routes.createRoute(NewRoute(code, "Linha", "Escola", "Vila", RouteDirection.OUTBOUND)) }

    private fun failure(block: suspend () -> Unit): String? =
        assertThrows(Exception::class.java) { runBlocking { block() } }.message

    @Test
    fun routeCodesAreUniqueAndEachNewRouteIsAudited() = runBlocking {
        val id = newRoute(" R-1 ")
        assertEquals("R-1", app.db.routes().byId(id)!!.code)
        val audit = app.db.audits().last(null)!!
        assertEquals(AuditAction.ROUTE_CREATED to "routeId=$id;code= R-1 ", audit.action to audit.payload)
        failure { newRoute("R-1") }
        assertEquals(1, app.routes.observeRoutes().first().size)
    }

    @Test
    fun onlyOneSurveyMayBeActive() = runBlocking {
        val route = newRoute("R-1")
        val first = surveys.startSurvey(route, " Ana ")
        assertEquals("Já existe um levantamento ativo", failure { surveys.startSurvey(route, "Bia") })
        assertEquals(first, surveys.finishSurvey())
        assertNull(surveys.activeSurvey())
        assertEquals(first + 1, surveys.startSurvey(route, "Bia"))
    }

    @Test
    fun coarseOrMockedFixesAreStoredButRejectedAndBreakTheDistance() = runBlocking {
        val id = surveys.startSurvey(newRoute("R-1"), "Ana")
        val accepted = listOf(
            fix(0.0, 0.000), fix(0.0, 0.001, accuracy = 80f), fix(0.0, 0.002),
            fix(0.0, 0.003, mock = true), fix(0.0, 0.004), fix(0.0, 0.005), fix(0.0, 0.006, accuracy = 0f),
        ).map { surveys.appendGnss(it) }
        assertEquals(listOf(true, false, true, false, true, true, false), accepted)
        val active = surveys.activeSurvey()!!
        assertEquals(7, active.pointCount)
        // Only the step between the two last accepted neighbours counts: 0.001° of longitude.
        assertEquals(111.19, active.distanceMeters, 0.01)
        assertEquals(3, app.db.surveys().byId(id)!!.rejectedPointCount)
        assertEquals(listOf(0.0, 0.002, 0.004, 0.005), surveys.observeTrack(id).first().map { it.longitude })
    }

    @Test
    fun stopsFollowThePassengerLedger() = runBlocking {
        surveys.startSurvey(newRoute("R-1"), "Ana")
        assertEquals("Aguardando primeira posição GNSS", failure { surveys.recordStop(StopKind.BOARDING, 1, 0, null, null) })
        assertEquals("Aguardando primeira posição GNSS", failure { surveys.recordCriticalPoint(CriticalPointType.MUD, null, null) })
        surveys.appendGnss(fix(-15.0, -47.0))
        surveys.recordStop(StopKind.BOARDING, 5, 0, " na porteira ", null)
        assertEquals("Embarque não pode registrar desembarque", failure { surveys.recordStop(StopKind.BOARDING, 1, 1, null, null) })
        assertEquals("Desembarque não pode registrar embarque", failure { surveys.recordStop(StopKind.ALIGHTING, 1, 1, null, null) })
        assertEquals("O desembarque não pode exceder a lotação atual", failure { surveys.recordStop(StopKind.ALIGHTING, 0, 6, null, null) })
        surveys.recordStop(StopKind.BOTH, 2, 3, null, null)
        assertEquals(4, surveys.activeSurvey()!!.currentOccupancy)
        val stops = app.db.evidence().stops(surveys.activeSurvey()!!.id)
        assertEquals(listOf(5, 4), stops.map { it.occupancyAfter })
        assertEquals("na porteira" to -15.0, stops[0].notes to stops[0].latitude)
    }

    @Test
    fun auditEventsOfASurveyFormAHashChain() = runBlocking {
        val id = surveys.startSurvey(newRoute("R-1"), "Ana")
        surveys.appendGnss(fix(-15.0, -47.0))
        surveys.recordStop(StopKind.BOARDING, 2, 0, null, null)
        surveys.recordCriticalPoint(CriticalPointType.BRIDGE, "ponte estreita", null)
        surveys.finishSurvey()
        val events = app.db.audits().all(id)
        assertEquals(
            listOf(AuditAction.SURVEY_STARTED, AuditAction.GNSS_POINT_RECORDED, AuditAction.STOP_RECORDED,
                AuditAction.CRITICAL_POINT_RECORDED, AuditAction.SURVEY_FINISHED),
            events.map { it.action },
        )
        var previous: String? = null
        events.forEachIndexed { i, e ->
            assertEquals(i + 1 to previous, e.sequence to e.previousHash)
            val text = "${previous.orEmpty()}|$id|${e.sequence}|${e.action.name}|${e.occurredAt}|${e.payload}"
            val hash = MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
            assertEquals(hash, e.hash)
            previous = e.hash
        }
    }
}
