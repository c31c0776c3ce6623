// Stand-in for GoogleApiAvailability of play-services-base, which is not on the class path (the
// real ConnectionResult comes with play-services-basement). The real check looks for the Google
// Play services app, which no host here has; the stand-ins of the Play services clients in
// stubs/android do their work without it, so they are always available.
package com.google.android.gms.common

import android.content.Context

class GoogleApiAvailability private constructor() {

    /** ConnectionResult.SUCCESS: the clients the app uses can run. */
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS

    companion object {
        private val instance = GoogleApiAvailability()

        @JvmStatic
        fun getInstance(): GoogleApiAvailability = instance
    }
}
