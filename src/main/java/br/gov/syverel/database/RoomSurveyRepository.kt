/*
 * Records one route survey at a time into the Room database and exposes it as flows. startSurvey
 * must run first: it refuses to open a second survey, and every later write looks up the active
 * row and fails or does nothing without it. Each GNSS sample is filtered by accuracy and mock
 * flag, and is stored even when rejected. Only accepted pairs of consecutive points add to the
 * running distance. Stops and critical points take their coordinates from the point returned by
 * lastPoint. Every mutation writes its audit entry inside the same transaction, so the data row
 * and its audit line are committed or rolled back together.
 */
package br.gov.syverel.database

import androidx.room.withTransaction
import br.gov.syverel.domain.ActiveSurvey
import br.gov.syverel.domain.PassengerLedger
import br.gov.syverel.domain.SurveyRepository
import br.gov.syverel.domain.TrackPoint
import br.gov.syverel.model.AuditAction
import br.gov.syverel.model.CriticalPointType
import br.gov.syverel.model.GnssSample
import br.gov.syverel.model.StopKind
import br.gov.syverel.model.SurveyStatus
import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Upper bound, in meters, for a sample's reported accuracy; samples worse than this are kept but
 * marked not accepted.
 */
class RoomSurveyRepository(
    private val db: RouteDatabase,
    private val maxAccuracyMeters: Float = 50f
) : SurveyRepository {

    override fun observeActiveSurvey(): Flow<ActiveSurvey?> =
        db.surveys().observeActive().map {
            // Emits null while no survey is active; otherwise the row is copied field by field
            // into the domain type.
            it?.let { row ->
                ActiveSurvey(
                    row.id,
                    row.routeId,
                    row.startedAt,
                    row.pointCount,
                    row.distanceMeters,
                    row.currentOccupancy
                )
            }
        }

    override suspend fun activeSurvey(): ActiveSurvey? = db.surveys().active()?.let { row ->
        ActiveSurvey(
            row.id,
            row.routeId,
            row.startedAt,
            row.pointCount,
            row.distanceMeters,
            row.currentOccupancy
        )
    }

    override suspend fun startSurvey(routeId: Long, operatorName: String): Long = db.withTransaction {
        val surveys = db.surveys()
        // Runs inside the transaction, so the active check and the insert are applied together; an
        // existing active survey makes this throw IllegalStateException.
        check(surveys.active() == null) { "Já existe um levantamento ativo" }
        val id = surveys.insert(
            SurveyEntity(
                routeId = routeId,
                operatorName = operatorName.trim(),
                status = SurveyStatus.ACTIVE,
                startedAt = System.currentTimeMillis()
            )
        )
        db.appendAudit(
            id,
            AuditAction.SURVEY_STARTED,
            "routeId=$routeId;operator=${operatorName.trim()}"
        )
        id
    }

    override suspend fun appendGnss(sample: GnssSample): Boolean = db.withTransaction {
        // With no active survey the sample is dropped and false is returned, without throwing.
        val survey = db.surveys().active() ?: return@withTransaction false
        val previous = db.evidence().lastPoint(survey.id)

        // Mock samples are always rejected. Accuracy must lie in 0.1..maxAccuracyMeters inclusive,
        // so with the default 50 a value of 0.05 or 60 fails, and NaN fails because no comparison
        // with it holds.
        val accuracyOk = !sample.isMock && sample.accuracyMeters in 0.1f..maxAccuracyMeters
        // Distance only grows between two accepted points in a row. For accepted A, rejected B and
        // accepted C, the B and C steps both add 0, so the A-to-C stretch is never counted.
        val distance = if (accuracyOk && previous != null && previous.accepted) {
            haversine(previous.latitude, previous.longitude, sample.latitude, sample.longitude)
        } else 0.0

        db.evidence().insert(
            GnssPointEntity(
                surveyId = survey.id,
                sequence = (previous?.sequence ?: 0) + 1,
                latitude = sample.latitude,
                longitude = sample.longitude,
                altitudeMeters = sample.altitudeMeters,
                accuracyMeters = sample.accuracyMeters,
                speedMps = sample.speedMps,
                bearingDegrees = sample.bearingDegrees,
                capturedAt = sample.capturedAtEpochMs,
                elapsedRealtimeNanos = sample.elapsedRealtimeNanos,
                provider = sample.provider,
                isMock = sample.isMock,
                accepted = accuracyOk
            )
        )
        // Second argument counts the point as rejected (1) or not (0)
        db.surveys().addPoint(survey.id, if (accuracyOk) 0 else 1, distance)
        db.appendAudit(
            survey.id,
            AuditAction.GNSS_POINT_RECORDED,
            "seq=${(previous?.sequence ?: 0) + 1};lat=${sample.latitude.f(7)};lon=${sample.longitude.f(7)};acc=${sample.accuracyMeters};mock=${sample.isMock};accepted=$accuracyOk"
        )
        // Tells the caller whether the sample counted toward the track.
        accuracyOk
    }

    override suspend fun recordStop(
        kind: StopKind,
        boarded: Int,
        alighted: Int,
        notes: String?,
        photoPath: String?
    ): Long = db.withTransaction {
        // requireNotNull throws IllegalArgumentException when no survey is active, and the
        // transaction is rolled back.
        val survey = requireNotNull(db.surveys().active())
        // The new occupancy is derived from the stored value before anything is written.
        val occupancy = PassengerLedger.occupancyAfter(
            survey.currentOccupancy,
            kind,
            boarded,
            alighted
        )
        // A stop needs at least one stored point and reuses that point's position and accuracy
        // instead of taking a new fix.
        val point = requireNotNull(db.evidence().lastPoint(survey.id)) {
            "Aguardando primeira posição GNSS"
        }
        val id = db.evidence().insert(
            StopEntity(
                surveyId = survey.id,
                kind = kind,
                latitude = point.latitude,
                longitude = point.longitude,
                accuracyMeters = point.accuracyMeters,
                recordedAt = System.currentTimeMillis(),
                boarded = boarded,
                alighted = alighted,
                occupancyAfter = occupancy,
                notes = notes?.trim(),
                photoPath = photoPath
            )
        )
        // Saving the occupancy makes it the starting value for the next recordStop.
        db.surveys().setOccupancy(survey.id, occupancy)
        db.appendAudit(
            survey.id,
            AuditAction.STOP_RECORDED,
            "stopId=$id;kind=$kind;boarded=$boarded;alighted=$alighted;occupancy=$occupancy;photo=${photoPath.orEmpty()}"
        )
        id
    }

    override suspend fun recordCriticalPoint(
        type: CriticalPointType,
        notes: String?,
        photoPath: String?
    ): Long = db.withTransaction {
        val survey = requireNotNull(db.surveys().active())
        val point = requireNotNull(db.evidence().lastPoint(survey.id)) {
            "Aguardando primeira posição GNSS"
        }
        val id = db.evidence().insert(
            CriticalPointEntity(
                surveyId = survey.id,
                type = type,
                latitude = point.latitude,
                longitude = point.longitude,
                accuracyMeters = point.accuracyMeters,
                recordedAt = System.currentTimeMillis(),
                notes = notes?.trim(),
                photoPath = photoPath
            )
        )
        db.appendAudit(
            survey.id,
            AuditAction.CRITICAL_POINT_RECORDED,
            "criticalId=$id;type=$type;photo=${photoPath.orEmpty()}"
        )
        id
    }

    override suspend fun finishSurvey(): Long = db.withTransaction {
        val survey = requireNotNull(db.surveys().active())
        // Anything other than exactly one updated row throws, which rolls back the finish and its
        // audit entry.
        check(db.surveys().finish(survey.id, System.currentTimeMillis()) == 1)
        // The counts come from the row read before finishing.
        db.appendAudit(
            survey.id,
            AuditAction.SURVEY_FINISHED,
            "points=${survey.pointCount};distance=${survey.distanceMeters}"
        )
        survey.id
    }

    /**
     * Only points stored with accepted = true reach the track.
     */
    override fun observeTrack(surveyId: Long): Flow<List<TrackPoint>> =
        db.evidence().observeAcceptedPoints(surveyId).map { rows ->
            rows.map { TrackPoint(it.latitude, it.longitude, it.accuracyMeters) }
        }

    // Great-circle distance in meters
    private fun haversine(aLat: Double, aLon: Double, bLat: Double, bLon: Double): Double {
        // Mean Earth radius in meters.
        val earthRadius = 6_371_000.0
        val dLat = Math.toRadians(bLat - aLat)
        val dLon = Math.toRadians(bLon - aLon)
        // Example: two points 0.001° of latitude apart on the same meridian give dLat ≈ 1.745e-5
        // rad, so the result is about 6371000 × 1.745e-5 ≈ 111.2 m.
        val h = sin(dLat / 2).let { it * it } +
            cos(Math.toRadians(aLat)) * cos(Math.toRadians(bLat)) *
            sin(dLon / 2).let { it * it }
        return 2 * earthRadius * asin(sqrt(h))
    }

    /**
     * Locale.US keeps a dot as the decimal separator in the audit text, so 1.5.f(7) gives
     * "1.5000000" whatever the device locale is.
     */
    private fun Double.f(scale: Int): String = "%.${scale}f".format(Locale.US, this)
}
