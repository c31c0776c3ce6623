// Stand-in for the fused location client of play-services-location. The real client asks the
// Google Play services app, which no host here has, so its tasks never end. This one answers from
// Android's own LocationManager: the most recent last known fix of its enabled providers (gps,
// network, fused…), so a location set on the LocationManager reaches the app.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
        FusedLocationProviderClient(context.applicationContext)
}

class FusedLocationProviderClient internal constructor(private val context: Context) {

    /** The latest known location, or null when no provider has one. */
    val lastLocation: Task<Location>
        get() = locate()

    /**
     * The current location. Without a location engine of its own this is the freshest fix the
     * providers hold; the priority does not change that.
     */
    fun getCurrentLocation(priority: Int, cancellationToken: CancellationToken?): Task<Location> {
        if (cancellationToken?.isCancellationRequested == true) return Tasks.forCanceled()
        return locate()
    }

    @SuppressLint("MissingPermission")
    private fun locate(): Task<Location> {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val fixes = ArrayList<Location>()
        var denied: SecurityException? = null
        for (provider in manager.getProviders(true)) {
            try {
                manager.getLastKnownLocation(provider)?.let { fixes.add(it) }
            } catch (e: SecurityException) {
                // This provider needs a location permission the app does not hold.
                denied = e
            }
        }
        // With no permission for any provider the task fails, as the real client's does.
        if (fixes.isEmpty() && denied != null) return Tasks.forException(denied)

        // The newest fix wins; between fixes of the same moment, the more accurate one.
        val best = fixes.maxWithOrNull(compareBy<Location>({ it.elapsedRealtimeNanos }, { it.time }, { -it.accuracy }))
        val source = TaskCompletionSource<Location>()
        source.setResult(best)
        return source.task
    }
}

object LocationRequest {
    /** The most accurate location available (the deprecated int priority the app passes). */
    const val PRIORITY_HIGH_ACCURACY = 100
}
