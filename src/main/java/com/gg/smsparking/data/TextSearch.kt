/*
 * Decides whether a query occurs in a text, ignoring surrounding spaces and case. An empty or
 * blank query matches everything.
 */
package com.gg.smsparking.data

/** Text match that also compares Latin transliterations, so a Latin query
 *  can find Cyrillic text. */
object TextSearch {

    /**
     * Only lower-case letters are listed. latin runs after lowercase, and any unmapped character
     * passes through unchanged.
     */
    private val cyrillicToLatin = mapOf(
        'а' to "a", 'б' to "b", 'в' to "v", 'г' to "g", 'д' to "d",
        'е' to "e", 'ж' to "zh", 'з' to "z", 'и' to "i", 'й' to "y",
        'к' to "k", 'л' to "l", 'м' to "m", 'н' to "n", 'о' to "o",
        'п' to "p", 'р' to "r", 'с' to "s", 'т' to "t", 'у' to "u",
        'ф' to "f", 'х' to "h", 'ц' to "ts", 'ч' to "ch", 'ш' to "sh",
        'щ' to "sht", 'ъ' to "a", 'ь' to "y", 'ю' to "yu", 'я' to "ya"
    )

    fun matches(text: String, query: String): Boolean {
        val q = normalize(query)
        if (q.isEmpty()) return true
        val t = normalize(text)
        // Tries a plain substring first, then both sides transliterated letter by letter, so
        // "plovdiv" finds "Пловдив".
        return t.contains(q) || latin(t).contains(latin(q))
    }

    private fun normalize(s: String): String = s.trim().lowercase()

    private fun latin(s: String): String =
        s.map { c -> cyrillicToLatin[c] ?: c }.joinToString("")
}
