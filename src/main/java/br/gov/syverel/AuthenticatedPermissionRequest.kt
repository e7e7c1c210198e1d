/*
 * Requests fine location and notification permissions through a Compose activity-result launcher
 * once a user is signed in.
 */
package br.gov.syverel

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

internal fun requestAuthenticatedPermissions(
    permission: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    authenticated: MutableState<Boolean>,
) {
    // While not authenticated the call does nothing, so no permission dialog is launched.
    if (authenticated.value) {
        permission.launch(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS,
            ),
        )
    }
}
