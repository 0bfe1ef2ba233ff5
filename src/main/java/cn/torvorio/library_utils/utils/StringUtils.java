/*
 * Small string helpers: a weighted length count, space grouping for card and phone numbers, UUID
 * generation, and conversion of a zero-based index to column-style letters.
 */
package cn.torvorio.library_utils.utils;

import android.text.TextUtils;

import java.util.UUID;

public class StringUtils {

  /**
   * 根据字符串获取字节数
   * 非ascll码 算2个长度
   *
   * @param text 字符串
   * @return 字符串的字节数
   */
  public static int getByteLength(String text) {
    if (TextUtils.isEmpty(text)) {
      return 0;
    }
    int char_length = 0;
    for (int i = 0; i < text.length(); i++) {
      char tmp = text.charAt(i);
      // Characters 1 through 126 count as 1. Everything else, including 0, 127 and each half of a
      // surrogate pair, counts as 2, so ab中 gives 1 + 1 + 2 = 4.
      if (tmp > 0 && tmp < 127) {
        char_length += 1;
      } else {
        char_length += 2;
      }
    }
    return char_length;
  }

  /**
   * 格式化银行卡号码
   *
   * @param bankCard 银行卡号码
   * @return 格式化后的银行卡号码
   */
  public static String formatBankCard(String bankCard) {
    String tmp = bankCard.replaceAll(" ", "");
    if (!TextUtils.isEmpty(tmp) && tmp.length() >= 16) {
      // Groups the first 16 characters in fours and appends the rest, so 1234567890123456789
      // becomes 1234 5678 9012 3456 789. With exactly 16 characters, trim removes the trailing
      // space. Shorter input comes back with only its spaces removed.
      return (tmp.substring(0, 4) + " " + tmp.substring(4, 8) + " "
          + tmp.substring(8, 12) + " "
          + tmp.substring(12, 16) + " "
          + tmp.substring(16)).trim();
    }
    return tmp;
  }

  /**
   * 格式化电话号码
   *
   * @param phone 电话号码
   * @return 格式化后的电话号码
   */
  public static String formatPhoneNumber(String phone) {
    String tmp = phone.replaceAll(" ", "");
    if (!TextUtils.isEmpty(tmp) && tmp.length() > 7) {
      // Splits into 3, 4 and the rest, so 12345678901 becomes 123 4567 8901. Input of seven or
      // fewer characters is returned without spaces.
      return tmp.substring(0, 3) + " " + tmp.substring(3, 7) + " " + tmp.substring(7);
    }
    return tmp;
  }

  /**
   * 生成32位uuid，并去掉多余的横线
   *
   * @return 32位uuid
   */
  public static String generateUuidNoDash() {
    return UUID.randomUUID().toString().replaceAll("-", "");
  }


  /**
   * 生成uuid
   *
   * @return uuid
   */
  public static String generateUuid() {
    return UUID.randomUUID().toString();
  }

  /**
   * 数字 转换成 字母描述（ASCII码）
   *
   * @param sort 数字
   * @return 字母描述
   */
  public static String numberToLetters(int sort) {
    StringBuffer letters = new StringBuffer();
    // Negative input gives an empty string, and so does Integer.MAX_VALUE, because sort + 1 wraps
    // to a negative number and the loop never runs.
    if (sort >= 0) {
      // Bijective base 26 with A standing for 0: 0 gives A and 25 gives Z. For 26, tempsort is 27;
      // the first pass takes 26 % 26 = 0 as A and leaves 26 / 26 = 1, and the second pass adds
      // another A, giving AA.
      int tempsort = sort + 1;
      while (tempsort > 0) {
        tempsort--;
        letters.insert(0, (char) (tempsort % 26 + 65)); // =ASCII中的65==A
        tempsort /= 26; // 进位了
      }
    }
    return letters.toString();
  }
}
