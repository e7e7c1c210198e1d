package br.gov.syverel

import androidx.compose.runtime.MutableState
import br.gov.syverel.domain.RouteSummary

/**
 * Reads the operator when the action runs, not when it is built.
 */
internal fun startRouteAction(
    vm: MainViewModel,
    r: RouteSummary,
    operator: MutableState<String>,
): () -> Unit = { vm.start(r.id, operator.value) }
