/*
 * Maps order status names to integer codes. The codes are not in declaration order, so compare
 * value, not ordinal.
 */
package air.com.ticket360.Models

enum class OrderStatus(val value: Int) {
    Pago(1),
    AguardandoPagamento(2),
    EmAnalise(6),
    EmAnaliseRA(20),
    PagoEAdiado(23),
    PagoEReagendado(24),
    PagoEMantido(25),
    PagoEmAnalise(26),
    CanceladoCliente(9),
    SolicitacaoCancelamentoCliente(12),
    EventoCancelado(19),
    SuspeitaFraude(3),
    PedidoRejeitado(13)
}
