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
import java.util.Locale;

import androidx.annotation.ColorInt;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public class TextInputPresenter implements TimePickerView.OnSelectionChange, TimePickerPresenter {

    public final ChipTextInputComboView f;
    public final ChipTextInputComboView e;
    public final TextInputKeyController g_4;
    public final LinearLayout a;
    public final EditText i;
    public final EditText h;
    public final TimeModel b;
    public MaterialButtonToggleGroup j;

    public final TextWatcher d = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable text) {
            try {
                if (TextUtils.isEmpty(text)) {
                    TextInputPresenter.this.b.setHour(0);
                    return;
                }
                int hour = Integer.parseInt(text.toString());
                TextInputPresenter.this.b.setHour(hour);
            } catch (NumberFormatException ignored) {
            }
        }
    };

    public final TextWatcher c = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable text) {
            try {
                if (TextUtils.isEmpty(text)) {
                    TextInputPresenter.this.b.setMinute(0);
                    return;
                }
                int minute = Integer.parseInt(text.toString());
                TextInputPresenter.this.b.setMinute(minute);
            } catch (NumberFormatException ignored) {
            }
        }
    };

    // 通过反射替换光标 Drawable 并着色，失败时忽略
    public static void k(EditText editText, @ColorInt int cursorColor) {
        try {
            Drawable[] cursorDrawables = new Drawable[2];
            Context context = editText.getContext();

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
            drawable.setColorFilter(cursorColor, PorterDuff.Mode.SRC_IN);
            cursorDrawable.set(editor, cursorDrawables);
        } catch (Throwable ignored) {
        }
    }

    public TextInputPresenter(LinearLayout timePickerTextInputView, TimeModel model) {
        this.a = timePickerTextInputView;
        this.b = model;
        Resources resources = timePickerTextInputView.getResources();

        this.e = (ChipTextInputComboView) timePickerTextInputView.findViewById(R.id.material_minute_text_input);
        this.f = (ChipTextInputComboView) timePickerTextInputView.findViewById(R.id.material_hour_text_input);

        TextView minuteLabel = this.e.findViewById(R.id.material_label);
        TextView hourLabel = this.f.findViewById(R.id.material_label);

        minuteLabel.setText(resources.getString(R.string.material_timepicker_minute));
        hourLabel.setText(resources.getString(R.string.material_timepicker_hour));

        this.e.setTag(R.id.selection_type, 12);
        this.f.setTag(R.id.selection_type, 10);

        if (model.format == TimeFormat.CLOCK_12H) {
            m();
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectionChanged((Integer) v.getTag(R.id.selection_type));
            }
        };

        this.f.setOnClickListener(clickListener);
        this.e.setOnClickListener(clickListener);

        this.f.addInputFilter(model.getHourInputValidator());
        this.e.addInputFilter(model.getMinuteInputValidator());

        EditText hourEditText = this.f.getTextInput().getEditText();
        EditText minuteEditText = this.e.getTextInput().getEditText();
        this.h = hourEditText;
        this.i = minuteEditText;

        this.g_4 = new TextInputKeyController(this.f, this.e, model);

        this.f.setChipDelegate(new ClickActionDelegate(timePickerTextInputView.getContext(), R.string.material_hour_selection) {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                String hourText = String.valueOf(model.getHourForDisplay());
                info.setContentDescription(host.getResources().getString(R.string.material_hour_suffix, hourText));
            }
        });

        this.e.setChipDelegate(new ClickActionDelegate(timePickerTextInputView.getContext(), R.string.material_minute_selection) {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                String minuteText = String.valueOf(model.minute);
                info.setContentDescription(host.getResources().getString(R.string.material_minute_suffix, minuteText));
            }
        });

        initialize();
    }

    @Override
    public void hide() {
        View focusedChild = a.getFocusedChild();
        if (focusedChild != null) {
            ContextCompat.getSystemService(a.getContext(), InputMethodManager.class)
                    .hideSoftInputFromWindow(focusedChild.getWindowToken(), 0);
        }
        a.setVisibility(8);
    }

    @Override
    public void show() {
        a.setVisibility(0);
        onSelectionChanged(b.selection);
    }

    @Override
    public void initialize() {
        e();
        l(b);
        g_4.a();
    }

    @Override
    public void invalidate() {
        l(b);
    }

    public final void e() {
        h.addTextChangedListener(d);
        i.addTextChangedListener(c);
    }

    @Override
    public void onSelectionChanged(int selection) {
        b.selection = selection;
        this.e.setChecked(b.selection == 12);
        this.f.setChecked(b.selection == 10);
        n();
    }

    public void g() {
        this.e.setChecked(false);
        this.f.setChecked(false);
    }

    public final void lambda$made$0(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        int amPm = checkedId == R.id.material_clock_period_pm_button
                ? 1
                : 0;
        b.setPeriod(amPm);
    }

    public final void i() {
        h.removeTextChangedListener(d);
        i.removeTextChangedListener(c);
    }

    public void j() {
        this.e.setChecked(b.selection == 12);
        this.f.setChecked(b.selection == 10);
    }

    public final void l(TimeModel model) {
        i();
        Locale locale = a.getResources().getConfiguration().locale;
        String localizedMinute = String.format(locale, "%02d", model.minute);
        String localizedHour = String.format(locale, "%02d", model.getHourForDisplay());
        this.e.setText(localizedMinute);
        this.f.setText(localizedHour);
        e();
        n();
    }

    public final void m() {
        MaterialButtonToggleGroup group = a.findViewById(R.id.material_clock_period_toggle);
        this.j = group;
        group.addOnButtonCheckedListener(this::lambda$made$0);
        j.setVisibility(View.VISIBLE);
        n();
    }

    public final void n() {
        if (this.j == null) {
            return;
        }
        int selectedId = b.period == 0
                ? R.id.material_clock_period_am_button
                : R.id.material_clock_period_pm_button;
        this.j.check(selectedId);
    }

    public static void c(TextInputPresenter presenter, MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        presenter.lambda$made$0(group, checkedId, isChecked);
    }

    public static TimeModel d(TextInputPresenter presenter) {
        return presenter.b;
    }
}
