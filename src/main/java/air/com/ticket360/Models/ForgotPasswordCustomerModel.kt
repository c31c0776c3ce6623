/*
 * Holds a customer id and name plus a list of dispatchers, each a receiver and type pair; all
 * properties default to null.
 */
package air.com.ticket360.Models

data class ForgotPasswordCustomerModel(
    var customer: Customer? = null,
    var dispatcher: List<Dispatcher>? = null
) {
    data class Customer(
        var id: Int? = null,
        var name: String? = null
    )
    data class Dispatcher(
        var receiver: String? = null,
        var type: String? = null
    )
}
