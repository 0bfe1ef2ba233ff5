/*
 * Puts a space before the fourth character and then before every fourth one after it, so
 * "13812345678" shows as "138 1234 5678", and keeps the cursor after the same characters.
 * beforeTextChanged notes a backspace that removed only a separating space. afterTextChanged then
 * also removes the character before that space, regroups the space-free text and writes it back
 * only when it differs, since that write runs the watcher again. It finally restores the cursor.
 */
package numeric.input;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * @explain 分组输入TextWatcher类
 */
public class GroupingTextWatcher implements TextWatcher {

    /* Index of a separating space that the latest edit deleted alone, else -1 */
    private int deletedSpaceAt = -1;

    public GroupingTextWatcher() {
        this.refresh(null);
    }

    public GroupingTextWatcher(TextView textView) {
        this.refresh(textView);
    }

    public final void refresh(@Nullable final TextView textView) {
        if (textView != null) {
            try {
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Only a one-character removal with nothing inserted counts; every other edit clears the
        // mark.
        deletedSpaceAt = (count == 1 && after == 0 && s.charAt(start) == ' ') ? start : -1;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable == null || editable.length() == 0) {
            return;
        }
        StringBuilder str = new StringBuilder();
        String text = editable.toString();
        int cursor = Selection.getSelectionEnd(editable);
        // Backspace on a separating space deletes the digit before it, as the space comes back.
        if (deletedSpaceAt > 0 && deletedSpaceAt <= text.length()) {
            // A backspace after the space in "138 1234" leaves "1381234" with deletedSpaceAt 3, so
            // the "8" at index 2 goes as well, giving "131234" with cursor 2, later shown as "131
            // 234".
            text = text.substring(0, deletedSpaceAt - 1) + text.substring(deletedSpaceAt);
            cursor = deletedSpaceAt - 1;
        }
        // Clearing here keeps the mark from applying to a later edit, including the one this
        // method's own write sets off.
        deletedSpaceAt = -1;
        // Selection.getSelectionEnd gives -1 when the text has no cursor, and the cursor is then
        // left alone.
        int digitsBeforeCursor = cursor < 0 ? -1 : text.substring(0, Math.min(cursor, text.length())).replace(" ", "").length();
        String origin = text.replace(" ", "");

        for (int i = 0; i < origin.length(); i++) {
            // i indexes the space-free text, so spaces go before indices 3, 7, 11 and so on.
            if (i == 3 || (i > 3 && (i - 3) % 4 == 0)) {
                str.append(" ");
            }

            str.append(origin.charAt(i));
        }

        if (editable.toString().equals(str.toString())) {
            return;
        }
        // The replace runs the watcher again, and that nested call finds the text already grouped
        // and returns at the check above.
        editable.replace(0, editable.length(), str);
        // The cursor stays after the same digits as before the regrouping.
        if (digitsBeforeCursor >= 0) {
            int position = 0;
            // Walks str until digitsBeforeCursor non-space characters are passed: with four of
            // them in "138 1234" the cursor lands at 5, after the "1" that follows the space.
            for (int seen = 0; position < str.length() && seen < digitsBeforeCursor; position++) {
                if (str.charAt(position) != ' ') seen++;
            }
            Selection.setSelection(editable, position);
        }

        //替换后加上末尾剩余的字符
        editable.append(str.substring(editable.length()));
    }

}
