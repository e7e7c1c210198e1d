/*
 * End-to-end check of finishing a survey. It logs in against a stub server and starts a survey. It
 * feeds three fixes straight to the repository and records a stop and a critical point through the
 * UI. After finishing, it asserts on the GPX, GeoJSON, CSV and PDF exports and on the pending
 * upload file. It then releases the queued work and waits for it to succeed, after which the
 * pending file is gone and the upload has reached the server.
 */
package br.gov.syverel

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import br.gov.syverel.tracking.TrackingDependencies
import java.io.File
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FinishSurveyTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val app get() = rule.activity.application as RouteCertificationApp

    @Test
    fun finishingWritesTheExportsAndQueuesTheUpload() {
        rule.logInAndStartSurvey(app)
        runBlocking {
            // The middle fix has accuracy 99 while the other two use fix's default, and only the
            // outer two appear in the exports below.
            listOf(fix(-15.78, -47.93), fix(-15.781, -47.93, accuracy = 99f), fix(-15.782, -47.93))
                .forEach { TrackingDependencies.surveys.appendGnss(it) }
        }
        // The stop keeps the default kind, Embarque, with 2 boarded and 0 alighted.
        rule.type("Subiram", "2")
        rule.click("Registrar parada")
        rule.dismiss("Movimentação registrada")
        rule.click("Registrar ponto crítico")
        rule.dismiss("Ponto crítico registrado")
        rule.click("Finalizar")
        rule.dismiss("Levantamento finalizado. Envio automático agendado.")

        val exports = File(app.filesDir, "exports/1")
        // Matches -15.7800000 and -15.7820000 but not -15.7810000, so the count of 2 shows the
        // middle fix was left out of the track.
        assertEquals(2, Regex("<trkpt lat=\"-15.78[02]0000\"").findAll(File(exports, "levantamento_1.gpx").readText()).count())
        assertTrue(File(exports, "levantamento_1.geojson").readText().contains("[[-47.9300000,-15.7800000],[-47.9300000,-15.7820000]]"))
        // The first column reads header, then one stop row, then one critical-point row.
        assertEquals(listOf("tipo", "parada", "ponto_critico"), File(exports, "levantamento_1.csv").readLines().map { it.substringBefore(',') })
        // ISO-8859-1 maps each byte to one character, so Latin-1 text such as "críticos" and the
        // "Tj" text operators can be searched as plain strings.
        val pdf = File(exports, "levantamento_1.pdf").readText(Charsets.ISO_8859_1)
        assertTrue(pdf.startsWith("%PDF-"))
        listOf("Levantamento: 1", "Pontos GNSS aceitos: 2", "Paradas: 1", "Pontos críticos: 1").forEach {
            assertTrue(it, pdf.contains("($it) Tj"))
        }
        val payload = File(app.filesDir, "pending_sync/survey_1.json")
        assertEquals("ESC-001", JSONObject(payload.readText()).getString("routeCode"))

        // single() fails unless exactly one work item exists under the survey's unique name.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("certrotas-survey-1").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
        // The worker runs on its own coroutine dispatcher: wait for it to end.
        val finished = generateSequence { Thread.sleep(20); WorkManager.getInstance(app).getWorkInfoById(work.id).get()!! }
            .take(500).first { it.state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, finished.state)
        assertFalse(payload.exists())
        assertEquals("ESC-001", JSONObject(server.uploads.listFiles()!!.single().readText()).getString("routeCode"))
    }

    companion object {
        private lateinit var server: StubServer
        /**
         * One stub server serves every test in the class and is closed after them.
         */
        @BeforeClass @JvmStatic fun startServer() { server = StubServer() }
        @AfterClass @JvmStatic fun stopServer() = server.close()
    }
}
