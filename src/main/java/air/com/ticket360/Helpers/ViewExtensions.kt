package air.com.ticket360.Helpers

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

import com.google.android.material.textfield.TextInputLayout

import kotlin.math.roundToInt

/**
 * Calls [afterTextChanged] with the whole text after every change. The code boxes use it to move
 * focus to the next box once one is filled.
 */
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable.toString())
        }
    })
}

/**
 * Edge to edge: the status bar (and a display cutout) is added to the view's own top, left and
 * right padding, so toolbars are drawn below the status bar.
 */
fun View.applyTopAndSideInsets() {
    applySystemBarInsets(top = true, bottom = false)
}

/**
 * Edge to edge: the navigation bar is added to the view's own bottom, left and right padding, so
 * buttons and lists at the bottom are not covered by Android's navigation buttons.
 */
fun View.applyBottomAndSideInsets() {
    applySystemBarInsets(top = false, bottom = true)
}

/**
 * The padding and height the view had before any inset is kept, so every new dispatch replaces the
 * previous inset instead of adding to it. A view with a fixed height (a Toolbar of
 * actionBarSize) grows by the inset so that its content keeps its room.
 */
private fun View.applySystemBarInsets(top: Boolean, bottom: Boolean) {
    val initialLeft = paddingLeft
    val initialTop = paddingTop
    val initialRight = paddingRight
    val initialBottom = paddingBottom
    val initialHeight = layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT

    val types = WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()

    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        val bars = windowInsets.getInsets(types)
        val addedTop = if (top) bars.top else 0
        val addedBottom = if (bottom) bars.bottom else 0

        view.setPadding(
            initialLeft + bars.left,
            initialTop + addedTop,
            initialRight + bars.right,
            initialBottom + addedBottom
        )

        if (initialHeight > 0) {
            view.layoutParams?.let {
                it.height = initialHeight + addedTop + addedBottom
                view.layoutParams = it
            }
        }

        // The sides applied here are taken out of what the children see, so a Toolbar inside a
        // CollapsingToolbarLayout that both apply the top inset is not pushed down twice. Sibling
        // views still get the full insets.
        WindowInsetsCompat.Builder(windowInsets)
            .setInsets(types, Insets.of(0, bars.top - addedTop, 0, bars.bottom - addedBottom))
            .build()
    }

    if (ViewCompat.isAttachedToWindow(this)) {
        ViewCompat.requestApplyInsets(this)
    }
}

/**
 * Clears the error of the TextInputLayout around this field as soon as the user changes its text.
 * Errors set by a validation that then moves focus to the field stay visible, because focus alone
 * clears nothing.
 */
fun EditText.clearErrorOnInteraction() {
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable?) {
            val layout = findParentTextInputLayout() ?: return
            if (layout.error != null) {
                layout.error = null
                layout.isErrorEnabled = false
            }
        }
    })
}

// A TextInputEditText sits inside a FrameLayout of its TextInputLayout, so the parents are walked
// up until one is found.
private fun View.findParentTextInputLayout(): TextInputLayout? {
    var current = parent
    while (current != null) {
        if (current is TextInputLayout) {
            return current
        }
        current = current.parent
    }
    return null
}

/**
 * No selection or insertion menu is ever shown and a long press does nothing, so text can be
 * neither copied from nor pasted into the field.
 */
fun EditText.disableCopyPaste() {
    val refuseActionMode = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false

        override fun onDestroyActionMode(mode: ActionMode?) {}
    }

    this.customSelectionActionModeCallback = refuseActionMode
    this.customInsertionActionModeCallback = refuseActionMode
    this.isLongClickable = false
}

fun dpToPx(dp: Int, displayMetrics: DisplayMetrics): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), displayMetrics).roundToInt()
}

fun Context.hideKeyboard(view: View) {
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Uses the focused view, or a throwaway view when nothing has focus; its null window token still
 * makes a valid request.
 */
fun Activity.hideKeyboard() {
    hideKeyboard(currentFocus ?: View(this))
}

fun Fragment.hideKeyboard(view: View) {
    view.context.hideKeyboard(view)
}

// The two plain forms below have the JVM signatures of the extensions above, hence their own JVM
// names.
@JvmName("hideKeyboardOf")
fun hideKeyboard(context: Context, view: View?) {
    context.hideKeyboard(view ?: return)
}

@JvmName("hideKeyboardOf")
fun hideKeyboard(activity: Activity) {
    activity.hideKeyboard()
}

/**
 * Opens the keyboard for the view that has just been given focus.
 */
fun Activity.showKeyboard() {
    val view = currentFocus ?: return
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    inputMethodManager?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * A click listener that drops any click arriving within a second of the last accepted one, so a
 * double tap cannot send the same request twice or open the same screen twice.
 */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    setOnClickListener(SafeClickListener(onSafeClick = onSafeClick))
}

private class SafeClickListener(
    private val intervalMillis: Long = 1000L,
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {

    // Null until the first click, so the first click always passes whatever the clock reads.
    private var lastClickTime: Long? = null

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTime
        if (last != null && now - last < intervalMillis) {
            return
        }
        lastClickTime = now
        onSafeClick(v)
    }
}
