/*
 * Shows a confirmation dialog for cancelling an order. onCreateDialog inflates the layout, sets
 * the title and finds the instruction text and both buttons. It then fills the text and wires the
 * clicks before creating the AlertDialog. estornoModel and the confirm listener must be set before
 * the dialog is created, because setContent reads the model only at that moment. Confirming only
 * notifies the listener, while the other button closes the dialog.
 */
package air.com.ticket360.Fragments

import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.Models.MyOrdersModel
import air.com.ticket360.R

import android.app.Dialog
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.google.android.material.button.MaterialButton

@Keep
class CancelOrderDialogFragment : DialogFragment() {
    /**
     * The caller implements this to carry out the cancellation. The dialog does not close itself
     * when onConfirm runs.
     */
    interface OnConfirmCancelClickListener {
        fun onConfirm()
    }

    private var onConfirmCancelClickListener: OnConfirmCancelClickListener? = null
    fun setOnConfirmCancelClickListener(listener: OnConfirmCancelClickListener?) {
        onConfirmCancelClickListener = listener
    }

    // UI elements
    private var view: View? = null
    private var cancelInstructionsTextView: TextView? = null
    private var confirmButton: MaterialButton? = null
    private var cancelButton: MaterialButton? = null

    // ——— Incoming data ———
    var estornoModel: MyOrdersModel.Estorno? = null
    var selectedOrder: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // 1) Inflate the layout
        view = requireActivity()
            .layoutInflater
            .inflate(R.layout.dialog_cancel_order, null)

        // 2) Build the AlertDialog with that layout
        val builder = AlertDialog.Builder(requireActivity())
            .setView(view)
            .setTitle("Cancelar Pedido")

        // 3) Wire up views
        cancelInstructionsTextView = view?.findViewById(R.id.cancel_instructions_text_view)
        confirmButton = view?.findViewById(R.id.confirm_cancel_button)
        cancelButton = view?.findViewById(R.id.cancel_cancel_button)

        // 4) Inject content & listeners
        setContent()
        // These run after the views are found, because both act on those fields and would do
        // nothing while the fields are null.
        setListeners()

        return builder.create()
    }

    // ——— Fill in dynamic text and enable HTML links ———
    private fun setContent() {
        // The refund message from the model is used first. With no model or a null message, the
        // cancel_order_text string is shown instead.
        val mensagem = estornoModel?.mensagem
            ?: getString(R.string.cancel_order_text)

        cancelInstructionsTextView?.apply {
            // LinkMovementMethod makes the links in the HTML message respond to taps. Without it
            // they render but cannot be clicked.
            movementMethod = LinkMovementMethod.getInstance()
            text = UIHelper.getSpannedHtmlString(mensagem)
        }
    }

    // ——— Attach click listeners ———
    private fun setListeners() {
        confirmButton?.setSafeOnClickListener {
            onConfirmCancelClickListener?.onConfirm()
        }
        cancelButton?.setSafeOnClickListener {
            dismiss()
        }
    }
}
