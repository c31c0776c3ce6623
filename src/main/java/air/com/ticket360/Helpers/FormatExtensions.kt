package air.com.ticket360.Helpers

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val brazilianLocale = Locale("pt", "BR")

/**
 * Brazilian real with two decimals, e.g. 0.05 gives "R$ 0,05" and 1234.5 gives "R$ 1.234,50". The
 * pt-BR currency format of the JDK is used, the same one that parses the withdraw value back.
 */
fun formatForBrazilianCurrency(value: Double): String {
    return NumberFormat.getCurrencyInstance(brazilianLocale).format(value)
}

// Same JVM signature as the top-level form, hence its own JVM name.
@JvmName("formatDoubleForBrazilianCurrency")
fun Double.formatForBrazilianCurrency(): String {
    return formatForBrazilianCurrency(this)
}

/**
 * Day, month, year and time as the app shows them, e.g. "05/03/2025 21:30".
 */
fun Date.formatToViewDateTimeDefaults(): String {
    return SimpleDateFormat("dd/MM/yyyy HH:mm", brazilianLocale).format(this)
}
