/*
 * Mutable holder that pairs an ItemType with an optional Evento and Setor, plus an expanded flag
 * that defaults to false.
 */
package air.com.ticket360.Models

data class CompoundEventItemModel (

        var type: ItemType,
        var evento: Evento?,
        var setor: Setor?,
        var expanded: Boolean = false
)
