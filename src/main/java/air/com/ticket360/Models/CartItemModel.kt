/*
 * Mutable pairing of a Setor with an Ingresso; index defaults to 0 when omitted.
 */
package air.com.ticket360.Models

data class CartItemModel (
    var setor: Setor,
    var ingresso: Ingresso,
    var index:Int = 0,
)
