/*
 * Contract for survey storage: start a survey for a route, append GNSS samples, record stops and
 * critical points, and finish it; the active survey and its track are also streamed as Flows.
 */
package br.gov.syverel.domain

import br.gov.syverel.model.CriticalPointType
import br.gov.syverel.model.GnssSample
import br.gov.syverel.model.StopKind
import kotlinx.coroutines.flow.Flow

interface SurveyRepository {
    fun observeActiveSurvey(): Flow<ActiveSurvey?>
    fun observeTrack(surveyId: Long): Flow<List<TrackPoint>>
    suspend fun startSurvey(routeId: Long, operatorName: String): Long
    /**
     * Suspending one-shot read of the value observeActiveSurvey streams.
     */
    suspend fun activeSurvey(): ActiveSurvey?
    suspend fun appendGnss(sample: GnssSample): Boolean
    /**
     * photoPath may be null when no photo was taken. notes may be null too.
     */
    suspend fun recordStop(kind: StopKind, boarded: Int, alighted: Int, notes: String?, photoPath: String?): Long
    suspend fun recordCriticalPoint(type: CriticalPointType, notes: String?, photoPath: String?): Long
    suspend fun finishSurvey(): Long?
}
