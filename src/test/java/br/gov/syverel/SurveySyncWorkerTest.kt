package br.gov.syverel

import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker.Result
import androidx.work.testing.TestListenableWorkerBuilder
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

    private fun runWorker() = runBlocking { TestListenableWorkerBuilder<SurveySyncWorker>(app).build().doWork() }

    @Test
    fun uploadsEveryPendingPayloadWithTheStoredSessionAndDeletesIt() {
        File(pending, "survey_1.json").writeText("""{"id":"android-1"}""")
        File(pending, "survey_2.json").writeText("""{"id":"android-2"}""")
        CertRotasApi.baseUrl = server.url
        CertRotasApi.login(app, "coletor", "1234")
        assertEquals(Result.success(), runWorker())
        assertEquals(0, pending.list()!!.size)
        assertEquals(
            setOf("""{"id":"android-1"}""", """{"id":"android-2"}"""),
            server.uploads.listFiles()!!.map { it.readText() }.toSet(),
        )
    }

    @Test
    fun retriesAndKeepsThePayloadWithoutASessionOrWhenTheServerRefuses() {
        File(pending, "survey_3.json").writeText("""{"id":"android-3"}""")
        assertEquals(Result.retry(), runWorker())
        // A session from another server: this one does not know its token.
        StubServer().use { CertRotasApi.login(app, "coletor", "1234") }
        CertRotasApi.baseUrl = server.url
        assertEquals(Result.retry(), runWorker())
        assertEquals(listOf("survey_3.json"), pending.list()!!.toList())
    }

    companion object {
        private lateinit var server: StubServer
        @BeforeClass @JvmStatic fun startServer() { server = StubServer() }
        @AfterClass @JvmStatic fun stopServer() = server.close()
    }
}
