/*
 * Supplies fixed sample data so that screens can run without a server. addTestTickets builds two
 * ticket events, turns them into JSON with Gson and writes the JSON to shared preferences under
 * "user_tickets". addNotifications replaces the notification model held by UserMessagesService.
 * The other methods return an order model object or hand-written JSON strings for event detail,
 * ticket transfer, wallet statement, withdrawal list and withdrawal detail replies. Only the two
 * add methods have side effects; each getter builds a fresh value on every call and keeps no
 * state.
 */
package air.com.ticket360.Helpers

import air.com.ticket360.Models.MyOrdersModel
import air.com.ticket360.Models.MyTicketsModel
import air.com.ticket360.Models.UserMessagesModel
import air.com.ticket360.Services.UserMessagesService
import air.com.ticket360.Ticket360
import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * Has no fields or instance members; every helper sits in the companion object, so callers use
 * TestHelper.addTestTickets() and the like without creating an instance.
 */
class TestHelper {

    /**
     * Companion members act as static functions. They share no state with each other; each builds
     * its data from literals on every call.
     */
    companion object {
        /**
         * Builds two events with two tickets each, serializes the whole MyTicketsModel and
         * overwrites whatever JSON was stored under "user_tickets". The tickets are chosen to
         * differ in transfer actions, soft validation, QR code presence and event status. Each
         * ticket gets its own Actions, Transfer and Validations objects even where their contents
         * match.
         */
        fun addTestTickets() {
            // Every action flag is false here, so this first ticket offers no transfer action at
            // all. The later tickets differ only in that enviarTransferencia is true.
            val actions = MyTicketsModel.Evento.Ingresso.Transfer.Actions(
                editar = false,
                remover = false,
                verVoucherAntigo = false,
                visualizarTransferencia = false,
                enviarTransferencia = false
            )

            // Mixes named and positional arguments. After the named actions argument, the 1 and
            // the three nulls fill the next Transfer constructor parameters in declaration order,
            // so reordering those parameters in the model would silently change what these values
            // mean.
            val transfer = MyTicketsModel.Evento.Ingresso.Transfer(message = "", actions = actions, 1, null, null, null)

            // All four validation flags are off, so this ticket carries no validation requirement
            // in the sample.
            val validations = MyTicketsModel.Evento.Ingresso.Validations(
                showModalContent = false,
                needValidate = false,
                transfer = false,
                soft = false
            )

            // The first ticket of the first event has sequence 1 and voucher "123456". It shares
            // ingressoId 1234 with the second ticket, so only sequenciaIngresso and idVoucher tell
            // the two apart.
            val ingresso1 = MyTicketsModel.Evento.Ingresso(
                ingressoId = 1234,
                sequenciaIngresso = 1,
                sequenciaIngressoId = null,
                ticketDescription = "Texto de informações específicas do ingresso",
                idVoucher = "123456",
                urlQrCode = "QRCode do ingresso",
                ticketSectorName = "Nome do Setor",
                ticketType = "Tipo do ingresso",
                transfer = transfer,
                transferValue = 50.0,
                validations = validations
            )

            // Same as the first action set except that enviarTransferencia is true. This lets the
            // two tickets of the first event show the send-transfer action in both states.
            val actions2 = MyTicketsModel.Evento.Ingresso.Transfer.Actions(
                editar = false,
                remover = false,
                verVoucherAntigo = false,
                visualizarTransferencia = false,
                enviarTransferencia = true
            )

            // Same positional tail as the first Transfer: 1 and three nulls after actions, bound
            // by parameter order.
            val transfer2 = MyTicketsModel.Evento.Ingresso.Transfer(message = "", actions = actions2, 1, null, null, null)

            // All flags false again, matching the first ticket, so the two tickets of the first
            // event differ only in their transfer actions, sequence and voucher.
            val validations2 = MyTicketsModel.Evento.Ingresso.Validations(
                showModalContent = false,
                needValidate = false,
                transfer = false,
                soft = false
            )

            // Reuses ingressoId 1234 with sequenciaIngresso 2 and voucher "123457". Any lookup
            // keyed only on ingressoId would find two tickets here.
            val ingresso2 = MyTicketsModel.Evento.Ingresso(
                ingressoId = 1234,
                sequenciaIngresso = 2,
                sequenciaIngressoId = null,
                ticketDescription = "Texto de informações específicas do ingresso",
                idVoucher = "123457",
                urlQrCode = "QRCode do ingresso",
                ticketSectorName = "Nome do Setor",
                ticketType = "Tipo do ingresso",
                transfer = transfer2,
                transferValue = 50.0,
                validations = validations2
            )

            // The first event holds both tickets above and has status "ativo". Its ticketsStatus
            // reports emAprovacao = 2 with zero for the other counts; these counters are set by
            // hand, not computed from the tickets list. The address leaves bairro, cidade,
            // complemento and estado as empty strings while cep, numero and uf are filled, so
            // address formatting meets empty parts.
            val evento1 = MyTicketsModel.Evento(
                eventHoureAbertura = "12:00",
                eventIdadeMinima = "18 anos",
                eventTextoMenor18Anos = "Menores de 16 anos acompanhados pelos pais",
                eventDatePerformance = "22/11/2022",
                eventId = 1234,
                eventImagem = null,
                eventImgLinkUrl = null,
                tickets = listOf(ingresso1, ingresso2),
                ticketsStatus = MyTicketsModel.Evento.IngressosStatus(emAprovacao = 2, comSacola = 0, soft = 0),
                eventHourEvento = "15:00",
                endereco = MyTicketsModel.Evento.Local(
                    local = MyTicketsModel.Evento.Local.Endereco(
                        bairro = "",
                        cep = "06020190",
                        cidade = "",
                        complemento = "",
                        estado = "",
                        numero = "001",
                        uf = "SP"
                    ),
                    labelLocal = "Nome do local",
                    tipoLocal = 1
                ),
                eventDescription = "1 ped 2 ingr em soft",
                pedidoHour = "2025-02-04 20:22:00",
                pedidoId = "1",
                eventStatus = "ativo"
            )

            // enviarTransferencia is true with all other actions false, the same as the second
            // ticket.
            val actions3 = MyTicketsModel.Evento.Ingresso.Transfer.Actions(
                editar = false,
                remover = false,
                verVoucherAntigo = false,
                visualizarTransferencia = false,
                enviarTransferencia = true
            )

            // Positional tail 1, null, null, null, bound by parameter order as in the other
            // Transfer objects.
            val transfer3 = MyTicketsModel.Evento.Ingresso.Transfer(message = "", actions = actions3, 1, null, null, null)

            // No validation flags are set for this ticket; the soft case is kept for the fourth
            // ticket.
            val validations3 = MyTicketsModel.Evento.Ingresso.Validations(
                showModalContent = false,
                needValidate = false,
                transfer = false,
                soft = false
            )

            // The first ticket of the second event has a long sector name, which gives layouts a
            // long label to wrap or truncate. Its ingressoId differs from the next ticket's, but
            // both carry the same idVoucher text, so idVoucher is not unique within this event.
            val ingresso3 = MyTicketsModel.Evento.Ingresso(
                ingressoId = 123456,
                sequenciaIngresso = 1,
                sequenciaIngressoId = null,
                ticketDescription = "Texto de informações",
                idVoucher = "Este é o ingresso",
                urlQrCode = "QRCode do ingresso",
                ticketSectorName = "Setor Azul Premium - Fila 11 - Mesa 12 - Cadeira 01",
                ticketType = "Tipo do ingresso",
                transfer = transfer3,
                transferValue = 50.0,
                validations = validations3
            )

            // Another action set with only enviarTransferencia true; the contents match actions2
            // and actions3.
            val actions4 = MyTicketsModel.Evento.Ingresso.Transfer.Actions(
                editar = false,
                remover = false,
                verVoucherAntigo = false,
                visualizarTransferencia = false,
                enviarTransferencia = true
            )

            // Positional tail 1, null, null, null, as in the earlier Transfer objects.
            val transfer4 = MyTicketsModel.Evento.Ingresso.Transfer(message = "", actions = actions4, 1, null, null, null)

            // The only ticket in the sample with soft = true, so it is the one case that reaches
            // the soft-validation path for a ticket.
            val validations4 = MyTicketsModel.Evento.Ingresso.Validations(
                showModalContent = false,
                needValidate = false,
                transfer = false,
                soft = true
            )

            // urlQrCode is null here, unlike every other ticket, so QR rendering must handle a
            // missing URL. With soft = true above, this ticket combines a missing QR code with
            // soft validation.
            val ingresso4 = MyTicketsModel.Evento.Ingresso(
                ingressoId = 12345,
                sequenciaIngresso = 2,
                sequenciaIngressoId = null,
                ticketDescription = "Texto de informações",
                idVoucher = "Este é o ingresso",
                urlQrCode = null,
                ticketSectorName = "Setor teste",
                ticketType = "Tipo do ingresso",
                transfer = transfer4,
                transferValue = 50.0,
                validations = validations4
            )

            // The second event has status "cancelado". Its opening and start hour fields hold
            // plain words instead of clock times, so any parsing of those fields meets non-numeric
            // text. Its ticketsStatus gives emAprovacao = 1 and comSacola = 1, again set by hand
            // and not derived from the tickets. The address has the same empty parts as the first
            // event.
            val evento2 = MyTicketsModel.Evento(
                eventHoureAbertura = "abertura",
                eventIdadeMinima = "18 anos",
                eventTextoMenor18Anos = "Texto complemento da censura",
                eventDatePerformance = "22/11/2022",
                eventId = 12345,
                eventImagem = null,
                eventImgLinkUrl = null,
                tickets = listOf(ingresso3, ingresso4),
                ticketsStatus = MyTicketsModel.Evento.IngressosStatus(emAprovacao = 1, comSacola = 1, soft = 0),
                eventHourEvento = "Inicio do evento",
                endereco = MyTicketsModel.Evento.Local(
                    local = MyTicketsModel.Evento.Local.Endereco(
                        bairro = "",
                        cep = "06020190",
                        cidade = "",
                        complemento = "",
                        estado = "",
                        numero = "001",
                        uf = "SP"
                    ),
                    labelLocal = "Nome do local",
                    tipoLocal = 1
                ),
                eventDescription = "2 ped 2 ingr 1 em análise",
                pedidoHour = "2024-11-22 15:36:00",
                pedidoId = "1",
                eventStatus = "cancelado"
            )

            // The first constructor argument is a plain instruction string and the second is the
            // event list, so the stored model holds exactly two events with four tickets in all.
            val model = MyTicketsModel("Estas são as instruções", listOf(evento1, evento2))
            // Gson reflects over the model's fields. The stored JSON keys therefore follow the
            // property names or any serialization annotations on the model, and whatever reads
            // "user_tickets" must deserialize with a matching model.
            val json = Gson().toJson(model)

            (Ticket360.storage as SharedPreferences).edit().
                putString(
                    "user_tickets", json
                )
            .apply()
        }

        /**
         * Builds notification objects and replaces the model held in UserMessagesService. No
         * network or storage is involved, so the change lasts only as long as that in-memory field
         * keeps it.
         */
        fun addNotifications() {
            // Every optional field of Data is null and userVerified is false. The email
            // notification therefore carries no error counts or bank details.
            val data = UserMessagesModel.Notification.Data(errorCount = null, needRetry = null, errorCode = null, isPixKey = null, bankAgencyCount = null, bankAccountCount = null, userVerified = false)

            val notification = UserMessagesModel.Notification(
                data = data,
                mensagem = "Precisamos validar o email",
                name = "Email",
                type = "EMAIL")

            // Same empty Data as the email case, attached to the cell phone notification.
            val data2 = UserMessagesModel.Notification.Data(errorCount = null, needRetry = null, errorCode = null, isPixKey = null, bankAgencyCount = null, bankAccountCount = null, userVerified = false)

            val notification1 = UserMessagesModel.Notification(
                data = data2,
                mensagem = "Precisamos validar o celular",
                name = "Celular",
                type = "CELL_PHONE")

            // Sets errorCount and needRetry to 1234 while userVerified stays false. This gives the
            // first SOFT_DESCRIPTOR notification non-null counters for code that reads them.
            val data3 = UserMessagesModel.Notification.Data(errorCount = 1234, needRetry = 1234, errorCode = null, isPixKey = null, bankAgencyCount = null, bankAccountCount = null, userVerified = false)

            val notification2 = UserMessagesModel.Notification(
                data = data3,
                mensagem = "Precisamos validar o seu PIN",
                name = "PIN",
                type = "SOFT_DESCRIPTOR")

            // Like the previous Data, but errorCount and needRetry are 12345 and userVerified is
            // true.
            val data4 = UserMessagesModel.Notification.Data(errorCount = 12345, needRetry = 12345, errorCode = null, isPixKey = null, bankAgencyCount = null, bankAccountCount = null, userVerified = true)

            val notification3 = UserMessagesModel.Notification(
                data = data4,
                mensagem = "Precisamos validar o seu PIN",
                name = "PIN",
                type = "SOFT_DESCRIPTOR")

            // Assigns a new model to the service's shared field and drops whatever it held before.
            // The list holds three entries in the order cell phone, email, then the first
            // SOFT_DESCRIPTOR notification, so anything that shows them in list order sees the
            // phone entry first.
            UserMessagesService.userMessagesModel =  UserMessagesModel(
                notifications = listOf(notification1, notification, notification2)
            )
        }

        /**
         * Returns a new MyOrdersModel on each call and writes nothing. It is a single order
         * holding one event with one ticket, with many optional formatting fields left null.
         */
        fun getOrders(): MyOrdersModel {
            // Every "formatted" field is null here: dataFormatada, totalFormatado, valorIngressos
            // and valorServicos. Screens showing this order must therefore fall back from those
            // fields or handle null. The event's imagem and upgrade are null too.
            return MyOrdersModel(pedidos = listOf(
                MyOrdersModel.Pedido(
                    canal = "app",
                    data = "21/11/2024",
                    dataFormatada = null,
                    eventos = listOf(
                        MyOrdersModel.Pedido.Evento(
                            classificacao = "18 anos",
                            data = "25/11/2024",
                            id = 1234,
                            imagem = null,
                            ingressos = listOf(
                                MyOrdersModel.Pedido.Evento.Ingresso(
                                    audience = "123",
                                    key = 123,
                                    nome = "Nome do Ingresso",
                                    preco = 12.0,
                                    valor = 120.0
                                )
                            ),
                            local = "Local do Evento, 533, São Paulo - SP",
                            nome = "Nome do Evento",
                            promoter = "Nome do organizador",
                            upgrade = null
                        )
                    ),
                    id = 123,
                    pagamento = MyOrdersModel.Pedido.Pagamento(
                        authorization = "123",
                        bandeira = "Mastercard",
                        bin = 1,
                        borrower = null,
                        customerReturnUrl = null,
                        documento = null,
                        install = null,
                        qrCode = null,
                        returnUrl = null,
                        url = null
                    ),
                    status = MyOrdersModel.Pedido.Status(
                        key = 1,
                        label = "status label"
                    ),
                    totalFormatado = null,
                    valorIngressos = null,
                    valorServicos = null
                ))
            )
        }

        /**
         * Returns an event-detail reply as a raw JSON string instead of a model, so the caller
         * decides how to parse it. The text is built by concatenating string literals, each ending
         * in "\n", so the returned value is indented, multi-line JSON.
         */
        fun getEvent(): String {
            // The reply holds a campaign block with a valid coupon, an empty documentos array, a
            // nested points-of-sale list (state, then cities, then points) and five sectors, each
            // with limite 4. In every ticket entry precoVenda equals preco. desconto equals preco
            // for the "Inteira" entries and is 0 for the others; for example, the sector with five
            // ticket types has one Inteira entry at 156 with desconto 156, and the rest have
            // desconto 0. The "horario" text contains an HTML line break and the escape \r\n,
            // which the JSON parser turns into real carriage-return and line-feed characters.
            return "{\n" +
                    "  \"id\": 30127,\n" +
                    "  \"tipo\": 1,\n" +
                    "  \"nome\": \"Ira e Biquini\",\n" +
                    "  \"data\": \"Sexta, 18 de Julho de 2025\",\n" +
                    "  \"abertura\": \"20:00\",\n" +
                    "  \"show\": \"22:30\",\n" +
                    "  \"local\": \"Clube Atlético Juventus\",\n" +
                    "  \"local_latitude\": -23.572420563924,\n" +
                    "  \"local_longitude\": -46.589074616864,\n" +
                    "  \"local_raio\": 500,\n" +
                    "  \"endereco\": \"Rua Juventus, 690 - Mooca - São Paulo - SP\",\n" +
                    "  \"galeria\": [\n" +
                    "    {\n" +
                    "      \"evt_fot_nome\": \"Mapa\",\n" +
                    "      \"evt_fot_arquivo\": \"https://images.example/images/eventos/fotos/5859.jpg\"\n" +
                    "    }\n" +
                    "  ],\n" +
                    "  \"desconto\": false,\n" +
                    "  \"garantiaReembolso\": true,\n" +
                    "  \"conveniencia\": 20,\n" +
                    "  \"censura\": \"18 Anos\",\n" +
                    "  \"informacoes\": \"Texto de informações\",\n" +
                    "  \"url\": \"https://www.eventshop.example/evento/30127/ira-e-biquini\",\n" +
                    "  \"image\": \"https://images.example/images/eventos/banner/30127-20250306122130.jpg\",\n" +
                    "  \"campanha\": {\n" +
                    "    \"tipo\": 3,\n" +
                    "    \"cupom\": \"ABCDEFG\",\n" +
                    "    \"cupomValido\": true,\n" +
                    "    \"desconto\": true,\n" +
                    "    \"limite\": 1,\n" +
                    "    \"mensagem\": \"Cupom aplicado com sucesso!\"\n" +
                    "  },\n" +
                    "  \"promoter\": null,\n" +
                    "  \"produtor\": \"Exemplo Produções e Eventos Ltda\",\n" +
                    "  \"limite\": 4,\n" +
                    "  \"documentos\": [],\n" +
                    "  \"categorias\": [\n" +
                    "    \"Biquini Cavadão\",\n" +
                    "    \"Rock\",\n" +
                    "    \"São Paulo\",\n" +
                    "    \"CA Juventus\",\n" +
                    "    \"Ira\"\n" +
                    "  ],\n" +
                    "  \"pontosdevenda\": [\n" +
                    "    {\n" +
                    "      \"uf\": \"SP\",\n" +
                    "      \"cidades\": [\n" +
                    "        {\n" +
                    "          \"cidade\": \"São Paulo\",\n" +
                    "          \"pontos\": [\n" +
                    "            {\n" +
                    "              \"nome\": \"BILHETERIA VIRTUAL (C.A JUVENTUS)\",\n" +
                    "              \"endereco\": \"Rua Juventus, 690  - 03124-021, Parque da Mooca - São Paulo - SP\",\n" +
                    "              \"servico\": \"Sem taxa%\",\n" +
                    "              \"horario\": \"Bilheteria virtual - Somente cartão de crédito e pix.<br />\\r\\nPara ativar a compra através do aplicativo, esteja no local no raio máximo de 500 metros (isento da taxa).\"\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        }\n" +
                    "      ]\n" +
                    "    }\n" +
                    "  ],\n" +
                    "  \"modoVenda\": {\n" +
                    "    \"android\": null,\n" +
                    "    \"ios\": null\n" +
                    "  },\n" +
                    "  \"setores\": [\n" +
                    "    {\n" +
                    "      \"nome\": \"Pista (Duplo)\",\n" +
                    "      \"descricao\": \"Setor inclui 2 ingressos, 1 para cada pessoa.\",\n" +
                    "      \"limite\": 4,\n" +
                    "      \"ingressos\": [\n" +
                    "        {\n" +
                    "          \"id\": 36573684,\n" +
                    "          \"tipo\": \"Inteira\",\n" +
                    "          \"tipoId\": \"I\",\n" +
                    "          \"lote\": 1,\n" +
                    "          \"estoque\": 1792,\n" +
                    "          \"preco\": 240,\n" +
                    "          \"precoVenda\": 240,\n" +
                    "          \"desconto\": 240,\n" +
                    "          \"conveniencia\": 0\n" +
                    "        }\n" +
                    "      ]\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"nome\": \"Pista Premium (Duplo)\",\n" +
                    "      \"descricao\": \"Setor inclui 2 ingressos, 1 para cada pessoa.\",\n" +
                    "      \"limite\": 4,\n" +
                    "      \"ingressos\": [\n" +
                    "        {\n" +
                    "          \"id\": 36573651,\n" +
                    "          \"tipo\": \"Inteira\",\n" +
                    "          \"tipoId\": \"I\",\n" +
                    "          \"lote\": 2,\n" +
                    "          \"estoque\": 1762,\n" +
                    "          \"preco\": 360,\n" +
                    "          \"precoVenda\": 360,\n" +
                    "          \"desconto\": 360,\n" +
                    "          \"conveniencia\": 0\n" +
                    "        }\n" +
                    "      ]\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"nome\": \"Pista\",\n" +
                    "      \"descricao\": null,\n" +
                    "      \"limite\": 4,\n" +
                    "      \"ingressos\": [\n" +
                    "        {\n" +
                    "          \"id\": 35558316,\n" +
                    "          \"tipo\": \"Inteira\",\n" +
                    "          \"tipoId\": \"I\",\n" +
                    "          \"lote\": 2,\n" +
                    "          \"estoque\": 393,\n" +
                    "          \"preco\": 156,\n" +
                    "          \"precoVenda\": 156,\n" +
                    "          \"desconto\": 156,\n" +
                    "          \"conveniencia\": 0\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"id\": 35558337,\n" +
                    "          \"tipo\": \"Meia\",\n" +
                    "          \"tipoId\": \"M\",\n" +
                    "          \"lote\": 6,\n" +
                    "          \"estoque\": 125,\n" +
                    "          \"preco\": 108,\n" +
                    "          \"precoVenda\": 108,\n" +
                    "          \"desconto\": 0,\n" +
                    "          \"conveniencia\": 0\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"id\": 35558318,\n" +
                    "          \"tipo\": \"Idoso\",\n" +
                    "          \"tipoId\": \"V\",\n" +
                    "          \"lote\": 2,\n" +
                    "          \"estoque\": 393,\n" +
                    "          \"preco\": 78,\n" +
                    "          \"precoVenda\": 78,\n" +
                    "          \"desconto\": 0,\n" +
                    "          \"conveniencia\": 0\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"id\": 35558339,\n" +
                    "          \"tipo\": \"Professor\",\n" +
                    "          \"tipoId\": \"P\",\n" +
                    "          \"lote\": 6,\n" +
                    "          \"estoque\": 125,\n" +
                    "          \"preco\": 108,\n" +
                    "          \"precoVenda\": 108,\n" +
                    "          \"desconto\": 0,\n" +
                    "          \"conveniencia\": 0\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"id\": 35558340,\n" +
                    "          \"tipo\": \"PcD\",\n" +
                    "          \"tipoId\": \"D\",\n" +
                    "          \"lote\": 6,\n" +
                    "          \"estoque\": 125,\n" +
                    "          \"preco\": 108,\n" +
                    "          \"precoVenda\": 108,\n" +
                    "          \"desconto\": 0,\n" +
                    "          \"conveniencia\": 0\n" +
                    "        }\n" +
                    "      ]\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"nome\": \"Pista Premium\",\n" +
                    "      \"descricao\": null,\n" +
                    "      \"limite\": 4,\n" +
                    "      \"ingressos\": [\n" +
                    "        {\n" +
                    "          \"id\": 35558341,\n" +
                    "          \"tipo\": \"Inteira\",\n" +
                    "          \"tipoId\": \"I\",\n" +
                    "          \"lote\": 1,\n" +
                    "          \"estoque\": 225,\n" +
                    "          \"preco\": 216,\n" +
                    "          \"precoVenda\": 216,\n" +
                    "          \"desconto\": 216,\n" +
                    "          \"conveniencia\": 0\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"id\": 35558367,\n" +
                    "          \"tipo\": \"Meia\",\n" +
                    "          \"tipoId\": \"M\",\n" +
                    "          \"lote\": 6,\n" +
                    "          \"estoque\": 100,\n" +
                    "          \"preco\": 168,\n" +
                    "          \"precoVenda\": 168,\n" +
                    "          \"desconto\": 0,\n" +
                    "          \"conveniencia\": 0\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"id\": 35558343,\n" +
                    "          \"tipo\": \"Idoso\",\n" +
                    "          \"tipoId\": \"V\",\n" +
                    "          \"lote\": 1,\n" +
                    "          \"estoque\": 225,\n" +
                    "          \"preco\": 108,\n" +
                    "          \"precoVenda\": 108,\n" +
                    "          \"desconto\": 0,\n" +
                    "          \"conveniencia\": 0\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"id\": 35558369,\n" +
                    "          \"tipo\": \"Professor\",\n" +
                    "          \"tipoId\": \"P\",\n" +
                    "          \"lote\": 6,\n" +
                    "          \"estoque\": 100,\n" +
                    "          \"preco\": 168,\n" +
                    "          \"precoVenda\": 168,\n" +
                    "          \"desconto\": 0,\n" +
                    "          \"conveniencia\": 0\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"id\": 35558370,\n" +
                    "          \"tipo\": \"PcD\",\n" +
                    "          \"tipoId\": \"D\",\n" +
                    "          \"lote\": 6,\n" +
                    "          \"estoque\": 100,\n" +
                    "          \"preco\": 168,\n" +
                    "          \"precoVenda\": 168,\n" +
                    "          \"desconto\": 0,\n" +
                    "          \"conveniencia\": 0\n" +
                    "        }\n" +
                    "      ]\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"nome\": \"Mezanino Open Bar\",\n" +
                    "      \"descricao\": null,\n" +
                    "      \"limite\": 4,\n" +
                    "      \"ingressos\": [\n" +
                    "        {\n" +
                    "          \"id\": 35558404,\n" +
                    "          \"tipo\": \"Inteira\",\n" +
                    "          \"tipoId\": \"I\",\n" +
                    "          \"lote\": 4,\n" +
                    "          \"estoque\": 7,\n" +
                    "          \"preco\": 276,\n" +
                    "          \"precoVenda\": 276,\n" +
                    "          \"desconto\": 276,\n" +
                    "          \"conveniencia\": 0\n" +
                    "        }\n" +
                    "      ]\n" +
                    "    }\n" +
                    "  ]\n" +
                    "}"
        }

        /**
         * Returns a transfer reply with success false and validateDevice true. Its message asks
         * for a code sent by email, so this string exercises the confirmation step, not a failed
         * transfer.
         */
        fun getTransferResponse(): String {
            // The keys and values use single quotes instead of the double quotes of strict JSON,
            // so only a parser that accepts single-quoted strings can read this reply.
            return "{ 'success': false, 'message': 'Insira o código enviado para emaildousuario@email.com para confirmar a transferência', 'validateDevice': true }"
        }

        /**
         * The finished-transfer reply: success true and validateDevice false. Its shape matches
         * getTransferResponse, so the same parsing serves both.
         */
        fun getTransferSuccessResponse(): String {
            // Uses the same single-quoted form as the pending reply.
            return "{ 'success': true, 'message': 'Ingresso transferido com sucesso', 'validateDevice': false }"
        }

        /**
         * Returns a wallet statement reply with one "extratos" array. Credits have positive valor
         * and withdrawal requests have negative valor, and valorFormatado keeps the minus sign, as
         * in "R$-910,00".
         */
        fun getWalletStatementsResponse(): String {
            // The array has 18 entries: the same six entries repeated three times. Within each
            // block of six the amounts net to zero: 10 + 300 + 600 - 910 + 630 - 630 = 0. So any
            // running balance shown over the whole list also ends at 0, and entries repeat, so
            // data, descricao and valor together do not identify a single entry.
            return "{\"extratos\":[{\"data\":\"02/09/2021\",\"descricao\":\"RecarganacarteiradigitalREC360-1\",\"valor\":10,\"valorFormatado\":\"R$10,00\"},{\"data\":\"04/10/2021\",\"descricao\":\"Crédito1/1referenteaoestornodopedido5007762\",\"valor\":300,\"valorFormatado\":\"R$300,00\"},{\"data\":\"30/10/2021\",\"descricao\":\"Crédito1/1referenteaoestornodopedido5091878\",\"valor\":600,\"valorFormatado\":\"R$600,00\"},{\"data\":\"30/10/2021\",\"descricao\":\"Solicitaçãodesaque-SAQ360-1172\",\"valor\":-910,\"valorFormatado\":\"R$-910,00\"},{\"data\":\"01/12/2021\",\"descricao\":\"Crédito1/1referenteaoestornodopedido5206629\",\"valor\":630,\"valorFormatado\":\"R$630,00\"},{\"data\":\"10/12/2021\",\"descricao\":\"Solicitaçãodesaque-SAQ360-2196\",\"valor\":-630,\"valorFormatado\":\"R$-630,00\"},{\"data\":\"02/09/2021\",\"descricao\":\"RecarganacarteiradigitalREC360-1\",\"valor\":10,\"valorFormatado\":\"R$10,00\"},{\"data\":\"04/10/2021\",\"descricao\":\"Crédito1/1referenteaoestornodopedido5007762\",\"valor\":300,\"valorFormatado\":\"R$300,00\"},{\"data\":\"30/10/2021\",\"descricao\":\"Crédito1/1referenteaoestornodopedido5091878\",\"valor\":600,\"valorFormatado\":\"R$600,00\"},{\"data\":\"30/10/2021\",\"descricao\":\"Solicitaçãodesaque-SAQ360-1172\",\"valor\":-910,\"valorFormatado\":\"R$-910,00\"},{\"data\":\"01/12/2021\",\"descricao\":\"Crédito1/1referenteaoestornodopedido5206629\",\"valor\":630,\"valorFormatado\":\"R$630,00\"},{\"data\":\"10/12/2021\",\"descricao\":\"Solicitaçãodesaque-SAQ360-2196\",\"valor\":-630,\"valorFormatado\":\"R$-630,00\"},{\"data\":\"02/09/2021\",\"descricao\":\"RecarganacarteiradigitalREC360-1\",\"valor\":10,\"valorFormatado\":\"R$10,00\"},{\"data\":\"04/10/2021\",\"descricao\":\"Crédito1/1referenteaoestornodopedido5007762\",\"valor\":300,\"valorFormatado\":\"R$300,00\"},{\"data\":\"30/10/2021\",\"descricao\":\"Crédito1/1referenteaoestornodopedido5091878\",\"valor\":600,\"valorFormatado\":\"R$600,00\"},{\"data\":\"30/10/2021\",\"descricao\":\"Solicitaçãodesaque-SAQ360-1172\",\"valor\":-910,\"valorFormatado\":\"R$-910,00\"},{\"data\":\"01/12/2021\",\"descricao\":\"Crédito1/1referenteaoestornodopedido5206629\",\"valor\":630,\"valorFormatado\":\"R$630,00\"},{\"data\":\"10/12/2021\",\"descricao\":\"Solicitaçãodesaque-SAQ360-2196\",\"valor\":-630,\"valorFormatado\":\"R$-630,00\"}]}"
        }

        /**
         * Returns a withdrawal list reply with one "saques" array of ten entries. Amounts are
         * positive here, unlike the negative withdrawal lines in the statement reply.
         */
        fun getWalletMyWithdrawalsResponse(): String {
            // The entries alternate between ids 1172 and 2196, so each id appears five times. The
            // status values include "Efetuado", "Pendente", "Cancelado", "Enviado" and "Recusado",
            // one list covering every status label the sample uses. Each data value joins date and
            // time with no separator between them.
            return "{\"saques\":[{\"id\":1172,\"data\":\"30/10/202115:19:31\",\"valor\":910,\"valorFormatado\":\"R$910,00\",\"status\":\"Efetuado\"},{\"id\":2196,\"data\":\"10/12/202119:11:19\",\"valor\":630,\"valorFormatado\":\"R$630,00\",\"status\":\"Efetuado\"},{\"id\":1172,\"data\":\"30/10/202115:19:31\",\"valor\":910,\"valorFormatado\":\"R$910,00\",\"status\":\"Pendente\"},{\"id\":2196,\"data\":\"10/12/202119:11:19\",\"valor\":630,\"valorFormatado\":\"R$630,00\",\"status\":\"Cancelado\"},{\"id\":1172,\"data\":\"30/10/202115:19:31\",\"valor\":910,\"valorFormatado\":\"R$910,00\",\"status\":\"Efetuado\"},{\"id\":2196,\"data\":\"10/12/202119:11:19\",\"valor\":630,\"valorFormatado\":\"R$630,00\",\"status\":\"Enviado\"},{\"id\":1172,\"data\":\"30/10/202115:19:31\",\"valor\":910,\"valorFormatado\":\"R$910,00\",\"status\":\"Recusado\"},{\"id\":2196,\"data\":\"10/12/202119:11:19\",\"valor\":630,\"valorFormatado\":\"R$630,00\",\"status\":\"Efetuado\"},{\"id\":1172,\"data\":\"30/10/202115:19:31\",\"valor\":910,\"valorFormatado\":\"R$910,00\",\"status\":\"Efetuado\"},{\"id\":2196,\"data\":\"10/12/202119:11:19\",\"valor\":630,\"valorFormatado\":\"R$630,00\",\"status\":\"Efetuado\"}]}"
        }

        /**
         * Returns the detail of one withdrawal as a JSON object, not an array. dataPagamento is
         * null, so the sample shows a withdrawal with no payment date yet, matching its "Pendente"
         * status.
         */
        fun getWithdrawDetailResponse(): String {
            // formaRecebimento names a bank transfer. The transferencia object is filled with
            // account type, holder, bank code and name, and branch and account numbers with
            // separate check digits, while pix is null. Detail screens therefore meet one filled
            // payout method and one null one. valor 5 pairs with valorFormatado "R$5,00".
            return "{\"id\":34359,\"data\":\"11/09/202512:10:33\",\"dataPagamento\":null,\"formaRecebimento\":\"Transferência\",\"transferencia\":{\"tipo\":\"Contacorrente\",\"cpf\":\"123.456.789-00\",\"titular\":\"FulanodeTalExemplo\",\"codigoBanco\":\"21\",\"banco\":\"Bradesco\",\"agencia\":\"0001\",\"agenciaDigito\":\"0\",\"conta\":\"12345\",\"contaDigito\":\"6\"},\"pix\":null,\"valor\":5,\"valorFormatado\":\"R$5,00\",\"status\":\"Pendente\"}"
        }
    }
}
