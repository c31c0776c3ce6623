package air.com.ticket360.Helpers

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

/**
 * A "− count +" control. The count stays within [0, max]: "−" does nothing at 0 and "+" does
 * nothing at max, and each button is disabled at its bound. Every accepted press changes the
 * count first and then calls the listener, which adds or removes the ticket.
 *
 * The views are built here, so the control needs no layout of its own.
 */
class NumericStepper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnChangeListener {
        fun onDecreaseHandler(stepper: NumericStepper)
        fun onIncreaseHandler(stepper: NumericStepper)
    }

    /**
     * The count. It may be assigned directly (`stepper.value = n`); [updateTextView] then brings it
     * back within the bounds and shows it.
     */
    @JvmField
    var value: Int = 0

    // No upper bound until the adapter gives the sector's limit.
    private var maxValue: Int = Int.MAX_VALUE

    private var onChangeListener: OnChangeListener? = null

    private val decreaseButton: AppCompatButton
    private val valueTextView: TextView
    private val increaseButton: AppCompatButton

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        val buttonSize = dpToPx(40, resources.displayMetrics)

        decreaseButton = createButton("−", "Diminuir quantidade", buttonSize)
        valueTextView = TextView(context).apply {
            gravity = Gravity.CENTER
            minWidth = dpToPx(36, resources.displayMetrics)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
        increaseButton = createButton("+", "Aumentar quantidade", buttonSize)

        addView(decreaseButton, LayoutParams(buttonSize, buttonSize))
        addView(valueTextView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(increaseButton, LayoutParams(buttonSize, buttonSize))

        decreaseButton.setOnClickListener {
            if (value > 0) {
                value--
                updateTextView()
                onChangeListener?.onDecreaseHandler(this)
            }
        }

        increaseButton.setOnClickListener {
            if (value < maxValue) {
                value++
                updateTextView()
                onChangeListener?.onIncreaseHandler(this)
            }
        }

        updateTextView()
    }

    private fun createButton(label: String, description: String, size: Int): AppCompatButton {
        return AppCompatButton(context).apply {
            text = label
            contentDescription = description
            minWidth = size
            minimumWidth = size
            minHeight = size
            minimumHeight = size
            setPadding(0, 0, 0, 0)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        }
    }

    fun setValue(value: Int) {
        this.value = value
        updateTextView()
    }

    /**
     * A negative limit counts as 0. A count above the new limit is lowered to it.
     */
    fun setMaxValue(maxValue: Int) {
        this.maxValue = maxValue.coerceAtLeast(0)
        updateTextView()
    }

    fun setOnChangeListener(listener: OnChangeListener?) {
        this.onChangeListener = listener
    }

    /**
     * Clamps the count to [0, max], shows it and enables only the buttons that can still move it.
     */
    fun updateTextView() {
        value = value.coerceIn(0, maxValue)
        valueTextView.text = value.toString()
        decreaseButton.isEnabled = value > 0
        increaseButton.isEnabled = value < maxValue
    }

}
