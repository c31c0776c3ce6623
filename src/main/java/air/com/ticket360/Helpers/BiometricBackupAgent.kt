/*
 * Registers the biometric preferences file with Android backup under the key "biometric_prefs", so
 * the stored enrolment data is saved and restored with the app.
 */
package air.com.ticket360.Helpers

import android.app.backup.BackupAgentHelper
import android.app.backup.SharedPreferencesBackupHelper

class BiometricBackupAgent : BackupAgentHelper() {
    companion object {
        private const val BIOMETRIC_PREFS = "com.ticket360.biometric.storage"
        private const val PREFS_BACKUP_KEY = "biometric_prefs"
    }

    override fun onCreate() {
        super.onCreate()

        addHelper(PREFS_BACKUP_KEY, SharedPreferencesBackupHelper(this, BIOMETRIC_PREFS))

    }

}
