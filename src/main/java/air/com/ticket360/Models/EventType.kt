/*
 * Maps each event kind to an integer code, one through four.
 */
package air.com.ticket360.Models

enum class EventType(val value: Int) {
    Simple(1), Compound(2), Map(3), List(4)
}
