/*
 * Sets up one Room database in onCreate, builds the route and survey repositories and the exporter
 * on it, and hands the survey repository to TrackingDependencies. importRoutes writes server rows
 * into that same database.
 */
package br.gov.syverel

import android.app.Application

import br.gov.syverel.database.RoomRouteRepository
import br.gov.syverel.database.RoomSurveyRepository
import br.gov.syverel.database.RouteDatabase
import br.gov.syverel.database.RouteEntity
import br.gov.syverel.export.SurveyExporter
import br.gov.syverel.model.RouteDirection
import br.gov.syverel.tracking.TrackingDependencies

class RouteCertificationApp : Application() {
    /**
     * Every lateinit field is set only in onCreate, so reading one before that throws.
     */
    lateinit var db: RouteDatabase
    lateinit var routes: RoomRouteRepository
    lateinit var surveys: RoomSurveyRepository
    lateinit var exporter: SurveyExporter

    override fun onCreate() {
        super.onCreate()
        db = RouteDatabase.create(this)
        routes = RoomRouteRepository(db)
        surveys = RoomSurveyRepository(db)
        exporter = SurveyExporter(db)
        TrackingDependencies.surveys = surveys
    }

    suspend fun importRoutes(rows: List<ServerRoute>) {
        db.routes().upsert(
            rows.map {
                // Direction is always OUTBOUND, and createdAt is the time of this import rather
                // than a server value.
                RouteEntity(
                    id = it.id,
                    code = it.code,
                    name = it.name,
                    origin = it.origin,
                    destination = it.destination,
                    direction = RouteDirection.OUTBOUND,
                    createdAt = System.currentTimeMillis(),
                )
            },
        )
    }
}
