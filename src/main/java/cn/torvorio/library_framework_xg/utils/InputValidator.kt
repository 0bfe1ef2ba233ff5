package cn.torvorio.library_framework_xg.utils

import java.util.regex.Pattern

object InputValidator {
    fun isValidPassword(password: String?): Boolean {
        // Accepts 8–16 ASCII letters or digits, not all digits and not all letters. "abc12345"
        // passes, "12345678" and null fail.
        val regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$"
        return password != null && Pattern.compile(regex).matcher(password).matches()
    }

    fun isValidPhoneNumber(phoneNumber: String): Boolean {
        // Only spaces are stripped. Other characters are not checked beyond length and the leading
        // "1".
        val number = phoneNumber.replace(" ", "")
        return number.length == 11 && number.startsWith("1")
    }
}
