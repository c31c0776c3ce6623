/*
 * Checks form input: CPF numbers, e-mail addresses, dd/MM/yyyy dates and passwords, plus a Luhn
 * check for card numbers and small string conversions. Both CPF checkers compute the two check
 * digits the same way. Each is a weighted sum of the preceding digits modulo 11, with 11 minus the
 * remainder mapped to 0 when above 9. They differ in what input they accept before that.
 */
package air.com.ticket360.Helpers

import android.util.Patterns

import java.util.Calendar
import java.util.InputMismatchException

class ValidationHelper {

    companion object{

        /**
         * Accepts only 11 characters after removing '.' and '-', all parseable as a number. Worked
         * example with 111.444.777-35: weights 10..2 on 111444777 sum to 162, 162 % 11 = 8 and 11
         * - 8 = 3 matches the tenth digit; weights 11..2 on 1114447773 sum to 204, 204 % 11 = 6
         * and 11 - 6 = 5 matches the last.
         */
        fun validateCPF(cpf: String): Boolean{
            val cpfSanitized = cpf
                .replace(".", "")
                .replace("-", "")
            if(cpfSanitized.length != 11){
                return false
            }
            try{
                cpfSanitized.toLong()
            }catch (e: Exception){
                return false
            }
            val oldCPFDigit = cpfSanitized.substring(9, 10).toInt()
            val oldCPFDigit2 = cpfSanitized.substring(10, 11).toInt()

            val sumArrNoDigitOld = IntArray(9){0}
            for (i in 9 downTo 1) {
                val number = cpfSanitized.substring(i - 1, i).toInt()
                sumArrNoDigitOld[i - 1] = number
            }
            val sumArrOld = IntArray(9){0}
            var z = 10
            // The range end is computed once, so the loop runs nine times with weights 10 down to
            // 2 even though z shrinks.
            for (i in 0 until (z - 1)){
                sumArrOld[i] = sumArrNoDigitOld[i] * z
                z--
            }
            val sumArrOldSum = sumArrOld.sum()
            val oldResModule = sumArrOldSum % 11
            var oldRes = 11 - oldResModule
            oldRes = if(oldRes > 9) 0 else oldRes
            if(oldCPFDigit != oldRes){
                return false
            }
            val newCPFString = sumArrNoDigitOld.copyOf(10)
            newCPFString[9] = oldCPFDigit

            val newSumArr = IntArray(10){0}
            var n = 11
            // Same pattern: ten iterations, weights 11 down to 2, over the nine digits plus the
            // first check digit.
            for (i in 0 until (n - 1)){
                newSumArr[i] = newCPFString[i] * n
                n--
            }
            val newSumArrSum = newSumArr.sum()
            val newResModule = newSumArrSum % 11
            var newRes = 11 - newResModule
            newRes = if(newRes > 9) 0 else newRes
            return newRes == oldCPFDigit2
        }

        /**
         * Keeps only the digits of the input, so any punctuation is accepted, and rejects eleven
         * repeated digits before checking. code - 48 turns a digit character into its value, and n
         * + 48 turns a value back into a character.
         */
        fun isValidCPF(value: String): Boolean{
            val numbers = arrayListOf<Int>()
            var digitCPF = ""
            var totalSum = 0
            var i = 10
            var n: Int
            var multiply: Int
            val justNumbers = value.filter { it.isDigit() }
            justNumbers.forEach{ x -> numbers.add(x.toString().toInt()); digitCPF += x }
            if(numbers.size == 11 && digitCPF != "00000000000" && digitCPF != "11111111111" && digitCPF != "22222222222" && digitCPF != "33333333333"
                && digitCPF != "44444444444" && digitCPF != "55555555555" && digitCPF != "66666666666" && digitCPF != "77777777777"
                && digitCPF != "88888888888" && digitCPF != "99999999999" && digitCPF.length == 11){
                for(a in 0 until 9){
                    try {
                        val digitVal = digitCPF[a].code - 48
                        multiply = i * digitVal
                        i--
                        totalSum += multiply
                    } catch (e: InputMismatchException){
                        return false
                    }
                }
                n = 11 - (totalSum % 11)
                // A remainder of 0 or 1 gives n of 11 or 10, both mapped to '0'.
                var res = if(n == 10 || n == 11)'0'
                else (n + 48).toChar()
                if(res != digitCPF[9]){
                    return false
                }
                totalSum = 0
                n = 0
                i = 11
                for(a in 0 until 10){
                    n = (digitCPF[a].code - 48) * i
                    i--
                    totalSum = totalSum.plus(n)
                }
                val rest = 11 - (totalSum % 11)
                val outra = if(rest == 10 || rest == 11) '0' else (rest + 48).toChar()
                if(outra != digitCPF[10]){
                    return false
                }
                return true
            }
            return false
        }

        fun isValidEmail(value: String): Boolean{
            return if(value.isNotEmpty()){
                Patterns.EMAIL_ADDRESS.matcher(value).matches()
            }else {
                false
            }
        }

        fun isValidDate(value: String): Boolean{
            return if(value.isNotEmpty()){
                val segments = value.split("/")

                if (segments.size != 3) {
                    return false
                }
                val day = segments[0].toIntOrNull()
                val month = segments[1].toIntOrNull()
                val year = segments[2].toIntOrNull()

                if (day == null || month == null || year == null) {
                    return false
                }
                val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                // Year must lie between currentYear - 100 and currentYear - 1 inclusive, month in
                // 1..12 and day in 1..31.
                return  !(year < (currentYear - 100) || year >= currentYear) && (month in 1..12
                        && day in 1..31)
            }else {
                false
            }
        }

        /**
         * At least 12 characters in length
         * At most 24 characters in length
         * Contains at least one lowercase letter
         * Contains at least one uppercase letter
         * Contains at least one number
         **/
        fun isValidPassword(password: String?): Boolean{
            if(password != null) {
                // The character class admits any non-whitespace character, so symbols count toward
                // the length, while a space anywhere makes the anchored match fail.
                val pattern = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[A-Za-z\\d\\S]{12,24}\$".toRegex()
                return pattern.find(password) != null
            } else {
                return false
            }
        }

        /**
         * Turns "dd/MM/yyyy" into "yyyy-MM-dd" by reordering the parts without checking them; on a
         * wrong part count it returns the literal error text instead of throwing, so callers must
         * compare against it.
         */
        fun formatDateToServerStyle(inputDate: String): String{
            val dateSplitted = inputDate.split("/")
            if(dateSplitted.size != 3){
                return "Invalid input date!"
            }
            return "${dateSplitted[2]}-${dateSplitted[1]}-${dateSplitted[0]}"
        }

        /**
         * Walks the digits from the right: even positions (0-based) are added as they are, odd
         * positions are doubled. E.g. "79927398713" gives 42 + 28 = 70, which is divisible by 10,
         * so it passes.
         */
        fun luhnTest(number: String): Boolean {
            val reversed = StringBuffer(number).reverse().toString()
            val nDigits = reversed.length
            var oddSum = 0
            var evenSum = 0
            for (i in 0 until nDigits) {
                val d = Character.digit(reversed[i], 10)
                if (i % 2 == 0) {
                    oddSum += d
                } else {
                    // A doubled digit of two places counts as the sum of its digits
                    evenSum += d * 2
                    // 2 * d reaches two digits exactly when d is 5 or more.
                    if (d >= 5) {
                        evenSum -= 9
                    }
                }
            }
            return (oddSum + evenSum) % 10 == 0
        }

        fun removeLeadingZeros(str: String): String{
            // The lookahead keeps the last character, so "0012" becomes "12" and "000" becomes
            // "0".
            return str.replace("^0+(?!$)".toRegex(), "")
        }

    }

}
