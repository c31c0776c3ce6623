package air.com.ticket360

import air.com.ticket360.Data.EventSharedData
import air.com.ticket360.Services.NotificationService
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaClient
import com.google.android.recaptcha.RecaptchaException
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.onesignal.OneSignal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The application: holds the process-wide state every screen reads (user storage, the event being
 * bought, the reCAPTCHA client, the foreground activity) and starts analytics and push.
 *
 * Callers use both the property form (Ticket360.storage) and the getter form
 * (Ticket360.getStorage()), so each value is a @JvmField with a @JvmStatic getter beside it.
 */
class Ticket360 : Application() {

    interface OnRecaptchaInitialized {
        fun onInitialized()
        fun onFail(errorCode: Int?)
    }

    /**
     * One listener at a time; it is told once when the client initialisation now running ends.
     */
    @JvmField
    var onRecaptchaInitializedListener: OnRecaptchaInitialized? = null

    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var recaptchaInitialization: Job? = null

    fun setOnRecaptchaInitializedListener(listener: OnRecaptchaInitialized?) {
        onRecaptchaInitializedListener = listener
    }

    override fun onCreate() {
        super.onCreate()

        instance = this
        appContext = applicationContext
        storage = getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // Push: a tap on a notification is routed by NotificationService, which nothing else
        // registers.
        OneSignal.initWithContext(this, ONESIGNAL_APP_ID)
        OneSignal.Notifications.addClickListener(NotificationService(this))
    }

    /**
     * Fetches the reCAPTCHA client off the main thread and tells the listener, which may
     * therefore be called on a background thread. A call while a fetch is running does not start
     * a second one: the running fetch tells whichever listener is set when it ends.
     */
    fun initializeRecaptchaClient() {
        synchronized(this) {
            if (recaptchaInitialization?.isActive == true) return

            recaptchaInitialization = applicationScope.launch {
                Recaptcha.getClient(this@Ticket360, RECAPTCHA_SITE_KEY)
                    .onSuccess { client ->
                        recaptchaClient = client
                        onRecaptchaInitializedListener?.onInitialized()
                    }
                    .onFailure { exception ->
                        FirebaseCrashlytics.getInstance().recordException(exception)
                        // Only a reCAPTCHA error carries a code; callers show a generic message
                        // for null.
                        val errorCode = (exception as? RecaptchaException)?.errorCode?.errorCode
                        onRecaptchaInitializedListener?.onFail(errorCode)
                    }
            }
        }
    }

    companion object {
        private const val STORAGE_NAME = "air.com.ticket360.storage"
        // Keys of the outside services: placeholders, which the stand-ins in stubs/android take as they are.
        private const val RECAPTCHA_SITE_KEY = "YOUR_RECAPTCHA_SITE_KEY"
        private const val ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID"

        /**
         * The app's preferences: the logged-in user (user_id, user_token, user_name…), cached
         * tickets and timers. Set in onCreate, before any activity runs.
         */
        @JvmField
        var storage: SharedPreferences? = null

        @JvmStatic
        fun getStorage(): SharedPreferences = storage!!

        /**
         * The event being bought, shared by the detail, sector, cart and payment screens.
         */
        @JvmField
        val eventSharedData: EventSharedData? = EventSharedData

        @JvmStatic
        fun getEventSharedData(): EventSharedData? = eventSharedData

        /**
         * Null until initializeRecaptchaClient succeeds; the screens that need it start that.
         */
        @JvmField
        var recaptchaClient: RecaptchaClient? = null

        @JvmStatic
        fun getRecaptchaClient(): RecaptchaClient? = recaptchaClient

        /**
         * The activity last created or resumed (set by BaseActivity); notifications open their
         * screens from it.
         */
        @JvmField
        var currentContext: Context? = null

        @JvmStatic
        fun getCurrentContext(): Context? = currentContext

        @JvmField
        var instance: Ticket360? = null

        @JvmStatic
        fun getInstance(): Ticket360? = instance

        @JvmField
        var appContext: Context? = null

        lateinit var firebaseAnalytics: FirebaseAnalytics
    }
}

/**
 * The foreground activity, or the application context when no activity has started yet.
 */
fun getCurrentContext(): Context = Ticket360.currentContext ?: Ticket360.appContext!!
