package br.gov.syverel.tracking

import br.gov.syverel.domain.SurveyRepository

/**
 * Hands the app's survey repository, set in RouteCertificationApp.onCreate, to GnssTrackingService.
 */
object TrackingDependencies {
    lateinit var surveys: SurveyRepository
}
