/*
 * Process-wide mutable values any code can read or change.
 */
package air.com.ticket360.Data

object AppSharedData {
    var recaptchaTimeout: Long = 15000L
    var lastVersionVerificationValue: Int = 0
    var lastVersionVerificationTime: Number = 0
    var appNeedsUpdate: Boolean = false
}
