/*
 * Guesses a card brand from a number with regexes and checks a number with the Luhn checksum.
 * getCardBrand returns the first brand whose pattern fits, so the order settles overlaps. Elo is
 * tested before Mastercard and Visa, so prefixes such as 504175 or 401178 come out as ELO.
 */
package air.com.ticket360.Helpers

import kotlin.text.Regex
import kotlin.text.RegexOption

class CreditCardValidator {

    companion object {

        fun getCardBrand(number: CharSequence): String {
            return when {
                // matches needs the whole string to fit, so AMEX accepts 2 to 15 characters
                // starting 34 or 37, which also works while a number is still being typed.
                matches("^3[47][0-9]{0,13}", number) -> BrandName.AMEX.type
                matchesPartial("^509|5067[0-6]|65004|6504[1-3]|65049|6505[0-8]|65070|65091|65166|65500|6550[3-4]|401178|401179|431274|438935|451416|457393|457631|457632|504175|506699|506770|50677[0-8]|627780|636297|636368|650031|650032|650033|650035|65003[5-9]|650050|650051|650077|65040[5-9]|65048[5-9]|65053[0-8]|65054[1-9]|65059[0-8]|65071[0-9]|65072[0-7]|65090[1-9]|65092[0-2]|650928|65093[8-9]|65094[6-8]|65095[4-5]|65096[2-7]|650971|65165[2-9]|65167[0-9]|65501[0-9]|65502[0-9]|65505[0-8]", number)-> BrandName.ELO.type
                // The shortest accepted "5" number has seven digits: "5412345" gives master, while
                // "541234" falls through.
                matches("^5[1-5][0-9]{5,}|222[1-9][0-9]{3,}|22[3-9][0-9]{4,}|2[3-6][0-9]{5,}|27[01][0-9]{4,}|2720[0-9]{3,}$", number) -> BrandName.MASTERCARD.type
                // VISA needs at least seven digits: a 4 followed by six or more.
                matches("^4[0-9]{6,}$", number) -> BrandName.VISA.type
                matches("^(606282\\d{10}(\\d{3})?)|(3841\\d{15})$", number) -> BrandName.HIPER.type
                else -> {
                    BrandName.UNKNOWN.type
                }
            }
        }

        fun matches(regexString: CharSequence, value: CharSequence): Boolean {
            val reg = Regex(regexString.toString(), RegexOption.IGNORE_CASE)
            return reg.matches(value)
        }

        fun matchesPartial(regexString: CharSequence, value: CharSequence): Boolean {
            val reg = Regex(regexString.toString(), RegexOption.IGNORE_CASE)
            return reg.containsMatchIn(value)
        }

        /**
         * Reversing the string puts the check digit at index 0; every odd index is doubled, minus
         * 9 when the result reaches 10. For "79927398713" the sum is 70, so it passes. An empty
         * string sums to 0 and also passes.
         */
        fun luhnTest(number: String): Boolean {
            val digits = StringBuffer(number).reverse().toString()
            val length = digits.length
            var sum = 0

            (0 until length).forEach {
                var digit = Character.digit(digits[it], 10)
                if (it % 2 == 0) {
                    sum += digit
                } else {
                    digit *= 2
                    if (digit >= 10)
                        digit -= 9

                    sum += digit
                }
            }

            return sum % 10 == 0
        }

    }

    /**
     * The type strings are the values getCardBrand returns.
     */
    enum class BrandName(val type: String) {

        AMEX("amex"),
        ELO("elo"),
        MASTERCARD("master"),
        HIPER("hiper"),
        VISA("visa"),
        UNKNOWN("unknown")

    }

}
