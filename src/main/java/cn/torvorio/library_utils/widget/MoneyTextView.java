/*
 * Shows a money amount as three text views (a currency symbol, an integer part and a decimal part)
 * plus a strike-through line view, all taken from an inflated layout. Attributes are read into
 * public fields in the constructor, but the child views are found only in onFinishInflate, which
 * then pushes every field onto them, so setters that touch views must run after it. Every amount
 * path (setMoneyFen, setMoneyYuan, setText) ends in setMoney, which splits the text at the dot and
 * then lets updateDecimalVisibility hide a zero or empty decimal part.
 */
package cn.torvorio.library_utils.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.torvorio.library_utils.R;

import java.math.BigDecimal;

public class MoneyTextView extends LinearLayout {

    public View deleteLineView;
    public TextView symbolView;
    public TextView integerView;
    public TextView decimalView;

    public int integerColor;
    public int decimalColor;
    public int symbolColor;
    public int deleteLineColor;
    public float decimalTextSize;
    public float integerTextSize;
    public float textSize;
    public int moneySymbolPaddingRight;
    public boolean uniformTextSize;
    public boolean uniformDecimalSize;
    public boolean hideTailZero;
    public boolean showDeleteLine;
    /**
     * Raw amount text from the moneyText attribute. It is used at inflate only when moneyFen is 0,
     * and it may be null, which setMoney treats as 0.00.
     */
    public String moneyText;
    /**
     * Amount in hundredths from the moneyFen attribute. A non-zero value wins over moneyText in
     * onFinishInflate, so 1999 is shown as 19.99.
     */
    public int moneyFen;
    /**
     * Prefix shown by symbolView and also stripped from any text passed to setMoney. It defaults
     * to ¥ when the attribute is missing or empty.
     */
    public String moneySymbol;

    // Built in code, so no inflater calls onFinishInflate to find the child views.
    public MoneyTextView(Context context) {
        this(context, null);
        onFinishInflate();
    }

