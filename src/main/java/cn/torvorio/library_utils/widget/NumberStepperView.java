/*
 * A stepper with subtract and add buttons around an EditText that holds the value, in integer or
 * float mode, with optional lower and upper bounds. The EditText text is the source of truth:
 * changeValue reads it, steps and clamps it, and writes it back. That write fires the text
 * watcher, which stores currentValue and notifies the ValueChangeListener. Attributes are read
 * into public fields in the constructor and child views are found in onFinishInflate. Every public
 * setter except setOnEventListener stores a field and then calls updateViews, which reapplies all
 * styling and re-clamps through changeValue(0). Typed text above the maximum is replaced at once,
 * while text below the minimum is kept as long as the field has focus.
 */
package cn.torvorio.library_utils.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torvorio.library_utils.view_helper.LongPressHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.torvorio.library_utils.R;

import java.math.BigDecimal;

public class NumberStepperView extends LinearLayout {
    /**
     * Receives the stored value as a float and as a truncated int. limitMax and limitMin are true
     * when that limit is enabled and the value has reached the bound or passed it.
     */
    public interface ValueChangeListener {
        void onValueChanged(@NonNull NumberStepperView view, boolean isFloat, float floatValue, int intValue, boolean limitMax, boolean limitMin);
    }

    public View subtractButton;
    public ImageView subtractButtonIcon;
    public TextView subtractButtonTitle;
    public View rightDivider;
    public EditText valueEditText;
    public View leftDivider;
    public View addButton;
    public ImageView addButtonIcon;
    public TextView addButtonTitle;

    /**
     * A bound applies only while its flag is on; updateViews swaps the bounds if both flags are on
     * and the max is below the min.
     */
    public boolean limitMaxValue;
    public float maxValue;
    public boolean limitMinValue;
    public float minValue;
    /**
     * Amount added or removed per button press. Integer mode truncates it, so 1.5 adds 1 and 0.5
     * adds nothing.
     */
    public float stepValue;
    /**
     * Shown only by resetToDefault; setting it does not change the displayed value.
     */
    public float defaultValue;
    /**
     * Last accepted value, kept in step with the EditText by the text watcher and
     * setCurrentAndShowValue; changeValue reads the text, not this field.
     */
    public float currentValue;
    public boolean valueIsFloat;
    public int dividerColor;
    public float dividerWidth;
    public String additionButtonTitle;
    public String subtractionButtonTitle;
    public int buttonTitleColor;
    public boolean buttonTitleBold;
    public int addButtonDrawable;
    public int subtractButtonDrawable;
    public boolean canEditValue;
    public int valueTextColor;
    public boolean valueTextBold;
    public float valueTextSize;
    public int backgroundResId;

    public ValueChangeListener onEventListener;

    // Built in code, so no inflater calls onFinishInflate to find the child views.
    public NumberStepperView(Context context) {
        this(context, null);
        onFinishInflate();
    }

