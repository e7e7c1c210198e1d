package br.gov.syverel

import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker.Result
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SurveySyncWorkerTest {
    private val app = ApplicationProvider.getApplicationContext<RouteCertificationApp>()
    private val pending = File(app.filesDir, "pending_sync").apply { mkdirs() }

    private fun runWorker(surveyId: Long) = runBlocking {
        TestListenableWorkerBuilder<SurveySyncWorker>(app).setInputData(workDataOf("surveyId" to surveyId)).build().doWork()
    }

    @Test
    fun uploadsOnlyItsOwnSurveyWithTheStoredSessionAndDeletesIt() {
        File(pending, "survey_1.json").writeText("""{"id":"android-1"}""")
        File(pending, "survey_2.json").writeText("""{"id":"android-2"}""")
        CertRotasApi.baseUrl = server.url
        CertRotasApi.login(app, "coletor", "1234")
        assertEquals(Result.success(), runWorker(1))
        // Survey 2 has its own job, which may run at the same time: this one must not send it too.
        assertEquals(listOf("survey_2.json"), pending.list()!!.toList())
        assertEquals(listOf("""{"id":"android-1"}"""), server.uploads.listFiles()!!.map { it.readText() })
    }

    @Test
    fun retriesAndKeepsThePayloadWithoutASessionOrWhenTheServerRefuses() {
        File(pending, "survey_3.json").writeText("""{"id":"android-3"}""")
        assertEquals(Result.retry(), runWorker(3))
        // A session from another server: this one does not know its token.
        StubServer().use { CertRotasApi.login(app, "coletor", "1234") }
        CertRotasApi.baseUrl = server.url
        assertEquals(Result.retry(), runWorker(3))
        assertEquals(listOf("survey_3.json"), pending.list()!!.toList())
    }

    companion object {
        private lateinit var server: StubServer
        @BeforeClass @JvmStatic fun startServer() { server = StubServer() }
        @AfterClass @JvmStatic fun stopServer() = server.close()
    }
}
