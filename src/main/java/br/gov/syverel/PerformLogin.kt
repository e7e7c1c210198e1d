/*
 * Runs loginAndCacheRoutes on the IO dispatcher while raising the loading flag; on success it
 * calls onAuthenticated, on failure it calls CertRotasApi.clear and shows the exception message or
 * a fallback.
 */
package br.gov.syverel

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun performLogin(
    loading: MutableState<Boolean>,
    error: MutableState<String>,
    activity: MainActivity,
    user: MutableState<String>,
    pin: MutableState<String>,
    onAuthenticated: () -> Unit,
) {
    loading.value = true
    // Clears the previous attempt's error first.
    error.value = ""
    runCatching {
        withContext(Dispatchers.IO) {
            loginAndCacheRoutes(activity, user, pin)
        }
    }.onSuccess {
        onAuthenticated()
    }.onFailure { err ->
        CertRotasApi.clear(activity)
        error.value = err.message ?: "Não foi possível entrar"
    }
    loading.value = false
}
