/*
 * Mutable holder that pairs a success flag with a message; neither field has a default.
 */
package air.com.ticket360.Models

data class DefaultResponseModel (

        var success: Boolean,
        var message: String
)
