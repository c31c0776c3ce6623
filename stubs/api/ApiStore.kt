// Part of the API stand-in (stubs/api): the in-memory state and the work behind every path —
// catalogue, accounts and tokens, codes (listed by GET /outbox), carts, orders, tickets, transfers, wallet.
// Payment stands in for a billing service: card, Pix and boleto orders stay unpaid until POST /_test/pay.
package api

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.Normalizer
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Locale
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

internal class ApiStore(seedText: String) {
    private val seed: Seed = gson.fromJson(seedText, Seed::class.java)
    private val zone = ZoneId.of("America/Sao_Paulo")
    private val rnd = SecureRandom()
    private val secret = ByteArray(16).also { rnd.nextBytes(it) }

    private val events = seed.eventos.associateBy { it.id }
    private val venues = seed.locais.associateBy { it.id }
    private val ticketTypes = HashMap<Int, Pair<Event, TicketType>>()
    private val accounts = LinkedHashMap<Int, Account>()
    private val tokens = HashMap<String, Int>()
    private val codes = mutableListOf<Code>()
    private val orders = LinkedHashMap<Int, Order>()
    private val tickets = LinkedHashMap<Int, Ticket>()
    private val transfers = LinkedHashMap<Int, Transfer>()
    private val nonces = HashSet<String>()
    private val carts = HashMap<String, JsonObject>()
    private var nextOrder = 5001
    private var nextTicket = 900001
    private var nextTransfer = 301
    private var nextWithdrawal = 71

    private val dmy = DateTimeFormatter.ofPattern("dd/MM/yyyy")
    private val dmyHm = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")
    private val isoS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    private val isoM = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")

    init {
        val today = LocalDate.now(zone)
        seed.eventos.forEach { e ->
            e.date = today.plusDays(e.dias.toLong()).atTime(LocalTime.parse(e.hora))
            fun walk(s: Sector, prefix: String) {
                s.fullname = if (prefix.isEmpty()) s.nome else "$prefix - ${s.nome}"
                s.ingressos.forEach { t -> t.sector = s; ticketTypes[t.id] = e to t }
                s.setores.forEach { walk(it, s.fullname) }
            }
            e.setores.forEach { walk(it, "") }
        }
        seed.contas.forEach { a ->
            a.senha = hashPassword(a.senha)
            if (a.saldo > 0) a.statement += StatementEntry(now().minusDays(10), "Crédito de estorno", a.saldo)
            accounts[a.id] = a
        }
        // The seed orders go through the same checkout as the app's, so stock, fees and tickets agree.
        seed.pedidos.forEach { so ->
            val acc = accounts.getValue(so.conta)
            val items = JsonArray().apply { so.ingressos.forEach { add(jo("id" to it.id, "quantidade" to it.quantidade, "documento" to it.documento)) } }
            val ev = jo("id" to so.evento, "ingressos" to items, "pagamento" to jo("id" to so.pagamento))
            val o = checkout(acc, ev, website = true)
            if (so.pago && o.status == 2) pay(o)
        }
    }

    private fun now(): LocalDateTime = LocalDateTime.now(zone)
    private fun m(x: Double) = Math.round(x * 100) / 100.0
    private fun brl(v: Double) = "R$ " + String.format(Locale("pt", "BR"), "%,.2f", v)
    private fun pct(v: Double) = (if (v % 1.0 == 0.0) v.toInt().toString() else v.toString()) + "%"
    private fun digits(n: Int) = (1..n).map { rnd.nextInt(10) }.joinToString("")
    private fun img(r: Req, kind: String, id: Any) = "${r.base}/img/$kind/$id.png"
    private fun ok(message: String, vararg extra: Pair<String, Any?>) = Resp.json(jo("success" to true, "message" to message, *extra))
    private fun norm(s: String) = Normalizer.normalize(s, Normalizer.Form.NFD).replace(Regex("\\p{M}"), "").lowercase()
    private fun mask(email: String) = email.substringBefore('@').take(2) + "***@" + email.substringAfter('@')
    private fun maskPhone(p: String) = "(**) *****-" + p.takeLast(4)

    // ------------------------------------------------------------------ routing

    /** Paths whose `dados` carry a reCAPTCHA token; the real server refuses them without one. */
    private val captchaPaths = setOf("/api/v6_usuarios/login", "/api/v9_usuarios/cadastro", "/api/v6_usuarios/validar-acesso",
        "/api/v10_auth_code-signin/send-hash", "/api/v6_usuarios/esqueci-senha", "/api/v6_usuarios/resetar-senha",
        "/api/v5_usuarios_transferencia/transfer") + listOf("email", "cellphone").flatMap { w ->
        listOf("send-auth-hash", "validate-auth-hash", "validate-hash").map { "/api/v6_customers_change_$w/$it" } }

    fun handle(r: Req): Resp {
        val p = r.path
        // Only a non-blank `captcha` field in `dados` is required here. The token is never sent to
        // reCAPTCHA's siteverify endpoint, so any text passes. A real reCAPTCHA check would reject
        // a made-up, expired or reused token.
        if (p in captchaPaths && r.dados.s("captcha").isNullOrBlank()) fail("Não foi possível confirmar que você não é um robô. Tente novamente.")
        return when (p) {
            "/api/v4_categorias" -> categories(r)
            "/api/v5_eventos/listar-banners-home" -> banners(r)
            "/api/v4_eventos/listar-eventos-home" -> homeEvents(r)
            "/api/v4_eventos/pesquisar" -> search(r)
            "/api/v7_eventos/detalhe" -> eventDetail(r)
            "/api/v6_eventos/mapa" -> mapPage(r)
            "/api/v4_eventos/detalhe-composto" -> compoundDetail(r)
            "/eventos/regra-beneficios" -> Resp.text(seed.beneficios[r.p("tipo")]?.regra ?: "<p>Benefício não encontrado.</p>")
            "/parceiro/validate" -> validateBenefit(r)
            "/api/v9_vendas/garantia-reembolso" -> guarantee(r)
            "/api/v10_carrinho/status" -> cartStatus(r)
            "/api/v10_vendas_campanhas/bandeiras", "/api/v10_vendas_campanhas/cartao" -> campaignCheck(r)
            "/api/v10_vendas/formas-pagamento" -> paymentMethods(r)
            "/api/v10_vendas/finalizar" -> finalize(r)
            "/api/v9_vendas/repagamento" -> repay(r)
            "/api/v4_main/termos-de-uso" -> Resp.text(ApiMedia.page("Termos de uso", TERMS))
            "/api/v4_main/central-de-ajuda" -> Resp.text(ApiMedia.page("Central de Ajuda", HELP))
            "/static.boxoffice/app/bilheteria-virtual/index.html" -> Resp.text(ApiMedia.page("Bilheteria Virtual", BOX_OFFICE))
            "/api/v4_main/ping" -> Resp.json(jo("success" to true))
            "/api/v6_usuarios/login" -> login(r)
            "/api/v9_usuarios/cadastro" -> signUp(r)
            "/api/v6_usuarios/validar-acesso" -> validateDevice(r)
            "/api/v10_auth_code-signin/status" -> Resp.json(jo("status" to seed.regras.loginPorCodigo))
            "/api/v10_auth_code-signin/send-hash" -> passwordlessSend(r)
            "/api/v10_auth_code-signin/validate-hash" -> passwordlessValidate(r)
            "/api/v6_usuarios/esqueci-senha" -> forgotPassword(r)
            "/api/v6_usuarios/resetar-senha" -> resetPassword(r)
            "/api/v5_customers_forgot-password/change-password" -> definePassword(r)
            "/api/v9_usuarios/alterar-senha" -> changePassword(r)
            "/api/v9_usuarios/me" -> Resp.json(meJson(auth(r)))
            "/api/v9_usuarios/editar-dados" -> editData(r)
            "/api/v9_usuarios/editar-endereco" -> editData(r)
            "/api/v5_usuarios/delete" -> deleteAccount(r)
            "/api/v4_usuarios_alteracao/email-callback" -> emailCallback(r)
            "/api/v6_customers_change_email/send-auth-hash" -> changeStart(r, "email")
            "/api/v6_customers_change_email/validate-auth-hash" -> changeTarget(r, "email")
            "/api/v6_customers_change_email/validate-hash" -> changeFinish(r, "email")
            "/api/v6_customers_change_cellphone/send-auth-hash" -> changeStart(r, "cellphone")
            "/api/v6_customers_change_cellphone/validate-auth-hash" -> changeTarget(r, "cellphone")
            "/api/v6_customers_change_cellphone/validate-hash" -> changeFinish(r, "cellphone")
            "/api/v5_customers/notifications" -> Resp.json(jo("notifications" to notifications(auth(r), r.p("orderId")?.toIntOrNull())))
            "/api/v5_customers_verifications_email/send-hash" -> verifySend(r, "email")
            "/api/v5_customers_verifications_email/validate-hash" -> verifyCheck(r, "email")
            "/api/v5_customers_verifications_cellphone/send-hash" -> verifySend(r, "phone")
            "/api/v5_customers_verifications_cellphone/validate-hash" -> verifyCheck(r, "phone")
            "/api/v5_customers_verifications_soft-descriptor/validate-hash" -> softDescriptor(r)
            "/api/v9_usuarios/meus-ingressos" -> Resp.json(myTickets(r, auth(r)))
            "/api/v10_usuarios/meus-pedidos" -> myOrders(r)
            "/api/v9_usuarios/cancelar-pedido" -> cancelOrderRequest(r)
            "/api/v4_usuarios_transferencia/check-receiver" -> checkReceiver(r)
            "/api/v5_usuarios_transferencia/transfer" -> transfer(r)
            "/api/v4_usuarios_transferencia/receive", "/api/v4_usuarios_transferencia/reject",
            "/api/v4_usuarios_transferencia/return", "/api/v4_usuarios_transferencia/cancel" -> transferAction(r, p.substringAfterLast('/'))
            "/api/v10_minha-carteira/saldo" -> walletBalance(r)
            "/api/v10_minha-carteira/extrato" -> walletStatement(r)
            "/api/v10_minha-carteira_saques/extrato" -> withdrawals(r)
            "/api/v10_minha-carteira_saques/detalhe" -> withdrawalDetail(r)
            "/api/v10_minha-carteira_saques/saque" -> withdraw(r)
            "/api/v8_venues/filters" -> venueFilters()
            "/api/v8_venues" -> venuesList(r)
            "/api/v8_venues/events" -> venueEvents(r)
            "/api/v4_enderecos/busca" -> addressSearch(r)
            "/api/v4_enderecos/detalhe" -> addressDetail(r.p("placeId") ?: "")
            "/api/playintegrity/nonce" -> nonce()
            "/api/playintegrity/check" -> integrityCheck(r)
            "/outbox" -> outbox(r)
            "/_test/pay" -> testPay(r)
            "/_test/checkin" -> testCheckin(r)
            else -> when {
                p.startsWith("/api/v4_categorias/subcategorias/") -> subCategories(r, p.substringAfterLast('/'))
                p.startsWith("/evento/") && p.endsWith("/ical") -> ical(p.split('/')[2])
                p.startsWith("/evento/") -> eventPage(r, p.split('/')[2])
                p.startsWith("/img/") -> image(p)
                p.startsWith("/boleto/") -> boletoPdf(p.substringAfterLast('/').substringBefore('.'))
                else -> Resp.json(jo("success" to false, "message" to "Caminho desconhecido: $p"), 404)
            }
        }
    }

    // ------------------------------------------------------------------ auth

    private fun unauthorized(): Nothing = throw ApiError(401, jo("success" to false, "message" to "Sessão inválida. Faça login novamente."))

