/*
 * Enumerates list row kinds; each constant carries a distinct integer code.
 */
package air.com.ticket360.Models

enum class CompoundItemType(val type: Int) {
    CONTENT(0),
    HEADER(1),
    FOOTER(2)
}
