/*
 * Compose UI for the single activity. It shows the login screen until a login succeeds and the
 * main screen after that. Any non-null view-model message appears as a dialog on top, and either
 * button clears it. The main screen redraws from the view model's routes, active-survey and track
 * flows. The survey panel, with its stop and critical-point forms, appears only while a survey is
 * active. Text inputs live in remembered local state, and buttons pass their current values to
 * view-model actions.
 */
package br.gov.syverel

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import br.gov.syverel.model.CriticalPointType
import br.gov.syverel.model.StopKind
import java.util.Locale
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The AndroidViewModelFactory builds the view model with the application. The provider
        // scopes it to this activity, so it outlives configuration changes.
        val vm = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))[MainViewModel::class.java]
        setContent {
            MaterialTheme {
                // setContent and Surface take receiver-less lambdas, so this refers to the
                // activity itself, which LoginScreen needs.
                Surface(Modifier.fillMaxSize()) { App(this, vm) }
            }
        }
    }
}

@Composable
private fun App(activity: MainActivity, vm: MainViewModel) {
    // Held only in composition memory; nothing else in this file sets it back to false.
    val authenticated = remember { mutableStateOf(false) }
    // The result callback is empty; the launcher only needs to exist for
    // requestAuthenticatedPermissions to call it.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {}
    // Keyed on the flag, the effect runs at first composition and runs again each time the flag
    // changes.
    LaunchedEffect(authenticated.value) { requestAuthenticatedPermissions(permission, authenticated) }
    val message by vm.message.collectAsState()
    // The dialog stays while message is non-null; both OK and outside dismissal call clearMessage,
    // which removes it.
    message?.let {
        AlertDialog(
            onDismissRequest = clearMessageOnDismiss(vm),
            confirmButton = { TextButton(onClick = clearMessageOnConfirm(vm)) { Text("OK") } },
            text = { Text(it) },
        )
    }
    if (authenticated.value) MainScreen(vm) else LoginScreen(activity) { authenticated.value = true }
}

@Composable
private fun LoginScreen(activity: MainActivity, onAuthenticated: () -> Unit) {
    val user = remember { mutableStateOf("") }
    val pin = remember { mutableStateOf("") }
    val loading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()
    Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("CERT'ROTAS", style = MaterialTheme.typography.headlineMedium)
        Field(user, "Usuário")
        OutlinedTextField(
            pin.value, { pin.value = it }, Modifier.fillMaxWidth(), label = { Text("PIN") },
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        )
        Button(
            onClick = { scope.launch { performLogin(loading, error, activity, user, pin, onAuthenticated) } },
            enabled = !loading.value,
        ) { Text(if (loading.value) "Entrando…" else "Entrar") }
        if (error.value.isNotEmpty()) Text(error.value, color = MaterialTheme.colorScheme.error)
    }
}

@Composable
private fun MainScreen(vm: MainViewModel) {
    val routes by vm.routes.collectAsState()
    val active by vm.active.collectAsState()
    val track by vm.track.collectAsState()
    // A single operator field serves every route row; the text typed there applies to whichever
    // row's button is tapped.
    val operator = remember { mutableStateOf("") }
    Column(
        Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        active?.let { survey ->
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("Levantamento ${survey.id} em andamento", style = MaterialTheme.typography.titleMedium)
                    // Falls back to the numeric routeId when the active survey's route is not in
                    // the listed routes.
                    Text("Rota: ${routes.firstOrNull { it.id == survey.routeId }?.code ?: survey.routeId}")
                    Text("Pontos GNSS: ${survey.pointCount}")
                    // Locale.US fixes the decimal point regardless of device language; for
                    // example, 107.44 shows as "107.4".
                    Text("Distância: ${String.format(Locale.US, "%.1f", survey.distanceMeters)} m")
                    Text("Lotação: ${survey.currentOccupancy}")
                    // pointCount counts every stored fix while track holds only accepted ones; in
                    // the service test, four fixes give "Pontos GNSS: 4" but "Trilha: 2".
                    Text("Trilha: ${track.size} pontos aceitos")
                    HorizontalDivider()
                    StopForm(vm)
                    HorizontalDivider()
                    CriticalPointForm(vm)
                    HorizontalDivider()
                    Button(onClick = { vm.finish() }) { Text("Finalizar") }
                }
            }
        }
        Text("Rotas", style = MaterialTheme.typography.titleMedium)
        Field(operator, "Operador")
        routes.forEach { route ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text("${route.code} · ${route.name} → ${route.destination}", Modifier.weight(1f))
                // Passes the state holder itself, not a snapshot of the operator text.
                TextButton(onClick = startRouteAction(vm, route, operator)) { Text("Iniciar") }
            }
        }
        HorizontalDivider()
        NewRouteForm(vm)
    }
}

