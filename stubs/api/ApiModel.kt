// Part of the API stand-in (stubs/api): the seed file's shape (read by Gson; every field has a default,
// so keys absent from seed.json keep it) and the in-memory records the server creates at run time.
package api

import java.time.LocalDateTime

internal class Seed {
    var categorias: List<Category> = emptyList()
    var locais: List<Venue> = emptyList()
    var eventos: List<Event> = emptyList()
    var banners: List<Banner> = emptyList()
    var beneficios: Map<String, Benefit> = emptyMap()
    var garantia = GuaranteeCfg()
    var pagamento = PayCfg()
    var pontos: List<SalePoint> = emptyList()
    var ceps: Map<String, Map<String, String>> = emptyMap()
    var regras = Rules()
    var contas: List<Account> = emptyList()
    var pedidos: List<SeedOrder> = emptyList()
}

internal class Category { var id = 0; var nome = ""; var sub: List<Category> = emptyList() }

internal class Venue {
    var id = 0; var name = ""; var slug = ""; var release = ""; var raio = 300
    var address = VenueAddress(); var location = LatLng()
}
internal class VenueAddress { var address = ""; var number = ""; var district = ""; var city = ""; var state = ""; var cep = "" }
internal class LatLng { var lat = 0.0; var lng = 0.0 }

internal class TicketType {
    var id = 0; var tipo = ""; var tipoId = "I"; var lote = 1; var preco = 0.0; var estoque = 0
    @Transient var sector: Sector? = null
}

internal class Sector {
    var nome = ""; var descricao: String? = null; var limite: Int? = null
    var ingressos: List<TicketType> = emptyList(); var setores: List<Sector> = emptyList()
    var selecionarIngressos = false; var selecionarIngressosMensagem = ""
    /** "Arquibancada - Norte" for nested sectors, as the app's list navigation names them. */
    @Transient var fullname = ""
}

internal class Campaign {
    var tipo: List<Int> = emptyList(); var limite = 0; var cupons: Map<String, Double> = emptyMap()
    var bandeiras: List<String> = emptyList(); var bins: List<String> = emptyList(); var pct = 0.0; var isentaTaxa = false
}

internal class PreSale { var codigos: List<String> = emptyList(); var informacoes = "" }

internal class Event {
    var id = 0; var tipo = 1; var nome = ""; var dias = 0; var hora = "20:00"; var abertura: String? = null
    var local = 0; var online = false; var categoria = 0; var subcategoria = 0
    var censura = ""; var censuraComplemento: String? = null; var produtor = ""
    var taxa = 0.0; var limite = 2; var documentos: List<String> = emptyList(); var garantia = false; var destaque = false
    var informacoes = ""; var release: String? = null; var video: String? = null
    var campanha: Campaign? = null; var promoters: Map<String, Double> = emptyMap(); var preVenda: PreSale? = null
    var setores: List<Sector> = emptyList(); var filhos: List<Int> = emptyList(); var pai: Int? = null
    @Transient var date: LocalDateTime = LocalDateTime.MIN
}

internal class Banner {
    var id = 0; var banner_tipo = ""; var evento: Int? = null; var categoria: Int? = null; var subcategoria: Int? = null
    var url: String? = null; var cupom: String? = null; var nome = ""
}

internal class Benefit { var nome = ""; var regra = ""; var padrao: String? = null }
internal class GuaranteeCfg { var pct = 0.0; var title = ""; var resume = ""; var condition = ""; var information = "" }
internal class PayCfg {
    var bandeiras: List<String> = emptyList(); var parcelasSemJuros = 1; var parcelasMax = 1; var juros = 0.0
    var parcelaMinima = 0.0; var taxaBoleto = 0.0; var boletoDias = 3; var tentativasCartao = 3
}
internal class SalePoint { var uf = ""; var cidade = ""; var nome = ""; var endereco = ""; var servico = ""; var horario = "" }
internal class Rules {
    var transferenciaCodigoAcima = 200.0; var descritorAcima = 300.0; var cancelamentoAteHoras = 48
    var saqueMinimo = 5.0; var instrucoes = ""; var loginPorCodigo = false
}

internal class Address { var cep = ""; var endereco = ""; var numero = ""; var complemento = ""; var bairro = ""; var cidade = ""; var estado = "" }

internal class Account {
    var id = 0; var nome = ""; var sobrenome = ""; var email = ""; var senha = ""; var cpf = ""; var celular = ""
    var nascimento = ""; var sexo = ""; var nacionalidade = "B"; var rg = ""; var saldo = 0.0; var endereco: Address? = null
    var emailVerificado = true; var celularVerificado = true
    var optins: MutableMap<String, String> = mutableMapOf("newsletter" to "1", "sms" to "1", "whatsapp" to "1")
    @Transient var devices: MutableSet<String> = mutableSetOf()
    @Transient var statement: MutableList<StatementEntry> = mutableListOf()
    @Transient var withdrawals: MutableList<Withdrawal> = mutableListOf()
    val fullName get() = "$nome $sobrenome".trim()
}

internal class SeedOrder { var conta = 0; var evento = 0; var ingressos: List<SeedLine> = emptyList(); var pagamento = "Pix"; var pago = false }
internal class SeedLine { var id = 0; var quantidade = 1; var documento: String? = null }

/** A code the real server would send by e-mail, SMS or on the card statement; GET /outbox lists them. */
internal class Code(val to: String, val channel: String, val code: String, val purpose: String, val account: Int?, val extra: String?) {
    val created: LocalDateTime = LocalDateTime.now()
    var tries = 0
    var used = false
}

/** One unit bought: the price, fee and discount it was sold with. */
internal class OrderLine(val type: TicketType, val setor: String, val preco: Double, val taxa: Double, var desconto: Double, val documento: String?)

internal class Order(
    val id: Int, val account: Int, val event: Event, val created: LocalDateTime, val method: String, val label: String, val parcelas: Int,
    val lines: List<OrderLine>, val subtotal: Double, val fees: Double, val discount: Double, val guarantee: Double,
    val processing: Double, val total: Double, val coupon: String?, val cardLast4: String?,
) {
    var status = 2
    var attempts = 0
    var paidAt: LocalDateTime? = null
    var cancelledAt: LocalDateTime? = null
    val tickets = mutableListOf<Ticket>()
    var softCode: String? = null
    var softPending = false
    var softTries = 0
    var analyze = false
}

internal class Ticket(val id: Int, val order: Order, val line: OrderLine, val code: String, var holder: Int) {
    var entrada: LocalDateTime? = null
    var voided = false
    val transfers = mutableListOf<Transfer>()
    val lastTransfer get() = transfers.lastOrNull()
}

internal class Transfer(val id: Int, val ticket: Ticket, val from: Int, val to: Int, val created: LocalDateTime) {
    var state = "pendente"
    var decided: LocalDateTime? = null
}

internal class StatementEntry(val date: LocalDateTime, val descricao: String, val valor: Double)
internal class Withdrawal(val id: Int, val date: LocalDateTime, val valor: Double, val chave: String, val titular: String) { var status = "pendente" }
