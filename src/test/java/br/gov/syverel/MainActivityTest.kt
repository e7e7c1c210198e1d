/*
 * Main-screen tests, each starting after a collector login made in @Before. They cover adding a
 * route and being refused on a repeated code, and starting a row's route with the typed operator
 * while blocking a second survey. They also run the survey panel's stop and critical-point rules,
 * checking results both on screen and in the database.
 */
package br.gov.syverel

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import br.gov.syverel.tracking.TrackingDependencies
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main screen's jobs, each as a collector does it once logged in. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val app get() = rule.activity.application as RouteCertificationApp

    @Before
    fun logIn() = rule.logIn("coletor", "1234")

    /**
     * Every route row's text contains " → "; the code is the part before " ·".
     */
    private fun routeRows() = rule.onAllNodes(hasText(" → ", substring = true)).fetchSemanticsNodes()
        .map { it.config[SemanticsProperties.Text].first().text.substringBefore(" ·") }

    @Test
    fun newRouteIsListedByCodeAndADuplicateCodeFails() {
        listOf("Código" to "A-100", "Nome" to "Linha Sul", "Origem" to "Escola", "Destino" to "Sítio").forEach { (label, text) ->
            rule.type(label, text)
        }
        rule.click("Cadastrar rota")
        rule.dismiss("Rota cadastrada")
        rule.waitForText("A-100 ·", substring = true)
        // The new route appears ahead of the two routes the login cached.
        assertEquals(listOf("A-100", "ESC-001", "ESC-002"), routeRows())
        // The form still holds the same values, so this submits code A-100 again.
        rule.click("Cadastrar rota")
        rule.waitForText("UNIQUE constraint failed", substring = true)
    }

    @Test
    fun startActionStartsTheRowsRouteWithTheTypedOperatorOnlyOnce() {
        rule.startSurvey(1, "Ana")
        rule.dismiss("Levantamento iniciado")
        val survey = runBlocking { app.db.surveys().byId(app.surveys.activeSurvey()!!.id) }!!
        assertEquals(102L to "Ana", survey.routeId to survey.operatorName)
        // A second start on another row, even with a blank operator, is refused while a survey is
        // active.
        rule.startSurvey(0, "")
        rule.dismiss("Já existe um levantamento ativo")
    }

    @Test
    fun surveyPanelRecordsStopsAndCriticalPointsUnderTheLedgerRules() {
        rule.startSurvey(0, "Ana")
        rule.dismiss("Levantamento iniciado")
        // With no fix recorded yet, the stop is refused.
        rule.click("Registrar parada")
        rule.dismiss("Aguardando primeira posição GNSS")
        runBlocking { TrackingDependencies.surveys.appendGnss(fix(-15.78, -47.93)) }
        rule.waitForText("Pontos GNSS: 1")
        rule.waitForText("Trilha: 1 pontos aceitos")
        // With the default kind Embarque, 3 boarded raises occupancy to 3.
        rule.type("Subiram", "3")
        rule.click("Registrar parada")
        rule.dismiss("Movimentação registrada")
        rule.waitForText("Lotação: 3")
        rule.click("Desembarque")
        // Subiram still holds "3" from before, so this alighting stop also carries 3 boarded,
        // which the rule shown next rejects.
        rule.type("Desceram", "5")
        rule.click("Registrar parada")
        rule.dismiss("Desembarque não pode registrar embarque")
        rule.click("Ponte")
        rule.type("Observações do ponto", "ponte estreita")
        rule.click("Registrar ponto crítico")
        rule.dismiss("Ponto crítico registrado")
        val id = runBlocking { app.surveys.activeSurvey()!!.id }
        // single() checks that exactly one critical point was stored for the survey.
        val critical = runBlocking { app.db.evidence().criticalPoints(id) }.single()
        assertEquals("BRIDGE" to "ponte estreita", critical.type.name to critical.notes)
    }

    companion object {
        private lateinit var server: StubServer
        @BeforeClass @JvmStatic fun startServer() { server = StubServer() }
        @AfterClass @JvmStatic fun stopServer() = server.close()
    }
}
