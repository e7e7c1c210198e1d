/*
 * Builds a handler that starts the given route with the operator text read when invoked.
 */
package br.gov.syverel

import androidx.compose.runtime.MutableState
import br.gov.syverel.domain.RouteSummary

internal fun startRouteAction(
    vm: MainViewModel,
    route: RouteSummary,
    operator: MutableState<String>,
): () -> Unit = { vm.start(route.id, operator.value) }
