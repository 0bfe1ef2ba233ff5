/*
 * Drives the text-entry form of a time picker: hour and minute chip-and-field combos, an optional
 * AM/PM toggle, and a TimeModel they all share. Edits flow from the fields through the two
 * TextWatchers into the model. Model values flow back to the fields through setTime, which
 * detaches the watchers while it writes. Selection lives in time.selection and is changed by chip
 * clicks, onSelectionChanged and TextInputKeyController's key handling, each of which also sets
 * the checked chip. The constructor wires everything and ends with initialize. show, hide and
 * invalidate are the TimePickerPresenter entry points for showing, hiding and refreshing the form.
 */
package com.google.android.material.timepicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.R;
import com.google.android.material.internal.TextWatcherAdapter;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;

import androidx.annotation.ColorInt;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public class TextInputPresenter implements TimePickerView.OnSelectionChange, TimePickerPresenter {

    public final ChipTextInputComboView hourTextInput;
    public final ChipTextInputComboView minuteTextInput;
    public final TextInputKeyController controller;
    public final LinearLayout textInputView;
    public final EditText minuteEditText;
    public final EditText hourEditText;
    public final TimeModel time;
    /**
     * Set only by setupPeriodToggle, so it stays null unless the model is 12-hour; updateSelection
     * checks for that.
     */
    public MaterialButtonToggleGroup toggle;

    /**
     * Each edit writes the field's number into the model at once. An empty field writes 0, so
     * clearing the hour sets hour 0. Text that Integer.parseInt rejects is ignored and the model
     * keeps its previous value.
     */
    public final TextWatcher hourTextWatcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable text) {
            try {
                if (TextUtils.isEmpty(text)) {
                    TextInputPresenter.this.time.setHour(0);
                    return;
                }
                int hour = Integer.parseInt(text.toString());
                TextInputPresenter.this.time.setHour(hour);
            } catch (NumberFormatException ignored) {
            }
        }
    };

    /**
     * Same rule for minutes: an empty field gives minute 0, and unparsable text leaves the model
     * unchanged.
     */
    public final TextWatcher minuteTextWatcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable text) {
            try {
                if (TextUtils.isEmpty(text)) {
                    TextInputPresenter.this.time.setMinute(0);
                    return;
                }
                int minute = Integer.parseInt(text.toString());
                TextInputPresenter.this.time.setMinute(minute);
            } catch (NumberFormatException ignored) {
            }
        }
    };

    // 通过反射替换光标 Drawable 并着色，失败时忽略
    public static void setCursorDrawableColor(EditText editText, @ColorInt int cursorColor) {
        try {
            // The editor's cursor drawable field takes an array; both slots get the same tinted
            // Drawable.
            Drawable[] cursorDrawables = new Drawable[2];
            Context context = editText.getContext();

            // The cursor resource id is read from TextView's private field, so the tinted drawable
            // keeps the same shape. Where a field is absent, the lookup throws and the method does
            // nothing.
            Field cursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorDrawableRes.setAccessible(true);
            int drawableResId = cursorDrawableRes.getInt(editText);

            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editor = editorField.get(editText);

            Field cursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            cursorDrawable.setAccessible(true);

            Drawable drawable = AppCompatResources.getDrawable(context, drawableResId);
            cursorDrawables[0] = drawable;
            cursorDrawables[1] = drawable;
            // SRC_IN keeps the drawable's shape and paints it in cursorColor. A null drawable
            // fails here and ends in the catch like any other failure.
            drawable.setColorFilter(cursorColor, PorterDuff.Mode.SRC_IN);
            cursorDrawable.set(editor, cursorDrawables);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The layout must contain the hour and minute combo views, each with a material_label, and in
     * 12-hour mode the period toggle. A missing view makes the later calls on it throw.
     */
    public TextInputPresenter(LinearLayout timePickerTextInputView, TimeModel model) {
        this.textInputView = timePickerTextInputView;
        this.time = model;
        Resources resources = timePickerTextInputView.getResources();

        this.minuteTextInput = timePickerTextInputView.findViewById(R.id.material_minute_text_input);
        this.hourTextInput = timePickerTextInputView.findViewById(R.id.material_hour_text_input);

        TextView minuteLabel = this.minuteTextInput.findViewById(R.id.material_label);
        TextView hourLabel = this.hourTextInput.findViewById(R.id.material_label);

        minuteLabel.setText(resources.getString(R.string.material_timepicker_minute));
        hourLabel.setText(resources.getString(R.string.material_timepicker_hour));

        // The tags hold the Calendar constant each chip selects, so one click listener serves
        // both.
        this.minuteTextInput.setTag(R.id.selection_type, Calendar.MINUTE);
        this.hourTextInput.setTag(R.id.selection_type, Calendar.HOUR);

        // updateSelection, run from here, checks the button for the model's current period before
        // any watcher is attached.
        if (model.format == TimeFormat.CLOCK_12H) {
            setupPeriodToggle();
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectionChanged((Integer) v.getTag(R.id.selection_type));
            }
        };

        this.hourTextInput.setOnClickListener(clickListener);
        this.minuteTextInput.setOnClickListener(clickListener);

        // The model supplies the filters that limit what can be typed into each field.
        this.hourTextInput.addInputFilter(model.getHourInputValidator());
        this.minuteTextInput.addInputFilter(model.getMinuteInputValidator());

        this.hourEditText = this.hourTextInput.getTextInput().getEditText();
        this.minuteEditText = this.minuteTextInput.getTextInput().getEditText();

        // The controller shares the model with this presenter, so selection changes made by key
        // handling are seen here.
        this.controller = new TextInputKeyController(this.hourTextInput, this.minuteTextInput, model);

        // The delegates build their description each time accessibility asks, so they report the
        // model's current hour and minute, not the values at construction.
        this.hourTextInput.setChipDelegate(new ClickActionDelegate(timePickerTextInputView.getContext(), R.string.material_hour_selection) {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                String hourText = String.valueOf(model.getHourForDisplay());
                info.setContentDescription(host.getResources().getString(R.string.material_hour_suffix, hourText));
            }
        });

        this.minuteTextInput.setChipDelegate(new ClickActionDelegate(timePickerTextInputView.getContext(), R.string.material_minute_selection) {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                String minuteText = String.valueOf(model.minute);
                info.setContentDescription(host.getResources().getString(R.string.material_minute_suffix, minuteText));
            }
        });

        // Must stay last: initialize uses the edit texts and the controller assigned above.
        initialize();
    }

    @Override
    public void hide() {
        // The keyboard is dismissed only when a child of the form has focus; otherwise only
        // visibility changes.
        View focusedChild = textInputView.getFocusedChild();
        if (focusedChild != null) {
            ContextCompat.getSystemService(textInputView.getContext(), InputMethodManager.class)
                    .hideSoftInputFromWindow(focusedChild.getWindowToken(), 0);
        }
        textInputView.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        textInputView.setVisibility(View.VISIBLE);
        // Reapplies the stored selection so the checked chip matches the model after the form was
        // hidden.
        onSelectionChanged(time.selection);
    }

    @Override
    public void initialize() {
        // The watchers are attached before setTime, which removes and re-adds them around its
        // writes. controller.bind runs last, when the fields already hold the model's text.
        addTextWatchers();
        setTime(time);
        controller.bind();
    }

    @Override
    public void invalidate() {
        // Rewrites both fields from the model's current values.
        setTime(time);
    }

    /**
     * Each call registers the watchers again, so calls must stay paired with removeTextWatchers,
     * as setTime does, to keep a single registration.
     */
    public final void addTextWatchers() {
        hourEditText.addTextChangedListener(hourTextWatcher);
        minuteEditText.addTextChangedListener(minuteTextWatcher);
    }

    @Override
    public void onSelectionChanged(int selection) {
        // The selection is stored before the chips are checked; updateSelection only resyncs the
        // AM/PM toggle.
        time.selection = selection;
        this.minuteTextInput.setChecked(time.selection == Calendar.MINUTE);
        this.hourTextInput.setChecked(time.selection == Calendar.HOUR);
        updateSelection();
    }

    /**
     * Unchecks both chips without touching time.selection; resetChecked restores them from it.
     */
    public void clearCheck() {
        this.minuteTextInput.setChecked(false);
        this.hourTextInput.setChecked(false);
    }

    public final void onPeriodButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        // The toggle group reports both the button losing its check and the one gaining it; only
        // the one gaining it sets the period.
        if (!isChecked) {
            return;
        }
        // Any checked button other than the PM one counts as AM.
        int amPm = checkedId == R.id.material_clock_period_pm_button
                ? Calendar.PM
                : Calendar.AM;
        time.setPeriod(amPm);
    }

    public final void removeTextWatchers() {
        hourEditText.removeTextChangedListener(hourTextWatcher);
        minuteEditText.removeTextChangedListener(minuteTextWatcher);
    }

    public void resetChecked() {
        this.minuteTextInput.setChecked(time.selection == Calendar.MINUTE);
        this.hourTextInput.setChecked(time.selection == Calendar.HOUR);
    }

    public final void setTime(TimeModel model) {
        // The watchers come off first, so writing the formatted values does not feed them back
        // into setHour and setMinute.
        removeTextWatchers();
        // Numbers are formatted in the view's configured locale, so the fields use the same
        // numerals as the resources.
        Locale locale = textInputView.getResources().getConfiguration().locale;
        String localizedMinute = String.format(locale, TimeModel.ZERO_LEADING_NUMBER_FORMAT, model.minute);
        // The hour shown is the model's display form, which can differ from the hour it stores.
        String localizedHour = String.format(locale, TimeModel.ZERO_LEADING_NUMBER_FORMAT, model.getHourForDisplay());
        this.minuteTextInput.setText(localizedMinute);
        this.hourTextInput.setText(localizedHour);
        addTextWatchers();
        updateSelection();
    }

    public final void setupPeriodToggle() {
        this.toggle = textInputView.findViewById(R.id.material_clock_period_toggle);
        // The listener is the instance method, which only reacts to checked buttons.
        toggle.addOnButtonCheckedListener(this::onPeriodButtonChecked);
        toggle.setVisibility(View.VISIBLE);
        updateSelection();
    }

    /**
     * With no toggle, which is the 24-hour case, there is nothing to sync.
     */
    public final void updateSelection() {
        if (this.toggle == null) {
            return;
        }
        int selectedId = time.period == Calendar.AM
                ? R.id.material_clock_period_am_button
                : R.id.material_clock_period_pm_button;
        // check fires the group's listener, which calls onPeriodButtonChecked with the period the
        // model already holds.
        this.toggle.check(selectedId);
    }

    /**
     * Static forwarders that take the presenter explicitly and add no behaviour.
     */
    public static void onPeriodButtonChecked(TextInputPresenter presenter, MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        presenter.onPeriodButtonChecked(group, checkedId, isChecked);
    }

    public static TimeModel timeOf(TextInputPresenter presenter) {
        return presenter.time;
    }
}
