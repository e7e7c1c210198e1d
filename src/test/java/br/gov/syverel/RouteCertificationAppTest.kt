package br.gov.syverel

import androidx.test.core.app.ApplicationProvider
import br.gov.syverel.model.RouteDirection
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RouteCertificationAppTest {
    private val app = ApplicationProvider.getApplicationContext<RouteCertificationApp>()

    @Test
    fun importRoutesCachesServerRowsAsOutbound() = runBlocking {
        app.importRoutes(listOf(ServerRoute(7, "R-07", "Linha Norte", "Escola", "Vila Nova")))
        val row = app.db.routes().byId(7)!!
        assertEquals("R-07" to RouteDirection.OUTBOUND, row.code to row.direction)
        assertEquals(listOf("R-07"), app.routes.observeRoutes().first().map { it.code })
    }
}
