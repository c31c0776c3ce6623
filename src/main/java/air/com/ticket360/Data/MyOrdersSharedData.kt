/*
 * Holds the chosen order and its id as process-wide state, which reset clears, and decides from a
 * status code whether an order may be opened.
 */
package air.com.ticket360.Data

import air.com.ticket360.Models.MyOrdersModel
import air.com.ticket360.Models.OrderStatus

object MyOrdersSharedData {

    var orderModel: MyOrdersModel.Pedido? = null
    var orderId: Int? = null

    fun reset() {
        orderModel = null
        orderId = null
    }

    /**
     * True only for the eight OrderStatus values listed; any other code returns false.
     */
    fun orderAccessAllowed(orderStatus: Int): Boolean {
        return (orderStatus == OrderStatus.Pago.value
                || orderStatus == OrderStatus.AguardandoPagamento.value
                || orderStatus == OrderStatus.EmAnalise.value
                || orderStatus == OrderStatus.EmAnaliseRA.value
                || orderStatus == OrderStatus.PagoEAdiado.value
                || orderStatus == OrderStatus.PagoEReagendado.value
                || orderStatus == OrderStatus.PagoEMantido.value
                || orderStatus == OrderStatus.PagoEmAnalise.value)
    }
}