    public NumberStepperView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberStepperView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    public final int spToPx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getContext().getResources().getDisplayMetrics());
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NumberStepperView);

        limitMaxValue = typedArray.getBoolean(R.styleable.NumberStepperView_limitMaxValue, false);
        maxValue = typedArray.getFloat(R.styleable.NumberStepperView_maxValue, 0);
        limitMinValue = typedArray.getBoolean(R.styleable.NumberStepperView_limitMinValue, false);
        minValue = typedArray.getFloat(R.styleable.NumberStepperView_minValue, 0);
        stepValue = typedArray.getFloat(R.styleable.NumberStepperView_stepValue, 1);
        defaultValue = typedArray.getFloat(R.styleable.NumberStepperView_defaultValue, 0);
        currentValue = typedArray.getFloat(R.styleable.NumberStepperView_currentValue, 0);
        valueIsFloat = typedArray.getBoolean(R.styleable.NumberStepperView_valueIsFloat, false);
        dividerColor = typedArray.getColor(R.styleable.NumberStepperView_dividerColor, getContext().getResources().getColor(R.color.number_stepper_divider));
        // -1 marks "not set" for this field and for the title color, drawables, value color and
        // value size below; updateViews leaves a view as it is for any of these fields still at
        // -1.
        dividerWidth = typedArray.getDimensionPixelSize(R.styleable.NumberStepperView_dividerWidth, -1);
        additionButtonTitle = typedArray.getString(R.styleable.NumberStepperView_additionButtonTitle);
        if (TextUtils.isEmpty(additionButtonTitle)) {
            additionButtonTitle = "＋";
        }
        subtractionButtonTitle = typedArray.getString(R.styleable.NumberStepperView_subtractionButtonTitle);
        if (TextUtils.isEmpty(subtractionButtonTitle)) {
            subtractionButtonTitle = "－";
        }
        buttonTitleColor = typedArray.getColor(R.styleable.NumberStepperView_buttonTitleColor, -1);
        buttonTitleBold = typedArray.getBoolean(R.styleable.NumberStepperView_buttonTitleBold, false);
        addButtonDrawable = typedArray.getResourceId(R.styleable.NumberStepperView_addButtonDrawable, -1);
        subtractButtonDrawable = typedArray.getResourceId(R.styleable.NumberStepperView_subtractButtonDrawable, -1);
        canEditValue = typedArray.getBoolean(R.styleable.NumberStepperView_canEditValue, false);
        valueTextColor = typedArray.getColor(R.styleable.NumberStepperView_valueTextColor, -1);
        valueTextBold = typedArray.getBoolean(R.styleable.NumberStepperView_valueTextBold, false);
        valueTextSize = typedArray.getDimensionPixelSize(R.styleable.NumberStepperView_valueTextSize, -1);
        backgroundResId = typedArray.getResourceId(R.styleable.NumberStepperView_background, R.drawable.number_stepper_background);
        typedArray.recycle();

        // Adds the child views to this layout. They are looked up in onFinishInflate, so the view
        // fields stay null until then (the context-only constructor calls it at once).
        LayoutInflater.from(context).inflate(R.layout.number_stepper_view, this, true);
    }

    public boolean isLimitMaxValue() {
        return limitMaxValue;
    }

    public boolean isLimitMinValue() {
        return limitMinValue;
    }

    /**
     * Called from the text watcher after text is accepted, not directly by changeValue. With the
     * max limit on, max 10 and value 10, limitMax is reported as true.
     */
    public final void notifyValueChanged() {
        if (onEventListener != null) {
            onEventListener.onValueChanged(
                    this,
                    valueIsFloat,
                    currentValue,
                    (int) currentValue,
                    limitMaxValue && currentValue >= maxValue,
                    limitMinValue && currentValue <= minValue
            );
        }
    }

    // changeType 为 1 时加一步，为 2 时减一步，其他值只按类型和上下限修正当前值
    public final void changeValue(int changeType) {
        // Starts from the parsed text, so a typed value that has not yet been accepted is the base
        // for the step.
        float floatValue = getCurrentFloatValue();
        switch (changeType) {
            case 1:
                if (!valueIsFloat) {
                    // Both operands are truncated first: text 3.8 with step 2 gives 5.
                    floatValue = (int) floatValue + (int) stepValue;
                } else {
                    // Adds the shortest decimal forms of both floats, so 0.1 plus 0.2 is computed
                    // as 0.3 in decimal instead of by summing their binary values.
                    floatValue = new BigDecimal(floatValue + "")
                            .add(new BigDecimal(stepValue + ""))
                            .floatValue();
                }
                break;
            case 2:
                if (!valueIsFloat) {
                    floatValue = (int) floatValue - (int) stepValue;
                } else {
                    floatValue = new BigDecimal(floatValue + "")
                            .subtract(new BigDecimal(stepValue + ""))
                            .floatValue();
                }
                break;
            default:
                if (!valueIsFloat) {
                    floatValue = (int) floatValue;
                }
                break;
        }

        int intValue = (int) floatValue;
        if (valueIsFloat) {
            if (limitMinValue && floatValue <= minValue) {
                floatValue = minValue;
            }
            if (limitMaxValue && floatValue >= maxValue) {
                floatValue = maxValue;
            }
        } else {
            // Integer mode compares the truncated value with the float bounds, then truncates the
            // bound it clamps to: with max 9.5, text 10 becomes 9.
            if (limitMinValue && intValue <= minValue) {
                intValue = (int) minValue;
            }
            if (limitMaxValue && intValue >= maxValue) {
                intValue = (int) maxValue;
            }
            floatValue = intValue;
        }

        currentValue = floatValue;
        // Writing the text fires the text watcher, which stores the value again and notifies the
        // listener.
        setCurrentAndShowValue(currentValue);

        if (canEditValue) {
            try {
                valueEditText.setSelection(valueEditText.getText().length());
            } catch (Exception ignored) {
            }
        }
    }

    public void resetToDefault() {
        // Displays defaultValue without going through changeValue, so only the text watcher's
        // bound checks apply to it.
        setCurrentAndShowValue(defaultValue);
    }

    /**
     * Integer mode truncates for display, so 3.7 shows as 3, while float mode shows 3 as 3.0.
     * Moving the cursor to the end lets typing continue after the replaced text, and the try drops
     * any failure from setSelection.
     */
    private void setCurrentAndShowValue(float currentValue) {
        this.currentValue = currentValue;
        if (valueIsFloat) {
            valueEditText.setText(String.valueOf(currentValue));
        } else {
            valueEditText.setText(String.valueOf((int) currentValue));
        }
        if (canEditValue) {
            try {
                valueEditText.setSelection(valueEditText.getText().length());
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Empty or unparsable text, such as a lone minus sign, counts as 0.
     */
    public float getCurrentFloatValue() {
        String value = valueEditText.getText().toString();
        try {
            return Float.parseFloat(value);
        } catch (Exception ignored) {
            return 0f;
        }
    }

    public int getCurrentIntValue() {
        // Truncates toward zero, so -2.7 gives -2.
        return (int) getCurrentFloatValue();
    }

    public EditText getEditText() {
        return valueEditText;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        subtractButton = findViewById(R.id.number_stepper_subtract_button);
        subtractButtonIcon = findViewById(R.id.number_stepper_subtract_icon);
        subtractButtonTitle = findViewById(R.id.number_stepper_subtract_title);
        rightDivider = findViewById(R.id.number_stepper_right_divider);
        valueEditText = findViewById(R.id.number_stepper_value);
        leftDivider = findViewById(R.id.number_stepper_left_divider);
        addButton = findViewById(R.id.number_stepper_add_button);
        addButtonIcon = findViewById(R.id.number_stepper_add_icon);
        addButtonTitle = findViewById(R.id.number_stepper_add_title);

        subtractButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeValue(2);
            }
        });
        // Each count reported by LongPressHelper is turned into a click, so a long press steps
        // through the same click listener as a tap.
        LongPressHelper.attach(subtractButton, new LongPressHelper.ClickCountListener() {
            @Override
            public void onClickCount(View view, int count) {
                view.performClick();
            }
        });
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeValue(1);
            }
        });
        LongPressHelper.attach(addButton, new LongPressHelper.ClickCountListener() {
            @Override
            public void onClickCount(View view, int count) {
                view.performClick();
            }
        });
        valueEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (valueIsFloat) {
                        float floatValue = getCurrentFloatValue();
                        // Out-of-range text is replaced by the bound. That setText re-enters this
                        // watcher with in-range text, which then notifies; returning here avoids a
                        // second notification for the rejected text. Text below the minimum is
                        // kept while the field has focus, so "25" can be typed over minimum 10.
                        if (limitMaxValue && floatValue > maxValue) {
                            currentValue = maxValue;
                            setCurrentAndShowValue(maxValue);
                            return;
                        }
                        if (limitMinValue && floatValue < minValue && !valueEditText.hasFocus()) {
                            currentValue = minValue;
                            setCurrentAndShowValue(minValue);
                            return;
                        }
                        currentValue = floatValue;
                    } else {
                        // Integer mode checks the truncated value against the truncated bounds, as
                        // changeValue clamps to them, so typed "7.9" is compared as 7.
                        int intValue = getCurrentIntValue();
                        if (limitMaxValue && intValue > (int) maxValue) {
                            currentValue = maxValue;
                            setCurrentAndShowValue(maxValue);
                            return;
                        }
                        if (limitMinValue && intValue < (int) minValue && !valueEditText.hasFocus()) {
                            currentValue = minValue;
                            setCurrentAndShowValue(minValue);
                            return;
                        }
                        currentValue = intValue;
                    }
                    // Only text that passed the bound checks reaches the listener. The catch drops
                    // any exception from parsing, setText or the listener itself.
                    notifyValueChanged();
                } catch (Exception ignored) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Text typed below the minimum is clamped once the field loses focus.
        valueEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // changeValue(0) also truncates in integer mode, so 7.9 left in the field
                    // becomes 7.
                    changeValue(0);
                }
            }
        });
        // Shows the attribute value first. updateViews then ends with changeValue(0), which
        // truncates the value and clamps it to the attribute bounds.
        setCurrentAndShowValue(currentValue);
        updateViews();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAdditionButtonTitle(String additionButtonTitle) {
        this.additionButtonTitle = additionButtonTitle;
        updateViews();
    }

    /**
     * Takes a drawable resource id, as an overload next to View.setBackground(Drawable);
     * updateViews applies it through the superclass method on each run.
     */
    public void setBackground(int resid) {
        this.backgroundResId = resid;
        updateViews();
    }

    public void setButtonTitleBold(boolean buttonTitleBold) {
        this.buttonTitleBold = buttonTitleBold;
        updateViews();
    }

    public void setButtonTitleColor(int buttonTitleColor) {
        this.buttonTitleColor = buttonTitleColor;
        updateViews();
    }

    public void setAdditionButtonDrawable(int addButtonDrawable) {
        this.addButtonDrawable = addButtonDrawable;
        updateViews();
    }

    public void setCanEditValue(boolean canEditValue) {
        this.canEditValue = canEditValue;
        updateViews();
    }

    /**
     * The value is written and then re-clamped twice, once by the text watcher on setText and once
     * by changeValue(0) inside updateViews. For example, 15 with the max limit on and max 10 ends
     * as 10.
     */
    public void setCurrentValue(float currentValue) {
        this.currentValue = currentValue;
        setCurrentAndShowValue(currentValue);
        updateViews();
    }

    /**
     * Only stored for resetToDefault; the shown value is not changed, apart from the re-clamp in
     * updateViews.
     */
    public void setDefaultValue(float defaultValue) {
        this.defaultValue = defaultValue;
        updateViews();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        updateViews();
    }

    public void setDividerWidth(float dividerWidth) {
        this.dividerWidth = dividerWidth;
        updateViews();
    }

    public void setLimitMaxValue(boolean limitMaxValue) {
        this.limitMaxValue = limitMaxValue;
        updateViews();
    }

    public void setLimitMinValue(boolean limitMinValue) {
        this.limitMinValue = limitMinValue;
        updateViews();
    }

    /**
     * Bound changes take effect at once because updateViews re-clamps: with value 8 and the max
     * limit on, setMaxValue(5) shows 5.
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        updateViews();
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
        updateViews();
    }

    /**
     * Does not call updateViews, so the new listener hears only later changes.
     */
    public void setOnEventListener(ValueChangeListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public void setStepValue(float stepValue) {
        this.stepValue = stepValue;
        updateViews();
    }

    public void setSubtractionButtonDrawable(int subtractButtonDrawable) {
        this.subtractButtonDrawable = subtractButtonDrawable;
        updateViews();
    }

    public void setSubtractionButtonTitle(String subtractionButtonTitle) {
        this.subtractionButtonTitle = subtractionButtonTitle;
        updateViews();
    }

    public void setValueTextBold(boolean valueTextBold) {
        this.valueTextBold = valueTextBold;
        updateViews();
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
        updateViews();
    }

    /**
     * Switching to integer mode truncates the shown value through changeValue(0) and, when editing
     * is allowed, limits the keyboard to digits.
     */
    public void setValueType(boolean valueIsFloat) {
        this.valueIsFloat = valueIsFloat;
        updateViews();
    }

    /**
     * Reapplies every stored field to the child views and ends with changeValue(0). The whole body
     * is inside a try: if a child view is still null, as before onFinishInflate, the first access
     * throws and the rest is skipped, and the fields are applied on a later call.
     */
    public final void updateViews() {
        try {
            if (dividerColor != -1) {
                leftDivider.setBackgroundColor(dividerColor);
                rightDivider.setBackgroundColor(dividerColor);
            }
            if (dividerWidth != -1) {
                leftDivider.getLayoutParams().width = (int) dividerWidth;
                rightDivider.getLayoutParams().width = (int) dividerWidth;
            }
            addButtonTitle.setText(additionButtonTitle);
            subtractButtonTitle.setText(subtractionButtonTitle);
            if (buttonTitleColor != -1) {
                addButtonTitle.setTextColor(buttonTitleColor);
                subtractButtonTitle.setTextColor(buttonTitleColor);
            }
            if (buttonTitleBold) {
                addButtonTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                subtractButtonTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                addButtonTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                subtractButtonTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if (addButtonDrawable != -1) {
                addButtonIcon.setImageResource(addButtonDrawable);
            }
            if (subtractButtonDrawable != -1) {
                subtractButtonIcon.setImageResource(subtractButtonDrawable);
            }
            // With editing off, the input type is TYPE_NULL and the field is disabled, so the
            // value changes only through the buttons or the setters.
            if (canEditValue) {
                if (valueIsFloat) {
                    valueEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                } else {
                    valueEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                valueEditText.setEnabled(true);
            } else {
                valueEditText.setInputType(InputType.TYPE_NULL);
                valueEditText.setEnabled(false);
            }
            if (valueTextColor != -1) {
                valueEditText.setTextColor(valueTextColor);
            }
            if (valueTextBold) {
                valueEditText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                valueEditText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if (valueTextSize != -1) {
                valueEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
            }
            super.setBackground(getContext().getResources().getDrawable(backgroundResId));

            // Crossed bounds are swapped only when both limits are on, so min 10 and max 5 become
            // min 5 and max 10.
            if (limitMaxValue && limitMinValue && maxValue < minValue) {
                float temp = maxValue;
                maxValue = minValue;
                minValue = temp;
            }
            // Re-clamps and re-truncates the shown value under the settings just applied.
            changeValue(0);
        } catch (Exception ignored) {
        }
    }
}
