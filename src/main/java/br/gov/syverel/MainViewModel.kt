/*
 * Exposes the saved routes, the active survey and that survey's GPS track as state flows, and runs
 * each user action (register a route, start, record a stop or critical point, finish) in its own
 * coroutine. Each action's last expression becomes the status text in the message flow, and any
 * thrown error replaces it with the error's message.
 */
package br.gov.syverel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import br.gov.syverel.domain.ActiveSurvey
import br.gov.syverel.domain.RouteSummary
import br.gov.syverel.domain.TrackPoint
import br.gov.syverel.model.CriticalPointType
import br.gov.syverel.model.NewRoute
import br.gov.syverel.model.RouteDirection
import br.gov.syverel.model.StopKind
import br.gov.syverel.tracking.GnssTrackingService
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class MainViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Casting the application means this ViewModel fails at creation if the app class is not
     * RouteCertificationApp.
     */
    private val container = app as RouteCertificationApp

    /**
     * WhileSubscribed(5_000) keeps the upstream query alive for five seconds after the last
     * collector leaves, so a brief gap such as a screen rotation does not restart it.
     */
    val routes: StateFlow<List<RouteSummary>> = container.routes.observeRoutes()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val active: StateFlow<ActiveSurvey?> = container.surveys.observeActiveSurvey()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * flatMapLatest cancels the previous survey's track observation whenever the active survey
     * changes; with no active survey the track is an empty list.
     */
    val track: StateFlow<List<TrackPoint>> = active
        .flatMapLatest { survey -> if (survey == null) flowOf(emptyList()) else container.surveys.observeTrack(survey.id) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * A StateFlow does not emit a value equal to its current one, so clearMessage resetting to
     * null lets an identical later message appear again.
     */
    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()
    fun clearMessage() { _message.value = null }

    fun createRoute(code: String, name: String, origin: String, destination: String) = launch {
        container.routes.createRoute(NewRoute(code, name, origin, destination, RouteDirection.OUTBOUND))
        "Rota cadastrada"
    }

    /**
     * The survey record is created before GNSS tracking starts, and tracking never starts if
     * startSurvey throws.
     */
    fun start(routeId: Long, operator: String) = launch {
        container.surveys.startSurvey(routeId, operator)
        GnssTrackingService.start(getApplication())
        "Levantamento iniciado"
    }

    fun stop(kind: StopKind, boarded: Int, alighted: Int, notes: String?, photo: String?) = launch {
        container.surveys.recordStop(kind, boarded, alighted, notes, photo)
        "Movimentação registrada"
    }

    fun critical(type: CriticalPointType, notes: String?, photo: String?) = launch {
        container.surveys.recordCriticalPoint(type, notes, photo)
        "Ponto crítico registrado"
    }

    /**
     * Steps run in order: close the survey, stop tracking, export files to filesDir/exports/<id>,
     * then schedule the sync. A throw at any step skips the rest and publishes the failure text.
     */
    fun finish() = launch {
        val id = container.surveys.finishSurvey()
        GnssTrackingService.stop(getApplication())
        container.exporter.export(id, File(getApplication<Application>().filesDir, "exports/$id"))
        SurveySync.enqueue(getApplication(), id, container.exporter.syncPayload(id))
        "Levantamento finalizado. Envio automático agendado."
    }

    // Runs the block and publishes its result, or the failure message, to the message flow.
    private fun launch(block: suspend () -> String): Job =
        viewModelScope.launch {
            // When an exception has no message, the generic fallback text is shown instead.
            runCatching { block() }
                .onSuccess { _message.value = it }
                .onFailure { _message.value = it.message ?: "Falha na operação" }
        }
}
