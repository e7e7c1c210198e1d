/*
 * Exposes stored routes to the domain layer: observeRoutes turns database rows into RouteSummary
 * values as a live stream, and createRoute trims and inserts a new route and then records an audit
 * entry.
 */
package br.gov.syverel.database

import androidx.room.withTransaction
import br.gov.syverel.domain.RouteRepository
import br.gov.syverel.domain.RouteSummary
import br.gov.syverel.model.AuditAction
import br.gov.syverel.model.NewRoute
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class RoomRouteRepository(
    private val db: RouteDatabase
) : RouteRepository {
    override fun observeRoutes(): Flow<List<RouteSummary>> =
        db.routes().observeAll().map { rows -> rows.map { RouteSummary(it.id, it.code, it.name, it.destination) } }

    /**
     * Insert and audit share one transaction, so if either throws, neither is kept; the audit
     * payload keeps the code as given, before trimming.
     */
    override suspend fun createRoute(route: NewRoute): Long = db.withTransaction {
        val routeId = db.routes().insert(RouteEntity(code = route.code.trim(), name = route.name.trim(), origin = route.origin.trim(), destination = route.destination.trim(), direction = route.direction, createdAt = System.currentTimeMillis()))
        audit(null, AuditAction.ROUTE_CREATED, "routeId=$routeId;code=${route.code}")
        routeId
    }

    private suspend fun audit(surveyId: Long?, action: AuditAction, payload: String) = db.appendAudit(surveyId, action, payload)
}
