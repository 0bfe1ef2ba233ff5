package com.google.android.material.timepicker;

import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

public class TextInputKeyController implements TextView.OnEditorActionListener, View.OnKeyListener {

    public final ChipTextInputComboView a;
    public final ChipTextInputComboView b;
    public final TimeModel c;

    // 防止按键处理重入
    public boolean d = false;

    public TextInputKeyController(ChipTextInputComboView hourInput, ChipTextInputComboView minuteInput, TimeModel model) {
        this.a = hourInput;
        this.b = minuteInput;
        this.c = model;
    }

    public void a() {

        TextInputLayout h = a.getTextInput();
        TextInputLayout m = this.b.getTextInput();

        EditText hourText = h.getEditText();
        EditText minuteText = m.getEditText();
        // 不使用全屏输入法；前者为“下一项”，后者为“完成”
        hourText.setImeOptions(268435461);
        minuteText.setImeOptions(268435462);

        hourText.setOnEditorActionListener(this);
        hourText.setOnKeyListener(this);
        minuteText.setOnKeyListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isDone = true;
        if (actionId != EditorInfo.IME_ACTION_NEXT) {
            isDone = false;
        }
        if (isDone) {
            c(12);
        }
        return isDone;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (d) {
            return false;
        }
        d = true;
        EditText editText = (EditText) v;
        boolean result;
        if (c.selection == 12) {
            result = e(keyCode, event, editText);
        } else {
            result = d(keyCode, event, editText);
        }
        d = false;
        return result;
    }

    public final boolean e(int keyCode, KeyEvent event, EditText editText) {
        if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN || !TextUtils.isEmpty(editText.getText())) {
            b(editText);
            return false;
        }
        c(10);
        return true;
    }

    public final boolean d(int keyCode, KeyEvent event, EditText editText) {
        Editable text = editText.getText();
        if (text == null) {
            return false;
        }
        if ((keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) &&
                event.getAction() == KeyEvent.ACTION_UP &&
                editText.getSelectionStart() == 2 &&
                text.length() == 2) {
            c(12);
            return true;
        }
        b(editText);
        return false;
    }

    // 光标位于开头且已有两位数字时清空，便于重新输入
    public final void b(EditText editText) {
        if (editText.getSelectionStart() == 0 && editText.length() == 2) {
            editText.getText().clear();
        }
    }

    public final void c(int mode) {
        this.b.setChecked(mode == 12);
        this.a.setChecked(mode == 10);
        this.c.selection = mode;
    }
}
