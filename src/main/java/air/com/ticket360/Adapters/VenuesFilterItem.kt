package air.com.ticket360.Adapters

/**
 * One entry of the venues city dropdown: type 0 is a group header (the filter's name), type 1 a
 * selectable city. The screen reads and writes it only through these get/set methods.
 */
class VenuesFilterItem {

    private var type: Int = 0
    private var value: String = ""

    fun getType(): Int = type

    fun setType(type: Int) {
        this.type = type
    }

    fun getValue(): String = value

    fun setValue(value: String) {
        this.value = value
    }

    // AutoCompleteTextView falls back to toString() for an item's text.
    override fun toString(): String = value
}
