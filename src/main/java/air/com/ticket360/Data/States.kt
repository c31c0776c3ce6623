/*
 * Holds Brazil's federative units as two lists matched by position. Both have 27 entries, so index
 * 24 is "São Paulo" in one list and "SP" in the other.
 */
package air.com.ticket360.Data

import androidx.annotation.Keep

@Keep
object States {

    @Keep
    val statesNames: List<String> = listOf(
    "Acre",
    "Alagoas",
    "Amapá",
    "Amazonas",
    "Bahia",
    "Ceará",
    "Distrito Federal",
    "Espírito Santo",
    "Goiás",
    "Maranhão",
    "Mato Grosso",
    "Mato Grosso do Sul",
    "Minas Gerais",
    "Pará",
    "Paraiba",
    "Paraná",
    "Pernambuco",
    "Piauí",
    "Rio de Janeiro",
    "Rio Grande do Norte",
    "Rio Grande do Sul",
    "Rondônia",
    "Roraima",
    "Santa Catarina",
    "São Paulo",
    "Sergipe",
    "Tocantins")

    /**
     * Keep this list in the same order as statesNames. Adding or removing an entry in only one
     * list shifts every pairing after it.
     */
    @Keep
    val statesInitials: List<String> = listOf(
    "AC",
    "AL",
    "AP",
    "AM",
    "BA",
    "CE",
    "DF",
    "ES",
    "GO",
    "MA",
    "MT",
    "MS",
    "MG",
    "PA",
    "PB",
    "PR",
    "PE",
    "PI",
    "RJ",
    "RN",
    "RS",
    "RO",
    "RR",
    "SC",
    "SP",
    "SE",
    "TO")
}
