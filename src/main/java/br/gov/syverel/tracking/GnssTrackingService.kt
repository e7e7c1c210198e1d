/*
 * Foreground service that records GPS fixes during a survey. Each start command creates the
 * notification channel and enters the foreground with a location type. The first start command
 * also launches one consumer coroutine and requests GPS updates every second on the main looper.
 * The listener only enqueues a converted sample into an unbounded channel. The single consumer
 * takes samples in arrival order and awaits appendGnss for each before taking the next. onDestroy
 * stops updates, closes the channel and cancels the consumer.
 */
package br.gov.syverel.tracking

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import br.gov.syverel.model.GnssSample
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Foreground service that records every GPS fix of the active survey through
 * TrackingDependencies.surveys.appendGnss, one at a time and in the order they arrive.
 */
class GnssTrackingService : Service() {
    /**
     * SupervisorJob keeps the scope itself alive if a child fails; the IO dispatcher keeps
     * database writes off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * An unlimited channel lets trySend succeed for every fix until the channel is closed.
     */
    private val fixes = Channel<GnssSample>(Channel.UNLIMITED)
    /**
     * Runs on the main looper given to requestLocationUpdates; after close, trySend fails and the
     * fix is dropped.
     */
    private val listener = LocationListener { location -> fixes.trySend(location.toSample()) }
    /**
     * Guards against a second consumer and a second registration when the service receives several
     * start commands.
     */
    private var tracking = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Runs on every start command; creating a channel with an existing id does not add another
        // channel.
        getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
            NotificationChannel(CHANNEL, "Rastreamento GNSS", NotificationManager.IMPORTANCE_LOW),
        )
        val notification = NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(android.R.drawable.ic_menu_mylocation)
            .setContentTitle("CERT'ROTAS")
            .setContentText("Levantamento em andamento")
            .setOngoing(true)
            .build()
        // A service started through startForegroundService must call startForeground promptly, so
        // this precedes the one-time setup.
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        if (!tracking) {
            tracking = true
            // One consumer awaiting each call keeps the writes serial and in arrival order.
            scope.launch { for (sample in fixes) TrackingDependencies.surveys.appendGnss(sample) }
            // A 0 m minimum distance delivers fixes even when stationary. This call needs location
            // permission granted first.
            getSystemService(LocationManager::class.java)!!
                .requestLocationUpdates(LocationManager.GPS_PROVIDER, 1_000L, 0f, listener, Looper.getMainLooper())
        }
        // After a kill, the system may restart the service; the new instance has tracking false
        // and registers again.
        return START_STICKY
    }

    override fun onDestroy() {
        // Updates are removed before the channel is closed, so no fix is sent into a closed
        // channel from here on.
        getSystemService(LocationManager::class.java)!!.removeUpdates(listener)
        fixes.close()
        // Cancelling stops the consumer at once, even if samples are still queued.
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Optional values become null when Location lacks them; accuracy and time are always copied.
     */
    private fun Location.toSample() = GnssSample(
        latitude = latitude,
        longitude = longitude,
        altitudeMeters = if (hasAltitude()) altitude else null,
        accuracyMeters = accuracy,
        speedMps = if (hasSpeed()) speed else null,
        bearingDegrees = if (hasBearing()) bearing else null,
        capturedAtEpochMs = time,
        elapsedRealtimeNanos = elapsedRealtimeNanos,
        provider = provider ?: LocationManager.GPS_PROVIDER,
        isMock = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) isMock else @Suppress("DEPRECATION") isFromMockProvider,
    )

    companion object {
        private const val CHANNEL = "gnss_tracking"
        private const val NOTIFICATION_ID = 1

        fun start(context: Context) {
            // Uses startForegroundService where the platform requires it, which obliges
            // onStartCommand to reach startForeground.
            ContextCompat.startForegroundService(context, Intent(context, GnssTrackingService::class.java))
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, GnssTrackingService::class.java))
        }
    }
}
