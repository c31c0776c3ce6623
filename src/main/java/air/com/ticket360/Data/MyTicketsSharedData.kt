/*
 * Holds the chosen ticket event as process-wide state; reset clears it.
 */
package air.com.ticket360.Data

import air.com.ticket360.Models.MyTicketsModel

object MyTicketsSharedData {

    var eventModel: MyTicketsModel.Evento? = null

    fun reset() {
        eventModel = null
    }
}