    public MoneyTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoneyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only reads attributes and inflates the layout; the child view fields remain null until
        // onFinishInflate runs.
        initAttributes(context, attrs);
    }

    // 将 dp 转换为像素
    public final int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    // 将 sp 转换为像素
    public final int spToPx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getContext().getResources().getDisplayMetrics());
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MoneyTextView);

        // Sizes come from getDimensionPixelSize, so they are pixel values and the 14 fallback is
        // 14 raw pixels, not scaled sp. uniformTextSize defaults to true, so only textSize applies
        // unless that flag is turned off.
        uniformTextSize = typedArray.getBoolean(R.styleable.MoneyTextView_uniformTextSize, true);
        textSize = typedArray.getDimensionPixelSize(R.styleable.MoneyTextView_textSize, 14);
        integerTextSize = typedArray.getDimensionPixelSize(R.styleable.MoneyTextView_integerTextSize, 14);
        decimalTextSize = typedArray.getDimensionPixelSize(R.styleable.MoneyTextView_decimalTextSize, 14);
        uniformDecimalSize = typedArray.getBoolean(R.styleable.MoneyTextView_uniformDecimalSize, true);
        hideTailZero = typedArray.getBoolean(R.styleable.MoneyTextView_hideTailZero, true);
        symbolColor = typedArray.getColor(R.styleable.MoneyTextView_symbolColor, Color.parseColor("#E52D4F"));
        integerColor = typedArray.getColor(R.styleable.MoneyTextView_integerColor, Color.parseColor("#E52D4F"));
        decimalColor = typedArray.getColor(R.styleable.MoneyTextView_decimalColor, Color.parseColor("#E52D4F"));
        moneyText = typedArray.getString(R.styleable.MoneyTextView_moneyText);
        moneyFen = typedArray.getInteger(R.styleable.MoneyTextView_moneyFen, 0);
        moneySymbol = typedArray.getString(R.styleable.MoneyTextView_moneySymbol);
        if (TextUtils.isEmpty(moneySymbol)) {
            moneySymbol = "¥";
        }
        showDeleteLine = typedArray.getBoolean(R.styleable.MoneyTextView_showDeleteLine, false);
        deleteLineColor = typedArray.getColor(R.styleable.MoneyTextView_deleteLineColor, Color.parseColor("#aaaaaa"));
        moneySymbolPaddingRight = typedArray.getDimensionPixelSize(R.styleable.MoneyTextView_moneySymbolPaddingRight, 0);
        typedArray.recycle();

        // Attaches the layout's children to this LinearLayout; they are looked up by id in
        // onFinishInflate.
        LayoutInflater.from(context).inflate(R.layout.money_text_view, this, true);
    }

    /**
     * Joins the displayed parts and adds the decimal text only while its view is visible. With
     * integer 12 and a hidden .00, the result is ¥12 with the symbol or 12 without it.
     */
    public String getMoneyText(boolean includeSymbol) {
        return includeSymbol
                ? moneySymbol + integerView.getText().toString() + (decimalView.getVisibility() == VISIBLE ? decimalView.getText() : "")
                : integerView.getText().toString() + (decimalView.getVisibility() == VISIBLE ? decimalView.getText() : "");
    }

    public void setTextColors(int symbolColor, int integerColor, int decimalColor) {
        this.symbolColor = symbolColor;
        this.integerColor = integerColor;
        this.decimalColor = decimalColor;
        updateTextColors();
    }

    public void setUniformTextSize() {
        this.uniformTextSize = true;
        updateTextSizes();
    }

    /**
     * Clears both uniform flags so that updateTextSizes takes its last branch. The symbol then
     * gets textSize, the integer part integerTextSize and the decimal part decimalTextSize, all in
     * pixels.
     */
    public void setSeparateTextSizes(int textSize, int integerTextSize, int decimalTextSize) {
        this.uniformTextSize = false;
        this.uniformDecimalSize = false;
        this.textSize = textSize;
        this.integerTextSize = integerTextSize;
        this.decimalTextSize = decimalTextSize;
        updateTextSizes();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The views must be found before any setter below, since each of those setters writes to a
        // child view.
        symbolView = findViewById(R.id.money_symbol);
        integerView = findViewById(R.id.money_integer);
        decimalView = findViewById(R.id.money_decimal);
        deleteLineView = findViewById(R.id.money_delete_line);

        setMoneySymbolPaddingRight(moneySymbolPaddingRight);
        updateTextSizes();
        updateTextColors();
        // The symbol is set before setMoney so that the right symbol is stripped from moneyText.
        setMoneySymbol(moneySymbol);
        setShowDeleteLine(showDeleteLine);
        setDeleteLineColor(deleteLineColor);
        // Runs before the amount is set; setMoney reapplies the visibility rule itself afterwards.
        setHideTailZero(hideTailZero);
        if (moneyFen != 0) {
            // The cast to long selects the Long overload, which widens to double and then divides
            // by 100 in setMoneyFen(Double).
            setMoneyFen((long) moneyFen);
        } else {
            setMoney(moneyText);
        }
    }

    public void setDeleteLineColor(int deleteLineColor) {
        deleteLineView.setBackgroundColor(deleteLineColor);
    }

    /**
     * Re-evaluates visibility against the decimal text already shown, so toggling takes effect
     * without setting the amount again.
     */
    public void setHideTailZero(boolean hideTailZero) {
        this.hideTailZero = hideTailZero;
        updateDecimalVisibility();
    }

    /**
     * Strips the symbol, then splits the text at dots into the integer and decimal views. The
     * digits-only test picks the text for the no-dot branch only: 12 shows integer 12 with an
     * empty decimal, while abc shows 0.00 whole in the integer view. For ¥12.50 the symbol is
     * removed and the views get 12 and .50.
     */
    public void setMoney(String moneyYuan) {
        String displayMoney = "0.00";
        moneyYuan = moneyYuan == null ? "0.00" : moneyYuan;
        String formattedMoney = moneyYuan.replace(moneySymbol, "");
        if (TextUtils.isDigitsOnly(formattedMoney.replace(".", ""))) {
            displayMoney = formattedMoney;
        }
        if (formattedMoney.contains(".")) {
            String[] split = formattedMoney.split("\\.");
            if (split.length >= 2) {
                integerView.setText(split[0]);
                decimalView.setText("." + split[1]);
            }
        } else {
            integerView.setText(displayMoney);
            decimalView.setText("");
        }
        updateDecimalVisibility();
    }

    /**
     * Divides by 100, then rounds half up to two places, so 1999 becomes 19.99 and 5 becomes 0.05.
     * Null counts as 0.
     */
    public void setMoneyFen(Double moneyFen) {
        if (moneyFen == null) {
            moneyFen = 0d;
        }
        setMoney(new BigDecimal(moneyFen / 100)
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .toString());
    }

    public void setMoneyFen(Long moneyFen) {
        if (moneyFen == null) {
            moneyFen = 0l;
        }
        // Multiplying by 1d boxes a Double, which routes the call to the Double overload.
        setMoneyFen(moneyFen * 1d);
    }

    public void setMoneySymbol(String moneySymbol) {
        this.moneySymbol = moneySymbol;
        symbolView.setText(moneySymbol);
    }

    public void setMoneySymbolPaddingRight(int moneySymbolPaddingRight) {
        this.moneySymbolPaddingRight = moneySymbolPaddingRight;
        symbolView.setPadding(0, 0, moneySymbolPaddingRight, 0);
    }

    public void setMoneyYuan(Double moneyYuan) {
        if (moneyYuan == null) {
            moneyYuan = 0d;
        }
        // Rounds half up to two places, so 5 yields 5.00, whose .00 is then hidden when
        // hideTailZero is set.
        setMoney(new BigDecimal(moneyYuan)
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .toString());
    }

    public void setMoneyYuan(Long moneyYuan) {
        if (moneyYuan == null) {
            moneyYuan = 0l;
        }
        setMoneyYuan(moneyYuan * 1d);
    }

    public void setShowDeleteLine(boolean showDeleteLine) {
        this.showDeleteLine = showDeleteLine;
        // Uses GONE rather than INVISIBLE, so a hidden line takes no space in the layout.
        deleteLineView.setVisibility(showDeleteLine ? View.VISIBLE : View.GONE);
    }

    public void setSymbolColor(int symbolColor) {
        this.symbolColor = symbolColor;
        updateTextColors();
    }

    @Deprecated
    public void setText(String text) {
        setMoney(text);
    }

    public final void updateTextColors() {
        symbolView.setTextColor(symbolColor);
        integerView.setTextColor(integerColor);
        decimalView.setTextColor(decimalColor);
    }

    /**
     * With uniformTextSize, all three views get textSize. Otherwise uniformDecimalSize gives the
     * symbol and decimal views textSize and leaves the integer view at its current size. With both
     * flags off, each view gets its own field.
     */
    public final void updateTextSizes() {
        if (uniformTextSize) {
            symbolView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            integerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            decimalView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else {
            if (uniformDecimalSize) {
                symbolView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                decimalView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            } else {
                symbolView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                integerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, integerTextSize);
                decimalView.setTextSize(TypedValue.COMPLEX_UNIT_PX, decimalTextSize);
            }
        }
    }

    /**
     * Hides the decimal view when hideTailZero is on and its text is .00, .0, a bare dot or empty.
     * Text such as .50 or .05 stays visible, and with the flag off the decimal is always shown.
     */
    public final void updateDecimalVisibility() {
        if (hideTailZero && (decimalView.getText().equals(".00")
                || decimalView.getText().equals(".0")
                || decimalView.getText().equals(".")
                || TextUtils.isEmpty(decimalView.getText()))) {
            decimalView.setVisibility(GONE);
        } else {
            decimalView.setVisibility(VISIBLE);
        }
    }
}
