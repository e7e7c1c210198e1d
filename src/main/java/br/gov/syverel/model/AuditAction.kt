/*
 * Lists the route, survey, capture and export events that audit records can name.
 */
package br.gov.syverel.model

enum class AuditAction {
    ROUTE_CREATED,
    SURVEY_STARTED,
    GNSS_POINT_RECORDED,
    STOP_RECORDED,
    CRITICAL_POINT_RECORDED,
    PHOTO_ADDED,
    SURVEY_FINISHED,
    EXPORT_CREATED,
}
