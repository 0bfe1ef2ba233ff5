/*
 * Turns yuan amount strings into whole-fen strings, and formats fen or plain numbers as decimal
 * text, rounded half up with trailing zeros trimmed to a limit.
 */
package cn.torvorio.library_utils.utils;

import android.text.TextUtils;

import java.math.BigDecimal;


/**
 * 金额字符串格式化工具
 */
public class MoneyFormatUtils {

    /**
     * Strips currency signs and commas, then drops the point by string work, keeping two decimals
     * and truncating the rest: ¥1,234.567 gives 123456, 12.5 gives 1250, and both 12. and 12 give
     * 1200.
     */
    public static String yuanToFenString(String moneyStr) {
        //去除"$","￥","¥",","号
        moneyStr = moneyStr.replaceAll("\\$|\\￥|\\¥|\\,", "");
        //取到小数点的位置
        int fen_index = moneyStr.indexOf(".");
        String res = "";
        //不存在小数点
        if (fen_index == -1) {
            res = moneyStr.concat("00");
        } else if (moneyStr.length() - fen_index >= 3) {//至少两位小数，截取小数点之后两位
            res = (moneyStr.substring(0, fen_index + 3)).replace(".", "");
        } else if (moneyStr.length() - fen_index == 2) {//存在小数点，且只有1位小数，则补位0
            res = moneyStr.substring(0, fen_index + 2).replace(".", "") + 0;
        } else {
            res = moneyStr.substring(0, fen_index + 1).replace(".", "") + "00";
        }
        // Long.valueOf drops leading zeros, so 0.05 gives 5, and it throws NumberFormatException
        // if anything other than a signed integer remains.
        long lres = Long.valueOf(res);
        return lres + "";
    }

    //小数点后两位
    public static String formatCentsAsYuan(double cents, int maxDefaultScale) {
        return formatCentsAsYuan(cents, 2, maxDefaultScale);
    }

    //自定义精度
    public static String formatCentsAsYuan(double cents, int maxScale, int maxDefaultScale) {
        // 12345 cents becomes 123.45 before formatting.
        return formatNumber(cents / 100, maxScale, maxDefaultScale);
    }


    public static String formatNumber(double value, int maxDefaultScale) {
        return formatNumber(value, 2, maxDefaultScale);
    }


    /**
     * BigDecimal(double) rounds the double's exact binary value to minScale digits; with minScale
     * 0 there is no point, so the text is returned as is.
     */
    public static String formatNumber(double value, int minScale, int maxDefaultScale) {
        // 保留 minScale 位小数，四舍五入
        String temp = new BigDecimal(value).setScale(minScale, BigDecimal.ROUND_HALF_UP).toString();
        String result = temp;
        if (!TextUtils.isEmpty(temp) && temp.contains(".")) {
            if (maxDefaultScale < 0) {
                //-1 代表不用管有效位数
                return result;
            }
            String integerPart = temp.substring(0, temp.indexOf("."));
            String fractionPart = temp.substring(temp.indexOf(".") + 1);
            int removeCount = 0;
            // Trailing zeros are trimmed until at most maxDefaultScale remain: 1.50 with 0 gives
            // 1.5, 2.00 with 0 gives 2, and 2.00 with 1 gives 2.0.
            for (int i = fractionPart.length() - 1; i >= 0 && String.valueOf(fractionPart.charAt(i)).equals("0"); i--) {
                removeCount++;
            }
            while (removeCount > maxDefaultScale) {
                fractionPart = fractionPart.substring(0, fractionPart.length() - 1);
                removeCount--;
            }

            if (!TextUtils.isEmpty(fractionPart)){
                result = integerPart + "." + fractionPart;
            }else {
                result = integerPart;
            }
        }
        return result;
    }

}