    /** Headers (Authorization/customer) or form fields (token/cli_idCliente); a customer id, when sent, must match the token's. */
    private fun auth(r: Req, customer: String? = null): Account {
        val token = r.header("Authorization")?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotEmpty() } ?: r.form["token"]?.trim()
        val id = tokens[token ?: unauthorized()] ?: unauthorized()
        val cust = r.header("customer")?.takeIf { it.isNotBlank() } ?: r.form["cli_idCliente"]?.takeIf { it.isNotBlank() } ?: customer
        if (!cust.isNullOrBlank() && cust.trim() != id.toString()) unauthorized()
        return accounts[id] ?: unauthorized()
    }

    private fun hashPassword(pw: String): String {
        val salt = ByteArray(8).also { rnd.nextBytes(it) }.joinToString("") { "%02x".format(it) }
        return salt + ":" + sha256(salt + pw)
    }
    private fun checkPassword(a: Account, pw: String?) = pw != null && a.senha.substringAfter(':') == sha256(a.senha.substringBefore(':') + pw)
    private fun sha256(s: String) = MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
    private fun passwordRule(pw: String?) = pw != null && pw.length in 12..24 && pw.any { it.isLowerCase() } && pw.any { it.isUpperCase() } && pw.any { it.isDigit() }
    private val passwordRuleText = "A senha deve ter de 12 a 24 caracteres, com letras maiúsculas, minúsculas e números."

    private fun byEmail(email: String?) = accounts.values.firstOrNull { email != null && it.email.equals(email.trim(), true) }
    private fun validEmail(e: String?) = e != null && Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(e)
    private fun validCpf(raw: String?): Boolean {
        val d = raw?.filter { it.isDigit() } ?: return false
        if (d.length != 11 || d.all { it == d[0] }) return false
        fun dv(n: Int) = ((0 until n).sumOf { (d[it] - '0') * (n + 1 - it) } * 10 % 11).let { if (it == 10) 0 else it }
        return dv(9) == d[9] - '0' && dv(10) == d[10] - '0'
    }
    private fun fmtCpf(d: String) = if (d.length == 11) "${d.substring(0, 3)}.${d.substring(3, 6)}.${d.substring(6, 9)}-${d.substring(9)}" else d

    private fun loginBody(a: Account): Resp {
        val token = ByteArray(16).also { rnd.nextBytes(it) }.joinToString("") { "%02x".format(it) }
        tokens[token] = a.id
        return ok("Login realizado com sucesso.", "usuario" to jo(
            "cli_idCliente" to a.id.toString(), "cli_nome" to a.fullName, "cli_nascimento" to birth(a), "cli_cpfcnpj" to fmtCpf(a.cpf),
            "cli_email" to a.email, "cli_celular" to a.celular.removePrefix("+"), "cli_nacionalidade" to a.nacionalidade, "token" to token))
    }
    private fun birth(a: Account) = runCatching { LocalDate.parse(a.nascimento).format(dmy) }.getOrDefault(a.nascimento)
    private fun device(d: JsonObject) = d.o("device")?.s("uuid") ?: ""

    private fun login(r: Req): Resp {
        val d = r.dados
        val a = byEmail(d.s("email"))
        if (a == null || !checkPassword(a, d.s("senha"))) fail("E-mail ou senha inválidos.")
        val uuid = device(d)
        // A known account on an unknown device must confirm the access with a code (E22); the first device is trusted.
        if (a.devices.isNotEmpty() && uuid !in a.devices) {
            issue(a.email, "email", "device", a.id, uuid)
            fail("Identificamos um acesso de um novo dispositivo. Enviamos um código de 6 dígitos para ${mask(a.email)}.", "validateDevice" to true)
        }
        a.devices += uuid
        return loginBody(a)
    }

    private fun validateDevice(r: Req): Resp {
        val d = r.dados
        val a = byEmail(d.s("email")) ?: fail("Conta não encontrada.")
        if (!checkCode("device", a.id, d.s("hash"), device(d))) fail("Código inválido ou expirado.")
        a.devices += device(d)
        return loginBody(a)
    }

    private fun signUp(r: Req): Resp {
        val d = r.dados
        val email = d.s("email")?.trim()
        if (!validEmail(email)) fail("Informe um e-mail válido.")
        if (byEmail(email) != null) fail("Já existe uma conta com este e-mail.")
        if (!passwordRule(d.s("senha"))) fail(passwordRuleText)
        if (d.s("nome").isNullOrBlank() || d.s("sobrenome").isNullOrBlank()) fail("Informe nome e sobrenome.")
        val nac = d.s("nacionalidade") ?: "B"
        val cpf = d.s("cpf")?.filter { it.isDigit() } ?: ""
        if (nac == "B") {
            if (!validCpf(cpf)) fail("CPF inválido.")
            if (accounts.values.any { it.cpf == cpf }) fail("Já existe uma conta com este CPF.")
        }
        val birth = runCatching { LocalDate.parse(d.s("nascimento")) }.getOrNull()
        if (birth == null || birth.isAfter(LocalDate.now(zone)) || birth.isBefore(LocalDate.now(zone).minusYears(100))) fail("Data de nascimento inválida.")
        val cel = (d.s("celular") ?: "").filter { it.isDigit() || it == '+' }
        if (!Regex("^\\+\\d{10,15}$").matches(cel)) fail("Celular inválido.")
        val a = Account().apply {
            id = (accounts.keys.maxOrNull() ?: 1000) + 1
            nome = d.s("nome")!!.trim(); sobrenome = d.s("sobrenome")!!.trim(); this.email = email!!; senha = hashPassword(d.s("senha")!!)
            this.cpf = if (nac == "B") cpf else ""; celular = cel; nascimento = birth.toString(); sexo = d.s("sexo") ?: ""; nacionalidade = nac
            emailVerificado = false; celularVerificado = false
            optins = mutableMapOf("newsletter" to (d.s("newsletter") ?: "0"), "sms" to (d.s("sms") ?: "0"), "whatsapp" to (d.s("whatsapp") ?: "0"))
            devices += device(d)
        }
        accounts[a.id] = a
        return ok("Cadastro realizado com sucesso! Bem-vindo(a), ${a.nome}.")
    }

    private fun passwordlessSend(r: Req): Resp {
        val d = r.dados
        val a = byEmail(d.s("email")) ?: fail("Não encontramos uma conta com este e-mail.")
        val sms = d.s("dispatcher") == "sms"
        issue(if (sms) a.celular else a.email, if (sms) "sms" else "email", "passwordless", a.id)
        return ok("Enviamos um código de acesso para ${if (sms) maskPhone(a.celular) else mask(a.email)}.")
    }

    private fun passwordlessValidate(r: Req): Resp {
        val d = r.dados
        val a = byEmail(d.s("email")) ?: fail("Não encontramos uma conta com este e-mail.")
        if (!checkCode("passwordless", a.id, d.s("hash"))) fail("Código inválido ou expirado.")
        a.devices += device(d)
        return loginBody(a)
    }

    private fun forgotPassword(r: Req): Resp {
        val d = r.dados
        val doc = d.s("document")?.trim() ?: ""
        val a = byEmail(doc) ?: accounts.values.firstOrNull { doc.filter { c -> c.isDigit() }.let { cpf -> cpf.isNotEmpty() && it.cpf == cpf } }
            ?: fail("Não encontramos uma conta com este documento.")
        val sms = d.s("dispatcher") == "sms"
        issue(if (sms) a.celular else a.email, if (sms) "sms" else "email", "reset", a.id)
        return ok("Enviamos um código para ${if (sms) maskPhone(a.celular) else mask(a.email)}. Use-o para criar a nova senha.")
    }

    private fun resetPassword(r: Req): Resp {
        val d = r.dados
        val doc = d.s("document")?.trim() ?: ""
        val a = byEmail(doc) ?: accounts.values.firstOrNull { it.cpf.isNotEmpty() && it.cpf == doc.filter { c -> c.isDigit() } }
            ?: fail("Não encontramos uma conta com este documento.")
        if (d.s("password") != d.s("confirm")) fail("As senhas não conferem.")
        if (!passwordRule(d.s("password"))) fail(passwordRuleText)
        if (!checkCode("reset", a.id, d.s("hash"))) fail("Código inválido ou expirado.")
        a.senha = hashPassword(d.s("password")!!)
        tokens.values.removeIf { it == a.id }
        return ok("Sua senha foi alterada. Faça login com a nova senha.")
    }

    private fun definePassword(r: Req): Resp {
        val a = accounts[r.p("customer")?.toIntOrNull()] ?: fail("Cliente não encontrado.")
        if (!passwordRule(r.p("password"))) fail(passwordRuleText)
        if (!checkCode("reset", a.id, r.p("hash"))) fail("Código inválido ou expirado.")
        a.senha = hashPassword(r.p("password")!!)
        tokens.values.removeIf { it == a.id }
        return ok("Senha definida com sucesso.")
    }

    private fun changePassword(r: Req): Resp {
        val a = auth(r)
        val d = r.dados
        if (!checkPassword(a, d.s("currentpassword"))) fail("A senha atual não confere.")
        if (d.s("newpassword") != d.s("confirmpassword")) fail("As senhas não conferem.")
        if (!passwordRule(d.s("newpassword"))) fail(passwordRuleText)
        a.senha = hashPassword(d.s("newpassword")!!)
        return ok("Senha alterada com sucesso.")
    }

    private fun phoneParts(e164: String): Triple<String, String, String> {
        val d = e164.filter { it.isDigit() }
        val two = setOf("20", "27", "30", "31", "32", "33", "34", "36", "39", "40", "41", "43", "44", "45", "46", "47", "48", "49", "51", "52",
            "53", "54", "55", "56", "57", "58", "60", "61", "62", "63", "64", "65", "66", "81", "82", "84", "86", "90", "91", "92", "93", "94", "95", "98")
        val cc = when { d.startsWith("1") || d.startsWith("7") -> d.take(1); d.take(2) in two -> d.take(2); else -> d.take(3) }
        val nat = d.removePrefix(cc)
        val formatted = if (cc == "55" && nat.length >= 10) "+55 ${nat.take(2)} ${nat.drop(2).dropLast(4)}-${nat.takeLast(4)}" else "+$cc $nat"
        return Triple(cc, nat, formatted)
    }

    private fun meJson(a: Account): JsonObject {
        val (cc, nat, formatted) = phoneParts(a.celular)
        return jo("cli_idCliente" to a.id.toString(), "cli_nome" to a.fullName, "cli_nacionalidade" to a.nacionalidade, "cli_cpfcnpj" to fmtCpf(a.cpf),
            "cli_celular" to a.celular.removePrefix("+"), "cli_nascimento" to birth(a), "cli_email" to a.email, "cli_rgie" to a.rg, "cli_sexo" to a.sexo,
            "token" to tokens.entries.lastOrNull { it.value == a.id }?.key,
            "cellphone" to jo("countryCode" to cc, "nationalNumber" to nat, "formattedNumber" to formatted),
            "endereco" to a.endereco, "optins" to a.optins)
    }

    private fun editData(r: Req): Resp {
        val a = auth(r)
        r.dados.o("optins")?.entrySet()?.forEach { (k, v) -> if (k in a.optins) a.optins[k] = if (v.asString == "1") "1" else "0" }
        r.dados.o("endereco")?.let { e ->
            val cep = e.s("cep")?.filter { it.isDigit() } ?: ""
            if (cep.length != 8) fail("CEP inválido.")
            if (e.s("endereco").isNullOrBlank() || e.s("numero").isNullOrBlank() || e.s("cidade").isNullOrBlank()) fail("Preencha endereço, número e cidade.")
            a.endereco = gson.fromJson(e, Address::class.java).apply { this.cep = cep }
        }
        return ok("Seus dados foram atualizados.")
    }

    private fun deleteAccount(r: Req): Resp {
        val a = auth(r)
        accounts.remove(a.id)
        tokens.values.removeIf { it == a.id }
        return ok("Sua conta foi excluída.")
    }

    // ------------------------------------------------------------------ codes

    private fun issue(to: String, channel: String, purpose: String, account: Int?, extra: String? = null, code: String = digits(6)): Code {
        codes.filter { it.purpose == purpose && it.account == account && !it.used }.forEach { it.used = true }
        return Code(to, channel, code, purpose, account, extra).also { codes += it }
    }

    /** The latest open code of that purpose; five wrong tries or 30 minutes close it. */
    private fun checkCode(purpose: String, account: Int?, typed: String?, extra: String? = null): Boolean {
        val c = codes.lastOrNull { it.purpose == purpose && !it.used && it.account == account } ?: return false
        if (Duration.between(c.created, LocalDateTime.now()).toMinutes() >= 30) { c.used = true; return false }
        if (c.code.equals(typed?.trim(), true) && (extra == null || c.extra == extra)) { c.used = true; return true }
        if (++c.tries >= 5) c.used = true
        return false
    }

    private fun outbox(r: Req): Resp {
        val to = r.p("to")
        return Resp.json(gson.toJsonTree(codes.filter { to == null || it.to.equals(to, true) }.map {
            jo("to" to it.to, "channel" to it.channel, "code" to it.code, "purpose" to it.purpose, "used" to it.used,
                "text" to if (it.channel == "fatura") "Compra EVT*${it.code} na fatura" else "${it.code} é o seu código de verificação. Não compartilhe.")
        }))
    }

    private fun emailCallback(r: Req): Resp {
        val a = auth(r)
        val email = r.p("email") ?: fail("Link inválido.")
        if (!checkCode("email_change_new", a.id, r.p("hash"), email)) fail("Link inválido ou expirado.")
        a.email = email; a.emailVerificado = true
        return ok("E-mail confirmado com sucesso.")
    }

    /** Step 1 of an e-mail/phone change: a code to the current address proves the owner asks for it. */
    private fun changeStart(r: Req, what: String): Resp {
        val a = auth(r)
        return if (what == "email") {
            issue(a.email, "email", "email_change_auth", a.id)
            ok("Enviamos um código de 6 dígitos para ${mask(a.email)}.")
        } else {
            issue(a.email, "email", "phone_change_auth", a.id)
            ok("Enviamos um código de 6 dígitos para ${mask(a.email)} para autorizar a troca do celular.")
        }
    }

    /** Step 2: checks the first code and the new value, then sends a second code to the new address. */
    private fun changeTarget(r: Req, what: String): Resp {
        val a = auth(r)
        val d = r.dados
        if (what == "email") {
            val email = d.s("email")?.trim()
            if (!validEmail(email)) fail("Informe um e-mail válido.")
            if (!email.equals(d.s("confirmEmail")?.trim(), true)) fail("Os e-mails não conferem.")
            if (byEmail(email) != null) fail("Este e-mail já está em uso.")
            if (!checkCode("email_change_auth", a.id, d.s("hash"))) fail("Código inválido ou expirado.")
            issue(email!!, "email", "email_change_new", a.id, email)
            return ok("Enviamos um código para $email. Informe-o para concluir a troca.")
        }
        val cel = d.s("cellphone")?.filter { it.isDigit() || it == '+' } ?: ""
        if (!Regex("^\\+\\d{10,15}$").matches(cel)) fail("Informe um celular válido.")
        if (cel != d.s("confirmCellphone")?.filter { it.isDigit() || it == '+' }) fail("Os números não conferem.")
        if (!checkCode("phone_change_auth", a.id, d.s("hash"))) fail("Código inválido ou expirado.")
        issue(cel, "sms", "phone_change_new", a.id, cel)
        return ok("Enviamos um código por SMS para $cel.")
    }

    private fun changeFinish(r: Req, what: String): Resp {
        val a = auth(r)
        val d = r.dados
        if (what == "email") {
            val email = d.s("email")?.trim() ?: fail("Informe o e-mail.")
            if (!checkCode("email_change_new", a.id, d.s("hash"), email)) fail("Código inválido ou expirado.")
            a.email = email; a.emailVerificado = true
            return ok("E-mail alterado com sucesso.")
        }
        val cel = d.s("cellphone")?.filter { it.isDigit() || it == '+' } ?: fail("Informe o celular.")
        if (!checkCode("phone_change_new", a.id, d.s("hash"), cel)) fail("Código inválido ou expirado.")
        a.celular = cel; a.celularVerificado = true
        return ok("Celular alterado com sucesso.")
    }

    private fun verifySend(r: Req, what: String): Resp {
        val a = auth(r)
        return if (what == "email") {
            issue(a.email, "email", "email_verify", a.id)
            ok("Enviamos um código para ${mask(a.email)}.")
        } else {
            issue(a.celular, r.p("dispatcher") ?: "sms", "phone_verify", a.id)
            ok("Enviamos um código por SMS para ${maskPhone(a.celular)}.")
        }
    }

    private fun verifyCheck(r: Req, what: String): Resp {
        val a = auth(r)
        if (!checkCode(if (what == "email") "email_verify" else "phone_verify", a.id, r.p("hash"))) fail("Código inválido ou expirado.")
        if (what == "email") a.emailVerificado = true else a.celularVerificado = true
        return ok(if (what == "email") "E-mail confirmado." else "Celular confirmado.")
    }

    /** The 4-character descriptor printed on the card statement confirms a card order; three misses send it to analysis. */
    private fun softDescriptor(r: Req): Resp {
        val a = auth(r)
        val o = orders[r.p("orderId")?.toIntOrNull()]?.takeIf { it.account == a.id && it.softPending } ?: fail("Nenhuma confirmação pendente para este pedido.")
        if (o.analyze) fail("Seu pedido está em análise. Avisaremos por e-mail.")
        if (o.softCode.equals(r.p("hash")?.trim(), true)) {
            o.softPending = false
            codes.filter { it.purpose == "soft_descriptor" && it.extra == o.id.toString() }.forEach { it.used = true }
            return ok("Compra confirmada! Seus ingressos foram liberados.")
        }
        if (++o.softTries >= 3) { o.analyze = true; fail("Código incorreto. Seu pedido foi enviado para análise.") }
        fail("Código incorreto. Confira a descrição da compra na fatura do cartão.")
    }

    // ------------------------------------------------------------------ catalogue

    private fun venueLabel(e: Event) = if (e.online) "Evento online" else venues[e.local]?.let { "${it.name} - ${it.address.city}/${it.address.state}" } ?: ""

    private fun eventModel(r: Req, e: Event) = jo("id" to e.id, "tipo" to e.tipo, "nome" to e.nome, "data" to e.date.format(dmy),
        "abertura" to e.abertura, "show" to e.hora, "local" to venueLabel(e), "image" to img(r, "evento", e.id), "cupom" to "")

    private fun listed() = seed.eventos.filter { it.pai == null && it.date.isAfter(now()) }

    private fun allTypes(s: Sector): List<TicketType> = s.ingressos + s.setores.flatMap { allTypes(it) }
    private fun allTypes(e: Event): List<TicketType> =
        e.setores.flatMap { allTypes(it) } + e.filhos.mapNotNull { events[it] }.flatMap { allTypes(it) }

    /** The reason the event can't be bought now, or "" when it can. */
    private fun saleBlock(e: Event) = when {
        !e.date.isAfter(now()) -> "As vendas para este evento foram encerradas."
        allTypes(e).none { it.estoque > 0 } -> "Ingressos esgotados."
        else -> ""
    }

    private fun categories(r: Req) = Resp.json(jo("categorias" to seed.categorias.map {
        jo("id" to it.id.toString(), "nome" to it.nome, "image" to img(r, "categoria", it.id), "eventos" to "${r.base}/api/v4_categorias/subcategorias/${it.id}")
    }))

    private fun subCategories(r: Req, id: String): Resp {
        val cat = seed.categorias.firstOrNull { it.id.toString() == id } ?: return Resp.json(jo("categorias" to emptyList<Any>()))
        return Resp.json(jo("categorias" to cat.sub.map { s ->
            jo("id" to s.id.toString(), "nome" to s.nome, "imagem" to img(r, "categoria", s.id),
                "eventos" to listed().filter { it.subcategoria == s.id }.sortedBy { it.date }.map { eventModel(r, it) })
        }))
    }

    private fun banners(r: Req) = Resp.json(jo("banners" to seed.banners.map { b ->
        val e = b.evento?.let { events[it] }
        jo("banner_tipo" to b.banner_tipo, "categoria_id" to b.categoria, "cupom" to b.cupom, "id" to (e?.id ?: b.id),
            "image" to img(r, "banner", b.id), "nome" to b.nome, "subcategoria_id" to b.subcategoria, "tipo" to e?.tipo,
            "url" to b.url?.let { if (it.startsWith("/")) r.base + it else it })
    }))

    private fun homeEvents(r: Req): Resp {
        val page = r.p("pagina")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val all = listed().sortedWith(compareBy({ !it.destaque }, { it.date }))
        val size = 6
        val slice = all.drop((page - 1) * size).take(size)
        val next = if (page * size < all.size) "${r.base}/api/v4_eventos/listar-eventos-home/?pagina=${page + 1}" else null
        return Resp.json(jo("eventos" to slice.map { eventModel(r, it) }, "proximo" to next))
    }

    private fun search(r: Req): Resp {
        val term = norm(r.p("s") ?: "").trim()
        fun day(s: String?) = s?.takeIf { it.isNotBlank() }?.let { runCatching { LocalDate.parse(it, dmy) }.getOrNull() }
        val di = day(r.p("di"))
        val df = day(r.p("df")) ?: di
        val found = listed().filter { e ->
            val hay = norm(listOf(e.nome, venueLabel(e), e.produtor).joinToString(" ") + " " +
                seed.categorias.filter { it.id == e.categoria }.joinToString(" ") { c -> c.nome + " " + c.sub.filter { it.id == e.subcategoria }.joinToString { it.nome } })
            (term.isEmpty() || term.split(Regex("\\s+")).all { hay.contains(it) }) &&
                (di == null || !e.date.toLocalDate().isBefore(di)) && (df == null || !e.date.toLocalDate().isAfter(df))
        }.sortedBy { it.date }
        return Resp.json(jo("eventos" to found.map { eventModel(r, it) }, "proximo" to null))
    }

    /** A coupon (cp) or promoter code (pro) checked against the event; null when none was sent. */
    private class Disc(val kind: String, val code: String, val valid: Boolean, val pct: Double, val limite: Int, val message: String)

    private fun discountFor(e: Event, code: String?): Disc? {
        if (code.isNullOrBlank()) return null
        val c = code.trim().uppercase()
        val camp = e.campanha
        if (camp != null && 3 in camp.tipo) {
            val p = camp.cupons.entries.firstOrNull { it.key.equals(c, true) }?.value
                ?: return Disc("cp", c, false, 0.0, 0, "Cupom $c inválido ou expirado para este evento.")
            return Disc("cp", c, true, p, camp.limite, "Cupom $c aplicado: ${pct(p)} de desconto" +
                (if (camp.limite > 0) " em até ${camp.limite} ingressos." else "."))
        }
        val p = e.promoters.entries.firstOrNull { it.key.equals(c, true) }?.value
            ?: return Disc("pro", c, false, 0.0, 0, "Código $c inválido para este evento.")
        return Disc("pro", c, true, p, 0, "Código de promoter $c aplicado: ${pct(p)} de desconto.")
    }

    private fun fee(e: Event, preco: Double) = m(preco * e.taxa / 100)

    private fun ticketJson(e: Event, t: TicketType, disc: Disc?) = jo("id" to t.id, "tipo" to t.tipo, "tipoId" to t.tipoId, "lote" to t.lote,
        "estoque" to t.estoque, "preco" to t.preco, "precoVenda" to m(t.preco + fee(e, t.preco)),
        "desconto" to if (disc?.valid == true) m(t.preco * disc.pct / 100) else 0.0, "conveniencia" to fee(e, t.preco))

    /**
     * Sold-out ticket types and sectors left with nothing on sale are not offered. Leaves carry ingressos, inner levels setores.
     * A sector without its own limit carries the event's, since the ticket pickers read `limite` as non-null.
     */
    private fun sectorJson(e: Event, s: Sector, disc: Disc?): JsonObject? {
        val types = s.ingressos.filter { it.estoque > 0 }
        val subs = s.setores.mapNotNull { sectorJson(e, it, disc) }
        if (types.isEmpty() && subs.isEmpty()) return null
        val min = allTypes(s).filter { it.estoque > 0 }.minOf { it.preco }
        return jo("nome" to s.nome, "descricao" to s.descricao, "valor" to "A partir de ${brl(min)}", "limite" to (s.limite ?: e.limite),
            "ingressos" to if (s.ingressos.isEmpty()) null else types.map { ticketJson(e, it, disc) },
            "setores" to if (s.setores.isEmpty()) null else subs,
            "selecionarIngressos" to s.selecionarIngressos, "selecionarIngressosMensagem" to s.selecionarIngressosMensagem)
    }

    private fun preSaleValid(e: Event, code: String?) = code != null && e.preVenda?.codigos?.any { it.equals(code.trim(), true) } == true

    private fun eventDetail(r: Req): Resp {
        val e = events[r.p("id")?.toIntOrNull()] ?: return Resp.json(jo("id" to null, "mensagem" to "Evento não encontrado."))
        val v = venues[e.local]
        val disc = discountFor(e, r.p("cp") ?: r.p("pro"))
        val pre = r.p("preVenda")
        val cat = seed.categorias.firstOrNull { it.id == e.categoria }
        val points = seed.pontos.filter { v != null && it.uf == v.address.state }.groupBy { it.uf }.map { (uf, list) ->
            jo("uf" to uf, "cidades" to list.groupBy { it.cidade }.map { (c, ps) ->
                jo("cidade" to c, "pontos" to ps.map { jo("nome" to it.nome, "endereco" to it.endereco, "servico" to it.servico, "horario" to it.horario) })
            })
        }
        return Resp.json(jo(
            "id" to e.id, "nome" to e.nome, "data" to e.date.format(dmy), "abertura" to e.abertura, "show" to e.hora, "local" to venueLabel(e),
            "local_latitude" to v?.location?.lat, "local_longitude" to v?.location?.lng, "local_raio" to v?.raio,
            "endereco" to v?.address?.let { "${it.address}, ${it.number} - ${it.district}, ${it.city} - ${it.state}" },
            "galeria" to (1..2).map { jo("evt_fot_nome" to "${e.nome} - foto $it", "evt_fot_arquivo" to img(r, "galeria", "${e.id}-$it")) },
            "desconto" to (disc?.valid == true), "conveniencia" to e.taxa, "censura" to e.censura, "informacoes" to e.informacoes,
            "url" to "${r.base}/evento/${e.id}", "image" to img(r, "evento", e.id), "produtor" to e.produtor,
            "setores" to e.setores.mapNotNull { sectorJson(e, it, disc) }, "tipo" to e.tipo, "mensagem" to saleBlock(e),
            "categorias" to listOfNotNull(cat?.nome, cat?.sub?.firstOrNull { it.id == e.subcategoria }?.nome),
            "modoVenda" to null, "documentos" to e.documentos,
            "campanha" to e.campanha?.let { c ->
                val cp = disc?.takeIf { it.kind == "cp" }
                jo("tipo" to c.tipo, "cupom" to (cp?.code ?: ""), "cupomValido" to (cp?.valid == true),
                    "mensagem" to (cp?.message ?: if (c.pct > 0) "${pct(c.pct)} de desconto pagando com cartão participante." else null),
                    "desconto" to (cp?.valid == true && cp.pct > 0), "limite" to c.limite, "bandeiras" to c.bandeiras)
            },
            "promoter" to disc?.takeIf { it.kind == "pro" }?.let {
                jo("codigo" to it.code, "codigoValido" to it.valid, "mensagem" to it.message, "desconto" to (it.valid && it.pct > 0), "limite" to it.limite)
            },
            "garantiaReembolso" to e.garantia,
            "preVenda" to e.preVenda?.let { pv ->
                jo("tipo" to 1, "codigo" to (pre ?: ""), "codigoValido" to preSaleValid(e, pre), "informacoes" to pv.informacoes,
                    "mensagem" to if (pre != null && !preSaleValid(e, pre)) "Código de pré-venda inválido." else "")
            },
            "estoque" to allTypes(e).sumOf { it.estoque }, "limite" to e.limite,
            "eventos" to e.filhos.mapNotNull { events[it] }.map { c ->
                jo("id" to c.id, "nome" to c.nome, "data" to c.date.format(dmy), "data_status_site" to if (saleBlock(c).isEmpty()) "A venda" else "Encerrado",
                    "limite" to c.limite, "setores" to c.setores.mapNotNull { sectorJson(c, it, null) })
            },
            "layout" to if (e.tipo == 2) "L" else null,
            "pontosdevenda" to points,
        ))
    }

    private fun compoundDetail(r: Req): Resp {
        val e = events[r.p("id")?.toIntOrNull()]?.takeIf { it.tipo == 2 } ?: return Resp.json(jo("id" to null))
        return Resp.json(jo("id" to e.id, "nome" to e.nome, "data" to e.date.format(dmy), "release" to e.release, "informacoes" to e.informacoes,
            "imagem" to img(r, "evento", e.id), "video" to e.video,
            "eventos" to e.filhos.mapNotNull { events[it] }.map { eventModel(r, it).apply { addProperty("cupom", r.p("cp") ?: r.p("pro") ?: "") } }))
    }

    /** The seat map: one link per sector and quantity; each navigates to airbridge:<JSON> as EventMapViewActivity reads it. */
    private fun mapPage(r: Req): Resp {
        val e = events[r.p("evento")?.toIntOrNull()]?.takeIf { it.tipo == 3 } ?: return Resp.text(ApiMedia.page("Mapa", "<p>Evento não encontrado.</p>"))
        if (e.preVenda != null && r.p("pre") != "true") return Resp.text(ApiMedia.page(e.nome, "<p>Valide o código de pré-venda para ver o mapa.</p>"))
        val disc = discountFor(e, r.p("cp") ?: r.p("pro"))?.takeIf { it.valid }
        val noFee = r.p("bilheteria") == "true"
        val html = StringBuilder("<p>Toque no setor e na quantidade.</p>")
        e.setores.forEach { s ->
            val types = s.ingressos.filter { it.estoque > 0 }
            if (types.isEmpty()) { html.append("<p><b>${s.nome}</b>: esgotado</p>"); return@forEach }
            val offered = types.map { t ->
                ticketJson(e, t, disc).apply { if (noFee) { addProperty("conveniencia", 0.0); addProperty("precoVenda", t.preco) } }
            }
            html.append("<h3>${s.nome}</h3><p>${s.descricao ?: ""}</p>")
            val t = types.first()
            val max = minOf(s.limite ?: e.limite, e.limite, t.estoque)
            for (q in 1..max) {
                val chosen = (1..q).map { offered.first().deepCopy().apply { addProperty("id", t.id.toString()); addProperty("documento", "") } }
                val sel = jo("setores" to listOf(jo("nome" to s.nome, "limite" to (s.limite ?: e.limite), "selecionarIngressos" to s.selecionarIngressos,
                    "selecionarIngressosMensagem" to s.selecionarIngressosMensagem, "ingressos" to offered, "ingressos_selecionados" to chosen)))
                html.append("<a class=\"setor\" href=\"${ApiMedia.airbridgeLink(sel.toString())}\">$q × ${t.tipo} — ${brl(t.preco)}</a>")
            }
        }
        return Resp.text(ApiMedia.page(e.nome, html.toString()))
    }

    private fun eventPage(r: Req, id: String): Resp {
        val e = events[id.toIntOrNull()] ?: return Resp.text(ApiMedia.page("Evento", "<p>Evento não encontrado.</p>"))
        return Resp.text(ApiMedia.page(e.nome, "<img src=\"${img(r, "evento", e.id)}\" width=\"100%\"><p>${e.date.format(dmyHm)} — ${venueLabel(e)}</p>${e.informacoes}"))
    }

    private fun ical(id: String): Resp {
        val e = events[id.toIntOrNull()] ?: return Resp.text("", "text/calendar; charset=utf-8")
        val v = venues[e.local]
        return Resp.text(ApiMedia.ical("evento-${e.id}@stubs-api", e.date, zone, e.nome,
            v?.let { "${it.name}, ${it.address.address} ${it.address.number}, ${it.address.city}" } ?: "Online"), "text/calendar; charset=utf-8")
    }

    private fun image(p: String): Resp {
        val parts = p.removePrefix("/img/").removeSuffix(".png").split('/')
        val kind = parts.first()
        val (w, h) = when (kind) { "categoria" -> 400 to 400; "avatar" -> 200 to 200; "venue-logo" -> 240 to 240; else -> 640 to 360 }
        return Resp(200, "image/png", ApiMedia.png(p, w, h, kind == "avatar" || kind == "venue-logo"))
    }

    // ------------------------------------------------------------------ venues

    private val stateNames = mapOf("SP" to "São Paulo", "RJ" to "Rio de Janeiro", "MG" to "Minas Gerais")

    private fun venueFilters() = Resp.json(jo("filters" to seed.locais.groupBy { it.address.state }.map { (uf, vs) ->
        jo("name" to (stateNames[uf] ?: uf), "values" to vs.map { it.address.city }.distinct().sorted())
    }))

    private fun venueJson(r: Req, v: Venue) = jo("id" to v.id, "name" to v.name, "slug" to v.slug, "release" to v.release,
        "images" to jo("main" to img(r, "venue", v.id), "responsible" to img(r, "venue-logo", v.id)),
        "location" to jo("lat" to v.location.lat, "lng" to v.location.lng),
        "address" to jo("address" to v.address.address, "number" to v.address.number, "district" to v.address.district,
            "city" to v.address.city, "state" to v.address.state))

    private fun venuesList(r: Req): Resp {
        val city = r.p("filter")?.takeIf { it.isNotBlank() }
        return Resp.json(jo("venues" to seed.locais.filter { city == null || it.address.city.equals(city, true) }.map { venueJson(r, it) }))
    }

    private fun venueEvents(r: Req): Resp {
        val v = seed.locais.firstOrNull { it.slug == r.p("slug") }
        return Resp.json(jo("events" to listed().filter { v != null && it.local == v.id && !it.online }.sortedBy { it.date }.map { e ->
            jo("id" to e.id, "name" to e.nome, "date" to e.date.format(isoS), "start" to e.abertura, "censorship" to e.censura,
                "image" to img(r, "evento", e.id), "type" to if (e.tipo == 2) "compound" else "simple")
        }))
    }

    /** The address search's place ids are CEPs: the known ones, then the venues'. */
    private fun addressDetail(raw: String): Resp {
        val c = raw.filter { it.isDigit() }
        val a = seed.ceps[c] ?: seed.locais.firstOrNull { it.address.cep == c }?.address?.let {
            mapOf("endereco" to it.address, "bairro" to it.district, "cidade" to it.city, "estado" to it.state)
        } ?: fail("CEP não encontrado.")
        return Resp.json(jo("success" to true, "cep" to c, "endereco" to a["endereco"], "bairro" to a["bairro"], "cidade" to a["cidade"], "estado" to a["estado"]))
    }

    private fun addressSearch(r: Req): Resp {
        val q = norm(r.p("q") ?: "")
        val all = seed.ceps.map { (cep, a) -> cep to a } + seed.locais.map {
            it.address.cep to mapOf("endereco" to it.address.address, "bairro" to it.address.district, "cidade" to it.address.city, "estado" to it.address.state)
        }
        return Resp.json(jo("enderecos" to all.distinctBy { it.first }.filter { (cep, a) -> q.length >= 3 && (norm(a.values.joinToString(" ")).contains(q) || cep.startsWith(q)) }
            .map { (cep, a) -> jo("title" to a["endereco"], "subtitle" to "${a["bairro"]}, ${a["cidade"]} - ${a["estado"]}", "placeId" to cep) }))
    }

    // ------------------------------------------------------------------ cart and checkout

    private fun validateBenefit(r: Req): Resp {
        val e = events[r.p("idEvento")?.toIntOrNull()] ?: fail("Evento não encontrado.")
        val tipo = r.p("tipo") ?: ""
        val doc = r.p("documento")?.trim() ?: ""
        benefitError(e, tipo, doc)?.let { fail(it) }
        return ok("Documento validado para ${seed.beneficios[tipo]?.nome ?: tipo}.")
    }

    /** Why a benefit document is refused, or null: it must follow the benefit's pattern and be used once per event. */
    private fun benefitError(e: Event, tipo: String, doc: String): String? {
        val b = seed.beneficios[tipo] ?: return "Benefício não encontrado."
        if (doc.isEmpty()) return "Informe o documento."
        if (b.padrao != null && !Regex(b.padrao!!).matches(doc)) return "Documento inválido para <b>${b.nome}</b>."
        if (b.padrao != null && orders.values.any { o -> o.event.id == e.id && o.status in setOf(1, 2) && o.lines.any { it.type.tipoId == tipo && it.documento == doc } })
            return "Este documento já foi usado para <b>${b.nome}</b> neste evento."
        return null
    }

    private fun cartStatus(r: Req): Resp {
        val ev = r.dados.o("evento") ?: fail("Carrinho inválido.")
        val key = ev.s("cli_idCliente") ?: ev.o("device")?.s("uuid") ?: "anonimo"
        carts[key] = ev
        return ok("Carrinho atualizado.", "ingressos" to (ev.a("ingressos")?.size() ?: 0))
    }

    private class Priced(val lines: List<OrderLine>, val subtotal: Double, val fees: Double, val discount: Double)

    /** Expands the cart to one line per unit; strict (checkout) also checks stock, limits and benefit documents. */
    private fun priceCart(e: Event, items: JsonArray?, disc: Disc?, noFee: Boolean, strict: Boolean): Priced {
        if (items == null || items.size() == 0) fail("Seu carrinho está vazio.")
        val lines = mutableListOf<OrderLine>()
        val perSector = HashMap<Sector, Int>()
        items.forEach { el ->
            val it = el.asJsonObject
            val id = it.s("id")?.toDoubleOrNull()?.toInt() ?: fail("Ingresso inválido.")
            val (ev, t) = ticketTypes[id] ?: fail("Ingresso $id não encontrado.")
            if (ev.id != e.id) fail("O ingresso $id não pertence a este evento.")
            val q = it.s("quantidade")?.toDoubleOrNull()?.toInt() ?: 1
            val doc = it.s("documento")?.trim()?.takeIf { d -> d.isNotEmpty() && d != "null" }
            if (strict) {
                if (q < 1) fail("Quantidade inválida.")
                if (t.estoque < q) fail("Restam apenas ${t.estoque} ingressos ${t.tipo} em ${t.sector!!.fullname}.")
                if (t.tipoId in e.documentos) benefitError(e, t.tipoId, doc ?: "")?.let { msg -> fail(msg) }
                // A document-checked benefit (with a pattern) is good for one ticket per event, this cart included.
                val once = seed.beneficios[t.tipoId]?.padrao != null && t.tipoId in e.documentos
                if (once && (q > 1 || lines.any { l -> l.type.tipoId == t.tipoId && l.documento == doc }))
                    fail("Cada documento de ${seed.beneficios[t.tipoId]?.nome} vale para um só ingresso neste evento.")
            }
            repeat(q) { lines += OrderLine(t, t.sector!!.fullname, t.preco, if (noFee) 0.0 else fee(e, t.preco), 0.0, doc) }
            perSector.merge(t.sector!!, q, Int::plus)
        }
        if (strict) {
            if (lines.size > e.limite) fail("O limite de compra para este evento é de ${e.limite} ingressos.")
            perSector.forEach { (s, n) -> s.limite?.let { if (n > it) fail("O limite para ${s.fullname} é de $it ingressos.") } }
        }
        // The discount goes to the dearest tickets first, up to the coupon's limit (0 = all), as the app's cart shows it.
        if (disc?.valid == true) lines.sortedByDescending { it.preco + it.taxa }.let { if (disc.limite > 0) it.take(disc.limite) else it }
            .forEach { it.desconto = m(it.preco * disc.pct / 100) }
        return Priced(lines, m(lines.sumOf { it.preco }), m(lines.sumOf { it.taxa }), m(lines.sumOf { it.desconto }))
    }

    private fun guaranteeOf(e: Event, base: Double) = if (e.garantia && base > 0) m(base * seed.garantia.pct / 100) else 0.0

    private fun guarantee(r: Req): Resp {
        val ev = r.dados.o("evento") ?: fail("Dados inválidos.")
        val e = events[ev.s("id")?.toIntOrNull()] ?: fail("Evento não encontrado.")
        val total = ev.s("total")?.replace(",", ".")?.toDoubleOrNull() ?: 0.0
        val g = seed.garantia
        val price = guaranteeOf(e, total)
        val options = if (price > 0) listOf(
            jo("label" to "Sim, quero a garantia por ${brl(price)}", "description" to "Reembolso do valor pago se você não puder ir.", "buy" to 1, "price" to price),
            jo("label" to "Não, obrigado", "description" to "Sigo sem a garantia de reembolso.", "buy" to 0, "price" to 0.0)) else emptyList()
        return Resp.json(jo("title" to g.title, "resume" to g.resume, "condition" to g.condition, "options" to options, "information" to g.information))
    }

    private fun brandOf(n: String): String? = when {
        Regex("^(4011|4312|4389|4514|4576|5041|5066|5067|509|6277|6362|6363|650|6516|6550)").containsMatchIn(n) -> "Elo"
        Regex("^(606282|3841)").containsMatchIn(n) -> "Hiper"
        Regex("^3[47]").containsMatchIn(n) -> "Amex"
        Regex("^(5[1-5]|2[2-7])").containsMatchIn(n) -> "Master"
        n.startsWith("4") -> "Visa"
        else -> null
    }

    private fun luhn(n: String) = n.length in 13..19 && n.reversed().mapIndexed { i, c ->
        val d = c - '0'
        if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
    }.sum() % 10 == 0

    /** Installments for a total: interest-free up to parcelasSemJuros, then monthly interest (Price table); the interest is the parcela's taxa. */
    private fun installments(total: Double, brand: String): JsonObject {
        val c = seed.pagamento
        val max = (1..c.parcelasMax).filter { it == 1 || total / it >= c.parcelaMinima }.maxOrNull() ?: 1
        return jo("id" to brand, "parcelaPadrao" to 1, "message" to "", "parcelas" to (1..max).map { n ->
            val interest = installmentFee(total, n)
            val each = m((total + interest) / n)
            jo("parcela" to n, "valor" to each,
                "texto" to "${n}x de ${brl(each)}" + if (interest > 0) " com juros" else " sem juros",
                "taxas" to if (interest > 0) jo("valor" to interest, "valorTexto" to brl(interest), "label" to "Juros do parcelamento",
                    "descricao" to "Juros de ${c.juros}% ao mês a partir de ${c.parcelasSemJuros + 1} parcelas.") else null)
        })
    }

    private fun installmentFee(total: Double, n: Int): Double {
        val c = seed.pagamento
        if (n <= c.parcelasSemJuros || total <= 0) return 0.0
        val i = c.juros / 100
        return m(total * i / (1 - (1 + i).pow(-n)) * n - total)
    }

    private fun campaignFor(e: Event, brand: String?, number: String?): Campaign? {
        val c = e.campanha ?: return null
        if (!number.isNullOrEmpty() && 1 in c.tipo && c.bins.any { number.startsWith(it) }) return c
        if (!brand.isNullOrEmpty() && 2 in c.tipo && c.bandeiras.any { it.equals(brand, true) }) return c
        return null
    }

    private fun campaignCheck(r: Req): Resp {
        val e = r.p("ingressos")?.let { runCatching { JsonParser.parseString(it).asJsonArray }.getOrNull() }
            ?.firstOrNull()?.asJsonObject?.s("id")?.toDoubleOrNull()?.toInt()?.let { ticketTypes[it]?.first } ?: fail("Ingressos inválidos.")
        val items = JsonParser.parseString(r.p("ingressos")).asJsonArray
        val priced = priceCart(e, items, null, false, false)
        val bin = r.p("bin")?.filter { it.isDigit() }
        val brand = r.p("bandeira") ?: bin?.let { brandOf(it) }
        val camp = campaignFor(e, brand, bin)
        val discount = camp?.let { m(priced.subtotal * it.pct / 100) } ?: 0.0
        val fees = if (camp?.isentaTaxa == true) 0.0 else priced.fees
        val base = m(priced.subtotal + fees - discount)
        val g = if (r.p("garantia") == "1") guaranteeOf(e, base) else 0.0
        return Resp.json(jo("subtotal" to priced.subtotal, "total" to m(base + g), "taxaServico" to fees, "desconto" to discount,
            "garantia" to g, "descontoPercentual" to (camp?.pct ?: 0.0), "cartao" to installments(m(base + g), brand ?: "")))
    }

    /** A boleto takes days to clear, so it is offered only when the event is far enough away. */
    private fun boletoAllowed(e: Event) = e.date.isAfter(now().plusDays(seed.pagamento.boletoDias + 1L))

    private fun paymentMethods(r: Req): Resp {
        val ev = r.dados.o("evento") ?: fail("Dados inválidos.")
        val e = events[ev.s("id")?.toIntOrNull()] ?: fail("Evento não encontrado.")
        val total = ev.s("total")?.replace(",", ".")?.toDoubleOrNull() ?: 0.0
        val c = seed.pagamento
        val boletoOk = boletoAllowed(e)
        return Resp.json(jo("evento" to jo("id" to e.id.toString(), "total" to total.toString(),
            "cartao" to jo("active" to (total > 0), "message" to "Parcele em até ${c.parcelasMax}x.", "bandeiras" to c.bandeiras.map { installments(total, it) }),
            "boleto" to jo("active" to (total > 0 && boletoOk),
                "message" to if (boletoOk) "Vencimento em ${c.boletoDias} dias; ingressos liberados após a compensação." else "Boleto indisponível: o evento acontece em menos de ${c.boletoDias + 1} dias.",
                "taxas" to jo("valor" to c.taxaBoleto, "valorTexto" to brl(c.taxaBoleto), "label" to "Taxa de emissão do boleto", "descricao" to "Cobrada pelo banco emissor.")),
            "pix" to jo("active" to (total > 0), "message" to "Aprovação logo após o pagamento.", "taxas" to null),
            "ame" to jo("active" to false, "message" to "Indisponível no momento.", "taxas" to null))))
    }

    private fun nearVenue(e: Event, lat: Double?, lng: Double?): Boolean {
        val v = venues[e.local] ?: return false
        if (lat == null || lng == null) return false
        val rad = Math.PI / 180
        val a = sin((lat - v.location.lat) * rad / 2).pow(2) + cos(lat * rad) * cos(v.location.lat * rad) * sin((lng - v.location.lng) * rad / 2).pow(2)
        return 2 * 6371000 * asin(sqrt(a)) <= v.raio
    }

    /** Card fields as PaymentActivity sends them; returns the brand and the last four digits. */
    private fun checkCard(pay: JsonObject, parcelas: Int, total: Double): Pair<String, String> {
        val number = pay.s("cartao_numero")?.filter { it.isDigit() } ?: ""
        if (!luhn(number)) fail("Número do cartão inválido.")
        val brand = brandOf(number)
        if (brand == null || seed.pagamento.bandeiras.none { it.equals(brand, true) }) fail("Bandeira de cartão não aceita.")
        val month = pay.s("cartao_validade_mes")?.toIntOrNull() ?: 0
        val year = pay.s("cartao_validade_ano")?.toIntOrNull()?.let { if (it < 100) 2000 + it else it } ?: 0
        if (month !in 1..12) fail("Mês de validade inválido.")
        val today = LocalDate.now(zone)
        if (year < today.year || (year == today.year && month < today.monthValue)) fail("Cartão de crédito expirado.")
        val cvv = pay.s("cartao_codigo_seguranca") ?: ""
        if (!Regex(if (brand == "Amex") "^\\d{4}$" else "^\\d{3}$").matches(cvv)) fail("Código de segurança inválido.")
        if (pay.s("cartao_nome").isNullOrBlank()) fail("Informe o nome impresso no cartão.")
        val max = installments(total, brand).a("parcelas")!!.size()
        if (parcelas !in 1..max) fail("Número de parcelas inválido.")
        return brand to number.takeLast(4)
    }

    /** Turns the cart the app sends (E15 `evento`) into an order; free orders are paid at once, the others wait for /_test/pay. */
    private fun checkout(a: Account, ev: JsonObject, website: Boolean = false): Order {
        val e = events[ev.s("id")?.toDoubleOrNull()?.toInt()] ?: fail("Evento não encontrado.")
        saleBlock(e).takeIf { it.isNotEmpty() }?.let { fail(it) }
        if (e.tipo == 2) fail("Escolha um dos dias do evento.")
        if (e.preVenda != null && !preSaleValid(e, ev.s("preVenda"))) fail("Informe um código de pré-venda válido.")
        val cupom = ev.o("cupom")
        val disc = discountFor(e, cupom?.s("cp") ?: cupom?.s("pro"))
        if (disc != null && !disc.valid) fail(disc.message)
        val loc = ev.o("location")
        val boxOffice = loc?.b("bilheteria") == true
        if (boxOffice && !nearVenue(e, loc?.s("latitude")?.toDoubleOrNull(), loc?.s("longitude")?.toDoubleOrNull()))
            fail("A compra sem taxa de serviço só vale no local do evento.")
        val priced = priceCart(e, ev.a("ingressos"), disc, boxOffice, true)
        val pay = ev.o("pagamento") ?: fail("Escolha a forma de pagamento.")
        val method = pay.s("id") ?: ""
        val parcelas = pay.s("parcela")?.toIntOrNull() ?: 1
        var fees = priced.fees
        var discount = priced.discount
        var card: Pair<String, String>? = null
        // AME is paid in its own app: only orders placed on the website (the seed's) use it
        val ame = website && method == "AME"
        if (method != "D" && method != "Pix" && method != "Boleto" && !ame) {
            if (seed.pagamento.bandeiras.none { it.equals(method, true) }) fail("Forma de pagamento inválida.")
            val number = pay.s("cartao_numero")?.filter { it.isDigit() } ?: ""
            if (ev.has("campanha") && disc == null) campaignFor(e, brandOf(number), number)?.let {
                discount = m(discount + priced.subtotal * it.pct / 100)
                if (it.isentaTaxa) fees = 0.0
            }
        }
        val base = m(priced.subtotal + fees - discount)
        val guarantee = if (ev.b("garantia")) guaranteeOf(e, base) else 0.0
        if (method != "D" && method != "Pix" && method != "Boleto" && !ame) card = checkCard(pay, parcelas, m(base + guarantee))
        val processing = when {
            card != null -> installmentFee(m(base + guarantee), parcelas)
            method == "Boleto" -> seed.pagamento.taxaBoleto
            else -> 0.0
        }
        val total = m(base + guarantee + processing)
        if (method == "D" && total > 0) fail("Este pedido não é gratuito. Escolha uma forma de pagamento.")
        if (method == "Boleto" && !boletoAllowed(e)) fail("Boleto indisponível: o evento acontece em menos de ${seed.pagamento.boletoDias + 1} dias.")
        if (method != "D" && total <= 0) fail("Pedido sem valor a pagar; finalize como pedido gratuito.")
        val label = when (method) { "D" -> "Gratuito"; "Pix" -> "Pix"; "Boleto" -> "Boleto bancário"; "AME" -> "AME Digital"; else -> "Cartão de crédito ${card!!.first}" }
        val o = Order(nextOrder++, a.id, e, now(), card?.first ?: method, label, if (card != null) parcelas else 1, priced.lines,
            priced.subtotal, fees, discount, guarantee, processing, total, disc?.code, card?.second)
        o.attempts = if (card != null) seed.pagamento.tentativasCartao - 1 else 0
        priced.lines.groupBy { it.type }.forEach { (t, ls) -> t.estoque -= ls.size }
        orders[o.id] = o
        if (total == 0.0) pay(o)
        return o
    }

    private fun finalize(r: Req): Resp {
        val ev = r.dados.o("evento") ?: fail("Dados do pedido inválidos.")
        val a = auth(r, ev.s("cli_idCliente"))
        val o = checkout(a, ev)
        val msg = if (o.status == 1) "Pedido ${o.id} confirmado! Seus ingressos já estão em Meus Ingressos."
        else "Pedido ${o.id} recebido. Os ingressos serão liberados quando o pagamento for confirmado."
        return ok(msg, "pedido" to o.id.toString(), "pendencias" to hasPending(a))
    }

    /** A new card attempt for an unpaid card order; the billing stand-in still answers unpaid. */
    private fun repay(r: Req): Resp {
        val ev = r.dados.o("evento") ?: fail("Dados inválidos.")
        val a = auth(r, ev.s("cli_idCliente"))
        val o = orders[ev.s("ven_idVenda")?.toDoubleOrNull()?.toInt()]?.takeIf { it.account == a.id } ?: fail("Pedido não encontrado.")
        if (o.status != 2 || o.cardLast4 == null) fail("Este pedido não aceita nova tentativa de pagamento.", "pedido" to o.id.toString())
        if (o.attempts <= 0) fail("Não há mais tentativas de pagamento para este pedido.", "pedido" to o.id.toString())
        val pay = ev.o("pagamento") ?: fail("Informe os dados do cartão.")
        checkCard(pay, pay.s("parcela")?.toIntOrNull() ?: 1, o.total - o.processing)
        o.attempts--
        return ok("Nova tentativa enviada. Aguardando a confirmação da operadora.", "pedido" to o.id.toString(), "pendencias" to hasPending(a))
    }

    // ------------------------------------------------------------------ payment (billing stand-in)

    private fun pay(o: Order) {
        o.status = 1
        o.paidAt = now()
        o.lines.forEachIndexed { i, line ->
            val t = Ticket(nextTicket++, o, line, "%d-%03d".format(o.id, i + 1), o.account)
            o.tickets += t
            tickets[t.id] = t
        }
        // A large card order must be confirmed with the descriptor printed on the card statement.
        if (o.cardLast4 != null && o.total >= seed.regras.descritorAcima) {
            o.softPending = true
            o.softCode = (1..4).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[rnd.nextInt(32)] }.joinToString("")
            issue("cartão final ${o.cardLast4}", "fatura", "soft_descriptor", o.account, o.id.toString(), o.softCode!!)
        }
    }

    private fun testPay(r: Req): Resp {
        val o = orders[r.p("pedido")?.toIntOrNull() ?: r.p("id")?.toIntOrNull()] ?: fail("Pedido não encontrado.")
        if (o.status != 2) fail("O pedido ${o.id} não está aguardando pagamento.")
        if (r.p("recusar") == "1") {
            if (o.cardLast4 != null && o.attempts > 0) return ok("Pagamento recusado; restam ${o.attempts} tentativas.", "pedido" to o.id.toString())
            endOrder(o, 13)
            return ok("Pagamento recusado; pedido rejeitado.", "pedido" to o.id.toString())
        }
        pay(o)
        return ok("Pedido ${o.id} pago.", "pedido" to o.id.toString())
    }

    private fun testCheckin(r: Req): Resp {
        val t = tickets[r.p("ingresso")?.toIntOrNull() ?: r.p("id")?.toIntOrNull()]?.takeIf { !it.voided } ?: fail("Ingresso não encontrado.")
        if (t.entrada != null) fail("Entrada já registrada em ${t.entrada!!.format(dmyHm)}.")
        t.entrada = now()
        return ok("Entrada registrada.", "ingresso" to t.id)
    }

    /** Cancels or rejects an order: tickets voided, stock back; a paid order is refunded (wallet for Pix/boleto, card otherwise). */
    private fun endOrder(o: Order, status: Int): String {
        val wasPaid = o.status == 1
        o.status = status
        o.cancelledAt = now()
        o.tickets.forEach { it.voided = true }
        o.lines.forEach { it.type.estoque++ }
        if (!wasPaid || o.total == 0.0) return "Pedido cancelado."
        val refund = m(o.total - o.guarantee - o.processing)
        if (o.cardLast4 != null) return "Pedido cancelado. O estorno de ${brl(refund)} aparecerá na fatura do cartão final ${o.cardLast4}."
        accounts[o.account]?.let { it.saldo = m(it.saldo + refund); it.statement += StatementEntry(now(), "Estorno do pedido ${o.id}", refund) }
        return "Pedido cancelado. ${brl(refund)} foram creditados na sua carteira."
    }

    // ------------------------------------------------------------------ orders

    private val statusLabels = mapOf(1 to "Pago", 2 to "Aguardando pagamento", 9 to "Cancelado", 13 to "Pedido rejeitado")

    private fun cancelRule(o: Order): String? = when {
        o.status !in setOf(1, 2) -> "Este pedido não pode ser cancelado."
        Duration.between(now(), o.event.date).toHours() < seed.regras.cancelamentoAteHoras ->
            "O cancelamento só é possível até ${seed.regras.cancelamentoAteHoras} horas antes do evento."
        o.tickets.any { it.entrada != null || it.holder != o.account || it.lastTransfer?.state == "pendente" } ->
            "Há ingressos deste pedido utilizados ou transferidos."
        else -> null
    }

    private fun orderJson(r: Req, o: Order): JsonObject {
        val e = o.event
        val rule = cancelRule(o)
        val boleto = o.method == "Boleto" && o.status == 2
        val pix = o.method == "Pix" && o.status == 2
        return jo("id" to o.id, "canal" to "Aplicativo Android", "data" to o.created.format(dmyHm), "dataCancelamento" to o.cancelledAt?.format(dmyHm),
            "valor" to o.total, "status" to jo("id" to o.status, "label" to statusLabels[o.status]),
            "entrega" to jo("endereco" to "", "idForma" to "E", "idServico" to "", "label" to "Ingresso eletrônico", "valor" to 0.0),
            "estorno" to if (o.status in setOf(1, 2)) jo("podeCancelar" to (rule == null), "mensagem" to (rule
                ?: "<p>Ao cancelar, os ingressos deixam de valer. Pedidos pagos por Pix ou boleto são estornados na carteira; por cartão, na fatura. A garantia e as taxas de processamento não são devolvidas.</p>")) else null,
            "eventos" to listOf(jo("id" to e.id, "nome" to e.nome, "data" to e.date.format(dmyHm), "dataEvento" to e.date.format(isoS), "censura" to e.censura,
                "imagem" to img(r, "evento", e.id), "local" to venueLabel(e), "organizador" to e.produtor,
                "ingressos" to o.lines.mapIndexed { i, l ->
                    jo("id" to (o.tickets.getOrNull(i)?.id ?: (o.id * 100 + i)), "codigo" to (o.tickets.getOrNull(i)?.code ?: ""),
                        "nome" to "${l.setor} - ${l.type.tipo}", "valor" to m(l.preco - l.desconto), "servico" to l.taxa)
                })),
            "pagamento" to jo("id" to o.method, "label" to o.label, "parcelas" to o.parcelas,
                "parcelasLabel" to if (o.cardLast4 != null) "${o.parcelas}x de ${brl(m(o.total / o.parcelas))}" else "",
                "ame" to if (o.method == "AME" && o.status == 2) jo("deepLink" to "ame://pagar?pedido=${o.id}") else null,
                "boleto" to if (boleto) boletoLine(o).let { (raw, fmt) ->
                    jo("url" to "${r.base}/boleto/${o.id}.pdf", "data" to o.created.toLocalDate().plusDays(seed.pagamento.boletoDias.toLong()).format(dmy),
                        "linhaDigitavel" to raw, "linhaDigitavelFormatada" to fmt)
                } else null,
                "pix" to if (pix) jo("qrCode" to img(r, "pix", o.id), "linhaDigitavel" to ApiMedia.pixCode(o.total, "PED${o.id}", "EVENTOS")) else null,
                "cartao" to if (o.cardLast4 != null && o.status == 2) jo("bandeiras" to listOf(installments(m(o.total - o.processing), o.method)),
                    "tentativasRestantes" to o.attempts,
                    "tentativasMensagem" to if (o.attempts > 0) "O pagamento ainda não foi confirmado. Você pode tentar com outro cartão (${o.attempts} tentativas restantes)."
                    else "Não há mais tentativas para este pedido.") else null,
                "taxas" to if (o.processing > 0) jo("valor" to o.processing, "valorTexto" to brl(o.processing),
                    "label" to if (o.method == "Boleto") "Taxa do boleto" else "Juros do parcelamento") else null,
                "garantia" to if (o.guarantee > 0) jo("valor" to o.guarantee, "valorTexto" to brl(o.guarantee), "label" to "Garantia de reembolso") else null))
    }

    /** 47 digits of a boleto line: bank 001, currency 9, due factor and amount, a number from the order. */
    private fun boletoLine(o: Order): Pair<String, String> {
        val cents = Math.round(o.total * 100).toString().padStart(10, '0')
        val factor = (Duration.between(LocalDate.of(1997, 10, 7).atStartOfDay(), o.created.toLocalDate().plusDays(seed.pagamento.boletoDias.toLong()).atStartOfDay()).toDays() % 9000 + 1000).toString()
        val free = o.id.toString().padStart(25, '0')
        // The three field check digits are fixed at "0" and the general check digit at "1". A
        // FEBRABAN linha digitável computes the field digits by modulo 10 and the general digit by
        // modulo 11. A bank app that checks these digits will accept this line only when the
        // computed digits happen to match.
        val raw = "0019" + free.take(5) + "0" + free.substring(5, 15) + "0" + free.substring(15) + "0" + "1" + factor + cents
        return raw to "${raw.substring(0, 5)}.${raw.substring(5, 10)} ${raw.substring(10, 15)}.${raw.substring(15, 21)} ${raw.substring(21, 26)}.${raw.substring(26, 32)} ${raw[32]} ${raw.substring(33)}"
    }

    private fun boletoPdf(id: String): Resp {
        val o = orders[id.toIntOrNull()]?.takeIf { it.method == "Boleto" } ?: return Resp.json(jo("success" to false, "message" to "Boleto não encontrado."), 404)
        val (_, fmt) = boletoLine(o)
        val a = accounts[o.account]
        return Resp(200, "application/pdf", ApiMedia.pdf(listOf("Boleto bancário - pedido ${o.id}", "Pagador: ${a?.fullName ?: ""}",
            "Evento: ${o.event.nome}", "Valor: ${brl(o.total)}",
            "Vencimento: ${o.created.toLocalDate().plusDays(seed.pagamento.boletoDias.toLong()).format(dmy)}", "Linha digitável:", fmt)))
    }

    private fun myOrders(r: Req): Resp {
        val a = auth(r)
        return Resp.json(jo("pedidos" to orders.values.filter { it.account == a.id }.sortedByDescending { it.id }.map { orderJson(r, it) }))
    }

    private fun cancelOrderRequest(r: Req): Resp {
        val a = auth(r)
        val o = orders[r.p("idVenda")?.toIntOrNull()]?.takeIf { it.account == a.id } ?: fail("Pedido não encontrado.")
        cancelRule(o)?.let { fail(it) }
        val hash = r.p("hash")
        if (hash.isNullOrBlank()) {
            issue(a.email, "email", "cancel", a.id, o.id.toString())
            return ok("Enviamos um código de confirmação para ${mask(a.email)}.")
        }
        if (!checkCode("cancel", a.id, hash, o.id.toString())) fail("Código inválido ou expirado.")
        return ok(endOrder(o, 9))
    }

    // ------------------------------------------------------------------ tickets and transfers

    private fun pendingValidations(a: Account, o: Order) = listOf(!a.emailVerificado, !a.celularVerificado, o.softPending && !o.analyze, o.softPending && o.analyze)

    private fun hasPending(a: Account) = !a.emailVerificado || !a.celularVerificado ||
        orders.values.any { it.account == a.id && it.status == 1 && it.softPending }

    /** Sender/receiver of a transfer; the ticket adapter parses the date as "yyyy-MM-dd HH:mm". */
    private fun person(id: Int, date: LocalDateTime?) = accounts[id].let { jo("name" to (it?.fullName ?: "Conta excluída"), "email" to it?.email, "date" to date?.format(isoM)) }

    /** How one ticket looks to one account: received/sent transfer states, pending validations, released. */
    private inner class TicketView(val a: Account, val t: Ticket) {
        val tr = t.lastTransfer
        val pendingForMe = tr?.state == "pendente" && tr.to == a.id
        val sentPending = tr?.state == "pendente" && tr.from == a.id
        val sentDone = tr?.state == "aceito" && tr.from == a.id && t.holder != a.id
        val received = tr?.state == "aceito" && tr.to == a.id && t.holder == a.id
        val checks = if (t.holder == a.id && !sentPending) pendingValidations(a, t.order) else listOf(false, false, false, false)
        val released = t.holder == a.id && !sentPending && checks.none { it }
        val state = when { t.entrada != null -> "utilizado"; sentPending || sentDone -> "enviado"; released -> "liberado"; else -> "pendente" }
    }

    private fun ticketJson(v: TicketView): JsonObject {
        val t = v.t
        val tr = v.tr
        val e = t.order.event
        val future = e.date.isAfter(now())
        val (email, phone, soft, analyze) = v.checks
        val message = when {
            v.pendingForMe -> "${accounts[tr!!.from]?.fullName} quer transferir este ingresso para você."
            v.sentPending -> "Aguardando ${accounts[tr!!.to]?.fullName ?: ""} aceitar a transferência."
            v.sentDone -> "Transferido para ${accounts[tr!!.to]?.fullName ?: ""}."
            v.received -> "Recebido de ${accounts[tr!!.from]?.fullName ?: ""}."
            else -> null
        }
        return jo("id" to t.id, "vendaId" to t.order.id, "entrada" to t.entrada?.format(isoM),
            "info" to (t.line.documento?.let { "Documento do benefício: $it" } ?: e.abertura?.let { "Abertura dos portões: $it" }),
            "ingresso" to t.code, "qrcode" to if (v.released) qr(t) else null, "setor" to t.line.setor, "tipo" to t.line.type.tipo,
            "valor" to m(t.line.preco - t.line.desconto), "embeddedId" to null, "embeddedStreaming" to null, "embeddedChat" to null,
            "validations" to jo("email" to email, "phone" to phone, "soft" to soft, "analyze" to analyze),
            "transfer" to jo("action" to when { v.pendingForMe || v.received -> "recebido"; v.sentPending || v.sentDone -> "enviado"; else -> null },
                "id" to (tr?.id ?: 0), "message" to message,
                "actions" to jo("send" to (v.released && tr?.state != "aceito" && t.entrada == null && future),
                    "receive" to v.pendingForMe, "reject" to v.pendingForMe,
                    "return" to (v.received && t.entrada == null && future), "cancel" to v.sentPending),
                "sender" to tr?.let { person(it.from, it.created) },
                "receiver" to tr?.let { person(it.to, if (it.state == "aceito") it.decided else null) }))
    }

    /** QR content: ticket id and code signed with the server's secret, so a gate could check it. */
    private fun qr(t: Ticket): String {
        val sig = sha256(Base64.getEncoder().encodeToString(secret) + t.id + t.code).take(16)
        return "TKT|${t.id}|${t.code}|$sig"
    }

    private fun visibleTickets(a: Account) = tickets.values.filter { t ->
        !t.voided && t.order.status == 1 && (t.holder == a.id || t.lastTransfer.let { tr ->
            tr != null && ((tr.state == "pendente" && tr.to == a.id) || (tr.state == "aceito" && tr.from == a.id))
        })
    }

    private fun myTickets(r: Req, a: Account): JsonObject {
        val byEvent = visibleTickets(a).groupBy { it.order.event }.entries.sortedBy { it.key.date }
        return jo("instrucoes" to seed.regras.instrucoes, "eventos" to byEvent.map { (e, ts) ->
            val v = venues[e.local]
            val views = ts.map { TicketView(a, it) }
            fun count(state: String) = views.count { it.state == state }
            jo("abertura" to e.abertura, "censura" to e.censura, "censuraComplemento" to e.censuraComplemento, "data" to e.date.format(dmy),
                "id" to e.id, "imagem" to img(r, "evento", e.id), "imagem_interna" to img(r, "evento-interna", e.id), "inicio" to e.hora,
                "evt_data" to e.date.format(isoS), "tipo" to if (e.online) "O" else "P", "status" to if (e.date.isAfter(now())) "ativo" else "encerrado",
                "nome" to e.nome,
                "local" to jo("id" to v?.id, "nome" to (v?.name ?: "Online"), "endereco" to v?.address?.let {
                    jo("bairro" to it.district, "cep" to it.cep, "cidade" to it.city, "complemento" to "", "endereco" to it.address, "numero" to it.number, "uf" to it.state)
                }),
                "ingressosStatus" to jo("liberados" to count("liberado"), "pendentes" to count("pendente"), "utilizados" to count("utilizado")),
                "ingressos" to views.map { ticketJson(it) })
        })
    }

    private fun notifications(a: Account, orderId: Int?): List<JsonObject> {
        fun data(orderId: Int? = null, eventId: Int? = null, ticketId: Int? = null, transferId: Int? = null, email: String? = null,
                 cellphone: String? = null, analyze: Boolean? = null) =
            jo("orderId" to orderId, "eventId" to eventId, "ticketId" to ticketId, "transferId" to transferId, "email" to email, "cellphone" to cellphone, "analyze" to analyze)
        fun n(type: String, title: String, message: String, d: JsonObject) = jo("type" to type, "title" to title, "message" to message, "data" to d)
        val list = mutableListOf<JsonObject>()
        val holds = tickets.values.any { it.holder == a.id && !it.voided }
        if (holds && !a.emailVerificado) list += n("EMAIL", "Confirme seu e-mail", "Confirme o e-mail ${a.email} para liberar seus ingressos.", data(email = a.email))
        if (holds && !a.celularVerificado) list += n("CELL_PHONE", "Confirme seu celular", "Confirme o celular ${a.celular} para liberar seus ingressos.", data(cellphone = a.celular))
        orders.values.filter { it.account == a.id && it.status == 1 && it.softPending && (orderId == null || it.id == orderId) }.forEach { o ->
            list += n("SOFT_DESCRIPTOR", if (o.analyze) "Pedido em análise" else "Confirme sua compra",
                if (o.analyze) "O pedido ${o.id} está em análise." else "Informe o código de 4 caracteres da fatura do cartão final ${o.cardLast4} para o pedido ${o.id}.",
                data(orderId = o.id, eventId = o.event.id, analyze = o.analyze))
        }
        transfers.values.filter { it.state == "pendente" && it.to == a.id }.forEach { tr ->
            list += n("TICKETS", "Você recebeu um ingresso", "${accounts[tr.from]?.fullName} transferiu um ingresso de ${tr.ticket.order.event.nome} para você.",
                data(orderId = tr.ticket.order.id, eventId = tr.ticket.order.event.id, ticketId = tr.ticket.id, transferId = tr.id))
        }
        return list
    }

    private fun checkReceiver(r: Req): Resp {
        val a = auth(r)
        val to = byEmail(r.p("email")) ?: return Resp.json(jo("success" to false, "message" to "Não encontramos uma conta com este e-mail. Peça para a pessoa se cadastrar.",
            "email" to r.p("email"), "name" to null, "image" to null))
        val msg = if (to.id == a.id) "Você não pode transferir um ingresso para você mesmo." else ""
        return Resp.json(jo("success" to true, "message" to msg, "email" to to.email, "name" to to.fullName, "image" to img(r, "avatar", to.id)))
    }

    private fun transfer(r: Req): Resp {
        val a = auth(r)
        val d = r.dados
        val t = tickets[d.s("ingresso")?.toDoubleOrNull()?.toInt()]?.takeIf { it.holder == a.id && !it.voided && it.order.status == 1 }
            ?: fail("Ingresso não encontrado.", "validateHash" to false)
        val to = byEmail(d.s("email")) ?: fail("Não encontramos uma conta com este e-mail.", "validateHash" to false)
        val why = when {
            to.id == a.id -> "Você não pode transferir um ingresso para você mesmo."
            t.entrada != null -> "Este ingresso já foi utilizado."
            !t.order.event.date.isAfter(now()) -> "O evento já aconteceu."
            t.lastTransfer?.state == "pendente" -> "Este ingresso já tem uma transferência pendente."
            t.lastTransfer?.state == "aceito" -> "Ingressos recebidos por transferência não podem ser transferidos novamente."
            pendingValidations(a, t.order).any { it } -> "Resolva as pendências do ingresso antes de transferir."
            else -> null
        }
        why?.let { fail(it, "validateHash" to false) }
        val extra = "${t.id}:${to.id}"
        if (t.line.preco - t.line.desconto >= seed.regras.transferenciaCodigoAcima) {
            val hash = d.s("hash")
            if (hash.isNullOrBlank()) {
                issue(a.email, "email", "transfer", a.id, extra)
                fail("Para sua segurança, enviamos um código de confirmação para ${mask(a.email)}.", "validateHash" to true)
            }
            if (!checkCode("transfer", a.id, hash, extra)) fail("Código inválido ou expirado.", "validateHash" to true)
        }
        val tr = Transfer(nextTransfer++, t, a.id, to.id, now())
        t.transfers += tr
        transfers[tr.id] = tr
        return ok("Transferência enviada! ${to.fullName} precisa aceitar o ingresso.", "validateHash" to false)
    }

    private fun transferAction(r: Req, action: String): Resp {
        val a = auth(r)
        val tr = transfers[r.p("codigo")?.toIntOrNull()]?.takeIf { it.ticket.lastTransfer === it } ?: fail("Transferência não encontrada.")
        val t = tr.ticket
        when (action) {
            "receive", "reject" -> {
                if (tr.state != "pendente" || tr.to != a.id) fail("Esta transferência não está aguardando o seu aceite.")
                tr.state = if (action == "receive") "aceito" else "rejeitado"
                if (action == "receive") t.holder = a.id
            }
            "return" -> {
                if (tr.state != "aceito" || t.holder != a.id || t.entrada != null) fail("Este ingresso não pode ser devolvido.")
                tr.state = "devolvido"
                t.holder = tr.from
            }
            else -> {
                if (tr.state != "pendente" || tr.from != a.id) fail("Esta transferência não pode ser cancelada.")
                tr.state = "cancelado"
            }
        }
        tr.decided = now()
        return ok(when (tr.state) {
            "aceito" -> "Ingresso recebido! Ele já está em Meus Ingressos."
            "rejeitado" -> "Transferência recusada. O ingresso voltou para quem enviou."
            "devolvido" -> "Ingresso devolvido para ${accounts[tr.from]?.fullName ?: "quem enviou"}."
            else -> "Transferência cancelada."
        })
    }

    // ------------------------------------------------------------------ wallet

    private fun walletBalance(r: Req): Resp {
        val a = auth(r)
        val min = seed.regras.saqueMinimo
        return Resp.json(jo("saldo" to a.saldo, "saldoFormatado" to brl(a.saldo), "saque" to jo("saldo" to a.saldo, "saldoFormatado" to brl(a.saldo),
            "cpfTitular" to fmtCpf(a.cpf), "tiposChavePix" to jo("1" to if (a.cpf.isNotEmpty()) "CPF" else null),
            "informacao" to "O saque é enviado por Pix para a chave CPF do titular em até 2 dias úteis.",
            "valorMinimo" to min, "valorMinimoFormatado" to brl(min))))
    }

    private fun walletStatement(r: Req): Resp {
        val a = auth(r)
        return Resp.json(jo("extratos" to a.statement.sortedByDescending { it.date }.map {
            jo("data" to it.date.format(dmy), "descricao" to it.descricao, "valor" to it.valor, "valorFormatado" to (if (it.valor < 0) "- " else "") + brl(abs(it.valor)))
        }))
    }

    private fun withdrawals(r: Req): Resp {
        val a = auth(r)
        return Resp.json(jo("saques" to a.withdrawals.sortedByDescending { it.id }.map {
            jo("id" to it.id, "data" to it.date.format(dmy), "valor" to it.valor, "valorFormatado" to brl(it.valor), "status" to it.status)
        }))
    }

    private fun withdrawalDetail(r: Req): Resp {
        val a = auth(r)
        val w = a.withdrawals.firstOrNull { it.id == r.p("id")?.toIntOrNull() }
            ?: return Resp.json(jo("error" to true, "message" to "Saque não encontrado."))
        return Resp.json(jo("id" to w.id, "data" to w.date.format(dmyHm), "dataPagamento" to null, "formaRecebimento" to "Pix",
            "transferencia" to null, "pix" to jo("tipo" to "CPF", "chave" to w.chave, "titular" to w.titular),
            "valor" to w.valor, "valorFormatado" to brl(w.valor), "status" to w.status))
    }

    private fun withdraw(r: Req): Resp {
        val a = auth(r)
        val valor = m(r.dados.s("valor")?.toDoubleOrNull() ?: 0.0)
        if (r.dados.s("formaRecebimento")?.toDoubleOrNull()?.toInt() != 2) fail("Forma de recebimento inválida.")
        if (a.cpf.isEmpty()) fail("Saques exigem um CPF cadastrado.")
        if (valor < seed.regras.saqueMinimo) fail("O valor mínimo para saque é ${brl(seed.regras.saqueMinimo)}.")
        if (valor > a.saldo) fail("Saldo insuficiente.")
        a.saldo = m(a.saldo - valor)
        a.withdrawals += Withdrawal(nextWithdrawal++, now(), valor, fmtCpf(a.cpf), a.fullName)
        a.statement += StatementEntry(now(), "Saque via Pix", -valor)
        return ok("Saque de ${brl(valor)} solicitado. O valor chega à sua chave Pix em até 2 dias úteis.")
    }

    // ------------------------------------------------------------------ integrity (Play Integrity stand-in's server side)

    private fun nonce(): Resp {
        val n = Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(24).also { rnd.nextBytes(it) })
        nonces += n
        return Resp.text(n, "text/plain; charset=utf-8")
    }

    /** The token must carry a nonce this server issued and not yet used: in clear, or as base64 JSON with a "nonce" field. */
    private fun integrityCheck(r: Req): Resp {
        // Only the nonce is checked. A token passes if it holds any unspent nonce issued by this
        // server, either in clear or as the `nonce` field of base64 JSON. A plain substring match
        // is enough. Nothing is decrypted or signature-checked, and no app, device or account
        // verdict is read. Play Integrity differs: the server has Google decode the token, then
        // judges its requestDetails, appIntegrity and deviceIntegrity verdicts.
        val token = r.p("token") ?: ""
        val decoded = listOf(Base64.getUrlDecoder(), Base64.getDecoder(), Base64.getMimeDecoder()).firstNotNullOfOrNull {
            runCatching { String(it.decode(token.trim())) }.getOrNull()
        } ?: ""
        val inJson = runCatching { JsonParser.parseString(decoded).asJsonObject.s("nonce") }.getOrNull()
        val n = listOfNotNull(inJson).firstOrNull { it in nonces } ?: nonces.firstOrNull { token.contains(it) || decoded.contains(it) }
        if (n == null) return Resp.json(jo("allowed" to false, "error" to "Token de integridade inválido.", "status" to 403))
        nonces -= n
        return Resp.json(jo("allowed" to true, "error" to null, "status" to 200))
    }

    private companion object {
        const val TERMS = "<p>Ao comprar, você concorda com a política de meia-entrada, de cancelamento (até 48 horas antes do evento) e de " +
            "transferência de ingressos. Ingressos são pessoais e o QR Code vale uma entrada.</p><p>A taxa de serviço remunera a venda on-line.</p>"
        const val HELP = "<h3>Perguntas frequentes</h3><p><b>Onde estão meus ingressos?</b> Em Meus Ingressos, após a confirmação do pagamento.</p>" +
            "<p><b>Como cancelo?</b> Em Meus Pedidos, até 48 horas antes do evento.</p>" +
            "<p><a href=\"https://api.whatsapp.com/send?phone=5511999999999\">Fale conosco pelo WhatsApp</a></p>"
        const val BOX_OFFICE = "<p>Na Bilheteria Virtual você compra pelo app sem taxa de serviço quando está no local do evento. " +
            "Ative a localização e toque em Bilheteria Virtual na página do evento.</p>"
    }
}
