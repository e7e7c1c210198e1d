/*
 * Lists the states a survey can be in: active, completed or cancelled.
 */
package br.gov.syverel.model

enum class SurveyStatus {
    ACTIVE,
    COMPLETED,
    CANCELLED,
}
