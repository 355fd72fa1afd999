package com.cx.translate.utils

/**
 * Counts of kinds of characters in a text.
 */
object WordTypeUtils {
    /** How many characters are CJK ideographs. */
    @JvmStatic
    fun getChineseCount(text: String): Int =
        text.count { Character.UnicodeScript.of(it.code) == Character.UnicodeScript.HAN }
}
