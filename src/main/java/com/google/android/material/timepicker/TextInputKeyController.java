/*
 * Moves between the hour and minute fields of a text-entry time picker from keyboard events,
 * keeping the chips' checked state and the shared TimeModel's selection in step. bind sets both
 * EditTexts' IME options and registers this object as their key listener, and as the hour field's
 * editor-action listener. After that, onKey sends every key to the hour or minute rule according
 * to time.selection. Typing a second hour digit advances to minutes; deleting in an empty minute
 * field goes back to hours.
 */
package com.google.android.material.timepicker;

import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;

public class TextInputKeyController implements TextView.OnEditorActionListener, View.OnKeyListener {

    public final ChipTextInputComboView hourTextInput;
    public final ChipTextInputComboView minuteTextInput;
    /**
     * The same TimeModel the presenter holds, so a selection written here is what the presenter
     * reads.
     */
    public final TimeModel time;

    // 防止按键处理重入
    public boolean keyListenerRunning = false;

    public TextInputKeyController(ChipTextInputComboView hourInput, ChipTextInputComboView minuteInput, TimeModel model) {
        this.hourTextInput = hourInput;
        this.minuteTextInput = minuteInput;
        this.time = model;
    }

    /**
     * Call once the views exist. The minute field gets no editor-action listener, so its Done
     * action keeps the EditText's default handling.
     */
    public void bind() {

        TextInputLayout hourLayout = hourTextInput.getTextInput();
        TextInputLayout minuteLayout = this.minuteTextInput.getTextInput();

        EditText hourText = hourLayout.getEditText();
        EditText minuteText = minuteLayout.getEditText();
        // 不使用全屏输入法；前者为“下一项”，后者为“完成”
        hourText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);
        minuteText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);

        hourText.setOnEditorActionListener(this);
        hourText.setOnKeyListener(this);
        minuteText.setOnKeyListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Next, which only the hour field sends, is consumed and advances to minutes. Any
        // other action returns false so the default behaviour runs.
        boolean actionNext = true;
        if (actionId != EditorInfo.IME_ACTION_NEXT) {
            actionNext = false;
        }
        if (actionNext) {
            moveSelection(Calendar.MINUTE);
        }
        return actionNext;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // A nested call arriving before the flag is reset falls through to the EditText's own
        // handling.
        if (keyListenerRunning) {
            return false;
        }
        keyListenerRunning = true;
        EditText editText = (EditText) v;
        boolean result;
        // The branch follows the model's selection, not the view v that sent the key.
        if (time.selection == Calendar.MINUTE) {
            result = onMinuteKeyPress(keyCode, event, editText);
        } else {
            result = onHourKeyPress(keyCode, event, editText);
        }
        keyListenerRunning = false;
        return result;
    }

    public final boolean onMinuteKeyPress(int keyCode, KeyEvent event, EditText editText) {
        // Only pressing DEL (ACTION_DOWN) in an already empty minute field moves back to hours.
        // Every other key first clears a prefilled two-digit value when the cursor is at the
        // start, then returns false so the EditText inserts or deletes as usual.
        if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN || !TextUtils.isEmpty(editText.getText())) {
            clearPrefilledText(editText);
            return false;
        }
        moveSelection(Calendar.HOUR);
        return true;
    }

    public final boolean onHourKeyPress(int keyCode, KeyEvent event, EditText editText) {
        // A null Editable leaves the key unhandled and clears nothing.
        Editable text = editText.getText();
        if (text == null) {
            return false;
        }
        // Advances on the release of a digit key once the field holds two characters with the
        // cursor after them. For example, typing 1 then 2 into an empty hour field leaves "12"
        // with the cursor at 2, and releasing the 2 moves to minutes.
        if ((keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) &&
                event.getAction() == KeyEvent.ACTION_UP &&
                editText.getSelectionStart() == 2 &&
                text.length() == 2) {
            moveSelection(Calendar.MINUTE);
            return true;
        }
        clearPrefilledText(editText);
        return false;
    }

    // 光标位于开头且已有两位数字时清空，便于重新输入
    public final void clearPrefilledText(EditText editText) {
        // A key listener runs before the EditText applies the key, so clearing on the press lets
        // the typed digit replace the old value. For example, with the cursor at 0 in "09",
        // pressing 1 leaves "1".
        if (editText.getSelectionStart() == 0 && editText.length() == 2) {
            editText.getText().clear();
        }
    }

    public final void moveSelection(int selection) {
        // MINUTE or HOUR checks exactly one chip; any other value unchecks both but is still
        // stored as the selection. Focus and the keyboard are not touched here.
        this.minuteTextInput.setChecked(selection == Calendar.MINUTE);
        this.hourTextInput.setChecked(selection == Calendar.HOUR);
        this.time.selection = selection;
    }
}
