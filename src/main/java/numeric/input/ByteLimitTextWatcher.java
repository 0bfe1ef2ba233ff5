/*
 * Keeps an edited text within maxBytes, as counted by StringUtils.getByteLength, by cutting
 * characters off its end after each change. afterTextChanged builds the trimmed text in a
 * StringBuilder and writes it back only when it differs, because writing to the Editable fires the
 * watcher again. configure sets the limit. Given a view, it also re-sets that view's current text
 * on the main thread 50 ms later, so text already in the view goes through the watchers attached
 * by then.
 */
package numeric.input;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import cn.torvorio.library_utils.utils.StringUtils;

import androidx.annotation.Nullable;

/**
 * @explain 字节长度输入
 */
public class ByteLimitTextWatcher implements TextWatcher {

    /* 最大字节数 */
    public int maxBytes = 0;

    public ByteLimitTextWatcher(int maxBytes) {
        configure(null, maxBytes);
    }

    public ByteLimitTextWatcher(TextView textView, int maxBytes) {
        configure(textView, maxBytes);
    }

    public final void configure(@Nullable final TextView textView, int maxBytes) {
        this.maxBytes = maxBytes;
        if (textView != null) {
            try {
                // Posting to the main looper with a delay runs the re-set later on the UI thread,
                // so a watcher added to the view right after construction still sees the text
                // already there.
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

        // Cutting to maxBytes characters first, as "abcdef" under 4 becomes "abcd", leaves the
        // loop below fewer characters to remove.
        if (editable.length() > this.maxBytes) { //最多只截取到最大字节数的长度
            str.append(editable.subSequence(0, this.maxBytes));
        } else {
            str.append(editable);
        }

        try {
            // Drops one trailing character per pass until the reported byte count is no more than
            // maxBytes.
            while (StringUtils.getByteLength(str.toString()) > this.maxBytes) {
                try {
                    str.delete(str.length() - 1, str.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning on equal text ends the re-entry that the edits below set off.
        if (str.toString().equals(editable.toString())) {
            return;
        }
        if (str.length() > editable.length()) {
            editable.replace(0, editable.length(), str);

            //替换后加上末尾剩余的字符
            editable.append(str.substring(editable.length()));
        } else if (str.length() < editable.length()) {
            // str was taken from the start of this text, so cutting everything past its length
            // leaves exactly str: "abcdef" trimmed to "abcd" loses "ef".
            editable.delete(str.length(), editable.length());
            editable.replace(0, str.length(), str);
        }
    }
}
