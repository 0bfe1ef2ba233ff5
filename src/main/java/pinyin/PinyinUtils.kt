/*
 * Keeps one pinyin4j output format in the object and applies it to each character in turn.
 */
package pinyin

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

/**
 * Chinese text as pinyin through pinyin4j.
 */
object PinyinUtils {
    /**
     * Shared by every call: uppercase letters, no tone, and ü written as v, so 绿 gives LV. The
     * separator goes between every character, so "a微" gives "a,WEI" for ",".
     */
    private val format = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.UPPERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
        vCharType = HanyuPinyinVCharType.WITH_V
    }

    /**
     * Each character as its first reading without tone (others as they are), joined by separator:
     * "微信" gives "WEI,XIN" for ",".
     */
    fun toPinyin(text: String, separator: String): String = text.map { c ->
        PinyinHelper.toHanyuPinyinStringArray(c, format)?.firstOrNull() ?: c.toString()
    }.joinToString(separator)
}
