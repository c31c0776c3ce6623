/*
 * Shows a coupon-entry dialog by placing an inflated layout inside an AlertDialog, and prefills
 * the field when the shared event data flags a fixed coupon. onCreateDialog looks up the views
 * first, and setContent and setListeners then work on those stored references, so that order
 * matters. The confirm button runs validate and passes the trimmed text to the registered listener
 * only when the field is not empty. The cancel button dismisses the dialog.
 */
package air.com.ticket360.Fragments

import air.com.ticket360.Helpers.clearErrorOnInteraction
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.R
import air.com.ticket360.Ticket360
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

class InsertCouponDialogFragment : DialogFragment() {
    private var view: View? = null
    private var couponInstructionsTextView: TextView? = null
    private var confirmButton: MaterialButton? = null
    private var cancelButton: MaterialButton? = null
    private var inputValidateCoupon: TextInputEditText? = null
        /**
         * Set from outside through setOnConfirmCancelClickListener; while it is null, a valid
         * confirm has no effect.
         */
        private var onConfirmCouponClickListener: OnConfirmCouponClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            view = requireActivity().layoutInflater.inflate(R.layout.dialog_insert_coupon, null)

        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(view)
        builder.setTitle("Cupom")
        // These lookups come before setContent and setListeners because both of them read these
        // fields.
        couponInstructionsTextView = view?.findViewById(R.id.coupon_instructions_text_view)
        inputValidateCoupon = view?.findViewById(R.id.input_coupon)
        confirmButton = view?.findViewById(R.id.confirm_coupon_button)
        cancelButton = view?.findViewById(R.id.cancel_coupon_button)

            // ✅ Clear layout error when user types
            inputValidateCoupon?.clearErrorOnInteraction()
            setContent()
            setListeners()

        return builder.create()
    }

    private fun setContent() {
            // The field is prefilled only when the shared event data exists and flags a fixed
            // coupon; a null coupon becomes an empty field.
            if (Ticket360.eventSharedData?.hasFixedCoupon == true) {
                inputValidateCoupon?.setText(Ticket360.eventSharedData?.coupon ?: "")
            }
    }

    private fun validate(): Boolean {
            // Any non-empty text passes; empty text puts the required-field message on the field
            // and returns false.
            if (inputValidateCoupon?.text
                    .toString().isNotEmpty()
        ) {
                return true
            }

            // Clear any previous error
            inputValidateCoupon?.error = null

            // Set new error
            inputValidateCoupon?.error = getString(R.string.msg_required_field_message)
            return false
    }

    private fun setListeners() {
        confirmButton?.setSafeOnClickListener {
            if (validate() == true) {
                // The text is trimmed here, so "  ABC " reaches the listener as "ABC"; this
                // handler does not dismiss the dialog itself.
                val couponText = inputValidateCoupon?.text.toString().trim()
                onConfirmCouponClickListener?.onConfirm(couponText)
            }
        }

        cancelButton?.setSafeOnClickListener {dismiss()}
    }

    interface OnConfirmCouponClickListener {
        fun onConfirm(coupon: String)
    }

    /**
     * Stores the callback that the confirm button uses; passing null removes it.
     */
    fun setOnConfirmCancelClickListener(listener: OnConfirmCouponClickListener?) {
        this.onConfirmCouponClickListener = listener
    }
    }
