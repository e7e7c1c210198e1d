/*
 * Computes occupancy after a stop, throwing IllegalArgumentException for negative inputs, counts
 * the stop kind forbids, or a negative result.
 */
package br.gov.syverel.domain

import br.gov.syverel.model.StopKind

object PassengerLedger {
    fun occupancyAfter(current: Int, kind: StopKind, boarded: Int, alighted: Int): Int {
        require(current >= 0 && boarded >= 0 && alighted >= 0)
        require(kind != StopKind.BOARDING || alighted == 0) { "Embarque não pode registrar desembarque" }
        require(kind != StopKind.ALIGHTING || boarded == 0) { "Desembarque não pode registrar embarque" }

        // Example: 5 + 0 - 7 = -2, which is rejected below.
        val result = current + boarded - alighted
        require(result >= 0) { "O desembarque não pode exceder a lotação atual" }
        return result
    }
}
