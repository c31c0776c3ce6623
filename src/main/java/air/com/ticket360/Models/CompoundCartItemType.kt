/*
 * Enumerates cart row kinds, each with a fixed integer code.
 */
package air.com.ticket360.Models

enum class CompoundCartItemType(val type: Int) {
    /**
     * SECTOR uses code 0.
     */
    SECTOR(0),
    /**
     * HEADER uses code 1.
     */
    HEADER(1)
}
