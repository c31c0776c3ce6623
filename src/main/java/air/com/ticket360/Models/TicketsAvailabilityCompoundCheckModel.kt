/*
 * Holds a nullable, mutable list of events that reuses the Evento type nested in
 * TicketsAvailabilitySimpleCheckModel.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

data class TicketsAvailabilityCompoundCheckModel(
    @SerializedName("eventos") val eventos: MutableList<TicketsAvailabilitySimpleCheckModel.Evento>?
)
