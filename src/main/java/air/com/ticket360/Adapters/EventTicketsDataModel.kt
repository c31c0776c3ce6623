/*
 * Pairs an event id with an order id, and either may be null.
 */
package air.com.ticket360.Adapters

data class EventTicketsDataModel(val eventId: Int?, val orderId: Int?)
