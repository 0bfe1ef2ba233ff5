/*
 * Corrects a decimal number while it is typed. It keeps the value within minValue and maxValue,
 * repairs stray points, minus signs and leading zeros, and caps the number of integer and fraction
 * digits, telling optional listeners when it cuts or clamps. onTextChanged records where each
 * change began, and afterTextChanged hands the text to formatInput, which calls checkRange first
 * and then applies its repairs in turn, most of them returning right after one edit. Each edit to
 * the Editable runs the watcher again, so repairs repeat until the text needs none, and
 * changeStart then holds the start of the watcher's own latest edit.
 */
package numeric.input;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import cn.torvorio.library_utils.utils.DebugLog;

import androidx.annotation.Nullable;

import java.math.BigDecimal;

/**
 * @explain 小数点交互输入控件监听
 */
public class DecimalTextWatcher implements TextWatcher {

    /* 最大整数位数 */
    public Integer maxIntegerDigits = null;
    /* 最大小数位数 */
    public Integer maxDecimalDigits = 2;
    /* 变动开始位置 */
    public int changeStart = 0;
    /* 最小值 */
    public Double minValue = null;
    /* 最大值 */
    public Double maxValue = null;
    /* 数字位数监听 */
    public DigitOverflowListener digitListener = null;
    /* 数字越界监听 */
    public RangeListener rangeListener = null;

    /**
     * Field initialisers run first, so maxDecimalDigits is 2 when passed here, with no integer or
     * value limits.
     */
    public DecimalTextWatcher() {
        configure(null, null, this.maxDecimalDigits, null, null);
    }

    /**
     * A null maxDecimalDigits here turns the fraction limit off, unlike the constructors that pass
     * the default of 2.
     */
    public DecimalTextWatcher(@Nullable TextView textView, @Nullable Integer maxIntegerDigits, @Nullable Integer maxDecimalDigits) {
        configure(textView, maxIntegerDigits, maxDecimalDigits, null, null);
    }

    public DecimalTextWatcher(@Nullable TextView textView, @Nullable Integer maxIntegerDigits, @Nullable Integer maxDecimalDigits, @Nullable DigitOverflowListener digitOverflowListener) {
        this.digitListener = digitOverflowListener;
        configure(textView, maxIntegerDigits, maxDecimalDigits, null, null);
    }

    /**
     * Value bounds only: no integer-digit limit, and the default of two fraction digits.
     */
    public DecimalTextWatcher(@Nullable TextView textView, @Nullable Double minValue, @Nullable Double maxValue, @Nullable RangeListener rangeListener) {
        this.rangeListener = rangeListener;
        configure(textView, null, this.maxDecimalDigits, minValue, maxValue);
    }

    public DecimalTextWatcher(@Nullable TextView textView, @Nullable Double minValue, @Nullable Double maxValue) {
        configure(textView, null, this.maxDecimalDigits, minValue, maxValue);
    }

    public DecimalTextWatcher(@Nullable TextView textView, @Nullable Integer maxIntegerDigits, @Nullable Integer maxDecimalDigits, @Nullable Double minValue, @Nullable Double maxValue) {
        configure(textView, maxIntegerDigits, maxDecimalDigits, minValue, maxValue);
    }

    public DecimalTextWatcher(TextView textView) {
        configure(textView, null, this.maxDecimalDigits, null, null);
    }

