/*
 * Pairs an untyped model and an optional order id with a CompoundItemType.
 */
package air.com.ticket360.Models

data class MyOrdersDetailCompoundEventItemModel(var type: CompoundItemType, var model: Any?, var orderId: Int?)
