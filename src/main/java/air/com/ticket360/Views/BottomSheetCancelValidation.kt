/*
 * Shows a bottom-sheet dialog that collects a six-character code in six one-character inputs, then
 * posts that code with the stored customer credentials and the order id to a cancel endpoint.
 * onCreateView binds the views, clears the inputs and wires the listeners, and onViewCreated then
 * expands the sheet and configures its behavior once the dialog exists. Typing moves focus
 * forward, deleting in an empty input moves focus back, and a paste spreads the clipboard text
 * across the inputs through PasteHelper. On verification the fields lock while the request runs
 * under requestTag, and the completion callback unlocks them and either shows an alert or hands
 * the raw response to the validate listener.
 */
package air.com.ticket360.Views

import air.com.ticket360.Helpers.CustomTextInputEditText
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.PasteHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.afterTextChanged
import air.com.ticket360.Helpers.hideKeyboard
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360

import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Hosts should set orderId, message and the listeners before the view is created, because
 * setContent reads message only once, inside onCreateView.
 */
class BottomSheetCancelValidation : BottomSheetDialogFragment() {
	private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null
	private var clipboardManager: ClipboardManager? = null
	private var instructionsTextView: TextView? = null
	private var verificationButton: MaterialButton? = null
	private var pasteButton: MaterialButton? = null
	/**
	 * The six inputs are lateinit and assigned in onCreateView, so touching them before the view
	 * exists throws.
	 */
	private lateinit var input01: CustomTextInputEditText
	private lateinit var input02: CustomTextInputEditText
	private lateinit var input03: CustomTextInputEditText
	private lateinit var input04: CustomTextInputEditText
	private lateinit var input05: CustomTextInputEditText
	private lateinit var input06: CustomTextInputEditText
	/**
	 * The order of this list sets both the order in which characters join the code and the
	 * back-focus order used by the delete listener.
	 */
	private var inputsList: List<CustomTextInputEditText>? = null
	private var verificationButtonProgress: RelativeLayout? = null
	private var closeButton: ImageView? = null

	/**
	 * This store supplies the user_id and user_token values used in both the headers and the body
	 * of the request.
	 */
	private val storage: SharedPreferences = Ticket360.storage as SharedPreferences
	/**
	 * The same tag is used to post the request and to cancel it in onDestroy, which ties the two
	 * together.
	 */
	private val requestTag = "CancelValidationTag"
	/**
	 * This value is sent as idVenda and stays 0 unless the host sets it.
	 */
	var orderId = 0

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// get the views
		val view = inflater.inflate(R.layout.bottom_sheet_cancel_validation, container, false)
		instructionsTextView = view.findViewById<TextView?>(R.id.bottom_sheet_cancel_validation_instructions)
		input01 = view.findViewById<CustomTextInputEditText>(R.id.email_code_01)
		input02 = view.findViewById<CustomTextInputEditText>(R.id.email_code_02)
		input03 = view.findViewById<CustomTextInputEditText>(R.id.email_code_03)
		input04 = view.findViewById<CustomTextInputEditText>(R.id.email_code_04)
		input05 = view.findViewById<CustomTextInputEditText>(R.id.email_code_05)
		input06 = view.findViewById<CustomTextInputEditText>(R.id.email_code_06)
		verificationButton = view.findViewById<MaterialButton?>(R.id.verification_button)
		pasteButton = view.findViewById<MaterialButton?>(R.id.paste_button)
		closeButton = view.findViewById<ImageView?>(R.id.bottom_sheet_email_header_close)
		inputsList = listOf(input01, input02, input03, input04, input05, input06)

		verificationButtonProgress = view.findViewById<RelativeLayout?>(R.id.verification_button_progress)
		// The progress view starts hidden, and setFieldsEnabledState swaps it with the
		// verification button while a request runs.
		verificationButtonProgress?.setVisibility(View.GONE)

		// adjust elements
		setContent()
		// This must run after inputsList is assigned, because every listener loop iterates that
		// list.
		setListeners()

