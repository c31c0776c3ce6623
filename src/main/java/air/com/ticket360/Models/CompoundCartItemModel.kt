/*
 * Holds one cart row: a CompoundCartItemType tag, optional Evento, Setor and Ingresso, and an
 * index that defaults to zero.
 */
package air.com.ticket360.Models

data class CompoundCartItemModel (

        var type: CompoundCartItemType,
        var evento: Evento?,
        var setor: Setor?,
        var ingresso: Ingresso?,
        var index: Int = 0
)
