/*
 * Contract to observe route summaries as a Flow and create routes.
 */
package br.gov.syverel.domain

import br.gov.syverel.model.NewRoute
import kotlinx.coroutines.flow.Flow

interface RouteRepository {
    fun observeRoutes(): Flow<List<RouteSummary>>
    suspend fun createRoute(route: NewRoute): Long
}
