/*
 * Lists road surface categories, including MIXED and an UNKNOWN value.
 */
package br.gov.syverel.model

enum class RoadSurface {
    PAVED,
    UNPAVED,
    MIXED,
    UNKNOWN,
}
