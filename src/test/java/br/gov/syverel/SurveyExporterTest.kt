package br.gov.syverel

import androidx.test.core.app.ApplicationProvider
import br.gov.syverel.model.CriticalPointType
import br.gov.syverel.model.NewRoute
import br.gov.syverel.model.RouteDirection
import br.gov.syverel.model.StopKind
import java.io.File
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SurveyExporterTest {
    private val app = ApplicationProvider.getApplicationContext<RouteCertificationApp>()
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    private fun finishedSurvey(): Long = runBlocking {
        val route = app.routes.createRoute(NewRoute("R-9", "Linha 9", "Escola", "Vila", RouteDirection.OUTBOUND))
        app.surveys.startSurvey(route, "Ana")
        app.surveys.appendGnss(fix(-15.78, -47.9))
        app.surveys.appendGnss(fix(-15.79, -47.9))
        app.surveys.recordStop(StopKind.BOTH, 2, 0, "casa \"azul\", porteira", null)
        app.surveys.recordCriticalPoint(CriticalPointType.CATTLE_GRID, null, null)
        app.surveys.finishSurvey()
    }

    @Test
    fun exportsWriteDotDecimalCoordinatesAndQuotedCsvUnderACommaLocale() = runBlocking {
        Locale.setDefault(Locale.forLanguageTag("pt-BR"))
        val id = finishedSurvey()
        val bundle = app.exporter.export(id, File(app.filesDir, "exports/$id"))
        assertTrue(bundle.gpx.readText().contains("""<trkpt lat="-15.7800000" lon="-47.9000000">"""))
        val stop = app.db.evidence().stops(id).single()
        val critical = app.db.evidence().criticalPoints(id).single()
        assertEquals(
            listOf(
                "parada,${stop.recordedAt},-15.7900000,-47.9000000,5.0,2,0,2,,\"casa \"\"azul\"\", porteira\",\"\"",
                "ponto_critico,${critical.recordedAt},-15.7900000,-47.9000000,5.0,0,0,,CATTLE_GRID,\"\",\"\"",
            ),
            bundle.csv.readLines().drop(1),
        )
    }

    @Test
    fun syncPayloadCarriesTheFinishedSurveyAndItsAuditChain() = runBlocking {
        val id = finishedSurvey()
        val survey = app.db.surveys().byId(id)!!
        val payload = JSONObject(app.exporter.syncPayload(id))
        assertEquals("android-$id-${survey.endedAt}", payload.getString("id"))
        assertEquals("R-9" to 2, payload.getString("routeCode") to payload.getInt("gnssPoints"))
        assertEquals(survey.distanceMeters / 1000.0, payload.getDouble("distanceKm"), 1e-9)
        val stop = payload.getJSONArray("stops").getJSONObject(0)
        assertEquals(listOf(2, 0, 2), listOf(stop.getInt("up"), stop.getInt("down"), stop.getInt("occupancy")))
        assertEquals("CATTLE_GRID", payload.getJSONArray("risks").getJSONObject(0).getString("type"))
        val audits = payload.getJSONArray("audits")
        assertEquals(app.db.audits().all(id).map { it.hash }, List(audits.length()) { audits.getJSONObject(it).getString("hash") })
    }
}
