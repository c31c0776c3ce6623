// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics). The real library is
// served but cannot start here: it needs FirebaseApp initialised by its manifest provider and
// registrars, and then starts disk I/O, background threads and a settings download. This one
// writes what the app reports to the Android log and keeps the latest exceptions in memory.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    private val exceptions = ArrayDeque<Throwable>()

    /** The id later reports are tied to; empty when no user is logged in. */
    @Volatile
    var userId: String = ""
        private set

    /** Reports a caught exception, non-fatal. */
    fun recordException(throwable: Throwable) {
        Log.w(TAG, "non-fatal exception (user '$userId')", throwable)
        synchronized(this) { keep(exceptions, throwable) }
    }

    /** Adds a line to the log that goes with the next report. */
    fun log(message: String) {
        Log.i(TAG, message)
    }

    fun setUserId(identifier: String) {
        userId = identifier
        Log.i(TAG, "user id: '$identifier'")
    }

    /** The latest recorded exceptions, oldest first. */
    val recordedExceptions: List<Throwable>
        get() = synchronized(this) { exceptions.toList() }

    private fun keep(queue: ArrayDeque<Throwable>, item: Throwable) {
        queue.addLast(item)
        while (queue.size > KEPT) queue.removeFirst()
    }

    companion object {
        private const val TAG = "Crashlytics"
        private const val KEPT = 50

        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
