package com.google.android.material.timepicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.F_2;
import com.google.android.material.internal.P_2;

import java.lang.reflect.Field;
import java.util.Locale;

import p0.J_2;

public class n_2 implements TimePickerView.f_2, k_2 {

    public final ChipTextInputComboView f;
    public final ChipTextInputComboView e;
    public final l_2 g_4;
    public final LinearLayout a;
    public final EditText i;
    public final EditText h;
    public final TimeModel b;
    public MaterialButtonToggleGroup j;

    public final TextWatcher d = new F_2(0) {
        @Override
        public void afterTextChanged(Editable text) {
            try {
                if (TextUtils.isEmpty(text)) {
                    n_2.this.b.i(0);
                    return;
                }
                int hour = Integer.parseInt(text.toString());
                n_2.this.b.i(hour);
            } catch (NumberFormatException ignored) {
            }
        }
    };

    public final TextWatcher c = new F_2(0) {
        @Override
        public void afterTextChanged(Editable text) {
            try {
                if (TextUtils.isEmpty(text)) {
                    n_2.this.b.k(0);
                    return;
                }
                int minute = Integer.parseInt(text.toString());
                n_2.this.b.k(minute);
            } catch (NumberFormatException ignored) {
            }
        }
    };

    // 通过反射替换光标 Drawable 并着色，失败时忽略
    public static void k(EditText editText, @d.l_2 int cursorColor) {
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

            Drawable drawable = g.a_2.b(context, drawableResId);
            cursorDrawables[0] = drawable;
            cursorDrawables[1] = drawable;
            drawable.setColorFilter(cursorColor, PorterDuff.Mode.SRC_IN);
            cursorDrawable.set(editor, cursorDrawables);
        } catch (Throwable ignored) {
        }
    }

    public n_2(LinearLayout timePickerTextInputView, TimeModel model) {
        this.a = timePickerTextInputView;
        this.b = model;
        Resources resources = timePickerTextInputView.getResources();

        this.e = (ChipTextInputComboView) timePickerTextInputView.findViewById(m4.a_2.h_2.J2);
        this.f = (ChipTextInputComboView) timePickerTextInputView.findViewById(m4.a_2.h_2.G2);

        TextView minuteLabel = this.e.findViewById(m4.a_2.h_2.I2);
        TextView hourLabel = this.f.findViewById(m4.a_2.h_2.I2);

        minuteLabel.setText(resources.getString(m4.a_2.m_2.C0));
        hourLabel.setText(resources.getString(m4.a_2.m_2.B0));

        this.e.setTag(m4.a_2.h_2.a5, 12);
        this.f.setTag(m4.a_2.h_2.a5, 10);

        if (model.c == 0) {
            m();
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                f((Integer) v.getTag(m4.a_2.h_2.a5));
            }
        };

        this.f.setOnClickListener(clickListener);
        this.e.setOnClickListener(clickListener);

        this.f.c(model.e());
        this.e.c(model.f());

        EditText hourEditText = this.f.f().getEditText();
        EditText minuteEditText = this.e.f().getEditText();
        this.h = hourEditText;
        this.i = minuteEditText;

        this.g_4 = new l_2(this.f, this.e, model);

        this.f.g(new a_2(timePickerTextInputView.getContext(), m4.a_2.m_2.n0) {
            @Override
            public void g(View host, J_2 info) {
                super.g(host, info);
                String hourText = String.valueOf(model.d());
                info.o1(host.getResources().getString(model.c(), hourText));
            }
        });

        this.e.g(new a_2(timePickerTextInputView.getContext(), m4.a_2.m_2.p0) {
            @Override
            public void g(View host, J_2 info) {
                super.g(host, info);
                String minuteText = String.valueOf(model.e);
                info.o1(host.getResources().getString(m4.a_2.m_2.q0, minuteText));
            }
        });

        a();
    }

    @Override
    public void hide() {
        View focusedChild = a.getFocusedChild();
        if (focusedChild != null) {
            P_2.r(focusedChild, false);
        }
        a.setVisibility(8);
    }

    @Override
    public void show() {
        a.setVisibility(0);
        f(b.f);
    }

    @Override
    public void a() {
        e();
        l(b);
        g_4.a();
    }

    @Override
    public void b() {
        l(b);
    }

    public final void e() {
        h.addTextChangedListener(d);
        i.addTextChangedListener(c);
    }

    @Override
    public void f(int selection) {
        b.f = selection;
        this.e.setChecked(b.f == 12);
        this.f.setChecked(b.f == 10);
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
        int amPm = checkedId == m4.a_2.h_2.E2
                ? 1
                : 0;
        b.l(amPm);
    }

    public final void i() {
        h.removeTextChangedListener(d);
        i.removeTextChangedListener(c);
    }

    public void j() {
        this.e.setChecked(b.f == 12);
        this.f.setChecked(b.f == 10);
    }

    public final void l(TimeModel model) {
        i();
        Locale locale = a.getResources().getConfiguration().locale;
        String localizedMinute = String.format(locale, "%02d", model.e);
        String localizedHour = String.format(locale, "%02d", model.d());
        this.e.j(localizedMinute);
        this.f.j(localizedHour);
        e();
        n();
    }

    public final void m() {
        MaterialButtonToggleGroup group = a.findViewById(m4.a_2.h_2.F2);
        this.j = group;
        group.b(this::lambda$made$0);
        j.setVisibility(View.VISIBLE);
        n();
    }

    public final void n() {
        if (this.j == null) {
            return;
        }
        int selectedId = b.g == 0
                ? m4.a_2.h_2.D2
                : m4.a_2.h_2.E2;
        this.j.e(selectedId);
    }

    public static void c(n_2 presenter, MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        presenter.lambda$made$0(group, checkedId, isChecked);
    }

    public static TimeModel d(n_2 presenter) {
        return presenter.b;
    }
}
