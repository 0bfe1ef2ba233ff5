/*
 * Vets each single-character insert or deletion in a number field so the text keeps at most two
 * digits after the point, avoids leading zeros and stays no greater than maxValue. filter returns
 * what should replace dest[dstart, dend). An empty string rejects an insert, the old span undoes a
 * deletion or replacement, and the source itself accepts the change. The whole source is checked,
 * not just source[start, end).
 */
package numeric.input;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @explain 只允许输入最大值
 */
@Deprecated
public class DecimalInputFilter implements InputFilter {

    public double maxValue = 500;
    //小数点后面几位
    public static final int decimalDigits = 2;
    public Pattern numberPattern;
    public static final String decimalPoint = ".";

    public DecimalInputFilter(double maxValue) {
        // Matches runs of digits and points only, including the empty source that a deletion
        // brings.
        numberPattern = Pattern.compile("([0-9]|\\" + decimalPoint + ")*");
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceString = source.toString();
        final String destString = dest.toString();
        //不匹配返回空
        Matcher matcher = numberPattern.matcher(sourceString);
        if (!matcher.matches()) {
            return "";
        }
        //已输入的内容，不匹配的直接返回旧值，主要针对小键盘粘贴不规范的内容
        if (!TextUtils.isEmpty(sourceString) && dstart != dend) {
            // Typing or pasting over a selection is refused by handing back the selected text
            // unchanged.
            return destString.substring(dstart, dend);
        }
        //只允许往后加，不允许往前和中间添加
        if (sourceString.length() > 1) {
            return "";
        }
        //小数点交互前只允许输入n位
        if (sourceString.equals(decimalPoint) && (destString.length() - dstart) > decimalDigits) {
            return "";
        }
        //允许把小数点前面的逐个删完 永远以小数点为界限
        if (TextUtils.isEmpty(sourceString)) {
            if (TextUtils.isEmpty(destString))
                return "";
            else if (destString.length() > dstart && decimalPoint.equals(String.valueOf(destString.charAt(dstart)))) {
                // Deleting the point joins both sides, so under a maximum of 500 "12.34" would
                // become 1234; returning "." puts the point back.
                double mergedValue = Double.parseDouble(destString.replace(decimalPoint, ""));
                if (mergedValue > maxValue) {
                    return decimalPoint;
                }
            }
        }
        //逐个删除交互后的内容
        if (TextUtils.isEmpty(sourceString)) {
            //处理在0.x的时候触发交互样式变换
            if (dstart == 0 && destString.indexOf(decimalPoint) == 1) {
                // Deleting the first character before a point at index 1 leaves a 0 in its place,
                // so "3.5" becomes "0.5" rather than ".5".
                return "0";
            }

            if (dstart == 0) {
                //删除后的内容
                String deletedText = destString.substring(dstart, dend);
                String remainingText = destString.substring(dend);
                // A deletion at the start that would expose a leading zero is undone unless a
                // point follows that zero: "105" keeps its 1, while "10.5" may become "0.5".
                if (remainingText.startsWith("0")) {
                    if (dend + 1 < destString.length() && decimalPoint.equals(String.valueOf(destString.charAt(dend + 1)))) {
                        return "";
                    }
                    return deletedText;
                }
            }
            return "";
        }
        //小数点前只允许输入n位
        if (destString.contains(decimalPoint)) {
            //粘贴时判断
            if (decimalPoint.equals(sourceString)) {
                return "";
            }
            //小数点前是否有0，如果有，则只允许在0后面交互
            if (destString.startsWith("0")) {
                //不能0.在交互输入数字
                if (dstart == 1) {
                    return "";
                }
                //不能在0后面交互输入0
                if (dstart == 0) {
                    if (sourceString.equals("0")) {
                        return "";
                    }
                }
            }
            //判断小数点后是否超过n位
            int pointIndex = destString.indexOf(decimalPoint);
            // In "1.23" two digits already follow the point (length 4 minus index 1 is more than
            // 2), so a third one after it is refused, while "1.2" still takes one.
            if ((destString.length() - pointIndex) > decimalDigits && dstart > pointIndex) {
                return "";
            }
        } else {
            //开头输入小数点时补0
            if (decimalPoint.equals(sourceString) && dstart == 0) {
                // A point typed at the start of text without a point becomes "0.", and this return
                // skips the maximum check.
                return "0.";
            }
            //原值不是0的时候 任何值不允许在0后面
            if (sourceString.equals("0")) {
                if (destString.startsWith("0")) {
                    if (dstart == 0 || dstart == 1) {
                        return "";
                    }
                } else {
                    if (destString.length() > 2 && dstart == 0) {
                        return "";
                    }
                }

            }

            //小数点前0开头不允许
            if (dstart == 1 && destString.startsWith("0")) {
                if (!sourceString.equals(decimalPoint)) {
                    return "";
                }
            }
        }
        // dstart equals dend by now, since inserts over a selection returned earlier, so result is
        // the text as it would read after the insert.
        String result = destString.substring(0, dstart) + sourceString + destString.substring(dstart, destString.length());
        //输入内容后，判断最大值
        double value = Double.parseDouble(result);
        if (value > maxValue) {
            // The empty span at dstart rejects the character: under 500, "50" followed by "1"
            // would be 501 and is refused, while "0" gives 500 and is kept.
            return destString.subSequence(dstart, dend);
        } else {
            return destString.subSequence(dstart, dend) + sourceString;
        }
    }
}
