/*
 * Lists the kinds of obstacle or hazard a critical point can mark, with OTHER as the catch-all.
 */
package br.gov.syverel.model

enum class CriticalPointType {
    BRIDGE,
    FLOODING,
    MUD,
    GATE,
    CATTLE_GRID,
    STEEP_SLOPE,
    OTHER,
}
