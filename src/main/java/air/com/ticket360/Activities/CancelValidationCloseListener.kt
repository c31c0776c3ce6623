/*
 * Handles the cancel-validation sheet closing by doing nothing at all.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Views.BottomSheetCancelValidation

internal class CancelValidationCloseListener : BottomSheetCancelValidation.OnCloseListener {
    override fun onClose() { /* Intentionally empty */
    }
}