		// return the view
		return view
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// The clipboard service is taken on attach, so it is ready before any paste handling runs.
		clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
	}

	override fun onDestroy() {
		// Pending requests are cancelled before teardown so their callback does not arrive for a
		// destroyed fragment.
		WebServices.cancelRequest(requestTag)
		super.onDestroy()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// force activated full height
		setupFullHeight()
	}

	private fun setupFullHeight() {
		// The cast relies on the dialog of a BottomSheetDialogFragment being a BottomSheetDialog,
		// which exists by onViewCreated.
		bottomSheetBehavior = (getDialog() as BottomSheetDialog).getBehavior()
		bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
		configBottomSheetBehavior()
	}

	private fun setContent() {
		// make sure the inputs are cleared
		for (cti in inputsList.orEmpty()) {
			// Starts every input empty so no earlier code survives into the next entry.
			cti.setText("")
		}
		input01.requestFocus()

		// configure the content
		instructionsTextView?.text = message
	}

	private fun setListeners() {
		val context = requireContext()

		// listener to move the focus back when deleting on an empty input
		for (i in inputsList.orEmpty().indices) {
			val cti = inputsList.orEmpty()[i]
			// The first input is skipped because it has no previous input, and index i - 1 would
			// be -1.
			if (cti != input01) {
				cti.setOnKeyListener { v: View, keyCode: Int, event: KeyEvent ->
					if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN) && (cti.getText().toString().length == 0)) {
						// Example: pressing delete in an empty input04 (i = 3) moves focus to
						// input03 (index 2).
						cti.clearFocus()
						val ctiPrevious = inputsList.orEmpty().get(i - 1)
						ctiPrevious.requestFocus()
					}
					// Returning false leaves the key event unconsumed, so normal deletion still
					// happens.
					false
				}
			}
		}

		// listener to handle the paste event
		for (cti in inputsList.orEmpty()) {
			cti.setListener(object : CustomTextInputEditText.DetectableEditTextListener {
				override fun onPaste() {
					// The paste is handled 200 ms later on the main thread rather than inside the
					// paste callback itself.
					Handler(Looper.getMainLooper()).postDelayed({ this@BottomSheetCancelValidation.handlePasteContent() }, 200)
				}
			})
		}

		// listeners to control the keyboard and focus
		input01.afterTextChanged { text: String ->
			if (text.length != 0) {
				// Any non-empty text advances focus, so each input is expected to hold one
				// character.
				input01.clearFocus()
				input02.requestFocus()
			}
		}
		input02.afterTextChanged { text: String ->
			if (text.length != 0) {
				input02.clearFocus()
				input03.requestFocus()
			}
		}
		input03.afterTextChanged { text: String ->
			if (text.length != 0) {
				input03.clearFocus()
				input04.requestFocus()
			}
		}
		input04.afterTextChanged { text: String ->
			if (text.length != 0) {
				input04.clearFocus()
				input05.requestFocus()
			}
		}
		input05.afterTextChanged { text: String ->
			if (text.length != 0) {
				input05.clearFocus()
				input06.requestFocus()
			}
		}
		input06.afterTextChanged { text: String ->
			if (text.length != 0) {
				input06.clearFocus()
				// Hiding the keyboard needs a window token, which is null while the view is
				// detached.
				if (input06.getWindowToken() != null) {
					val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
					inputManager.hideSoftInputFromWindow(input06.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
				}
			}
		}

		// listeners to set and manage the buttons
		if (closeButton != null) {
			closeButton!!.setSafeOnClickListener { this.onCloseButtonClickedHandler() }
		}
		if (verificationButton != null) {
			verificationButton!!.setSafeOnClickListener { this.onVerificationButtonClickedHandler() }
		}
		if (pasteButton != null) {
			pasteButton!!.setSafeOnClickListener { this.onPasteButtonClickedHandler() }
		}
	}

	private fun configBottomSheetBehavior() {
		// configure the bottom sheet behavior and its state callback
		bottomSheetBehavior?.setDraggable(false)
		// The sheet stays hideable so that the close button can set it to STATE_HIDDEN.
		bottomSheetBehavior?.setHideable(true)
		bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
			override fun onStateChanged(bottomSheet: View, newState: Int) {
				// A collapsed state turns hideable back on, so the sheet can still be hidden from
				// there.
				if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
					bottomSheetBehavior?.isHideable = true
				} else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
					// Once the sheet is hidden, any keyboard opened by a focused input is
					// dismissed.
					clearInputsFocus()
				}
			}

			override fun onSlide(bottomSheet: View, slideOffset: Float) {}
		})
	}

	private fun clearInputsFocus() {
		val context = requireContext()
		for (cti in inputsList.orEmpty()) {
			// The loop stops at the first focused input, since only one input can hold focus at a
			// time.
			if (cti.hasFocus()) {
				context.hideKeyboard(cti)
				break
			}
		}
	}

	// action to be performed when the close button is clicked
	private fun onCloseButtonClickedHandler() {
		// Assigning behaviorState hides the sheet through the behavior, and only then is the host
		// told about the close.
		behaviorState = BottomSheetBehavior.STATE_HIDDEN
		if (onCloseListener != null) {
			onCloseListener!!.onClose()
		}
	}

	// action to be performed when the verification button is clicked
	private fun onVerificationButtonClickedHandler() {
		// The request is sent only when all six inputs are non-empty; otherwise a required-field
		// alert is shown.
		if (validate()) {
			sendCancelValidation()
		} else {
			val context = requireContext()
			UIHelper.showMessageAlert(context, context.getString(R.string.msg_default_attention_title), context.getString(R.string.msg_required_field_message))
		}
	}

	// action to be performed when the paste button is clicked
	private fun onPasteButtonClickedHandler() {
		handlePasteContent()
	}

	// make a validated paste over the inputs when something is pasted
	private fun handlePasteContent() {
		if (clipboardManager != null && clipboardManager!!.hasPrimaryClip()) {
			// Only the first item of the primary clip is used.
			val pastedItem = clipboardManager?.getPrimaryClip()?.getItemAt(0)
			val pastedText: CharSequence? = pastedItem?.getText()
			// Dismisses the keyboard if an input is focused, then fills the inputs from the pasted
			// text.
			clearInputsFocus()
			PasteHelper.pasteContentOnInputs(pastedText, inputsList)
		}
	}

	// send the data to start the validation processing
	private fun sendCancelValidation() {
		val context = requireContext()
		if (NetworkHelper.isNetworkAvailable(context)) {
			// Locks the inputs and shows the progress view; onCancelValidationRequestComplete
			// restores them.
			setFieldsEnabledState(false)

			// prepare POST data
			val customerId = storage.getString("user_id", null)
			val token = storage.getString("user_token", null)
			// The code is the six inputs joined in list order, for example "1","2","3","4","5","6"
			// gives "123456".
			val hash = getFilledCode()
			val headers: HashMap<String?, String?> = hashMapOf<String?, String?>()
			// A missing token or customer id is sent as an empty string instead of being left out.
			headers.put("Authorization", token ?: "")
			headers.put("customer", customerId ?: "")

			val postData: HashMap<String?, String?> = hashMapOf<String?, String?>()
			postData.put("cli_idCliente", customerId ?: "")
			postData.put("token", token ?: "")
			// orderId is sent as decimal text, for example 42 becomes "42".
			postData.put("idVenda", orderId.toString())
			postData.put("hash", hash)

			// send the request
			WebServices.postData("https://www.eventshop.example/api/v9_usuarios/cancelar-pedido/", requestTag, postData, headers, this::onCancelValidationRequestComplete)
		} else {
			Toast.makeText(context, context.getString(R.string.msg_no_connection_message), Toast.LENGTH_LONG).show()
		}
	}

	// handle the cancel validation request completion
	private fun onCancelValidationRequestComplete(requestData: String?) {
		// If the fragment is no longer attached to an activity, the result is dropped.
		val activity = getActivity() ?: return
		activity.runOnUiThread(Runnable {
			// The response can arrive after the fragment is dismissed, so nothing is touched
			// unless it is still added.
			if (!isAdded) return@Runnable
			setFieldsEnabledState(true)

			// verify the response
			if (requestData.isNullOrEmpty()) {
				// An empty or null response is reported as a connection problem.
				UIHelper.showMessageAlert(activity, getString(R.string.msg_default_error_title), getString(R.string.msg_no_connection_message))
				return@Runnable
			}
			activity.runOnUiThread(Runnable {
				try {
					// A missing success or message key throws inside this try, and the catch
					// reports invalid server data and records the exception.
					val resultObject = Gson().fromJson<JsonObject>(requestData, JsonObject::class.java)
					val success = resultObject.get("success").asBoolean
					val message = resultObject.get("message").asString ?: ""
					if (!success) {
						UIHelper.showMessageAlert(activity, getString(R.string.msg_default_attention_title), message)
					} else {
						if (onValidateListener != null) {
							// On success the unparsed response string is passed to the host.
							onValidateListener!!.onValidate(requestData)
						}
					}
				} catch (e: Exception) {
					UIHelper.showMessageAlert(activity, getString(R.string.msg_default_error_title), getString(R.string.msg_server_invalid_data))
					FirebaseCrashlytics.getInstance().recordException(e)
				}
			})
		})
	}

	private fun validate(): Boolean {
		val text01 = input01.getText().toString()
		val text02 = input02.getText().toString()
		val text03 = input03.getText().toString()
		val text04 = input04.getText().toString()
		val text05 = input05.getText().toString()
		val text06 = input06.getText().toString()
		// Only emptiness is checked here; character type and length are not.
		return (!text01.isEmpty()) && (!text02.isEmpty()) && (!text03.isEmpty()) && (!text04.isEmpty()) && (!text05.isEmpty()) && (!text06.isEmpty())
	}

	private fun getFilledCode(): String {
		var code = ""
		for (cti in inputsList.orEmpty()) {
			code += cti.getText()
		}
		return code
	}

	private fun setFieldsEnabledState(enable: Boolean) {
		for (cti in inputsList.orEmpty()) {
			cti.setEnabled(enable)
		}

		// Disabling swaps the button for the progress view, and enabling swaps it back.
		if (!enable) {
			verificationButton?.setVisibility(View.GONE)
			verificationButtonProgress?.setVisibility(View.VISIBLE)
		} else {
			verificationButton?.setVisibility(View.VISIBLE)
			verificationButtonProgress?.setVisibility(View.GONE)
		}
	}

	// public interfaces for handling results and actions

	var message: String = "Informe o código para continuar."
	/**
	 * Reads and writes go through the behavior, which is null until setupFullHeight runs; before
	 * then the getter returns 0 and the setter does nothing.
	 */
	var behaviorState: Int
		get() = bottomSheetBehavior?.getState() ?: 0
		set(state) {
			bottomSheetBehavior?.setState(state)
		}

	private var onValidateListener: OnValidateListener? = null

	/**
	 * The listener receives the raw response of a successful request.
	 */
	fun setOnValidateListener(listener: OnValidateListener?) {
		this.onValidateListener = listener
	}

	interface OnValidateListener {
		fun onValidate(validationData: String?)
	}

	private var onResendListener: OnResendListener? = null

	fun setOnResendListener(listener: OnResendListener?) {
		this.onResendListener = listener
	}

	interface OnResendListener {
		fun onResend()
	}

	private var onCloseListener: OnCloseListener? = null

	/**
	 * Called by the close button after the sheet has been set to hidden.
	 */
	fun setOnCloseListener(listener: OnCloseListener?) {
		this.onCloseListener = listener
	}

	interface OnCloseListener {
		fun onClose()
	}

	companion object {
		/**
		 * A tag value that hosts can use when showing this dialog.
		 */
		const val TAG: String = "BottomSheetCancelValidationDialog"
	}
}
