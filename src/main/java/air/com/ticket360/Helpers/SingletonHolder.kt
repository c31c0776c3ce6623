package air.com.ticket360.Helpers

/**
 * Base for a companion object that keeps one instance of its class, made on the first
 * getInstance from the argument given then; later arguments are ignored.
 */
open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        instance?.let { return it }

        return synchronized(this) {
            instance ?: creator!!(arg).also {
                instance = it
                // The creator is needed once; dropping it frees what it captured.
                creator = null
            }
        }
    }
}
