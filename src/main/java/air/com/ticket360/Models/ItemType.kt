/*
 * Pairs two list item kinds with fixed integer codes, 0 and 1.
 */
package air.com.ticket360.Models

enum class ItemType(val type: Int) {
    SECTOR(0),
    HEADER(1)
}
