// Stand-in for OneSignal v5's user manager (com.onesignal:core): see com/onesignal/OneSignal.kt.
// Identity and tags live in memory only.
package com.onesignal.user

import android.util.Log

interface IUserManager {
    /** The external id set by OneSignal.login; empty for an anonymous user. */
    val externalId: String

    /** A copy of the user's tags. */
    val tags: Map<String, String>

    fun addTag(key: String, value: String)
    fun addTags(tags: Map<String, String>)
    fun removeTags(keys: Collection<String>)
}

internal class UserManager : IUserManager {
    private val tagValues = LinkedHashMap<String, String>()

    @Volatile
    override var externalId: String = ""
        private set

    override val tags: Map<String, String>
        get() = synchronized(tagValues) { LinkedHashMap(tagValues) }

    override fun addTag(key: String, value: String) = addTags(mapOf(key to value))

    override fun addTags(tags: Map<String, String>) {
        synchronized(tagValues) { tagValues.putAll(tags) }
        Log.i(TAG, "tags added: $tags")
    }

    override fun removeTags(keys: Collection<String>) {
        synchronized(tagValues) { keys.forEach { tagValues.remove(it) } }
        Log.i(TAG, "tags removed: $keys")
    }

    fun login(externalId: String) {
        synchronized(tagValues) {
            // The anonymous user's tags go on with the user logged in; another user's stay behind.
            if (this.externalId.isNotEmpty() && this.externalId != externalId) tagValues.clear()
            this.externalId = externalId
        }
    }

    fun logout() {
        synchronized(tagValues) {
            tagValues.clear()
            externalId = ""
        }
    }

    private companion object {
        const val TAG = "OneSignal"
    }
}
