/*
 * Holds the purchase state of one event as a process-wide mutable singleton: the loaded event, the
 * sectors picked with the tickets chosen in each, coupon, installment and payment amounts, and a
 * location. addTicket and removeTicket add tickets to and remove them from each sector's
 * ingressosSelecionados, and add sectors to or drop them from selectedSectors.
 * getTotalSelectedTickets and getTotalValue read across those lists. getTotalValue subtracts only
 * discounts flagged by applyDiscount, which orderSelectedSectorsByPriceAndApplyDiscountIfNeeded
 * sets, so that call must come first for a discounted total. reset restores every field to its
 * declared starting value.
 */
package air.com.ticket360.Data

import air.com.ticket360.Models.EventDetailModel
import air.com.ticket360.Models.EventType
import air.com.ticket360.Models.Ingresso
import air.com.ticket360.Models.Setor
import air.com.ticket360.Ticket360

object EventSharedData {

    var eventDetailModel: EventDetailModel? = null
    var selectedSectors: MutableList<Setor> = mutableListOf()

    var listLevel: Int = 0
    var listLevelsNames: MutableList<String> = mutableListOf()
    var listLevelData: Setor? = null

    var couponType: String = ""
    var coupon: String = ""
    var hasFixedCoupon: Boolean = false

    /**
     * Starts at 1, not 0, and reset restores it to 1.
     */
    var nSelectedInstallments: Int = 1
    var selectedInstallmentsValue: Double = 0.0
    var serviceToPay: Double = 0.0
    var subTotalToPay: Double = 0.0
    var discount: Double = 0.0
    var moneybackGuarantee: Double = 0.0
    var totalToPay: Double = 0.0

    var removeTax: Boolean = false

    var latitude: Double = 0.0
    var longitude: Double = 0.0

    var selectedCardFlag: String = ""

    var eventId: Int? = null

    /**
     * Lists are cleared in place rather than replaced, so anything still holding a reference to
     * them sees them empty.
     */
    fun reset() {
        eventDetailModel = null
        selectedSectors.clear()

        listLevel = 0
        listLevelsNames.clear()
        listLevelData = null

        couponType = ""
        coupon = ""
        hasFixedCoupon = false

        nSelectedInstallments = 1
        selectedInstallmentsValue = 0.0
        serviceToPay = 0.0
        subTotalToPay = 0.0
        discount = 0.0
        moneybackGuarantee = 0.0
        totalToPay = 0.0

        removeTax = false

        latitude = 0.0
        longitude = 0.0

        selectedCardFlag = ""

        eventId = null
    }

    fun addTicket(setor: Setor) {

        // Sector identity depends on event type: list events match on fullname, simple and map
        // events on nome, compound events on nome within their day (ownerId), since every day
        // may have a sector of the same name. A missing or unknown type never counts as already
        // selected.
        val isSelected = when {
            eventDetailModel?.tipo == EventType.List.value -> {
                selectedSectors.any { it.fullname == setor.fullname }
            }
            eventDetailModel?.tipo == EventType.Simple.value -> {
                selectedSectors.any { it.nome == setor.nome }
            }
            eventDetailModel?.tipo == EventType.Map.value -> {
                selectedSectors.find { it.nome == setor.nome } != null
            }
            eventDetailModel?.tipo == EventType.Compound.value -> {
                selectedSectors.any { it.nome == setor.nome && it.ownerId == setor.ownerId }
            }
            else -> {
                false
            }
        }

        // Copies the sector's first ticket so each selection is its own object. sectorName takes
        // fullname when it is non-empty and otherwise nome; for example, an empty fullname with
        // nome "Pista" gives "Pista". It returns null when ingressos is null.
        fun getDefaultTicket(): Ingresso? {
            return setor.ingressos?.get(0)?.copy()?.apply {
                if (setor.fullname.isNullOrEmpty())
                    sectorName = setor.nome
                else
                    sectorName = setor.fullname
            }
        }

        if (setor.ingressosSelecionados == null)
            setor.ingressosSelecionados = arrayListOf()

        // For non-Map events each call appends one default ticket, so two calls on the same sector
        // give it two tickets.
        if (eventDetailModel?.tipo != EventType.Map.value) {
            getDefaultTicket()?.let { setor.ingressosSelecionados?.add(it) }
        } else {
            // In a Map event, the passed sector already carries its chosen tickets. If a sector
            // with the same nome is already selected, those tickets are appended to that sector's
            // list instead of adding the sector a second time.
            val selectedSetor = selectedSectors.find { it.nome == setor.nome }
            setor.ingressosSelecionados?.forEach { ingresso ->
                if (isSelected){
                    selectedSetor?.ingressosSelecionados?.add(ingresso)
                }
            }
        }

        // A sector is added only when no matching sector is already selected, so each identity
        // appears at most once.
        if (isSelected)
            return
        else
            selectedSectors.add(setor)
    }