@Composable
private fun NewRouteForm(vm: MainViewModel) {
    val code = remember { mutableStateOf("") }
    val name = remember { mutableStateOf("") }
    val origin = remember { mutableStateOf("") }
    val destination = remember { mutableStateOf("") }
    Text("Nova rota", style = MaterialTheme.typography.titleMedium)
    Field(code, "Código")
    Field(name, "Nome")
    Field(origin, "Origem")
    Field(destination, "Destino")
    // Raw field text is passed as typed, and the fields are not cleared afterwards, so a second
    // tap resubmits the same route.
    Button(onClick = { vm.createRoute(code.value, name.value, origin.value, destination.value) }) {
        Text("Cadastrar rota")
    }
}

/**
 * mapOf keeps insertion order, which is the order the chips appear in.
 */
private val stopKinds = mapOf(
    StopKind.BOARDING to "Embarque",
    StopKind.ALIGHTING to "Desembarque",
    StopKind.BOTH to "Embarque e desembarque",
)

@Composable
private fun StopForm(vm: MainViewModel) {
    // Each form starts on the first option, BOARDING here and BRIDGE in CriticalPointForm.
    val kind = remember { mutableStateOf(StopKind.BOARDING) }
    val boarded = remember { mutableStateOf("") }
    val alighted = remember { mutableStateOf("") }
    val notes = remember { mutableStateOf("") }
    Text("Parada", style = MaterialTheme.typography.titleSmall)
    Choice(stopKinds, kind)
    Field(boarded, "Subiram", KeyboardType.Number)
    Field(alighted, "Desceram", KeyboardType.Number)
    Field(notes, "Observações da parada")
    Button(onClick = {
        vm.stop(kind.value, boarded.value.toIntOrNull() ?: 0, alighted.value.toIntOrNull() ?: 0, notes.value, null)
    }) { Text("Registrar parada") }
}

private val criticalTypes = mapOf(
    CriticalPointType.BRIDGE to "Ponte",
    CriticalPointType.FLOODING to "Alagamento",
    CriticalPointType.MUD to "Atoleiro",
    CriticalPointType.GATE to "Porteira",
    CriticalPointType.CATTLE_GRID to "Mata-burro",
    CriticalPointType.STEEP_SLOPE to "Ladeira íngreme",
    CriticalPointType.OTHER to "Outro",
)

@Composable
private fun CriticalPointForm(vm: MainViewModel) {
    val type = remember { mutableStateOf(CriticalPointType.BRIDGE) }
    val notes = remember { mutableStateOf("") }
    Text("Ponto crítico", style = MaterialTheme.typography.titleSmall)
    Choice(criticalTypes, type)
    Field(notes, "Observações do ponto")
    Button(onClick = { vm.critical(type.value, notes.value, null) }) { Text("Registrar ponto crítico") }
}

@Composable
private fun <T> Choice(options: Map<T, String>, selected: MutableState<T>) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        options.forEach { (option, label) ->
            FilterChip(selected.value == option, { selected.value = option }, label = { Text(label) })
        }
    }
}

@Composable
private fun Field(state: MutableState<String>, label: String, type: KeyboardType = KeyboardType.Text) {
    OutlinedTextField(
        state.value, { state.value = it }, Modifier.fillMaxWidth(), label = { Text(label) },
        singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = type),
    )
}
