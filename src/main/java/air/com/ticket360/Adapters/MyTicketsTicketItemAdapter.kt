/*
 * Binds each ticket of one event into a RecyclerView card: ticket fields come from the ingresso
 * list, and venue, times and age rating come from the shared event model. Each bind first hides
 * the optional panels, then picks one path by the transfer action ("recebido", "enviado" or
 * anything else), and those paths decide whether the QR code, the transfer panel, the
 * used/cancelled panel and the actions button show. QR bitmaps are drawn through ZXing and sized
 * from display metrics that are cached on first use. Clicks are forwarded to the two callbacks
 * with the ticket bound at that position.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.Helpers.BarcodeEncoder
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.dpToPx
import air.com.ticket360.Helpers.formatForBrazilianCurrency
import air.com.ticket360.Helpers.formatToViewDateTimeDefaults
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.Models.MyTicketsModel
import air.com.ticket360.R
import air.com.ticket360.databinding.MyTicketsTicketsListItemBinding
import android.app.Activity
import android.graphics.Bitmap
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Both listData and eventModel are vars, so the owner can swap them and then notify the adapter; a
 * null list is treated as empty everywhere.
 */
class MyTicketsTicketItemAdapter(
    var listData: List<MyTicketsModel.Evento.Ingresso>?,
    var eventModel: MyTicketsModel.Evento?,
    val onItemSelectListener: (MyTicketsModel.Evento.Ingresso) -> Unit,
    val onActionSelectListener: (MyTicketsModel.Evento.Ingresso, View) -> Unit,
    val activityReference: Activity
) : RecyclerView.Adapter<MyTicketsTicketItemViewHolder>() {

    /**
     * QR side length in dp, before dpToPx converts it to pixels.
     */
    private val ticketDefaultWidth = 240
    /**
     * Filled lazily from the first item view that renders a QR, then reused for every later bind.
     */
    private var displayMetrics: DisplayMetrics? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyTicketsTicketItemViewHolder {
        val binding = MyTicketsTicketsListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyTicketsTicketItemViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows, so onBindViewHolder is never asked for a position.
        return listData?.size ?: 0
    }

    /**
     * Item views are recycled, so these four start hidden on every bind and only the branches
     * below turn back on what applies to this ticket.
     */
    override fun onBindViewHolder(holder: MyTicketsTicketItemViewHolder, position: Int) {
        holder.binding.qrCodeImage.isVisible = false
        holder.binding.transferActionsContent.isVisible = false
        holder.binding.usedTicketContent.isVisible = false
        holder.binding.ticketActionsButton.isVisible = false

        val data = listData.orEmpty()[position]

        // Counts from one over the full list, e.g. position 0 of 3 items reads "Ingresso 1 de 3".
        holder.binding.titleTextView.text = "Ingresso ${position + 1} de $itemCount"
        holder.binding.ticketSectorNameTextView.text = data.setor.orEmpty()
        holder.binding.ticketOrderAndTicketTextView.text = "${data.vendaId} - ${data.ingresso}"

        if (data.tipo.orEmpty().isNotEmpty()) {
            holder.binding.ticketTypeTextView.isVisible = true
            holder.binding.ticketTypeTextView.text = data.tipo.orEmpty()
        } else {
            holder.binding.ticketTypeTextView.isVisible = false
        }

        // A null valor sets the text to null, which clears whatever a recycled row showed.
        holder.binding.ticketPriceTextView.text = data.valor?.formatForBrazilianCurrency()

        var extraInfosText = ""
        if (data.info.orEmpty().isNotEmpty()) {
            extraInfosText = extraInfosText.plus(data.info)
        }

        if (extraInfosText.isEmpty()) {
            holder.binding.ticketTypeInfoTextView.isVisible = false
        } else {
            holder.binding.ticketTypeInfoTextView.isVisible = true
            holder.binding.ticketTypeInfoTextView.text = extraInfosText
        }

        holder.binding.localTextView.text = eventModel?.local?.nome
        holder.binding.dateTextView.text = eventModel?.data

        // With abertura "19:00" and inicio "21:00" this builds "Abertura: 19:00 | Início: 21:00".
        var openingText = if (eventModel?.abertura.orEmpty().isNotBlank()) "Abertura: ${eventModel?.abertura}" else ""
        if (eventModel?.inicio.orEmpty().isNotBlank()) {
            openingText = openingText.plus(" | Início: ${eventModel?.inicio}")
        }

        if (openingText.isNotBlank()) {
            holder.binding.openingTextView.isVisible = true
            holder.binding.openingTextView.text = openingText
        } else {
            holder.binding.openingTextView.isVisible = false
        }

        // Set censura
        var censuraText = if (eventModel?.censura.orEmpty().isNotBlank()) "Classificação: ${eventModel?.censura}" else ""
        if (censuraText.orEmpty().isEmpty()) {
            holder.binding.ageLimitTextView.isVisible = false
        } else {
            holder.binding.ageLimitTextView.isVisible = true
            holder.binding.ageLimitTextView.text = censuraText
        }

        // Set Censura Complemento
        var censuraComplementoText = if (eventModel?.censuraComplemento.orEmpty().isNotBlank()) "${eventModel?.censuraComplemento}" else ""
        if (censuraComplementoText.isNotEmpty()) {
            holder.binding.ageLimitComplementTextView.isVisible = true
            holder.binding.ageLimitComplementTextView.text = censuraComplementoText
        } else {
            holder.binding.ageLimitComplementTextView.isVisible = false
        }

        // Set Entrada verification
        val locale = Locale("pt", "BR")
        // A check-in time marks the ticket used unless it was sent away. SimpleDateFormat.parse
        // throws ParseException when the start of entrada does not match "yyyy-MM-dd HH:mm".
        if (data.entrada.orEmpty().isNotEmpty() && data.transfer.action != "enviado") {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", locale)

            val dateCheckin = sdf.parse(data.entrada)

            holder.binding.usedTicketContent.isVisible = true
            holder.binding.usedTicketInfoText.text = UIHelper.getSpannedHtmlString("Entrada efetuada em :<br>${dateCheckin.formatToViewDateTimeDefaults()}")
            holder.binding.solvePendenciesButton.isVisible = false

            // Dims the QR to show it can no longer be used for entry.
            holder.binding.qrCodeImage.alpha = .3f
        } else {
            holder.binding.usedTicketContent.isVisible = false
            holder.binding.ticketHeader.setBackgroundColor(
                ContextCompat.getColor(holder.itemView.context, R.color.colorGreen)
            )
            holder.binding.qrCodeImage.alpha = 1.0f
        }

        // Runs after the green branch, so every ticket with an entrada gets a red header,
        // including a sent one whose used panel stayed hidden.
        if (data.entrada.orEmpty().isNotEmpty()) {

            holder.binding.ticketHeader.setBackgroundColor(
                ContextCompat.getColor(holder.itemView.context, R.color.colorRed)
            )
        }

        // QrCode functionality
        val showQrCode = {
            if (data.qrcode.isNullOrBlank().not()) {
                // The cache is filled once from this view's resources and is shared across all
                // rows.
                if (displayMetrics === null) {
                    displayMetrics = holder.itemView.resources.displayMetrics
                }

                var qrWidth = dpToPx(ticketDefaultWidth, displayMetrics!!)
                // Height equals width, so the QR bitmap is square.
                val qrHeight = qrWidth

                val bitmap = this.textToImageEncode(data.qrcode, qrWidth, qrHeight)

                if (bitmap !== null) {
                    // onBindViewHolder already runs on the UI thread, where runOnUiThread executes
                    // the block immediately. A null bitmap leaves the recycled image untouched.
                    activityReference.runOnUiThread {
                        holder.binding.qrCodeImage.setImageBitmap(bitmap)
                    }
                }
            } else {
                 // Callers set qrCodeImage visibility after invoking this lambda, so their setting
                 // wins over this hide.
                 holder.binding.qrCodeImage.setImageDrawable(null)
                 holder.binding.qrCodeImage.isVisible = false
            }
        }

        // Called right after showQrCode on each QR path, so a cancelled event overrides the header
        // colour and QR alpha and reuses the used-ticket panel for its message.
        val showCancelled: () -> Unit = {
            if (eventModel?.status == "cancelado") {
                holder.binding.ticketHeader.setBackgroundColor(
                    ContextCompat.getColor(holder.itemView.context, R.color.colorRed)
                )
                holder.binding.qrCodeImage.alpha = .2f
                holder.binding.usedTicketContent.isVisible = true

                holder.binding.solvePendenciesButton.isVisible = false
                holder.binding.usedTicketInfoText.text = UIHelper.getSpannedHtmlString("Evento cancelado")
            }
        }

        // Received ticket: accept/reject is offered only when both allowReceive and allowReject
        // are set. Otherwise the QR shows only if allowReturn is set or the ticket has an entrada,
        // and in any other case it stays hidden from the reset.
        if (data.transfer.action == "recebido") {
            if (data.transfer.actions.allowReceive && data.transfer.actions.allowReject) {
                holder.binding.qrCodeImage.isVisible = false
                holder.binding.transferActionsContent.isVisible = true

                val locale = Locale("pt", "BR")
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", locale)
                // The sender date uses the same "yyyy-MM-dd HH:mm" pattern as entrada.
                val date = sdf.parse(data.transfer.sender?.date)

                val name = data.transfer.sender?.name
                val mail = data.transfer.sender?.email

                val transferInfoText = "Ingresso recebido de <b>$name</b> - $mail em <b>${date.formatToViewDateTimeDefaults()}</b>"
                holder.binding.transferInfoText.text = UIHelper.getSpannedHtmlString(transferInfoText)

                // Buttons status
                holder.binding.transferAcceptRejectButtons.isVisible = true
                holder.binding.transferCancelButtons.isVisible = false
                holder.binding.ticketActionsButton.isVisible = false
                // scaleX 1 shows the actions button unmirrored; the other paths set -1 to flip it
                // horizontally.
                holder.binding.ticketActionsButton.scaleX = 1.0f
            } else {
                if (data.transfer.actions.allowReturn) {
                    showQrCode()
                    showCancelled()
                    holder.binding.qrCodeImage.isVisible = true
                    holder.binding.ticketActionsButton.isVisible = true
                    holder.binding.ticketActionsButton.scaleX = 1.0f
                    holder.binding.transferActionsContent.isVisible = false
                } else if (data.entrada.orEmpty().isNotBlank()) {
                    showQrCode()
                    showCancelled()
                    holder.binding.qrCodeImage.isVisible = true
                    holder.binding.ticketActionsButton.isVisible = false
                    holder.binding.transferActionsContent.isVisible = false
                    holder.binding.ticketActionsButton.scaleX = -1.0f
                }
            }

            // Pending validations win over the branches above: the QR and actions button are
            // hidden, and the user is pointed to the sender's name and email.
            if (data.validations.analyze || data.validations.soft) {
                val name = data.transfer.sender?.name
                val mail = data.transfer.sender?.email

                val transferInfoText = "Pedido em análise. Entre em contato com o proprietário original do ingresso.<br/><br/><b>$name</b><br/> $mail"
                holder.binding.usedTicketContent.isVisible = true
                holder.binding.usedTicketInfoText.text = UIHelper.getSpannedHtmlString(transferInfoText)
                holder.binding.solvePendenciesButton.isVisible = false

                holder.binding.qrCodeImage.isVisible = false
                holder.binding.ticketActionsButton.isVisible = false
            }
        } else if (data.transfer.action == "enviado") {
            holder.binding.qrCodeImage.isVisible = false
            holder.binding.transferActionsContent.isVisible = true

            // INVISIBLE keeps the button's layout space, unlike isVisible = false, which makes it
            // GONE.
            holder.binding.ticketActionsButton.visibility = View.INVISIBLE

            // A null receiver date means the recipient has not accepted yet, so cancelling is
            // still offered when allowed.
            if (data.transfer.receiver?.date == null) {

                val name = data.transfer.receiver?.name
                val mail = data.transfer.receiver?.email

                val transferInfoText = "Ingresso transferido para <b>$name</b> - $mail<br><br>O ingresso ainda não foi aceito."
                holder.binding.transferInfoText.text = UIHelper.getSpannedHtmlString(transferInfoText)

                // Buttons status
                holder.binding.transferAcceptRejectButtons.isVisible = false
                // Cancelling a pending send is offered only when the backend allows it.
                holder.binding.transferCancelButtons.isVisible = data.transfer.actions.allowCancel
            } else {
                val locale = Locale("pt", "BR")
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", locale)
                // A non-null receiver date means the transfer was accepted, and it is shown in the
                // message.
                val date = sdf.parse(data.transfer.receiver?.date)

                val name = data.transfer.receiver?.name
                val mail = data.transfer.receiver?.email

                val transferInfoText =
                    "Ingresso transferido para <b>$name</b> - $mail<br><br>O ingresso já foi aceito em <b>${date.formatToViewDateTimeDefaults()}</b>"
                holder.binding.transferInfoText.text = UIHelper.getSpannedHtmlString(transferInfoText)

                // Buttons status
                holder.binding.transferAcceptRejectButtons.isVisible = false
                holder.binding.transferCancelButtons.isVisible = false
            }
        } else {
            // Owned ticket with no transfer in progress: the QR is shown, and the actions button
            // appears only for an unused ticket that allows sending.
            showQrCode()
            showCancelled()
            holder.binding.qrCodeImage.isVisible = true
            holder.binding.transferActionsContent.isVisible = false
            holder.binding.ticketActionsButton.scaleX = -1.0f

            val hasSendFeature = data.transfer.actions.allowSend

            if (data.entrada.orEmpty().isBlank() && hasSendFeature) {
                holder.binding.ticketActionsButton.isVisible = true
            } else {
                holder.binding.ticketActionsButton.isVisible = false
            }

            // Unresolved validations replace the QR with a prompt and a button that goes to the
            // pending-issues flow.
            if (data.validations.analyze || data.validations.soft) {
                holder.binding.usedTicketContent.isVisible = true
                holder.binding.usedTicketInfoText.text = "Pedido realizado com sucesso. Solucione as pendências para" +
                        " visualizar o QRCode do ingresso"
                holder.binding.solvePendenciesButton.isVisible = true

                holder.binding.qrCodeImage.isVisible = false
                holder.binding.ticketActionsButton.isVisible = false
            }

            // No send feature, but phone validation flagged
            if (!hasSendFeature && data.validations.phone) {
                // Runs last, so a phone flag re-shows the button even after the validation block
                // above hid it.
                holder.binding.ticketActionsButton.isVisible = true
            }
        }

        // Listeners are reassigned on every bind so a recycled view captures this position's
        // ticket rather than an earlier one.
        holder.binding.ticketActionsButton.setSafeOnClickListener {
            onItemSelectListener(data)
        }

        // Accept, reject, cancel and solve-pendencies all go to the same callback. The view passed
        // along is what tells the receiver which one was tapped.
        holder.binding.transferAcceptButton.setSafeOnClickListener {
            onActionSelectListener(data, it)
        }

        holder.binding.transferRejectButton.setSafeOnClickListener {
            onActionSelectListener(data, it)
        }

        holder.binding.transferCancelButton.setSafeOnClickListener {
            onActionSelectListener(data, it)
        }

        holder.binding.solvePendenciesButton.setSafeOnClickListener {
            onActionSelectListener(data, it)
        }

    }

    /**
     * Encodes the text as a QR BitMatrix at the given pixel size with no encoding hints, then
     * turns it into a Bitmap. An IllegalArgumentException from ZXing becomes null, which
     * showQrCode skips.
     */
    private fun textToImageEncode(Value: String?, width: Int, height: Int): Bitmap? {
        return try {
            val bitMatrix = MultiFormatWriter().encode(
                Value,
                BarcodeFormat.QR_CODE, width, height, null
            )
            val bitmap = BarcodeEncoder().createBitmap(bitMatrix)
            bitmap
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