    /**
     * When ingresso is given, that ticket is removed; otherwise the first ticket goes, and an
     * empty or null list is left untouched.
     */
    fun removeTicket(setor: Setor, ingresso: Ingresso? = null) {
        ingresso?.let {
            setor.ingressosSelecionados?.remove(ingresso)
        } ?: run {
            if ((setor.ingressosSelecionados?.size ?: 0) > 0) {
                setor.ingressosSelecionados?.removeAt(0)
            }
        }

        // After the last ticket goes, the sector leaves selectedSectors. It is matched by fullname
        // for list events and by nome (within the day of a compound event) otherwise.
        if (setor.ingressosSelecionados?.size == 0) {
            setor.ingressosSelecionados = arrayListOf()
            if (isListNavigation()) {
                selectedSectors.removeAll { it.fullname == setor.fullname }
            } else {
                selectedSectors.removeAll { it.nome == setor.nome && it.ownerId == setor.ownerId }
            }
        }
    }

    /**
     * Null ticket lists count as 0; for example, sectors holding 2 and 1 tickets give 3.
     */
    fun getTotalSelectedTickets(): Int {
        var totalSelectedTickets = 0
        selectedSectors.forEach { setor ->
            totalSelectedTickets += setor.ingressosSelecionados?.size ?: 0
        }
        return totalSelectedTickets
    }

    /**
     * Returns false when no event is loaded.
     */
    fun isListNavigation(): Boolean {
        return eventDetailModel?.let { it.tipo == EventType.List.value } ?: false
    }

    /**
     * Example: prices 100 and 50, convenience 10 each, one ticket with applyDiscount and desconto
     * 20, moneybackGuarantee 5 gives 150 + 20 + 5 - 20 = 155, or 135 with removeTax. When
     * Ticket360.eventSharedData is null, no sectors are read and the guarantee is skipped, so the
     * result is 0.0.
     */
    fun getTotalValue(): Double {
        var totalValue = 0.0
        val totalMbg = if (Ticket360.eventSharedData != null) moneybackGuarantee else 0.0
        val sectors = if (Ticket360.eventSharedData != null)  selectedSectors else null

        var priceValues = 0.0
        var serviceValues = 0.0
        var discountValues = 0.0
        sectors?.forEach { setor ->
            setor.ingressosSelecionados?.forEach { ingresso ->

                priceValues += ingresso.preco ?: 0.0
                serviceValues += ingresso.conveniencia ?: 0.0

                if (ingresso.applyDiscount == true) {
                    if (ingresso.desconto != null)
                        discountValues += ingresso.desconto ?: 0.0
                }
            }
        }

        val removeServiceValue = if (Ticket360.eventSharedData != null) {
            if (removeTax) 0.0
            else  serviceValues
        }else{
            serviceValues
        }

        totalValue = priceValues + removeServiceValue +totalMbg - discountValues

        return totalValue
    }

    /**
     * Tickets are sorted by precoVenda, most expensive first, and sectors by their top ticket, so
     * the limited discount goes to the priciest tickets. Example: sector A [30, 80] becomes [80,
     * 30] and is placed ahead of sector B [50].
     */
    fun orderSelectedSectorsByPriceAndApplyDiscountIfNeeded() {

        if (selectedSectors.isNotEmpty()) {

            selectedSectors.forEach { setor ->
                setor.ingressosSelecionados = (setor.ingressosSelecionados?.sortedByDescending { it.precoVenda } ?: emptyList()).toMutableList()
            }

            // Replaces selectedSectors with a new list, so earlier references keep the old order.
            selectedSectors = selectedSectors.sortedByDescending { it.ingressosSelecionados!![0].precoVenda }.toMutableList()
            checkAndApplyDiscount()

        }
    }

    /**
     * Walks tickets in the current sorted order and flags the first limite tickets that have a
     * positive desconto; every other ticket is set false. Example: limite 2 with descontos 10, 0,
     * 10, 10 gives true, false, true, false.
     */
    private fun checkAndApplyDiscount() {
        val totalTicketsWithDiscount = if (Ticket360.eventSharedData != null) eventDetailModel?.campanha?.limite
            ?: 0 else 0

        var ticketsCount = 0
        selectedSectors.forEach { setor ->
            setor.ingressosSelecionados?.forEachIndexed { index, ingresso ->
                // A limit of 0 means every discounted ticket gets the discount
                if ((ingresso.desconto ?: 0.0) > 0.0 && ticketsCount <totalTicketsWithDiscount) {
                    ingresso.applyDiscount = true
                    ticketsCount ++
                }else{
                    if (((ingresso.desconto ?: 0.0) > 0.0 && totalTicketsWithDiscount == 0)) {
                        ingresso.applyDiscount = true
                        ticketsCount ++
                    }else{
                        ingresso.applyDiscount = false
                    }
                }

                if(setor.ingressosSelecionados?.isNotEmpty() == true){
                    setor.ingressosSelecionados?.set(index, ingresso)
                }
            }
        }
    }
}