    /**
     * 公共配置方法
     * @param textView 作用于的TextView
     * @param maxIntegerDigits 最大整数位数
     * @param maxDecimalDigits 最大小数位数
     * @param minValue 最小值，如果输入[0, max], 则将minValue 设为0
     * @param maxValue 最大值，如果输入[0, max], 则将maxValue设为max
     */
    public final void configure(@Nullable final TextView textView, @Nullable Integer maxIntegerDigits, @Nullable Integer maxDecimalDigits, @Nullable Double minValue, @Nullable Double maxValue) {
        // A null limit, or a negative maxDecimalDigits, disables that check in formatInput; a
        // minValue above maxValue is swapped by the next checkRange.
        this.maxIntegerDigits = maxIntegerDigits;
        this.maxDecimalDigits = maxDecimalDigits;
        this.minValue = minValue;
        this.maxValue = maxValue;
        if (textView != null) {
            try {
                // The delayed re-set on the UI thread lets a watcher added to the view right after
                // construction check the text already in the view.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            textView.setText(textView.getText());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 50);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }


    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // For a single typed character, start is that character's index; formatInput reads it to
        // tell which character just arrived.
        this.changeStart = start;
    }

    /**
     * 处理变动后的输入
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // An exception from formatInput is printed, and the text is left as it stands.
        try {
            formatInput(editable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断最大值和最小值
     */
    public final boolean checkRange(Editable editable) {
        // Nothing is checked when neither bound is set, nor when the text is empty.
        if (this.maxValue != null || this.minValue != null) {
            if (editable.length() > 0) {
                double value = 0.0d;
                try {
                    // Text that does not parse, such as "-" or ".", counts as 0.0 here.
                    value = Double.parseDouble(editable.toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The swap writes the fields, so it also holds for later calls.
                if (this.maxValue != null && this.minValue != null && this.maxValue < this.minValue) {
                    double oldMax = this.maxValue;
                    this.maxValue = this.minValue;
                    this.minValue = oldMax; //交换两值
                }

                if (this.maxValue != null && value > this.maxValue) { //超出最大值
                    // Clearing and appending both run the watcher again on the new text; returning
                    // true makes formatInput stop so those nested calls take over.
                    editable.clear();
                    // Double.toString's digits without an exponent: a maximum of 500 shows as
                    // "500.0", one of 1e7 as "10000000".
                    editable.append(BigDecimal.valueOf(this.maxValue).toPlainString());
                    if (this.rangeListener != null) {
                        try {
                            // The listener runs only after the text already reads the maximum.
                            this.rangeListener.onMaxReached(this.maxValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                } else if (this.minValue != null && value < this.minValue
                        // Text that more typing can still lift to the minimum waits for it: plain
                        // digits, or the minimum's own first characters, such as "1." under 1.5.
                        && !(editable.toString().matches("\\d+") && (this.maxIntegerDigits == null || editable.length() < this.maxIntegerDigits)
                        || BigDecimal.valueOf(this.minValue).toPlainString().startsWith(editable.toString()))) { //超出最小值
                    // With minValue 1.5, "0.3" is neither plain digits nor a start of "1.5", so it
                    // becomes "1.5", while "1" or "1." stays for more typing.
                    editable.clear();
                    editable.append(BigDecimal.valueOf(this.minValue).toPlainString());
                    if (this.rangeListener != null) {
                        try{
                            this.rangeListener.onMinReached(this.minValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 处理输入
     */
    public final void formatInput(Editable editable) {
        //判断值再次矫正
        if (checkRange(editable)) {
            return;
        }

        String content = editable.toString();

        int firstDecimalPointInd = content.indexOf("."); //第一个点
        // ".5" becomes "0.5".
        if (firstDecimalPointInd == 0) { //开头一个点
            editable.insert(0, "0");
            return;
        }

        if (content.startsWith("0.-")) { //0.-
            // Removes the minus in "0.-", leaving "0.".
            editable.delete(2, 3);
            return;
        }

        if (content.startsWith("-") && firstDecimalPointInd == 1) { // -.
            // "-.5" becomes "-0.5".
            editable.insert(1, "0");
            return;
        }

        int lastDecimalPointInd = content.lastIndexOf("."); //最后一个点
        if (lastDecimalPointInd > 0) {
            if (lastDecimalPointInd != firstDecimalPointInd) { //存在两个点
                // With two points the later one goes, so "1.2.3" becomes "1.23".
                editable.delete(lastDecimalPointInd, lastDecimalPointInd + 1);
                return;
            }
        }

        //点的删除，破坏结构
        {
            // A changeStart of 0 is skipped, so a minus at the very start survives, while one
            // typed later, as in "12-", is removed.
            if (changeStart != 0 && content.length() > changeStart) {
                String currChar = content.substring(changeStart, changeStart + 1);

                if (currChar.equals("-")) {     //当前输入为减号
                    editable.delete(changeStart, changeStart + 1);
                    return;
                } else if (changeStart != content.indexOf(".")) {

                    if (currChar.equals(".")) { //非原始点，且为另一个点
                        editable.delete(changeStart, changeStart + 1);
                        return;
                    }
                } else {
                    //第一个点之后，如果又成为一个点，那就要修一修
                    String otherStr = content.substring(content.indexOf(".") + 1, content.length());
                    if (otherStr.contains(".")) {
                        int deletePos = content.indexOf(".") + otherStr.indexOf(".");
                        editable.delete(deletePos, content.indexOf(".") + otherStr.indexOf(".") + 1);
                        return;
                    }
                }
            }
        }

        //优化小数点位置
        {
            //0二提为一
            if (content.startsWith("0")) {
                // A leading zero before another integer digit is removed: "05" becomes "5" and
                // "012.3" becomes "12.3", while "0" and "0.5" stay.
                if (content.length() > 1 && (firstDecimalPointInd == -1 || firstDecimalPointInd > 1)) {
                    editable.delete(0, 1);
                    return;
                }
            }

            //-(0二提为一)
            if (content.startsWith("-0")) {
                // The same after a minus: "-05" becomes "-5".
                if (content.length() > 2 && (firstDecimalPointInd == -1 || firstDecimalPointInd > 2)) {
                    editable.delete(1, 2);
                    return;
                }
            }
        }

        //限制整数位数 如果limitIntegerDigits为null 则不做限制；如果firstPointIndex为-1 则没有小数点
        if (this.maxIntegerDigits != null) { //配置了最大整数位数
            // A leading minus takes one of the counted places, so with a limit of 3 "-1234" is cut
            // to "-123".
            int realLimitIntegerDigits = maxIntegerDigits;
            if (content.startsWith("-")) {
                realLimitIntegerDigits++;
            }

            if (firstDecimalPointInd < 0) { //没有小数点
                if (content.length() > realLimitIntegerDigits) { //超出最大数量
                    // The leading characters are kept: with a limit of 3, "12345" becomes "123".
                    editable.delete(realLimitIntegerDigits, content.length());
                    if(digitListener != null){
                        try {
                            digitListener.onIntegerOverflow(this.maxIntegerDigits);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Text without a point has no fraction to check, so formatting ends here.
                return;
            } else { //存在小数点，小数点的位置>=firstPoint
                if (firstDecimalPointInd > realLimitIntegerDigits) { //删除第一个点之后的
                    if (changeStart == 0){
                        // An edit at the start keeps the digits nearest the point: with a limit of
                        // 3, "12345.6" loses its first two characters and becomes "345.6".
                        editable.delete((content.startsWith("-") ? 1 : 0), firstDecimalPointInd - realLimitIntegerDigits);
                        return;
                    } else {
                        // Otherwise the character just typed is taken back: with a limit of 3,
                        // typing 9 into "123.4" at index 1 gives "1923.4", which returns to
                        // "123.4".
                        editable.delete(changeStart, changeStart + 1);
                        if (digitListener != null) {
                            try {
                                digitListener.onIntegerOverflow(this.maxIntegerDigits);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

        }



        //限制小数位数
        if (this.maxDecimalDigits != null && this.maxDecimalDigits >= 0) { //配置了最大小数位数
            DebugLog.debug("========小数位置："+firstDecimalPointInd+"===="+"内容长度："+editable.length()+"===内容："+editable.toString());
            if (firstDecimalPointInd != -1) { //存在点
            DebugLog.debug("========11======");
                int decimalPlace = 0; //小数部分的长度
                // The number of characters after the first point: 5 in "3.14159".
                decimalPlace = content.length() - firstDecimalPointInd - 1;
                if (decimalPlace > this.maxDecimalDigits) {
                    try {
                        if(this.maxDecimalDigits == 0) {
                            // With no fraction digits allowed, the point goes too, so "5.25"
                            // becomes "5".
                            editable.delete(firstDecimalPointInd + this.maxDecimalDigits, editable.length());
                        } else {
                            // Keeps the point and maxDecimalDigits digits: with 2, "3.14159"
                            // becomes "3.14".
                            editable.delete(firstDecimalPointInd + this.maxDecimalDigits + 1, editable.length());
                        }
                    } catch (Exception e) {
                    }
                    if(digitListener != null){
                        try {
                            digitListener.onDecimalOverflow(this.maxDecimalDigits);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (this.maxDecimalDigits == 0 && firstDecimalPointInd == editable.length() - 1) { //最大小数位数为0且点在最后一位
                    // With no fraction digits allowed, a trailing point is dropped: "5." becomes
                    // "5".
                    editable.delete(firstDecimalPointInd, editable.length());
                    if(digitListener != null){
                        try {
                            digitListener.onDecimalOverflow(this.maxDecimalDigits);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    /**
     * 数字输入越界
     */
    public interface DigitOverflowListener{
        /**
         * 输入的整数长度越界
         */
        void onIntegerOverflow(int digits);

        /**
         * 输入的小数长度越界
         */
        void onDecimalOverflow(int digits);

    }

    /**
     * 输入数字越界
     */
    public interface RangeListener{
        /**
         * 输入的数字超过最大值
         */
        void onMaxReached(double max);

        /**
         * 输入的数字小于最小值
         */
        void onMinReached(double min);
    }
}
