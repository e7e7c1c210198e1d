/*
 * Lists whether a stop serves boarding, alighting, or both.
 */
package br.gov.syverel.model

enum class StopKind {
    BOARDING,
    ALIGHTING,
    BOTH,
}
